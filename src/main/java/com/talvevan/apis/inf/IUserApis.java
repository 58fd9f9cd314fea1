package com.talvevan.apis.inf;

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
import com.fenrotor.entities.model.BaseModel;

import io.reactivex.Observable;

import java.io.File;
import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.QueryMap;

/**
 * Encapsulate User API requests supported by the server.
 */
public interface IUserApis {

    /**
     * Encapsulate User APIs
     *
     */
    interface Restful {
        /**
         * Retrofit API Interface 'users registry' API
         *
         * @param user {@link UserModel}
         * @return Observable {@link TokenModel}
         */
        @Headers("Content-type: application/json")
        @POST("users/verify-email")
        Observable<TokenModel> registerUser(@Body UserModel user);

        /**
         * Sends the whole UserModel as the JSON body to request a new PIN. The reply is a
         * ResendPinResponseModel rather than a token.
         */
        @Headers("Content-type: application/json")
        @POST("users/send-pin")
        Observable<ResendPinResponseModel> resendPin(@Body UserModel user);

        /**
         * This path is under condo/, not users/. The call only reports success or failure through
         * a bare BaseModel.
         */
        @Headers("Content-type: application/json")
        @POST("condo/verify-unit")
        Observable<BaseModel> verifyUnitBlock(@Body UserModel user);

        /**
         * A correct PIN returns a TokenModel, the same reply type as registerUser.
         */
        @Headers("Content-type: application/json")
        @POST("users/verify-pin-register")
        Observable<TokenModel> verifyPin(@Body UserModel user);

        /**
         * PUT to me/info returns a TokenModel. updateProfile's PUT to me returns only a BaseModel.
         */
        @Headers("Content-type: application/json")
        @PUT("me/info")
        Observable<TokenModel> firstUpdateProfile(@Body FirstUpdateProfilePostModel model);

        @Headers("Content-type: application/json")
        @PUT("me")
        Observable<BaseModel> updateProfile(@Body UpdateProfilePostModel model);

        /**
         * POST and DELETE on userunit both return a TokenModel.
         */
        @Headers("Content-type: application/json")
        @POST("userunit")
        Observable<TokenModel> updateCondoUnit(@Body UserModel user);

        /**
         * No body is sent. The DELETE alone tells the server to drop the current unit.
         */
        @DELETE("userunit")
        @Headers("Content-type: application/json")
        Observable<TokenModel> changeCondoUnit();

        @Multipart
        @POST("media")
        Observable<UploadImageResponseModel> uploadAvatar(@Part MultipartBody.Part file);

        /**
         * Posts to me/avatar instead of the generic media endpoint, and returns the updated
         * UserModel.
         */
        @Multipart
        @POST("me/avatar")
        Observable<UserModel> registerProfilePicture(@Part MultipartBody.Part file);

        @GET("condo/name")
        @Headers("Content-type: application/json")
        Observable<List<CondoNameModel>> getListCondoName();

        @GET("condo/name/verify")
        @Headers("Content-type: application/json")
        Observable<CondoModel> verifyCondoName(@QueryMap Map<String,String> params);

        @GET("users/avatar")
        @Headers("Content-type: application/json")
        Observable<List<AvatarDefaultModel>> getListAvatarDefault();

        /**
         * Credentials go as a JSON body to auth, and the reply is a TokenModel.
         */
        @Headers("Content-type: application/json")
        @POST("auth")
        Observable<TokenModel> login(@Body UserLoginPostModel loginModel);

        /**
         * Retrofit API user profile API
         *
         *
         * @return Observable {@link UserModel}
         */
        @GET("me")
        @Headers("Content-type: application/json")
        Observable<UserModel> getProfile();

        /**
         * GET with no parameters, so nothing identifying a unit is sent.
         */
        @GET("me/pin")
        @Headers("Content-type: application/json")
        Observable<BaseModel> resendCode();

        @Headers("Content-type: application/json")
        @PUT("me/password")
        Observable<TokenModel> userChangePassword(@Body ChangePasswordRequestModel request);

        /**
         * POST with no body.
         */
        @Headers("Content-type: application/json")
        @POST("users/logout")
        Observable<BaseModel> userLogout();


        /**
         * The email travels inside UserForgotPassRequestModel as a JSON body.
         */
        @Headers("Content-type: application/json")
        @POST("users/forgotpassword")
        Observable<BaseModel> forgotPassword(@Body UserForgotPassRequestModel request);

    }

    /**
     * Initiate a request to Retrofit API which communicate with server
     * to check unit or block is valid or not
     * @param user {@link UserModel} is a model Object
     * @param ack {@link IResultAck} is a callback
     */
    void verifyUnitBlock(UserModel user, IResultAck<BaseModel, ?> ack);

    /**
     * Initiate a request to Retrofit API which communicate with server
     * to send verify pin.
     * @param user {@link UserModel} is a model Object
     * @param ack {@link IResultAck} is a callback
     */
    void verifyPin(UserModel user, IResultAck<TokenModel,?> ack);

    /**
     * Delivers the BaseModel reply of Restful.updateProfile through ack.
     */
    void updateProfile(UpdateProfilePostModel model, IResultAck<BaseModel,?> ack);

    /**
     * Delivers a TokenModel through ack, matching Restful.updateCondoUnit.
     */
    void updateCondoUnit(UserModel user, IResultAck<TokenModel,?> ack);

    /**
     * Initiate a request to Retrofit APIs which communicate with server
     * to register user.
     * @param user {@link UserModel} is a model Object
     * @param ack {@link IResultAck} is a callback
     */
    void userRegister(UserModel user, IResultAck<TokenModel, ?> ack);

    /**
     * ack receives the list of condo names.
     */
    void getListCondoName(IResultAck<List<CondoNameModel>, ?>ack);

    void verifyCondoName(Map<String,String> map, IResultAck<CondoModel, ?>ack);

    /**
     * Initiate a request to Retrofit APIs which communicate with server
     * to get user profile.
     * @param ack {@link IResultAck} is a callback
     */
    void getProfile(IResultAck<UserModel, ?>ack);

    /**
     * ack receives the list of default avatars.
     */
    void getListAvatarDefault(IResultAck<List<AvatarDefaultModel>, ?>ack);

    /**
     * Takes a raw File. The result type matches Restful.uploadAvatar.
     */
    void uploadProfilePicture(File file, IResultAck<UploadImageResponseModel, ?>ack);

    /**
     * Takes a raw File. The result type matches Restful.registerProfilePicture.
     */
    void registerProfilePicture(File file,IResultAck<UserModel, ?>ack);

    /**
     * Perform login action.
     *
     * @param loginModel {@link UserLoginPostModel} .
     * @param ack instance of {@link IResultAck} using handle login response
     */
    void userLogin(UserLoginPostModel loginModel, IResultAck<TokenModel, ?> ack);

    /**
     * Perform logout action to end a login session.
     * @param ack {@link IResultAck}.
     */
    void userLogOut(IResultAck<BaseModel, ?> ack);

    /**
     * Perform local logout action to end a login session.
     */
    void logOutLocal();

    /**
     * Perform local logout which user has change condo address.
     */
    void logOutLocalWhereYouLive();

    /**
     * Perform call service to change password.
     */
    void userChangePass(String oldPassword, String newPassword, IResultAck<TokenModel, ?>ack);
    /**
     * Returns a TokenModel, unlike updateProfile.
     */
    void firstUpdateProfile(FirstUpdateProfilePostModel model,IResultAck<TokenModel, ?>ack);


    /**
     * Perform call service to send forgot password request.
     * @param email is the user's email.
     */
    void userForgotPass(String email, IResultAck<BaseModel,?> ack);

    /**
     * ack receives the ResendPinResponseModel reply.
     */
    void resendPin(UserModel user, IResultAck<ResendPinResponseModel,?>ack);

    /**
     * Takes unit and block, though Restful.resendCode sends no parameters.
     */
    void resendCode(String unit, String block, IResultAck<BaseModel,?>ack);

    /**
     * ack receives the TokenModel returned after the unit is dropped.
     */
    void changeCondoUnit(IResultAck<TokenModel,?>ack);


}
