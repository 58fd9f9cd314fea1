/*
 * Sends the login and profile requests for the login screen. Each method builds a call from
 * Interactor and passes it to the base class's execute with a request code and a callback. The
 * callback forwards either the result or the error code and message to the matching method on
 * mView.
 */
package com.talvevan.view.authentication.login.v3

import com.talvevan.base.AppBasePresenter
import com.talvevan.base.IAppDataResponse
import com.talvevan.entities.models.TokenModel
import com.talvevan.entities.models.UserLoginPostModel
import com.talvevan.entities.models.UserModel

class UserLoginPresenter(var mView: IUserLoginV3Contract.IView)
    :
    AppBasePresenter<IUserLoginV3Contract.IView>(mView),
    IUserLoginV3Contract.IPresenter {

    companion object {
        /**
         * Passed to execute with each call so that login and profile requests carry distinct
         * codes.
         */
        private const val USER_LOGIN_REQUEST = 0
        private const val USER_PROFILE_REQUEST = 1
    }

    private val interactor by lazy { Interactor }

    override fun getUserProfile() {
        execute(interactor.getUserProfile(), USER_PROFILE_REQUEST, object : IAppDataResponse<UserModel> {
            override fun onSuccess(result: UserModel) {
                mView.onGetUserProfileSuccess(result)
            }

            override fun onFailed(errorCode: Int, msg: String) {
                mView.onGetUserProfileFail(errorCode, msg)
            }
        })
    }

    override fun userLogin(model: UserLoginPostModel) {

        execute(interactor.userLogin(model), USER_LOGIN_REQUEST, object : IAppDataResponse<TokenModel> {
            override fun onSuccess(result: TokenModel) {
                mView.onUserLoginSuccess(result)
            }

            override fun onFailed(errorCode: Int, msg: String) {
                mView.onUserLoginFailed(errorCode, msg)
            }
        })
    }
}
