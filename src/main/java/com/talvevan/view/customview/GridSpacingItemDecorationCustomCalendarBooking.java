package com.talvevan.view.customview;

import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Spacing of the booking calendar and avatar grids: verticalSpacing between rows,
 * horizontalSpacing between columns.
 * With includeEdge the gaps are also put around the grid's outer edges.
 */
public class GridSpacingItemDecorationCustomCalendarBooking extends RecyclerView.ItemDecoration {

    private final int spanCount;
    private final int verticalSpacing;
    private final int horizontalSpacing;
    private final boolean includeEdge;

    public GridSpacingItemDecorationCustomCalendarBooking(int spanCount, int verticalSpacing,
                                                          int horizontalSpacing, boolean includeEdge) {
        this.spanCount = spanCount;
        this.verticalSpacing = verticalSpacing;
        this.horizontalSpacing = horizontalSpacing;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        GridSpacing.setOffsets(outRect, parent.getChildAdapterPosition(view), spanCount,
                horizontalSpacing, verticalSpacing, includeEdge);
    }
}
