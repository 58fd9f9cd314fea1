package com.talvevan.base

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Parcel
import android.support.v4.app.FragmentActivity
import android.support.v4.app.FragmentManager

import com.talvevan.dialogs.NewTwoHorizontalButtonDialogWithTopImage
import com.talvevan.utilitiy.CommonUtils
import com.talvevan.utilitiy.DialogUtils
import com.talvevan.view.authentication.login.v3.LoginV3Activity
import com.talvevan.view.fragment.CustomDialogFragment
import com.fenrotor.activities.BaseApplication

/**
 * Default error handling for screens; implementers supply only the context and the fragment
 * manager.
 */
interface AppView : NewTwoHorizontalButtonDialogWithTopImage.OnButtonClick {

    fun getCurrentContext(): Context?

    fun getCurrentFm(): FragmentManager

    /**
     * Finishes only when the context is an Activity; does nothing for a null or other context.
     */
    fun onResourceNotFound() {
        getCurrentContext()?.let {
            if (it is Activity) {
                (it as Activity?)!!.finish()
            }
        }
    }

    override fun onTwoHorizontalButtonClick(dialogId: Int, isLeftButton: Boolean) {
        // Only the right button of dialog 0 opens the email dialog.
        if (dialogId == 0 && !isLeftButton) {
            DialogUtils.showConfirmEmailManagementDialog(getCurrentContext() as FragmentActivity, "admin@mail.example")
        }
    }

    /**
     * -2 matches the no-internet code sent by AppBasePresenter. Known codes get a dedicated
     * dialog, and any other code gets a generic alert.
     */
    fun showError(errorCode: Int, msg: String, title: String? = null) {
        when (errorCode) {
            -2 -> {
                DialogUtils.showNoInternetDialogV3(getCurrentContext(), getCurrentFm())
            }
            // HTTP 503 Service Unavailable and 408 Request Timeout.
            503, 408 -> {
                DialogUtils.showInternetIssueDialogV3(getCurrentContext(), getCurrentFm())
            }
            1006 -> {
                DialogUtils.showEmailWrongFormatDialogV3(getCurrentContext(), getCurrentFm(), msg)
            }
            1013 -> {
                DialogUtils.showPhoneNumberWrongFormatDialogV3(getCurrentContext(), getCurrentFm(), msg)
            }
            1008 -> {
                DialogUtils.showEmailAlreadyRegisteredDialogV3(getCurrentContext(), getCurrentFm(), msg)
            }
            1007 -> {
                DialogUtils.showPasswordRuleInvalidDialogV3(getCurrentContext(), getCurrentFm(), msg)
            }
            1012 -> {
                DialogUtils.showErrorPasswordUsedBeforeDialogV3(getCurrentContext(), getCurrentFm(), msg)
            }
            1514 -> {
                DialogUtils.showEmailAndMobilePhoneCombinationNotFoundDialogV3(getCurrentContext(), getCurrentFm(), msg)
            }
            1104 -> {
                    DialogUtils.showAccountNotFoundDialogV3(getCurrentContext(), getCurrentFm(), msg)
            }
            1121 -> {
                DialogUtils.showWrongPasswordDialogV3(getCurrentContext(), getCurrentFm(), msg)
            }
            1014 -> {
                DialogUtils.showBlockOrUnitNotFoundDialogV3(getCurrentContext(), getCurrentFm(), msg)
            }
            1017 -> {
                DialogUtils.showCondoNotRegisteredError(getCurrentContext(), getCurrentFm(), msg)
            }
            1114 -> {
                DialogUtils.showOtpWrongDialogV3(getCurrentContext(), getCurrentFm(), msg)
            }
            1115 -> {
                DialogUtils.showOtpTimeOutDialogV3(getCurrentContext(), getCurrentFm(), msg)
            }
            1116 -> {
                DialogUtils.showOutOfTriesCountOtpDialogV3(getCurrentContext(), getCurrentFm(), msg)
            }
            1105 -> {
                DialogUtils.showWrongUserNameOrPasswordDialogV3(getCurrentContext(), getCurrentFm(), msg)
            }
            else -> {
                DialogUtils.showCustomAlertOk(getCurrentFm(), title, msg, object : CustomDialogFragment.ConfirmOrCancelDialogListener {
                    override fun onOkButtonPressed() {
                        // Follow-up action once the alert is confirmed
                        when (errorCode) {
                            1002 -> {
                                onResourceNotFound()
                            }
                            1100, 1118, 1102, 1103, 1106, 1107 -> {
                                onInvalidAuth()
                            }
                            1206 -> {
                                onForceUpdate()
                            }
                        }
                    }

                    override fun onCancelButtonPressed() {
                    }

                    // The listener type is Parcelable; nothing is written to the parcel.
                    override fun describeContents(): Int = 0

                    override fun writeToParcel(parcel: Parcel, flags: Int) {
                    }
                })
            }
        }
    }

    fun startLogin() {
        val intent = Intent(getCurrentContext(), LoginV3Activity::class.java)
        getCurrentContext()?.startActivity(intent)
        // The login activity is started first, then all tracked activities are destroyed.
        BaseApplication.getInstance().destroyAllActivity()
    }

    private fun onForceUpdate(): Unit {
        CommonUtils.startMarket(getCurrentContext())
    }

    /**
     * Reached for the auth error codes 1100, 1102, 1103, 1106, 1107 and 1118.
     */
    private fun onInvalidAuth(): Unit {
        startLogin()
    }

}
