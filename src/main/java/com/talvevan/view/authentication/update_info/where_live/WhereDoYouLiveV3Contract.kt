/*
 * Presenter and View pair for the where-do-you-live step. The presenter takes a search key or
 * condo-name parameters, and the view gets back search matches, a verified CondoModel, or an error
 * code and message for each request.
 */
package com.talvevan.view.authentication.update_info.where_live

import com.talvevan.entities.models.CondoModel
import com.talvevan.view.user.wheredoyoulive.WhereDoYouLiveModel

interface WhereDoYouLiveV3Contract {

    interface View {
        fun onSearchResult(result: List<WhereDoYouLiveModel>)
        fun onSearchResultFailed(errorCode: Int, msg: String)
        fun onVerifyCondoNameSuccess(condo: CondoModel)
        fun onVerifyCondoNameFailed(errorCode: Int, msg: String)
    }

    interface Presenter {
        fun search(key: String)
        fun verifyCondoName(map: HashMap<String, String>)
    }
}
