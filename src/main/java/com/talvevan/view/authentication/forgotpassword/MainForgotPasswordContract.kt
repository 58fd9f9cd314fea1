package com.talvevan.view.authentication.forgotpassword

/**
 * The forgot-password host only swaps its fragments, so neither side declares members; the work is
 * done by ForgotPasswordContract.
 */
interface MainForgotPasswordContract {
    interface View

    interface Presenter
}
