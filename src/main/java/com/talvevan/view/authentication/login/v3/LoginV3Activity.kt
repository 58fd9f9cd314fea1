/*
 * Runs the login screen. Both fields feed a TextWatcher that enables or disables submit, and
 * submit builds a UserLoginPostModel, validates it and hands it to the presenter, whose callbacks
 * route the user by account flags. A launch intent carrying the welcome push code skips the form
 * and fetches the profile, going home on success. Loading is shown before each request and every
 * callback path hides it, so any new outcome must also call hideLoadingView.
 */
package com.talvevan.view.authentication.login.v3

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView
import com.google.gson.Gson
import com.talvevan.R
import com.talvevan.base.AppBaseActivity
import com.talvevan.constant.AppConfig
import com.talvevan.constant.Constants
import com.talvevan.entities.models.TokenModel
import com.talvevan.entities.models.UserLoginPostModel
import com.talvevan.entities.models.UserModel
import com.talvevan.extensions.startActivityWithSlideAnim
import com.talvevan.utilitiy.CommonUtils
import com.talvevan.utilitiy.DialogUtils
import com.talvevan.utilitiy.TalveVanTextUtils
import com.talvevan.view.authentication.changepassword.ChangePassWordV3Activity
import com.talvevan.view.authentication.forgotpassword.MainForgotPasswordV3Activity
import com.talvevan.view.authentication.terms_of_service.TermsOfServiceV3Activity
import com.talvevan.view.authentication.thanks.ThankYouV3Activity
import com.talvevan.view.authentication.update_info.UpdateInfoAfterRegisterActivity
import com.talvevan.view.customview.EditTextWithTwoHintV2
import com.talvevan.view.customview.smarttextview.textview.SmartTextView
import com.talvevan.view.customview.smarttextview.textview.StateTextView
import com.talvevan.view.homepage.v3.HomeV3Activity
import com.talvevan.view.usefulcontact.main.MainUsefulContactActivity
import com.talvevan.view.user.profile.FirstUpdateProfileActivity
import com.orhanobut.logger.Logger
import java.io.IOException
import pl.droidsonroids.gif.GifDrawable
import pl.droidsonroids.gif.GifImageView

class LoginV3Activity : AppBaseActivity<IUserLoginV3Contract.IPresenter>(),
        IUserLoginV3Contract.IView,
        TextWatcher {

    /**
     * Built with this activity as its view, so presenter results arrive at the IView overrides
     * below.
     */
    override var mPresenter: IUserLoginV3Contract.IPresenter = UserLoginPresenter(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login_v3)

        findViewById<TextView>(R.id.loginV3_appVersion).text = TalveVanTextUtils.getInstance()
                .getTextVersionApp(this)

        initListener()
        // Runs once before any typing, so the submit button state matches the fields as first
        // shown.
        checkCanSubmitForm()

        checkDataFromPush()
    }

    private fun checkDataFromPush() {
        val data = intent.extras

        data?.let {
            Logger.e(Gson().toJson(data))
            // The payload comes either as a serialized map under "data" with a string type, or as
            // a flat string extra "type". Both are parsed to Int and compared with the welcome
            // code, and any other value leaves the form as it is.
            val push = data.getSerializable("data") as? Map<*, *>
            val type = if (push == null) data.getString("type")?.toInt()
                    else (push["type"] as String?)?.toInt()

            if (type == Constants.NotificationCode.WELCOME_CONDO_CODE) {
                showLoadingView()
                mPresenter.getUserProfile()
            }
        }
    }

    override fun onResume() {
        super.onResume()

        // Runs on every resume: it reloads the handwriting GIF from resources as the view
        // background and only logs an IOException.
        initIconHandwriting()
    }

    private fun initIconHandwriting() {
        try {
            val gifFromResource = GifDrawable(resources, R.drawable.handwriting)
            val animationImageMain = findViewById<GifImageView>(R.id.loginV3_gifImageView)
            animationImageMain.background = gifFromResource
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    private fun initListener() {

        findViewById<StateTextView>(R.id.loginV3_submit).setOnClickListener()
        {
            // The model is read from the trimmed field texts at click time. Loading shows before
            // validation, and checkConstraintLogin hides it again on a failed check, so only a
            // valid model reaches the presenter.
            val model = getUserLoginPostModel()

            showLoadingView()

            if (checkConstraintLogin(model)) {
                mPresenter.userLogin(model)
            }
        }

        findViewById<RelativeLayout>(R.id.loginV3_forgotPassword).setOnClickListener()
        {
            this@LoginV3Activity.startActivityWithSlideAnim(
                    MainForgotPasswordV3Activity::class
                            .java)
        }

        findViewById<SmartTextView>(R.id.loginV3_createNewAccount).setOnClickListener()
        {
            TermsOfServiceV3Activity.startForRegister(this)
        }

        // add listener for 2 required fields

        findViewById<EditText>(R.id.loginV3_email).addTextChangedListener(this)

        findViewById<EditTextWithTwoHintV2>(R.id.loginV3_password).addTextChangedListener(this)

    }

    private fun checkConstraintLogin(userModel: UserLoginPostModel): Boolean {
        // Checks run in order and stop at the first failure, so a bad email shows only the email
        // dialog even when the password is also invalid. Each failing branch hides loading and
        // falls through to return false.
        when {
            !CommonUtils.isValidEmail(userModel.email) -> {
                DialogUtils.showEmailWrongFormatDialogV3(this, supportFragmentManager,
                        "the email format you have entered is invalid")
                hideLoadingView()
            }
            !CommonUtils.isValidPassword(userModel.password) -> {
                DialogUtils.showPasswordRuleInvalidDialogV3(this, supportFragmentManager,
                        "in order to better protect your account, we require that your password be at least 6 characters long and contain at least an alphabet and a number")
                hideLoadingView()
            }
            else -> return true
        }

        return false
    }

    /**
     * Checks only that both trimmed values are non-blank and leaves format rules to
     * checkConstraintLogin at submit. It builds the model twice, reading the fields each time.
     */
    private fun isFormOk(): Boolean = (!getUserLoginPostModel().email.isNullOrBlank() &&
            !getUserLoginPostModel().password.isNullOrBlank())

    private fun getUserLoginPostModel(): UserLoginPostModel {
        val model = UserLoginPostModel()
        // Both values are trimmed, so a password with leading or trailing spaces is sent without
        // them.
        model.email = findViewById<EditText>(R.id.loginV3_email).text.toString().trim()
        model.password = findViewById<EditTextWithTwoHintV2>(R.id.loginV3_password).text
                .toString().trim()

        return model
    }

    override fun onUserLoginSuccess(tokenModel: TokenModel) {

        // If the token has no user, no navigation happens and the screen only drops the loading
        // view.
        if (tokenModel.user != null) {
            navigationScreenByUserRole(tokenModel)
        }

        hideLoadingView()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (resultCode == Activity.RESULT_OK && requestCode == 10) {
            // The credentials are read from the fields as they stand now, trimmed, and not from
            // the last submitted model.
            FirstUpdateProfileActivity.start(findViewById<EditText>(R.id.loginV3_email).text
                    .toString().trim(), findViewById<EditTextWithTwoHintV2>(R.id.loginV3_password)
                    .text.toString().trim(), this)
        }
    }

    override fun onUserLoginFailed(errorCode: Int, msg: String) {

        hideLoadingView()

        // This error code opens the terms screen in import mode with the untrimmed field texts as
        // oldPassword and oldEmail. Every other code is shown as an error.
        if (errorCode == Constants.ErrorCode.ACCOUNT_HAS_NOT_CHANGED_INFO) {
            val bundle = Bundle()
            bundle.putString("oldPassword", findViewById<EditTextWithTwoHintV2>
            (R.id.loginV3_password).text.toString())
            bundle.putString("oldEmail", findViewById<EditText>(R.id.loginV3_email)
                    .text.toString())
            TermsOfServiceV3Activity.startForImportUser(this, bundle)

        } else {
            showError(errorCode, msg)
        }
    }

    override fun onGetUserProfileSuccess(user: UserModel) {
        hideLoadingView()
        // Reached from the push path. The login screen finishes so that back does not return to
        // it.
        this@LoginV3Activity.startActivityWithSlideAnim(HomeV3Activity::class.java)
        finish()
    }

    override fun onGetUserProfileFail(errorCode: Int, msg: String) {
        hideLoadingView()
        showError(errorCode, msg)
    }

    private fun navigationScreenByUserRole(tokenModel: TokenModel) {

        // Vendors are checked first and go to MainUsefulContactActivity whatever their other flags
        // are.
        if (tokenModel.user!!.isVendor) {
            this@LoginV3Activity.startActivityWithSlideAnim(MainUsefulContactActivity::class.java)
            finish()
            return
        }

        when {
            // Flags are taken in priority order, so a user who needs both a condo and a password
            // change sees only the condo update. Only the last branch finishes this activity, and
            // the others leave login underneath.
            tokenModel.user!!.isNeedCondo -> {
                UpdateInfoAfterRegisterActivity.start(this, tokenModel.user!!)
            }
            tokenModel.user!!.isNeedChangePass -> {
                this@LoginV3Activity.startActivityWithSlideAnim(
                        ChangePassWordV3Activity::class
                                .java)
            }
            tokenModel.user!!.isWaitingApprove -> {
                // The fields are cleared so that coming back from the thank-you screen shows an
                // empty form. The user info passed along comes from AppConfig, not from the token.
                val userInformationModel = AppConfig.getInstance().userInfo
                findViewById<EditText>(R.id.loginV3_email).setText("")
                findViewById<EditTextWithTwoHintV2>(R.id.loginV3_password).setText("")
                ThankYouV3Activity.start(this, userInformationModel)
            }
            else -> {
                this@LoginV3Activity.startActivityWithSlideAnim(HomeV3Activity::class.java)
                finish()
            }
        }
    }

    override fun afterTextChanged(s: Editable?) {
        // Runs after every edit of either field. It marks a field selected while it has text, then
        // re-evaluates the submit button.
        handleFontStyle()
        checkCanSubmitForm()
        generateDataSampleForDev()
    }

    private fun handleFontStyle() {
        findViewById<EditText>(R.id.loginV3_email).isSelected = !TextUtils
                .isEmpty(findViewById<EditText>(R.id.loginV3_email).text)
        findViewById<EditTextWithTwoHintV2>(R.id.loginV3_password).isSelected = !TextUtils
                .isEmpty(findViewById<EditTextWithTwoHintV2>(R.id.loginV3_password).text)
    }

    private fun checkCanSubmitForm() {
        findViewById<StateTextView>(R.id.loginV3_submit).isEnabled = isFormOk()
    }

    private fun generateDataSampleForDev() {
    }

    fun checkRequireFields(model: UserLoginPostModel): Boolean {

        return !TextUtils.isEmpty(model.email) && !TextUtils.isEmpty(model.password)
    }

    override fun startLogin() {
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
}
