/*
 * Shows the user's feedback items with status "New" in a paged list. It loads the first page on
 * every resume, on pull-to-refresh and on a local broadcast, and loads further pages as the list
 * scrolls. getListMyFeedback fills the shared params map from offset and the userId saved in
 * initView, then asks MyFeedbackController to fetch. The reply reaches handleMessage through a
 * Handler, which drops replies made stale by a reset and passes the list to setDataListView.
 * offset is both the next page's start and the reset flag: zero replaces the list, any other value
 * appends, and each accepted page sets it to the list size.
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

public class MyFeedbackSentFragment extends BaseFragment implements Handler.Callback {

    private ViewHolder holder;
    private final String TAG = MyFeedbackSentFragment.class.getSimpleName();

    private View rootView;
    private Context mContext;

    private Map<String, String> params;
    private MyFeedbackAdapter myFeedbackAdapter;
    private List<MyFeedbackModel> feedbackLogModels;
    private MyFeedbackController controller;

    private EndlessScrollListener scrollListener;
    private int offset = 0;
    private final int limit = Constants.List.LIMIT;
    /**
     * Requests sent whose reply has not reached handleMessage yet.
     */
    private int pendingRequests = 0;
    /**
     * Number of upcoming replies to discard; each reset sets it to the number of requests still in
     * flight.
     */
    private int staleResponses = 0;
    /**
     * Read from AppConfig once in initView, and only when non-empty; otherwise it stays null and
     * the request map holds null for userId.
     */
    private String userId;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_my_feedback_active, container, false);
        mContext = getActivity();
        // initListener needs the layout manager set in initView, and initData needs
        // holder.recyclerView, so this call order must be kept.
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
    public boolean handleMessage(Message msg) {
        // Responses to requests sent before the last reset to offset 0 are dropped; the newer
        // request clears the loading bar and spinner when it returns.
        if (pendingRequests > 0) {
            pendingRequests--;
        }
        // Example: a resume sends the first request (pendingRequests 1) and a broadcast arrives
        // before its reply, so staleResponses becomes 1 and pendingRequests 2. The first reply to
        // arrive is dropped and the second fills the list. Only counts are kept, so whichever
        // replies arrive first are the ones discarded.
        if (staleResponses > 0) {
            staleResponses--;
            return false;
        }
        // Only a success message changes the list; other messages still clear the loading bar and
        // spinner.
        switch (msg.what) {
            case IMyFeedbackController.GET_LIST_MY_FEEDBACK_SUCCESS:
                processAfterGetFeedbackLogSuccess((List<MyFeedbackModel>) msg.obj);
                break;

            default:
                break;
        }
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

        // Every resume resets paging and reloads the first page, including a return from another
        // screen; the StartFromMyFeedback flag is cleared afterwards.
        offset = 0;
        getListMyFeedback();
        AppConfig.getInstance().setStartFromMyFeedback(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration at the start of initView.
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mMessageReceiver);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    private void processAfterGetFeedbackLogSuccess(List<MyFeedbackModel> dataList) {
        // A null list skips the update, but handleMessage still hides the loading bar and updates
        // the empty view.
        if (dataList != null) {
            setDataListView(dataList);
        }
    }

    private void initController() {
        controller = new MyFeedbackController(mContext);
        controller.addHandler(new Handler(this));
    }

    private void initView() {
        holder = new ViewHolder();
        // Registered before the views are looked up; each intent with this action reloads from
        // offset zero.
        LocalBroadcastManager.getInstance(mContext).registerReceiver(mMessageReceiver,
                new IntentFilter("broadcastingmessagesent"));

        holder.rlMessageAnnouncement = (RelativeLayout) rootView.findViewById(R.id.rlMessage);
        holder.tvEmptyMessageTitle = (TextView) rootView.findViewById(com.pontiacland.R.id.tvTitle);
        holder.tvEmptyMessageTitle.setText(getText(R.string.my_feedback_empty_messages_title));

        holder.tvEmptyMessageContent = (TextView) rootView.findViewById(R.id.tvMessage);
        holder.tvEmptyMessageContent.setText(getText(R.string.my_feedback_empty_messages_content));

        holder.recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        holder.recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        holder.swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(com.pontiacland.R.id.swipe_refresh_layout);
        holder.loadingBar = (RelativeLayout) rootView.findViewById(com.pontiacland.R.id.loadingBar);
        CommonUtils.createScreenLoadingTopBar((Activity) mContext, holder.loadingBar);
        // A null AppConfig or an empty id skips the assignment and leaves userId null.
        if(AppConfig.getInstance() != null && !TextUtils.isEmpty(AppConfig.getInstance().getUserId())) {
            userId = AppConfig.getInstance().getUserId();
        }
    }

    private void initListener() {
        holder.swipeRefreshLayout.setOnRefreshListener(() -> {
            holder.swipeRefreshLayout.setRefreshing(true);

            // Reset load more
            scrollListener.reset();
            offset = 0;

            getListMyFeedback();
        });
        scrollListener = new EndlessScrollListener((LinearLayoutManager) holder.recyclerView.getLayoutManager()) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                // offset stays zero until a first page with items is accepted, so load-more cannot
                // repeat the first request.
                if (offset != 0) {
                    getListMyFeedback();
                    DebugLog.v(TAG, "onLoadMore");
                }
            }
        };
        holder.recyclerView.addOnScrollListener(scrollListener);
    }

    private void getListMyFeedback() {
        // The map is reused, so every key is rewritten on each call; params must already exist
        // from initData.
        params.put("offset", String.valueOf(offset));
        params.put("limit", String.valueOf(limit));
        params.put("condoId", AppConfig.getInstance().getCondoId());
        params.put("status", "New");
        params.put("userId", userId);
        if (offset == 0) {
            // At a reset, any request still in flight becomes stale.
            staleResponses = pendingRequests;
        }
        pendingRequests++;
        controller.handleMessage(IMyFeedbackController.GET_LIST_MY_FEEDBACK, params);
        showHideLoadingBar(true);
    }

    private void initData() {
        params = new HashMap<>();
        feedbackLogModels = new ArrayList<>();
        myFeedbackAdapter = new MyFeedbackAdapter((Activity) mContext, this, feedbackLogModels);
        holder.recyclerView.setAdapter(myFeedbackAdapter);
    }

    private void setDataListView(List<MyFeedbackModel> dataList) {
        // Offset is read when the response arrives; responses to requests sent before a reset are
        // dropped in handleMessage.
        if (offset == 0) {

            // Clears and add data for view.
            feedbackLogModels.clear();
            myFeedbackAdapter.setListData(dataList);
        } else {

            // Add more data for view.
            myFeedbackAdapter.addListData(dataList);
        }

        feedbackLogModels = myFeedbackAdapter.getListData();
        // Example: pages of 20 and then 7 items move offset from 0 to 20 to 27, and each load-more
        // sends the current offset.
        offset = feedbackLogModels.size();
    }

    public void handleItemClick(View view) {
        // get position of view
        int position = holder.recyclerView.getChildLayoutPosition(view);
        // get the data by view position
        if(position == RecyclerView.NO_POSITION){
            return;
        }
        // A view that has not been laid out yields NO_POSITION and is ignored above; otherwise the
        // controller opens the detail for that row's item.
        controller.startMyFeedbackDetail(myFeedbackAdapter.getListData().get(position));
    }
    /**
     * Registered in initView and unregistered in onDestroy; each matching broadcast resets paging
     * and reloads.
     */
    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();
            if (action.equals("broadcastingmessagesent")) {
                offset = 0;
                getListMyFeedback();
            }
        }
    };

    private void showHideLoadingBar(boolean isShow){
        // Only a MyFeedbackActivity host shows the loading bar; with any other host this does
        // nothing.
        if(mContext instanceof MyFeedbackActivity){
            ((MyFeedbackActivity)mContext).showHideLoadingBar(isShow);
        }
    }

    private void processShowMessageOnWhenListDataEmpty() {
        // An empty list shows the message and hides the pull-to-refresh container together with
        // the list inside it.
        if (myFeedbackAdapter.getListData().size() > 0) {
            holder.rlMessageAnnouncement.setVisibility(View.GONE);
            holder.swipeRefreshLayout.setVisibility(View.VISIBLE);
        } else {
            holder.rlMessageAnnouncement.setVisibility(View.VISIBLE);
            holder.swipeRefreshLayout.setVisibility(View.GONE);
        }
    }

    private static class ViewHolder {
        RecyclerView recyclerView;
        SwipeRefreshLayout swipeRefreshLayout;
        RelativeLayout loadingBar, rlMessageAnnouncement;

        TextView tvEmptyMessageTitle, tvEmptyMessageContent;

    }
}
