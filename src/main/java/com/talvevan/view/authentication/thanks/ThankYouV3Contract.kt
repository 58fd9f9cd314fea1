package com.talvevan.view.authentication.thanks

/**
 * The waiting-for-approval screen only logs out; the view hears back when the logout is done.
 */
interface ThankYouV3Contract {
    interface View {
        fun onLogoutSuccess()
    }

    interface Presenter {
        fun logout()
    }
}
