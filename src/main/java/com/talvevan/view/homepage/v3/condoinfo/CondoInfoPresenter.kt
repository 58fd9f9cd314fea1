/*
 * Fetches condo details for the view: getCondoInfoDetail passes the interactor's request to the
 * base class's execute. The response callback then forwards a CondoModel to
 * getCondoInfoDetailSuccess, or an error code and message to getCondoInfoDetailFailed. The
 * interactor object is resolved lazily on first use.
 */
package com.talvevan.view.homepage.v3.condoinfo

import com.talvevan.base.AppBasePresenter
import com.talvevan.base.IAppDataResponse
import com.talvevan.entities.models.CondoModel
import com.talvevan.view.homepage.v3.condoinfo.api.CondoInfoData

class CondoInfoPresenter(var mView: CondoInfoContract.View) : AppBasePresenter<CondoInfoContract.View>(mView), CondoInfoContract.Presenter{

    private val interactor: CondoInfoData.Interactor by lazy { CondoInfoData.Interactor }

    override fun getCondoInfoDetail(condoId: String) {
        execute(interactor.getCondoInfoDetail(condoId), 0, object :
            IAppDataResponse<CondoModel> {
            override fun onSuccess(result: CondoModel) {
                mView.getCondoInfoDetailSuccess(result)
            }

            override fun onFailed(errorCode: Int, msg: String) {
                mView.getCondoInfoDetailFailed(errorCode, msg)
            }

        })
    }
}
