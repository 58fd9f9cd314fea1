/*
 * Runs the change-password screen, where the user enters the old password, a new one and its
 * confirmation. Each edit re-checks that all three fields are filled and enables the submit button
 * only then. On submit, the fields are checked for format and for a matching confirmation before
 * the presenter is asked to send the request. The presenter reports back through the View
 * callbacks. On success the returned credentials and token are stored and the user is routed
 * onward. On failure an error is shown.
 */
package com.talvevan.view.authentication.changepassword

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View

import com.talvevan.R
import com.talvevan.base.AppBaseActivity
import com.talvevan.constant.AppConfig
import com.talvevan.dialogs.NewDialogErrorWithTopImage
import com.talvevan.entities.models.ChangePasswordRequestModel
import com.talvevan.entities.models.TokenModel
import com.talvevan.extensions.startActivityWithSlideAnim
import com.talvevan.utilitiy.CommonUtils
import com.talvevan.utilitiy.KeyboardUtils
import com.talvevan.view.authentication.login.v3.LoginV3Activity
import com.talvevan.view.authentication.thanks.ThankYouV3Activity
import com.talvevan.view.homepage.v3.HomeV3Activity
import kotlinx.android.synthetic.main.activity_change_pass_wordv3.*

class ChangePassWordV3Activity : AppBaseActivity<ChangePasswordContact.Presenter>(), ChangePasswordContact.View, TextWatcher  {


    // Created together with the activity, with this activity as its view, so results arrive in
    // onChangePasswordSuccess or onChangePasswordFailed.
    override var mPresenter: ChangePasswordContact.Presenter = ChangePasswordPresenter(this)

    // Only the trimmed old and new values are sent; the confirmation field stays local. The values
    // are still plain text here, because Interactor overwrites them with their encrypted form.
    private fun getChangePasswordRequestModel(): ChangePasswordRequestModel {
        val req = ChangePasswordRequestModel()
        req.oldPass = changePassWord_oldPassword.text.toString().trim()
        req.newPass = changePassWord_newPassword.text.toString().trim()
        req.encrypted = true
        return req
    }

    // Only checks that no field is blank; password format and matching are left to
    // checkRequireFields at submit time.
    private fun isFormOk(): Boolean {

        return !changePassWord_oldPassword.text.isNullOrBlank()
                && !changePassWord_newPassword.text.isNullOrBlank()
                && !changePassWord_confirmNewPassword.text.isNullOrBlank()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_change_pass_wordv3)
        iniListener()
    }

    private fun iniListener() {
        forgotPassword_back.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                onBackPressed()
            }
        })
        // The request is built before validation, but if checkRequireFields fails nothing is sent
        // and no loading view appears.
        changePassWord_next.setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                val req = getChangePasswordRequestModel()
                if (checkRequireFields()) {
                    showLoadingView()
                    mPresenter.changePassword(req)
                }
            }
        })

        // The activity watches all three fields, so any edit re-evaluates whether the submit
        // button is enabled.
        changePassWord_oldPassword.addTextChangedListener(this)
        changePassWord_newPassword.addTextChangedListener(this)
        changePassWord_confirmNewPassword.addTextChangedListener(this)
        // Hide the submit button while the soft keyboard is shown
        KeyboardUtils.addKeyboardToggleListener(this, object : KeyboardUtils.SoftKeyboardToggleListener {
            override fun onToggleSoftKeyboard(isVisible: Boolean) {
                changePassWord_next.visibility = if (isVisible) View.GONE else View.VISIBLE
            }

        })
    }

    // Returns true only when all three trimmed values pass CommonUtils.isValidPassword and the new
    // and confirm values are equal after trimming, so "abc123 " matches "abc123". Any failing case
    // shows the same dialog and returns false.
    fun checkRequireFields(): Boolean {
        val passWordMatch = changePassWord_newPassword.text.toString().trim().equals(
                changePassWord_confirmNewPassword.text.toString().trim()
        )
        val isPass1 = CommonUtils.isValidPassword(changePassWord_oldPassword.text.toString().trim())
        val isPass2 = CommonUtils.isValidPassword(changePassWord_newPassword.text.toString().trim())
        val isPass3 = CommonUtils.isValidPassword(changePassWord_confirmNewPassword.text.toString().trim())

        if (!isPass1 || !isPass2 || !isPass3 || !passWordMatch
        ) {
            val title = getString(R.string.dialog_title_oops)
            val descriptions = "the passwords you have entered does not match\n\nyour password must be at least 6 digits long containing at least 1 alphabet and 1 number"
            val txtButton = getString(R.string.btn_ok)
            NewDialogErrorWithTopImage
                    .show(
                            R.drawable.iv_oops_change_password
                            , title
                            , descriptions
                            , txtButton
                            , supportFragmentManager)
            return false
        }

        return true
    }

    // Credentials, the change-password flag and the token are stored before navigating, so they
    // are already set when the next screen starts. Users waiting for approval go to the thank-you
    // screen and all others go home. finish() keeps this screen off the back stack.
    override fun onChangePasswordSuccess(response: TokenModel) {
        hideLoadingView()
        AppConfig.getInstance().setCredentials(response, true)
        CommonUtils.setChangePassword(true)
        CommonUtils.setToken(response.token)
        if (response.user.isWaitingApprove) {
            ThankYouV3Activity.start(this, response.user)
            finish()
        } else {
            startActivityWithSlideAnim(HomeV3Activity::class.java)
            finish()
        }
    }

    // Hides the loading view on failure too, so the screen is not left blocked.
    override fun onChangePasswordFailed(errorCode: Int, msg: String) {
        hideLoadingView()
        showError(errorCode, msg)
    }

    // Sends the user to login and closes this screen.
    override fun onLogoutSuccess() {
        hideLoadingView()
        startActivity(Intent(this, LoginV3Activity::class.java))
        finish()
    }

    private fun checkCanSubmitForm(){
        changePassWord_next.isEnabled = isFormOk()
    }

    // Re-evaluates the submit button after every edit to any watched field.
    override fun afterTextChanged(s: Editable?) {
        generateDataSampleForDev()
        checkCanSubmitForm()
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    private fun generateDataSampleForDev() {
    }

}
