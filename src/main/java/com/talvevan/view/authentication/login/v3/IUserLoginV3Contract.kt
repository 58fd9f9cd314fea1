/*
 * Declares the login contract: the presenter accepts login and profile requests, and the view gets
 * success or failure for each, with an errorCode and message on failure.
 */
package com.talvevan.view.authentication.login.v3

import com.talvevan.entities.models.TokenModel
import com.talvevan.entities.models.UserLoginPostModel
import com.talvevan.entities.models.UserModel

interface IUserLoginV3Contract {

    interface IPresenter {

        fun getUserProfile()

        fun userLogin(model: UserLoginPostModel)
    }

    interface IView {

        fun onUserLoginFailed(errorCode: Int, msg: String)

        fun onUserLoginSuccess(tokenModel: TokenModel)

        /**
         * Defaults to a no-op, so implementers may leave it out.
         */
        fun onGetUserProfileSuccess(user: UserModel) = Unit

        fun onGetUserProfileFail(errorCode: Int, msg: String)
    }
}
