/*
 * Declares the contract for accounts. It defines integer codes for each server call and its
 * outcome, and calls for login, registration, PIN confirmation, password reset and change, profile
 * and avatar updates, and condo unit changes. It also declares starters for each onboarding and
 * account screen. Boolean check methods sit beside the calls whose input they take: register,
 * login, forgot password, change password, unit and block, and condo unit. Several starters take a
 * UserModel named register, which passes the same sign-up data from screen to screen.
 */
package com.talvevan.controller.inf;

import com.talvevan.entities.models.UserLoginPostModel;
import com.talvevan.entities.models.UserModel;

import java.io.File;
import java.util.HashMap;

public interface IUserController extends IMyBaseController {

    /**
     * 0 marks no connection; from 1 to 54, each request code is followed by its success code and
     * then its fail code.
     */
    int NO_INTERNET = 0;
    int USER_LOGIN = 1;
    int USER_LOGIN_SUCCESS = 2;
    int USER_LOGIN_FAIL = 3;
    int FOR_GOT_PASSWORD = 4;
    int FOR_GOT_PASSWORD_SUCCESS = 5;
    int FOR_GOT_PASSWORD_FAIL = 6;
    int USER_REGISTER = 7;
    int USER_REGISTER_SUCCESS = 8;
    int USER_REGISTER_FAIL = 9;
    int RESEND_CODE = 10;
    int RESEND_CODE_SUCCESS = 11;
    int RESEND_CODE_FAIL = 12;
    int CONFIRM_CODE = 13;
    int CONFIRM_CODE_SUCCESS = 14;
    int CONFIRM_CODE_FAIL = 15;
    int GET_USER_BY_ID = 16;
    int GET_USER_BY_ID_SUCCESS = 17;
    int GET_USER_BY_ID_FAIL = 18;
    int UPLOAD_AVATAR = 19;
    int UPLOAD_AVATAR_SUCCESS = 20;
    int UPLOAD_AVATAR_FAIL = 21;
    int EDIT_USER = 22;
    int EDIT_USER_SUCCESS = 23;
    int EDIT_USER_FAIL = 24;
    int USER_GET_PROFILE = 25;
    int USER_GET_PROFILE_SUCCESS = 26;
    int USER_GET_PROFILE_FAIL = 27;
    int USER_CHANGE_PASS = 28;
    int USER_CHANGE_PASS_SUCCESS = 29;
    int USER_CHANGE_PASS_FAIL = 30;
    int USER_VERIFY_UNIT_BLOCK = 31;
    int USER_VERIFY_UNIT_BLOCK_SUCCESS = 32;
    int USER_VERIFY_UNIT_BLOCK_FAIL = 33;
    int USER_UPDATE_CONDO_UNIT = 34;
    int USER_UPDATE_CONDO_UNIT_SUCCESS = 35;
    int USER_UPDATE_CONDO_UNIT_FAIL = 36;
    int USER_CHANGE_CONDO_UNIT = 37;
    int USER_CHANGE_CONDO_UNIT_SUCCESS = 38;
    int USER_CHANGE_CONDO_UNIT_FAIL = 39;
    int USER_UPDATE_PROFILE = 40;
    int USER_UPDATE_PROFILE_SUCCESS = 41;
    int USER_UPDATE_PROFILE_FAIL = 42;
    int RESEND_PIN = 43;
    int RESEND_PIN_SUCCESS = 44;
    int RESEND_PIN_FAIL = 45;
	int GET_LIST_CONDO_NAME = 46;
	int GET_LIST_CONDO_NAME_SUCCESS = 47;
	int GET_LIST_CONDO_NAME_FAIL = 48;
	int VERIFY_CONDO_NAME = 49;
	int VERIFY_CONDO_NAME_SUCCESS = 50;
	int VERIFY_CONDO_NAME_FAIL = 51;
	int GET_AVATAR_DEFAULT = 52;
	int GET_AVATAR_DEFAULT_SUCCESS = 53;
	int GET_AVATAR_DEFAULT_FAIL = 54;

    @Override
    void initApis();

    /**
     * callLogout takes an isPost flag, while callLogoutOnWhereYouLive takes none.
     */
    void callLogout(boolean isPost);

    void callLogoutOnWhereYouLive();

    void userLogin(UserLoginPostModel loginPost);

	void startListCard();

	void startLoginWelcome();

	void startBegin();

	void startRegisterShowErrorActivity();

	void startLogin();

	void startRegisterMessage();

	void startRegister();

	void startForgotPassword();

	void startForgotPasswordSuccess();

	void startPinCode(UserModel register);

	/**
	 * One of two overloads: this one takes no argument, the later one takes a UserModel with the
	 * user's details.
	 */
	void startWhereYouLive();

	/**
	 * The owner and tenant success starters both take an isFromLogin flag.
	 */
	void startOwnerSuccess(boolean isFromLogin);

	void startTenantSuccess(boolean isFromLogin);

	/**
	 * startAddBlock, startAgreement and startSelectOwnerOrTenant each take the UserModel being
	 * built up during sign-up.
	 */
	void startAddBlock(UserModel item);

	void startAgreement(UserModel register);

	void startSelectOwnerOrTenant(UserModel register);

    /**
     * Check constraint for register screen
     * @param register
     * @return
     */
    boolean checkConstraintRegister(UserModel register);

    /**
     *
     * @param register
     *            UserModel
     */
    void userRegister(UserModel register);

    /**
     * The forgot-password check and the call both take only the email string, so the check can run
     * on the same value before the call.
     */
    boolean checkConstraintForgotPassword(String email);

    void userForgotPassword(String email);

    /**
     * Confirm the PIN code
     * @param item
     */
    void confirmCode(UserModel item);

    /**
     * email and method are both Strings, so their order is not checked by the compiler.
     */
    void resendCode(String email, String method);

    /**
     * startGetStarted, startSubmitProof and startThankYou also take the UserModel.
     */
    void startGetStarted(UserModel register);

    void startSettingNotifications();

    void startSubmitProof(UserModel item);

	void startThankYou(UserModel item);

	/**
	 * Start where you live activity
	 */
	void startWhereYouLive(UserModel userInfo);

	void startHome();

	void startChangePassword();

	/**
	 * The check takes all three strings, but userChangePass has no parameter for the confirmation,
	 * so only the check sees it.
	 */
	boolean checkRequireFieldConstraintChangePassword(String oldPassword, String newPassword, String confirmPassword);

	/**
	 * User get profile
	 */
	void getProfile();

	/**
	 * User change password
	 * @param oldPassword
	 * @param newPassword
	 */
	void userChangePass(String oldPassword, String newPassword);

	/**
	 * Check constraint Login
	 * @param loginPostUser
	 * @return
	 */
	boolean checkConstraintLogin(UserLoginPostModel loginPostUser);

	/**
	 * check constraint for registerShowError
	 * @param registers
	 * @return
	 */
	boolean checkConstraintAddUnitBlock(UserModel registers);

	/**
	 * Verify User And Unit & Block
	 * @param item
	 */
	void verifyUnitBlock(UserModel item);

	/**
	 * upload profile pic
	 * @param file
	 */
	void uploadProfilePic(File file);

	/**
	 * update Condo Unit
	 * @param updateCondoUnitModel
	 */
    void updateCondoUnit(UserModel updateCondoUnitModel);

	/**
	 * changeCondoUnit
	 */
	void changeCondoUnit();

	/**
	 * update Profile
	 * @param userModel
	 */
	void updateProfile(UserModel userModel);

	/**
	 * Takes the same UserModel type as updateCondoUnit, so one model can be checked and then sent.
	 */
	boolean checkConstraintUpdateCondoUnit(UserModel item);

	/**
	 * Resend Pin
	 * @param item
	 */

	void resendPin(UserModel item);

	/**
	 * Takes first and last name as separate strings instead of a UserModel.
	 */
	void startFirstUpdateProfileActivity(String firstName, String lastName);

    /**
	 * Verify condo name
	 */
	void verifyCondoName(HashMap p);

	/**
	 * Get Avatar Default
	 */
	void getListAvatarDefault();
}
