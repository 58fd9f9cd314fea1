/*
 * Sends change-password and logout requests through the base presenter's execute. It forwards each
 * result to the attached view. Every callback goes through view?, so a result that arrives with no
 * view attached is dropped.
 */
package com.talvevan.view.authentication.changepassword

import com.talvevan.apis.v3.user.UserV3Api
import com.talvevan.base.AppBasePresenter
import com.talvevan.base.IAppDataResponse
import com.talvevan.entities.models.ChangePasswordRequestModel
import com.talvevan.entities.models.TokenModel
import com.fenrotor.entities.model.BaseModel

class ChangePasswordPresenter(view: ChangePasswordContact.View) : AppBasePresenter<ChangePasswordContact.View>(view), ChangePasswordContact.Presenter {

    /**
     * Both success and failure call onLogoutSuccess, so the view goes to login whatever the server
     * answers.
     */
    override fun logout() {
        val service = UserV3Api.Repo.logout()
        execute(service, LOGOUT, object : IAppDataResponse<BaseModel> {
            override fun onSuccess(result: BaseModel) {
                view?.onLogoutSuccess()
            }

            override fun onFailed(errorCode: Int, msg: String) {
                view?.onLogoutSuccess()
            }
        })
    }

    /**
     * Refers to the Interactor singleton, which encrypts the passwords and builds the request
     * stream.
     */
    private val interactor by lazy { Interactor }

    override fun changePassword(model: ChangePasswordRequestModel) {
        val service = interactor.changePassword(model)
        execute(service, CHANGE_PASSWORD_REQUEST, object : IAppDataResponse<TokenModel> {
            override fun onSuccess(result: TokenModel) {
                view?.onChangePasswordSuccess(result)
            }

            override fun onFailed(errorCode: Int, msg: String) {
                view?.onChangePasswordFailed(errorCode, msg)
            }

        })
    }

    /**
     * Tags passed to execute so that the change-password and logout calls are told apart.
     */
    companion object {
        private const val CHANGE_PASSWORD_REQUEST = 0
        private const val LOGOUT = 2
    }

}
