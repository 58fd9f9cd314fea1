/*
 * Shows a paged, searchable list of visitor records with call and delete actions, fed by a
 * controller that answers through a Handler. After the view is created it registers mAPIListener
 * on mController, wires the adapter callbacks, loads the first page and subscribes to the
 * search-refresh event. Search text arrives through that event, is kept in mSearchText and is sent
 * as the key parameter of every list request. Replies come back as Messages: list results are
 * appended or shown as empty by bindData, and a delete success removes the item remembered in
 * mItemRemoved.
 */
package com.talvevan.view.vmsvisitor.histories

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
import com.talvevan.view.vmsvisitor.BaseVMSFragment
import com.talvevan.view.vmsvisitor.OnCallClickListener
import com.talvevan.view.vmsvisitor.OnDeleteItemListener
import com.talvevan.view.vmsvisitor.VMSAPIController
import com.talvevan.view.vmsvisitor.VMSEmptyMessageView
import com.talvevan.view.vmsvisitor.VisitorsAdapter
import com.talvevan.view.vmsvisitor.VisitorsModel

class VisitorHistoryFragment : BaseVMSFragment<VisitorsModel>() {

    private var mSearchText = ""

    override fun createAdapter(): BaseAdapter<VisitorsModel> {
        return VisitorsAdapter()
    }

    override fun getEmptyMessageType(): Int = VMSEmptyMessageView.VISITOR_HISTORY_TAB

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Wrapping the callback in a Handler makes controller replies arrive as Messages handled
        // by mAPIListener; it is registered before the first request is sent.
        mController.addHandler(Handler(mAPIListener))

        handleAdapterListener()

        pullToRefresh()

        // Subscribed after the initial load, so a later search event starts a fresh pullToRefresh
        // with the new key.
        EventDispatcher.getInstance().addListener(EventCode.VMS_VISITOR_HISTORY_REFRESH_SEARCH, mRequestListener)
    }

    private fun handleAdapterListener() {
        // The as? cast gives null for any adapter other than VisitorsAdapter, and then neither
        // callback is attached.
        val adapter = mAdapter as? VisitorsAdapter
        adapter?.apply {
            setCallClickListener(object : OnCallClickListener {
                override fun onCall(phone: String?) {
                    CommonUtils.doCallPhone(activity, phone)
                }
            })
        }

        adapter?.setOnDeleteItemListener(object : OnDeleteItemListener<VisitorsModel> {
            override fun onDeleteItem(position: Int, item: VisitorsModel?) {
                // A null item is ignored; otherwise the delete waits for the user to confirm in
                // the dialog.
                item?.let { model ->
                    DialogUtils.showCustomAlertYesNoWithListener(activity, "Oops",
                        "Are you sure you want to delete?",
                        object : CustomDialogFragment.ConfirmOrCancelDialogListener {
                            override fun onCancelButtonPressed() {

                            }

                            override fun onOkButtonPressed() {
                                // The model is kept because the DELETE_VISITOR_SUCCESSED reply
                                // does not carry the item, so mAPIListener needs this to know
                                // which row to remove.
                                mItemRemoved = model
                                callApiDeleteItem(model)
                            }

                            // These Parcelable methods are required by the listener type; no state
                            // is written.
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

    /**
     * Holds the last item confirmed for deletion; set in onOkButtonPressed and read when the
     * delete reply arrives.
     */
    var mItemRemoved: VisitorsModel? = null

    /**
     * The loading indicator shown here stays until mAPIListener hides it on the reply.
     */
    internal fun callApiDeleteItem(item: VisitorsModel) {
        showHideLoading(true)
        mController.deleteVisitors(item.id)
    }

    /**
     * Runs the base refresh first, then requests a page using the current mLimit and mOffset.
     */
    override fun pullToRefresh() {
        super.pullToRefresh()
        getVisitorsList()
    }

    override fun loadMore() {
        getVisitorsList()
    }

    /**
     * Builds the query for one page: sorted by timeIn ascending, filtered by the current search
     * key, which stays empty until a search event arrives, and with isActive sent as "0".
     */
    private fun getVisitorsList() {
        showHideLoading(true)
        val params = HashMap<String, String>()
        params["limit"] = mLimit.toString()
        params["offset"] = mOffset.toString()
        params["key"] = mSearchText
        params["orderBy"] = "timeIn"
        params["orderType"] = "ASC"
        params["isActive"] = "0"
        mController.getVisitorsList(params)
    }

    private val mRequestListener = object : EventListener {
        override fun onEvent(eventType: Int, data: Array<out Any>?) {
            if (eventType == EventCode.VMS_VISITOR_HISTORY_REFRESH_SEARCH) {
                // A missing or empty payload keeps the previous search text while still
                // refreshing.
                if (data != null && data.isNotEmpty()) mSearchText = data[0].toString()
                pullToRefresh()
            }
        }
    }

    private val mAPIListener = object : Handler.Callback {
        override fun handleMessage(msg: Message?): Boolean {
            // A null message or any other code skips both branches and only hides the loading and
            // refresh indicators.
            when (msg?.what) {
                VMSAPIController.GET_VISITOR_LIST_SUCCESSED -> {
                    bindData(msg.obj)
                }
                VMSAPIController.DELETE_VISITOR_SUCCESSED -> {
                    mItemRemoved?.let { item ->
                        mAdapter.remove(item)
                    }
                }
            }
            showHideLoading(false)
            hideRefresh()
            // Returning false lets the Handler's own handleMessage run after this callback.
            return false
        }
    }

    private fun bindData(data: Any) {
        // A reply object that is not a List ends binding here; the indicators are still hidden by
        // the caller.
        val dataList: List<*> = data as? List<*> ?: return
        // Example: offset 0 with an empty list clears the adapter and shows the empty message;
        // offset 20 with an empty list only stops further paging; any non-empty list enables
        // paging and appends the rows.
        if (mOffset == 0 && dataList.isNullOrEmpty()) {
            mAdapter.clear()
            showHideEmptyMessage(true)
        } else {
            showHideEmptyMessage(false)
            if (dataList.isNullOrEmpty()) {
                setCanLoadMore(false)
            } else {
                setCanLoadMore(true)
                mAdapter.addAll(dataList as Collection<VisitorsModel>)
            }
        }
    }

    override fun onDestroyView() {
        // Unsubscribes before the base teardown, so no search event reaches this fragment once its
        // view is gone.
        EventDispatcher.getInstance().removeListener(EventCode.VMS_VISITOR_HISTORY_REFRESH_SEARCH, mRequestListener)
        super.onDestroyView()
    }

    companion object {
        fun newInstance(): Fragment {
            return VisitorHistoryFragment()
        }
    }
}
