package com.talvevan.view.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Thin light-grey line between the rows of a list. In grid mode there is one line per row of
 * spanCount items, not one per item. The lines keep the given left and right margins from the
 * list's edges, and no line is drawn after the last row.
 */
public class SimpleDividerItemDecoration extends RecyclerView.ItemDecoration {

    private static final int DIVIDER_COLOR = Color.parseColor("#FFE0E0E0");

    private final Paint mPaint = new Paint();
    private final int mDividerHeight;
    private final int mMarginLeft;
    private final int mMarginRight;
    private final boolean mIsGrid;
    private final int mSpanCount;

    /**
     * A 1 dp full-width line between the items of a vertical list.
     */
    public SimpleDividerItemDecoration(Context context) {
        this(Math.max(1, Math.round(context.getResources().getDisplayMetrics().density)), 0, 0, false, 1);
    }

    /**
     * @param dividerHeight line thickness in pixels
     * @param marginLeft    gap between the list's left edge and the line
     * @param marginRight   gap between the line and the list's right edge
     * @param isGrid        true for a grid, where one line goes under each row
     * @param spanCount     items per row in grid mode
     */
    public SimpleDividerItemDecoration(int dividerHeight, int marginLeft, int marginRight, boolean isGrid,
                                       int spanCount) {
        mDividerHeight = dividerHeight;
        mMarginLeft = marginLeft;
        mMarginRight = marginRight;
        mIsGrid = isGrid;
        mSpanCount = Math.max(1, spanCount);
        mPaint.setColor(DIVIDER_COLOR);
        mPaint.setStyle(Paint.Style.FILL);
    }

    private int itemsPerRow() {
        return mIsGrid ? mSpanCount : 1;
    }

    private boolean isInLastRow(int position, int itemCount) {
        int perRow = itemsPerRow();
        int lastRowStart = ((itemCount - 1) / perRow) * perRow;
        return position >= lastRowStart;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position != RecyclerView.NO_POSITION && !isInLastRow(position, state.getItemCount())) {
            outRect.bottom = mDividerHeight;
        }
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int left = parent.getPaddingLeft() + mMarginLeft;
        int right = parent.getWidth() - parent.getPaddingRight() - mMarginRight;
        int itemCount = state.getItemCount();

        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            // One line per row: drawn under the row's first item.
            if (position == RecyclerView.NO_POSITION || position % itemsPerRow() != 0
                    || isInLastRow(position, itemCount)) {
                continue;
            }
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            int top = child.getBottom() + params.bottomMargin + Math.round(child.getTranslationY());
            c.drawRect(left, top, right, top + mDividerHeight, mPaint);
        }
    }
}
