package com.talvevan.view.vmsvisitor

import android.content.Context
import android.os.Bundle
import android.support.annotation.CallSuper
import android.support.v4.app.Fragment
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.talvevan.R
import com.talvevan.constant.Constants
import com.talvevan.utilitiy.EndlessScrollListener
import com.talvevan.view.customview.smarttextview.spinner.BaseAdapter

/**
 * BaseVMSFragment is use for fragment extends which share same behavior.
 * And have same layout controller
 */
abstract class BaseVMSFragment<Model: Any> : Fragment() {

  protected val mAdapter: BaseAdapter<Model> by lazy {
    createAdapter()
  }
  private val mEndlessScroll: EndlessScrollListener get() = run {
    // This is read in onViewCreated, after the layout manager is set, so the cast finds it.
    // Each read builds a listener for the current view's layout manager.
    // A read before the view exists throws on view!!.
    val layoutManager = view!!.findViewById<RecyclerView>(R.id.visitorInvite_recyclerView)?.layoutManager as? LinearLayoutManager
    object : EndlessScrollListener(layoutManager) {
      override fun onLoadMore(page: Int, totalItemsCount: Int) {
        // The flag is cleared before loadMore(), so repeated scroll callbacks during one load
        // fetch only one page. The subclass calls setCanLoadMore(true) once a page arrives and
        // more remain. With mLimit 20, offsets go 0, 20, 40.
        if (canLoadMore) {
          canLoadMore = false
          // For next offset calculation
          mOffset += mLimit
          loadMore()
        }
      }
    }
  }
  /**
   * Starts false, so no paging happens until a subclass enables it.
   */
  private var canLoadMore = false
  protected val mLimit = Constants.List.LIMIT
  protected var mOffset = 0
  protected val mController: VMSAPIController by lazy {
    VMSAPIControllerImpl(activity as Context?)
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View? {
    return inflater.inflate(R.layout.fragment_visitor_invites, container, false)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    this.view!!.findViewById<VMSEmptyMessageView>(R.id.visitorInvite_emptyMessage).setEmptyMessageType(getEmptyMessageType())
    this.view!!.findViewById<RecyclerView>(R.id.visitorInvite_recyclerView).layoutManager = LinearLayoutManager(context)
    this.view!!.findViewById<RecyclerView>(R.id.visitorInvite_recyclerView).adapter = mAdapter
    this.view!!.findViewById<RecyclerView>(R.id.visitorInvite_recyclerView).addOnScrollListener(mEndlessScroll)

    this.view!!.findViewById<SwipeRefreshLayout>(R.id.visitorInvite_refreshLayout).setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
      override fun onRefresh() {
        pullToRefresh()
      }
    })
  }


  /**
   * To createAdapter. Must implement this function before using
   */
  abstract fun createAdapter(): BaseAdapter<Model>

  /**
   * Get EmptyMessage Type
   *
   * @return type of empty message
   */
  abstract fun getEmptyMessageType(): Int

  /**
   * Load more when scroll to end of list
   */
  open fun loadMore() { }

  protected fun showHideLoading(isShow: Boolean) {
    (activity as? VMSVisitorActivity)?.showHideLoadingBar(isShow)
  }

  /**
   * Pull to Refresh to reload data.
   */
  @CallSuper
  open fun pullToRefresh() {
    // This goes back to the first page. canLoadMore is left as it is.
    mOffset = 0
    if (mAdapter.itemCount > 0) {
      mAdapter.clear()
    }
  }

  protected fun hideRefresh() {
    view!!.findViewById<SwipeRefreshLayout>(R.id.visitorInvite_refreshLayout)?.isRefreshing = false
  }

  protected fun showHideEmptyMessage(isShow: Boolean) {
    // The empty message and the list are never shown together.
    view!!.findViewById<VMSEmptyMessageView>(R.id.visitorInvite_emptyMessage).visibility = if (isShow) View.VISIBLE else View.GONE
    view!!.findViewById<SwipeRefreshLayout>(R.id.visitorInvite_refreshLayout).visibility = if (isShow) View.GONE else View.VISIBLE
  }

  /**
   * Set function only to receive load more result. If there are no data left.
   */
  protected fun setCanLoadMore(isCan: Boolean) {
    canLoadMore = isCan
  }

  override fun onDestroyView() {
    // Listeners are removed before super, while view is still non-null.
    view!!.findViewById<RecyclerView>(R.id.visitorInvite_recyclerView)?.clearOnScrollListeners()
    view!!.findViewById<SwipeRefreshLayout>(R.id.visitorInvite_refreshLayout)?.setOnRefreshListener(null)
    super.onDestroyView()
  }
}
