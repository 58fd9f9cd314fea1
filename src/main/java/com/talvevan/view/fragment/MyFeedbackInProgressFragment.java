/*
 * Lists the user's pending feedback items in pages fetched through MyFeedbackController, with
 * pull-to-refresh, loading of further pages on scroll, and an empty-state message.
 * getListMyFeedback fills the shared params map with offset, limit, condo, status and user, counts
 * the request as pending and sends it. Replies come back in handleMessage, which replaces or
 * appends rows in the adapter and moves offset to the number of rows held. Reloads from offset 0
 * start on resume, on refresh and on a local broadcast, and the pendingRequests and staleResponses
 * counters let replies to requests sent before such a reload be discarded. initData must run
 * before any fetch, because it creates the params map and the adapter.
 */
package com.talvevan.view.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvevan.R;
import com.talvevan.constant.AppConfig;
import com.talvevan.constant.Constants;
import com.talvevan.controller.impls.MyFeedbackController;
import com.talvevan.controller.inf.IMyFeedbackController;
import com.talvevan.entities.models.MyFeedbackModel;
import com.talvevan.utilitiy.CommonUtils;
import com.talvevan.utilitiy.EndlessScrollListener;
import com.talvevan.utilitiy.logging.DebugLog;
import com.talvevan.view.activity.MyFeedbackActivity;
import com.talvevan.view.adapter.MyFeedbackAdapter;
import com.fenrotor.activities.BaseFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Tab of pending feedback in My Feedback
 */
public class MyFeedbackInProgressFragment extends BaseFragment implements Handler.Callback {
    private final String TAG = MyFeedbackInProgressFragment.class.getSimpleName();

    private View rootView;
    private Context mContext;

    private MyFeedbackController controller;
    private ViewHolder holder;

    private Map<String, String> params;
    private MyFeedbackAdapter myFeedbackAdapter;
    private List<MyFeedbackModel> feedbackLogModels;

    /**
     * Number of rows already loaded; it is sent as the start of the next page and reset to 0 to
     * reload from the top.
     */
    private int offset = 0;
    private final int limit = Constants.List.LIMIT;
    /**
     * Requests that have been sent but whose replies have not yet arrived.
     */
    private int pendingRequests = 0;
    /**
     * How many of the coming replies belong to requests made before the latest offset-0 reload and
     * must be skipped.
     */
    private int staleResponses = 0;

    /**
     * Stays null if AppConfig has no user id, and is then put into params as a null value.
     */
    private String userId;

    private EndlessScrollListener scrollListener;

    public MyFeedbackInProgressFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_my_feedback_active, container, false);
        mContext = getActivity();
        initController();
        initView();
        initListener();
        initData();
        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

    }

    @Override
    public boolean handleMessage(Message message) {
        // Responses to requests sent before the last reset to offset 0 are dropped; the newer
        // request clears the loading bar and spinner when it returns.
        if (pendingRequests > 0) {
            pendingRequests--;
        }
        // Worked case: two page requests are in flight (pendingRequests 2) when a refresh fires.
        // getListMyFeedback copies 2 into staleResponses and raises pendingRequests to 3. The next
        // two replies only decrement both counters and return, and the third reply, the one to the
        // refresh, is processed. This relies on replies arriving in the order their requests were
        // sent.
        if (staleResponses > 0) {
            staleResponses--;
            return false;
        }
        if (message.what == IMyFeedbackController.GET_LIST_MY_FEEDBACK_SUCCESS) {
            processAfterGetFeedbackLogSuccess((List<MyFeedbackModel>) message.obj);
        }

        // Reached for both success and failure replies, so the loading bar, the spinner and the
        // empty state are updated either way.
        showHideLoadingBar(false);

        if (holder.swipeRefreshLayout != null) {
            holder.swipeRefreshLayout.setRefreshing(false);
        }

        processShowMessageOnWhenListDataEmpty();
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each return to the fragment reloads from the first page, and the reply replaces the list
        // because offset is 0 when it is handled.
        offset = 0;
        getListMyFeedback();
        AppConfig.getInstance().setStartFromMyFeedback(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver that initView registered.
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mMessageReceiver);
    }

    private void processAfterGetFeedbackLogSuccess(List<MyFeedbackModel> feedbackLogModels) {
        // A null list is ignored, leaving both the rows and offset unchanged.
        if (feedbackLogModels != null) {
            setDataListView(feedbackLogModels);
        }
    }

    /**
     * This method initialize Controller for fragment
     */
    private void initController() {
        controller = new MyFeedbackController(mContext);
        controller.addHandler(new Handler(this));
    }

    /**
     * This method initialize view of fragment
     */
    private void initView() {
        holder = new ViewHolder();
        if (AppConfig.getInstance() != null && !TextUtils.isEmpty(AppConfig.getInstance().getUserId())) {
            userId = AppConfig.getInstance().getUserId();
        }
        // Listens for the broadcastingmessageactive action, which triggers a reload from offset 0.
        LocalBroadcastManager.getInstance(mContext).registerReceiver(mMessageReceiver, new IntentFilter("broadcastingmessageactive"));


        holder.rlMessageAnnouncement = rootView.findViewById(R.id.rlMessage);
        holder.tvEmptyMessageTitle = rootView.findViewById(com.pontiacland.R.id.tvTitle);
        holder.tvEmptyMessageTitle.setText(getText(R.string.my_feedback_empty_messages_title));

        holder.tvEmptyMessageContent = rootView.findViewById(R.id.tvMessage);
        holder.tvEmptyMessageContent.setText(getText(R.string.my_feedback_empty_messages_content));

        holder.recyclerView = rootView.findViewById(R.id.recyclerView);
        holder.recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));

        holder.swipeRefreshLayout = rootView.findViewById(com.pontiacland.R.id.swipe_refresh_layout);
        holder.loadingBar = rootView.findViewById(com.pontiacland.R.id.loadingBar);

        CommonUtils.createScreenLoadingTopBar((Activity) mContext, holder.loadingBar);
    }

    /**
     * This method process Click or Touch Event of fragment
     */
    private void initListener() {
        holder.swipeRefreshLayout.setOnRefreshListener(() -> {
            holder.swipeRefreshLayout.setRefreshing(true);
            scrollListener.reset();
            // Empties the rows held in feedbackLogModels before reloading from offset 0.
            feedbackLogModels.clear();
            offset = 0;
            getListMyFeedback();
        });

        scrollListener = new EndlessScrollListener((LinearLayoutManager) holder.recyclerView.getLayoutManager()) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                // Scroll-triggered loading waits while offset is 0, that is, until a first page
                // has been handled.
                if (offset != 0) {
                    getListMyFeedback();
                    DebugLog.v(TAG, "onLoadMore");
                }
            }
        };

        holder.recyclerView.addOnScrollListener(scrollListener);
    }

    private void getListMyFeedback() {
        // params is reused across calls, and each call overwrites all five keys.
        params.put("offset", String.valueOf(offset));
        params.put("limit", String.valueOf(limit));
        params.put("condoId", AppConfig.getInstance().getCondoId());
        params.put("status", "Pending");
        params.put("userId", userId);
        // A request from offset 0 makes every reply still outstanding stale; handleMessage does
        // the counting.
        if (offset == 0) {
            staleResponses = pendingRequests;
        }
        pendingRequests++;

        controller.handleMessage(IMyFeedbackController.GET_LIST_MY_FEEDBACK, params);
        showHideLoadingBar(true);
    }

    /**
     * This method init parameters when view Created
     */
    private void initData() {
        params = new HashMap<>();
        feedbackLogModels = new ArrayList<>();
        myFeedbackAdapter = new MyFeedbackAdapter((Activity) mContext, this, feedbackLogModels);
        holder.recyclerView.setAdapter(myFeedbackAdapter);
    }

    private void setDataListView(List<MyFeedbackModel> feedbackLogModels) {
        // Worked case: a first page of 20 rows replaces the list and sets offset to 20. A next
        // page of 15 rows is appended and offset becomes 35, which the following request sends as
        // its start.
        if (offset == 0) {
            this.feedbackLogModels.clear();
            myFeedbackAdapter.setListData(feedbackLogModels);
        } else {
            myFeedbackAdapter.addListData(feedbackLogModels);
        }
        // Reads the list back from the adapter, so the field, offset and handleItemClick all work
        // from what the adapter holds.
        this.feedbackLogModels = myFeedbackAdapter.getListData();
        offset = this.feedbackLogModels.size();
    }

    /**
     * This method process click item my feedback detail
     */
    public void handleItemClick(View v) {
        int recyclerViewItemPosition = holder.recyclerView.getChildLayoutPosition(v);
        if (recyclerViewItemPosition != RecyclerView.NO_POSITION) {
            // Opens the detail screen for the model at the clicked position in the adapter's list.
            controller.startMyFeedbackDetail(myFeedbackAdapter.getListData().get(recyclerViewItemPosition));
        }
    }

    /**
     * This method process show hide loading bar
     */
    private void showHideLoadingBar(boolean isShow) {
        // Only a host MyFeedbackActivity shows a loading bar; under any other host this does
        // nothing.
        if (mContext instanceof MyFeedbackActivity) {
            ((MyFeedbackActivity) mContext).showHideLoadingBar(isShow);
        }
    }

    /**
     * This method process show message when my feedback list empty
     */
    private void processShowMessageOnWhenListDataEmpty() {
        // Shows either the list or the empty message, based on whether the adapter holds any rows.
        if (myFeedbackAdapter.getListData().size() > 0) {
            holder.rlMessageAnnouncement.setVisibility(View.GONE);
            holder.swipeRefreshLayout.setVisibility(View.VISIBLE);
        } else {
            holder.rlMessageAnnouncement.setVisibility(View.VISIBLE);
            holder.swipeRefreshLayout.setVisibility(View.GONE);
        }
    }

    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Each matching broadcast reloads from the first page, which also marks any
            // outstanding replies as stale.
            if (intent.getAction().equals("broadcastingmessageactive")) {
                offset = 0;
                getListMyFeedback();
            }
        }
    };

    /**
     * Holds the view references found once in initView.
     */
    private static class ViewHolder {
        private RelativeLayout rlMessageAnnouncement;
        private TextView tvEmptyMessageTitle;
        private TextView tvEmptyMessageContent;
        private RecyclerView recyclerView;
        private SwipeRefreshLayout swipeRefreshLayout;
        private RelativeLayout loadingBar;
    }
}
