/*
 * Draws a row of filled dots, one per page, centred horizontally, with the selected page's dot in
 * the active colour and the rest in the inactive one. It can follow either a RecyclerView backed
 * by CircleSlideImageAdapter or a ViewPager with a given page count. For the RecyclerView, the
 * first visible position is folded onto the real image count by modulo. Height is measured from
 * the dot diameter plus padding, and width takes whatever the parent offers. Dot size, spacing and
 * colours are fixed in code, in pixels.
 */
package com.talvevan.view.customview.circleslideimage;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

public class IndicatorView extends View {

    private int mIndicatorCount = 5;
    private int mActiveColor = Color.parseColor("#5bc6cc");
    private int mInActiveColor = Color.parseColor("#ffffff");
    /**
     * Dot diameter in pixels, giving a radius of 15.
     */
    private int mIndicatorSize = 30;
    private int mRadius;
    private Paint mPaintActive;
    private Paint mPaintInActive;
    private int mSelectedPosition = 0;

    public IndicatorView(Context context) {
        super(context);
        init(context);
    }

    public IndicatorView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public IndicatorView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // The radius is derived once here, so dot size is fixed after construction.
        mRadius = mIndicatorSize / 2;
        mPaintActive = new Paint();
        mPaintActive.setColor(mActiveColor);
        mPaintActive.setAntiAlias(true);
        mPaintActive.setStyle(Paint.Style.FILL);

        mPaintInActive = new Paint();
        mPaintInActive.setColor(mInActiveColor);
        mPaintInActive.setAntiAlias(true);
        mPaintInActive.setStyle(Paint.Style.FILL);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Each dot sits just below the top padding.
        float cy = getPaddingTop() + mRadius + 0;
        // dots are 40px apart, centred horizontally
        float left = (getWidth() / 2) - ((mIndicatorCount * 40) / 2) + 20;
        for (int i = 0; i < mIndicatorCount; i++) {
            float cx = (i == 0) ? left : left + (i * 40);
            canvas.drawCircle(cx, cy, mRadius, (mSelectedPosition == i) ? mPaintActive : mPaintInActive);
        }
    }

    private int measureShort(int measureSpec) {
        int result = 0;
        int specMode = View.MeasureSpec.getMode(measureSpec);
        int specSize = View.MeasureSpec.getSize(measureSpec);
        if (specMode == View.MeasureSpec.EXACTLY) {
            result = specSize;
        } else {
            // Without an exact height this is padding plus diameter plus one, e.g. 31 px with no
            // padding, capped by the spec size under AT_MOST.
            result = getPaddingTop() + getPaddingBottom() + (mRadius * 2) + 1;
            if (specMode == View.MeasureSpec.AT_MOST) {
                result = Math.min(result, specSize);
            }
        }
        return result;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width is taken from the spec whatever its mode.
        int measuredWidth = View.MeasureSpec.getSize(widthMeasureSpec);
        int measuredHeight = measureShort(heightMeasureSpec);
        setMeasuredDimension(measuredWidth, measuredHeight);

    }

    public void attachRecyclerView(@NonNull RecyclerView recyclerView) {
        if (recyclerView.getAdapter() instanceof CircleSlideImageAdapter) {
            // The count is read once at attach time, so attaching has to follow setData on the
            // carousel for the dots to match the images.
            mIndicatorCount = ((CircleSlideImageAdapter) recyclerView.getAdapter()).getRealCount();
        } else {
            // Any other adapter gives zero dots, and scroll updates are then skipped.
            mIndicatorCount = 0;
        }

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The count check keeps the modulo below from dividing by zero.
                if (mIndicatorCount > 0 && recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                    // With 3 images, first visible position 7 selects dot 1.
                    mSelectedPosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition()
                            % mIndicatorCount;
                    invalidate();
                }
            }
        });
        // Redraws at once so the new dot count shows before any scroll.
        invalidate();
    }

    public void attachViewPager(@NonNull ViewPager viewPager, int count) {
        // The count is supplied by the caller rather than read from the pager's adapter.
        mIndicatorCount = count;
        invalidate();
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if (mIndicatorCount > 0) {
                    // The same modulo folds pager positions onto the dot count, e.g. page 4 of 3
                    // selects dot 1.
                    mSelectedPosition = position % mIndicatorCount;
                    invalidate();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }
}
