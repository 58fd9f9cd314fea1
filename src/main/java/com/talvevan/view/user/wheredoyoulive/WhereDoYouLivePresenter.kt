/*
 * Connects the condo screen's view to WhereDoYouLiveData.Interactor. Each Flowable runs through
 * the inherited execute with its own integer (0 for search, 1 for verify, 2 for logout), and the
 * results are routed back to the view. Every callback goes through view?, so results are dropped
 * while view is null.
 */
package com.talvevan.view.user.wheredoyoulive

import com.talvevan.base.AppBasePresenter
import com.talvevan.base.IAppDataResponse
import com.talvevan.entities.models.CondoModel

class WhereDoYouLivePresenter(v: WhereDoYouLiveContract.View) :
    AppBasePresenter<WhereDoYouLiveContract.View>(v),
    WhereDoYouLiveContract.Presenter {
    override fun verifyCondoName(map: HashMap<String, String>) {
        execute(WhereDoYouLiveData.Interactor.verifyCondoName(params = map), 1, object : IAppDataResponse<CondoModel> {
            override fun onSuccess(result: CondoModel) {
                view?.onVerifyCondoNameSuccess(result)
            }

            override fun onFailed(errorCode: Int, msg: String) {
                view?.onVerifyCondoNameFailed()
            }
        })
    }

    override fun logout() {
        execute(WhereDoYouLiveData.Interactor.logout(), 2, object : IAppDataResponse<Boolean> {
            override fun onSuccess(result: Boolean) {
                view?.onLogoutSuccess()
            }

            override fun onFailed(errorCode: Int, msg: String) {
                view?.onVerifyCondoNameFailed()
            }
        })
    }

    override fun search(key: String) {
        execute(WhereDoYouLiveData.Interactor.search(key), 0, object : IAppDataResponse<Array<WhereDoYouLiveModel>> {
            override fun onSuccess(result: Array<WhereDoYouLiveModel>) {
                view?.onSearchResult(result.toMutableList())
            }

            override fun onFailed(errorCode: Int, msg: String) {
                // A failed search reports an empty list, so the view gets the same callback as a
                // search with no hits.
                view?.onSearchResult(mutableListOf())
            }
        })
    }

}
