/*
 * An abstract MVP fragment base that forwards dialog, error, missing-resource and login handling
 * to AppView's default implementations. It gives the view layer the fragment's context and its
 * child fragment manager.
 */
package com.talvevan.base

import android.content.Context
import android.os.Bundle
import android.support.v4.app.FragmentManager
import android.view.View
import com.talvevan.base.mvp.ASemiMVPFragment

abstract class AppBaseFragment<P> : ASemiMVPFragment<P>(), View.OnClickListener, AppView {

    override fun onResourceNotFound() = super<AppView>.onResourceNotFound()
    override fun onTwoHorizontalButtonClick(dialogId: Int, isLeftButton: Boolean) = super<AppView>.onTwoHorizontalButtonClick(dialogId, isLeftButton)
    override fun showError(code: Int, msg: String, extra: String?) = super<AppView>.showError(code, msg, extra)
    override fun startLogin() = super<AppView>.startLogin()
    override fun getCurrentContext(): Context? = context
    /**
     * Uses the child fragment manager, so anything shown through it is scoped to this fragment
     * rather than to the host activity.
     */
    override fun getCurrentFm(): FragmentManager = childFragmentManager
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs after super.onViewCreated, so the views returned by getViewsOnClick can come from
        // the inflated layout; a null result registers no listeners.
        getViewsOnClick()?.forEach {
            it.setOnClickListener(this)
        }
    }

    open fun getViewsOnClick(): Array<View>? = null

    override fun onClick(v: View?) {

    }
}
