/*
 * Forwards an imported user's profile update to Interactor through the base presenter's execute
 * and relays the outcome to the View. A success hands over the returned OTPModel, and a failure
 * passes on the error code and message unchanged. Both callbacks target mView, the same View given
 * to AppBasePresenter.
 */
package com.talvevan.view.user.profile

import com.talvevan.base.AppBasePresenter
import com.talvevan.base.IAppDataResponse
import com.talvevan.entities.models.FirstUpdateProfilePostModel
import com.talvevan.entities.models.OTPModel

class FirstUpdateProfilePresenter(private val mView: FirstUpdateProfileContact.View) : AppBasePresenter<FirstUpdateProfileContact.View>(mView), FirstUpdateProfileContact.Presenter {
    override fun updateProfileUserImported(model: FirstUpdateProfilePostModel) {
        execute(Interactor.updateProfileUserImported(model), 0, object : IAppDataResponse<OTPModel> {
            override fun onSuccess(result: OTPModel) {
                mView.onUpdateProfileUserImportedSuccess(result)
            }

            override fun onFailed(errorCode: Int, msg: String) {
                mView.onUpdateProfileUserImportedFailed(errorCode, msg)
            }

        })
    }
}
