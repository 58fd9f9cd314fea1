/*
 * Turns forgotPassword into one call to the base execute, passing the Interactor's request stream
 * and forwarding success or failure to the view. Both callbacks go through view?, so a result that
 * arrives while the presenter holds no view is dropped.
 */
package com.talvevan.view.authentication.forgotpassword

import com.talvevan.base.AppBasePresenter
import com.talvevan.base.IAppDataResponse
import com.fenrotor.entities.model.BaseModel

class ForgotPasswordPresenter(view: ForgotPasswordContract.View): AppBasePresenter<ForgotPasswordContract.View>(view)
        , ForgotPasswordContract.Presenter {

    /**
     * Interactor is a singleton object; the lazy delegate only resolves it on first use.
     */
    private val interactor by lazy { Interactor }

    companion object {
        /**
         * Request id handed to execute for this request; it is the only request this presenter
         * makes.
         */
        private const val FORGOT_PASSWORD_REQUEST = 0
    }

    override fun forgotPassword(model: ForgotPasswordPostModel) {
        execute(flowable = interactor.forgotPassword(model),
                requestId = FORGOT_PASSWORD_REQUEST,
                callback = object : IAppDataResponse<BaseModel> {
                    override fun onSuccess(result: BaseModel) {
                        view?.onForgotPasswordSuccess(result)
                    }

                    override fun onFailed(errorCode: Int, msg: String) {
                        view?.onForgotPasswordFailed(errorCode, msg)
                    }
                })
    }
}
