package com.talvevan.view.customview;

import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Spacing of the home menu grids: horizontalSpacing between columns, verticalSpacing between
 * rows.
 * With includeEdge the gaps are also put around the grid's outer edges.
 */
public class GridSpacingItemDecorationHome extends RecyclerView.ItemDecoration {

    private final int spanCount;
    private final int horizontalSpacing;
    private final int verticalSpacing;
    private final boolean includeEdge;

    public GridSpacingItemDecorationHome(int spanCount, int horizontalSpacing, int verticalSpacing,
                                         boolean includeEdge) {
        this.spanCount = spanCount;
        this.horizontalSpacing = horizontalSpacing;
        this.verticalSpacing = verticalSpacing;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        GridSpacing.setOffsets(outRect, parent.getChildAdapterPosition(view), spanCount,
                horizontalSpacing, verticalSpacing, includeEdge);
    }
}
