/*
 * The presenter fetches condo details by id, and the view receives either a CondoModel or an error
 * code and message.
 */
package com.talvevan.view.homepage.v3.condoinfo

import com.talvevan.entities.models.CondoModel

interface CondoInfoContract {

    interface View{
        fun getCondoInfoDetailSuccess(data: CondoModel)
        fun getCondoInfoDetailFailed(code: Int, msg : String)
    }

    interface Presenter{
        fun getCondoInfoDetail(condoId: String)
    }
}
