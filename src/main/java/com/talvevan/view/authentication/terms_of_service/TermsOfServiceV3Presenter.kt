/*
 * Requests the terms of service from the API and relays the outcome to the attached view. It is
 * the only data source behind TermsOfServiceV3Activity.
 */
package com.talvevan.view.authentication.terms_of_service

import com.talvevan.apis.v3.terms_of_service.TermsOfServiceV3Api
import com.talvevan.base.AppBasePresenter
import com.talvevan.base.IAppDataResponse
import com.talvevan.view.activity.HtmlModel

class TermsOfServiceV3Presenter(v: TermsOfServiceV3Contract.View) : AppBasePresenter<TermsOfServiceV3Contract.View>(v),
        TermsOfServiceV3Contract.Presenter {

    /**
     * Passes the repository call, the value 0 and a callback to the base execute. The safe calls
     * on view drop the result when no view is attached.
     */
    override fun loadData() {
        execute(TermsOfServiceV3Api.Repo.getTermOfService(), 0, object : IAppDataResponse<HtmlModel> {
            override fun onSuccess(result: HtmlModel) {
                view?.onLoadDataSuccess(result)
            }

            override fun onFailed(errorCode: Int, msg: String) {
                view?.onLoadDataFailed(errorCode, msg)
            }
        })
    }
}
