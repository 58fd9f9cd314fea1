/*
 * Wraps the user, login and condo REST endpoints for the app. Each public method builds or adjusts
 * a request model, calls the matching method on the REST proxy made by CommonUtils, runs the call
 * on the RxJava io scheduler and delivers the result on the Android main thread through a
 * BaseAppApi subscriber that forwards to the caller's IResultAck. Passwords are RSA-encrypted with
 * the embedded public key before they leave the device. Responses from PIN verification and
 * password change go through processAfterTokenAvailable, which stores the session in the AppConfig
 * singleton and then rebuilds the proxy. The two local logout methods undo that state in AppConfig
 * and Firebase.
 */
package com.talvevan.apis.impls;

import android.content.Context;
import android.text.TextUtils;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.FirebaseDatabase;
import com.talvevan.R;
import com.talvevan.apis.inf.IResultAck;
import com.talvevan.apis.inf.IUserApis;
import com.talvevan.constant.AppConfig;
import com.talvevan.constant.Constants;
import com.talvevan.entities.models.AvatarDefaultModel;
import com.talvevan.entities.models.ChangePasswordRequestModel;
import com.talvevan.entities.models.CondoModel;
import com.talvevan.entities.models.CondoNameModel;
import com.talvevan.entities.models.FirstUpdateProfilePostModel;
import com.talvevan.entities.models.ResendPinResponseModel;
import com.talvevan.entities.models.TokenModel;
import com.talvevan.entities.models.UpdateProfilePostModel;
import com.talvevan.entities.models.UploadImageResponseModel;
import com.talvevan.entities.models.UserForgotPassRequestModel;
import com.talvevan.entities.models.UserLoginPostModel;
import com.talvevan.entities.models.UserModel;
import com.talvevan.utilitiy.CommonUtils;
import com.talvevan.utilitiy.TextUtilsApp;
import com.fenrotor.activities.BaseApplication;
import com.fenrotor.entities.model.BaseModel;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class UserApis implements IUserApis {
    // Public key used to encrypt passwords before they are sent to the server
    private static final String RSA_PUBLIC_KEY =
            "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAyg6fMDPMp4T+AARZRMb6\nLfsKecXRZjGKOQL4yJAMGP26lbQIsH1IL/hZ4QyDF3vLYEmaXcU9pbmOavXz7kkK\n1PNw67n7vcDyB3sdlPPCP7XQcFXwzz+hy7VH0AaM2ymaJ9j+dD25F50tzcT7MZiB\nufTZ5DvbjJhveClVEulc4wFqspV4PEFVWvtnsY5Fx8+/YsbCgouneP+EfXYKRJRD\nTwqZQgHlzGi0ZqxslXsXjBR1G1lJ0L4Oz/eN16De5JEU5t2NMg1kRBrXUN/z4gDX\nAHZde23mVcVNXg8Kk9J3H/rOjzy87k1k2OJ1YB8SjI3VK47M3NqEgiEwYZpZMd3w\nTQIDAQAB";

    /**
     * Replaced by every call to initApis, so requests made after processAfterTokenAvailable go
     * through a proxy built after the new token was stored.
     */
    private IUserApis.Restful restApis;
    /**
     * Needed both to build the proxy and to read the release_rest_domain_name string resource that
     * gives the server domain.
     */
    private Context mContext;

    /**
     * The proxy is built here at once, so any API method may be called straight after
     * construction.
     */
    public UserApis(Context mContext){
        this.mContext = mContext;
        initApis();
    }

    /**
     * Public and called again at the end of processAfterTokenAvailable; each call drops the old
     * proxy and builds a new one against the same domain.
     */
    public void initApis() {
        restApis = CommonUtils.createRestfulApi(mContext, Restful.class,
                mContext.getResources().getString(R.string.release_rest_domain_name));
    }

    @Override
    public void userLogin(UserLoginPostModel model, IResultAck<TokenModel, ?> ack) {
        // The caller's model is changed in place: its plain password is overwritten with the
        // ciphertext, so the same model object no longer holds the typed password after this call.
        String encrypted = TextUtilsApp.encryptRSAToString(model.getPassword(), RSA_PUBLIC_KEY);
        model.setPassword(encrypted);
        model.setEncrypted(true);
        // Every login request carries the talveVan role list from Constants.
        model.setListRoleID(Constants.Role.LIST_ROLE_ID_TALVEVAN);
        // The returned token is passed straight to the ack and is not written to AppConfig here,
        // unlike verifyPin and userChangePass.
        restApis
                .login(model)
                .map(tokenModel -> tokenModel)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseAppApi(ack));
    }

    @Override
    public void userRegister(UserModel model, IResultAck<TokenModel, ?> ack) {
        // Same in-place encryption as login, but no role list is attached to a registration.
        String encrypted = TextUtilsApp.encryptRSAToString(model.getPassword(), RSA_PUBLIC_KEY);
        model.setPassword(encrypted);
        model.setEncrypted(true);
        restApis
                .registerUser(model)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseAppApi(ack));
    }

    @Override
    public void verifyPin(UserModel model, IResultAck<TokenModel, ?> ack) {
        // The map step runs on the io thread before observeOn, so the token and user are already
        // stored in AppConfig when the ack is called on the main thread.
        restApis
                .verifyPin(model)
                .map(userResponse -> {
                    processAfterTokenAvailable(userResponse, true);
                    return userResponse;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseAppApi(ack));
    }

    @Override
    public void verifyUnitBlock(UserModel model, IResultAck<BaseModel, ?> ack) {
        restApis
                .verifyUnitBlock(model)
                .map(userResponse -> userResponse)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseAppApi(ack));

    }
    @Override
    public void updateCondoUnit(UserModel model, IResultAck<TokenModel, ?> ack) {
        restApis
                .updateCondoUnit(model)
                .map(userResponse -> userResponse)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseAppApi(ack));
    }

    @Override
    public void changeCondoUnit(IResultAck<TokenModel, ?> ack) {
        // Sends no body; the server works out which user's unit to change from the request itself.
        restApis
                .changeCondoUnit()
                .map(userResponse -> userResponse)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseAppApi(ack));

    }

    @Override
    public void getProfile(IResultAck<UserModel, ?> ack) {
        restApis
                .getProfile()
                .map(userModel -> {
                    // Caches the fetched profile in AppConfig on the io thread, before the caller
                    // sees it, so later reads of getUserInfo return this profile.
                    AppConfig.getInstance().setUserInfo(userModel);
                    return userModel;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseAppApi(ack));
    }

    @Override
    public void updateProfile(UpdateProfilePostModel model, IResultAck<BaseModel, ?> ack) {
        restApis
                .updateProfile(model)
                .map(response -> response)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseAppApi(ack));
    }

    @Override
    public void uploadProfilePicture(File file, IResultAck<UploadImageResponseModel, ?> ack) {
        // The file is read by OkHttp when the request body is written, so it must still exist when
        // the io thread sends the request.
        RequestBody requestFile =
                RequestBody.create(MediaType.parse("multipart/form-data"), file);
        // MultipartBody.Part is used to send also the actual file name
        MultipartBody.Part body =
                MultipartBody.Part.createFormData("image", file.getName(), requestFile);
        restApis
                .uploadAvatar(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseAppApi(ack));
    }

    @Override
    public void registerProfilePicture(File file, IResultAck<UserModel, ?> ack) {
        RequestBody requestFile =
                RequestBody.create(MediaType.parse("multipart/form-data"), file);
        // MultipartBody.Part is used to send also the actual file name
        MultipartBody.Part body =
                MultipartBody.Part.createFormData("avatar", file.getName(), requestFile);
        restApis
                .registerProfilePicture(body)
                .map(userModel -> userModel)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseAppApi(ack));
    }

    @Override
    public void userChangePass(String oldPass, String newPass, IResultAck<TokenModel, ?> ack) {
        ChangePasswordRequestModel model = new ChangePasswordRequestModel();
        // Old and new passwords are encrypted separately with the same key and sent together,
        // flagged as encrypted.
        String encryptedOldPass = TextUtilsApp.encryptRSAToString(oldPass, RSA_PUBLIC_KEY);
        String encryptedNewPass = TextUtilsApp.encryptRSAToString(newPass, RSA_PUBLIC_KEY);
        model.setOldPass(encryptedOldPass);
        model.setNewPass(encryptedNewPass);
        model.setEncrypted(true);
        restApis
                .userChangePassword(model)
                .map(tokenModel -> {
                    // Password change returns a fresh token, which is stored before the ack runs
                    // so later calls use it.
                    processAfterTokenAvailable(tokenModel, true);
                    return tokenModel;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseAppApi(ack));
    }

    @Override
    public void userForgotPass(String email, IResultAck<BaseModel, ?> ack) {
        UserForgotPassRequestModel model = new UserForgotPassRequestModel();
        model.setEmail(email);
        restApis
                .forgotPassword(model)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseAppApi(ack));
    }

    @Override
    public void userLogOut(IResultAck<BaseModel, ?> ack) {
        // Only tells the server; local credentials and Firebase state are cleared by logOutLocal
        // or logOutLocalWhereYouLive.
        restApis.userLogout()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseAppApi(ack));
    }

    @Override
    public void resendCode(String username, String type, IResultAck<BaseModel, ?> ack) {
        restApis
                .resendCode()
                .map(baseModel -> new BaseModel())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseAppApi(ack));
    }

    @Override
    public void resendPin(UserModel model, IResultAck<ResendPinResponseModel, ?> ack) {
        restApis
                .resendPin(model)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseAppApi(ack));
    }

    /**
     * Stores the session from a token response. The token and user id are always saved, each with
     * the given sync flag; role and user info are saved only when the response has a user with a
     * role. For example, a user whose condo has id "c1" ends up with condoId "c1" on the stored
     * user info. A null tokenModel is not allowed, since its getters are called at once.
     */
    public void processAfterTokenAvailable(TokenModel tokenModel, boolean sync){
        String token = tokenModel.getToken();
        String uid = tokenModel.getUserId();

        AppConfig.getInstance().setToken(token, sync);
        AppConfig.getInstance().setUserId(uid, sync);
        if(tokenModel.getUser() != null
                && tokenModel.getUser().getRole() != null){
            String roleId = tokenModel.getUser().getRole().getId();
            AppConfig.getInstance().setRole(roleId, sync);
            AppConfig.getInstance().setUserInfo(tokenModel.getUser());
            // Copies the nested condo's id into the flat condoId field of the stored user, so code
            // that reads condoId sees it without opening the condo object.
            if(AppConfig.getInstance().getUserInfo().getCondo() != null){
                AppConfig.getInstance().getUserInfo().setCondoId(
                        AppConfig.getInstance().getUserInfo().getCondo().getId()
                );
            }
        }

        // Rebuilt last, after the new token is stored, so the new proxy is created with the
        // session already in AppConfig.
        initApis();
    }

    @Override
    public void logOutLocal() {
        // Marks the user offline under users/<id>/online in Firebase Realtime Database, only when
        // a user with a non-empty id is cached; the write is started and not awaited.
        if(AppConfig.getInstance().getUserInfo() != null && !TextUtils.isEmpty(AppConfig.getInstance().getUserInfo().getId())) {
            FirebaseDatabase.getInstance().getReference("users").child(AppConfig.getInstance().getUserInfo().getId()).child("online").setValue("offline");
        }
        // Credentials are cleared after the offline write is started, because the user id used for
        // that path comes from the stored user info.
        AppConfig.getInstance().clearCredentials(true);
        FirebaseAuth.getInstance().signOut();
        // Also closes every open activity, which logOutLocalWhereYouLive does not.
        BaseApplication.getInstance().destroyAllActivity();
    }

    @Override
    public void logOutLocalWhereYouLive(){
        // Same steps as logOutLocal but leaves the open activities in place, so the caller decides
        // where the user goes next.
        if(AppConfig.getInstance().getUserInfo() != null && !TextUtils.isEmpty(AppConfig.getInstance().getUserInfo().getId())) {
            FirebaseDatabase.getInstance().getReference("users").child(AppConfig.getInstance().getUserInfo().getId()).child("online").setValue("offline");
        }
        AppConfig.getInstance().clearCredentials(true);
        FirebaseAuth.getInstance().signOut();
    }

    @Override
    public void getListCondoName(IResultAck<List<CondoNameModel>, ?> ack) {
        restApis
                .getListCondoName()
                .map(userModel -> userModel)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseAppApi(ack));
    }

    @Override
    public void verifyCondoName(Map<String, String> params, IResultAck<CondoModel, ?> ack) {
        // The query map is passed through unchanged; its keys must match what the server expects.
        restApis
                .verifyCondoName(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseAppApi(ack));
    }


    @Override
    public void getListAvatarDefault(IResultAck<List<AvatarDefaultModel>, ?> ack) {
        restApis
                .getListAvatarDefault()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseAppApi(ack));
    }

    @Override
    public void firstUpdateProfile(FirstUpdateProfilePostModel model, IResultAck<TokenModel, ?> ack) {
        // Both passwords are encrypted and written back into the caller's model before sending.
        // The returned token is handed to the ack without being stored in AppConfig.
        String oldPass = TextUtilsApp.encryptRSAToString(model.getOldPassword(), RSA_PUBLIC_KEY);
        String newPass = TextUtilsApp.encryptRSAToString(model.getNewPassword() , RSA_PUBLIC_KEY);
        model.setOldPassword(oldPass);
        model.setNewPassword(newPass);
        restApis
                .firstUpdateProfile(model)
                .map(response -> response)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseAppApi(ack));
    }
}
