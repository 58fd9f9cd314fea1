/*
 * Base class for fragments that show online-form items in a paged list with pull-to-refresh.
 * onViewCreated connects the RecyclerView to the subclass's adapter and an endless-scroll
 * listener, and hooks the refresh layout to pullToRefresh. Paging state is mOffset, advanced by
 * mLimit, plus the canLoadMore flag. The scroll listener clears the flag, moves the offset forward
 * and calls loadMore, so the subclass must call setCanLoadMore(true) once a page arrives before
 * another page can load. Subclasses supply the adapter and an optional empty-state view.
 */
package com.talvevan.view.onlineform

import android.content.Context
import android.os.Bundle
import android.support.annotation.CallSuper
import android.support.v4.app.Fragment
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.talvevan.R
import com.talvevan.constant.Constants
import com.talvevan.controller.impls.OnlineFormController
import com.talvevan.utilitiy.EndlessScrollListener
import com.talvevan.view.customview.smarttextview.spinner.BaseAdapter
import com.talvevan.view.onlineform.model.OFCategoryModel

import kotlinx.android.synthetic.main.fragment_online_form.view.*

abstract class BaseOnlineFormsFragment<Model> : Fragment() {

    protected val mAdapter by lazy {
        createAdapter()
    }

    private val mEndlessScroll by lazy {
        val recyclerView = view?.findViewById<RecyclerView>(R.id.onlineForms_recyclerView)
        val layoutManager = recyclerView?.layoutManager
        return@lazy object : EndlessScrollListener(layoutManager as? LinearLayoutManager) {
            override fun onLoadMore(page: Int, totalItemsCount: Int) {
                // Blocks repeated triggers while a page is loading. If mLimit were 20, the first
                // trigger moves mOffset from 0 to 20 and further triggers do nothing until
                // setCanLoadMore(true).
                if (canLoadMore) {
                    canLoadMore = false
                    mOffset += mLimit
                    loadMore()
                }
            }
        }
    }


    protected val mLimit = Constants.List.LIMIT

    protected var mOffset = 0

    // Starts true so the first scroll to the end can request page two.
    internal var canLoadMore: Boolean = true

    protected val mOnlineFormsController by lazy {
        OnlineFormController(activity as Context)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_online_form, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        view.onlineForms_recyclerView.layoutManager = LinearLayoutManager(context)
        view.onlineForms_recyclerView.adapter = mAdapter

        view.onlineForms_recyclerView.addOnScrollListener(mEndlessScroll)
        view.onlineForms_refreshLayout.setOnRefreshListener { pullToRefresh() }

        // The subclass gets the empty-state container and may return null, in which case nothing
        // is added.
        val noResultView = createNoResultView(view.onlineForms_noResult)
        noResultView?.let {
            view.onlineForms_noResult?.addView(noResultView)
        }
    }

    protected fun showHideLoading(isShow: Boolean) {
        val activity = activity as? HomeOnlineFormActivity
        activity?.showHideLoadingBar(isShow)
    }

    // Overrides must call super so the offset returns to 0 and old items are cleared before page
    // one is fetched again; canLoadMore is not changed here.
    @CallSuper
    open fun pullToRefresh() {
        mOffset = 0
        if (mAdapter.itemCount > 0) {
            mAdapter.clear()
        }
    }

    // Empty by default. The scroll listener calls it after mOffset has already moved to the next
    // page.
    open fun loadMore() {
    }

    protected fun hideRefresh() {
        view?.onlineForms_refreshLayout?.isRefreshing = false
    }

    protected fun showRefreshButton() {
        view?.onlineForms_refreshLayout?.isRefreshing = true
    }

    protected fun setCanLoadMore(isCan: Boolean) {
        canLoadMore = isCan
    }

    // Sets the empty-state view and the list to opposite visibilities, so only one of them shows.
    protected fun showHideNoResult(isShow: Boolean) {
        view?.onlineForms_noResult?.visibility = if (isShow) View.VISIBLE else View.GONE
        view?.onlineForms_recyclerView?.visibility = if (isShow) View.GONE else View.VISIBLE
    }

    // Returns true only for the four voting and election template ids; every other id gives false.
    protected fun hasCategoryHaveProxy(category: OFCategoryModel): Boolean {
        category.categoryTemplateId.apply {
            return when (this) {
                "ElectionOfCouncilMembers",
                "CustomResolutionVoting",
                "ResolutionVoting",
                "NoOfCouncilMembers" -> true
                else -> false
            }
        }
    }

    // Removes the scroll and refresh listeners before the view is torn down, so their callbacks
    // stop reaching this fragment.
    override fun onDestroyView() {
        view?.onlineForms_recyclerView?.clearOnScrollListeners()
        view?.onlineForms_refreshLayout?.setOnRefreshListener(null)
        super.onDestroyView()
    }

    abstract fun createAdapter(): BaseAdapter<Model>
    abstract fun createNoResultView(parent: ViewGroup?): View?
}
