/*
 * Turns the view's submit and logout requests into UserV3Api calls run through the base class's
 * execute. Each response is passed back to the view as a callback. Both a failed and a successful
 * logout end in onLogoutSuccess, while submit reports failures with their code and message.
 * Because every callback goes through view?, it is skipped whenever the view is null.
 */
package com.talvevan.view.authentication.update_info

import com.talvevan.apis.v3.user.UserV3Api
import com.talvevan.base.AppBasePresenter
import com.talvevan.base.IAppDataResponse
import com.talvevan.entities.models.TokenModel
import com.talvevan.entities.models.UserModel
import com.fenrotor.entities.model.BaseModel

class UpdateInfoAfterRegisterPresenter(v: UpdateInfoAfterRegisterContract.View) : AppBasePresenter<UpdateInfoAfterRegisterContract.View>(v), UpdateInfoAfterRegisterContract.Presenter {
    override fun logout() {
        execute(
                UserV3Api.Repo.logout(),
                2,
                object : IAppDataResponse<BaseModel> {
                    override fun onSuccess(result: BaseModel) {
                        view?.onLogoutSuccess()
                    }

                    // A failed logout call still finishes the screen
                    override fun onFailed(errorCode: Int, msg: String) {
                        view?.onLogoutSuccess()
                    }
                }
        )
    }


    /**
     * The success response is a TokenModel, and only its user field is passed on to the view.
     */
    override fun submit(userModel: UserModel) {
        execute(
                UserV3Api.Repo.updateCondoUnit(userModel),
                2,
                object : IAppDataResponse<TokenModel> {
                    override fun onSuccess(result: TokenModel) {
                        view?.onUpdateInfoSuccess(result.user)
                    }

                    override fun onFailed(errorCode: Int, msg: String) {
                        view?.onUpdateInfoFailed(errorCode, msg)
                    }
                }
        )
    }
}
