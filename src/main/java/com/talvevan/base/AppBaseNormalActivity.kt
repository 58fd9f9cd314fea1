/*
 * An abstract non-MVP activity base that delegates the AppView callbacks to their default
 * implementations. In onCreate it registers click listeners on the views from getViewsClick and
 * gives the window an opaque white status bar. Its loading-view methods do nothing here.
 */
package com.talvevan.base

import android.content.Context
import android.os.Bundle
import android.support.v4.app.FragmentManager
import android.support.v4.content.ContextCompat
import android.view.View
import android.view.WindowManager
import com.talvevan.base.normal.ASemiBaseActivity

abstract class AppBaseNormalActivity : ASemiBaseActivity(), View.OnClickListener, AppView {
    override fun onResourceNotFound() = super<AppView>.onResourceNotFound()
    override fun onTwoHorizontalButtonClick(dialogId: Int, isLeftButton: Boolean) = super<AppView>.onTwoHorizontalButtonClick(dialogId, isLeftButton)
    override fun showError(code: Int, msg: String, extra: String?) = super<AppView>.showError(code, msg, extra)
    override fun startLogin() = super<AppView>.startLogin()
    override fun getCurrentFm(): FragmentManager = supportFragmentManager
    override fun getCurrentContext(): Context? = this

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Subclass overrides of getViewsClick run here, after super.onCreate, so any views they
        // return must already exist by this point; a null array skips registration.
        getViewsClick()?.forEach {
            it.setOnClickListener(this)
        }
        initStatusBar()
    }

    protected fun initStatusBar(){
        // Opaque white status bar drawn by the window
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = ContextCompat.getColor(this, android.R.color.white)
    }

    open fun getViewsClick(): Array<View>? = null

    override fun onClick(v: View?) {

    }

    /**
     * Empty, so showLoadingView and hideLoadingView have no visible effect unless a subclass
     * overrides them.
     */
    override fun showLoadingView(message: String?, cancelable: Boolean) {

    }

    override fun hideLoadingView() {

    }
}
