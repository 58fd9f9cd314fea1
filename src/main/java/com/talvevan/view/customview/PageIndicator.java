package com.talvevan.view.customview;

import android.support.v4.view.ViewPager;

/**
 * A view that shows which page of a ViewPager is current.
 */
public interface PageIndicator extends ViewPager.OnPageChangeListener {

    /**
     * Binds the indicator to the pager; the pager must already have its adapter.
     */
    void setViewPager(ViewPager view);
}
