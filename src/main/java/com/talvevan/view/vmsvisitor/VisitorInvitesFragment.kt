/*
 * Shows a paged, searchable list of active visitor invitations and lets the user call or delete
 * one. List and delete requests go through mController, and its results return as Handler messages
 * to mAPIListener. Refresh requests arrive as events to mRequestListener. Both listeners are
 * registered in onViewCreated, and the event listener is removed in onDestroyView.
 */
package com.talvevan.view.vmsvisitor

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

class VisitorInvitesFragment: BaseVMSFragment<VisitorInviteModel>() {

    companion object {
        fun newInstance(): Fragment = VisitorInvitesFragment()
    }

    /**
     * The invitation whose delete request is in flight. It is set just before the API call and
     * read when DELETE_INVITED_SUCCESSED arrives; only one pending delete is tracked, so a later
     * confirmation overwrites it.
     */
    var mItemRemoved: VisitorInviteModel? = null

    override fun createAdapter(): BaseAdapter<VisitorInviteModel> {
        return VisitorInviteAdapter()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Sends controller results to mAPIListener on the looper of the thread creating the view.
        mController.addHandler(Handler(mAPIListener))
        EventDispatcher.getInstance().addListener(mRequestListener, EventCode.VMS_TAB_INVITED_REFRESH, EventCode.VMS_TAB_INVITED_REFRESH_SEARCH)
        handleAdapter()
    }

    private fun handleAdapter() {
        (mAdapter as? VisitorInviteAdapter)?.setOnCallClickListener(object : OnCallClickListener {
            override fun onCall(phone: String?) {
                CommonUtils.doCallPhone(activity, phone)
            }
        })

        (mAdapter as? VisitorInviteAdapter)?.setOnDeleteItemListener(object : OnDeleteItemListener<VisitorInviteModel> {
            override fun onDeleteItem(position: Int, `object`: VisitorInviteModel?) {
                `object`?.let {
                    // Deletion only starts after the user confirms; cancelling leaves the list
                    // untouched.
                    DialogUtils.showCustomAlertYesNoWithListener(activity, "Oops",
                            "Are you sure you want to delete?", object : CustomDialogFragment.ConfirmOrCancelDialogListener{
                        override fun onOkButtonPressed() {
                            mItemRemoved = it
                            callApiDeleteItem(it)
                        }

                        override fun onCancelButtonPressed() {

                        }

                        override fun describeContents(): Int {
                            return 0
                        }

                        override fun writeToParcel(dest: Parcel?, flags: Int) {

                        }
                    })
                }
            }
        })
    }

    internal fun callApiDeleteItem(item: VisitorInviteModel) {
        showHideLoading(true)
        val id = item.id
        mController.deleteInvited(id)
    }

    override fun pullToRefresh() {
        super.pullToRefresh()
        getInvitedList()
    }

    override fun loadMore() {
        getInvitedList()
    }

    /**
     * Requests a page of mLimit rows starting at mOffset, filtered by mSearchText. Only active
     * invitations are returned, sorted by ETA, earliest first.
     */
    private fun getInvitedList() {
        showHideLoading(true)
        val map = HashMap<String, String>()
        map["limit"] = mLimit.toString()
        map["offset"] = mOffset.toString()
        map["key"] = mSearchText
        map["orderBy"] = "eta"
        map["orderType"] = "ASC"
        map["isActive"] = "1"
        mController.getInvitedList(map)
    }

    /**
     * Hides the loading and refresh indicators after every message, including codes not matched
     * here. Returning false lets the Handler's own handleMessage run too, which does nothing for a
     * plain Handler.
     */
    private val mAPIListener = Handler.Callback { msg ->
        when (msg?.what) {
            VMSAPIController.GET_INVITED_LIST_SUCCESSED -> bindData(msg.obj)
            VMSAPIController.DELETE_INVITED_SUCCESSED -> {
                mItemRemoved?.apply {
                    mAdapter.remove(this)
                }
            }
        }
        showHideLoading(false)
        hideRefresh()
        false
    }

    private val mRequestListener = EventListener { type, params ->
        when (type) {
            EventCode.VMS_TAB_INVITED_REFRESH_SEARCH -> pullToRefresh()
            EventCode.VMS_TAB_INVITED_REFRESH -> {
                // A refresh event with parameters replaces the search text with the first one;
                // without parameters the previous search text is kept.
                if (params != null && params.isNotEmpty()) {
                    mSearchText = params[0].toString()
                }
                pullToRefresh()
            }
        }
    }

    private fun bindData(obj: Any) {
        val list = obj as? List<VisitorInviteModel>
        list?.apply {
            // For example, an empty list at offset 0 clears the adapter and shows the empty
            // message. An empty list at offset 20 only stops further loading and keeps the rows
            // already shown. A non-empty list is appended.
            if (mOffset == 0 && this.isEmpty()) {
                mAdapter.clear()
                showHideEmptyMessage(true)
            } else {
                showHideEmptyMessage(false)
                if (this.isEmpty()) {
                    setCanLoadMore(false)
                } else {
                    setCanLoadMore(true)
                    mAdapter.addAll(this)
                }
            }
        }

    }

    override fun onDestroyView() {
        // Unregisters the same two event codes registered in onViewCreated, so refresh events no
        // longer reach a destroyed view.
        EventDispatcher.getInstance().removeListener(mRequestListener, EventCode.VMS_TAB_INVITED_REFRESH, EventCode.VMS_TAB_INVITED_REFRESH_SEARCH)
        super.onDestroyView()
    }

    override fun getEmptyMessageType(): Int {
        return VMSEmptyMessageView.INVITED_TAB
    }

    private var mSearchText = ""
}
