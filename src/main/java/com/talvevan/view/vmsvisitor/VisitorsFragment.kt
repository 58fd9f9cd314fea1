/*
 * Lists visitors in pages and lets the user call or delete them. Requests go through mController,
 * and its results come back as Messages to mAPIListener. A success message either appends a page
 * or removes the deleted row. A VMS_TAB_VISITOR_REFRESH event supplies new search text and reloads
 * the list. That event listener is registered in onViewCreated and unregistered in onDestroyView.
 * A delete runs from the adapter's delete tap, to a confirm dialog, to an API call, to removal
 * once success comes back.
 */
package com.talvevan.view.vmsvisitor

import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.os.Parcel
import android.support.v4.app.Fragment
import android.view.View

import com.talvevan.events.EventCode
import com.talvevan.events.EventDispatcher
import com.talvevan.events.EventListener
import com.talvevan.utilitiy.CommonUtils
import com.talvevan.utilitiy.DialogUtils
import com.talvevan.view.customview.smarttextview.spinner.BaseAdapter
import com.talvevan.view.fragment.CustomDialogFragment

class VisitorsFragment: BaseVMSFragment<VisitorsModel>() {

    companion object {
        fun newInstance(): Fragment {
            return VisitorsFragment()
        }
    }

    var mItemRemoved: VisitorsModel? = null
    private var mSearchText = ""

    override fun createAdapter(): BaseAdapter<VisitorsModel> {
        return VisitorsAdapter()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Handler(Callback) binds to the calling thread's Looper, here the main thread, so results
        // are handled where views can be touched.
        mController.addHandler(Handler(mAPIListener))
        EventDispatcher.getInstance().addListener(EventCode.VMS_TAB_VISITOR_REFRESH, mRequestListener)
        handleAdapterListener()
        // Makes the first request as soon as the view exists.
        pullToRefresh()
    }

    // Search text changed: store the new key and reload the list
    private val mRequestListener = object: EventListener{
        override fun onEvent(eventID: Int, vararg params: Any?) {
            when(eventID){
                EventCode.VMS_TAB_VISITOR_REFRESH -> {
                    // With no parameters, the previous search text is kept and only the reload
                    // happens.
                    if (!params.isNullOrEmpty()) {
                        mSearchText = params[0].toString()
                    }
                    pullToRefresh()
                }
            }
        }
    }

    private fun handleAdapterListener() {
        // If the base adapter is not a VisitorsAdapter, neither listener is set, and call and
        // delete taps do nothing.
        var adapter = mAdapter as? VisitorsAdapter
        adapter?.setCallClickListener(object : OnCallClickListener{
            override fun onCall(phone: String?) {
                CommonUtils.doCallPhone(activity, phone)
            }

        })

        adapter?.setOnDeleteItemListener(object : OnDeleteItemListener<VisitorsModel>{
            override fun onDeleteItem(position: Int, item: VisitorsModel?) {
                // A null item is ignored and no dialog is shown.
                if (item != null) {
                    DialogUtils.showCustomAlertYesNoWithListener(activity, "Oops", "Are you sure you want to delete?",
                            object : CustomDialogFragment.ConfirmOrCancelDialogListener {
                                override fun onOkButtonPressed() {
                                    // The success branch removes this stored item rather than
                                    // reading one from the message.
                                    mItemRemoved = item
                                    callApiDeleteItem(item)
                                }

                                override fun onCancelButtonPressed() {

                                }

                                // The dialog listener is also Parcelable, so both methods must
                                // exist. They write no state.
                                override fun describeContents(): Int {
                                    return 0
                                }

                                override fun writeToParcel(parcel: Parcel?, flags: Int) {

                                }

                            })
                }
            }
        })
    }

    internal fun callApiDeleteItem(item: VisitorsModel) {
        showHideLoading(true)
        mController.deleteVisitors(item.id)
    }

    /**
     * The base refresh runs first. The list is then requested with whatever mOffset holds after
     * it.
     */
    override fun pullToRefresh() {
        super.pullToRefresh()
        getVisitorsList()
    }

    override fun loadMore() {
        getVisitorsList()
    }

    /**
     * With mLimit 20 and mOffset 40, for example, the request asks for 20 active visitors starting
     * at 40 that match mSearchText, ordered by timeIn ascending.
     */
    private fun getVisitorsList() {
        showHideLoading(true)
        val params = HashMap<String, String>()
        params["limit"] = mLimit.toString()
        params["offset"] = mOffset.toString()
        params["key"] = mSearchText
        params["orderBy"] = "timeIn"
        params["orderType"] = "ASC"
        params["isActive"] = "1"
        mController.getVisitorsList(params)
    }

    private fun bindData(obj: Any?) {
        // Anything that is not a list becomes null and leaves the adapter unchanged.
        val data = obj as? List<VisitorsModel>
        if (data != null) {
            // An empty first page clears the rows and shows the empty message. An empty later page
            // only stops paging. A non-empty page is appended and keeps paging on.
            if (mOffset == 0 && data.isEmpty()) {
                mAdapter.clear()
                showHideEmptyMessage(true)
                return
            }

            showHideEmptyMessage(false)
            if (data.isEmpty()) {
                setCanLoadMore(false)
            } else {
                setCanLoadMore(true)
                mAdapter.addAll(data)
            }
        }
    }

    override fun getEmptyMessageType(): Int {
        return VMSEmptyMessageView.VISITOR_TAB
    }

    private val mAPIListener = object : Handler.Callback {
        // Loading and refresh indicators are hidden after every message, including unknown ones.
        // Returning false lets the Handler's own handleMessage run as well.
        override fun handleMessage(msg: Message?): Boolean {
            when (msg?.what) {
                VMSAPIController.GET_VISITOR_LIST_SUCCESSED -> {
                    bindData(msg?.obj)
                }
                VMSAPIController.DELETE_VISITOR_SUCCESSED -> {
                    // Nothing is removed unless a confirmed delete has stored an item.
                    mItemRemoved?.let { mAdapter.remove(it) }
                }

            }
            showHideLoading(false)
            hideRefresh()
            return false
        }
    }

    override fun onDestroyView() {
        // Unregistering here stops refresh events from reloading after the view is gone.
        EventDispatcher.getInstance().removeListener(EventCode.VMS_TAB_VISITOR_REFRESH, mRequestListener)
        super.onDestroyView()
    }
}
