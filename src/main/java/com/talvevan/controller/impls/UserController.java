/*
 * Connects the account screens to the user web service. Screens pass a message ID and a payload to
 * handleMessage, which waits a short delay, moves to the UI thread, checks connectivity and calls
 * one request method; the request callbacks report success or fail IDs back through notifyMessage.
 * The check methods validate form fields in a fixed order and show a dialog for the first failure
 * only. The start methods build the next screen's Intent, picking alternate classes when
 * CommonUtils.isPontiacLandApp() is true. Everything shares mContext, which message dispatch and
 * the slide transitions need to be an Activity, and userApis.
 */
package com.talvevan.controller.impls;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;

import com.talvevan.R;
import com.talvevan.apis.impls.UserApis;
import com.talvevan.apis.inf.IUserApis;
import com.talvevan.application.TalveVanApplication;
import com.talvevan.constant.Constants;
import com.talvevan.controller.inf.IUserController;
import com.talvevan.entities.dto.CondoDto;
import com.talvevan.entities.models.CondoNameModel;
import com.talvevan.entities.models.UpdateProfilePostModel;
import com.talvevan.entities.models.UserLoginPostModel;
import com.talvevan.entities.models.UserModel;
import com.talvevan.utilitiy.CommonUtils;
import com.talvevan.utilitiy.DialogUtils;
import com.talvevan.utilitiy.logging.DebugLog;
import com.talvevan.view.activity.AddUnitBlockActivity;
import com.talvevan.view.activity.AgreementActivity;
import com.talvevan.view.activity.BeginActivity;
import com.talvevan.view.activity.ChangesCardActivity;
import com.talvevan.view.activity.ChooseOwnerTenantActivity;
import com.talvevan.view.activity.ForgotPasswordSuccessActivity;
import com.talvevan.view.activity.GetStartActivity;
import com.talvevan.view.activity.LoginWelcomeMessageActivity;
import com.talvevan.view.activity.OwnerMessageActivity;
import com.talvevan.view.activity.RegisterActivity;
import com.talvevan.view.activity.RegisterMessageActivity;
import com.talvevan.view.activity.RegisterShowErrorActivity;
import com.talvevan.view.activity.SettingNotificationsActivity;
import com.talvevan.view.activity.SubmitProofActivity;
import com.talvevan.view.activity.TenantMessageActivity;
import com.talvevan.view.activity.ThankYouActivity;
import com.talvevan.view.activity.VerifyPinCodeActivity;
import com.talvevan.view.activity.WhereYouLiveActivity;
import com.talvevan.view.authentication.changepassword.ChangePassWordV3Activity;
import com.talvevan.view.authentication.forgotpassword.MainForgotPasswordV3Activity;
import com.talvevan.view.authentication.login.v3.LoginV3Activity;
import com.talvevan.view.homepage.v3.HomeV3Activity;
import com.talvevan.view.pontiacland.forgotpassword.ForgotPasswordPontiacLandActivity;
import com.talvevan.view.pontiacland.forgotpassword.ForgotPasswordSuccessPontiacLandActivity;
import com.talvevan.view.pontiacland.login.LoginPontiacLandActivity;
import com.talvevan.view.pontiacland.register.AgreementPontiacLandActivity;
import com.talvevan.view.pontiacland.register.RegisterPontiacLandActivity;
import com.talvevan.view.pontiacland.register.RegisterShowErrorPontiacLandActivity;
import com.talvevan.view.pontiacland.register.TenantMessagePontiacLandActivity;
import com.talvevan.view.pontiacland.register.VerifyPinCodePontiacLandActivity;
import com.talvevan.view.pontiacland.register.WhereYouLivePontiacLandActivity;
import com.talvevan.view.user.NotRegisterTermOfServiceActivity;
import com.fenrotor.activities.BaseApplication;
import com.fenrotor.entities.model.BaseModel;

import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmResults;

import java.io.File;
import java.util.HashMap;
import java.util.List;

/**
 * User controller implement handle register, login, forgot password, ...
 * for client. Process business logic for client.
 */
public class UserController extends MyBaseController implements IUserController {

    /**
     * Context of activity
     */
    private Context mContext;


    /**
     * User APIs for calling service
     */
    private IUserApis userApis;


    /**
     * Falls back to the application context, which is not an Activity. With it, handleMessage
     * never dispatches anything because of its instanceof check. The start methods that cast
     * mContext to Activity for the slide transition would also throw ClassCastException at that
     * cast.
     */
    public UserController() {
        this(TalveVanApplication.getInstance().getApplicationContext());
    }


    /**
     * The given context owns every dialog, Intent and API call made here, so pass the current
     * Activity for message dispatch and screen transitions to work.
     */
    public UserController(Context context) {
        super(context);
        this.mContext = context;

        // mContext is assigned before initApis runs, so UserApis is built with this context rather
        // than with null.
        initApis();
    }


    /**
     * Call at begin to init APIs
     */
    @Override
    public void initApis() {
        // Called once from the constructor. A second call replaces userApis, and callbacks already
        // handed to the old instance still report through this controller.
        userApis = new UserApis(mContext);
    }


    /**
     * Handle message from Activity
     *
     * @param what message ID
     * @param obj  Object to pass to from activity
     */
    @Override
    public boolean handleMessage(final int what, final Object obj) {
        // The work is deferred by Constants.ControllerDelayTime.TIME on a Handler bound to the
        // calling thread's Looper. The method therefore returns at once, and every result reaches
        // the screen later through notifyMessage, never through the return value.
        new Handler().postDelayed(() -> {
            // Only an Activity context is served. With any other Context the posted task ends
            // here, with no dialog and no notifyMessage call.
            if (mContext instanceof Activity) {
                ((Activity)mContext).runOnUiThread(() -> {
                    // Connectivity is checked when the task runs, after the delay, not when the
                    // message was sent. With no network nothing in the switch runs, and the screen
                    // gets NO_INTERNET instead of the operation's own fail ID.
                    if (CommonUtils.checkInternetIsConnected(mContext)) {
                        // message IDs are shared with the calling activities
                        switch (what) {
                            // Each case checks the payload type before casting. A payload of the
                            // wrong type is dropped silently and no fail ID is sent, so the type
                            // named in each check is the caller's contract.
                            case USER_LOGIN:
                                if (obj instanceof UserLoginPostModel) {
                                    userLogin((UserLoginPostModel)obj);
                                }
                                break;
                            case FOR_GOT_PASSWORD:
                                // The payload is a String array whose first element is the email,
                                // so it must hold at least one element; any further elements are
                                // ignored.
                                if (obj instanceof String[]) {
                                    String[] params = (String[])obj;
                                    userForgotPassword(params[0]);
                                }
                                break;
                            case USER_REGISTER:
                                if (obj instanceof UserModel) {
                                    userRegister((UserModel)obj);
                                }
                                break;
                            case RESEND_CODE:
                                // The payload is a String array in the order email, then method,
                                // so at least two elements are required.
                                if (obj instanceof String[]) {
                                    String[] params = (String[])obj;
                                    resendCode(params[0], params[1]);
                                }
                                break;
                            case CONFIRM_CODE:
                                if (obj instanceof UserModel) {
                                    confirmCode((UserModel)obj);
                                }
                                break;
                            case USER_VERIFY_UNIT_BLOCK:
                                if (obj instanceof UserModel) {
                                    verifyUnitBlock((UserModel)obj);
                                }
                                break;
                            case USER_UPDATE_CONDO_UNIT:
                                if (obj instanceof UserModel) {
                                    updateCondoUnit((UserModel)obj);
                                }
                                break;
                            case USER_CHANGE_CONDO_UNIT:
                                // No payload is needed and obj is ignored for this ID. The same
                                // holds for USER_GET_PROFILE, GET_LIST_CONDO_NAME and
                                // GET_AVATAR_DEFAULT.
                                changeCondoUnit();
                                break;
                            case UPLOAD_AVATAR:
                                // Only the outer array type is checked; element 0 is cast straight
                                // to File. Callers must therefore put the avatar File first in the
                                // array.
                                if (obj instanceof Object[]) {
                                    Object[] objArray = (Object[])obj;
                                    uploadProfilePic((File)objArray[0]);
                                }
                                break;
                            case USER_GET_PROFILE:
                                getProfile();
                                break;
                            case USER_CHANGE_PASS:
                                // The payload is a String array in the order old password, then
                                // new password, matching the parameters of userChangePass.
                                if (obj instanceof String[]) {
                                    String[] params = (String[])obj;
                                    userChangePass(params[0], params[1]);
                                }
                                break;
                            case USER_UPDATE_PROFILE:
                                if (obj instanceof UserModel) {
                                    updateProfile((UserModel)obj);
                                }
                                break;
                            case RESEND_PIN:
                                if (obj instanceof UserModel) {
                                    resendPin((UserModel)obj);
                                }
                                break;
                            case GET_LIST_CONDO_NAME:
                                getListCondoName();
                                break;
                            case VERIFY_CONDO_NAME:
                                // The raw HashMap is forwarded unchanged to
                                // userApis.verifyCondoName, so its keys are whatever that API
                                // sends.
                                if (obj instanceof HashMap) {
                                    verifyCondoName((HashMap)obj);
                                }
                                break;
                            case GET_AVATAR_DEFAULT:
                                getListAvatarDefault();
                                break;
                            default:
                                break;
                        }
                    } else {
                        // The dialog and the NO_INTERNET message both happen. The screen receives
                        // NO_INTERNET in place of the requested operation's success or fail ID.
                        DialogUtils.showCustomAlertOk(mContext, "",
                                                      mContext.getString(R.string.network_not_available));
                        notifyMessage(NO_INTERNET, 0, 0, null);
                    }
                });
            }
        }, Constants.ControllerDelayTime.TIME);

        // Returning false does not signal failure. It is returned for every ID, including unknown
        // IDs that fall through to the default case.
        return false;
    }

    /**
     * Fetches all condo names. A non-empty list is written to Realm synchronously before
     * GET_LIST_CONDO_NAME_SUCCESS is sent, so listeners can read Realm as soon as they receive
     * that ID.
     */
    private void getListCondoName() {
        userApis.getListCondoName((listCondoModel, errorModelResponseModel) -> {
                // On the error path the server error goes to handleRestfulError first, then the
                // fail ID is sent without a payload.
                if (errorModelResponseModel != null) {
                    handleRestfulError(errorModelResponseModel.getData());
                    notifyMessage(GET_LIST_CONDO_NAME_FAIL, 0, 0, null);
                } else if (listCondoModel != null) {
                    // Reached only when there is no error and the list is non-null. A null list
                    // with no error skips every branch, so no message is sent at all. An empty
                    // list is reported as failure and leaves the stored condos untouched.
                    if (listCondoModel.size() > 0) {
                        // save into realm
                        processSaveCondoName(listCondoModel);
                        DebugLog.v("list condo name", "size: " + listCondoModel.size());
                        notifyMessage(GET_LIST_CONDO_NAME_SUCCESS, 0, 0, null);
                    } else { // not found
                        notifyMessage(GET_LIST_CONDO_NAME_FAIL, 0, 0, null);
                    }
                }
        });
    }

    /**
     * Replaces every stored CondoDto with the converted list in one Realm transaction, so after a
     * successful run Realm holds exactly the latest server list. If the transaction throws, Realm
     * cancels it and the earlier rows remain.
     */
    private void processSaveCondoName(List<CondoNameModel> list) {
        // Realm.init must run before any Realm instance is requested. Calling it here lets this
        // method work even if nothing initialised Realm earlier in the process.
        Realm.init(mContext);
        Realm realm;
        try {
            realm = Realm.getDefaultInstance();
        } catch (Exception e) {
            // If opening the default instance throws, this opens a configuration that deletes the
            // database file when a migration is needed. A schema mismatch then loses the stored
            // rows instead of stopping the save.
            realm = Realm.getInstance(
                        new RealmConfiguration.Builder()
                                .deleteRealmIfMigrationNeeded()
                                .build());
        }

        try {
            // The query runs on this instance before the transaction. Its live results are deleted
            // inside the transaction on the same instance and thread.
            RealmResults<CondoDto> storedCondos = realm.where(CondoDto.class).findAll();
            realm.executeTransaction(transactionRealm -> {
                // Deleting before inserting means condos absent from the new list disappear.
                // copyToRealmOrUpdate then inserts or overwrites each converted row by primary
                // key, so two entries with the same key leave only the later one.
                storedCondos.deleteAllFromRealm();
                DebugLog.v("PlusOneDummyView", "list size:" + list.size());
                for (CondoNameModel condoModel : list) {
                    CondoDto dto = CondoDto.convertCondoNameModelToCondoDtoModel(condoModel);
                    transactionRealm.copyToRealmOrUpdate(dto);
                }
            });
        } catch (Exception e) {
            // Exceptions, including one that cancelled the transaction, are only logged and are
            // not rethrown to the caller.
            DebugLog.v("PlusOneDummyView", "Exception" + e.getMessage());
            DebugLog.v("PlusOneDummyView", "Exception" + e.getStackTrace().toString());
        } finally {
            // Closing in finally releases the instance opened here whether or not the save
            // succeeded. Each call opens and closes its own instance.
            realm.close();
        }
    }

    /**
     * When user do login
     *
     * @param loginModel param include email and password
     */
    @Override
    public void userLogin(final UserLoginPostModel loginModel) {
        // On error, arg1 of USER_LOGIN_FAIL carries the server code and obj carries the whole
        // error response, so the login screen can branch on the code. On success, the server's
        // optional message is shown before USER_LOGIN_SUCCESS is sent.
        userApis.userLogin(loginModel, (successModel, errorModelResponseModel) -> {
            if (errorModelResponseModel != null) {
                BaseModel data = errorModelResponseModel.getData();
                // For ACCOUNT_HAS_NOT_CHANGED_INFO the generic handleRestfulError step is skipped,
                // which leaves that case wholly to the screen that receives the code. Every other
                // code goes through handleRestfulError and is still reported with its code.
                if (data.getCode() != Constants.ErrorCode.ACCOUNT_HAS_NOT_CHANGED_INFO) {
                    handleRestfulError(data);
                }

                notifyMessage(USER_LOGIN_FAIL, data.getCode(), 0,
                              errorModelResponseModel);
            } else {
                if (successModel != null) {
                    String message = successModel.getMessage();
                    // The dialog appears only for a non-empty message. Either way the success ID
                    // follows, carrying the model.
                    if (!TextUtils.isEmpty(message)) {
                        DialogUtils.showCustomAlertYes(mContext,
                                                       mContext.getString(R.string.dialog_title),
                                                       message);
                    }
                    notifyMessage(USER_LOGIN_SUCCESS, 0, 0, successModel);
                } else {
                    // No error and no model is still treated as failure; arg1 is then 0 and obj is
                    // null.
                    notifyMessage(USER_LOGIN_FAIL, 0, 0, null);
                }
            } // end else
        });
    }


    /**
     * Check email/password
     *
     * @param loginModel LoginModel
     * @return : true if user condition
     */
    @Override
    public boolean checkConstraintLogin(UserLoginPostModel loginModel) {
        // Checks run in the order email present, email format, password present, password format.
        // The first failure shows one dialog and returns, so a blank email and a blank password
        // produce only the email message.
        if (TextUtils.isEmpty(loginModel.getEmail())) {
            DialogUtils.showCustomAlertOk(mContext,
                                          mContext.getString(R.string.dialog_title_oops),
                                          mContext.getString(R.string.email_require));
            return false;
        }

        if (!CommonUtils.isValidEmail(loginModel.getEmail())) {
            DialogUtils.showCustomAlertOk(mContext,
                                          mContext.getString(R.string.dialog_title_oops),
                                          mContext.getString(R.string.email_not_valid));
            return false;
        }
        if (TextUtils.isEmpty(loginModel.getPassword())) {
            DialogUtils.showCustomAlertOk(mContext,
                                          mContext.getString(R.string.dialog_title_oops),
                                          mContext.getString(R.string.password_require));
            return false;
        }

        // The password-format message comes from processShowDialogByApp, so unlike the other
        // checks here its text depends on the app variant.
        if (!CommonUtils.isValidPassword(loginModel.getPassword())) {
            processShowDialogByApp();
            return false;
        }

        return true;
    }


    /**
     * Check condo, unit and role
     *
     * @param updateCondoUnitModel UserModel
     * @return : true if user condition
     */
    @Override
    public boolean checkConstraintUpdateCondoUnit(UserModel updateCondoUnitModel) {
        // All three IDs must be non-empty, and the first missing one in the order condo, unit,
        // role decides the message. For example, a blank unit and a blank role report only the
        // unit.
        boolean isValid = true;
        String message = "";

        if (TextUtils.isEmpty(updateCondoUnitModel.getCondoId())) {
            isValid = false;
            message = mContext.getString(R.string.condo_id_require);
        } else  if (TextUtils.isEmpty(updateCondoUnitModel.getUnitId())) {
            isValid = false;
            message = mContext.getString(R.string.unit_id_require);
        } else if (TextUtils.isEmpty(updateCondoUnitModel.getRoleId())) {
            isValid = false;
            message = mContext.getString(R.string.role_id_require);
        }

        // This uses showCustomAlertYes, unlike the Ok dialogs in the login and register checks.
        if (!isValid) {
            DialogUtils.showCustomAlertYes(mContext,
                                           mContext.getString(R.string.dialog_title_oops),
                                           message);
        }

        return isValid;
    }


    /**
     * Check email require
     *
     * @param email String
     * @return : true if user condition
     */
    @Override
    public boolean checkConstraintForgotPassword(String email) {
        // Same email rules as login, but the dialogs use showCustomAlertYes. An empty email is
        // reported before the format check, so CommonUtils.isValidEmail only ever sees non-empty
        // text.
        if (TextUtils.isEmpty(email)) {
            DialogUtils.showCustomAlertYes(mContext,
                                           mContext.getString(R.string.dialog_title_oops),
                                           mContext.getString(R.string.email_require));
            return false;
        }
        if (!CommonUtils.isValidEmail(email)) {
            DialogUtils.showCustomAlertYes(mContext,
                                           mContext.getString(R.string.dialog_title_oops),
                                           mContext.getString(R.string.email_not_valid));
            return false;
        }

        return true;
    }


    /**
     * Check input fields of Register screen is require
     *
     * @param registerModel UserModel
     * @return : true if UserModel is valid, else false
     */
    @Override
    public boolean checkConstraintRegister(UserModel registerModel) {
        // Nine checks run in a fixed order. The chained else-ifs stop at the first failure, so
        // message always names exactly one field and only one dialog is shown.
        boolean isValid = true;
        String message = "";

        // The avatar URL is checked first, so a form with every field blank reports only the
        // missing avatar.
        if (TextUtils.isEmpty(registerModel.getAvatarUrl())) {
            message = mContext.getString(R.string.avatar_require);
            isValid = false;
        } else if (TextUtils.isEmpty(registerModel.getFirstName())) {
            message = mContext.getString(R.string.first_name_require);
            isValid = false;
        } else if (TextUtils.isEmpty(registerModel.getLastName())) {
            message = mContext.getString(R.string.last_name_require);
            isValid = false;
        } else if (TextUtils.isEmpty(registerModel.getEmail())) {
            message = mContext.getString(R.string.email_require);
            isValid = false;
        } else if (!CommonUtils.isValidEmail(registerModel.getEmail())) {
            message = mContext.getString(R.string.email_not_valid);
            isValid = false;
        } else if (TextUtils.isEmpty(registerModel.getPassword())) {
            message = mContext.getString(R.string.password_require);
            isValid = false;
        } else if (!CommonUtils.isValidPassword(registerModel.getPassword())) {
            // The alternate password text needs both the app-variant check and
            // DialogUtils.showLayoutDialogPontiacLand to return true. Because && short-circuits,
            // the second call is skipped when the variant check is false. The message is built
            // inline here because the dialog is shown only after all checks.
            if (CommonUtils.isPontiacLandApp() && DialogUtils.showLayoutDialogPontiacLand(mContext)) {
                message = mContext.getString(R.string.password_not_valid_pontiac_land);
            } else {
                message = mContext.getString(R.string.password_not_valid);
            }

            isValid = false;
        } else if (!registerModel.getPassword().equals(registerModel.getPasswordConfirm())) {
            message = mContext.getString(R.string.password_not_match);
            isValid = false;
        } else if (TextUtils.isEmpty(registerModel.getPhoneNumber())) {
            message = mContext.getString(R.string.phone_require);
            isValid = false;
        }

        if (!isValid) {
            DialogUtils.showCustomAlertOk(mContext,
                                          mContext.getString(R.string.dialog_title_oops),
                                          message);
        }

        return isValid;
    }


    /**
     * Check input fields of AddUnitBlock screen is require
     * @param userModel UserModel
     * @return : true if UserModel is valid, else false
     */
    @Override
    public boolean checkConstraintAddUnitBlock(UserModel userModel) {
        // Block, floor and stack numbers are required, in that order. The dialog uses the plain
        // dialog_title rather than the oops title used by the other checks.
        boolean isValid = true;
        String message = "";

        if (TextUtils.isEmpty(userModel.getBlockNumber())) {
            isValid = false;
            message = mContext.getString(R.string.block_number_require);
        } else if (TextUtils.isEmpty(userModel.getFloorNumber())) {
            isValid = false;
            message = mContext.getString(R.string.floor_number_require);
        } else if (TextUtils.isEmpty(userModel.getStackNumber())) {
            isValid = false;
            message = mContext.getString(R.string.stack_number_require);
        }

        if (!isValid) {
            DialogUtils.showCustomAlertYes(mContext,
                                           mContext.getString(R.string.dialog_title),
                                           message);
        }

        return isValid;
    }


    /**
     * Do "forgot password" to server, send email to server
     *
     * @param email User email
     */
    @Override
    public void userForgotPassword(String email) {
        // Only the email is sent. On error, the server error is handled and FOR_GOT_PASSWORD_FAIL
        // carries no payload; on success, the response model is passed on.
        userApis.userForgotPass(email, (successModel, errorModelResponseModel) -> {
            if (errorModelResponseModel != null) {
                handleRestfulError(errorModelResponseModel.getData());
                notifyMessage(FOR_GOT_PASSWORD_FAIL, 0, 0, null);
            } else {
                if (successModel != null) {  // success
                    notifyMessage(FOR_GOT_PASSWORD_SUCCESS, 0, 0, successModel);
                } else {
                    notifyMessage(FOR_GOT_PASSWORD_FAIL, 0, 0, null);
                }
            }
        });
    }


    /**
     * Request server to register new account.
     *
     * @param registerModel UserModel
     */
    @Override
    public void userRegister(UserModel registerModel) {
        // The screen's model is converted by UserModel.toRegisterModel before sending, so only
        // what that conversion produces reaches userApis.userRegister.
        UserModel modelToRegister = UserModel.toRegisterModel(registerModel);
        userApis.userRegister(modelToRegister, (successModel, errorModelResponseModel) -> {
            if (errorModelResponseModel != null) {
                handleRestfulError(errorModelResponseModel.getData());
                notifyMessage(USER_REGISTER_FAIL, 0, 0, null);
            } else {
                if (successModel != null) {
                    notifyMessage(USER_REGISTER_SUCCESS, 0, 0, successModel);
                } else {
                    notifyMessage(USER_REGISTER_FAIL, 0, 0, null);
                }
            }
        });
    }


    /**
     * Request server to resend verification code
     *
     * @param email String
     * @param method String
     */
    @Override
    public void resendCode(String email, String method) {
        // Unlike the other fail paths, a server error sends RESEND_CODE_FAIL with Boolean true as
        // obj, while a missing model sends null. The two failures can therefore be told apart by
        // obj.
        userApis.resendCode(email, method, (successModel, errorModelResponseModel) -> {
            if (errorModelResponseModel != null) {
                handleRestfulError(errorModelResponseModel.getData());
                notifyMessage(RESEND_CODE_FAIL, 0, 0, true);
            } else {
                if (successModel != null) {  // success
                    String message = successModel.getMessage();
                    // A dialog appears on every success before the success ID is sent. It shows
                    // the server's message when there is one and the resend_successful text
                    // otherwise.
                    if (!TextUtils.isEmpty(message)) {
                        DialogUtils.showCustomAlertYes(mContext,
                                                       mContext.getString(R.string.dialog_title),
                                                       message);
                    } else {
                        DialogUtils.showCustomAlertYes(mContext,
                                                   mContext.getString(R.string.dialog_title),
                                                   mContext.getString(R.string.resend_successful));

                    }
                    notifyMessage(RESEND_CODE_SUCCESS, 0, 0, successModel);
                } else {
                    notifyMessage(RESEND_CODE_FAIL, 0, 0, null);
                }
            }
        });
    }


    /**
     * resend pin
     *
     * @param registerModel UserModel
     */
    @Override
    public void resendPin(UserModel registerModel) {
        // The model is sent as given, without the toRegisterModel conversion that userRegister and
        // confirmCode apply.
        userApis.resendPin(registerModel, (resendPinResponse, errorModelResponseModel) -> {
            if (errorModelResponseModel != null) {
                handleRestfulError(errorModelResponseModel.getData());
                notifyMessage(RESEND_PIN_FAIL, 0, 0, null);
            } else {
                if (resendPinResponse != null) {
                    notifyMessage(RESEND_PIN_SUCCESS,
                                  0, 0, resendPinResponse);
                } else {
                    notifyMessage(RESEND_PIN_FAIL, 0, 0, null);
                }
            }
        });

    }

    /**
     * get user's profile
     */
    @Override
    public void getProfile() {
        // handleRestfulError is not called here. The error's data is passed as obj of
        // USER_GET_PROFILE_FAIL, so the receiving screen decides how to present it.
        userApis.getProfile((profileResponseModel, errorModelResponseModel) -> {
            if (errorModelResponseModel != null) {
                notifyMessage(USER_GET_PROFILE_FAIL,
                              0, 0, errorModelResponseModel.getData());
            } else {
                if (profileResponseModel != null) {
                    notifyMessage(USER_GET_PROFILE_SUCCESS,
                                  0, 0, profileResponseModel);
                } else {
                    notifyMessage(USER_GET_PROFILE_FAIL, 0, 0, null);
                }
            }
        });

    }


    /**
     * Do "confirm pin code" to server
     *
     * @param userModel UserModel
     */
    @Override
    public void confirmCode(UserModel userModel) {
        // Uses the same toRegisterModel conversion as userRegister before calling
        // userApis.verifyPin.
        UserModel modelToVerify = UserModel.toRegisterModel(userModel);
        userApis.verifyPin(modelToVerify, (successModel, errorModelResponseModel) -> {
            if (errorModelResponseModel != null) {
                handleRestfulError(errorModelResponseModel.getData());
                notifyMessage(CONFIRM_CODE_FAIL, 0, 0, null);
            } else {
                if (successModel != null) {
                    notifyMessage(CONFIRM_CODE_SUCCESS,
                                  0, 0, successModel);
                } else {
                    notifyMessage(CONFIRM_CODE_FAIL, 0, 0, null);
                }
            }
        });
    }


    /**
     * Verify unit block
     *
     * @param userModel UserModel
     */
    @Override
    public void verifyUnitBlock(UserModel userModel) {
        // The model is converted with UserModel.toVerifyUnitBlockModel. The outcome becomes
        // USER_VERIFY_UNIT_BLOCK_SUCCESS with the response, or the fail ID with null.
        UserModel verifyModel = UserModel.toVerifyUnitBlockModel(userModel);
        userApis.verifyUnitBlock(verifyModel, (successModel, errorModelResponseModel) -> {
            if (errorModelResponseModel != null) {
                handleRestfulError(errorModelResponseModel.getData());
                notifyMessage(USER_VERIFY_UNIT_BLOCK_FAIL, 0, 0, null);
            } else {
                if (successModel != null) {
                    notifyMessage(USER_VERIFY_UNIT_BLOCK_SUCCESS,
                                  0, 0, successModel);
                } else {
                    notifyMessage(USER_VERIFY_UNIT_BLOCK_FAIL, 0, 0, null);
                }
            }
        });
    }


    /**
     * Update condo unit
     *
     * @param updateCondoUnitModel UserModel
     */
    @Override
    public void updateCondoUnit(UserModel updateCondoUnitModel) {
        // The three-ID check is in checkConstraintUpdateCondoUnit. This method does not repeat it
        // and sends whatever toUpdateCondoUnitModel produces.
        UserModel modelToProcess = UserModel.toUpdateCondoUnitModel(updateCondoUnitModel);
        userApis.updateCondoUnit(modelToProcess, (successModel, errorModelResponseModel) -> {
            if (errorModelResponseModel != null) {
                handleRestfulError(errorModelResponseModel.getData());
                notifyMessage(USER_UPDATE_CONDO_UNIT_FAIL, 0, 0, null);
            } else {
                if (successModel != null) {
                    notifyMessage(USER_UPDATE_CONDO_UNIT_SUCCESS,
                                  0, 0, successModel);
                } else {
                    notifyMessage(USER_UPDATE_CONDO_UNIT_FAIL, 0, 0, null);
                }
            }
        });
    }


    /**
     * Change condo unit
     */
    @Override
    public void changeCondoUnit() {
        // Takes no input; only the callback is passed to userApis.changeCondoUnit.
        userApis.changeCondoUnit((successModel, errorModelResponseModel) -> {
            if (errorModelResponseModel != null) {
                handleRestfulError(errorModelResponseModel.getData());
                notifyMessage(USER_CHANGE_CONDO_UNIT_FAIL,
                              0, 0, null);
            } else {
                if (successModel != null) {
                    notifyMessage(USER_CHANGE_CONDO_UNIT_SUCCESS,
                                  0, 0, successModel);
                } else {
                    notifyMessage(USER_CHANGE_CONDO_UNIT_FAIL, 0, 0, null);
                }
            }
        });
    }


    /**
     * Upload profile picture for user
     *
     * @param avatarFile File
     */
    @Override
    public void uploadProfilePic(File avatarFile) {
        // The File is handed straight to userApis.uploadProfilePicture. On success the response
        // model is passed as obj of UPLOAD_AVATAR_SUCCESS.
        userApis.uploadProfilePicture(avatarFile, (successModel, errorModelResponseModel) -> {
            if (errorModelResponseModel != null) {
                handleRestfulError(errorModelResponseModel.getData());
                notifyMessage(UPLOAD_AVATAR_FAIL, 0, 0, null);
            } else {
                if (successModel != null) {
                    notifyMessage(UPLOAD_AVATAR_SUCCESS,
                                  0, 0, successModel);
                } else {
                    notifyMessage(UPLOAD_AVATAR_FAIL, 0, 0, null);
                }
            }
        });

    }

    /**
     * update profile of user
     */
    @Override
    public void updateProfile(UserModel userModel) {
        // Only the avatar URL is copied into the post model. No other field of userModel is sent
        // by this method, so sending more profile fields would need more setters here.
        UpdateProfilePostModel updatePostModel = new UpdateProfilePostModel();
        updatePostModel.setAvatarUrl(userModel.getAvatarUrl());

        userApis.updateProfile(updatePostModel, (successModel, errorModelResponseModel) -> {
            if (errorModelResponseModel != null) {
                handleRestfulError(errorModelResponseModel.getData());
                notifyMessage(USER_UPDATE_PROFILE_FAIL, 0, 0, null);
            } else {
                if (successModel != null) {
                    notifyMessage(USER_UPDATE_PROFILE_SUCCESS,
                                  0, 0, successModel);
                } else {
                    notifyMessage(USER_UPDATE_PROFILE_FAIL, 0, 0, null);
                }

            }
        });
    }


    /**
     * Verify condo name exist
     *
     * @param map HashMap
     */
    @Override
    public void verifyCondoName(HashMap map) {
        // Neither failure path calls handleRestfulError. The screen gets VERIFY_CONDO_NAME_FAIL
        // with null both for a server error and for an empty response.
        userApis.verifyCondoName(map, (baseModel, errorModelResponseModel) -> {
            if (errorModelResponseModel != null) {
                notifyMessage(VERIFY_CONDO_NAME_FAIL,
                              0, 0, null);
            } else {
                if (baseModel != null) {
                    notifyMessage(VERIFY_CONDO_NAME_SUCCESS,
                                  0, 0, baseModel);
                } else {
                    notifyMessage(VERIFY_CONDO_NAME_FAIL,
                                  0, 0, null);
                }
            }
        });
    }


    /**
     * Get list avatar default
     */
    @Override
    public void getListAvatarDefault() {
        userApis.getListAvatarDefault((avatarDefaultModelList, errorModelResponseModel) -> {
            if (errorModelResponseModel != null) {
                handleRestfulError(errorModelResponseModel.getData());
                notifyMessage(GET_AVATAR_DEFAULT_FAIL,
                              0, 0, null);
            } else if (avatarDefaultModelList != null) { // list
                notifyMessage(GET_AVATAR_DEFAULT_SUCCESS,
                              0, 0, avatarDefaultModelList);
            } else {
                notifyMessage(GET_AVATAR_DEFAULT_FAIL,
                              0, 0, null);
            }
        });
    }


    /**
     * Check input fields in Change password screen is require
     *
     * @param oldPassword     String
     * @param newPassword     String
     * @param confirmPassword String
     * @return : true if UserModel is valid, else false
     */
    @Override
    public boolean checkRequireFieldConstraintChangePassword(String oldPassword, String newPassword,
                                                             String confirmPassword) {
        // Checks run in the order old present, new present, old format, new format, confirm
        // present, confirm matches. For example, a valid old password, an invalid new one and a
        // blank confirmation report only the format error.
        if (TextUtils.isEmpty(oldPassword)) {
            DialogUtils.showCustomAlertOk(mContext,
                                          mContext.getString(R.string.dialog_title_oops),
                                          mContext.getString(R.string.old_password_require));
            return false;
        } else if (TextUtils.isEmpty(newPassword)) {
            DialogUtils.showCustomAlertOk(mContext,
                                          mContext.getString(R.string.dialog_title_oops),
                                          mContext.getString(R.string.new_password_require));
            return false;
        } else  if (!CommonUtils.isValidPassword(oldPassword)) {
            processShowDialogByApp();
            return false;
        } else  if (!CommonUtils.isValidPassword(newPassword)) {
            processShowDialogByApp();
            return false;
        } else if (TextUtils.isEmpty(confirmPassword)) {
            DialogUtils.showCustomAlertOk(mContext,
                                          mContext.getString(R.string.dialog_title_oops),
                                          mContext.getString(R.string.confirm_password_require));
            return false;
        } else if (!newPassword.equals(confirmPassword)) {
            DialogUtils.showCustomAlertOk(mContext,
                                          mContext.getString(R.string.dialog_title_oops),
                                          mContext.getString(R.string.password_not_match));
            return false;
        }

        return true;
    }

    /**
     * Shared by the login and change-password checks to show the invalid-password dialog.
     * checkConstraintRegister makes the same choice inline because it shows its message only after
     * all checks.
     */
    private void processShowDialogByApp() {
        // The alternate text is used only when both calls return true. && skips
        // showLayoutDialogPontiacLand entirely when the variant check is false.
        if (CommonUtils.isPontiacLandApp() && DialogUtils.showLayoutDialogPontiacLand(mContext)) {
            DialogUtils.showCustomAlertOk(mContext,
                                          mContext.getString(R.string.dialog_title_oops),
                                          mContext.getString(R.string.password_not_valid_pontiac_land));
        } else {
            DialogUtils.showCustomAlertOk(mContext,
                                          mContext.getString(R.string.dialog_title_oops),
                                          mContext.getString(R.string.password_not_valid));
        }
    }


    /**
     * Pass user "old"/"new" password to server to change password
     * @param oldPassword String
     * @param newPassword String
     */
    @Override
    public void userChangePass(String oldPassword, String newPassword) {
        // Both passwords are sent as given; this method does not validate them itself.
        userApis.userChangePass(oldPassword, newPassword, (successModel, errorModelResponseModel) -> {
            if (errorModelResponseModel != null) {
                handleRestfulError(errorModelResponseModel.getData());
                notifyMessage(USER_CHANGE_PASS_FAIL,
                              0, 0, null);
            } else {
                if (successModel != null) {
                    notifyMessage(USER_CHANGE_PASS_SUCCESS,
                                  0, 0, successModel);
                } else {
                    notifyMessage(USER_CHANGE_PASS_FAIL,
                                  0, 0, null);
                }
            }
        });

    }


    /**
     * Navigate user to Register screen
     */
    @Override
    public void startRegister() {
        // The screen class is chosen by app variant. No extras or transition are added, so this
        // path has no Activity cast, and other activities are left in place.
        Intent registerIntent;
        if (CommonUtils.isPontiacLandApp()) {
            registerIntent = new Intent(mContext, RegisterPontiacLandActivity.class);
        } else {
            registerIntent = new Intent(mContext, RegisterActivity.class);
        }

        mContext.startActivity(registerIntent);
    }


    /**
     * Show error label
     */
    @Override
    public void startRegisterShowErrorActivity() {
        // The slide transition after startActivity casts mContext to Activity, so this method
        // needs an Activity context.
        Intent registerErrorIntent;
        if (CommonUtils.isPontiacLandApp()) {
            registerErrorIntent = new Intent(mContext, RegisterShowErrorPontiacLandActivity.class);
        } else {
            registerErrorIntent = new Intent(mContext, RegisterShowErrorActivity.class);
        }

        mContext.startActivity(registerErrorIntent);
        ((Activity)mContext).overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
    }


    /**
     * Register success screen.
     */
    @Override
    public void startRegisterMessage() {
        // startActivity runs before the clean-up call, which is given
        // RegisterMessageActivity.class so that screen is the class excluded.
        Intent intent = new Intent(mContext, RegisterMessageActivity.class);
        mContext.startActivity(intent);
        ((Activity)mContext).overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
        BaseApplication.getInstance().destroyAllActivityExcludeClass(RegisterMessageActivity.class, false);
    }


    /**
     * Go to "In which condo do you live?" screen
     */
    @Override
    public void startWhereYouLive() {
        // The variant check is repeated for the clean-up call, so the class passed there always
        // matches the class just started.
        Intent intent;
        if (CommonUtils.isPontiacLandApp()) {
            intent = new Intent(mContext, WhereYouLivePontiacLandActivity.class);
        } else {
            intent = new Intent(mContext, WhereYouLiveActivity.class);
        }

        mContext.startActivity(intent);
        ((Activity)mContext).overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);

        if (CommonUtils.isPontiacLandApp()) {
            BaseApplication.getInstance().destroyAllActivityExcludeClass(WhereYouLivePontiacLandActivity.class,
                    false);
        } else {
            BaseApplication.getInstance().destroyAllActivityExcludeClass(WhereYouLiveActivity.class, false);
        }
    }


    /**
     * Start where you live activity
     * @param userModel UserModel
     */
    @Override
    public void startWhereYouLive(UserModel userModel) {
        // Same as the no-argument overload, except that the model is attached under the USER_MODEL
        // key. The target screen has to read it with that same key.
        Intent intent;
        if (CommonUtils.isPontiacLandApp()) {
            intent = new Intent(mContext, WhereYouLivePontiacLandActivity.class);
        } else {
            intent = new Intent(mContext, WhereYouLiveActivity.class);
        }

        intent.putExtra("USER_MODEL", userModel);
        mContext.startActivity(intent);
        ((Activity)mContext).overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);

        if (CommonUtils.isPontiacLandApp()) {
            BaseApplication.getInstance().destroyAllActivityExcludeClass(WhereYouLivePontiacLandActivity.class,
                    false);
        } else {
            BaseApplication.getInstance().destroyAllActivityExcludeClass(WhereYouLiveActivity.class, false);
        }
    }


    /**
     * Show "owner" message screen.
     * @param isFromLogin boolean
     */
    @Override
    public void startOwnerSuccess(boolean isFromLogin) {
        Intent intent = new Intent(mContext, OwnerMessageActivity.class);
        // IS_FROM_LOGIN is a plain boolean extra. The owner screen has one class for both
        // variants, unlike the tenant screen below.
        intent.putExtra("IS_FROM_LOGIN", isFromLogin);

        mContext.startActivity(intent);
        ((Activity)mContext).overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
        BaseApplication.getInstance().destroyAllActivityExcludeClass(OwnerMessageActivity.class, false);
    }


    /**
     * Show "tenant" message screen.
     * @param isFromLogin boolean
     */
    @Override
    public void startTenantSuccess(boolean isFromLogin) {
        // Mirrors startOwnerSuccess, but picks the tenant screen class by app variant and gives
        // the same class to the clean-up call.
        Intent intent;
        if (CommonUtils.isPontiacLandApp()) {
            intent = new Intent(mContext, TenantMessagePontiacLandActivity.class);
        } else {
            intent = new Intent(mContext, TenantMessageActivity.class);
        }

        intent.putExtra("IS_FROM_LOGIN", isFromLogin);

        mContext.startActivity(intent);
        ((Activity)mContext).overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
        if (CommonUtils.isPontiacLandApp()) {
            BaseApplication.getInstance().destroyAllActivityExcludeClass(TenantMessagePontiacLandActivity.class,
                    false);
        } else {
            BaseApplication.getInstance().destroyAllActivityExcludeClass(TenantMessageActivity.class, false);
        }
    }


    /**
     * Go to add unit/block screen
     *
     * @param userModel UserModel
     */
    @Override
    public void startAddBlock(UserModel userModel) {
        // No clean-up call here, so the current screen stays on the back stack beneath the add
        // unit screen.
        Intent intent = new Intent(mContext, AddUnitBlockActivity.class);
        intent.putExtra("USER_MODEL", userModel);

        mContext.startActivity(intent);
        ((Activity)mContext).overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
    }


    /**
     * Go to Get started screen
     * @param userModel UserModel
     */
    @Override
    public void startGetStarted(UserModel userModel) {
        // The model travels under USER_MODEL, with a slide transition and no clean-up of other
        // activities.
        Intent intent = new Intent(mContext, GetStartActivity.class);
        intent.putExtra("USER_MODEL", userModel);

        mContext.startActivity(intent);
        ((Activity)mContext).overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
    }


    /**
     * Navigate user to Login Welcome screen
     */
    @Override
    public void startLoginWelcome() {
        // LoginWelcomeMessageActivity.class is passed to the clean-up call after the screen is
        // started.
        Intent intent = new Intent(mContext, LoginWelcomeMessageActivity.class);
        mContext.startActivity(intent);
        ((Activity)mContext).overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
        BaseApplication.getInstance().destroyAllActivityExcludeClass(LoginWelcomeMessageActivity.class, false);
    }


    /**
     * Go to "I am a ..." select owner or tenant
     * @param userModel UserModel
     */
    @Override
    public void startSelectOwnerOrTenant(UserModel userModel) {
        // The model travels under USER_MODEL, and the current screen stays beneath the new one.
        Intent intent = new Intent(mContext, ChooseOwnerTenantActivity.class);
        intent.putExtra("USER_MODEL", userModel);

        mContext.startActivity(intent);
        ((Activity)mContext).overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
    }


    /**
     * Submit proof activity
     */
    @Override
    public void startSubmitProof(UserModel userModel) {
        // Same pattern as startSelectOwnerOrTenant: a USER_MODEL extra, a slide transition and no
        // clean-up.
        Intent intent = new Intent(mContext, SubmitProofActivity.class);
        intent.putExtra("USER_MODEL", userModel);

        mContext.startActivity(intent);
        ((Activity)mContext).overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
    }


    /**
     * Go to agreement screen
     * @param userModel UserModel
     */
    @Override
    public void startAgreement(UserModel userModel) {
        // The agreement screen is chosen by app variant, and the model travels under USER_MODEL in
        // both cases.
        Intent intent;
        if (CommonUtils.isPontiacLandApp()) {
            intent = new Intent(mContext, AgreementPontiacLandActivity.class);
        } else {
            intent = new Intent(mContext, AgreementActivity.class);
        }

        intent.putExtra("USER_MODEL", userModel);

        mContext.startActivity(intent);
        ((Activity)mContext).overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
    }


    /**
     * Go to thank you screen
     * @param userModel UserModel
     */
    @Override
    public void startThankYou(UserModel userModel) {
        // ThankYouActivity.class is passed to destroyAllActivityExcludeClass after that screen is
        // started.
        Intent intent = new Intent(mContext, ThankYouActivity.class);
        intent.putExtra("USER_MODEL", userModel);
        mContext.startActivity(intent);
        ((Activity)mContext).overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
        BaseApplication.getInstance().destroyAllActivityExcludeClass(ThankYouActivity.class, false);
    }


    /**
     * Request logout from server
     * @param shouldCallServer boolean
     */
    @Override
    public void callLogout(boolean shouldCallServer) {
        // With shouldCallServer true, local logout and the login screen wait for the server's
        // answer; an error carrying data goes to handleRestfulError and local logout is skipped.
        // With false, the server call is fired with an empty callback, and local logout happens
        // immediately whatever the server later answers.
        if (shouldCallServer) {
            userApis.userLogOut((successModel, errorModelResponseModel) -> {
                // A null error and an error without data both count as success here.
                if (errorModelResponseModel == null || errorModelResponseModel.getData() == null) {
                    processStartLogin();
                } else {
                    handleRestfulError(errorModelResponseModel.getData());
                }
            });
        } else {
            userApis.userLogOut((successModel, errorModelResponseModel) -> {});
            processStartLogin();
        }
    }

    /**
     * userApis.logOutLocal runs before startLogin, so the login screen is opened only after the
     * local step has finished.
     */
    private void processStartLogin() {
        // Uses logOutLocal, while callLogoutOnWhereYouLive uses logOutLocalWhereYouLive instead.
        userApis.logOutLocal();
        startLogin();
    }


    /**
     * Log out and go to login screen.
     */
    @Override
    public void callLogoutOnWhereYouLive() {
        // Always calls the server. Success, and the error cases checked below, run
        // logOutLocalWhereYouLive and then open the login screen.
        userApis.userLogOut((successModel, errorModelResponseModel) -> {
            if (errorModelResponseModel != null) {
                BaseModel data = errorModelResponseModel.getData();
                // Code 1118, or an error without data, is handled like a successful logout. Other
                // errors show the server's message if there is one, and otherwise do nothing.
                if (data == null || Constants.ErrorCode.WAITING_APPROVE == data.getCode()) {
                    userApis.logOutLocalWhereYouLive();
                    startLogin();
                } else if (!TextUtils.isEmpty(data.getMessage())){
                    DialogUtils.showCustomAlertYes(mContext,
                                                   mContext.getString(R.string.dialog_title),
                                                   data.getMessage());
                }
            } else {
                userApis.logOutLocalWhereYouLive();
                startLogin();
            }
        });
    }


    /**
     * Navigate to change password screen
     */
    @Override
    public void startChangePassword() {
        // Opens a single screen class for both variants, with a slide transition and no clean-up.
        Intent intent = new Intent(mContext, ChangePassWordV3Activity.class);
        mContext.startActivity(intent);
        ((Activity)mContext).overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
    }


    /**
     * Navigate to Changes The Condo Details Screen
     */
    @Override
    public void startListCard() {
        // Same pattern as startChangePassword: a fixed class, a slide transition and the back
        // stack left intact.
        Intent intent = new Intent(mContext, ChangesCardActivity.class);
        mContext.startActivity(intent);
        ((Activity)mContext).overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
    }


    /**
     * Render screen Setting Notifications screen
     */
    @Override
    public void startSettingNotifications() {
        // Same pattern again: a fixed class, a slide transition and no extras.
        Intent intent = new Intent(mContext, SettingNotificationsActivity.class);
        mContext.startActivity(intent);
        ((Activity)mContext).overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
    }


    /**
     * Navigate to home screen
     */
    @Override
    public void startHome() {
        // HomeV3Activity.class is passed to the clean-up call after home is started with the slide
        // transition.
        Intent intent = new Intent(mContext, HomeV3Activity.class);
        mContext.startActivity(intent);
        ((Activity)mContext).overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
        BaseApplication.getInstance().destroyAllActivityExcludeClass(HomeV3Activity.class, false);
    }


    /**
     * Navigate to login screen
     */
    @Override
    public void startLogin() {
        // A WhereYouLive screen of either variant is finished first, so it is not left behind the
        // login screen. Any other context is not finished here.
        if (mContext instanceof WhereYouLiveActivity) {
            ((WhereYouLiveActivity)mContext).finish();
        }

        if (mContext instanceof WhereYouLivePontiacLandActivity) {
            ((WhereYouLivePontiacLandActivity)mContext).finish();
        }

        Intent intent;
        if (CommonUtils.isPontiacLandApp()) {
            intent = new Intent(mContext, LoginPontiacLandActivity.class);
        } else {
            intent = new Intent(mContext, LoginV3Activity.class);
        }

        // NEW_TASK allows starting from a non-Activity context, and CLEAR_TOP removes activities
        // above an existing login instance in its task. No transition cast follows, so this method
        // does not need an Activity context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                                Intent.FLAG_ACTIVITY_CLEAR_TOP);
        mContext.startActivity(intent);
    }


    /**
     * Navigate to begin screen
     */
    @Override
    public void startBegin() {
        Intent intent = new Intent(mContext, BeginActivity.class);
        // setFlags replaces any existing flags instead of adding to them. NEW_TASK permits a
        // non-Activity context, and no transition cast is made here.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
        // BeginActivity.class is passed to the clean-up call after the begin screen is started.
        BaseApplication.getInstance().destroyAllActivityExcludeClass(BeginActivity.class, false);
    }


    /**
     * Navigate to forgot password screen
     */
    @Override
    public void startForgotPassword() {
        // The forgot-password screen is chosen by app variant, with a slide transition and no
        // clean-up.
        Intent intent;
        if (CommonUtils.isPontiacLandApp()) {
            intent = new Intent(mContext, ForgotPasswordPontiacLandActivity.class);
        } else {
            intent = new Intent(mContext, MainForgotPasswordV3Activity.class);
        }

        mContext.startActivity(intent);
        ((Activity)mContext).overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
    }


    /**
     * Navigate to forgot password success screen
     */
    @Override
    public void startForgotPasswordSuccess() {
        // The success screen is chosen by app variant in the same way, and the back stack is left
        // intact.
        Intent intent;
        if (CommonUtils.isPontiacLandApp()) {
            intent = new Intent(mContext, ForgotPasswordSuccessPontiacLandActivity.class);
        } else {
            intent = new Intent(mContext, ForgotPasswordSuccessActivity.class);
        }

        mContext.startActivity(intent);
        ((Activity)mContext).overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
    }


    /**
     * Navigate to confirm pin code screen
     */
    @Override
    public void startPinCode(UserModel userModel) {
        // The PIN screen is chosen by app variant, and the given model is passed under USER_MODEL.
        Intent intent;
        if (CommonUtils.isPontiacLandApp()) {
            intent = new Intent(mContext, VerifyPinCodePontiacLandActivity.class);
        } else {
            intent = new Intent(mContext, VerifyPinCodeActivity.class);
        }

        intent.putExtra("USER_MODEL", userModel);
        mContext.startActivity(intent);
        ((Activity)mContext).overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
    }

    /**
     * Start the not registered term of service screen
     */
    @Override
    public void startFirstUpdateProfileActivity(String condoId, String tenantId) {
        // Delegates to the Kotlin companion start of NotRegisterTermOfServiceActivity with the
        // condo and tenant IDs unchanged. No transition or clean-up is applied here.
        NotRegisterTermOfServiceActivity.Companion.start(mContext, condoId, tenantId);
    }
}
