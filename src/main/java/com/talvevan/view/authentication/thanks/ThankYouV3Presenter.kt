/*
 * Sends the logout request for ThankYouV3Activity. The view is told logout succeeded whatever the
 * server answers.
 */
package com.talvevan.view.authentication.thanks

import com.talvevan.apis.v3.user.UserV3Api
import com.talvevan.base.AppBasePresenter
import com.talvevan.base.IAppDataResponse
import com.fenrotor.entities.model.BaseModel

class ThankYouV3Presenter(v: ThankYouV3Contract.View) : AppBasePresenter<ThankYouV3Contract.View>(v), ThankYouV3Contract.Presenter {
    override fun logout() {
        // Both callbacks call onLogoutSuccess, so even a failed request moves the user to the
        // login screen. The value 2 is passed to the base execute as given.
        execute(UserV3Api.Repo.logout(), 2, object : IAppDataResponse<BaseModel> {
            override fun onSuccess(result: BaseModel) {
                view?.onLogoutSuccess()
            }

            override fun onFailed(errorCode: Int, msg: String) {
                view?.onLogoutSuccess()
            }
        })
    }
}
