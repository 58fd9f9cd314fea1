/*
 * Runs the sign-up screen. It collects name, email, password, phone number with a country dial
 * code, and an optional avatar. The Next button is enabled only when every field is filled.
 * Tapping it checks each format and shows a confirmation dialog before the presenter registers the
 * user. A successful registration opens OTP verification for a result, and a successful result
 * opens the welcome screen. The form model is rebuilt from the views each time it is needed, so
 * the only state kept is the chosen avatar, the cached default avatars, the bound country, the
 * photo helper and the country lookup subscription.
 */
package com.talvevan.view.authentication.register

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.os.Parcel
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import com.talvevan.R
import com.talvevan.base.AppBaseActivity
import com.talvevan.constant.AppConfig
import com.talvevan.constant.Constants
import com.talvevan.dialogs.CountryModel
import com.talvevan.dialogs.NewTwoHorizontalButtonDialogWithTopImage
import com.talvevan.dialogs.SelectCountryBottomDialogFragment
import com.talvevan.entities.models.AvatarDefaultModel
import com.talvevan.entities.models.OTPModel
import com.talvevan.entities.models.UserRegisterPostModel
import com.talvevan.extensions.loadFromUrl
import com.talvevan.extensions.spanTextBold
import com.talvevan.utilitiy.CommonUtils
import com.talvevan.utilitiy.DialogUtils
import com.talvevan.utilitiy.KeyboardUtils
import com.talvevan.utilitiy.ProcessRequestAppPermissions
import com.talvevan.utilitiy.SelectOrTakePhotoUtility
import com.talvevan.view.authentication.otp.OtpV3Activity
import com.talvevan.view.authentication.welcome.WelcomeNewUserV3Activity
import com.talvevan.view.fragment.CustomDialogWithListAvatarDefaultFragment
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.activity_register_v3.*

class RegisterV3Activity : AppBaseActivity<RegisterV3Contract.Presenter>(),
        RegisterV3Contract.View,
        NewTwoHorizontalButtonDialogWithTopImage.OnButtonClick {
    // Holds the country lookup subscription so onDestroy can dispose it and a late result does not
    // touch a destroyed screen.
    private var mDisposable : Disposable? =null
    // Created on the first choice in the photo chooser. onActivityResult ignores photo results
    // while it is still null.
    private var selectOrTakePhotoUtility:SelectOrTakePhotoUtility?=null
    // Stays null until onAvatarSelected runs. It then holds either a default avatar URL or the
    // path of a cropped local file, and is copied into every model built afterwards.
    private var selectedAvatarUrl:String?=null
    // Caches the default avatars. While it is empty, doSelectAvatar asks the presenter to fetch
    // them. onGetListAvatarDefaultSuccess replaces the contents.
    private val defaultAvatars=ArrayList<AvatarDefaultModel>()
    override var mPresenter: RegisterV3Contract.Presenter = RegisterV3Presenter(this)
    // Checks only that the fields are not blank; format rules are checked later, on Next. Name and
    // email are trimmed first, and isNullOrBlank also rejects a password made only of spaces. Each
    // call rebuilds the model from the views.
    private fun isFormOk():Boolean{
        return !getUserRegisterPostModel().email.isNullOrBlank()
                && !getUserRegisterPostModel().firstName.isNullOrBlank()
                && !getUserRegisterPostModel().lastName.isNullOrBlank()
                && !getUserRegisterPostModel().password.isNullOrBlank()
                && !getUserRegisterPostModel().confirmPassword.isNullOrBlank()
                && !getUserRegisterPostModel().phoneNumber.isNullOrBlank()
    }
    // One watcher is shared by all six inputs, so any keystroke in any of them re-evaluates
    // whether Next is enabled.
    private val validateInputWatcher = object :TextWatcher{

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            validateView()
        }

        override fun afterTextChanged(s: Editable?) {

        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

        }

    }
    // initView attaches the listeners, and initCountryCode starts the asynchronous country lookup.
    // The call to validateView then disables Next on the empty form.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_register_v3)
        initView()
        initCountryCode()
        validateView()
        generateDataSample()
    }

    // Builds a fresh model from the current view text on every call, so callers always see what is
    // on screen. Passwords are not trimmed, so leading or trailing spaces count as part of the
    // password. The area code is read from the label that bindCountry fills as "+<dialCode>", so a
    // dial code of 44 gives an area code of "+44".
    private fun getUserRegisterPostModel():UserRegisterPostModel{
        val model=UserRegisterPostModel()
        model.firstName=registerV3_firstName.text.toString().trim()
        model.lastName=registerV3_lastName.text.toString().trim()
        model.email=registerV3_email.text.toString().trim()
        model.password=registerV3_password.text.toString()
        model.confirmPassword=registerV3_confirmPassword.text.toString()
        model.avatarUrl=selectedAvatarUrl
        model.phoneNumber=registerV3_phone.getTextAsPhoneNumber()
        model.areaCode=registerV3_dialCode.text.toString().trim()
        return model
    }

    private fun generateDataSample(){
    }

    private var mYourCountry : CountryModel? =null
    // A country picked in the bottom sheet goes through the same bindCountry path as the country
    // found automatically.
    private fun showSelectCountry(){
        SelectCountryBottomDialogFragment.Builder()
                .setCountryChoiceListener(object : SelectCountryBottomDialogFragment.OnCountryChoiceListener {
                    override fun onCountryChoice(item: CountryModel) {
                        bindCountry(item)
                    }
                })
                .create().show(supportFragmentManager)
    }
    private fun initCountryCode() {

        registerV3_flag.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                showSelectCountry()
            }
        })
        findDefaultCountry()
    }
    // Resolves the country on the io scheduler and delivers it on the main thread, where the views
    // can be changed. The loading view is hidden on both the success and the error path.
    private fun findDefaultCountry() {
        showLoadingView()
        mDisposable = CountryModel.findYourCountry(applicationContext)
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers
                        .io()).subscribe(object : Consumer<CountryModel?> {
                    override fun accept(model: CountryModel?) {
                        hideLoadingView()

                        bindCountry(model)
                    }

                }, object : Consumer<Throwable> {
                    override fun accept(e: Throwable?) {
                        hideLoadingView()
                        // On error, the country is taken from the device locale instead, so the
                        // dial code label is still filled.
                        bindCountry(CountryModel.findCountryFromLocale())
                    }

                })


    }

    // Keeps the phone input's country in step with the dial code label and flag. Without a
    // country, the flag falls back to icon_no_image.
    private fun bindCountry(country: CountryModel?) {
        mYourCountry = country
        registerV3_dialCode.text = String.format("+%s", country?.dialCode)
        registerV3_flag.setImageResource(country?.flag ?: R.mipmap.icon_no_image)
        registerV3_phone.setCountry(country)
    }

    private fun initView() {

        registerV3_flag.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                showSelectCountry()
            }

        })
        registerV3_avatar.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                doSelectAvatar()
            }
        })
        registerV3_back.setOnClickListener {
            finish()
        }

        // Checks email format, password rule, password match and phone validity in that order. The
        // first failure shows its dialog and stops the rest. Registration is not sent from here;
        // it waits for the confirmation dialog's callback in onTwoHorizontalButtonClick.
        registerV3_next.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                when{
                    !CommonUtils.isValidEmail(getUserRegisterPostModel().email) ->{
                        DialogUtils.showEmailWrongFormatDialogV3(this@RegisterV3Activity,supportFragmentManager)
                    }
                    !CommonUtils.isValidPassword(getUserRegisterPostModel().password) ->{
                        DialogUtils.showPasswordRuleInvalidDialogV3(this@RegisterV3Activity,supportFragmentManager)
                    }
                    getUserRegisterPostModel().password!=getUserRegisterPostModel().confirmPassword ->{
                        DialogUtils.showPassAndConfirmNotMatchDialogV3(this@RegisterV3Activity,supportFragmentManager)
                    }
                    !registerV3_phone.isTextAsPhoneNumberValid()->{
                        DialogUtils.showPhoneNumberWrongFormatDialogV3(this@RegisterV3Activity,supportFragmentManager)
                    }
                    else->{
                        // Three lines: the full name, the email, and the area code joined to the
                        // raw phone text by a space.
                        val userDetails = String.format("%s\n%s\n%s",
                                getUserRegisterPostModel().firstName+" "+getUserRegisterPostModel().lastName,
                                getUserRegisterPostModel().email,
                                getUserRegisterPostModel().areaCode+" "+registerV3_phone.text
                        )
                        var message: CharSequence = String.format("%s\n\nkindly use your legal name for easy identification by the Management to avoid any delay in approving your application",userDetails)
                        // Applies bold to the user details part of the message, leaving the advice
                        // text plain.
                        message =message.spanTextBold(userDetails)
                        NewTwoHorizontalButtonDialogWithTopImage.show(R.drawable.img_just_to_be_sure,
                                "just to be sure ..."
                        , message,getString(R.string.back),getString(R.string.next),supportFragmentManager)

                    }
                }
            }
        })
        registerV3_email.addTextChangedListener(validateInputWatcher)
        registerV3_firstName.addTextChangedListener(validateInputWatcher)
        registerV3_lastName.addTextChangedListener(validateInputWatcher)
        registerV3_password.addTextChangedListener(validateInputWatcher)
        registerV3_confirmPassword.addTextChangedListener(validateInputWatcher)
        registerV3_phone.addTextChangedListener(validateInputWatcher)
        // Hides Next while the soft keyboard is showing and shows it again when the keyboard
        // closes.
        KeyboardUtils.addKeyboardToggleListener(this@RegisterV3Activity,object :KeyboardUtils.SoftKeyboardToggleListener{
            override fun onToggleSoftKeyboard(isVisible: Boolean) {
                registerV3_next.visibility=if (isVisible)View.GONE else View.VISIBLE
            }

        })
    }

    // The first tap shows the loading view and fetches the avatars; the result arrives in
    // onGetListAvatarDefaultSuccess or onGetListAvatarDefaultFailed. Later taps reuse the cache
    // without another request.
    private fun doSelectAvatar() {
        if (defaultAvatars.isEmpty()){
            showLoadingView()
            mPresenter.getListAvatarDefault()

        }else {
            showDialogSelectAvatar(defaultAvatars)
        }
    }

    private fun validateView(){
        registerV3_next.isEnabled=isFormOk()
    }
    private fun goToVerifyOtp(otpModel: OTPModel){
        OtpV3Activity.startForResult(otpModel,getUserRegisterPostModel(),this@RegisterV3Activity,Constants.ActivityRequestCode.VERIFY_OTP)
    }
    private fun doTakePhoto(){
        // The chooser opens only when the check returns true; otherwise nothing is shown on this
        // tap.
        if (ProcessRequestAppPermissions.checkAndRequestPermissions(this))
        {
            val builder = android.app.AlertDialog.Builder(this@RegisterV3Activity)
            val chars = arrayOf(getString(R.string.take_photo),getString(R.string.select_gallery))
            builder.setItems(chars, DialogInterface.OnClickListener { dialog, which ->
                if (selectOrTakePhotoUtility == null) {
                    selectOrTakePhotoUtility = SelectOrTakePhotoUtility(this@RegisterV3Activity)
                    // With cropping on, the finished image is taken from the PIC_CROP result in
                    // onActivityResult.
                    selectOrTakePhotoUtility!!.setNeedToCrop(true)
                }
                // which is the index into chars: 0 opens the camera and 1 opens the gallery.
                if (which == 0) {
                    selectOrTakePhotoUtility!!.onImgCamera()
                } else {
                    selectOrTakePhotoUtility!!.onImgGetPhoto()
                }
            })
            builder.show()
        }
    }
    private fun showDialogSelectAvatar(data: List<AvatarDefaultModel>) {
        DialogUtils.showDialogWithListAvatarDefault(this@RegisterV3Activity,data, object : CustomDialogWithListAvatarDefaultFragment.CustomDialogWithListAvatarDefaultListener{
            override fun onUploadAPhotoButtonPressed() {
                doTakePhoto()
            }

            // A null URL is ignored, so the current avatar stays.
            override fun onListAvatarDefaultItemPressed(urlAvatar: String?) {
                if (urlAvatar!==null) {
                    onAvatarSelected(urlAvatar)
                }

            }

            override fun describeContents(): Int {
                return 0
            }

            override fun writeToParcel(dest: Parcel?, flags: Int) {
            }

        })
    }

    // Replaces the cache rather than adding to it, then opens the picker with the new list.
    override fun onGetListAvatarDefaultSuccess(data: List<AvatarDefaultModel>) {
        defaultAvatars.clear()
        defaultAvatars.addAll(data)
        hideLoadingView()
        showDialogSelectAvatar(data)
    }
    override fun onGetListAvatarDefaultFailed(errorCode: Int, msg: String) {
        hideLoadingView()
        showError(errorCode,msg)
    }
    // Passes the OTP model and a newly rebuilt form model to the OTP screen, started for the
    // VERIFY_OTP result.
    override fun onRegisterSuccess(otpModel: OTPModel) {
        hideLoadingView()
        goToVerifyOtp(otpModel)
    }

    override fun onRegisterFailed(errorCode: Int, msg: String) {
        hideLoadingView()
        showError(errorCode,msg)
    }
    // Reached through onActivityResult when VERIFY_OTP returns RESULT_OK. finishAffinity closes
    // this task's stack, so Back cannot return to registration.
    override fun onVerifyOtpSuccess() {
        val userModel = AppConfig.getInstance().userInfo
        WelcomeNewUserV3Activity.start(this@RegisterV3Activity, userModel)
        finishAffinity()
    }
    private fun onAvatarSelected(path:String){
        selectedAvatarUrl=path
        registerV3_avatar.loadFromUrl(path)
        // INVISIBLE rather than GONE keeps the description's space in the layout.
        registerV3_avatarDescription.visibility=View.INVISIBLE
    }
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any result that is not RESULT_OK is dropped for every request code, including a
        // cancelled crop or OTP screen.
        if (resultCode != Activity.RESULT_OK) {
            return
        }
        when (requestCode) {
            Constants.ActivityRequestCode.CAMERA_REQUEST,Constants.ActivityRequestCode.CHOOSE_PHOTO_REQUEST,Constants.ActivityRequestCode.PIC_CROP -> {
                if (selectOrTakePhotoUtility==null)return
                // Camera and gallery results go to the helper. A crop result takes the helper's
                // media file path as the avatar, and nothing changes if no file is available.
                if (requestCode==Constants.ActivityRequestCode.CAMERA_REQUEST||requestCode==Constants.ActivityRequestCode.CHOOSE_PHOTO_REQUEST) {
                    selectOrTakePhotoUtility?.handleDataIntent(requestCode, resultCode, data)
                }else{
                    selectOrTakePhotoUtility?.getMediaFile()?.let { onAvatarSelected(it.path)
                    }
                }
            }
            Constants.ActivityRequestCode.VERIFY_OTP->onVerifyOtpSuccess()
        }

    }

    // Only the right button, labelled next, sends the registration; the left button does nothing
    // here. The dialogId is not checked. The presenter answers through onRegisterSuccess or
    // onRegisterFailed, and both hide the loading view.
    override fun onTwoHorizontalButtonClick(dialogId: Int, isLeftButton: Boolean) {
        if (!isLeftButton){
            showLoadingView()
            mPresenter.registerUser(getUserRegisterPostModel())
        }
    }

    override fun onDestroy() {
        // Dispose runs before super.onDestroy so the country callback cannot run on the screen
        // once it is destroyed.
        mDisposable?.dispose()
        super.onDestroy()
    }
}
