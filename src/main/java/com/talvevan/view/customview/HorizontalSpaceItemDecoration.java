package com.talvevan.view.customview;

import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Gap of the given width between the items of a horizontal list. With includeEdge the gap is also
 * put before the first item and after the last one.
 */
public class HorizontalSpaceItemDecoration extends RecyclerView.ItemDecoration {

    private final int horizontalSpace;
    private final boolean includeEdge;

    public HorizontalSpaceItemDecoration(int horizontalSpace, boolean includeEdge) {
        this.horizontalSpace = horizontalSpace;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        int itemCount = state.getItemCount();
        if (includeEdge && position == 0) {
            outRect.left = horizontalSpace;
        }
        if (position < itemCount - 1 || includeEdge) {
            outRect.right = horizontalSpace;
        }
    }
}
