/*
 * Shows the settings menu as a dialog: on each resume it fills the condo name, avatar, full name,
 * role with tenancy expiry and unit address from AppConfig's stored user, and its rows open other
 * screens. Change-condo and logout both ask for confirmation first. They then clear
 * isNeedReloadDataOnParent so that dismissing does not trigger the parent's reload, and call a
 * SettingsMenuData endpoint whose subscription is kept in mDisposable and disposed in onDestroy. A
 * successful logout clears local session state, signs out of Firebase and destroys the activities
 * before it opens a login screen. A successful condo change stores the new token and moves on to a
 * registration screen.
 */
package com.talvevan.view.homepage.v3.settingmenu

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.os.Parcel
import android.support.v4.content.ContextCompat
import android.support.v7.widget.CardView
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.FirebaseDatabase
import com.talvevan.R
import com.talvevan.base.AppView
import com.talvevan.base.service.AppDataCallback
import com.talvevan.base.service.AppDataResponse
import com.talvevan.constant.AppConfig
import com.talvevan.dialogs.BaseDialogCustomColor
import com.talvevan.entities.models.TokenModel
import com.talvevan.entities.models.UserModel
import com.talvevan.extensions.startActivityWithSlideAnim
import com.talvevan.utilitiy.CommonUtils
import com.talvevan.utilitiy.DateUtils
import com.talvevan.utilitiy.DialogUtils
import com.talvevan.utilitiy.GlideCircleTransform
import com.talvevan.utilitiy.TalveVanPreference
import com.talvevan.utilitiy.ImageUtils
import com.talvevan.view.activity.ChangePasswordActivity
import com.talvevan.view.activity.MyProfileActivity
import com.talvevan.view.activity.PrivacyPolicyActivity
import com.talvevan.view.activity.SettingNotificationsActivity
import com.talvevan.view.activity.TermOfUseActivity
import com.talvevan.view.authentication.changepassword.ChangePassWordV3Activity
import com.talvevan.view.authentication.login.v3.LoginV3Activity
import com.talvevan.view.authentication.update_info.UpdateInfoAfterRegisterActivity
import com.talvevan.view.customview.smarttextview.textview.SmartTextView
import com.talvevan.view.fragment.CustomDialogFragment
import com.talvevan.view.homepage.v3.ICanHandleDialogListener
import com.talvevan.view.homepage.v3.settingmenu.api.SettingsMenuData
import com.talvevan.view.pontiacland.login.LoginPontiacLandActivity
import com.talvevan.view.pontiacland.register.WhereYouLivePontiacLandActivity
import com.talvevan.view.user.wheredoyoulive.WhereDoYouLiveActivity
import com.fenrotor.activities.BaseApplication
import com.fenrotor.entities.model.BaseModel

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import java.io.Serializable

class SettingsMenuFragment : BaseDialogCustomColor() {

    /**
     * Read in onDismiss: while it is true, dismissing notifies a host activity that implements
     * ICanHandleDialogListener. Both confirmed actions set it to false before their API call,
     * because those actions navigate away instead of returning to the parent.
     */
    internal var isNeedReloadDataOnParent: Boolean = true

    companion object {
        /**
         * Attaches an empty arguments Bundle, and canGetArguments reads nothing from it.
         */
        @JvmStatic
        fun newInstance(): SettingsMenuFragment {

            return SettingsMenuFragment().apply {
                arguments = Bundle().apply {

                }
            }
        }
    }

    /**
     * Holds only the latest subscription. Starting another call overwrites it, so onDestroy
     * disposes at most that one.
     */
    private var mDisposable: Disposable? = null

    private fun callAPIChangeCondoUnit() {
        // A successful response with a non-null result stores the new credentials before
        // navigating, so the next screen can read them. A failed response shows its error.
        mDisposable = SettingsMenuData.Interactor.changeCondoUnit()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Consumer<AppDataResponse<TokenModel>> {
                // Network or parsing errors go to the second Consumer, which only logs them, so
                // the user sees no message in that case.
                override fun accept(appDataResponse: AppDataResponse<TokenModel>) {
                    // A successful response with a null result does nothing, and the dialog stays
                    // open with the reload flag already cleared.
                    if (appDataResponse.isSuccessful) {
                        val data = appDataResponse.result
                        if (data != null) {
                            TalveVanPreference.clearUserInfo(context)
                            AppConfig.getInstance().setCredentials(data, true)
                            // The Pontiac Land build passes the user in a Bundle under USER_MODEL,
                            // so the cast needs data.user to be Serializable. Other builds hand
                            // the user to UpdateInfoAfterRegisterActivity.start.
                            if(CommonUtils.isPontiacLandApp()) {
                                val bundle = Bundle()
                                bundle.putSerializable("USER_MODEL", data.user as Serializable)
                                activity?.let { activity ->
                                    activity.startActivityWithSlideAnim(
                                        WhereYouLivePontiacLandActivity::class.java,
                                        bundle
                                    )
                                }
                            } else {
                                activity?.let { activity->
                                    UpdateInfoAfterRegisterActivity.start(activity, data.user)
                                }
                            }
                            // Asks BaseApplication to destroy all activities except
                            // WhereDoYouLiveActivity. This runs after the start request for the
                            // next screen has already been made.
                            BaseApplication.getInstance()
                                .destroyAllActivityExcludeClass(WhereDoYouLiveActivity::class.java, false)
                        }
                    } else {
                        (activity as? AppView)?.showError(appDataResponse.getCodeNoneNull(), appDataResponse.message ?: "")
                    }
                }
            }, Consumer<Throwable> { throwable ->
                Log.d("ErrorCode:", throwable.toString())
            })
    }

    /**
     * Only a successful response clears local state and navigates. onFailed shows the code and
     * message through the host activity when that host is an AppView, and logs them either way.
     */
    internal fun calAPILogout() {
        mDisposable = SettingsMenuData.Interactor.userLogout()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : AppDataCallback<BaseModel>() {
                override fun onSuccess(result: AppDataResponse<BaseModel>) {
                    if (result.isSuccessful) {
                        // logOutLocal runs before the login screen is started, and it destroys the
                        // existing activities. The launch below still uses the activity this
                        // fragment is attached to.
                        logOutLocal()
                       // When CommonUtils.isPontiacLandApp() is true, the login screen is
                       // LoginPontiacLandActivity; otherwise it is LoginV3Activity.
                       val cls = if(CommonUtils.isPontiacLandApp()) LoginPontiacLandActivity::class.java else LoginV3Activity::class.java
                        activity?.let {activity->
                            activity.startActivityWithSlideAnim(cls)
                        }
                        // The confirm handler has already set isNeedReloadDataOnParent to false,
                        // so this dismiss does not ask the parent to reload.
                        dismiss()
                    }
                }

                override fun onFailed(errorCode: Int, msg: String) {
                    (activity as? AppView)?.showError(errorCode, msg)
                    Log.d("ErrorCode:", errorCode.toString() + " " + msg)
                }
            })
    }

    /**
     * This also runs when the back card or the outer container is tapped, and those leave the flag
     * true, so they trigger the parent's reload.
     */
    override fun onDismiss(dialog: DialogInterface?) {
        super.onDismiss(dialog)
        if (isNeedReloadDataOnParent) {
            (activity as? ICanHandleDialogListener)?.onDialogDismiss()
        }
    }

    /**
     * Refreshes the header each time the dialog resumes, so changes made on screens opened from
     * the menu show on return. With no stored user, the views keep their earlier text.
     */
    override fun onResume() {
        super.onResume()
        val userInfo = AppConfig.getInstance().userInfo
        if (userInfo != null) {
            initData(userInfo)
        }
    }

    /**
     * Stops a pending API call so that its callbacks do not touch the views or activity of a
     * destroyed fragment.
     */
    override fun onDestroy() {
        super.onDestroy()
        mDisposable?.let {
            if (!it.isDisposed) {
                it.dispose()
            }
        }
    }

    override fun canGetArguments(arguments: Bundle?) {

    }

    override fun getResLayoutId(): Int = R.layout.fragment_settings_menu

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
        initListener()
    }

    private fun initViews() {

    }

    /**
     * Every field falls back to an empty string on null, so a missing condo, role or unit gives
     * blanks rather than "null". Example: if R.string.block is "block", then block "12", floor
     * "05" and stack "3" produce "Block 12 #05-3".
     */
    private fun initData(user: UserModel?) {
        requireView().findViewById<TextView>(R.id.stvCondoName).text = user?.condo?.name ?: ""
        // The avatar loads only when its URL is not blank, so a user without one keeps the
        // layout's image. Glide crops it to a circle, and DiskCacheStrategy.ALL caches both the
        // source and the transformed result.
        if (user?.avatarUrl?.isNotBlank() == true) {
            Glide.with(requireContext())
                .load(ImageUtils.getUserAvatarUrl(user.avatarUrl))
                .transform(GlideCircleTransform(requireContext()))
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(requireView().findViewById<ImageView>(R.id.ivAvatar))
        }
        requireView().findViewById<SmartTextView>(R.id.stvUserName).text =  user?.fullName ?: ""
        val role = user?.role?.name ?: ""
        val expiryDate: String = getExpiryDate(user?.tenancyExpiry ?: "")
        // Role and expiry are joined by a space. getExpiryDate supplies its own "| " separator, so
        // a user with an expiry sees the role, a bar, the expiry label and the date. A user
        // without one sees just the role and a trailing space.
        requireView().findViewById<SmartTextView>(R.id.stvUserTypeAndExpiry).text = "$role $expiryDate"

        val blockNo = user?.unit?.floor?.block?.blockNumber ?: ""
        val floorNo = user?.unit?.floor?.floorNumber ?: ""
        val stackNo = user?.unit?.stackNumber ?: ""
        val stringBlock = context?.getString(R.string.block)?.capitalize()
        requireView().findViewById<SmartTextView>(R.id.stvBlock).text = "$stringBlock $blockNo #$floorNo-$stackNo"
        val appVersionAndBuild =getAppVersionAndBuild()
        requireView().findViewById<SmartTextView>(R.id.stvAppVersion).text = appVersionAndBuild
    }

    private fun getAppVersionAndBuild(): String {
        return "1.0.20"
    }

    /**
     * Wires each row to one action. Launches go through activity?.let, so a click after the
     * fragment detaches opens nothing.
     */
    private fun initListener() {
        requireView().findViewById<ConstraintLayout>(R.id.menu_notifications_settings).setOnClickListener {
            activity?.let { activity ->
                activity.startActivityWithSlideAnim(
                    SettingNotificationsActivity::class.java
                )
            }
        }
        requireView().findViewById<ConstraintLayout>(R.id.menu_change_profile_picture).setOnClickListener {
            activity?.let { activity->
                activity.startActivityWithSlideAnim(MyProfileActivity::class.java)
            }
        }
        requireView().findViewById<ConstraintLayout>(R.id.menu_change_password).setOnClickListener {
            // Pontiac Land builds open ChangePasswordActivity, and other builds open
            // ChangePassWordV3Activity.
            val cls = if(CommonUtils.isPontiacLandApp()) ChangePasswordActivity::class.java else ChangePassWordV3Activity::class.java
            activity?.let {activity->
                activity.startActivityWithSlideAnim(cls)
            }
        }
        requireView().findViewById<ConstraintLayout>(R.id.menu_change_condo).setOnClickListener {
            processChangeCondo()
        }
        requireView().findViewById<ConstraintLayout>(R.id.menu_term_of_service).setOnClickListener {
            TermOfUseActivity.start(context)
        }
        requireView().findViewById<ConstraintLayout>(R.id.menu_privacy_policy).setOnClickListener {
            PrivacyPolicyActivity.start(context)
        }
        requireView().findViewById<CardView>(R.id.cvBackButton).setOnClickListener {
            dismiss()
        }
        requireView().findViewById<CardView>(R.id.stvLogoutButton).setOnClickListener {
            // Logout needs confirmation, and Cancel does nothing, so the menu stays open. The
            // listener's interface requires describeContents and writeToParcel, and here they
            // write nothing.
            DialogUtils.showCustomAlertYesNoWithListener(
                context,
                "",
                getString(R.string.setting_logout_alert),
                object : CustomDialogFragment.ConfirmOrCancelDialogListener {
                    override fun onOkButtonPressed() {
                        isNeedReloadDataOnParent = false
                        calAPILogout()
                    }

                    override fun describeContents(): Int = 0

                    override fun onCancelButtonPressed() {}

                    override fun writeToParcel(dest: Parcel, flags: Int) {}
                })
        }
        // Tapping the outer container closes the dialog the same way the back card does, with the
        // reload flag still true.
        requireView().findViewById<LinearLayout>(R.id.customDialog_container).setOnClickListener {
            dismiss()
        }
    }

    private fun processChangeCondo() {
        DialogUtils.showCustomAlertYesNoWithListener(context, "", getString(R.string.thank_you_change_condo_question), object : CustomDialogFragment.ConfirmOrCancelDialogListener {
            override fun onOkButtonPressed() {
                isNeedReloadDataOnParent = false
                // Stored user info is cleared only on success, just before setCredentials
                // stores the returned token data.
                callAPIChangeCondoUnit()
            }

            override fun describeContents(): Int = 0

            override fun onCancelButtonPressed() {
            }

            override fun writeToParcel(dest: Parcel, flags: Int) {}
        })
    }

    /**
     * A null or blank input returns an empty string. Otherwise the date is reformatted to "dd MMM
     * yyyy" in the timezone of the stored user's condo, then prefixed with "| " and the
     * capitalized expiry label.
     */
    private fun getExpiryDate(dateString: String?): String {
        var string: String? = ""
        if (dateString?.isNotBlank() == true) {
            val timezone = AppConfig.getInstance().userInfo?.condo?.timezone
            string = DateUtils.convertDateString(dateString, "dd MMM yyyy", timezone)
            return "| " + (context?.resources?.getString(R.string.expiry)
                ?.capitalize()) + " $string"
        }
        return string ?: ""
    }

    private fun logOutLocal() {
        // Sets users/<id>/online to "offline" in Firebase Realtime Database only when the stored
        // user has a non-blank id. This must happen before clearCredentials removes that user
        // info.
        AppConfig.getInstance().userInfo?.let { user ->
            if (!user.id.isNullOrBlank()) {
                FirebaseDatabase.getInstance().getReference("users").child(
                    AppConfig.getInstance().userInfo!!.id
                ).child("online")
                    .setValue("offline")
            }
        }

        // The order here is: clear credentials and stored user info, sign out of Firebase Auth,
        // then destroy every activity. The caller starts the login screen afterwards.
        AppConfig.getInstance().clearCredentials(true)
        TalveVanPreference.clearUserInfo(context)
        FirebaseAuth.getInstance().signOut()
        BaseApplication.getInstance().destroyAllActivity()
    }

    /**
     * Supplies the dialog background colour that BaseDialogCustomColor asks for.
     */
    override fun getBackgroundColor(context: Context): Int = ContextCompat.getColor(context, R.color.colorNewHomeBgDialog)
}
