/*
 * Pairs the condo screen with its presenter: the view calls search, verifyCondoName and logout,
 * and the presenter answers through the View callbacks.
 */
package com.talvevan.view.user.wheredoyoulive

import com.talvevan.entities.models.CondoModel

interface WhereDoYouLiveContract {

    interface View {

        fun onSearchResult(result: MutableList<WhereDoYouLiveModel>)

        fun onVerifyCondoNameFailed()

        fun onVerifyCondoNameSuccess(condo: CondoModel)

        fun onLogoutSuccess()
    }

    interface Presenter {

        fun search(key: String)

        /**
         * The activity passes the chosen condo name under the "name" key.
         */
        fun verifyCondoName(map: HashMap<String, String>)

        fun logout()

    }

}
