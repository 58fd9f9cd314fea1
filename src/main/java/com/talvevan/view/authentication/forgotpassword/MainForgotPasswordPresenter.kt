/*
 * Presenter with no members of its own; it only binds its view to AppBasePresenter.
 */
package com.talvevan.view.authentication.forgotpassword

import com.talvevan.base.AppBasePresenter

class MainForgotPasswordPresenter(view : MainForgotPasswordContract.View) : AppBasePresenter<MainForgotPasswordContract.View>(view)
    , MainForgotPasswordContract.Presenter {

}
