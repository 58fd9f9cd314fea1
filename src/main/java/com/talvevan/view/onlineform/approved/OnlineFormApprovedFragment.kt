/*
 * Shows a paged list of the current user's approved online-form requests, newest update first, on
 * top of the shared online-forms list base. getScreenApproved sends a list request through the
 * controller. Replies arrive on the Handler callback, which passes the data to bindData and clears
 * the loading and refresh indicators. A dispatcher event either reloads from scratch or removes
 * one row by position. The callback and the event listener are registered in onViewCreated, and
 * the listener is removed in onDestroyView.
 */
package com.talvevan.view.onlineform.approved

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

class OnlineFormApprovedFragment : BaseOnlineFormsFragment<OFRequestModel>() {

    /**
     * Runs for every controller message, not just successes, so a failed request still ends the
     * spinner and pull-to-refresh. Only GET_LIST_REQUEST_SUCCESS carries data to bind.
     */
    private val mAPIListener = Handler.Callback {
        when (it?.what) {
            IOnlineFormController.GET_LIST_REQUEST_SUCCESS -> {
                bindData(it.obj)
            }
        }
        showHideLoading(false)
        hideRefresh()
        return@Callback false
    }

    private val mRequestListener = object : EventListener {
        override fun onEvent(eventCode: Int, data: Array<out Any>?) {
            when(eventCode){
                EventCode.ONLINE_FORM_TAB_APPROVED_REFRESH -> {
                    // No payload means reload everything. A payload whose first element is an Int
                    // is a row position to drop, so [3] removes the fourth row. Any other first
                    // element removes nothing, but the list is still checked for being empty.
                    if (data.isNullOrEmpty()) {
                        pullToRefresh()
                    } else {
                        val position = data[0]
                        if (position is Int) {
                            mAdapter.removeAt(position)
                        }
                        if (mAdapter.itemCount == 0) {
                            showHideNoResult(true)
                        }
                    }
                }
            }
        }
    }


    override fun createAdapter(): BaseAdapter<OFRequestModel> {
        return OnlineFormsApprovedAdapter()
    }

    override fun createNoResultView(parent: ViewGroup?): View? {
        if (parent == null) return null
        return LayoutInflater.from(parent.context).inflate(R.layout.view_online_forms_approved_noresult, parent, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mOnlineFormsController.addHandler(Handler(mAPIListener))
        // The listener stays registered until onDestroyView, so refresh events only reach this
        // fragment while its view exists.
        EventDispatcher.getInstance().addListener(EventCode.ONLINE_FORM_TAB_APPROVED_REFRESH,mRequestListener)
    }

    override fun pullToRefresh() {
        super.pullToRefresh()
        getScreenApproved()
    }

    override fun loadMore() {
        getScreenApproved()
    }

    private fun getScreenApproved() {
        showHideNoResult(false)
        showHideLoading(true)
        // Paging comes from the base class's mLimit and mOffset. Status, userId and condoId limit
        // the results to this user's approved requests in the current condo.
        val query = HashMap<String, String>()
        query["status"] = "Approved"
        query["userId"] = AppConfig.getInstance().userId
        query["condoId"] = AppConfig.getInstance().condoId
        query["orderBy"] = "updatedDate"
        query["orderType"] = "DESC"
        query["limit"] = mLimit.toString()
        query["offset"] = mOffset.toString()
        mOnlineFormsController.handleMessage(IOnlineFormController.GET_LIST_REQUEST, query)
    }

    private fun bindData(data: Any?) {
        // Anything other than a List is ignored, leaving the current rows and the paging state
        // untouched.
        val rs = if (data is List<*>) data as List<OFRequestModel> else null
        if (rs != null) {
            // An empty first page (offset 0) clears stale rows and shows the empty view. An empty
            // later page, say at offset 20, only stops further loading and keeps the rows already
            // shown.
            if (mOffset == 0 && rs.isNullOrEmpty()) {
                showHideNoResult(true)
                mAdapter.clear()
            } else {
                showHideNoResult(false)
                if (rs.isEmpty()) {
                    canLoadMore = false
                } else {
                    canLoadMore = true
                    mAdapter.addAll(rs)
                }
            }
        }
    }

    override fun onDestroyView() {
        EventDispatcher.getInstance().removeListener(EventCode.ONLINE_FORM_TAB_APPROVED_REFRESH,mRequestListener)
        super.onDestroyView()
    }


    companion object {
        fun newInstance(): Fragment {
            return OnlineFormApprovedFragment()
        }
    }
}
