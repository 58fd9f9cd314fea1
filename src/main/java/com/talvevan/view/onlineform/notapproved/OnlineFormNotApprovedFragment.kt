/*
 * Shows the user's rejected online form requests as a paged list that supports pull-to-refresh.
 * Each fetch goes through the online forms controller with paging parameters. The controller's
 * reply arrives on a Handler callback, which adds the results to the list and ends the loading
 * state. A dispatcher event either reloads the whole list or removes one row by position. Both
 * hooks are attached once the view exists, and the event listener is detached before the view is
 * destroyed.
 */
package com.talvevan.view.onlineform.notapproved

import android.os.Bundle
import android.os.Handler
import android.os.Message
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

import java.util.HashMap

class OnlineFormNotApprovedFragment : BaseOnlineFormsFragment<OFRequestModel>() {
    /**
     * The event payload decides the action. No data or empty data reloads from the first page. An
     * Int first element is an adapter position to drop: for example, data = [2] removes the third
     * row. A non-Int first element removes nothing, but the empty check below still runs.
     */
    private val mRequestListener: EventListener = object : EventListener {
        override fun onEvent(eventId: Int, data: Array<Any?>?) {
            if (eventId == EventCode.ONLINE_FORM_TAB_NOT_APPROVED_REFRESH) {
                if (data == null || data.isEmpty()) {
                    pullToRefresh()
                } else {
                    if (data[0] is Int) {
                        mAdapter.removeAt((data[0] as Int).toInt())
                    }
                    // Shows the no-result view only when the removal has emptied the list.
                    if (mAdapter.itemCount == 0) {
                        showHideNoResult(true)
                    }
                }
            }
        }
    }

    override fun createAdapter(): BaseAdapter<OFRequestModel> {
        return OnlineFormsNotApprovedAdapter()
    }

    override fun createNoResultView(parent: ViewGroup?): View? {
        return if (parent != null) LayoutInflater.from(parent!!.context).inflate(R.layout.view_online_forms_not_approved_noresult, parent, false) else null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Controller replies reach mAPIListener through this Handler, so they run as Handler
        // messages rather than as direct calls.
        mOnlineFormsController.addHandler(Handler(mAPIListener))
        EventDispatcher.getInstance().addListener(EventCode.ONLINE_FORM_TAB_NOT_APPROVED_REFRESH, mRequestListener)
    }

    override fun pullToRefresh() {
        super.pullToRefresh()
        getScreenNotApproved()
    }

    override fun loadMore() {
        getScreenNotApproved()
    }

    /**
     * Get screen not approved
     */
    private fun getScreenNotApproved() {
        showHideNoResult(false)
        showHideLoading(true)
        val params = HashMap<String, String>()
        // The request asks only for rejected forms for the current user and condo, newest
        // rejection first.
        params["status"] = "Rejected"
        params["userId"] = AppConfig.getInstance().userId
        params["condoId"] = AppConfig.getInstance().condoId
        params["orderBy"] = "rejectedDate"
        params["orderType"] = "DESC"
        // Paging uses mLimit and mOffset as the base class holds them; neither this method nor
        // loadMore changes them here.
        params["limit"] = mLimit.toString()
        params["offset"] = mOffset.toString()
        mOnlineFormsController.handleMessage(IOnlineFormController.GET_LIST_REQUEST, params)
    }

    /**
     * Bind data
     */
    private fun bindData(data: Any) {
        // A reply that is not a List ends binding with no visible change; this cast does not check
        // the element types.
        val notApprovedFormsList: List<OFRequestModel> = data as? List<OFRequestModel> ?: return
        // Only an empty first page (offset 0) counts as no results and clears the adapter. An
        // empty later page only stops further loading: for example, offset 20 with an empty list
        // keeps the rows already shown.
        if (mOffset == 0 && notApprovedFormsList.isEmpty()) {
            showHideNoResult(true)
            mAdapter.clear()
        } else {
            showHideNoResult(false)
            if (notApprovedFormsList.isEmpty()) {
                setCanLoadMore(false)
            } else {
                setCanLoadMore(true)
                mAdapter.addAll(notApprovedFormsList)
            }
        }
    }

    /**
     * Runs for every controller message. Only a success message binds data, but the loading and
     * refresh indicators are cleared for any reply, including failures. Returning false lets the
     * Handler's own handleMessage run as well.
     */
    private val mAPIListener = Handler.Callback { msg ->
        if (msg != null && msg.what == IOnlineFormController.GET_LIST_REQUEST_SUCCESS) {
            bindData(msg!!.obj)
        }

        // Hide loading
        showHideLoading(false)
        hideRefresh()
        false
    }

    override fun onDestroyView() {
        // Unregistering here stops the dispatcher from calling into this fragment after its view
        // is torn down.
        EventDispatcher.getInstance().removeListener(EventCode.ONLINE_FORM_TAB_NOT_APPROVED_REFRESH, mRequestListener)
        super.onDestroyView()
    }

    companion object {
        fun newInstance(): Fragment {
            return OnlineFormNotApprovedFragment()
        }
    }
}
