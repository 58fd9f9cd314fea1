/*
 * Shows one custom banner's groups in a pull-to-refresh list that pages in more groups when
 * scrolled to the bottom. getData asks the presenter for data, and the View callbacks fill the
 * adapter and clear the spinners. canLoadMore is shared by the scroll listener, the load-more
 * callback and getData; it stops paging after an empty page and is reset on each full reload.
 */
package com.talvevan.view.usefulcontact

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.RecyclerView

import com.talvevan.R
import com.talvevan.base.AppBaseActivity
import com.talvevan.view.usefulcontact.main.BannerGroupAdapter
import com.talvevan.view.usefulcontact.main.ICanSendEmail
import com.talvevan.view.usefulcontact.models.UsefulContactBannerGroupModel
import kotlinx.android.synthetic.main.activity_custom_banner.*

class CustomBannerActivity: AppBaseActivity<CustomBannerContract.Presenter>(),
    CustomBannerContract.View, ICanSendEmail {

    companion object {
        const val CUSTOM_BANNER_BANNER_ID = "custom_banner_banner_id"
        const val CUSTOM_BANNER_TITLE = "custom_banner_title"
        /**
         * Ignores a null context; the bundle should carry CUSTOM_BANNER_BANNER_ID.
         */
        fun start(context: Context?, bundle: Bundle? = null) {
            if (context == null) return
            val intent = Intent(context, CustomBannerActivity::class.java)
            // NEW_TASK lets a non-Activity context start this screen.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            if (bundle != null) {
                intent.putExtras(bundle)
            }
            context?.startActivity(intent)
        }
    }

    override var mPresenter: CustomBannerContract.Presenter = CustomBannerPresenter(this)
    private val bannerGroupsAdapter: BannerGroupAdapter by lazy { BannerGroupAdapter(this@CustomBannerActivity) }
    private var canLoadMore = true
    private var mBannerId: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_custom_banner)
        customBanner_data.adapter = bannerGroupsAdapter
        // A missing extra becomes an empty string, never null.
        mBannerId = intent?.getStringExtra(CUSTOM_BANNER_BANNER_ID) ?: ""
        customBanner_back.setOnClickListener {finish()}
        customBanner_refresh.setOnRefreshListener { getData() }
        customBanner_data.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    // Loads more only when the list is at the bottom yet can still scroll up, so a
                    // list shorter than the screen never pages; the running spinner blocks
                    // duplicate requests.
                    val canAtBottom = !recyclerView.canScrollVertically(1)
                    val canAtTop = recyclerView.canScrollVertically(-1)
                    if (canAtTop && canAtBottom && !isRefreshing() && canLoadMore) {
                        showRefresing()
                        mPresenter.loadMoreBannerGroups(mBannerId) }
                }})
        getData()
    }

    //================================region: View Contract
    override fun onGetCustomBannerDetailSuccess(item: CustomBannerModel) {
        customBanner_title.text = item.name
        // Groups are then fetched with the id returned in the detail, not with mBannerId.
        mPresenter.getBannerGroups(item.id)
    }

    override fun onLoadMoreBannerGroupsSuccess(data: List<UsefulContactBannerGroupModel>) {
        hideRefreshing()
        // An empty page ends paging until getData resets the flag.
        if (data.isEmpty()) {
            canLoadMore = false
        } else {
            canLoadMore = true
            bannerGroupsAdapter.addAll(data)
        }
    }

    private fun getData() {
        showLoadingView()
        canLoadMore = true
        val title = customBanner_title.text
        // The title is empty only before the first detail succeeds, so the first load fetches the
        // detail first and later pull-to-refresh goes straight to the groups.
        if (title.isNullOrEmpty()) {
            mPresenter.getCustomBannerDetail(mBannerId)
        } else {
            mPresenter.getBannerGroups(mBannerId)
        }
    }

    override fun onGetBannerGroupsSuccess(data: List<UsefulContactBannerGroupModel>) {
        // A full load replaces the adapter contents instead of appending to them.
        bannerGroupsAdapter.clear()
        bannerGroupsAdapter.addAll(data)
        hideLoadingView()
    }

    private fun showRefresing() {customBanner_refresh.isRefreshing = true}
    private fun isRefreshing() = customBanner_refresh.isRefreshing
    private fun hideRefreshing() {customBanner_refresh.isRefreshing = false}
    // Also stops the pull-to-refresh spinner, so one call clears both indicators on success and
    // failure.
    override fun hideLoadingView() {
        super.hideLoadingView()
        hideRefreshing()
    }

    // The presenter reports failures of the detail, full and load-more requests all through this
    // one callback.
    override fun onGetBannerGroupsFailed(code: Int, msg: String) {
        hideLoadingView()
        showError(code, msg)
    }

    //================================endregion: View Contract

    override fun doSendEmail(id: String) {
        mPresenter.sendEmail(id)
    }
}
