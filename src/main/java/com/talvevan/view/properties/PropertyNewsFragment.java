/*
 * Shows the property news list in a RecyclerView and pages through it by offset, with a liked-only
 * filter, swipe refresh and a loading bar. Each request goes through the controller and each reply
 * comes back to handleMessage on a Handler bound to this fragment. No page loads when the view is
 * created; loading starts from filter(), a swipe refresh, or a PROPERTY_REFRESH_DATA event for the
 * news tab. Like changes made in the detail screen arrive as PROPERTY_NEWS_DETAIL_UPDATE events
 * carrying the row position.
 */
package com.talvevan.view.properties;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.google.gson.JsonObject;
import com.talvevan.R;
import com.talvevan.constant.Constants;
import com.talvevan.controller.impls.PropertyNewsController;
import com.talvevan.controller.inf.IPropertyNewsController;
import com.talvevan.entities.models.PropertyNewsModel;
import com.talvevan.events.EventCode;
import com.talvevan.events.EventDispatcher;
import com.talvevan.events.EventListener;
import com.talvevan.utilitiy.CommonUtils;
import com.talvevan.utilitiy.EndlessScrollListener;
import com.fenrotor.activities.BaseFragment;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PropertyNewsFragment extends BaseFragment implements Handler.Callback,
        PropertyNewsAdapter.NewsLikeListener, EventListener {

    private PropertyNewsAdapter mAdapter;
    private IPropertyNewsController mController;

    private RecyclerView mRecyclerView;
    private EndlessScrollListener mEndlessScroll;

    /**
     * Index of the first item requested; 0 means a first page that replaces the list.
     */
    private int mOffset = 0;
    private int mLimit = Constants.List.LIMIT;
    private boolean canLoadMore = true;
    private SwipeRefreshLayout mRefreshing;
    private RelativeLayout loadingBar;
    /**
     * Rows whose like request is still out, oldest first; one is removed per like reply, so
     * replies are taken to come back in the order the requests were sent.
     */
    private final Deque<Integer> mPendingLikePositions = new ArrayDeque<>();
    /**
     * Current filter, reused by paging and swipe refresh so they keep asking for the same list.
     */
    private boolean isLike = false;

    public static PropertyNewsFragment newInstance() {
        return new PropertyNewsFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_property_news, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mRecyclerView = view.findViewById(R.id.propertyNews_recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        mAdapter = new PropertyNewsAdapter(getActivity());
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setLikeListener(this);

        mController = new PropertyNewsController(getContext());
        mController.addHandler(new Handler(this));

        // handle load more
        initLoadMore();

        // listen event
        EventDispatcher.getInstance().addListener(this, EventCode.PROPERTY_NEWS_DETAIL_UPDATE, EventCode.PROPERTY_REFRESH_DATA);

        // handle swipe refreshing
        mRefreshing = (SwipeRefreshLayout) view.findViewById(R.id.propertyNews_refresh);
        // Starts again from the first page with the current filter; canLoadMore is left for the
        // reply to set.
        mRefreshing.setOnRefreshListener(() -> {
            mOffset = 0;
            getNewsList(isLike);
        });

        // config loading
        loadingBar = (RelativeLayout) view.findViewById(com.pontiacland.R.id.loadingBar);
        CommonUtils.createScreenLoadingTopBar(getActivity(), loadingBar);
    }

    private void initLoadMore() {
        mEndlessScroll = new EndlessScrollListener((LinearLayoutManager) mRecyclerView.getLayoutManager()) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                // The listener's page numbers go unused; the offset moves by one limit each time,
                // so with a limit of 20 the requests go 0, 20, 40. canLoadMore is false while a
                // request is out, so scrolling cannot send a second one.
                if (canLoadMore) {
                    mOffset += mLimit;
                    getNewsList(isLike);
                }
            }
        };
        mRecyclerView.addOnScrollListener(mEndlessScroll);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mEndlessScroll = null;
        // remove event
        EventDispatcher.getInstance().removeListener(this, EventCode.PROPERTY_NEWS_DETAIL_UPDATE, EventCode.PROPERTY_REFRESH_DATA);
    }

    @Override
    public boolean handleMessage(Message message) {
        // stop refreshing
        mRefreshing.setRefreshing(false);

        switch (message.what) {
            case IPropertyNewsController.GET_NEWS_LIST_SUCCESS:
                List<PropertyNewsModel> outputList = (List<PropertyNewsModel>) message.obj;
                // A first-page reply replaces what is shown instead of appending to it.
                if (mOffset == 0 && mAdapter.getItemCount() > 0) {
                    mAdapter.clear();
                }

                mAdapter.addAll(outputList);
                // A page shorter than the limit, such as 7 items with a limit of 20, or an empty
                // page leaves canLoadMore false and ends paging.
                if (outputList.size() >= mLimit) {
                    canLoadMore = true;
                }

                if (mOffset == 0) {
                    mRecyclerView.scrollToPosition(0);
                }
                break;
            case IPropertyNewsController.LIKE_NEWS_SUCCESS:
            case IPropertyNewsController.LIKE_NEWS_FAIL:
                // Each reply, liked (8) or failed (9), answers the oldest row queued in
                // onLikeClick; only a success flips it.
                Integer likedPosition = mPendingLikePositions.poll();
                if (message.what == IPropertyNewsController.LIKE_NEWS_SUCCESS && likedPosition != null) {
                    mAdapter.updateLike(likedPosition);
                }
                break;
        }

        // stop custom loading
        showHideLoadingBar(false);

        return false;
    }

    private void getNewsList(boolean isLike) {
        // Cleared before sending, so endless scrolling stays off until the reply shows whether
        // more pages exist.
        canLoadMore = false;
        mController.handleMessage(IPropertyNewsController.GET_NEWS_LIST, getRequestList(isLike));
        showHideLoadingBar(true);
    }

    private Map<String, Object> getRequestList(boolean isLike) {
        Map<String, Object> requestParams = new HashMap<>();
        requestParams.put("limit", mLimit);
        requestParams.put("offset", mOffset);
        // Flags are sent as 1 or 0; isActive is always 1.
        requestParams.put("isLike", isLike ? 1 : 0);
        requestParams.put("isActive", 1);

        return requestParams;
    }

    /**
     * Switches between all and liked-only news: the shown list is emptied at once and reloaded
     * from offset 0. mAdapter is null until onViewCreated has run.
     */
    public void filter(boolean isLike) {
        if (mAdapter != null) {
            mAdapter.clear();
        }

        mOffset = 0;
        canLoadMore = true;
        this.isLike = isLike;

        getNewsList(isLike);
    }

    @Override
    public void onLikeClick(int position, PropertyNewsModel item) {
        // Queued before the request goes out so the reply finds it in handleMessage.
        mPendingLikePositions.add(position);

        // prepare request params
        JsonObject params = new JsonObject();
        // Asks for the inverse of the item's current state; the row changes only on success.
        params.addProperty("isLike", !item.isLike());
        params.addProperty("newsId", item.getId());

        mController.handleMessage(IPropertyNewsController.LIKE_NEWS, params);

        // show loading
        showHideLoadingBar(true);
    }

    @Override
    public void onEvent(int eventName, Object[] args) {
        if (eventName == EventCode.PROPERTY_NEWS_DETAIL_UPDATE) {
            // Expects [position, isLike] as posted by the detail activity; a position of -1, sent
            // when the detail was opened without one, is ignored.
            if (args != null && args.length == 2) {
                int position = (int) args[0];
                if (position > -1 && mAdapter != null) {
                    boolean isLike = (boolean) args[1];
                    mAdapter.updateLike(position, isLike);
                }
            }
        } else if (eventName == EventCode.PROPERTY_REFRESH_DATA) {
            if (args != null && args.length > 0) {
                Object arg = args[0];
                // Only a refresh aimed at the news tab reloads, and it also drops the liked-only
                // filter.
                if (arg instanceof Integer && (int) arg == PropertyActivity.PROPERTY_TAB_NEWS) {
                    mOffset = 0;
                    canLoadMore = true;
                    isLike = false;
                    getNewsList(isLike);
                }
            }
        }
    }

    private void showHideLoadingBar(boolean isShow) {
        // Calls made before onViewCreated found the bar do nothing.
        if (loadingBar == null) return;
        if (isShow) {
            loadingBar.setVisibility(View.VISIBLE);
        } else {
            loadingBar.setVisibility(View.GONE);
        }
    }
}
