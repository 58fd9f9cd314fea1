/*
 * An abstract MVP activity base that wraps the content view in a FrameLayout with a loading
 * overlay stacked on top; showLoadingView and hideLoadingView switch that overlay on and off. It
 * also performs logout through UserApis. Logout either waits for the server result before clearing
 * local state and opening the login screen, or does both at once. Subclasses supply clickable
 * views through getViewsClick and must call setOnViewsClickListener themselves.
 */
package com.talvevan.base

import android.content.Context
import android.content.Intent
import android.support.v4.app.FragmentManager
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import com.talvevan.R
import com.talvevan.apis.impls.UserApis
import com.talvevan.apis.inf.IResultAck
import com.talvevan.base.mvp.ASemiMVPActivity
import com.talvevan.utilitiy.CommonUtils
import com.talvevan.utilitiy.DialogUtils
import com.talvevan.view.authentication.login.v3.LoginV3Activity
import com.talvevan.view.pontiacland.login.LoginPontiacLandActivity
import com.fenrotor.activities.BaseApplication
import com.fenrotor.entities.model.BaseErrorModel
import com.fenrotor.entities.model.BaseModel

abstract class AppBaseActivity<P> : ASemiMVPActivity<P>(), View.OnClickListener, AppView {
    /**
     * Set only in onCreateContentView and stays null when the content view is null, so the show
     * and hide methods use safe calls and then do nothing.
     */
    protected var loadingView: View? = null
    override fun getCurrentContext(): Context? = this
    override fun getCurrentFm(): FragmentManager = supportFragmentManager

    override fun onCreateContentView(v: View?): View? {
        // A null content view is passed back unchanged, and no loading overlay is created.
        if (v == null) return v
        return FrameLayout(this).apply {
            loadingView = createLoadingView()
            loadingView!!.visibility = View.GONE;
            // The content is added first and the overlay second, so the overlay sits above the
            // content in the FrameLayout's z-order and covers it when visible.
            addView(v)
            addView(loadingView)
        }
    }

    /**
     * Inflated with a null parent, so the XML root's layout params are not applied before it is
     * added to the FrameLayout; subclasses can override this to supply a different overlay.
     */
    protected open fun createLoadingView(): View = layoutInflater.inflate(R.layout.layout_base_loading_bar, null)


    /**
     * When isCallAPi is true, the local logout and the move to the login screen happen only in the
     * success callback. When it is false, the server request is sent with its result ignored, and
     * the local logout and login screen follow at once without waiting.
     */
    protected fun callLogout(isCallAPi: Boolean) {
        val loginRegisterApis = UserApis(this)
        if (isCallAPi) {
            loginRegisterApis.userLogOut(object : IResultAck<BaseModel, BaseErrorModel> {
                override fun onResult(model: BaseModel?, error: BaseErrorModel?) {
                    if (error != null) {
                        // Logout failed: stay logged in and show the error message to the user
                        val errorModel = error.data
                        // A failure with no data or an empty message shows nothing, and the user
                        // stays on the current screen.
                        if (errorModel != null && !TextUtils.isEmpty(errorModel.message)) {
                            DialogUtils.showCustomAlertYes(this@AppBaseActivity, getString(R.string.dialog_title), errorModel.message)
                        }
                    } else {
                        // Logout succeeded, go to login activity
                        loginRegisterApis.logOutLocal()
                        startLogin()
                    }
                }
            })
        } else {
            loginRegisterApis.userLogOut(object : IResultAck<BaseModel, BaseErrorModel> {
                override fun onResult(model: BaseModel?, error: BaseErrorModel?) {

                }
            })
            loginRegisterApis.logOutLocal()
            startLogin()
        }
    }

    override fun onTwoHorizontalButtonClick(dialogId: Int, isLeftButton: Boolean) {
        super<AppView>.onTwoHorizontalButtonClick(dialogId, isLeftButton)

    }

    override fun onClick(v: View?) {

    }

    override fun startLogin() {
        // CommonUtils.isPontiacLandApp picks which login activity opens; the new activity is
        // started before BaseApplication.destroyAllActivity is called.
        startActivity(Intent(this, if (CommonUtils.isPontiacLandApp()) LoginPontiacLandActivity::class.java else LoginV3Activity::class.java))
        BaseApplication.getInstance().destroyAllActivity()
    }

    override fun onResourceNotFound() {
        finish()
    }

    override fun showError(code: Int, msg: String, extra: String?) {
        super<AppView>.showError(code, msg, extra)
    }

    /**
     * Returns null by default, so no views are registered; onClick here is empty, so subclasses
     * override both methods.
     */
    open fun getViewsClick(): Array<View>? = null
    /** call this function to set onclick listener in activity*/
    fun setOnViewsClickListener() {
        getViewsClick()?.forEach {
            it.setOnClickListener(this)
        }
    }

    /**
     * The message and cancelable arguments are ignored; only the overlay's visibility changes.
     */
    override fun showLoadingView( message: String?, cancelable: Boolean) {
        loadingView?.apply {
            visibility = View.VISIBLE
        }
    }

    override fun hideLoadingView() {
        loadingView?.apply {
            visibility = View.GONE
        }
    }

}
