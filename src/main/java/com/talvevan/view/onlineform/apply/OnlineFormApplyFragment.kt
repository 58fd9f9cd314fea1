/*
 * Shows the online-form categories a user can apply for, loading them through the shared
 * online-form controller and receiving its replies through a Handler callback. Each refresh sends
 * a category request keyed by the current condo id, and the success reply either fills the adapter
 * or shows the no-result view. Tapping a category that has sub-categories either opens the form
 * flow at once or, when hasCategoryHaveProxy is true, first requests the proxy list and picks the
 * next screen from that reply. Reloads are also started by the apply-tab refresh event and by
 * category activation events.
 */
package com.talvevan.view.onlineform.apply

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
import com.talvevan.events.EventModel
import com.talvevan.view.customview.smarttextview.spinner.BaseAdapter
import com.talvevan.view.customview.smarttextview.spinner.OnItemClickListener
import com.talvevan.view.onlineform.common.OFListenEventFragment
import com.talvevan.view.onlineform.flow.OFProxyActivity
import com.talvevan.view.onlineform.flow.OnlineFormFlowActivity
import com.talvevan.view.onlineform.model.OFCategoryModel
import com.talvevan.view.onlineform.model.OFUnitModel

class OnlineFormApplyFragment : OFListenEventFragment<OFCategoryModel>(), Handler.Callback {
    private var mLastTimeRefresh = 0L
    /**
     * Position of the last tapped row, or -1 before any tap. navigateProxy reads it when the proxy
     * reply arrives, so it must still point at the same item by then.
     */
    private var mPositionItemSelected = -1
    override fun createNoResultView(parent: ViewGroup?): View? {
        if (parent == null) return null
        val context = parent.context
        return LayoutInflater.from(context).inflate(R.layout.view_online_forms_apply_noresult, parent, false)
    }

    override fun createAdapter(): BaseAdapter<OFCategoryModel> {
        return OnlineFormsApplyAdapter()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Registers this fragment as the Handler.Callback, so controller replies reach
        // handleMessage on the looper of the thread that built the Handler.
        mOnlineFormsController.addHandler(Handler(this))
        pullToRefresh()
        mAdapter.setOnItemClickListener(object : OnItemClickListener<OFCategoryModel> {
            override fun onItemClick(item: OFCategoryModel?, pos: Int, view: View) {
                mPositionItemSelected = pos
                item?.let { startCategory(it) }

            }

        })
        // Paired with the removal in onDestroyView, so the listener lives only as long as the
        // view.
        EventDispatcher.getInstance().addListener(EventCode.ONLINE_FORM_TAB_APPLY_REFRESH, mRequestListener)
    }

    private fun startCategory(item: OFCategoryModel) {
        // Returns early when subCategory is null or empty, so tapping such a row opens nothing.
        val hasSubCategory = item.subCategory.isNullOrEmpty()
        if (hasSubCategory) return
        val hasProxy = hasCategoryHaveProxy(item)
        // For proxy categories, navigation waits until GET_LIST_PROXY_SUCCESS arrives with the
        // proxy list.
        if (hasProxy) {
            val categoryId = item.id
            getListProxy(categoryId)
        } else {
            OnlineFormFlowActivity.start(context, item, null, true)
        }
    }

    override fun pullToRefresh() {
        super.pullToRefresh()
        getOnlineFormsCategory()
    }

    private fun getOnlineFormsCategory() {
        mLastTimeRefresh = System.currentTimeMillis()
        showHideNoResult(false)
        showHideLoading(true)
        val data = HashMap<String, String>()
        data["condoId"] = AppConfig.getInstance().condoId
        mOnlineFormsController.handleMessage(IOnlineFormController.GET_LIST_CATEGORY, data)
    }

    private fun getListProxy(categoryId: String) {
        showHideLoading(true)
        mOnlineFormsController.handleMessage(IOnlineFormController.GET_LIST_PROXY, categoryId)
    }

    /**
     * Both success codes pass their payload on. Every message, handled or not, then clears the
     * loading and pull-to-refresh indicators. Returning false lets the Handler also run its own
     * handleMessage.
     */
    override fun handleMessage(msg: Message?): Boolean {
        when (msg?.what) {
            IOnlineFormController.GET_LIST_CATEGORY_SUCCESS -> {
                val data = msg.obj
                bindData(data)
            }
            IOnlineFormController.GET_LIST_PROXY_SUCCESS -> {
                val data = msg.obj
                navigateProxy(data)
            }
        }
        showHideLoading(false)
        hideRefresh()
        return false
    }

    private fun navigateProxy(data: Any) {
        val categoryModel = mAdapter.getItemAt(mPositionItemSelected)
        // An unchecked cast: a payload of any other type becomes null and is handled like an empty
        // list, which opens the flow with no unit.
        val listProxy = data as? ArrayList<OFUnitModel>
        if (listProxy.isNullOrEmpty()) {
            OnlineFormFlowActivity.start(context, categoryModel, null, true)
        } else {
            // When proxies exist, the selected category is deep-copied so that the adapter's item
            // stays unchanged. The copy is given the user's own unit, with false as the final
            // argument, and is sent on its own to the proxy screen.
            val listCategory = ArrayList<OFCategoryModel>()
            val categoryClone = categoryModel?.deepCopy()
            val unitInfo = AppConfig.getInstance().userInfo.unit
            categoryClone?.unit = OFUnitModel(
                unitInfo.stackNumber, unitInfo.unitNumber,
                unitInfo.floorId, unitInfo.floor, false)

            categoryClone?.let { listCategory.add(it) }
            OFProxyActivity.start(context, listCategory)
        }
    }

    private fun bindData(data: Any) {
        // A payload that is not a List is ignored and leaves the adapter unchanged.
        val listCategory = data as? List<OFCategoryModel>
        if (listCategory != null) {
            // An empty reply on the first page (mOffset 0) shows the no-result view. Any other
            // reply replaces the whole list, so 3 items arriving after 5 leaves 3.
            if (mOffset == 0 && listCategory.isEmpty()) {
                showHideNoResult(true)
                mAdapter.clear()
            } else {
                mAdapter.clear()
                showHideNoResult(false)
                mAdapter.addAll(listCategory)
            }
        }
    }

    override fun onDestroyView() {
        EventDispatcher.getInstance().removeListener(EventCode.ONLINE_FORM_TAB_APPLY_REFRESH, mRequestListener)
        super.onDestroyView()
    }

    /**
     * This is declared below onViewCreated but initialized at construction, so it is already set
     * when the view is created.
     */
    private val mRequestListener = EventListener { key, params ->
        when (key) {
            EventCode.ONLINE_FORM_TAB_APPLY_REFRESH -> {
                pullToRefresh()
            }
        }
    }

    override fun onEvent(event: EventModel) {
        checkRefreshData(event)
    }

    private fun checkRefreshData(event: EventModel) {
        // Only these two event names start a reload. All other events are ignored.
        when (event.event) {
            "active_category",
            "inactive_category" -> {
                pullToRefresh()
            }
        }
    }

    companion object {
        fun newInstance(): Fragment {
            return OnlineFormApplyFragment()
        }
    }
}
