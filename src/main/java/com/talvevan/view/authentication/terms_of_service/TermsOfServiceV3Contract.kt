/*
 * Defines the view callbacks and presenter request used to load the terms of service HTML.
 */
package com.talvevan.view.authentication.terms_of_service

import com.talvevan.view.activity.HtmlModel

interface TermsOfServiceV3Contract {
    interface View {
        fun onLoadDataSuccess(result: HtmlModel)
        fun onLoadDataFailed(errorCode: Int, msg: String)
    }

    interface Presenter {
        fun loadData()
    }
}
