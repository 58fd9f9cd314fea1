/*
 * Turns each direct child of this LinearLayout into a tab indexed by its position and keeps at
 * most one tab selected. It keeps that selection in step with an optional ViewPager in both
 * directions. A tab click moves the pager without animation and tells the listener whether the tab
 * was selected or reselected. A page change not started by a click is turned back into a simulated
 * click on the matching child. The isTabPress flag keeps these two paths apart so they do not
 * loop. Tabs are wired when the view attaches, and the listener and pager are dropped on detach.
 */
package com.talvevan.view.customview

import android.content.Context
import android.support.v4.view.ViewPager
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

class VMSTabLayout : LinearLayout, View.OnClickListener {
    /**
     * Set to true while onClick runs, so the page-change callback that click triggers does not
     * click the tab a second time.
     */
    private var isTabPress: Boolean = false
    private var mListener: OnVMSTabClickListener? = null
    private var mViewPager: ViewPager? = null

    fun  setOnVMSTabListener(listener: OnVMSTabClickListener?) {
        this.mListener = listener
    }

    fun setupViewPager(viewPager: ViewPager?) {
        this.mViewPager = viewPager
        mViewPager?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                // Sync the tab only when the page change did not come from a tab click
                if (!isTabPress) {
                    this@VMSTabLayout.performItemClick(position)
                }
                isTabPress = false
            }
        })
    }

    interface OnVMSTabClickListener {
        fun onVMSTabSelected(item: View, position: Int)

        fun onVMSTabReSelected(item: View, position: Int)
    }

    constructor(context: Context) : super(context) {
        init(context, null, 0)
    }

    constructor(context: Context, attributeSet: AttributeSet?) : super(context, attributeSet) {
        init(context, attributeSet, 0)
    }

    constructor(context: Context, attributeSet: AttributeSet?, defStyleAttr: Int) : super(context, attributeSet, defStyleAttr) {
        init(context, attributeSet, defStyleAttr)
    }

    override fun onClick(v: View?) {
        isTabPress = true
        v?.let {
            // Reads the integer index that setItemClickListener stored as the tag.
            val position = v.tag.toString().toInt()
            mViewPager?.setCurrentItem(position, false)

            if (v.isSelected) {
                mListener?.onVMSTabReSelected(v, position)
            } else {
                // Clears the selected state on every tab and on each tab's direct children before
                // marking the clicked one.
                deselectedItem()
                v.isSelected = true
                mListener?.onVMSTabSelected(v, position)
            }
            isTabPress = false
        }
    }

    private fun setItemClickListener() {
        val childCount = this.childCount
        if (childCount > 0) {
            for (i in 0..(childCount - 1)) {
                val view = this.getChildAt(i)
                view.tag = i
                view.setOnClickListener(this)
            }
            // At attach time, clicking the first child selects tab 0 and moves the pager, if one
            // is set, to page 0; with no children the layout throws instead.
            this.getChildAt(0).performClick()
        } else {
            throw RuntimeException("VMSTab must at least 1 item")
        }
    }

    private fun deselectedItem() {
        val childCount = this.childCount
        if (childCount > 0) {
            for (i in 0..(childCount - 1)) {
                val view = this.getChildAt(i)
                view.isSelected = false
                if (view is ViewGroup) {
                    val vgChildCount = view.childCount
                    for (j in 0..(vgChildCount - 1)) {
                        val vgChildView = view.getChildAt(j)
                        vgChildView.isSelected = false
                    }
                }
            }
        } else {
            throw RuntimeException("VMSTab must at least 1 item")
        }
    }

    private fun performItemClick(position: Int) {
        val childCount = this.childCount
        // Positions outside the child range are ignored rather than clicked.
        if (position >= 0 && childCount > position) {
            this.getChildAt(position).performClick()
        }
    }


    private fun init(context: Context, attributeSet: AttributeSet?, defStyleAttr: Int) {
        // Do nothing
    }


    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        this.setItemClickListener()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        mListener = null
        mViewPager?.clearOnPageChangeListeners()
        mViewPager = null
    }
}
