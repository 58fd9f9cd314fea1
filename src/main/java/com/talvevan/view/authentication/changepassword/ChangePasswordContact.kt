/*
 * Declares the contract between the change-password screen and its presenter: the presenter starts
 * requests and the view receives their outcomes.
 */
package com.talvevan.view.authentication.changepassword

import com.talvevan.entities.models.ChangePasswordRequestModel
import com.talvevan.entities.models.TokenModel

interface ChangePasswordContact {

    interface View {
        fun onChangePasswordSuccess(response: TokenModel)
        fun onChangePasswordFailed(errorCode: Int, msg: String)
        fun onLogoutSuccess()
    }

    interface Presenter {
        fun changePassword(model: ChangePasswordRequestModel)
        fun logout()
    }

}
