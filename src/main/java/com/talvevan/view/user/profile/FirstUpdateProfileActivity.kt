/*
 * Collects a new email, password, confirmation and phone number from an imported user and sends
 * them, with the old credentials, to the presenter, which answers through the View callbacks. On
 * creation the country is looked up off the main thread to fill the flag, the dial code and the
 * phone field. Text watchers enable the next button only when all four fields are non-blank.
 * Tapping next checks the phone format, then the email, password and confirmation, shows the top
 * loading bar and sends the model. Success opens the OTP screen for a result, and an OK result
 * from it opens the home screen.
 */
package com.talvevan.view.user.profile

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.RelativeLayout

import com.talvevan.R
import com.talvevan.base.AppBaseActivity
import com.talvevan.constant.Constants
import com.talvevan.dialogs.CountryModel
import com.talvevan.dialogs.SelectCountryBottomDialogFragment
import com.talvevan.entities.models.FirstUpdateProfilePostModel
import com.talvevan.entities.models.OTPModel
import com.talvevan.extensions.startActivityWithSlideAnim
import com.talvevan.utilitiy.CommonUtils
import com.talvevan.utilitiy.DialogUtils
import com.talvevan.utilitiy.KeyboardUtils
import com.talvevan.view.authentication.otp.OtpV3Activity
import com.talvevan.view.homepage.v3.HomeV3Activity

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.activity_first_update_profile.*

class FirstUpdateProfileActivity : AppBaseActivity<FirstUpdateProfileContact.Presenter>(), FirstUpdateProfileContact.View, TextWatcher {
    // Built with this activity as its View, so the presenter's results come back to
    // onUpdateProfileUserImportedSuccess or onUpdateProfileUserImportedFailed.
    override var mPresenter: FirstUpdateProfileContact.Presenter = FirstUpdateProfilePresenter(this)
    // Holds the country lookup subscription so that onDestroy can dispose of it if the screen goes
    // away before the lookup ends.
    private var mDisposable: Disposable? = null
    private var mYourCountry: CountryModel? = null

    companion object {
        /**
         * The extra keys written here must match the ones getModel reads back.
         */
        fun start(oldEmail: String, oldPassword: String, c: Context) {
            val intent = Intent(c, FirstUpdateProfileActivity::class.java)
            intent.putExtra("oldEmail", oldEmail)
            intent.putExtra("oldPassword", oldPassword)
            c.startActivity(intent)
        }
    }

    // Rebuilt from the current field contents on each call, so the model handed to OtpV3Activity
    // reflects the form at success time. The old credentials come from the launch intent and throw
    // if they are missing. The new email and password are trimmed, and a phone number that
    // getTextAsPhoneNumber cannot produce becomes an empty string.
    private fun getModel(): FirstUpdateProfilePostModel {
        val model = FirstUpdateProfilePostModel()
        model.oldPassword = intent.getStringExtra("oldPassword")!!
        model.oldEmail = intent.getStringExtra("oldEmail")!!
        model.newEmail = fup_email.text.toString().trim()
        model.newPassword = fup_password.text.toString().trim()
        model.phoneNumber = fup_phone.getTextAsPhoneNumber() ?: ""
        // The dial code keeps the leading plus sign that bindCountry writes, so a dialCode of 84
        // is sent as "+84".
        model.areaCode = fup_dialCode.text.toString().trim()
        return model
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_first_update_profile)
        initCountryCode()
        initListener()
    }

    override fun onResume() {
        super.onResume()
        // Clears any full-screen loading view left over from initCountryCode or the submit flow
        // whenever the screen returns to the front.
        hideLoadingView()
    }

    private fun initListener() {
        fup_back.setOnClickListener {
            onBackPressed()
        }
        fup_flag.setOnClickListener {
            showSelectCountry()
        }
        // All four fields share this activity as their watcher, so any edit re-evaluates the next
        // button through afterTextChanged.
        fup_confirmPassword.addTextChangedListener(this)
        fup_password.addTextChangedListener(this)
        fup_phone.addTextChangedListener(this)
        fup_email.addTextChangedListener(this)
        fup_next.setOnClickListener {
            // The phone format is checked ahead of validateForm, so a bad number shows its own
            // dialog and no other check runs.
            if (!fup_phone.isTextAsPhoneNumberValid()) {
                DialogUtils.showPhoneNumberWrongFormatDialogV3(this, supportFragmentManager)
            } else if (validateForm()) {
                // The bar stays up until the request fails or the OTP screen returns.
                showHideLoadingBar(true)
                mPresenter.updateProfileUserImported(getModel())
            }
        }
        CommonUtils.createScreenLoadingTopBar(this, fup_loadingBar as RelativeLayout)
        // Hides the next button while the soft keyboard is open and shows it again once the
        // keyboard closes.
        KeyboardUtils.addKeyboardToggleListener(this) {
            fup_next.visibility = if (it) View.GONE else View.VISIBLE
        }
    }


    private fun showHideLoadingBar(isShow: Boolean) {
        fup_loadingBar.visibility = if (isShow) View.VISIBLE else View.GONE
    }

    /**
     * 1- @see initCountryCode to get your Country first
     * 2- @see showSelectCountry if you want to change your country
     */
    private fun initCountryCode() {
        // The full-screen loading view covers the form until the lookup ends, whether it succeeds
        // or fails.
        showLoadingView();
        mDisposable = CountryModel.findYourCountry(applicationContext)
            .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(Consumer {
                hideLoadingView()
                bindCountry(it)
            }, object : Consumer<Throwable> {
                override fun accept(t: Throwable) {
                    hideLoadingView()
                    bindCountry(CountryModel.findCountryFromLocale())
                }
            })
    }

    private fun showSelectCountry() {
        // A choice from the bottom sheet replaces the current country through the same bindCountry
        // path as the first lookup.
        SelectCountryBottomDialogFragment.Builder()
            .setCountryChoiceListener(object : SelectCountryBottomDialogFragment.OnCountryChoiceListener {
                override fun onCountryChoice(item: CountryModel) {
                    bindCountry(item)
                }
            })
            .create().show(supportFragmentManager)
    }

    // Keeps the flag, the dial code and the phone field in step. A null country shows the
    // placeholder icon, and the phone field is given null.
    private fun bindCountry(country: CountryModel?) {
        mYourCountry = country
        fup_flag.setImageResource(country?.flag ?: R.mipmap.icon_no_image)
        fup_dialCode.text = "+%s".format(country?.dialCode)
        fup_phone.setCountry(country)
    }


    //----------------------------------------------------------------------------------------------
    /// Text Change
    //----------------------------------------------------------------------------------------------
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    // Runs after every edit to any of the four watched fields.
    override fun afterTextChanged(s: Editable?) {
        generateDataSampleForDev()
        refreshNextButtonState()
    }

    private fun refreshNextButtonState() {
        // Only checks that each field is non-blank. Format and match checks wait until next is
        // tapped.
        fup_next.isEnabled = fup_email.text?.isNotBlank() == true && fup_password.text?.isNotBlank() == true
                && fup_confirmPassword.text?.isNotBlank() == true && fup_phone.text?.isNotBlank() == true
    }

    //---------------------------------------------------------------------------------------------
    // validate form
    //----------------------------------------------------------------------------------------------

    private fun validateForm(): Boolean {
        // Checks stop at the first failure, so only one dialog appears, in the order email,
        // password, confirmation.
        if (!isEmailValid()) {
            DialogUtils.showEmailWrongFormatDialogV3(this, supportFragmentManager)
            return false
        }
        if (!isPasswordValid()) {
            DialogUtils.showPasswordRuleInvalidDialogV3(this, supportFragmentManager)
            return false
        }
        if (!isConfirmPasswordValid()) {
            DialogUtils.showPasswordRuleInvalidDialogV3(this, supportFragmentManager)
            return false
        }

        return true
    }

    private fun isEmailValid(): Boolean {
        return CommonUtils.isValidEmail(fup_email.text?.trim().toString())
    }

    private fun isPasswordValid(): Boolean {
        return CommonUtils.isValidPassword(fup_password.text?.trim().toString())
    }

    private fun isConfirmPasswordValid(): Boolean {
        // Compares the untrimmed texts, unlike the other checks, so a trailing space in only one
        // field fails the match.
        return fup_password.text.toString() == fup_confirmPassword.text.toString()
    }

    //----------------------------------------------------------------------------------------------
    /// result
    //----------------------------------------------------------------------------------------------
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the OTP request code is handled. OK goes on to the home screen, and any other
        // result just drops the loading bar so the form can be sent again.
        if (resultCode == RESULT_OK && requestCode == Constants.ActivityRequestCode.VERIFY_OTP_IMPORT_USER) {
            startActivityWithSlideAnim(HomeV3Activity::class.java)
            showHideLoadingBar(false)
        } else if (requestCode == Constants.ActivityRequestCode.VERIFY_OTP_IMPORT_USER) {
            showHideLoadingBar(false)
        }
    }

    //----------------------------------------------------------------------------------------------
    /// data callback
    //----------------------------------------------------------------------------------------------
    override fun onUpdateProfileUserImportedSuccess(otpModel: OTPModel) {
        // Clears only the full-screen view and leaves the top bar up until onActivityResult hides
        // it when the OTP screen returns.
        hideLoadingView()
        otpModel.forImportUser = true
        // The OTP model is flagged for an imported user and sent with a freshly built post model,
        // and its result comes back under VERIFY_OTP_IMPORT_USER.
        OtpV3Activity.startForResult(otpModel, getModel(), this, Constants.ActivityRequestCode.VERIFY_OTP_IMPORT_USER)
    }

    override fun onUpdateProfileUserImportedFailed(errorCode: Int, msg: String) {
        showError(errorCode, msg)
        // Drops the top bar so the user can correct the form and send it again.
        showHideLoadingBar(false)
    }

    override fun onDestroy() {
        // Disposes of the country lookup so that its callbacks cannot touch the views after
        // destruction.
        mDisposable?.dispose()
        super.onDestroy()
    }

    //----------------------------------------------------------------------------------------------
    /// data for test
    //----------------------------------------------------------------------------------------------
    private fun generateDataSampleForDev() {
    }
}
