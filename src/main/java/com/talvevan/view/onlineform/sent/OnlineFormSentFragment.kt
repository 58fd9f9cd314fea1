/*
 * Shows a paged list of sent online-form requests with status "New" for the current user and
 * condo. Pull-to-refresh, load-more and the ONLINE_FORM_TAB_SENT_REFRESH event all build one query
 * and pass it to the online-forms controller. The controller's reply reaches mAPIListener through
 * a Handler registered in onViewCreated. That listener binds the list into the adapter and stops
 * the loading and refresh indicators.
 */
package com.talvevan.view.onlineform.sent

import android.os.Bundle
import android.os.Handler
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.talvevan.R
import com.talvevan.constant.AppConfig
import com.talvevan.controller.inf.IOnlineFormController
import com.talvevan.events.EventCode
import com.talvevan.events.EventDispatcher
import com.talvevan.events.EventListener
import com.talvevan.view.customview.smarttextview.spinner.BaseAdapter
import com.talvevan.view.onlineform.BaseOnlineFormsFragment
import com.talvevan.view.onlineform.model.OFRequestModel

class OnlineFormSentFragment : BaseOnlineFormsFragment<OFRequestModel>() {

    companion object {
        fun newInstance(): Fragment = OnlineFormSentFragment()
    }

    /**
     * Lets other screens trigger a reload of this tab through the event dispatcher. It is added in
     * onViewCreated and removed in onDestroyView, so events do not reach the fragment once its
     * view is gone.
     */
    private val mRequestListener = object : EventListener {
        override fun onEvent(id: Int, vararg data: Any?) {
            when (id) {
                EventCode.ONLINE_FORM_TAB_SENT_REFRESH -> pullToRefresh()
            }
        }
    }

    /**
     * Runs for every controller message. Only GET_LIST_REQUEST_SUCCESS binds data, but the loading
     * and refresh indicators are hidden for any message id. Returning false lets the Handler's own
     * handleMessage run as well.
     */
    private val mAPIListener: Handler.Callback = Handler.Callback { msg ->
        msg?.run {
            when (msg.what) {
                IOnlineFormController.GET_LIST_REQUEST_SUCCESS -> bindData(msg.obj)
            }
        }
        showHideLoading(false)
        hideRefresh()
        false
    }

    override fun createAdapter(): BaseAdapter<OFRequestModel> {
        return OnlineFormsSentAdapter()
    }

    override fun createNoResultView(parent: ViewGroup?): View? {
        return parent?.run {
            LayoutInflater.from(parent.context).inflate(R.layout.view_online_forms_sent_noresult, parent, false)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mOnlineFormsController.addHandler(Handler(mAPIListener))
        EventDispatcher.getInstance().addListener(EventCode.ONLINE_FORM_TAB_SENT_REFRESH, mRequestListener)
    }

    override fun pullToRefresh() {
        super.pullToRefresh()
        getScreenSent()
    }

    override fun loadMore() {
        getScreenSent()
    }

    /**
     * Refresh and load-more share this query. The page fetched depends only on the current mLimit
     * and mOffset, and results are sorted by creation date, oldest first.
     */
    private fun getScreenSent() {
        showHideNoResult(false)
        showHideLoading(true)
        val param = HashMap<String, String>()
        param["status"] = "New"
        val userID = AppConfig.getInstance().userId
        param["userId"] = userID
        val condoId = AppConfig.getInstance().condoId
        param["condoId"] = condoId
        param["orderBy"] = "createdDate"
        param["orderType"] = "ASC"
        param["limit"] = (mLimit.toString())
        param["offset"] = (mOffset.toString())

        mOnlineFormsController.handleMessage(IOnlineFormController.GET_LIST_REQUEST, param)
    }

    /**
     * An empty first page (offset 0) shows the no-result view and clears the adapter. An empty
     * later page, such as offset 20 returning nothing, keeps the current items and sets
     * canLoadMore to false. Any non-empty page is appended and re-enables load-more.
     */
    private fun bindData(obj: Any) {
        // The as? cast yields null for a payload that is not a List, and then nothing is bound.
        val sentOFs: List<OFRequestModel>? = obj as? List<OFRequestModel>
        sentOFs?.run {
            if (mOffset == 0 && isEmpty()) {
                showHideNoResult(true)
                mAdapter.clear()
            } else {
                showHideNoResult(false)
                if (isEmpty()) {
                    canLoadMore = false
                } else {
                    canLoadMore = true
                    mAdapter.addAll(sentOFs)
                }
            }
        }
    }

    override fun onDestroyView() {
        EventDispatcher.getInstance().removeListener(EventCode.ONLINE_FORM_TAB_SENT_REFRESH, mRequestListener)
        super.onDestroyView()
    }
}
