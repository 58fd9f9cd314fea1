/*
 * Shows a paged, pull-to-refresh list of rules for the current condo, with the user's avatar in
 * the top bar. Each page is requested through the controller with condoId, offset and limit, and
 * the reply arrives in handleMessage, which feeds setDataListView. The offset field is shared
 * state. A refresh resets it to zero so the list is replaced, while scrolling to the end fetches a
 * page that is appended. After each reply, offset is set to the adapter's item count. Tapping a
 * rule opens its detail only when the rule has a document.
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
import com.talvevan.controller.impls.CondoRuleController;
import com.talvevan.controller.inf.TalveVanRuleController;
import com.talvevan.entities.models.CondoRuleModel;
import com.talvevan.utilitiy.CommonUtils;
import com.talvevan.utilitiy.EndlessScrollListener;
import com.talvevan.utilitiy.GlideCircleTransform;
import com.talvevan.utilitiy.ImageUtils;
import com.talvevan.view.adapter.CondoRuleAdapter;
import com.talvevan.view.customview.CustomTextView;
import com.talvevan.view.customview.SimpleDividerItemDecoration;
import com.fenrotor.activities.BaseFragmentActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CondoRuleActivity extends BaseFragmentActivity implements Handler.Callback, View.OnClickListener {
    /**
     * INIT - MAIN OBJECT
     */
    private static class ViewHolder {
        CustomTextView tvScreenTitle;
        ImageView imgAvatar;
        ImageView btnPlus;

        RecyclerView recyclerView;
        SwipeRefreshLayout swipeRefreshLayout;
        RelativeLayout loadingBar;
    }
    private ViewHolder holder;
    private CondoRuleController controller;
    private EndlessScrollListener scrollListener;
    /**
     * Mirrors the adapter's list after each load. Its size becomes the next offset.
     */
    private List<CondoRuleModel> condoRuleModelList;
    /**
     * Counts the rules already loaded. When it is zero, the next reply replaces the list instead
     * of extending it.
     */
    private int offset = 0;
    private final int limit = Constants.List.LIMIT;
    /**
     * Reused for every request. The same three keys are overwritten each time.
     */
    private Map<String, String> searchOption;
    private CondoRuleAdapter condoRuleAdapter;

    /**
     * INIT - OVERRIDE METHOD
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_condo_rule);

        initController();
        initView();
        initListener();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        initData();
        // Requests the first page right after initData has attached an empty adapter, while offset
        // is still 0.
        getListCondoRule();
    }

    @Override
    public boolean handleMessage(Message message) {
        // A reply with any other code still hides the loading bar and stops the refresh spinner
        // below.
        if (message.what == TalveVanRuleController.GET_LIST_CONDO_RULE_SUCCESS) {
            processAfterGetCondoSuccess(message.obj);
        }

        showHideLoadingBar(false);

        if (holder.swipeRefreshLayout != null) {
            holder.swipeRefreshLayout.setRefreshing(false);
        }

        return false;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == com.pontiacland.R.id.imgBack) {
            onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * INIT - METHOD
     */
    private void setDataListView(List<CondoRuleModel> models) {
        if(condoRuleAdapter == null) {
            condoRuleAdapter = new CondoRuleAdapter(this, models);
        } else {
            // With an existing adapter, offset picks the mode: 0 (first page or refresh) replaces
            // the data, and any other value appends the page.
            if(offset == 0) {
                condoRuleAdapter.setListData(models);
            } else {
                condoRuleAdapter.addListData(models);
            }
        }

        condoRuleModelList = condoRuleAdapter.getListData();
        // Example: if the limit were 10, a first page of 10 gives offset 10. Appending a next page
        // of 4 then gives 14, the value sent on the following request.
        offset = condoRuleModelList.size();
    }

    private void processAfterGetCondoSuccess(Object object) {
        // A null reply leaves both the list and offset unchanged.
        if(object != null) {
            // Relies on the reply for this code being a List of CondoRuleModel. Any other type
            // throws ClassCastException here.
            List<CondoRuleModel> models = (List<CondoRuleModel>) object;

            setDataListView(models);
        }
    }

    private void initController() {
        controller = new CondoRuleController(this);
        controller.addHandler(new Handler(this));
    }

    private void initView() {
        holder = new ViewHolder();
        holder.tvScreenTitle = (CustomTextView) findViewById(com.pontiacland.R.id.tvScreenTitle);
        holder.tvScreenTitle.setText(getString(R.string.title_activity_condo_rule));
        holder.imgAvatar = (ImageView) findViewById(com.pontiacland.R.id.imgRightTop);
        holder.recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        holder.recyclerView.setLayoutManager(layoutManager);
        holder.recyclerView.addItemDecoration(new SimpleDividerItemDecoration(this));
        holder.swipeRefreshLayout = (SwipeRefreshLayout) findViewById(com.pontiacland.R.id.swipe_refresh_layout);
        holder.loadingBar = (RelativeLayout) findViewById(com.pontiacland.R.id.loadingBar);
        CommonUtils.createScreenLoadingTopBar(this, holder.loadingBar);
        initDataOfAvatarTop();
    }

    private void initListener() {
        findViewById(com.pontiacland.R.id.imgBack).setOnClickListener(this);
        holder.swipeRefreshLayout.setOnRefreshListener(() ->
        {
            holder.swipeRefreshLayout.setRefreshing(true);
            // Resetting the scroll listener and offset before fetching makes the reply replace the
            // list instead of appending to it.
            scrollListener.reset();
            offset = 0;
            getListCondoRule();
        });

        // Casts the layout manager set in initView, so initListener must run after initView, as
        // onCreate orders them.
        scrollListener = new EndlessScrollListener((LinearLayoutManager) holder.recyclerView.getLayoutManager()) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                // page and totalItemsCount are not used. The next page's start comes from the
                // offset field instead.
                getListCondoRule();
            }
        };

        holder.recyclerView.addOnScrollListener(scrollListener);
    }

    private void initData() {
        searchOption = new HashMap<>();
        condoRuleModelList = new ArrayList<>();
        // Starts with an empty list so the RecyclerView has an adapter before the first reply
        // arrives.
        condoRuleAdapter = new CondoRuleAdapter(this, condoRuleModelList);
        holder.recyclerView.setAdapter(condoRuleAdapter);
    }

    private void initDataOfAvatarTop() {
        if(AppConfig.getInstance().getUserInfo() != null) {
            String avatarUrl = AppConfig.getInstance().getUserInfo().getAvatarUrl();
            if(!TextUtils.isEmpty(avatarUrl)) {
                // Loads the avatar URL built by ImageUtils, cropped round by GlideCircleTransform,
                // with DiskCacheStrategy.ALL so both source and transformed images are cached.
                Glide.with(this)
                        .load(ImageUtils.getUserAvatarUrl(avatarUrl))
                        .transform(new GlideCircleTransform(this))
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(holder.imgAvatar);
            }
        }
    }

    /**
     * Maps a tapped row view to its position in the RecyclerView, then looks up the rule at that
     * position in the adapter's list.
     */
    public void handleItemClick(View view) {
        int position = holder.recyclerView.getChildLayoutPosition(view);

        // NO_POSITION, for example for a view being removed, is ignored. Rules with an empty
        // document are ignored too.
        if (position != RecyclerView.NO_POSITION) {
            CondoRuleModel model = condoRuleAdapter.getListData().get(position);

            if(!TextUtils.isEmpty(model.getDocument())) {
                controller.startCondoRuleDetail(model);
            }
        }
    }

    /**
     * INIT - PROCESS METHOD
     */
    private void getListCondoRule() {
        // Reads the condo id from the app config on every request, not once.
        searchOption.put("condoId", AppConfig.getInstance().getCondoId());
        searchOption.put("offset", String.valueOf(offset));
        searchOption.put("limit", String.valueOf(limit));
        controller.handleMessage(TalveVanRuleController.GET_LIST_CONDO_RULE, searchOption);

        // The bar is hidden again in handleMessage, whatever code the reply carries.
        showHideLoadingBar(true);
    }

    private void showHideLoadingBar(boolean isShow) {
        if (holder.loadingBar != null) {
            if (isShow) {
                holder.loadingBar.setVisibility(View.VISIBLE);
            } else {
                holder.loadingBar.setVisibility(View.GONE);
            }
        }
    }
}
