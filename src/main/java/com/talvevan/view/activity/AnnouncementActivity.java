/*
 * Shows the current condo's announcements in a paged, pull-to-refresh list and opens an
 * announcement's detail when a row is tapped. When the window attaches, a fresh adapter is set on
 * the RecyclerView and the first page is requested through AnnoucementController with condoId,
 * offset and limit. Replies arrive in handleMessage, which merges the page into the adapter and
 * moves offset to the new list size. Scrolling near the end asks for the next page from that
 * offset. A swipe refresh resets offset to zero, so the next reply replaces the list instead of
 * extending it.
 */
package com.talvevan.view.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.talvevan.R;
import com.talvevan.constant.AppConfig;
import com.talvevan.constant.Constants;
import com.talvevan.controller.impls.AnnoucementController;
import com.talvevan.controller.inf.IAnnouncementController;
import com.talvevan.entities.models.AnnouncementModel;
import com.talvevan.utilitiy.CommonUtils;
import com.talvevan.utilitiy.EndlessScrollListener;
import com.talvevan.utilitiy.GlideCircleTransform;
import com.talvevan.utilitiy.ImageUtils;
import com.talvevan.view.adapter.AnnouncementAdapter;
import com.talvevan.view.customview.CustomTextView;
import com.talvevan.view.customview.SimpleDividerItemDecoration;
import com.fenrotor.activities.BaseFragmentActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * annoucement screen contain notifications in text mode
 *
 */
public class AnnouncementActivity extends BaseFragmentActivity
        implements Handler.Callback, View.OnClickListener {

    private ViewHolder holder;
    private AnnoucementController controller;
    private Map<String, String> searchOption;

    /**
     * Index of the next announcement to request. It is set to the adapter's item count after each
     * reply, and a value of zero means the next result replaces the list.
     */
    private int offset = 0;
    private final int limit = Constants.List.LIMIT;

    private List<AnnouncementModel> announcementModelList;
    private EndlessScrollListener scrollListener;
    private AnnouncementAdapter announcementAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_announcement);

        initController();
        initView();
        initListener();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        initData();
        getListAnnouncement();
    }

    @Override
    public boolean handleMessage(Message message) {
        // A success reply with a null payload is ignored. Every message, success or not, hides the
        // loading bar and stops the refresh spinner.
        switch (message.what) {
            case IAnnouncementController.GET_LIST_ANNOUNCEMENT_SUCCESS:
                processAfterGetAnnoucementSuccess(message.obj);
                break;

            default:
                break;
        }

        showHideLoadingBar(false);

        if (holder.swipeRefreshLayout != null) {
            holder.swipeRefreshLayout.setRefreshing(false);
        }

        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case com.pontiacland.R.id.imgBack:
                onBackPressed();
                break;

            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        CommonUtils.hideKeyBoard(this);
        super.onBackPressed();
    }

    /**
     * set data to list view
     */
    private void setDataListView(List<AnnouncementModel> newAnnouncementModels) {

        // When no adapter exists yet, one is built around the received list.
        if (announcementAdapter == null) {
            announcementAdapter = new AnnouncementAdapter(this, newAnnouncementModels);

        } else {
            // Offset zero marks a first or refreshed page, so the list is replaced; otherwise the
            // page is appended. For example, with 20 items held, a page of 20 more is appended and
            // offset becomes 40.
            if (offset == 0) {
                announcementAdapter.setListData(newAnnouncementModels);
            } else {
                announcementAdapter.addListData(newAnnouncementModels);
            }
        }

        announcementModelList = announcementAdapter.getListData();
        offset = announcementModelList.size();
    }

    /**
     * get list of announcement successfully
     *
     * @param obj is List<Announcement>
     */
    private void processAfterGetAnnoucementSuccess(Object obj) {
        if (obj != null) {
            // Unchecked cast: the controller's success payload is taken to be a list of
            // AnnouncementModel.
            List<AnnouncementModel> announcements = (List<AnnouncementModel>) obj;
            setDataListView(announcements);
        }
    }

    private void initController() {
        controller = new AnnoucementController(this);
        controller.addHandler(new Handler(this));
    }

    private void initView() {
        holder = new ViewHolder();
        holder.tvScreenTitle = (CustomTextView) findViewById(com.pontiacland.R.id.tvScreenTitle);
        holder.tvScreenTitle.setText(getString(R.string.title_activity_announcement));
        // The top-right image slot holds the user's avatar, filled by initDataOfAvatarTop.
        holder.imgAvatar = (ImageView) findViewById(com.pontiacland.R.id.imgRightTop);

        holder.recyclerView = (RecyclerView) findViewById(R.id.recyclerView);

        holder.recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        holder.recyclerView.addItemDecoration(new SimpleDividerItemDecoration(this));

        holder.swipeRefreshLayout = (SwipeRefreshLayout) findViewById(com.pontiacland.R.id.swipe_refresh_layout);

        holder.loadingBar = (RelativeLayout) findViewById(com.pontiacland.R.id.loadingBar);
        CommonUtils.createScreenLoadingTopBar(this, holder.loadingBar);

        //set avatar for right top
        initDataOfAvatarTop();
    }

    private void initListener() {
        findViewById(com.pontiacland.R.id.imgBack).setOnClickListener(this);

        // Resetting the scroll listener and offset before the request makes the reply replace the
        // list rather than append to it.
        holder.swipeRefreshLayout.setOnRefreshListener(() -> {
            holder.swipeRefreshLayout.setRefreshing(true);

            scrollListener.reset();
            offset = 0;
            getListAnnouncement();
        });

        // The cast relies on initView having already set a LinearLayoutManager on the
        // RecyclerView, so initListener must run after initView.
        scrollListener = new EndlessScrollListener((LinearLayoutManager) holder.recyclerView.getLayoutManager()) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                getListAnnouncement();
            }
        };

        holder.recyclerView.addOnScrollListener(scrollListener);
    }

    /**
     * Runs on each window attach and installs a new empty list and adapter before the first
     * request.
     */
    private void initData() {
        searchOption = new HashMap<>();
        announcementModelList = new ArrayList<>();
        announcementAdapter = new AnnouncementAdapter(this, announcementModelList);
        holder.recyclerView.setAdapter(announcementAdapter);
    }

    private void initDataOfAvatarTop() {
        if (AppConfig.getInstance().getUserInfo() != null) {
            String avatarUrl = AppConfig.getInstance().getUserInfo().getAvatarUrl();
            if (!TextUtils.isEmpty(avatarUrl)) {
                // The avatar loads only when user info and a non-empty avatar URL exist. The image
                // is cropped to a circle, and DiskCacheStrategy.ALL caches both the source and the
                // transformed result on disk.
                Glide.with(this)
                        .load(ImageUtils.getUserAvatarUrl(avatarUrl))
                        .transform(new GlideCircleTransform(this))
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(holder.imgAvatar);
            }
        }
    }

    public void handleItemClick(View view) {
        // Maps a tapped row view back to its adapter position. NO_POSITION, which is returned for
        // a view that is not a laid-out row, is ignored.
        int position = holder.recyclerView.getChildLayoutPosition(view);
        if (position != RecyclerView.NO_POSITION) {
            AnnouncementModel announcement =
                    announcementAdapter.getListData().get(position);
            controller.startAnnouncementDetail(announcement);
        }
    }

    /**
     * send request to server
     */
    private void getListAnnouncement() {
        // Without a condo id nothing is requested and the loading bar stays hidden. The same map
        // is reused and its three keys are overwritten on each call, so each request carries the
        // current offset.
        if (!TextUtils.isEmpty(AppConfig.getInstance().getCondoId())) {
            searchOption.put("condoId", AppConfig.getInstance().getCondoId());
            searchOption.put("offset", String.valueOf(offset));
            searchOption.put("limit", String.valueOf(limit));
            controller.handleMessage(IAnnouncementController.GET_LIST_ANNOUNCEMENT, searchOption);
            showHideLoadingBar(true);
        }
    }

    /**
     * set visible or invisible loading bar on phone header
     */
    private void showHideLoadingBar(boolean show) {
        if (holder.loadingBar != null) {
            if (show) {
                holder.loadingBar.setVisibility(View.VISIBLE);
            } else {
                holder.loadingBar.setVisibility(View.GONE);
            }
        }
    }

    private static class ViewHolder {
        ImageView btnPlus;
        ImageView imgAvatar;

        CustomTextView tvScreenTitle;

        RecyclerView recyclerView;
        SwipeRefreshLayout swipeRefreshLayout;
        RelativeLayout loadingBar;
    }
}
