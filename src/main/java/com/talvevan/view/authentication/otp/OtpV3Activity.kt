/*
 * The screen is opened with startForResult, which passes the code's OTPModel and the form that
 * asked for it. onCreate reads both back, and the form's type picks which verify call verifyCode
 * makes. mLeftCount and mCountDown together decide whether "Resend" is enabled: it needs tries
 * left and no running countdown. A code reaches verifyCode either from the field through the next
 * button or from the SMS receiver through onOTPReceived. Every presenter callback hides the
 * loading view, then either finishes with RESULT_OK or clears the field and shows the error.
 */
package com.talvevan.view.authentication.otp

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.talvevan.R
import com.talvevan.base.AppBaseActivity
import com.talvevan.entities.models.FirstUpdateProfilePostModel
import com.talvevan.entities.models.OTPModel
import com.talvevan.entities.models.SendPinPostModel
import com.talvevan.entities.models.TokenModel
import com.talvevan.entities.models.UserModel
import com.talvevan.entities.models.UserRegisterPostModel
import com.talvevan.entities.models.VeriflyPinPostModel
import com.talvevan.entities.models.VerifyPinChangeInfoImportUserPostModel
import com.talvevan.utilitiy.CommonUtils
import java.io.Serializable
import java.util.Locale

/**
 * Enter the 4-digit code sent by SMS to the user's phone.
 * - Registration (the form is a UserRegisterPostModel): `POST v1/users/verify-pin-register`.
 * - Imported user updating their profile (a FirstUpdateProfilePostModel, OTPModel.forImportUser):
 *   `POST v1/me/verify-pin-change-info-import-user`.
 * Either way the interactor stores the new credentials, and the screen finishes with RESULT_OK.
 * "Resend" asks for a new code (`POST v1/users/send-pin`) while tries are left. On devices with
 * Play services the SMS is read by SMSBroadcastReceiver and the code filled in and sent.
 */
class OtpV3Activity : AppBaseActivity<OtpV3Contract.Presenter>(), OtpV3Contract.View,
        SMSBroadcastReceiver.OTPReceiveListener {

    companion object {
        private const val EXTRA_OTP_MODEL = "otp_v3_otp_model"
        private const val EXTRA_FORM_MODEL = "otp_v3_form_model"
        private const val CODE_LENGTH = 4
        /**
         * Passed to registerReceiver as the broadcaster permission, so only a sender holding it
         * can deliver SMS_RETRIEVED_ACTION to this receiver.
         */
        private const val SMS_SEND_PERMISSION = "com.google.android.gms.auth.api.phone.permission.SEND"

        /**
         * formModel is the registration form (UserRegisterPostModel) or the imported user's
         * profile update (FirstUpdateProfilePostModel).
         */
        fun startForResult(otpModel: OTPModel, formModel: Serializable, activity: Activity, requestCode: Int) {
            val intent = Intent(activity, OtpV3Activity::class.java)
            intent.putExtra(EXTRA_OTP_MODEL, otpModel)
            intent.putExtra(EXTRA_FORM_MODEL, formModel)
            activity.startActivityForResult(intent, requestCode)
            activity.overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left)
        }
    }

    /**
     * Built with this view at construction, before onCreate runs.
     */
    override var mPresenter: OtpV3Contract.Presenter = OtpV3Presenter(this)

    private var mOtpModel: OTPModel? = null
    private var mRegisterModel: UserRegisterPostModel? = null
    private var mImportUserModel: FirstUpdateProfilePostModel? = null
    /**
     * Tries left as last reported, from the launching model or a resend reply; resendCode does
     * nothing while it is 0 or less.
     */
    private var mLeftCount = 0
    /**
     * Non-null only while the code's lifetime is still counting down; showLeftCount reads it to
     * keep "Resend" disabled meanwhile.
     */
    private var mCountDown: CountDownTimer? = null
    /**
     * Kept so the same receiver can be unregistered when the retriever is re-armed and in
     * onDestroy.
     */
    private var mSmsReceiver: SMSBroadcastReceiver? = null

    /**
     * Lazy, so findViewById runs on first use after setContentView rather than when the activity
     * object is built.
     */
    private val codeView by lazy { findViewById<EditText>(R.id.otpV3_code) }
    private val nextView by lazy { findViewById<View>(R.id.otpV3_next) }
    private val resendView by lazy { findViewById<TextView>(R.id.otpV3_resend) }
    private val leftCountView by lazy { findViewById<TextView>(R.id.otpV3_leftCount) }
    private val countDownView by lazy { findViewById<TextView>(R.id.otpV3_countdown) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_otp_v3)

        // as? gives null for a missing extra or one of another type, and the check below then
        // closes the screen.
        mOtpModel = intent.getSerializableExtra(EXTRA_OTP_MODEL) as? OTPModel
        // A form of any other type leaves both form fields null.
        when (val form = intent.getSerializableExtra(EXTRA_FORM_MODEL)) {
            is UserRegisterPostModel -> mRegisterModel = form
            is FirstUpdateProfilePostModel -> mImportUserModel = form
        }
        // Finishing without setResult leaves the activity's default result, RESULT_CANCELED.
        if (mOtpModel == null || (mRegisterModel == null && mImportUserModel == null)) {
            finish()
            return
        }

        initView()
        // Order matters: mCountDown is still null here, so showLeftCount enables "Resend" when
        // tries remain, and startCountDown then disables it again if the code has a positive
        // lifetime.
        showLeftCount(mOtpModel!!.leftCount)
        startCountDown(mOtpModel!!.expiryTime)
        startSmsRetriever()
    }

    override fun onDestroy() {
        // Cancelled so no further onTick or onFinish writes to the views of a destroyed activity.
        mCountDown?.cancel()
        mSmsReceiver?.let {
            try {
                unregisterReceiver(it)
            } catch (e: IllegalArgumentException) {
                // not registered
            }
        }
        super.onDestroy()
    }

    override fun onBackPressed() {
        setResult(Activity.RESULT_CANCELED)
        finish()
    }

    private fun initView() {
        // trim drops the trailing blanks when the area code or phone is empty; with both empty,
        // "%s %s %s" gives the description followed by two spaces, and trim removes them.
        findViewById<TextView>(R.id.otpV3_description).text =
                String.format(Locale.US, "%s %s %s", getString(R.string.otp_v3_description), areaCode(), phoneNumber()).trim()
        findViewById<View>(R.id.otpV3_back).setOnClickListener { onBackPressed() }
        nextView.isEnabled = false
        nextView.setOnClickListener { verifyCode() }
        resendView.setOnClickListener { resendCode() }
        codeView.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                // Counts the trimmed text, so " 1234" enables the button and "12345" does not; a
                // null Editable compares as null and disables it.
                nextView.isEnabled = s?.trim()?.length == CODE_LENGTH
            }
        })
    }

    /**
     * The registration form wins when both are set, and an empty string stands in when neither has
     * a value.
     */
    private fun areaCode(): String = mRegisterModel?.areaCode ?: mImportUserModel?.areaCode ?: ""

    private fun phoneNumber(): String = mRegisterModel?.phoneNumber ?: mImportUserModel?.phoneNumber ?: ""

    private fun verifyCode() {
        val pin = codeView.text.toString().trim()
        // Repeated here because onOTPReceived calls verifyCode with whatever the SMS held; a code
        // that is not four characters long is dropped silently.
        if (pin.length != CODE_LENGTH) return
        CommonUtils.hideKeyBoard(this)
        showLoadingView()
        // A new request model each time: the interactor encrypts the passwords in place.
        val register = mRegisterModel
        // A non-null registration form selects the register request; otherwise the onCreate guard
        // leaves the imported-user form non-null, which the !! below relies on.
        if (register != null) {
            mPresenter.verifyOtp(VeriflyPinPostModel(
                    email = register.email,
                    firstName = register.firstName,
                    lastName = register.lastName,
                    areaCode = register.areaCode,
                    phoneNumber = register.phoneNumber ?: "",
                    password = register.password,
                    pin = pin))
        } else {
            val profile = mImportUserModel!!
            mPresenter.verifyOtpImportUser(VerifyPinChangeInfoImportUserPostModel(
                    oldEmail = profile.oldEmail,
                    oldPassword = profile.oldPassword,
                    newEmail = profile.newEmail,
                    newPassword = profile.newPassword,
                    phoneNumber = profile.phoneNumber,
                    areaCode = profile.areaCode,
                    isEncrypted = profile.isEncrypted,
                    pin = pin))
        }
    }

    private fun resendCode() {
        // Guards the click even if the button state lags behind the count.
        if (mLeftCount <= 0) return
        showLoadingView()
        // Asks for the new code for the same area code and phone that the description shows.
        mPresenter.sendOtp(SendPinPostModel(areaCode(), phoneNumber()))
    }

    private fun showLeftCount(leftCount: Int) {
        mLeftCount = leftCount
        leftCountView.text = String.format(Locale.US, "%d %s", leftCount, getString(R.string.otp_v3_left_count))
        // For example, with 3 tries left and the timer still running, "Resend" stays off until
        // onFinish turns it on.
        resendView.isEnabled = leftCount > 0 && mCountDown == null
    }

    /**
     * Counts down the code's lifetime (seconds). Resending is offered once it has run out.
     */
    private fun startCountDown(expirySeconds: Int) {
        // Stops any earlier timer so two countdowns never write to the same view.
        mCountDown?.cancel()
        mCountDown = null
        // With a zero or negative lifetime there is nothing to count, and resending is offered at
        // once if tries remain.
        if (expirySeconds <= 0) {
            countDownView.visibility = View.GONE
            resendView.isEnabled = mLeftCount > 0
            return
        }
        countDownView.visibility = View.VISIBLE
        resendView.isEnabled = false
        // The Long multiplication keeps large second counts from overflowing Int; the timer ticks
        // once a second.
        mCountDown = object : CountDownTimer(expirySeconds * 1000L, 1000L) {
            override fun onTick(millisUntilFinished: Long) {
                // For example, 125000 ms left gives 125 s, shown as "2:05".
                val seconds = millisUntilFinished / 1000
                countDownView.text = String.format(Locale.US, "%s %d:%02d",
                        getString(R.string.otp_v3_expires_in), seconds / 60, seconds % 60)
            }

            override fun onFinish() {
                // Cleared first so that later showLeftCount calls also treat the countdown as
                // over.
                mCountDown = null
                countDownView.visibility = View.GONE
                resendView.isEnabled = mLeftCount > 0
            }
        }.start()
    }

    /**
     * Without Play services (or on an emulator) this quietly does nothing, and the code is typed.
     */
    private fun startSmsRetriever() {
        try {
            // On a re-arm after a resend, the previous receiver is removed; runCatching ignores
            // the error if it was never registered.
            mSmsReceiver?.let { runCatching { unregisterReceiver(it) } }
            mSmsReceiver = null
            val receiver = SMSBroadcastReceiver()
            receiver.initOTPListener(this)
            val filter = IntentFilter(SmsRetriever.SMS_RETRIEVED_ACTION)
            // From API 33 the overload with flags is used, marking the receiver as exported so
            // broadcasts from Play services can reach it.
            if (Build.VERSION.SDK_INT >= 33) {
                registerReceiver(receiver, filter, SMS_SEND_PERMISSION, null, Context.RECEIVER_EXPORTED)
            } else {
                registerReceiver(receiver, filter, SMS_SEND_PERMISSION, null)
            }
            // Stored only after registerReceiver returns, so onDestroy only tries to remove a
            // receiver that was registered.
            mSmsReceiver = receiver
            // Starts the Play services listener; a matching SMS is then delivered through the
            // receiver registered above.
            SmsRetriever.getClient(this).startSmsRetriever()
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    override fun onOTPReceived(otp: String) {
        // Filling the field also runs the TextWatcher, which enables the next button for a
        // four-character code.
        codeView.setText(otp)
        codeView.setSelection(otp.length)
        verifyCode()
    }

    override fun onOTPTimeOut() {
        // The user types the code instead.
    }

    /**
     * After a new code is sent, the old entry is cleared, the tries count is updated, the
     * countdown restarts and the SMS listener is re-armed.
     */
    override fun onSendOtpSuccess(leftCount: Int) {
        hideLoadingView()
        codeView.setText("")
        showLeftCount(leftCount)
        // The lifetime comes from the OTPModel that launched the screen, not from the resend
        // reply, and is 0 if that model is missing.
        startCountDown(mOtpModel?.expiryTime ?: 0)
        startSmsRetriever()
    }

    override fun onSendOtpFailed(errorCode: Int, msg: String) {
        hideLoadingView()
        showError(errorCode, msg)
    }

    override fun onVerifyOtpSuccess(userModel: UserModel) {
        hideLoadingView()
        // The caller learns only RESULT_OK; the returned UserModel is not passed back in the
        // result.
        setResult(Activity.RESULT_OK)
        finish()
    }

    override fun onVerifyOtpFailed(errorCode: Int, msg: String) {
        hideLoadingView()
        // Clearing the field disables the next button until a full code is entered again.
        codeView.setText("")
        showError(errorCode, msg)
    }

    override fun onVerifyOTPImportUserSuccess(tokenModel: TokenModel) {
        hideLoadingView()
        setResult(Activity.RESULT_OK)
        finish()
    }

    override fun onVerifyOTPImportUserFailed(errorCode: Int, msg: String) {
        hideLoadingView()
        codeView.setText("")
        showError(errorCode, msg)
    }
}
