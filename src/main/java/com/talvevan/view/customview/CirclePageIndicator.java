/*
 * setViewPager registers the view as the pager's page change listener. The three page callbacks
 * keep mCurrentPage and mPageOffset current and invalidate the view. onMeasure sizes the row from
 * the page count and mRadius, and onDraw places the dots three radii apart. setLooping makes the
 * count come from mRealCount, and toPage folds every pager position into the range 0 to realCount
 * - 1.
 */
package com.talvevan.view.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import com.talvevan.R;

/**
 * Row of dots under a ViewPager: one dot per page, the current page's dot filled. With looping
 * on, the pager's adapter repeats realCount pages many times over and the dots show the position
 * modulo realCount.
 */
public class CirclePageIndicator extends View implements PageIndicator {

    private final Paint mPaintPageFill = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mPaintStroke = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mPaintFill = new Paint(Paint.ANTI_ALIAS_FLAG);

    private float mRadius;
    private boolean mCentered;
    private boolean mSnap;

    private ViewPager mViewPager;
    private int mCurrentPage;
    /**
     * Fraction from 0 to 1 of the drag from mCurrentPage toward the next page, as reported by
     * onPageScrolled.
     */
    private float mPageOffset;

    private boolean mLooping;
    /**
     * Read only while mLooping is true.
     */
    private int mRealCount;

    public CirclePageIndicator(Context context) {
        this(context, null);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.vpiCirclePageIndicatorStyle);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        float density = context.getResources().getDisplayMetrics().density;
        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CirclePageIndicator,
                defStyle, 0);

        mCentered = a.getBoolean(R.styleable.CirclePageIndicator_centered, true);
        mSnap = a.getBoolean(R.styleable.CirclePageIndicator_snap, false);
        // The default is 3 dp in pixels; for example, density 2 gives a 6 px radius.
        mRadius = a.getDimension(R.styleable.CirclePageIndicator_radius, 3 * density);

        mPaintPageFill.setStyle(Paint.Style.FILL);
        mPaintPageFill.setColor(a.getColor(R.styleable.CirclePageIndicator_pageColor,
                Color.parseColor("#FFBDBDBD")));

        mPaintStroke.setStyle(Paint.Style.STROKE);
        mPaintStroke.setColor(a.getColor(R.styleable.CirclePageIndicator_strokeColor,
                Color.parseColor("#FFDDDDDD")));
        // No stroke unless one is set: the "not stroke" indicator of the image viewer.
        mPaintStroke.setStrokeWidth(a.getDimension(R.styleable.CirclePageIndicator_strokeWidth, 0));

        mPaintFill.setStyle(Paint.Style.FILL);
        mPaintFill.setColor(a.getColor(R.styleable.CirclePageIndicator_fillColor,
                Color.parseColor("#FF757575")));

        // The TypedArray is recycled only after every attribute has been read.
        a.recycle();
    }

    /**
     * Turns on looping: the pager shows realCount pages repeated, and position p is page
     * p % realCount.
     */
    public void setLooping(boolean looping, int realCount) {
        mLooping = looping;
        mRealCount = realCount;
        // When no pager is set yet, setViewPager works out the current page later.
        if (mViewPager != null) {
            mCurrentPage = toPage(mViewPager.getCurrentItem());
        }
        requestLayout();
        invalidate();
    }

    @Override
    public void setViewPager(ViewPager view) {
        // Passing the same pager again returns early, so the listener is never added twice.
        if (mViewPager == view) {
            return;
        }
        if (mViewPager != null) {
            mViewPager.removeOnPageChangeListener(this);
        }
        // The pager must have its adapter before it is passed in, or this throws.
        if (view.getAdapter() == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }
        mViewPager = view;
        mViewPager.addOnPageChangeListener(this);
        // toPage depends on mLooping, and setLooping recomputes the page, so setLooping may be
        // called before or after this.
        mCurrentPage = toPage(mViewPager.getCurrentItem());
        requestLayout();
        invalidate();
    }

    private int getPageCount() {
        if (mLooping) {
            // While looping, the adapter's inflated count is ignored.
            return mRealCount;
        }
        if (mViewPager == null) {
            return 0;
        }
        PagerAdapter adapter = mViewPager.getAdapter();
        return adapter == null ? 0 : adapter.getCount();
    }

    private int toPage(int position) {
        if (mLooping) {
            // A realCount of 0 gives page 0 instead of dividing by zero; for example, with 5 real
            // pages, position 12 gives page 2.
            return mRealCount > 0 ? position % mRealCount : 0;
        }
        return position;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        final int count = getPageCount();
        // Nothing is drawn for an empty pager or when the current page lies beyond the last dot.
        if (count == 0 || mCurrentPage >= count) {
            return;
        }

        // Centre-to-centre distance: one diameter plus a gap of one radius.
        final float spacing = 3 * mRadius;
        final float y = getPaddingTop() + mRadius;
        float xLeft = getPaddingLeft() + mRadius;
        if (mCentered) {
            // For example, with width 100, no padding, radius 4 and 5 dots: spacing is 12, the row
            // spans 5 × 12 − 4 = 56, and xLeft = 4 + 50 − 28 = 26. The dot centres then run from
            // 26 to 74, which is centred on 50.
            xLeft += ((getWidth() - getPaddingLeft() - getPaddingRight()) / 2.0f)
                    - ((count * spacing - mRadius) / 2.0f);
        }

        float pageRadius = mRadius;
        if (mPaintStroke.getStrokeWidth() > 0) {
            // For example, radius 6 with a 2 px stroke gives a fill radius of 5, so the ring drawn
            // at mRadius covers the edge of the fill.
            pageRadius -= mPaintStroke.getStrokeWidth() / 2.0f;
        }

        for (int i = 0; i < count; i++) {
            float dx = xLeft + i * spacing;
            // The page fill is skipped when its colour is fully transparent.
            if (mPaintPageFill.getAlpha() > 0) {
                canvas.drawCircle(dx, y, pageRadius, mPaintPageFill);
            }
            // pageRadius differs from mRadius only when a stroke width is set, so the ring is
            // drawn only then.
            if (pageRadius != mRadius) {
                canvas.drawCircle(dx, y, mRadius, mPaintStroke);
            }
        }

        // Offset from xLeft to the current page's dot.
        float cx = mCurrentPage * spacing;
        // Without snapping the filled dot slides along while a page is dragged; it does not slide
        // past the last dot when a looping pager wraps round.
        if (!mSnap && mCurrentPage < count - 1) {
            cx += mPageOffset * spacing;
        }
        canvas.drawCircle(xLeft + cx, y, mRadius, mPaintFill);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // While looping, the position is folded, so the last real page scrolling on toward the
        // first page keeps the filled dot on the last dot.
        mCurrentPage = toPage(position);
        mPageOffset = positionOffset;
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        // Without snapping, a selection that arrives mid-drag is left to onPageScrolled and
        // onPageScrollStateChanged, so the dot does not jump ahead of the slide.
        if (mSnap || mPageOffset == 0) {
            mCurrentPage = toPage(position);
            invalidate();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Once scrolling stops, the dot is resynced with the pager and the offset cleared, so the
        // filled dot rests exactly on a page.
        if (state == ViewPager.SCROLL_STATE_IDLE && mViewPager != null) {
            mCurrentPage = toPage(mViewPager.getCurrentItem());
            mPageOffset = 0;
            invalidate();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = getPageCount();
        // For example, 5 dots with radius 4 and no padding need 40 + 16 + 1 = 57 px; Math.max
        // keeps the gap term from going negative when there are no pages.
        int desiredWidth = (int) (getPaddingLeft() + getPaddingRight()
                + count * 2 * mRadius + Math.max(0, count - 1) * mRadius + 1);
        int desiredHeight = (int) (2 * mRadius + getPaddingTop() + getPaddingBottom() + 1);
        // resolveSize keeps the desired size within the parent's measure spec.
        setMeasuredDimension(resolveSize(desiredWidth, widthMeasureSpec),
                resolveSize(desiredHeight, heightMeasureSpec));
    }
}
