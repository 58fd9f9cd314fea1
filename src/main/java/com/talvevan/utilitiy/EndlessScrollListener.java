package com.talvevan.utilitiy;

import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Paging scroll listener for a RecyclerView with a LinearLayoutManager or GridLayoutManager.
 * When the list is scrolled to within visibleThreshold rows of the end and no page is being
 * loaded, onLoadMore is called with the next page number (1 for the second page, since the first
 * page is 0) and the current item count. A page counts as loaded once the adapter's item count
 * grows; call reset() when the list is cleared or reloaded from the start.
 */
public abstract class EndlessScrollListener extends RecyclerView.OnScrollListener {

    /**
     * Minimum number of items below the last visible one before more are requested.
     */
    private int visibleThreshold = 5;
    /**
     * Page index of the first page.
     */
    private static final int STARTING_PAGE_INDEX = 0;

    private int currentPage = STARTING_PAGE_INDEX;
    private int previousTotalItemCount = 0;
    private boolean loading = true;

    private final LinearLayoutManager mLayoutManager;

    public EndlessScrollListener(LinearLayoutManager layoutManager) {
        this.mLayoutManager = layoutManager;
        // A grid fills spanCount items per row, so the threshold is counted in rows.
        if (layoutManager instanceof GridLayoutManager) {
            visibleThreshold = visibleThreshold * ((GridLayoutManager) layoutManager).getSpanCount();
        }
    }

    @Override
    public void onScrolled(@NonNull RecyclerView view, int dx, int dy) {
        if (mLayoutManager == null) {
            return;
        }
        int totalItemCount = mLayoutManager.getItemCount();
        int lastVisibleItemPosition = mLayoutManager.findLastVisibleItemPosition();

        // The list shrank, e.g. it was cleared: start over from the first page.
        if (totalItemCount < previousTotalItemCount) {
            currentPage = STARTING_PAGE_INDEX;
            previousTotalItemCount = totalItemCount;
            if (totalItemCount == 0) {
                loading = true;
            }
        }

        // The item count grew, so the page being loaded has arrived.
        if (loading && totalItemCount > previousTotalItemCount) {
            loading = false;
            previousTotalItemCount = totalItemCount;
        }

        // Only a scroll by the user asks for the next page: the onScrolled(0, 0) sent after a
        // layout does not, so a short first page stays the only one.
        if (!loading && (dx != 0 || dy != 0) && lastVisibleItemPosition + visibleThreshold > totalItemCount) {
            currentPage++;
            onLoadMore(currentPage, totalItemCount);
            loading = true;
        }
    }

    /**
     * Forgets the pages loaded so far; the next growth of the list counts as the first page.
     */
    public void reset() {
        currentPage = STARTING_PAGE_INDEX;
        previousTotalItemCount = 0;
        loading = true;
    }

    /**
     * Asks for the next page.
     *
     * @param page            the page to load, 1 for the second page
     * @param totalItemsCount the number of items in the adapter now
     */
    public abstract void onLoadMore(int page, int totalItemsCount);
}
