/*
 * Shows the paged list of "Rent" latest transactions for the current condo in a RecyclerView.
 * Swipe-to-refresh and PROPERTY_REFRESH_DATA events for the rent tab both reset offset to 0 and
 * fetch again, and the scroll listener fetches the next page. Each fetch sends offset, limit, type
 * and condoId through this class's own controller. The reply arrives in handleMessage, which
 * replaces the list when offset is 0 and appends otherwise. offset is then set to the number of
 * rows the adapter holds. A fetch at offset 0 also calls callRefresh, so the consultant button is
 * rechecked whenever the list starts over.
 */
package com.talvevan.view.properties;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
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
import com.talvevan.controller.impls.LatestTransactionController;
import com.talvevan.controller.inf.ILatestTransactionController;
import com.talvevan.entities.models.LatestTransactionModel;
import com.talvevan.events.EventCode;
import com.talvevan.events.EventDispatcher;
import com.talvevan.events.EventListener;
import com.talvevan.utilitiy.EndlessScrollListener;
import com.talvevan.view.adapter.LatestTransactionRentAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LatestTransactionRentFragment extends BaseLatestTransactionFragment implements EventListener {

    private Context mContext;
    private View rootView;
    private ViewHolder holder;

    private LatestTransactionRentAdapter latestTransactionAdapter;
    private List<LatestTransactionModel> latestTransactionModelList;

    /**
     * Declares its own controller with the same name as the base field. List requests go through
     * this one and consultation requests through the base one, and both report to this fragment's
     * handleMessage.
     */
    private LatestTransactionController controller;

    private Map<String, String> params;

    /**
     * Holds the number of rows already shown and is sent as the paging offset; 0 means the next
     * reply replaces the whole list.
     */
    private int offset = 0;
    private final int limit = Constants.List.LIMIT;
    private EndlessScrollListener scrollListener;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // The base must run first: it sets up the loading bar and the consultant button that the
        // first fetch below uses.
        super.onViewCreated(view, savedInstanceState);
        mContext = getActivity();
        rootView = view;

        // init controller
        initController();

        // init view
        initView();

        // init listener
        initListener();

        // init data
        initData();

        // load latest transactions
        getListLatestTransaction();

        // Registered here and removed in onDestroyView, so events are handled only while the view
        // exists.
        EventDispatcher.getInstance().addListener(this, new int[]{EventCode.PROPERTY_REFRESH_DATA});
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventDispatcher.getInstance().removeListener(this, new int[]{EventCode.PROPERTY_REFRESH_DATA});
    }

    @Override
    public void onEvent(int eventType, Object[] params) {
        // Only refresh events whose first argument is the rent tab constant trigger a reload;
        // other tabs' events are ignored.
        if (eventType == EventCode.PROPERTY_REFRESH_DATA && params != null && params.length > 0
                && params[0] instanceof Integer && (int) params[0] == PropertyActivity.PROPERTY_TAB_RENT) {
            offset = 0;
            getListLatestTransaction();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Calling super first lets the base class show its thank-you dialog for consultation
        // replies, which also arrive here.
        super.handleMessage(msg);
        if (msg.what == ILatestTransactionController.GET_LIST_TRANSACTION_SUCCESS) {
            processAfterGetTransactionSuccess(msg.obj);
        }

        // Any reply, whether success, failure or consultation, clears the loading bar and the
        // swipe spinner.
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

    private void processAfterGetTransactionSuccess(Object obj) {
        if (obj != null) {
            // The reply object is cast to a list without checking its element type.
            List<LatestTransactionModel> latestTransactions = (List<LatestTransactionModel>) obj;
            setDataListView(latestTransactions);
        }
    }

    // init controller
    private void initController() {
        controller = new LatestTransactionController(mContext);
        controller.addHandler(new Handler(this));
    }

    private void initView() {
        holder = new ViewHolder();
        holder.recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        holder.recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        holder.swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(com.pontiacland.R.id.swipe_refresh_layout);
    }

    private void initListener() {
        // The scroll listener's counters are reset along with offset, so endless loading starts
        // again from the first page.
        holder.swipeRefreshLayout.setOnRefreshListener(() -> {
            holder.swipeRefreshLayout.setRefreshing(true);
            scrollListener.reset();
            offset = 0;
            getListLatestTransaction();
        });

        scrollListener = new EndlessScrollListener((LinearLayoutManager) holder.recyclerView.getLayoutManager()) {

            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                // Triggered only when new data needs to be appended to the list
                getListLatestTransaction();
            }
        };
        holder.recyclerView.addOnScrollListener(scrollListener);
    }

    private void getListLatestTransaction() {
        // The same map is reused for every request, and each call overwrites all four keys.
        params.put("offset", String.valueOf(offset));
        params.put("limit", String.valueOf(limit));
        params.put("type", "Rent");
        params.put("condoId", AppConfig.getInstance().getCondoId());
        controller.handleMessage(ILatestTransactionController.GET_LIST_TRANSACTION, params);

        showHideLoadingBar(true);
        // Only a fetch from the start also refreshes condo details; loading more pages leaves the
        // consultant button alone.
        if (offset == 0) {
            callRefresh();
        }
    }

    private void initData() {
        // getListLatestTransaction writes into params, so this method must run before the first
        // fetch, as the order in onViewCreated ensures.
        params = new HashMap<>();

        latestTransactionModelList = new ArrayList<>();
        latestTransactionAdapter = new LatestTransactionRentAdapter((Activity) mContext, this, latestTransactionModelList);
        holder.recyclerView.setAdapter(latestTransactionAdapter);
    }

    private void setDataListView(List<LatestTransactionModel> list) {
        // For example, a refresh returning 20 rows replaces the list and sets offset to 20. A
        // following page of 15 is appended and sets offset to 35.
        if (offset == 0) {
            latestTransactionAdapter.setListData(list);
            holder.recyclerView.scrollToPosition(0);
        } else {
            latestTransactionAdapter.addListData(list);
        }

        latestTransactionModelList = latestTransactionAdapter.getListData();
        // Taking the adapter's size, not adding the page size, keeps offset equal to the rows
        // actually shown even when a page comes back short.
        offset = latestTransactionModelList.size();
    }

    private static class ViewHolder {
        RecyclerView recyclerView;
        SwipeRefreshLayout swipeRefreshLayout;
    }

    @Override
    protected String getViewType() {
        // Sent as the list request's type and used by the base class to enable the consultant
        // button.
        return "Rent";
    }
}
