/*
 * Shows up to three social pages (chatterbox, garage sale and find a buddy) in a ViewPager, with
 * one tab for each page the pager adapter enables. The companion builders put a page tag string
 * into the launch Intent, and onCreate reads that tag to choose the starting page. onCreate runs
 * initTabs, then initPager, then initToolbar, after the layout is set. Whenever the page changes,
 * the current page is mapped back to a tag string. The tag sets the toolbar icons and the search
 * width, and every other page that implements ICanResetState is reset.
 */
package com.talvevan.view.social

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.view.ViewPager
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView

import com.talvevan.R
import com.talvevan.base.AppBaseNormalActivity
import com.talvevan.view.social.chatterbox.ChatterBoxV3Fragment
import com.talvevan.view.social.findabuddy.FindABuddyV3Fragment
import com.talvevan.view.social.garagesale.GarageSaleV3Fragment
import kotlinx.android.synthetic.main.activity_social.*

class SocialActivity : AppBaseNormalActivity(), IContainToolbar, IContainAppBarLayout {

    // Built lazily on first use, which is the count check in initTabs after setContentView, and
    // shared by the tab setup and the pager.
    private val pagerAdapter: SocialPagerAdapter by lazy { SocialPagerAdapter(this, supportFragmentManager) }

    // Implements IContainAppBarLayout; the second argument to setExpanded animates the change.
    override fun showAppBar() {
        social_appbar.setExpanded(true, true)
    }

    override fun hideAppBar() {
        social_appbar.setExpanded(false, true)
    }

    // These getters expose the layout's toolbar views through IContainToolbar.
    override val iconNewPost: ImageView get() {
        return ivNewPost
    }

    override val iconQuestion: ImageView get() {
        return ivQuestion
    }

    override val iconLoveFilter: ImageView get() {
        return ivLovedFilter
    }

    override val searchView: EditText get() {
        return etSearch
    }

    // Only the type of the fragment at the current position is checked, and it is turned into the
    // same tag strings the companion builders use. The result is null when the adapter is not a
    // FragmentPagerAdapter or the page is of another type.
    private fun getCurrentFragmentTag(): String? {
        val adapter = social_pager.adapter
        if (adapter is FragmentPagerAdapter) {
            val fragment = adapter.getItem(social_pager.currentItem)
            if (fragment is ChatterBoxV3Fragment) {
                return "ChatterBoxV3Fragment"
            } else if (fragment is GarageSaleV3Fragment) {
                return "GarageSaleV3Fragment"
            } else if (fragment is FindABuddyV3Fragment) {
                return "FindABuddyV3Fragment"
            }
        }
        return null
    }

    private fun getInitFragmentTag(): String? {
        // Null when the activity was started without the extra, for example by an Intent not built
        // in the companion.
        return intent.getStringExtra(INIT_FRAGMENT_TAG)
    }

    companion object {
        private const val INIT_FRAGMENT_TAG = "INIT_FRAGMENT_TAG"

        /**
         * Called by startChatterBox and startFindABuddy; startGarageSale builds the same Intent
         * through startGarageSaleIntent.
         */
        private fun start(c: Context, initFragment: String) {
            val intent = Intent(c, SocialActivity::class.java)
            intent.putExtra(INIT_FRAGMENT_TAG, initFragment)
            c.startActivity(intent)
        }

        /**
         * Returns the Intent without launching it, so the caller decides how to start it.
         */
        private fun startIntent(c: Context, initFragment: String): Intent {
            val intent = Intent(c, SocialActivity::class.java)
            intent.putExtra(INIT_FRAGMENT_TAG, initFragment)
            return intent
        }

        fun startChatterBoxIntent(c: Context): Intent {
            return startIntent(c, "ChatterBoxV3Fragment")
        }

        fun startChatterBox(c: Context) {
            start(c, "ChatterBoxV3Fragment")
        }

        fun startGarageSaleIntent(c: Context): Intent {
            return startIntent(c, "GarageSaleV3Fragment")
        }

        fun startGarageSale(c: Context) {
            val intent = startGarageSaleIntent(c)
            c.startActivity(intent)
        }

        fun startFindABuddyIntent(c: Context): Intent {
            return startIntent(c, "FindABuddyV3Fragment")
        }

        fun startFindABuddy(c: Context) {
            start(c, "FindABuddyV3Fragment")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must come before the init calls, because they all use views from this layout.
        setContentView(R.layout.activity_social)

        initTabs()
        initPager()
        initToolbar()
    }

    private fun initTabs() {
        // finish only schedules the close, so after this return onCreate still goes on to
        // initPager and initToolbar.
        if (pagerAdapter.count == 0) {
            // No need for Social View
            finish()
            return
        }
        // Tabs are added in a fixed order, chatterbox then garage sale then find a buddy, and only
        // for pages the adapter flags as shown; social_tab is then bound to social_pager.
        if (pagerAdapter.isShowChatterBox) {
            val tabChatterbox = SocialTabItem(this)
            tabChatterbox.text = "chatterbox"
            tabChatterbox.iconId = R.mipmap.icon_chatterbox_normal
            social_tab.addTab(tabChatterbox)
        }
        if (pagerAdapter.isShowGarageSale) {
            val tabGarageSale = SocialTabItem(this)
            tabGarageSale.text = "garage sale"
            tabGarageSale.iconId = R.mipmap.icon_garage_sale_normal
            social_tab.addTab(tabGarageSale)
        }
        if (pagerAdapter.isShowFindABuddy) {
            val tabFindABuddy = SocialTabItem(this)
            tabFindABuddy.text = "find a buddy"
            tabFindABuddy.iconId = R.mipmap.icon_find_a_buddy_normal
            social_tab.addTab(tabFindABuddy)
        }
        social_tab.setupWithViewPager(social_pager)
    }

    private fun initPager() {
        // With a single page the tab bar serves no purpose, so the whole app bar is hidden.
        if (pagerAdapter.count == 1) {
            social_appbar.visibility = View.GONE
        }

        social_pager.adapter = pagerAdapter
        // With at most three pages, a limit of 2 keeps every page alive from any position, so
        // instantiateItem below finds existing fragments.
        social_pager.offscreenPageLimit = 2
        // A missing extra falls back to position 0.
        val initPosition = getInitFragmentTag()?.let {
            pagerAdapter.indexOf(it)
        } ?: 0
        social_pager.setCurrentItem(initPosition, true)

        // Chatterbox has no loved filter; all three handlers reset the search box width to
        // WRAP_CONTENT.
        fun onChatterBoxSelected() {
            ivLovedFilter.visibility = View.GONE
            ivNewPost.visibility = View.VISIBLE
            ivQuestion.visibility = View.VISIBLE
            val layoutParams = rlSearch.layoutParams
            layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
            rlSearch.layoutParams = layoutParams
        }

        // Garage sale and find a buddy show the loved filter and deselect it each time their page
        // is chosen.
        fun onGarageSaleSelected() {
            ivLovedFilter.visibility = View.VISIBLE
            ivLovedFilter.isSelected = false
            ivNewPost.visibility = View.VISIBLE
            ivQuestion.visibility = View.VISIBLE
            val layoutParams = rlSearch.layoutParams
            layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
            rlSearch.layoutParams = layoutParams
        }

        fun onFindABuddySelected() {
            ivLovedFilter.visibility = View.VISIBLE
            ivLovedFilter.isSelected = false
            ivNewPost.visibility = View.VISIBLE
            ivQuestion.visibility = View.VISIBLE
            val layoutParams = rlSearch.layoutParams
            layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
            rlSearch.layoutParams = layoutParams
        }

        // A null or unknown tag leaves the toolbar unchanged.
        fun fragmentSelected(tag: String?) {
            when (tag) {
                "ChatterBoxV3Fragment" -> onChatterBoxSelected()
                "GarageSaleV3Fragment" -> onGarageSaleSelected()
                "FindABuddyV3Fragment" -> onFindABuddySelected()
            }
        }

        // Resets every page except the one at the given position
        fun clearUnselectedFragmentsState(position: Int) {
            val adapter = social_pager.adapter
            if (adapter is FragmentPagerAdapter) {
                val totalFragment = adapter.count
                for (i in 0 until totalFragment) {
                    // Example: with three pages and position 1 selected, pages 0 and 2 are reset.
                    if (i != position) {
                        (adapter.instantiateItem(social_pager, i) as? ICanResetState)?.resetState()
                    }
                }
            }
        }

        fragmentSelected(getCurrentFragmentTag())
        social_pager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            // The toolbar is updated for the new page first, and then the pages that were left are
            // reset.
            override fun onPageSelected(position: Int) {
                fragmentSelected(getCurrentFragmentTag())
                clearUnselectedFragmentsState(position)
            }
        })
    }

    private fun initToolbar() {
        // Routes through onBackPressed, so the back icon acts like the system back button.
        imgBack.setOnClickListener {
            onBackPressed()
        }
    }
}
