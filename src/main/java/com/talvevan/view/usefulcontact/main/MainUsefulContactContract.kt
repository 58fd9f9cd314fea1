/*
 * Defines the link between the useful-contact screen and its presenter. The Presenter starts the
 * category, banner-group and email requests, and the View receives each outcome as a success, or
 * as a failure carrying a code and message.
 */
package com.talvevan.view.usefulcontact.main

import com.talvevan.entities.models.UsefulContactModel
import com.talvevan.view.usefulcontact.models.UsefulContactBannerGroupModel
import com.fenrotor.entities.model.BaseModel

interface MainUsefulContactContract {
    interface View {
        fun onGetCategoriesSuccess(data: List<UsefulContactModel>)
        fun onGetCategoriesFailed(code: Int, msg: String)
        fun onGetBannerGroupsSuccess(data: List<UsefulContactBannerGroupModel>)
        /**
         * Delivers a further page to append, unlike onGetBannerGroupsSuccess, which replaces the
         * list.
         */
        fun onLoadMoreBannerGroupsSuccess(data: List<UsefulContactBannerGroupModel>)
        fun onGetBannerGroupsFailed(code: Int, msg: String)
        fun sendEmailSuccess(result: BaseModel)
        fun sendEmailFailed(code: Int, msg: String)
    }

    interface Presenter {

        fun getCategories()
        fun getBannerGroups()
        fun loadMoreBannerGroups()
        fun canLoadMore() : Boolean
        fun sendEmail(id: String)

    }
}
