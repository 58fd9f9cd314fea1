/*
 * List screen of proxy entries for a category. The categories arrive through the arguments, and
 * the first one becomes the primary category. A Handler registered with the online-forms
 * controller receives its replies. pullToRefresh asks the controller for proxies of the primary
 * category, and a success reply rebuilds the list as the primary category followed by one copy per
 * returned unit. An "update_proxy" event triggers the same refresh, and tapping an entry opens the
 * form flow.
 */
package com.talvevan.view.onlineform.common

import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.support.v4.app.Fragment
import android.view.View
import android.view.ViewGroup

import com.talvevan.controller.inf.IOnlineFormController
import com.talvevan.events.EventModel
import com.talvevan.view.customview.smarttextview.spinner.BaseAdapter
import com.talvevan.view.customview.smarttextview.spinner.OnItemClickListener
import com.talvevan.view.onlineform.apply.OnlineFormsApplyAdapter
import com.talvevan.view.onlineform.flow.OnlineFormFlowActivity
import com.talvevan.view.onlineform.model.OFCategoryModel
import com.talvevan.view.onlineform.model.OFUnitModel

class ProxyFragment : OFListenEventFragment<OFCategoryModel>(), Handler.Callback {

    override fun createAdapter(): BaseAdapter<OFCategoryModel> {
        return OnlineFormsApplyAdapter()
    }

    companion object {
        fun newInstance(bundle: Bundle? = null): Fragment {
            val fragment = ProxyFragment()
            if (bundle != null) {
                fragment.arguments = bundle
            }
            return fragment
        }
    }

    /**
     * These populate the adapter until the first refresh reply replaces them. The first one also
     * supplies the id used for the lookup.
     */
    private var mProxyCategories: ArrayList<OFCategoryModel>? = null
    private var mPrimaryCategory: OFCategoryModel? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        mProxyCategories = arguments?.getParcelableArrayList("key_proxy_categories")
        mProxyCategories?.let {
            mAdapter.addAll(it)
            this.mPrimaryCategory = it[0]
        }

        // Handler(this) routes controller replies to handleMessage below, on the thread running
        // onViewCreated.
        mOnlineFormsController.addHandler(Handler(this))

        mAdapter.setOnItemClickListener(object : OnItemClickListener<OFCategoryModel> {
            override fun onItemClick(item: OFCategoryModel?, pos: Int, v: View) {
                item?.let { startCategory(it) }
            }
        })

        // The first load starts as soon as the view is set up.
        pullToRefresh()
    }

    private fun startCategory(item: OFCategoryModel) {
        // Categories without subcategories do nothing on tap.
        if (item.subCategory.isNullOrEmpty()) {
            return
        }

        OnlineFormFlowActivity.start(context, item, canEdit = true)
    }

    override fun pullToRefresh() {
        super.pullToRefresh()

        showRefreshButton()

        getProxy()
    }

    private fun getProxy() {
        // The id is null when no categories were passed in.
        mOnlineFormsController.handleMessage(IOnlineFormController.GET_LIST_PROXY, mPrimaryCategory?.id)
    }

    /**
     * The refresh indicator is hidden after any message, including failures. Returning false lets
     * the Handler's own handleMessage run as well.
     */
    override fun handleMessage(msg: Message?): Boolean {
        when (msg?.what) {
            IOnlineFormController.GET_LIST_PROXY_SUCCESS -> bindData(msg.obj)
        }

        hideRefresh()

        return false
    }

    /**
     * Example: primary P with units [U1, U2] gives the list [P, copy of P with U1, copy of P with
     * U2], and each unit is flagged isHolderProxyUnit. A reply that is not a List leaves only P,
     * and without a primary the list ends up empty.
     */
    private fun bindData(obj: Any) {
        mAdapter.clear()

        mPrimaryCategory?.let {
            mAdapter.add(it)
        }
        if (obj is List<*>) {
            val list = obj as List<OFUnitModel>
            for (unitModel in list) {
                // A deep copy is used so that each row holds its own unit instead of overwriting
                // the unit on one shared primary object.
                val copyCategory = mPrimaryCategory?.deepCopy()
                if (copyCategory != null) {
                    unitModel.isHolderProxyUnit = true
                    copyCategory.unit = unitModel
                    mAdapter.add(copyCategory)
                }
            }
        }
    }

    override fun onEvent(event: EventModel) {
        checkRefreshData(event)
    }

    /**
     * Only "update_proxy" triggers a refresh; other events are ignored.
     */
    private fun checkRefreshData(event: EventModel) {
        when (event.event) {
            "update_proxy" -> pullToRefresh()
        }
    }

    /**
     * Returning null means no no-result view is created for an empty list.
     */
    override fun createNoResultView(parent: ViewGroup?): View? {
        return null
    }
}
