/*
 * Shows sale transactions for the current condo as a paged list. A pull-to-refresh or a
 * tab-selection event resets the offset to zero and asks for the first page, while the endless
 * scroll listener asks for the next page from the current offset. Each request goes through the
 * inherited controller. Replies come back in handleMessage, where a success replaces the list when
 * the offset is zero or appends to it otherwise, and the offset then becomes the adapter's total
 * row count. Setup runs in a fixed order: initView builds the holder, initListener needs the
 * recycler's layout manager, and initData creates the params map before any request can be sent.
 */
package com.talvevan.view.properties;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.talvevan.R;
import com.talvevan.constant.AppConfig;
import com.talvevan.constant.Constants;
import com.talvevan.controller.inf.ILatestTransactionController;
import com.talvevan.entities.models.LatestTransactionModel;
import com.talvevan.events.EventCode;
import com.talvevan.events.EventDispatcher;
import com.talvevan.events.EventListener;
import com.talvevan.utilitiy.EndlessScrollListener;
import com.talvevan.view.adapter.LatestTransactionSaleAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LatestTransactionSaleFragment extends
        BaseLatestTransactionFragment implements
        EventListener {
    private Context mContext;
    private View rootView;

    private ViewHolder holder;

    private LatestTransactionSaleAdapter latestTransactionAdapter;
    private List<LatestTransactionModel> latestTransactionModelList;
    private Map<String, String> params;

    private EndlessScrollListener scrollListener;
    /**
     * Index of the next row to request; zero marks the next reply as a first page that replaces
     * the list. After each success it is set to the adapter's row count, so after 20 rows it
     * becomes 20.
     */
    private int offset = 0;
    /**
     * Page size sent as "limit" with every request.
     */
    private final int limit = Constants.List.LIMIT;

    public LatestTransactionSaleFragment() {
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mContext = getActivity();
        rootView = view;
        initView();
        initListener();
        initData();
        // Registering after initData means params and the adapter already exist when an event
        // triggers a request.
        EventDispatcher.getInstance().addListener(this, new int[]{EventCode.PROPERTY_REFRESH_DATA});
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Matches the registration in onViewCreated, so the dispatcher stops calling into this
        // fragment once its view is gone.
        EventDispatcher.getInstance().removeListener(this, new int[]{EventCode.PROPERTY_REFRESH_DATA});
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public boolean handleMessage(Message msg) {
        super.handleMessage(msg);
        // Only a success reply changes the list. Every reply, failed or not, hides the loading bar
        // and stops the refresh spinner.
        if (msg.what == ILatestTransactionController.GET_LIST_TRANSACTION_SUCCESS) {
            processAfterGetTransactionSuccess(msg.obj);
        }
        showHideLoadingBar(false);
        if (holder.swipeRefreshLayout != null) {
            holder.swipeRefreshLayout.setRefreshing(false);
        }
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    private void processAfterGetTransactionSuccess(Object object) {
        // A null payload leaves both the list and the offset unchanged.
        if (object != null) {
            setDataListView((List<LatestTransactionModel>) object);
        }
    }

    private void initView() {
        holder = new ViewHolder();
        holder.recyclerView = rootView.findViewById(R.id.recyclerView);
        // It must be a LinearLayoutManager, because initListener casts the layout manager to that
        // type for the scroll listener.
        holder.recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        holder.swipeRefreshLayout = rootView.findViewById(com.pontiacland.R.id.swipe_refresh_layout);
    }

    private void initListener() {

        holder.swipeRefreshLayout.setOnRefreshListener(() -> {
            holder.swipeRefreshLayout.setRefreshing(true);
            // Resets the scroll listener together with the offset, so both start again from the
            // top.
            scrollListener.reset();
            offset = 0;
            getListLatestTransaction();
        });
        // onLoadMore ignores page and totalItemsCount. It relies on offset, which setDataListView
        // keeps equal to the number of rows loaded.
        scrollListener = new EndlessScrollListener((LinearLayoutManager) holder.recyclerView.getLayoutManager()) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                getListLatestTransaction();
            }
        };
        holder.recyclerView.addOnScrollListener(scrollListener);
    }

    @Override
    public void onEvent(int type, Object[] objects) {

        switch (type) {
            // page selected; the first argument is the tab index, 2 being the sale tab
            case EventCode.PROPERTY_REFRESH_DATA:
                if (objects != null && objects.length > 0 && objects[0] instanceof Integer) {
                    int _type = (int) objects[0];
                    if (_type == PropertyActivity.PROPERTY_TAB_SALE) {
                        // A tab selection reloads from the first page and replaces the list.
                        // Unlike pull-to-refresh, it does not reset the scroll listener.
                        offset = 0;
                        getListLatestTransaction();
                    }
                }
                break;
        }
    }

    private void getListLatestTransaction() {
        // The same map is reused for every request, and each call overwrites all four keys.
        params.put("offset", String.valueOf(offset));
        params.put("limit", String.valueOf(limit));
        params.put("type", "Sale");
        params.put("condoId", AppConfig.getInstance().getCondoId());
        controller.handleMessage(ILatestTransactionController.GET_LIST_TRANSACTION, params);
        showHideLoadingBar(true);
        // Only a first-page request also calls callRefresh; later pages only show the loading bar.
        if (offset == 0)
            callRefresh();
    }

    private void initData() {
        params = new HashMap<>();
        latestTransactionModelList = new ArrayList<>();
        // The adapter starts with this empty list. After each reply the field is read back from
        // the adapter.
        latestTransactionAdapter = new LatestTransactionSaleAdapter((Activity) mContext, LatestTransactionSaleFragment.this, latestTransactionModelList);
        holder.recyclerView.setAdapter(latestTransactionAdapter);
    }

    private void setDataListView(List<LatestTransactionModel> latestTransactionModelList) {
        // offset still holds the value the request was sent with, so zero means a first page:
        // replace the rows and scroll to the top. Otherwise the rows are appended; for example,
        // with offset 20 a reply of 20 rows makes 40 rows and offset 40.
        if (offset == 0) {
            latestTransactionAdapter.setListData(latestTransactionModelList);
            holder.recyclerView.scrollToPosition(0);
        } else {
            latestTransactionAdapter.addListData(latestTransactionModelList);
        }
        // The parameter shadows the field, so this. sets the field to the adapter's full list.
        this.latestTransactionModelList = latestTransactionAdapter.getListData();
        offset = this.latestTransactionModelList.size();
    }

    @Override
    protected String getViewType() {
        // Same value as the "type" parameter sent with each request.
        return "Sale";
    }

    private static class ViewHolder {
        RecyclerView recyclerView;
        SwipeRefreshLayout swipeRefreshLayout;

    }
}
