/*
 * Runs the two registration requests through the base presenter's execute and turns each outcome
 * into one View callback. Every callback goes through view?, so nothing is delivered when the base
 * presenter holds no view.
 */
package com.talvevan.view.authentication.register

import com.talvevan.apis.v3.user.UserV3Api
import com.talvevan.base.AppBasePresenter
import com.talvevan.base.IAppDataResponse
import com.talvevan.entities.models.AvatarDefaultModel
import com.talvevan.entities.models.OTPModel
import com.talvevan.entities.models.UserRegisterPostModel

class RegisterV3Presenter(v: RegisterV3Contract.View) : AppBasePresenter<RegisterV3Contract.View>(v), RegisterV3Contract.Presenter {
    override fun getListAvatarDefault() {
        // The avatar list arrives as an array and is converted to a List before it reaches the
        // view.
        execute(UserV3Api.Repo.getListAvatarDefault(), 0, object : IAppDataResponse<Array<AvatarDefaultModel>>{
            override fun onSuccess(result: Array<AvatarDefaultModel>) {
                view?.onGetListAvatarDefaultSuccess(result.toList())
            }

            override fun onFailed(errorCode: Int, msg: String) {
                view?.onGetListAvatarDefaultFailed(errorCode, msg)
            }

        })
    }

    override fun registerUser(model: UserRegisterPostModel) {
        // The passwords on model are encrypted right here, when onUserSubmitInfo builds the chain,
        // before execute subscribes to it.
        execute(RegisterV3Interactor.onUserSubmitInfo(model), 0, object : IAppDataResponse<OTPModel> {
            override fun onSuccess(result: OTPModel) {
                view?.onRegisterSuccess(result)
            }

            override fun onFailed(errorCode: Int, msg: String) {
                view?.onRegisterFailed(errorCode, msg)
            }

        })
    }

}
