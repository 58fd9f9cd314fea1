/*
 * Turns each View request into a call on the banner interactor and sends the result back to the
 * View. Full loads of the detail and groups go through executeAndReCache, while load-more asks
 * getLoadMoreInfo for the next offset and goes through executeAndCache. Arrays are converted to
 * lists before they reach the View.
 */
package com.talvevan.view.usefulcontact

import com.talvevan.base.AppBasePresenter
import com.talvevan.base.IAppDataResponse
import com.talvevan.view.usefulcontact.api.UsefulContactBannerData
import com.talvevan.view.usefulcontact.models.UsefulContactBannerGroupModel
import com.fenrotor.entities.model.BaseModel

class CustomBannerPresenter(v: CustomBannerContract.View): AppBasePresenter<CustomBannerContract.View>(v),
    CustomBannerContract.Presenter {
    var v: CustomBannerContract.View = v
    private val interactor by lazy { UsefulContactBannerData.Interactor }
    override fun getCustomBannerDetail(bannerId: String) {
        executeAndReCache(interactor.getCustomBanner(bannerId), 0, object : IAppDataResponse<CustomBannerModel> {
            override fun onSuccess(result: CustomBannerModel) {
                v.onGetCustomBannerDetailSuccess(result)
            }
            override fun onFailed(errorCode: Int, msg: String) {
                // A failed detail load is reported through the groups-failure callback, the only
                // failure callback the View has.
                v.onGetBannerGroupsFailed(errorCode, msg)
            }
        })
    }

    override fun loadMoreBannerGroups(bannerId: String) {
        val plan = getLoadMoreInfo(0)
        // With no plan or nothing left to load, an empty list is reported as success, which makes
        // the view stop paging and hide its spinner.
        if (plan == null || !plan.canLoadMore) {
            v.onLoadMoreBannerGroupsSuccess(listOf())
        } else {
            executeAndCache(interactor.getCustomBannerGroups(bannerId, plan.nextOffset), 0, object : IAppDataResponse<Array<UsefulContactBannerGroupModel>> {
                override fun onSuccess(result: Array<UsefulContactBannerGroupModel>) {
                    v.onLoadMoreBannerGroupsSuccess(result.toList())
                }
                override fun onFailed(errorCode: Int, msg: String) {
                    v.onGetBannerGroupsFailed(errorCode, msg)
                }
            })
        }
    }

    override fun getBannerGroups(bannerId: String) {
        // No offset is passed, unlike the load-more request.
        executeAndReCache(interactor.getCustomBannerGroups(bannerId), 0, object : IAppDataResponse<Array<UsefulContactBannerGroupModel>> {
            override fun onSuccess(result: Array<UsefulContactBannerGroupModel>) {
                v.onGetBannerGroupsSuccess(result.toList())
            }
            override fun onFailed(errorCode: Int, msg: String) {
                v.onGetBannerGroupsFailed(errorCode, msg)
            }
        })
    }

    override fun sendEmail(id: String) {
        // The view is told nothing of the outcome, success or failure.
        execute(interactor.sendEmail(id), 2, object : IAppDataResponse<BaseModel> {
            override fun onSuccess(result: BaseModel) {

            }
            override fun onFailed(errorCode: Int, msg: String) {

            }
        })
    }

}
