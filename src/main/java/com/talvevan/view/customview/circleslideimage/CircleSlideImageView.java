package com.talvevan.view.customview.circleslideimage;

import android.content.Context;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.util.List;

/**
 * A RelativeLayout wrapping a horizontal RecyclerView that snaps one image per page and can
 * advance by itself. Auto-advance uses a Handler runnable that increments mCurrentPage,
 * smooth-scrolls to it and reposts itself every mDelayTime ms. A scroll listener installed by
 * setData cancels the pending tick while the list moves. Once the list is idle, the listener
 * resyncs mCurrentPage to the first visible item and posts a new tick, so manual swipes and the
 * timer share one page counter. Timer calls do nothing unless autoScroll was requested in the last
 * setData.
 */
public class CircleSlideImageView extends RelativeLayout {

    private boolean mAutoScroll = false;
    private OnItemClickListener mListener;

    private RecyclerView mRecyclerView;
    private CircleSlideImageAdapter mAdapter;

    /**
     * Delay between automatic page moves, in milliseconds.
     */
    private long mDelayTime = 3000;
    private int mCurrentPage = 0;

    private Handler mHandler;
    private RecyclerView.OnScrollListener mScrollListener;
    /**
     * The runnable reposts itself, so the loop runs until its callbacks are removed.
     */
    Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            mCurrentPage++;
            // Because the adapter reports Integer.MAX_VALUE items for two or more images, the page
            // index can keep rising while images repeat.
            setCurrentItem(mCurrentPage);
            mHandler.postDelayed(this, mDelayTime);
        }
    };

    public CircleSlideImageView(Context context) {
        super(context);
        mAdapter = new CircleSlideImageAdapter();
        mHandler = new Handler();
        init(context);
    }

    public CircleSlideImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mAdapter = new CircleSlideImageAdapter();
        mHandler = new Handler();
        init(context);
    }

    public CircleSlideImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mAdapter = new CircleSlideImageAdapter();
        mHandler = new Handler();
        init(context);
    }

    private void init(Context context) {
        mRecyclerView = new RecyclerView(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        mRecyclerView.setLayoutParams(params);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        mRecyclerView.setAdapter(mAdapter);
        PagerSnapHelper snapHelper = new PagerSnapHelper();
        // The snap helper makes every fling or smooth scroll settle on exactly one page.
        snapHelper.attachToRecyclerView(mRecyclerView);
        addView(mRecyclerView);
    }

    public void setData(List<String> data, boolean autoScroll) {
        if (mAdapter == null) return;
        // stopSlide runs before mAutoScroll is replaced, so it checks the previous flag and clears
        // a timer started by an earlier call.
        stopSlide();
        mAutoScroll = autoScroll;
        mAdapter.setData(data);
        if (mScrollListener != null) {
            // Removing the old listener keeps repeated setData calls from stacking listeners.
            mRecyclerView.removeOnScrollListener(mScrollListener);
        }
        mScrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // After a swipe to position 5, for example, the next tick goes to 6.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                        mCurrentPage = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                    }
                    resumeSlide();
                } else {
                    // This also fires for the timer's own smooth scroll, cancelling the repost
                    // made in run, so the next delay is counted from when the scroll settles.
                    stopSlide();
                }
            }
        };
        mRecyclerView.addOnScrollListener(mScrollListener);
        // Posts the first tick; later ticks come from run or from the idle state.
        startSlide();
    }

    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
        // Click handling lives in the adapter, so the listener is passed straight through.
        mAdapter.setOnItemClickListener(mListener);
    }

    public void setCurrentItem(int position) {
        mRecyclerView.smoothScrollToPosition(position);
    }

    public void setDelayTime(long delayTime) {
        this.mDelayTime = delayTime;
    }

    public void stopSlide() {
        // Both checks make this a no-op when auto-scroll is off or the view has been detached.
        if (mHandler != null && mAutoScroll) {
            mHandler.removeCallbacks(mRunnable);
        }
    }

    public void startSlide() {
        if (mHandler != null && mAutoScroll) {
            mHandler.postDelayed(mRunnable, mDelayTime);
        }
    }

    public void resumeSlide() {
        if (mHandler != null && mAutoScroll) {
            mHandler.postDelayed(mRunnable, mDelayTime);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopSlide();
        mListener = null;
        // With the handler cleared, every later stop, start or resume call does nothing.
        mHandler = null;
        mRunnable = null;
    }

    public interface OnItemClickListener {

        void onItemClick(int position);
    }


}
