/*
 * Turns request errors into dialogs for a screen and reacts to the user's answer. Implementers
 * supply the context and fragment manager. showError picks a dedicated dialog for each known error
 * code; any other code gets a generic OK alert. Confirming that alert finishes the activity,
 * returns to login or opens the store, depending on the code. The interface also handles the
 * two-button dialog callback.
 */
package com.talvevan.base

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Parcel
import android.support.v4.app.FragmentActivity
import android.support.v4.app.FragmentManager

import com.talvevan.base.service.AppHttpCode
import com.talvevan.constant.Constants
import com.talvevan.dialogs.NewTwoHorizontalButtonDialogWithTopImage
import com.talvevan.utilitiy.CommonUtils
import com.talvevan.utilitiy.DialogUtils
import com.talvevan.view.authentication.login.v3.LoginV3Activity
import com.talvevan.view.fragment.CustomDialogFragment
import com.fenrotor.activities.BaseApplication

interface AppView : NewTwoHorizontalButtonDialogWithTopImage.OnButtonClick {

    /**
     * Nullable; onResourceNotFound does nothing when it is null.
     */
    fun getCurrentContext(): Context?

    fun getCurrentFm(): FragmentManager

    /**
     * Only an Activity context is finished; any other context, or null, leaves the screen open.
     */
    fun onResourceNotFound() {
        getCurrentContext()?.let {
            if (it is Activity) {
                (it as Activity?)!!.finish()
            }
        }
    }

    /**
     * Only the right button of the condo-not-registered dialog acts, and the context must be a
     * FragmentActivity or the cast fails.
     */
    override fun onTwoHorizontalButtonClick(dialogId: Int, isLeftButton: Boolean) {
        if (dialogId == Constants.DialogId.CONDO_NOT_REGISTERED_DIALOG && !isLeftButton) {
            DialogUtils.showConfirmEmailManagementDialog(getCurrentContext() as FragmentActivity, "admin@mail.example")
        }
    }

    fun showError(errorCode: Int, msg: String, title: String? = null) {
        // The two network branches show fixed dialogs without msg; the other dedicated dialogs are
        // passed msg, and title is used only by the fallback alert.
        when (errorCode) {
            AppHttpCode.NO_INTERNET_CONNECTION -> {
                DialogUtils.showNoInternetDialogV3(getCurrentContext(), getCurrentFm())
            }
            AppHttpCode.SERVICE_UNAVAILABLE, AppHttpCode.TIMEOUT -> {
                DialogUtils.showInternetIssueDialogV3(getCurrentContext(), getCurrentFm())
            }
            Constants.ErrorCode.INVALID_EMAIL_FORMAT -> {
                DialogUtils.showEmailWrongFormatDialogV3(getCurrentContext(), getCurrentFm(), msg)
            }
            Constants.ErrorCode.INVALID_PHONE_NUMBER -> {
                DialogUtils.showPhoneNumberWrongFormatDialogV3(getCurrentContext(), getCurrentFm(), msg)
            }
            Constants.ErrorCode.EMAIL_IS_USED -> {
                DialogUtils.showEmailAlreadyRegisteredDialogV3(getCurrentContext(), getCurrentFm(), msg)
            }
            Constants.ErrorCode.INVALID_PASSWORD -> {
                DialogUtils.showPasswordRuleInvalidDialogV3(getCurrentContext(), getCurrentFm(), msg)
            }
            Constants.ErrorCode.PASSWORD_USED_BEFORE -> {
                DialogUtils.showErrorPasswordUsedBeforeDialogV3(getCurrentContext(), getCurrentFm(), msg)
            }
            Constants.ErrorCode.EMAIL_AND_MOBILE_PHONE_COMBINATION_NOT_FOUND -> {
                DialogUtils.showEmailAndMobilePhoneCombinationNotFoundDialogV3(getCurrentContext(), getCurrentFm(), msg)
            }
            Constants.ErrorCode.ACCOUNT_NOT_FOUND -> {
                    DialogUtils.showAccountNotFoundDialogV3(getCurrentContext(), getCurrentFm(), msg)
            }
            Constants.ErrorCode.WRONG_PASSWORD -> {
                DialogUtils.showWrongPasswordDialogV3(getCurrentContext(), getCurrentFm(), msg)
            }
            Constants.ErrorCode.BLOCK_UNIT_NOT_FOUND -> {
                DialogUtils.showBlockOrUnitNotFoundDialogV3(getCurrentContext(), getCurrentFm(), msg)
            }
            Constants.ErrorCode.CONDO_NOT_REGISTERED -> {
                DialogUtils.showCondoNotRegisteredError(getCurrentContext(), getCurrentFm(), msg)
            }
            Constants.ErrorCode.INVALID_VERIFY_PHONE_CODE -> {
                DialogUtils.showOtpWrongDialogV3(getCurrentContext(), getCurrentFm(), msg)
            }
            Constants.ErrorCode.VERIFY_PHONE_CODE_EXPIRE -> {
                DialogUtils.showOtpTimeOutDialogV3(getCurrentContext(), getCurrentFm(), msg)
            }
            Constants.ErrorCode.LIMIT_QUOTA -> {
                DialogUtils.showOutOfTriesCountOtpDialogV3(getCurrentContext(), getCurrentFm(), msg)
            }
            Constants.ErrorCode.WRONG_USER_NAME_OR_PASSWORD -> {
                DialogUtils.showWrongUserNameOrPasswordDialogV3(getCurrentContext(), getCurrentFm(), msg)
            }
            else -> {
                // Codes without a dedicated dialog land here, and any follow-up waits for the OK
                // button.
                DialogUtils.showCustomAlertOk(getCurrentFm(), title, msg, object : CustomDialogFragment.ConfirmOrCancelDialogListener {
                    override fun onOkButtonPressed() {
                        // Follow-up action once the alert is confirmed
                        when (errorCode) {
                            Constants.ErrorCode.RESOURCE_NOT_FOUND -> {
                                onResourceNotFound()
                            }
                            // All six authentication failures end the same way, by sending the
                            // user back to login.
                            Constants.ErrorCode.NOT_AUTHORIZED_CODE, Constants.ErrorCode.WAITING_APPROVE, Constants.ErrorCode.TOKEN_NOT_FOUND, Constants.ErrorCode.INVALID_AUTHORIZATION_HEADER, Constants.ErrorCode.INVALID_TOKEN, Constants.ErrorCode.TOKEN_EXPIRE -> {
                                onInvalidAuth()
                            }
                            Constants.ErrorCode.FORCE_UPDATE -> {
                                onForceUpdate()
                            }
                        }
                    }

                    // Cancelling only dismisses the alert, with no follow-up for any code.
                    override fun onCancelButtonPressed() {
                    }

                    // Parcelable methods of the listener; nothing is written, so no listener state
                    // goes into a parcel.
                    override fun describeContents(): Int = 0

                    override fun writeToParcel(parcel: Parcel, flags: Int) {
                    }
                })
            }
        }
    }

    /**
     * Starts the login activity first, then asks the application to destroy all of its activities.
     */
    fun startLogin() {
        val intent = Intent(getCurrentContext(), LoginV3Activity::class.java)
        getCurrentContext()?.startActivity(intent)
        BaseApplication.getInstance().destroyAllActivity()
    }

    /**
     * Reached only from the fallback alert's OK button for FORCE_UPDATE, passing the current
     * context to CommonUtils.startMarket.
     */
    private fun onForceUpdate(): Unit {
        CommonUtils.startMarket(getCurrentContext())
    }

    /**
     * Reached from the fallback alert's OK button for any of the authentication error codes.
     */
    private fun onInvalidAuth(): Unit {
        startLogin()
    }

}
