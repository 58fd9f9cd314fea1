/*
 * Shows a list of useful-contact banner groups under a row of category tiles. Both are loaded
 * through the presenter, and the results come back through the contract's View callbacks. getData
 * runs on create and on pull-to-refresh. Scrolling to the bottom either asks the presenter for
 * another page or, once no pages remain, slides the category row in and pads the content so the
 * row does not cover the last items. A Firebase display_settings listener for the current condo
 * decides whether the row is shown at all. For vendor-role users the back button is hidden and the
 * back key sends the task to the background.
 */
package com.talvevan.view.usefulcontact.main

import android.content.Intent
import android.os.Bundle
import android.support.v4.widget.NestedScrollView
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import com.talvevan.R
import com.talvevan.base.BaseHandleScrollActivity
import com.talvevan.base.UseLeftRightAnim
import com.talvevan.constant.AppConfig
import com.talvevan.entities.models.UsefulContactModel
import com.talvevan.extensions.loadFromUrl
import com.talvevan.utilitiy.logging.DebugLog
import com.talvevan.view.usefulcontact.models.UsefulContactBannerGroupModel
import com.talvevan.view.usefulcontact.subcategorypage.DetailUsefulContactActivity
import com.fenrotor.entities.model.BaseModel
import kotlinx.android.synthetic.main.activity_main_useful_contact.*
import kotlinx.android.synthetic.main.layout_useful_contact_category_item.view.*

import java.io.Serializable

/**
 * Log tag used only by the two email result callbacks below.
 */
private var SEND_EMAIL_TAG = "SENDMAIL_TAG"

class MainUsefulContactActivity
    : BaseHandleScrollActivity<MainUsefulContactContract.Presenter>()
        , MainUsefulContactContract.View, ICanSendEmail {

    // The presenter is built with this activity as its View, so every success and failure callback
    // lands here.
    override var mPresenter: MainUsefulContactContract.Presenter = MainUsefulContractPresenter(this)

    // The adapter gets this activity as its ICanSendEmail; doSendEmail hands the id on to the
    // presenter.
    private val bannerGroupsAdapter: BannerGroupAdapter by lazy {
        BannerGroupAdapter(this as ICanSendEmail)
    }

    // Set true when the bottom is reached with no pages left; the Firebase listener reads it to
    // decide whether bottom padding is kept.
    private var isEndOfPage: Boolean = false
    private var isVendorUser: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main_useful_contact)

        listenFirebase()

        muc_data.adapter = bannerGroupsAdapter

        val roleId = AppConfig.getInstance()?.userInfo?.roleId
        // A null roleId compares as not equal, so users without a role are treated as non-vendors.
        isVendorUser = roleId.equals("condo_vendor", true)

        muc_title.text = getString(R.string.useful_contacts_page_title)
        if (isVendorUser) {
            muc_back.visibility = View.INVISIBLE
        }
        muc_back.setOnClickListener {
            finish()
        }

        muc_refresh.setOnRefreshListener {
            getData()
        }

        muc_content.setOnScrollChangeListener { view: NestedScrollView, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int ->
            onScrollViewScrolled(scrollY, oldScrollY)
            // End-of-scroll padding runs only while the category bar is visible. When Firebase
            // hides it there is nothing to pad for, but further pages still load.
            if (muc_categories.visibility == View.VISIBLE || mPresenter.canLoadMore()) {
                this.handleScrollToEnd(view, scrollY, oldScrollY)
            }
        }

        getData()
    }

    private fun handleScrollToEnd(scrollView: NestedScrollView, scrollY: Int, oldScrollY: Int) {
        // How far the content's bottom lies below the visible area; for example, a child bottom of
        // 2000, a height of 800 and a scrollY of 1200 give 0, which counts as reaching the end.
        val diff = (scrollView.getChildAt(0).getBottom() - (scrollView.getHeight() + scrollView.getScrollY()))
        // If diff == 0, It mean scroll to bottom
        if (diff <= 0) {
            // A further page exists, so show the spinner, request it and drop the padding, since
            // new items will extend the content.
            if (mPresenter.canLoadMore()) {
                showRefresing()
                mPresenter.loadMoreBannerGroups()
                setPaddingBottomForContent(0)

            } else {
                // Nothing left to load, so bring the category row back and pad by its height so
                // the last items stay visible above it.
                isEndOfPage = true
                showGroupCategory()
                setPaddingBottomForContent(muc_categories!!.measuredHeight)
                isAnimStating = false
            }
        } else {
            // Scrolled back up from the end, so clear the flag and the padding.
            isEndOfPage = false
            setPaddingBottomForContent(0)
        }
    }

    override fun onLoadMoreBannerGroupsSuccess(data: List<UsefulContactBannerGroupModel>) {
        hideRefresing()
        // An empty page adds nothing, but the padding is still rechecked because canLoadMore may
        // now be false.
        if (data.isNotEmpty()) {
            this.bannerGroupsAdapter.addAll(data)
        }
        handleAddPadding()
    }

    override fun sendEmailFailed(code: Int, msg: String) {
        DebugLog.d(SEND_EMAIL_TAG, "code: $code error: $msg")
    }

    override fun sendEmailSuccess(result: BaseModel) {
        DebugLog.d(SEND_EMAIL_TAG, "sendEmailSucces" + result.message)
    }

    private fun getData() {
        showLoadingView()
        mPresenter.getCategories()
        mPresenter.getBannerGroups()
    }

    override fun onGetBannerGroupsSuccess(data: List<UsefulContactBannerGroupModel>) {
        // The first page replaces the list, so a refresh does not duplicate groups.
        this.bannerGroupsAdapter.clear()
        this.bannerGroupsAdapter.addAll(data)
        hideLoadingView()
        handleAddPadding()
    }

    private fun handleAddPadding() {
        // Padding is only added here, never removed; other paths reset it.
        if (!mPresenter.canLoadMore() && muc_categories.visibility == View.VISIBLE) {
            setPaddingBottomForContent(muc_categories!!.measuredHeight)
        }
    }

    private fun setPaddingBottomForContent(paddingBottomDP: Int) {
        // The value is applied as raw pixels, which is what callers pass from measuredHeight.
        muc_content.setPadding(muc_content.paddingLeft, muc_content.paddingTop, muc_content.paddingRight, paddingBottomDP)
    }

    private fun showRefresing() {
        muc_refresh.isRefreshing = true
    }

    private fun isRefreshing() = muc_refresh.isRefreshing

    private fun hideRefresing() {
        muc_refresh.isRefreshing = false
    }

    // Also stops the pull-to-refresh spinner, so both indicators end together.
    override fun hideLoadingView() {
        super.hideLoadingView()
        hideRefresing()
    }

    override fun onGetCategoriesFailed(code: Int, msg: String) {
        showError(code, msg)
    }

    override fun onGetBannerGroupsFailed(code: Int, msg: String) {
        hideLoadingView()
        showError(code, msg)
    }

    override fun onGetCategoriesSuccess(data: List<UsefulContactModel>) {
        // The row is rebuilt from scratch on every load, so repeated refreshes do not stack tiles.
        muc_categories?.apply {
            this.removeAllViews()
            data.forEach { category ->
                val itemView = layoutInflater.inflate(R.layout.layout_useful_contact_category_item, null)
                // Zero width with weight 1 makes every tile take an equal share of the row.
                itemView.layoutParams = LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT)
                (itemView.layoutParams as LinearLayout.LayoutParams).weight = 1f
                itemView.ucc_icon.loadFromUrl(category.iconUrl)

                val words = category.name.split(" ")

                var name = category.name
                // Splits long names over two lines. "Fire Station" becomes "Fire\nStation", and
                // "Building Management Office Hours" becomes "Building Management\nOffice Hours".
                // A single word is left as is.
                if (words.size in 2..3) {
                    name = name.replace("${words[0]} ", "${words[0]}\n")
                } else if (words.size >= 4) {
                    name = name.replace("${words[0]} ${words[1]} ", "${words[0]} ${words[1]}\n")
                }

                itemView.ucc_title.text = name
                itemView.setOnClickListener {
                    onCategoriesClick(category)
                }
                this.addView(itemView)
            }
        }
    }

    fun onCategoriesClick(categoryModel: UsefulContactModel) {
        val i = Intent(this, DetailUsefulContactActivity::class.java)
        // Passes the tapped category to the detail screen under the "USEFUL_CONTACT_MODEL" key.
        i.putExtra("USEFUL_CONTACT_MODEL", categoryModel as Serializable)
        startActivity(i)
        UseLeftRightAnim()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // For vendors the back key backgrounds the app instead of finishing this screen, unless
        // isMaintaning() is true.
        if (isVendorUser && keyCode == KeyEvent.KEYCODE_BACK && !isMaintaning()) {
            moveTaskToBack(true)
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    // Gives the base class the scroll view to watch and the category row it hides or shows.
    override fun getScrollView() = muc_content

    override fun getViewCanHideOrShow() = muc_categories

    private var mDisplaySettingsRoot: DatabaseReference? = null

    private fun listenFirebase() {
        // Watches the node display_settings/<condoId>.
        mDisplaySettingsRoot = FirebaseDatabase.getInstance().getReference().child("display_settings")
            .child(AppConfig.getInstance().condoId)
        mDisplaySettingsRoot?.addValueEventListener(mValueEvent)
    }

    private val mValueEvent: ValueEventListener = object : ValueEventListener {
        override fun onCancelled(p0: DatabaseError?) {}

        override fun onDataChange(p0: DataSnapshot?) {
            // If the key is missing the row is shown; if it holds a non-Boolean value the row is
            // hidden; otherwise the stored Boolean decides.
            val hideActionBar = if (p0 != null && p0.child("isHideUsefulCategory").exists()) {
                p0.child("isHideUsefulCategory").value as? Boolean ?: true
            } else false

            if (hideActionBar) {
                muc_categories!!.visibility = View.GONE
                // Clears padding on all sides, not just the bottom.
                muc_content.setPadding(0, 0, 0, 0)
            } else {
                // Bottom padding is kept only when the user is already at the end, where the row
                // would overlap content.
                if (isEndOfPage) {
                    muc_content.setPadding(0, 0, 0, muc_categories!!.measuredHeight)
                } else {
                    muc_content.setPadding(0, 0, 0, 0)
                }
                muc_categories!!.visibility = View.VISIBLE
                showGroupCategory()
            }

        }
    }

    private fun showGroupCategory() {
        // Animates translationY back to 0 so the row slides into view.
        muc_categories!!.animate().translationY(0f).start()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removes the listener so Firebase no longer calls into a destroyed activity.
        mDisplaySettingsRoot?.removeEventListener(mValueEvent)
        mDisplaySettingsRoot = null
    }

    override fun doSendEmail(id: String) {
        this.mPresenter.sendEmail(id)
    }
}
