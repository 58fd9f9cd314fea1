/*
 * Declares the view–presenter contract for the home page. The View side has success and failure
 * callbacks for condo details, application info, condo buttons, the Firebase token, group data and
 * email sending, and each failure carries a code and a message. Loading more group data has only a
 * success callback.
 */
package com.talvevan.view.homepage.v3

import com.talvevan.entities.models.ApplicationModel
import com.talvevan.entities.models.CondoModel
import com.talvevan.view.homepage.model.HomeGroupModel
import com.talvevan.view.homepage.v3.callbutton.models.CondoButtonModel
import com.fenrotor.entities.model.BaseModel

interface HomeContract {
    interface View{
        fun onCondodetailSuccess(condo: CondoModel?)
        fun onCondodetailFailed(errorCode: Int, msg: String)

        fun onApplicationInfoSuccess(data: ApplicationModel)
        fun onApplicationInfoFailed(errorCode: Int, msg: String)

        fun getListCondoButtonsSuccess(data: Array<CondoButtonModel>)
        fun getListCondoButtonsFailed(errorCode: Int, msg: String)
        fun onFirebaseTokenSuccess()
        fun onFirebaseTokenFail(errorCode: Int, msg: String)

        fun onGetGroupDataSuccess(data: List<HomeGroupModel>)
        fun onGetGroupDataFailed(errorCode: Int, msg: String)
        fun onLoadMoreGroupDataSuccess(data: List<HomeGroupModel>)
        fun sendEmailFailed(code: Int, msg: String)
        fun sendEmailSuccess(result: BaseModel)
    }

    interface Presenter{
        fun canLoadMoreHomePageGroup(): Boolean
        fun getCondoDetail(condoId: String)
        /**
         * The default of 25 is used when a caller omits the argument. Implementations cannot
         * declare their own default for it.
         */
        fun refreshCurrentHomeGroupData(currentTotalItem: Int = 25)
        fun getApplicationInfo()
        fun getListCondoButtons()
        fun loadMoreHomePageGroupData()
        fun getFirebaseToken()
        fun getHomePageGroupData()
        fun doSendEmail(id: String)
    }

}
