package com.talvevan.view.customview;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;

/**
 * Offsets shared by the grid spacing decorations that take separate column and row gaps.
 */
final class GridSpacing {

    private GridSpacing() {
    }

    /**
     * Splits horizontalSpacing between neighbouring columns so every cell keeps the same width,
     * and puts verticalSpacing above every row but the first (above and below every row with
     * includeEdge).
     */
    static void setOffsets(Rect outRect, int position, int spanCount, int horizontalSpacing,
                           int verticalSpacing, boolean includeEdge) {
        if (position == RecyclerView.NO_POSITION || spanCount <= 0) {
            return;
        }
        int column = position % spanCount;
        if (includeEdge) {
            outRect.left = horizontalSpacing - column * horizontalSpacing / spanCount;
            outRect.right = (column + 1) * horizontalSpacing / spanCount;
            if (position < spanCount) {
                outRect.top = verticalSpacing;
            }
            outRect.bottom = verticalSpacing;
        } else {
            outRect.left = column * horizontalSpacing / spanCount;
            outRect.right = horizontalSpacing - (column + 1) * horizontalSpacing / spanCount;
            if (position >= spanCount) {
                outRect.top = verticalSpacing;
            }
        }
    }
}
