/*
 * Shows the current condo's announcements in a paged list with pull-to-refresh, endless scrolling
 * and an empty-state panel. Each load sends the condo id, offset and limit to the controller. The
 * controller's reply comes back through handleMessage on a Handler bound to this fragment, where a
 * successful page replaces or extends the adapter's list and moves offset to the list's size.
 * Refresh, a local broadcast and the first load all start from offset 0, and counters of
 * outstanding requests cause replies from before such a restart to be ignored. Item taps open the
 * detail flow and mark the item read in place.
 */
package com.talvevan.view.noticeboard.announcement;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.talvevan.controller.impls.AnnoucementController;
import com.talvevan.controller.inf.IAnnouncementController;
import com.talvevan.entities.models.AnnouncementModel;
import com.talvevan.utilitiy.CommonUtils;
import com.talvevan.utilitiy.EndlessScrollListener;
import com.talvevan.view.adapter.AnnouncementV2Adapter;
import com.talvevan.view.customview.VerticalSpaceItemDecoration;
import com.talvevan.view.noticeboard.NoticeBoardActivity;
import com.fenrotor.activities.BaseFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AnnouncementFragment extends BaseFragment implements Handler.Callback, View.OnClickListener {
    private View rootView;
    private ViewHolder holder;
    private AnnoucementController controller;
    private Map<String, String> params;
    private List<AnnouncementModel> announcementModelList;
    private AnnouncementV2Adapter announcementAdapter;
    private Context mContext;
    private EndlessScrollListener scrollListener;
    /**
     * Index of the next item to request; it equals the adapter's list size after each applied
     * page, and 0 means the next reply replaces the list.
     */
    private int offset = 0;
    private final int limit = Constants.List.LIMIT;
    /**
     * Requests sent but not yet answered; this counting assumes each request yields exactly one
     * message.
     */
    private int pendingRequests = 0;
    /**
     * How many upcoming replies to drop because their requests were sent before the latest
     * offset-0 load.
     */
    private int staleResponses = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_announcement, container, false);
        // Order matters: the controller must exist before any request, the holder before initData
        // and initListener use its views, and the adapter before the first reply reaches
        // processShowMessageOnWhenListDataEmpty.
        initController();
        initView();
        initData();
        initListener();
        getListAnnouncement();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        // Pairs with the registration in initView, so the receiver stops reloading once the view
        // is gone.
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mMessageReceiver);
        super.onDestroyView();
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Replies to requests sent before the last reset to offset 0 are dropped; the newer
        // request stops the spinners when it returns.
        if (pendingRequests > 0) {
            pendingRequests--;
        }
        // Example: two load-more requests are outstanding (pending 2) when a refresh is sent, so
        // stale becomes 2 and pending 3; the next two replies are dropped and the third is
        // applied.
        if (staleResponses > 0) {
            staleResponses--;
            return false;
        }
        // Only message 2 carries a list. Every other current message still hides the loading bar,
        // ends the swipe refresh and updates the empty-state panel.
        switch (msg.what) {
            case IAnnouncementController.GET_LIST_ANNOUNCEMENT_SUCCESS:
                processAfterGetAnnouncementSuccess(msg.obj);
                break;
        }
        showHideLoadingBar(false);
        if (null != holder.swipeRefreshLayout) {
            holder.swipeRefreshLayout.setRefreshing(false);
        }
        processShowMessageOnWhenListDataEmpty();
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

    /**
     * Replaces the data when the request started at offset 0 and appends otherwise, then takes
     * offset from the resulting size; e.g. a first page of 20 items sets offset 20, so the next
     * load-more asks from item 20 on.
     */
    private void setDataListView(List<AnnouncementModel> list) {
        if (announcementAdapter == null) {
            announcementAdapter = new AnnouncementV2Adapter(this, list);
        } else {
            if (offset == 0) {
                announcementAdapter.setListData(list);
            } else {
                announcementAdapter.addListData(list);
            }
        }
        announcementModelList = announcementAdapter.getListData();
        offset = announcementModelList.size();

    }

    private void processAfterGetAnnouncementSuccess(Object obj) {
        List<AnnouncementModel> list = (List<AnnouncementModel>) obj;
        // A null reply leaves the list and offset unchanged.
        if (obj != null) {
            setDataListView(list);
        }
    }

    private void processShowMessageOnWhenListDataEmpty() {
        // Shows either the list or the empty-state panel, never both; an empty list also hides the
        // swipe-refresh container.
        if (0 < announcementAdapter.getListData().size()) {
            holder.rlMessageAnnouncement.setVisibility(View.GONE);
            holder.swipeRefreshLayout.setVisibility(View.VISIBLE);
        } else {
            holder.rlMessageAnnouncement.setVisibility(View.VISIBLE);
            holder.swipeRefreshLayout.setVisibility(View.GONE);
        }
    }

    private void initController() {
        controller = new AnnoucementController(getActivity());
        controller.addHandler(new Handler(this));
    }

    private void initView() {
        holder = new ViewHolder();
        mContext = getActivity();
        // The action string here must match the check in mMessageReceiver.
        LocalBroadcastManager.getInstance(mContext).registerReceiver((mMessageReceiver),
                new IntentFilter("BroadcastingMessageAnnouncement")
        );
        holder.rlMessageAnnouncement = rootView.findViewById(R.id.rlMessage);
        holder.tvEmptyMessageTitle = rootView.findViewById(com.pontiacland.R.id.tvTitle);
        holder.tvEmptyMessageTitle.setText(getText(R.string.notice_board_announcement_empty_messages_title));
        holder.tvEmptyMessageContent = rootView.findViewById(R.id.tvMessage);
        holder.tvEmptyMessageContent.setText(getText(R.string.notice_board_announcement_empty_messages_content));
        holder.recyclerView = rootView.findViewById(R.id.rvList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        holder.recyclerView.setLayoutManager(layoutManager);
        int spacingInPixels = getResources().getDimensionPixelSize(R.dimen.margin_default);
        holder.recyclerView.addItemDecoration(new VerticalSpaceItemDecoration(spacingInPixels));
        holder.swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(com.pontiacland.R.id.swipe_refresh_layout);
        holder.loadingBar = rootView.findViewById(com.pontiacland.R.id.loadingBar);
        CommonUtils.createScreenLoadingTopBar(getActivity(), holder.loadingBar);
    }

    private void initListener() {
        // Resetting the scroll listener and offset before loading makes the reply replace the list
        // and marks older outstanding replies as stale.
        holder.swipeRefreshLayout.setOnRefreshListener(() -> {
            holder.swipeRefreshLayout.setRefreshing(true);
            scrollListener.reset();
            offset = 0;
            getListAnnouncement();
        });
        scrollListener = new EndlessScrollListener((LinearLayoutManager) holder.recyclerView.getLayoutManager()) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                // Offset 0 means no page has been applied since the last reset, so scrolling sends
                // no extra first-page request while one is pending.
                if (0 != offset)
                    getListAnnouncement();
            }
        };
        holder.recyclerView.addOnScrollListener(scrollListener);
    }

    // Initial data
    private void initData() {
        // One map is reused by every request; each call overwrites the same three keys.
        params = new HashMap<>();
        announcementModelList = new ArrayList<>();
        announcementAdapter = new AnnouncementV2Adapter(this, announcementModelList);
        holder.recyclerView.setAdapter(announcementAdapter);
    }

    public void handleItemClick(View view) {
        // NO_POSITION, for a view no longer laid out, is ignored.
        int itemPosition = holder.recyclerView.getChildLayoutPosition(view);
        if (itemPosition != RecyclerView.NO_POSITION) {
            AnnouncementModel announcementModel = announcementAdapter.getListData().get(itemPosition);
            controller.startAnnouncementDetail(announcementModel);
            // The read flag is set locally and the row is redrawn with the model as payload,
            // without waiting for any reply.
            announcementModel.setRead(true);
            announcementAdapter.notifyItemChanged(itemPosition, announcementModel);
        }
    }

    private void getListAnnouncement() {
        // With no condo id nothing is sent, the counters stay unchanged and no loading bar is
        // shown.
        if (!TextUtils.isEmpty(AppConfig.getInstance().getCondoId())) {
            params.put("condoId", AppConfig.getInstance().getCondoId());
            params.put("offset", String.valueOf(offset));
            params.put("limit", String.valueOf(limit));
            if (offset == 0) {
                // Every request still outstanding becomes stale, so only replies from this request
                // onward are applied.
                staleResponses = pendingRequests;
            }
            pendingRequests++;
            controller.handleMessage(IAnnouncementController.GET_LIST_ANNOUNCEMENT, params);
            showHideLoadingBar(true);
        }
    }

    private void showHideLoadingBar(boolean showLoading) {
        // The loading bar belongs to the host activity; any other host shows none.
        if (mContext instanceof NoticeBoardActivity) {
            ((NoticeBoardActivity) mContext).showHideLoadingBar(showLoading);
        }
    }

    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Clears the list at once, then reloads from offset 0.
            if (intent.getAction().equals("BroadcastingMessageAnnouncement")) {
                offset = 0;
                announcementAdapter.clearList();
                getListAnnouncement();
            }
        }
    };

    // HOLDER
    private static class ViewHolder {
        RecyclerView recyclerView;
        RelativeLayout rlMessageAnnouncement;
        RelativeLayout loadingBar;
        TextView tvEmptyMessageTitle, tvEmptyMessageContent;
        SwipeRefreshLayout swipeRefreshLayout;
    }

}
