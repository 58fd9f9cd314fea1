/*
 * Slides a subclass-supplied view off the bottom while content scrolls down and brings it back on
 * scrolling up or at the top. After either setContentView overload, init reads both hooks and
 * attaches a listener that matches the scroll container's type. Every listener passes the current
 * and previous offsets to onScrollViewScrolled, which decides the view's translation. The
 * RecyclerView and ScrollView listeners keep the previous offset in the view's tag.
 * calculateScrollViewHeight works separately, adjusting bottom padding once layout has finished.
 */
package com.talvevan.base

import android.graphics.Point
import android.support.v4.widget.NestedScrollView
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ScrollView

abstract class BaseHandleScrollActivity<P> : AppBaseActivity<P>() {
    protected var mViewShowHide: View? = null

    /**
     * True from the start to the end of the slide animation; while it is set, scroll events are
     * ignored unless they reach the top.
     */
    protected var isAnimStating: Boolean = false

    /**
     * Subclasses return a RecyclerView, ScrollView or NestedScrollView; any other type, or null,
     * leaves scrolling unwatched.
     */
    open fun getScrollView(): View? {
        return null
    }

    open fun getViewCanHideOrShow(): View? {
        return null
    }

    override fun setContentView(view: View?) {
        super.setContentView(view)
        // Runs after the layout is attached, so the hooks can return views found in that layout.
        init()
    }

    override fun setContentView(view: View?, params: ViewGroup.LayoutParams?) {
        super.setContentView(view, params)
        init()
    }

    private fun init() {
        mViewShowHide = getViewCanHideOrShow()

        val scrollView = getScrollView()
        if (scrollView is RecyclerView) {
            listenRecyclerView(scrollView)
        } else if (scrollView is ScrollView) {
            listenScrollView(scrollView)
        } else if (scrollView is NestedScrollView) {
            listenNestedScrollView(scrollView)
        }
    }

    fun calculateScrollViewHeight() {
        val scrollView = getScrollView()
        // Posting and then waiting for pre-draw defers the measurement until layout has produced
        // current heights; the listener removes itself, so the measurement runs only once per
        // call.
        scrollView?.post(object : Runnable {
            override fun run() {
                scrollView.viewTreeObserver?.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener{
                    override fun onPreDraw(): Boolean {
                        scrollView.viewTreeObserver?.removeOnPreDrawListener(this)

                        mViewShowHide?.let {
                            // Clears padding set by an earlier call before deciding again.
                            scrollView.setPadding(0, 0, 0, 0)
                            scrollView.invalidate()

                            val screenHeight = getScreenHeight()
                            val contentHeight = getContentHeight(scrollView)
                            val viewShowHideHeight = it.measuredHeight
                            // Content ends under the hideable view: pad the bottom so it can be scrolled clear
                            if (contentHeight < screenHeight &&
                                contentHeight > (screenHeight - viewShowHideHeight)) {

                                // Example: screen 1920 and hideable view 150 give a range of 1770
                                // to 1920, so content of 1800 gets 150 padding, while content of
                                // 1700 or 2000 gets none.
                                scrollView.setPadding(0, 0, 0, viewShowHideHeight)
                            } else {
                                scrollView.setPadding(0, 0, 0, 0)
                            }
                            scrollView.invalidate()
                        }
                        // Returning true lets the pending frame draw.
                        return true
                    }
                })


            }
        })
    }


    /**
     * For ScrollView and NestedScrollView, the content height is that of the single child; other
     * views report their own measured height, and null gives 0.
     */
    internal fun getContentHeight(v: View?): Int {
        var contentHeight = 0

        if (v is RecyclerView) {
            contentHeight = v.measuredHeight
        } else if (v is ScrollView) {
            val child = v.getChildAt(0)
            contentHeight = child.measuredHeight
        } else if (v is NestedScrollView) {
            val child = v.getChildAt(0)
            contentHeight = child.measuredHeight
        } else if (v != null) {
            contentHeight = v.measuredHeight
        }
        return contentHeight
    }

    /**
     * Height in pixels of the area reported by the default display.
     */
    internal fun getScreenHeight(): Int {
        val wm = windowManager
        val display = wm.defaultDisplay

        val size = Point()
        display.getSize(size)
        return size.y
    }

    private fun listenRecyclerView(view: RecyclerView) {
        view.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                val scrollOffSet = view.computeVerticalScrollOffset()
                // The view's tag holds the previous scroll offset
                val value: Int = view.tag as? Int ?: 0

                // The next callback reads this value as the previous offset; the first callback
                // compares against 0.
                view.tag = scrollOffSet

                this@BaseHandleScrollActivity.onScrollViewScrolled(scrollOffSet, value)
            }
        })
    }

    private fun listenScrollView(view: ScrollView) {
        view.viewTreeObserver.addOnScrollChangedListener(object : ViewTreeObserver.OnScrollChangedListener {
            override fun onScrollChanged() {
                val scrollOffSet = view!!.scrollY
                val value : Int = view.tag as? Int ?: 0

                view.tag = scrollOffSet

                this@BaseHandleScrollActivity.onScrollViewScrolled(scrollOffSet, value)
            }
        })
    }

    private fun listenNestedScrollView(view: NestedScrollView) {
        view.setOnScrollChangeListener(object : NestedScrollView.OnScrollChangeListener {
            override fun onScrollChange(view: NestedScrollView, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
                // NestedScrollView supplies the old offset directly, so no tag is needed.
                this@BaseHandleScrollActivity.onScrollViewScrolled(scrollY, oldScrollY)
            }
        })
    }

    open fun onScrollViewScrolled(scrollY : Int, oldScrollY : Int) {
        // Offset 0 always gets through, so the view reappears at the top even mid-animation.
        if (isAnimStating && scrollY != 0) return
        // Old 320 and new 300 (scrolling up) give 0, which shows the view; old 300 and new 320
        // shift it down by its own height.
        mViewShowHide?.animate()
                ?.translationY(if (oldScrollY > scrollY || scrollY == 0) 0f else mViewShowHide!!.height.toFloat())
                ?.setDuration(100)
                ?.withStartAction(object : Runnable {
                    override fun run() {
                        isAnimStating = true
                    }
                })
                ?.withEndAction(object : Runnable {
                    override fun run() {
                        isAnimStating = false
                    }
                })
                ?.start()
    }
}
