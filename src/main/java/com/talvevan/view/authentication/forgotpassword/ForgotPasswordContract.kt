/*
 * Pairs a presenter that sends the reset request with a view that is told either the response or
 * an error code and message.
 */
package com.talvevan.view.authentication.forgotpassword

import com.fenrotor.entities.model.BaseModel

interface ForgotPasswordContract {

    interface View{
        fun onForgotPasswordSuccess(response: BaseModel)
        fun onForgotPasswordFailed(errorCode: Int, msg: String)
    }

    interface Presenter {

        fun forgotPassword(model: ForgotPasswordPostModel)
    }

}
