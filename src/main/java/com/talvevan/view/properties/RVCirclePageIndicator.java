package com.talvevan.view.properties;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.view.ViewConfigurationCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewConfiguration;

import com.talvevan.R;

/**
 * Circle page indicator for a RecyclerView.
 */
public class RVCirclePageIndicator extends View {

    /**
     * Page fill paints every dot, stroke outlines every dot, and fill marks the current page.
     */
    private final Paint mPaintPageFill = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mPaintStroke = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mPaintFill = new Paint(Paint.ANTI_ALIAS_FLAG);

    private boolean mCentered;
    private float mRadius;
    private boolean mSnap;

    private int mCurrentPage;
    private int mSnapPage;
    private float mPageOffset;
    private RecyclerView mRecyclerView;
    private RecyclerView.OnScrollListener mScrollListener;
    private RecyclerView.Adapter<?> mAdapter;
    private RecyclerView.AdapterDataObserver mDataObserver;

    public RVCirclePageIndicator(Context context) {
        this(context, null);
    }

    public RVCirclePageIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.vpiCirclePageIndicatorStyle);
    }

    public RVCirclePageIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // In layout preview, attributes are skipped: paints keep their defaults and the radius
        // stays 0.
        if (isInEditMode()) return;

        // Load styled attributes
        final TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.RVCirclePageIndicator, defStyle, 0);

        mCentered = a.getBoolean(R.styleable.RVCirclePageIndicator_centered, true);

        mPaintPageFill.setStyle(Paint.Style.FILL);
        // The default page color is fully transparent, so onDraw skips the page-fill pass unless a
        // color with alpha is set.
        mPaintPageFill.setColor(a.getColor(R.styleable.RVCirclePageIndicator_pageColor,
                Color.parseColor("#00000000")));

        mPaintStroke.setStyle(Paint.Style.STROKE);
        mPaintStroke.setColor(a.getColor(R.styleable.RVCirclePageIndicator_strokeColor,
                Color.parseColor("#FFDDDDDD")));
        mPaintStroke.setStrokeWidth(a.getDimension(R.styleable.RVCirclePageIndicator_strokeWidth,
                4.0f));

        mPaintFill.setStyle(Paint.Style.FILL);
        mPaintFill.setColor(a.getColor(R.styleable.RVCirclePageIndicator_fillColor,
                Color.parseColor("#FFFFFFFF")));

        // The fallback radius of 20 and stroke of 4 are used as raw pixels, with no density
        // scaling.
        mRadius = a.getDimension(R.styleable.RVCirclePageIndicator_radius,
                20.0f);

        mSnap = a.getBoolean(R.styleable.RVCirclePageIndicator_snap, true);

        a.recycle();

        final ViewConfiguration configuration = ViewConfiguration.get(context);
        ViewConfigurationCompat.getScaledPagingTouchSlop(configuration);
    }

    /**
     * Whether or not the indicators are drawn horizontally centered in this view.
     *
     * @param centered {@code true} to center indicators, {@code false} otherwise.
     */
    public void setCentered(boolean centered) {
        mCentered = centered;
        invalidate();
    }

    /**
     * Whether or not the indicators are drawn horizontally centered in this view.
     *
     * @return {@code true} if indicators are centered, {@code false} otherwise.
     */
    public boolean isCentered() {
        return mCentered;
    }

    /**
     * Sets the fill color for filled page indicators.
     *
     * @param pageColor the color to set.
     */
    public void setPageColor(int pageColor) {
        mPaintPageFill.setColor(pageColor);
        invalidate();
    }

    /**
     * Gets the fill color for filled page indicators.
     *
     * @return the color of the filled page indicators.
     */
    public int getPageColor() {
        return mPaintPageFill.getColor();
    }

    /**
     * Sets the fill color for the indicator of the currently selected page.
     *
     * @param fillColor the color to set.
     */
    public void setFillColor(int fillColor) {
        mPaintFill.setColor(fillColor);
        invalidate();
    }

    /**
     * Gets the fill color for the indicator of the currently selected page.
     *
     * @return the color of the filled page indicator.
     */
    public int getFillColor() {
        return mPaintFill.getColor();
    }

    /**
     * Sets the stroke color for the page indicators.
     *
     * @param strokeColor the color to set.
     */
    public void setStrokeColor(int strokeColor) {
        mPaintStroke.setColor(strokeColor);
        invalidate();
    }

    /**
     * Gets the stroke color for the page indicators.
     *
     * @return the color of the page indicator strokes.
     */
    public int getStrokeColor() {
        return mPaintStroke.getColor();
    }

    /**
     * Sets the stroke width for the page indicators.
     *
     * @param strokeWidth the width to set, in pixels.
     */
    public void setStrokeWidth(float strokeWidth) {
        mPaintStroke.setStrokeWidth(strokeWidth);
        invalidate();
    }

    /**
     * Gets the stroke width for the page indicators.
     *
     * @return the width of the page indicator strokes.
     */
    public float getStrokeWidth() {
        return mPaintStroke.getStrokeWidth();
    }

    /**
     * Sets the radius of the page indicators.
     *
     * @param radius the radius to set, in pixels.
     */
    public void setRadius(float radius) {
        mRadius = radius;
        invalidate();
    }

    /**
     * Gets the radius of the page indicators.
     *
     * @return the radius of the indicators, in pixels.
     */
    public float getRadius() {
        return this.mRadius;
    }

    public void setSnap(boolean snap) {
        mSnap = snap;
        invalidate();
    }

    public boolean isSnap() {
        return mSnap;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mRecyclerView == null) {
            return;
        }

        // The adapter checked in setRecyclerView must still be set. A count of 0 draws nothing.
        int count = mRecyclerView.getAdapter().getItemCount();
        if (count == 0) {
            return;
        }

        // A page beyond the current count, for example one restored before data loads, draws
        // nothing until a scroll resets it.
        if (mCurrentPage >= count) {
            return;
        }

        final int longSize = getWidth();
        final int paddingLeft = getPaddingLeft();
        final int paddingRight = getPaddingRight();
        final int paddingTop = getPaddingTop();
        // Dot centres are 3 radii apart, leaving a one-radius gap between dots of diameter 2r.
        // With radius 20, centres are 60 px apart.
        final float diameter = 3 * this.mRadius;
        final float y = paddingTop + this.mRadius;
        float xLeft = paddingLeft + this.mRadius;
        if (mCentered) {
            // Width 400, no padding, 3 dots, radius 20 gives xLeft = 20 + 200 - 90 = 130.
            xLeft += ((longSize - paddingLeft - paddingRight) / 2.0f) - (count * diameter / 2.0f);
        }

        float radius = this.mRadius;
        // The page fill shrinks by half the stroke width, so the stroke drawn at mRadius covers
        // its edge exactly. This difference also signals that a stroke exists.
        if (mPaintStroke.getStrokeWidth() > 0) {
            radius -= mPaintStroke.getStrokeWidth() / 2.0f;
        }

        // Draw stroked circles
        for (int i = 0; i < count; i++) {
            final float dx = xLeft + (i * diameter);
            if (mPaintPageFill.getAlpha() > 0) {
                canvas.drawCircle(dx, y, radius, mPaintPageFill);
            }
            // Only paint stroke if a stroke width was non-zero
            if (radius != this.mRadius) {
                canvas.drawCircle(dx, y, this.mRadius, mPaintStroke);
            }
        }

        // Draw the filled circle according to the current scroll
        float cx = (mSnap ? mSnapPage : mCurrentPage) * diameter;
        // Without snapping, the fill slides by a fraction of the spacing; an offset of 0.5 puts it
        // halfway between two dots.
        if (!mSnap) {
            cx += mPageOffset * diameter;
        }
        // Drawn last at full radius so it covers the stroke of the current dot.
        canvas.drawCircle(xLeft + cx, y, this.mRadius, mPaintFill);
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        // Re-attaching the same view returns early, so its listener is not added twice. A null
        // argument throws further down unless no view was attached yet.
        if (mRecyclerView == recyclerView) {
            return;
        }

        if (mRecyclerView != null) {
            // Detach the scroll listener from the old view
            mRecyclerView.removeOnScrollListener(mScrollListener);
            mAdapter.unregisterAdapterDataObserver(mDataObserver);
        }

        // onDraw and measureLong read the adapter's count, so it must exist before attaching.
        if (recyclerView.getAdapter() == null) {
            throw new IllegalStateException("RecyclerView does not have adapter instance.");
        }

        mRecyclerView = recyclerView;

        mScrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // The page updates only when scrolling settles, using the first visible item.
                // Layout managers other than LinearLayoutManager never update it.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
                    if (lm instanceof LinearLayoutManager) {
                        int visiblePosition = ((LinearLayoutManager) lm).findFirstVisibleItemPosition();
                        mCurrentPage = visiblePosition;
                        mSnapPage = visiblePosition;
                        invalidate();
                    }
                }

            }
        };
        mRecyclerView.addOnScrollListener(mScrollListener);

        // Only whole-data onChanged notifications redraw; range notifications such as item inserts
        // leave the dots until the next invalidation.
        mAdapter = mRecyclerView.getAdapter();
        mDataObserver = new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                requestLayout();
                invalidate();
            }
        };
        mAdapter.registerAdapterDataObserver(mDataObserver);

        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(measureLong(widthMeasureSpec), measureShort(heightMeasureSpec));
    }

    /**
     * Determines the width of this view.
     *
     * @param measureSpec A measureSpec packed into an int
     * @return The width of the view, honoring constraints from measureSpec
     */
    private int measureLong(int measureSpec) {
        int result;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);

        // With no RecyclerView the spec size is used as is, even in UNSPECIFIED mode.
        if ((specMode == MeasureSpec.EXACTLY) || (mRecyclerView == null)) {
            // We were told how big to be
            result = specSize;

        } else {
            // Calculate the width according the views count
            final int count = mRecyclerView.getAdapter().getItemCount();
            // Count diameters plus one radius between dots, plus 1 px for truncation. For example,
            // 3 dots of radius 20 give 120 + 40 + 1 = 161 px plus padding, matching the 3r spacing
            // in onDraw.
            result = (int) (getPaddingLeft() + getPaddingRight()
                    + (count * 2 * mRadius) + (count - 1) * mRadius + 1);
            // Respect AT_MOST value if that was what is called for by measureSpec
            if (specMode == MeasureSpec.AT_MOST) {
                result = Math.min(result, specSize);
            }
        }

        return result;
    }

    /**
     * Determines the height of this view.
     *
     * @param measureSpec A measureSpec packed into an int
     * @return The height of the view, honoring constraints from measureSpec
     */
    private int measureShort(int measureSpec) {
        // Height fits one row of dots; radius 20 with no padding gives 41 px.
        int result;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);

        if (specMode == MeasureSpec.EXACTLY) {
            // We were told how big to be
            result = specSize;

        } else {
            // Measure the height
            result = (int) (2 * mRadius + getPaddingTop() + getPaddingBottom() + 1);
            // Respect AT_MOST value if that was what is called for by measureSpec
            if (specMode == MeasureSpec.AT_MOST) {
                result = Math.min(result, specSize);
            }
        }

        return result;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // The unchecked cast requires the state to come from this class's onSaveInstanceState.
        SavedState savedState = (SavedState) state;
        super.onRestoreInstanceState(savedState.getSuperState());
        mCurrentPage = savedState.currentPage;
        // Only one page is saved, so snapped and current pages both restore to it.
        mSnapPage = savedState.currentPage;
        requestLayout();
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        SavedState savedState = new SavedState(superState);
        savedState.currentPage = mCurrentPage;
        return savedState;
    }

    /**
     * Written as the superclass state followed by one int; the Parcel constructor must read in
     * that same order.
     */
    static class SavedState extends BaseSavedState {
        int currentPage;

        public SavedState(Parcelable superState) {
            super(superState);
        }

        private SavedState(Parcel in) {
            super(in);
            currentPage = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeInt(currentPage);
        }

        public static final Creator<SavedState> CREATOR = new Creator<SavedState>() {
            @Override
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
    }
}
