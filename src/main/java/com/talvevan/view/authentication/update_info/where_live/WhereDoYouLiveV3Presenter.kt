/*
 * Connects the condo screen to WhereDoYouLIveV3Interactor. Each call passes the interactor's
 * request to the inherited execute with a numeric id, 0 for search and 1 for verification, plus a
 * callback object. The callback relays success or failure to the matching view method. The view is
 * reached through ?. so nothing is delivered while it is null.
 */
package com.talvevan.view.authentication.update_info.where_live

import com.talvevan.base.AppBasePresenter
import com.talvevan.base.IAppDataResponse
import com.talvevan.entities.models.CondoModel
import com.talvevan.view.user.wheredoyoulive.WhereDoYouLiveModel

class WhereDoYouLiveV3Presenter(v: WhereDoYouLiveV3Contract.View):
        AppBasePresenter<WhereDoYouLiveV3Contract.View>(v), WhereDoYouLiveV3Contract.Presenter {
    override fun search(key: String) {
        // The result array is converted to a List before it reaches the view.
        execute (
                WhereDoYouLIveV3Interactor.search(key),
                0,
                object : IAppDataResponse<Array<WhereDoYouLiveModel>>{
                    override fun onSuccess(result: Array<WhereDoYouLiveModel>) {
                        view?.onSearchResult(result.toList())
                    }

                    override fun onFailed(errorCode: Int, msg: String) {
                        view?.onSearchResultFailed(errorCode, msg)
                    }
                }
        )
    }

    override fun verifyCondoName(map: HashMap<String, String>) {
        // The fragment passes a map whose "name" key holds the condo name.
        execute(
                WhereDoYouLIveV3Interactor.verifyCondoName(map),
                1,
                object : IAppDataResponse<CondoModel>{
                    override fun onSuccess(result: CondoModel) {
                        view?.onVerifyCondoNameSuccess(result)
                    }

                    override fun onFailed(errorCode: Int, msg: String) {
                        view?.onVerifyCondoNameFailed(errorCode, msg)
                    }
                }
        )
    }

}
