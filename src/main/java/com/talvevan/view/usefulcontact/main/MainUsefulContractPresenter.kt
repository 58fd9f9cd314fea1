/*
 * Presenter for the useful-contact screen: it asks the banner-data interactor for categories,
 * banner groups and email sending, and passes each success or failure to the matching view
 * callback. Every request goes through a base-class execute helper tagged with an integer action
 * key. The first page and later pages of banner groups share one key, and getLoadMoreInfo is
 * queried with that same key. Array results are turned into lists before they reach the view.
 */
package com.talvevan.view.usefulcontact.main

import com.talvevan.base.AppBasePresenter
import com.talvevan.base.IAppDataResponse
import com.talvevan.entities.models.UsefulContactModel
import com.talvevan.view.usefulcontact.api.UsefulContactBannerData
import com.talvevan.view.usefulcontact.models.UsefulContactBannerGroupModel
import com.fenrotor.entities.model.BaseModel

class MainUsefulContractPresenter(var v: MainUsefulContactContract.View)
    : AppBasePresenter<MainUsefulContactContract.View>(v), MainUsefulContactContract.Presenter {

    /**
     * Resolved once, on first use, to the interactor object itself.
     */
    private val interactor: UsefulContactBannerData.Interactor by lazy {
        UsefulContactBannerData.Interactor
    }

    override fun getCategories() {
        execute(interactor.getCategories(), ACTION_GET_CATEGORIES, object : IAppDataResponse<Array<UsefulContactModel>>{
            override fun onSuccess(result: Array<UsefulContactModel>) {
                v.onGetCategoriesSuccess(result.toList())
            }

            override fun onFailed(errorCode: Int, msg: String) {
                v.onGetCategoriesFailed(errorCode, msg)
            }
        })
    }

    override fun sendEmail(id: String) {
        execute(interactor.sendEmail(id), ACTION_SEND_EMAIL, object : IAppDataResponse<BaseModel>{
            override fun onSuccess(result: BaseModel) {
                v.sendEmailSuccess(result)
            }

            override fun onFailed(errorCode: Int, msg: String) {
                v.sendEmailFailed(errorCode, msg)
            }
        })
    }
    private val ACTION_SEND_EMAIL = 2
    /**
     * Fetches the first page of banner groups with executeAndReCache, while loadMoreBannerGroups
     * uses executeAndCache under the same key.
     */
    override fun getBannerGroups() {
        executeAndReCache(
                interactor.getBannerGroups(),
                ACTION_GET_BANNER_GROUPS,
                object: IAppDataResponse<Array<UsefulContactBannerGroupModel>> {
                    override fun onSuccess(result: Array<UsefulContactBannerGroupModel>) {
                        v.onGetBannerGroupsSuccess(result.toList())
                    }

                    override fun onFailed(errorCode: Int, msg: String) {
                        v.onGetBannerGroupsFailed(errorCode, msg)
                    }
                }
        )
    }

    override fun loadMoreBannerGroups() {
        val loadMoreInfo = getLoadMoreInfo(ACTION_GET_BANNER_GROUPS)
        // With no stored info or no further page, the view still gets an empty success so its
        // load-more handling completes; a load-more failure reuses the refresh failure callback.
        if (loadMoreInfo != null && loadMoreInfo.canLoadMore) {
            executeAndCache(
                interactor.getBannerGroups(loadMoreInfo.nextOffset),
                ACTION_GET_BANNER_GROUPS,
                object : IAppDataResponse<Array<UsefulContactBannerGroupModel>> {
                    override fun onSuccess(result: Array<UsefulContactBannerGroupModel>) {
                        v.onLoadMoreBannerGroupsSuccess(result.toList())
                    }

                    override fun onFailed(errorCode: Int, msg: String) {
                        v.onGetBannerGroupsFailed(errorCode, msg)
                    }
                }
            )
        } else {
            v.onLoadMoreBannerGroupsSuccess(emptyList())
        }
    }

    override fun canLoadMore(): Boolean {
        val loadMoreInfo = getLoadMoreInfo(ACTION_GET_BANNER_GROUPS)
        // Unlike loadMoreBannerGroups, this also returns false while a request under this key is
        // executing, so callers can avoid starting a second page.
        return loadMoreInfo != null && loadMoreInfo.canLoadMore && !loadMoreInfo.isExecuting
    }

    /**
     * Action keys must stay distinct from each other and from ACTION_SEND_EMAIL, which is 2.
     */
    private val ACTION_GET_BANNER_GROUPS = 0
    private val ACTION_GET_CATEGORIES = 1
}
