package com.talvevan.view.customview.tablayout

import android.content.Context
import android.support.v4.view.PagerAdapter
import android.support.v4.view.ViewPager
import android.util.AttributeSet
import android.widget.LinearLayout

/**
 * Horizontal row of [SemiTabItem]s, which share the width equally. Exactly one tab is selected, or
 * none after [selectNothing]. Once [setupWithViewPager] is called, the selection follows the
 * pager's current page and tapping a tab moves the pager to that page.
 *
 * A selected tab has its [SemiTabItem.getViewsToApplyFilter] views selected and fully opaque; the
 * others are unselected and dimmed.
 */
class SemiTabLayout : LinearLayout, ISemiTabBehaviour {

    private val tabs = mutableListOf<SemiTabItem>()
    private var viewPager: ViewPager? = null

    /** -1 when no tab is selected. */
    var selectedTabPosition: Int = -1
        private set

    val tabCount: Int
        get() = tabs.size

    private val pageChangeListener = object : ViewPager.SimpleOnPageChangeListener() {
        override fun onPageSelected(position: Int) {
            setSelectedTab(position)
        }
    }

    // A pager that gets its adapter after setup may already sit on another page.
    private val adapterChangeListener = object : ViewPager.OnAdapterChangeListener {
        override fun onAdapterChanged(vp: ViewPager, oldAdapter: PagerAdapter?, newAdapter: PagerAdapter?) {
            setSelectedTab(vp.currentItem)
        }
    }

    constructor(context: Context) : super(context) { init() }
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) { init() }
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) { init() }

    private fun init() {
        orientation = HORIZONTAL
    }

    fun getTabAt(position: Int): SemiTabItem? = tabs.getOrNull(position)

    /**
     * Appends the tab at the end of the row. A tab added after setupWithViewPager is selected if
     * its position is the pager's current page.
     */
    override fun addTab(tab: SemiTabItem) {
        tabs.add(tab)
        tab.setOnClickListener { selectTab(tabs.indexOf(tab)) }
        // SemiTabItem already carries weighted LinearLayout params (0 width, weight 1).
        addView(tab)
        setSelectedTab(viewPager?.currentItem ?: selectedTabPosition)
    }

    override fun setupWithViewPager(vp: ViewPager) {
        viewPager?.let {
            it.removeOnPageChangeListener(pageChangeListener)
            it.removeOnAdapterChangeListener(adapterChangeListener)
        }
        viewPager = vp
        vp.addOnPageChangeListener(pageChangeListener)
        vp.addOnAdapterChangeListener(adapterChangeListener)
        setSelectedTab(vp.currentItem)
    }

    override fun selectNext() {
        if (selectedTabPosition + 1 < tabs.size) {
            selectTab(selectedTabPosition + 1)
        }
    }

    override fun selectPrevious() {
        if (selectedTabPosition > 0) {
            selectTab(selectedTabPosition - 1)
        }
    }

    /**
     * Out-of-range positions are ignored. With a pager whose adapter has that page, the pager is
     * moved too, and its page callback confirms the same selection.
     */
    override fun selectTab(position: Int) {
        if (position !in tabs.indices) return
        val vp = viewPager
        val pageCount = vp?.adapter?.count ?: 0
        if (vp != null && position < pageCount && vp.currentItem != position) {
            vp.currentItem = position
        }
        setSelectedTab(position)
    }

    /** Clears the selection without moving the pager. */
    override fun selectNothing() {
        setSelectedTab(-1)
    }

    private fun setSelectedTab(position: Int) {
        selectedTabPosition = if (position in tabs.indices) position else -1
        tabs.forEachIndexed { index, tab ->
            val isTabSelected = index == selectedTabPosition
            tab.isSelected = isTabSelected
            tab.getViewsToApplyFilter().forEach {
                it.isSelected = isTabSelected
                it.alpha = if (isTabSelected) 1f else UNSELECTED_ALPHA
            }
        }
    }

    companion object {
        private const val UNSELECTED_ALPHA = 0.5f
    }
}
