package com.talvevan.view.adapter;

/**
 * Implemented by looping pager adapters to report their real page count.
 */
public interface LoopingPagerAdapter {

    /**
     * Number of distinct pages, apart from any positions the looping pager repeats.
     */
    int getRealCount();
}
