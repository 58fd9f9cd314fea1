package com.talvevan.base.normal

import com.fenrotor.activities.BaseFragment

/**
 * Fragment counterpart of ASemiBaseActivity. A fragment has no loading overlay of its own, so the
 * loading view of the hosting activity is used when it has one.
 */
abstract class ASemiBaseFragment : BaseFragment(), ISemiBaseView {

    override fun showLoadingView(message: String?, cancelable: Boolean) {
        (activity as? ISemiBaseView)?.showLoadingView(message, cancelable)
    }

    override fun hideLoadingView() {
        (activity as? ISemiBaseView)?.hideLoadingView()
    }
}
