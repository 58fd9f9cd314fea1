/*
 * Shows a paged, searchable list of invited visitors fetched from VMSAPIController. onViewCreated
 * attaches the API Handler callback, wires the adapter's call and delete listeners, and subscribes
 * to the refresh-search event, which onDestroyView unsubscribes. Each request sends limit, offset
 * and the current search key, and every reply arrives as a Handler message that binds a page or
 * removes a deleted item, then clears the indicators.
 */
package com.talvevan.view.vmsvisitor.histories

import android.os.Bundle
import android.os.Handler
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
import com.talvevan.view.vmsvisitor.VisitorInviteAdapter
import com.talvevan.view.vmsvisitor.VisitorInviteModel

class InvitedHistoryFragment : BaseVMSFragment<VisitorInviteModel>() {



    /**
     * The search key sent with every list request. It stays empty until a refresh-search event
     * supplies one, and events without data keep the previous key.
     */
    private var mSearchText = ""

    companion object {
        fun newInstance(): Fragment {
            return InvitedHistoryFragment()
        }
    }

    override fun getEmptyMessageType(): Int {
        return VMSEmptyMessageView.INVITED_HISTORY_TAB
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Results come back only through this Handler, so it is attached before any request is
        // made.
        mController.addHandler(Handler(mAPIListener))
        handleAdapter()
        EventDispatcher.getInstance().addListener(this.mRequestListener, EventCode.VMS_INVITED_HISTORY_REFRESH_SEARCH)
    }
    override fun createAdapter(): BaseAdapter<VisitorInviteModel> {
        return VisitorInviteAdapter()
    }

    /**
     * Both casts yield null if createAdapter returns another adapter type, and then no call or
     * delete handling is set.
     */
    private fun handleAdapter() {
        (mAdapter as? VisitorInviteAdapter ) ?.setOnCallClickListener(object : OnCallClickListener{
            override fun onCall(phone: String?) {
                CommonUtils.doCallPhone(activity,phone)
            }

        })

        (mAdapter as? VisitorInviteAdapter) ?. setOnDeleteItemListener(object : OnDeleteItemListener<VisitorInviteModel> {
            override fun onDeleteItem(position: Int, item: VisitorInviteModel?) {
                // A null item is ignored; otherwise deletion waits for the user to confirm a
                // yes/no dialog.
                item?.let {
                    DialogUtils.showCustomAlertYesNoWithListener(activity,
                            "Oops", "Are you sure you want to delete?", object : CustomDialogFragment.ConfirmOrCancelDialogListener {
                        override fun onCancelButtonPressed() {

                        }

                        override fun onOkButtonPressed() {
                            // Once the delete succeeds, the API listener removes whichever item is
                            // stored here.
                            mItemRemoved = it
                            callApiDeleteItem(it)
                        }

                        // The dialog listener type also demands Parcelable members, implemented
                        // here with nothing to write.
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



    var mItemRemoved : VisitorInviteModel?=null

    private fun callApiDeleteItem(item: VisitorInviteModel) {
        showHideLoading(true)
        mController.deleteInvited(item.id)
    }

    private val mRequestListener = object : EventListener {
        override fun onEvent(eventType: Int, data: Array<out Any>?) {
            if (eventType == EventCode.VMS_INVITED_HISTORY_REFRESH_SEARCH) {
                // If the event data has a first element, it becomes the search key; the list
                // reloads in either case.
                if (data != null && data.isNotEmpty()) {
                    mSearchText = data[0].toString()
                }
                pullToRefresh()
            }
        }
    }

    override fun pullToRefresh() {
        super.pullToRefresh()
        getInvitedList()
    }

    override fun loadMore() {
        getInvitedList()
    }

    private fun getInvitedList() {
        showHideLoading(true)

        val param: HashMap<String, String> = HashMap()

        param.put("limit", mLimit.toString())
        param.put("offset", mOffset.toString())
        param.put("key", mSearchText)
        // Results are sorted by eta ascending, and only records with isActive 0 are requested.
        param.put("orderBy", "eta")
        param.put("orderType", "ASC")
        param.put("isActive", "0")
        mController.getInvitedList(param)
    }

    private fun bindData(data: Any) {
        (data as? List<VisitorInviteModel>)?.let {
            // For example, offset 0 with an empty page clears rows and shows the empty message.
            // Offset 20 with an empty page keeps rows and stops paging, and any non-empty page is
            // appended.
            if (mOffset == 0 && it.isEmpty()) {
                mAdapter.clear()
                showHideEmptyMessage(true)
            } else {
                showHideEmptyMessage(false)
                if (it.isEmpty()) {
                    setCanLoadMore(false)
                } else {
                    setCanLoadMore(true)
                    mAdapter.addAll(it)
                }
            }
        }
    }

    private val mAPIListener = Handler.Callback {
        // Only list-success and delete-success messages change data; other codes just fall
        // through.
        msg -> when (msg?.what) {
            VMSAPIController.GET_INVITED_LIST_SUCCESSED -> {
                bindData(msg.obj)
            }
            VMSAPIController.DELETE_INVITED_SUCCESSED -> {
                mItemRemoved?.let { mAdapter.remove(it) }
            }
        }

        // This runs for every message, whatever its code, so indicators always close.
        showHideLoading(false)
        hideRefresh()

        // Returning false leaves the message unconsumed, so the Handler's own handleMessage still
        // runs.
        false
    }

    override fun onDestroyView() {
        // This pairs with the listener added in onViewCreated, so events after the view is gone
        // trigger no requests.
        EventDispatcher.getInstance().removeListener(mRequestListener, EventCode.VMS_INVITED_HISTORY_REFRESH_SEARCH)
        super.onDestroyView()
    }
}
