/*
 * Displays a paged, vertically scrolling list of WhatOnModel items for the condo stored in
 * AppConfig. Each request sends condoId, offset and limit through WhatOnController. The reply
 * comes back on whatOnControllerHandler, which replaces or appends rows and then hides both the
 * loading bar and the swipe-refresh spinner. The offset field is shared state: after each reply it
 * equals the number of rows held, a pull-to-refresh resets it to zero, and it decides whether the
 * next reply replaces or extends the list. Views and listeners are built in onCreate, while the
 * adapter, the request map and the first request wait for onAttachedToWindow.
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
import com.talvevan.controller.impls.MainController;
import com.talvevan.controller.impls.WhatOnController;
import com.talvevan.controller.inf.IWhatOnController;
import com.talvevan.entities.models.WhatOnModel;
import com.talvevan.utilitiy.CommonUtils;
import com.talvevan.utilitiy.EndlessScrollListener;
import com.talvevan.utilitiy.GlideCircleTransform;
import com.talvevan.utilitiy.ImageUtils;
import com.talvevan.view.adapter.WhatOnAdapter;
import com.talvevan.view.customview.BottomViewWithMyFeedback;
import com.talvevan.view.customview.CustomTextView;
import com.talvevan.view.customview.SimpleDividerItemDecoration;
import com.fenrotor.activities.BaseFragmentActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WhatOnActivity extends BaseFragmentActivity implements View.OnClickListener, Handler.Callback {

    //Declare variable
    private int offset = 0;
    /**
     * Page size sent as the limit parameter of every list request.
     */
    private final int limit = Constants.List.LIMIT;

    /**
     * One map is reused for every request, and getListWhatOn overwrites its three keys each time.
     * It is created in initData, so no request may be sent before that runs.
     */
    private Map<String, String> searchOption;

    private WhatOnController whatOnController;
    private ViewHolder holder;
    private WhatOnAdapter whatOnAdapter;
    private List<WhatOnModel> whatOnModelList;
    private EndlessScrollListener scrollListener;
    private BottomViewWithMyFeedback bottomView;
    private MainController mainController;

    /**
     * Controllers come first because initView hands mainController to the bottom bar, and views
     * come before listeners because initListener attaches to the holder's views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_what_on);

        initController();
        initView();
        initListener();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        // initData must run before getListWhatOn: it creates searchOption, which the request
        // fills, and it sets the adapter the reply will feed.
        initData();
        getListWhatOn();
    }

    private static class ViewHolder {
        SwipeRefreshLayout swipeRefreshLayout;
        CustomTextView tvScreenTitle;
        ImageView imgAvatar;
        RecyclerView recyclerView;
        RelativeLayout loadingBar;
    }

    @Override
    public void onClick(View v) {
        // Only the back icon is handled; clicks from other views are ignored.
        if (v.getId() == com.pontiacland.R.id.imgBack) { // back
            onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    private void getListWhatOn() {
        // When no condo id is stored, nothing is sent and the loading bar is not shown.
        if (!TextUtils.isEmpty(AppConfig.getInstance().getCondoId())) {
            searchOption.put("condoId", AppConfig.getInstance().getCondoId());
            searchOption.put("offset", String.valueOf(offset));
            searchOption.put("limit", String.valueOf(limit));
            whatOnController.handleMessage(IWhatOnController.GET_LIST_WHAT_ON, searchOption);
            showHideLoadingBar(true);
        }
    }

    private  void processAfterGetWhatOnSuccess(Object result) {
        // A null result leaves the list as it is; otherwise the payload is cast to a List of
        // WhatOnModel.
        if (result != null) {
            List<WhatOnModel> listData = (List<WhatOnModel>) result;
            setDataListView(listData);
        }
    }

    /**
     * The new offset is read back from the adapter, so it counts all rows held, not the size of
     * this page. For example, with 20 rows shown and offset 20, a 20-row reply is appended and
     * offset becomes 40; after a refresh offset is 0, so the reply replaces the rows and offset
     * becomes the reply size.
     */
    private void setDataListView(List<WhatOnModel> listData) {
        if (whatOnAdapter == null) {
            whatOnAdapter = new WhatOnAdapter(this, listData);
        } else {
          if (offset == 0) {
              whatOnAdapter.setListData(listData);
          } else {
              whatOnAdapter.addListData(listData);
          }
        }
        whatOnModelList = whatOnAdapter.getListData();
        offset = whatOnModelList.size();
    }

    private void initController() {
        // Each Handler is built on the thread running onCreate, so controller replies reach the
        // callbacks on the main thread.
        whatOnController = new WhatOnController(this);
        whatOnController.addHandler(new Handler(whatOnControllerHandler));

        mainController = new MainController(this);
        mainController.addHandler(new Handler(mainControllerHandler));

    }

    private void initView() {
        holder = new ViewHolder();
        holder.tvScreenTitle = (CustomTextView) findViewById(com.pontiacland.R.id.tvScreenTitle);
        holder.tvScreenTitle.setText(getString(R.string.title_activity_what_on));
        holder.imgAvatar = (ImageView) findViewById(com.pontiacland.R.id.imgRightTop);

        holder.recyclerView = (RecyclerView) findViewById(R.id.recyclerView);

        // create layout for listview
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        holder.recyclerView.setLayoutManager(mLayoutManager);

        holder.recyclerView.addItemDecoration(new SimpleDividerItemDecoration(this));

        // SwipeRefreshLayout
        holder.swipeRefreshLayout = (SwipeRefreshLayout ) findViewById(com.pontiacland.R.id.swipe_refresh_layout);

        holder.loadingBar = (RelativeLayout) findViewById(com.pontiacland.R.id.loadingBar);
        CommonUtils.createScreenLoadingTopBar(this, holder.loadingBar);

        // bottom bar
        bottomView = new BottomViewWithMyFeedback(this, findViewById(R.id.bottomView), mainController);

        initDataOfAvatarTop();
    }

    /**
     * A pull-to-refresh resets the endless scroll listener and sets offset to 0 before requesting,
     * so the reply replaces the list instead of appending to it.
     */
    private void initListener() {
        findViewById(com.pontiacland.R.id.imgBack).setOnClickListener(this);

        holder.swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                holder.swipeRefreshLayout.setRefreshing(true);
                scrollListener.reset();
                offset = 0;
                getListWhatOn();
            }
        });

        scrollListener =  new EndlessScrollListener((LinearLayoutManager) holder.recyclerView.getLayoutManager()) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                getListWhatOn();

            }
        };

        // bind the scroll listener
        holder.recyclerView.addOnScrollListener(scrollListener);

    }

    private void initData() {

        // The list starts empty so the RecyclerView has an adapter before the first reply arrives.
        searchOption = new HashMap<>();

        whatOnModelList = new ArrayList<>();
        whatOnAdapter = new WhatOnAdapter(this, whatOnModelList);
        holder.recyclerView.setAdapter(whatOnAdapter);

    }

    private void initDataOfAvatarTop() {
        // The avatar is loaded only when user info and a non-empty avatar URL exist; Glide crops
        // it to a circle and caches it on disk.
        if (AppConfig.getInstance().getUserInfo() != null) {
            String avatarUrl = AppConfig.getInstance().getUserInfo().getAvatarUrl();
            if (!TextUtils.isEmpty(avatarUrl)) {
                Glide.with(this).load(ImageUtils.getUserAvatarUrl(avatarUrl))
                        .transform(new GlideCircleTransform(this))
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(holder.imgAvatar);
            }

        }
    }


    /**
     * Handler receive message from controller
     */

    private final Handler.Callback whatOnControllerHandler = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // The loading bar and refresh spinner are cleared for every message, success or not;
            // only GET_LIST_WHAT_ON_SUCCESS changes the list.
            if (msg.what == IWhatOnController.GET_LIST_WHAT_ON_SUCCESS) {
                processAfterGetWhatOnSuccess(msg.obj);
            }
            showHideLoadingBar(false);
            if (holder.swipeRefreshLayout != null) {
                holder.swipeRefreshLayout.setRefreshing(false); // stop loading of swipe refresh layout
            }
            return false;
        }
    };

    /**
     * Replies from mainController are accepted and ignored.
     */
    private final Handler.Callback mainControllerHandler = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            return false;
        }
    };

    /**
     * handle click on a list item
     * @param view
     */
    public void handleItemClick(View view) {
        // The clicked row is found by its layout position; a view not yet laid out gives
        // NO_POSITION and the click does nothing.
        int itemPosition = holder.recyclerView.getChildLayoutPosition(view);
        if (itemPosition != RecyclerView.NO_POSITION) {
            WhatOnModel whatOnModel = whatOnAdapter.getListData().get(itemPosition);
            whatOnController.startWhatOnDetail(whatOnModel);
        }
    }

    private void showHideLoadingBar(boolean bShow) {
        if (holder.loadingBar != null) {
            if (bShow) {
                holder.loadingBar.setVisibility(View.VISIBLE);
            } else {
                holder.loadingBar.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }
}
