/*
 * Drives an auto-advancing banner carousel in a ViewPager and ties it to the host activity's
 * lifecycle. Construction fills the adapter with one placeholder banner, schedules the advance
 * runnable on a Handler, and registers for lifecycle events. Each resume fetches banners through
 * NewHomePageData.Interactor and rebuilds the adapter. The runnable, the page listener and the
 * lifecycle callbacks share currentPage, and every path posts the same mRunnable, so one
 * removeCallbacks cancels whichever advance is pending.
 */
package com.talvevan.view.homepage

import android.arch.lifecycle.Lifecycle
import android.arch.lifecycle.LifecycleObserver
import android.arch.lifecycle.OnLifecycleEvent
import android.os.Handler
import android.support.v4.app.FragmentActivity
import android.support.v4.view.ViewPager
import com.talvevan.base.service.AppDataResponse
import com.talvevan.constant.Constants
import com.talvevan.view.adapter.HomeBannerPagerAdapter
import com.talvevan.view.homepage.api.NewHomePageData
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

class BannerHomeView(context: FragmentActivity?, view: ViewPager?) : LifecycleObserver {
    private val mBanners: MutableList<BannerModel> = mutableListOf()
    private val mHomeBanner: ViewPager
    private var currentPage = 0
    private var mHandler: Handler? = Handler()
    private var mRunnable: Runnable? = null
    private var mDisposable: Disposable? = null
    private var mContext: FragmentActivity? = null
    private var homeBannerPagerAdapter: HomeBannerPagerAdapter? = null

    /**
     * Every later step dereferences mContext and mHomeBanner with !!, so null arguments fail here.
     * The observer is registered last because an already-started lifecycle replays its events at
     * once, and those callbacks need the adapter and runnable to exist.
     */
    init {
        if (context == null) {
            throw RuntimeException("Context must be not null")
        }
        if (view == null) {
            throw RuntimeException("View must be not null")
        }
        mContext = context
        mHomeBanner = view
        setupContentBanner()
        mContext!!.lifecycle.addObserver(this)
    }

    private fun setupContentBanner() {
        homeBannerPagerAdapter = HomeBannerPagerAdapter(mContext!!.supportFragmentManager)
        // The placeholder keeps the pager non-empty until the first fetch; with a count of 1 the
        // runnable does nothing.
        homeBannerPagerAdapter!!.addItem(BannerModel.getEmpty())
        mHomeBanner.adapter = homeBannerPagerAdapter
        processBannerSlideShowAutomatically()
        mHomeBanner.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
                // The runnable never reposts itself. Each animated advance ends in
                // SCROLL_STATE_IDLE, and this branch posts the next advance, which keeps the
                // slideshow looping. Dragging cancels the pending advance so the page does not
                // move under the user's finger.
                if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                    mHandler!!.removeCallbacks(mRunnable)
                } else if (state == ViewPager.SCROLL_STATE_IDLE) {
                    mHandler!!.postDelayed(mRunnable, Constants.HomeScreen.BANNER_DELAY_MS)
                }
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
            override fun onPageSelected(position: Int) {
                currentPage = position
            }
        })
    }

    private fun processBannerSlideShowAutomatically() {
        mRunnable = Runnable {
            val totalSlide = if (homeBannerPagerAdapter != null) homeBannerPagerAdapter!!.count else 0
            if (totalSlide > 1) {
                // Wraps after the last page: with 3 slides, currentPage 2 becomes 0 and
                // currentPage 0 becomes 1.
                currentPage = if (currentPage >= totalSlide - 1) 0 else currentPage + 1
                mHomeBanner.setCurrentItem(currentPage, true)
            }
        }
        if (mHandler != null) {
            mHandler!!.postDelayed(mRunnable, Constants.HomeScreen.BANNER_DELAY_MS)
        }
    }

    private fun updateBannerData() {
        if (mHandler != null) {
            // Cancels first so that only one advance stays pending while the count read by the
            // runnable changes.
            mHandler!!.removeCallbacks(mRunnable)
        }
        homeBannerPagerAdapter!!.clear()
        if (mBanners.isNotEmpty()) {
            homeBannerPagerAdapter!!.addItems(mBanners)
            if (mHandler != null) {
                mHandler!!.postDelayed(mRunnable, Constants.HomeScreen.BANNER_DELAY_MS)
            }
        } else {
            homeBannerPagerAdapter!!.addItem(BannerModel.getEmpty())
        }
    }

    private fun getListBanner() {
        mDisposable = NewHomePageData.Interactor.listHomeTopBanner
                .subscribe(Consumer { response: AppDataResponse<Array<BannerModel>> ->
                    val result = response.result
                    // If the result is null, the earlier banners are kept and the adapter is still
                    // rebuilt from them. Errors are only printed and leave the adapter unchanged.
                    if (result != null) {
                        mBanners.clear()
                        mBanners.addAll(result)
                    }
                    updateBannerData()
                }, Consumer { obj: Throwable -> obj.printStackTrace() })
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume() {
        mHandler!!.postDelayed(mRunnable, Constants.HomeScreen.BANNER_DELAY_MS)
        getListBanner()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onPause() {
        mHandler!!.removeCallbacks(mRunnable)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        // Nulling the handler stops posts from the null-checked paths. Disposing ends a fetch
        // still in flight.
        mHandler = null
        mContext = null
        mRunnable = null
        if (mDisposable != null && !mDisposable!!.isDisposed) {
            mDisposable!!.dispose()
        }
    }
}
