/*
 * Pairs the screen with its presenter: the View calls Presenter methods to load a banner's detail
 * and groups or to send an email, and the Presenter replies through the matching View callbacks.
 */
package com.talvevan.view.usefulcontact

import com.talvevan.view.usefulcontact.models.UsefulContactBannerGroupModel

interface CustomBannerContract {
    interface View {
        fun onGetCustomBannerDetailSuccess(item: CustomBannerModel)
        fun onLoadMoreBannerGroupsSuccess(data: List<UsefulContactBannerGroupModel>)
        fun onGetBannerGroupsSuccess(data: List<UsefulContactBannerGroupModel>)
        fun onGetBannerGroupsFailed(code: Int, msg: String)
    }

    interface Presenter {
        fun getCustomBannerDetail(bannerId: String)
        fun loadMoreBannerGroups(bannerId: String)
        fun getBannerGroups(bannerId: String)
        fun sendEmail(id: String)
    }
}
