package com.talvevan.view.customview.viewpager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager that turns to the next page every interval milliseconds once startAutoScroll is
 * called, going back to the first page after the last. Auto scrolling pauses while the user
 * touches the pager and resumes when the finger is lifted.
 */
public class AutoScrollViewPager extends ViewPager {

    public static final long DEFAULT_INTERVAL = 1500;

    private long mInterval = DEFAULT_INTERVAL;
    private boolean mIsAutoScroll;
    private boolean mStoppedByTouch;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private final Runnable mScrollRunnable = new Runnable() {
        @Override
        public void run() {
            scrollOnce();
            sendScrollMessage(mInterval);
        }
    };

    public AutoScrollViewPager(Context context) {
        super(context);
    }

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Starts turning pages; the first turn comes one interval from now.
     */
    public void startAutoScroll() {
        mIsAutoScroll = true;
        sendScrollMessage(mInterval);
    }

    public void stopAutoScroll() {
        mIsAutoScroll = false;
        mHandler.removeCallbacks(mScrollRunnable);
    }

    /**
     * Time each page stays before the next one, in milliseconds. A running auto scroll uses it
     * from its next turn on.
     */
    public void setInterval(long interval) {
        mInterval = interval;
        if (mIsAutoScroll) {
            sendScrollMessage(mInterval);
        }
    }

    public long getInterval() {
        return mInterval;
    }

    private void sendScrollMessage(long delayMillis) {
        mHandler.removeCallbacks(mScrollRunnable);
        if (mIsAutoScroll) {
            mHandler.postDelayed(mScrollRunnable, delayMillis);
        }
    }

    /**
     * Moves to the next page, or back to the first from the last one.
     */
    private void scrollOnce() {
        PagerAdapter adapter = getAdapter();
        int count = adapter == null ? 0 : adapter.getCount();
        if (count <= 1) {
            return;
        }
        int next = getCurrentItem() + 1;
        if (next >= count) {
            setCurrentItem(0, false);
        } else {
            setCurrentItem(next, true);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN && mIsAutoScroll) {
            mStoppedByTouch = true;
            stopAutoScroll();
        } else if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)
                && mStoppedByTouch) {
            mStoppedByTouch = false;
            startAutoScroll();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Posted turns must not keep running for a pager that is gone.
        mHandler.removeCallbacks(mScrollRunnable);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mIsAutoScroll) {
            sendScrollMessage(mInterval);
        }
    }
}
