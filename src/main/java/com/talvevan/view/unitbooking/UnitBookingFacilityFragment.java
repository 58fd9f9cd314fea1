/*
 * Lists bookable facilities page by page and opens a facility's detail when a row with slots is
 * tapped. Each fetch sends condoId, offset and limit through the booking controller. The reply
 * reaches bookingFacilityHandler, which replaces or extends the adapter's rows depending on offset
 * and then hides the spinners. Offset is zero for a first-page fetch and otherwise equals the rows
 * loaded so far. The first page is fetched again on every onResume, on a pull to refresh and on
 * the local broadcast, while scrolling to the end asks for the next page.
 */
package com.talvevan.view.unitbooking;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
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

import com.talvevan.R;
import com.talvevan.constant.AppConfig;
import com.talvevan.constant.Constants;
import com.talvevan.controller.impls.BookingFacilityController;
import com.talvevan.controller.inf.IBookingFacilityController;
import com.talvevan.entities.models.BookingFacilityModel;
import com.talvevan.utilitiy.EndlessScrollListener;
import com.talvevan.view.bookfacility.BookingFacilityAdapter;
import com.fenrotor.activities.BaseFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UnitBookingFacilityFragment extends BaseFragment {

    /**
     * Rows already loaded; zero makes the next reply replace the list instead of appending to it.
     */
    private int offset = 0;
    private final int limit = Constants.List.LIMIT;
    private Map<String, String> searchOption;
    private List<BookingFacilityModel> bookingFacilityModelList;
    private BookingFacilityAdapter bookingAdapter;

    private IBookingFacilityController bookingFacilityController;

    private EndlessScrollListener scrollListener;
    private ViewHolder holder;

    private static class ViewHolder {
        RecyclerView recyclerView;
        SwipeRefreshLayout swipeRefreshLayout;
        RelativeLayout loadingBar;
    }

    public UnitBookingFacilityFragment() {
        // Required empty public constructor
    }

    public static UnitBookingFacilityFragment newInstance() {
        UnitBookingFacilityFragment fragment = new UnitBookingFacilityFragment();

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Only inflates here; views are wired in onViewCreated once the inflated view exists.
        return inflater.inflate(R.layout.fragment_unit_booking_facility, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // initView must come before initListener, which reads holder; initView also builds the
        // adapter through initData.
        initController();
        initView(view);
        initListener();

        // Registered on each onViewCreated and unregistered only in onDestroy.
        LocalBroadcastManager.getInstance(view.getContext()).registerReceiver(mMessageReceiver, new IntentFilter("broadcastingmessagebook"));
    }

    @Override
    public void onResume() {
        super.onResume();

        // Every resume, including the first, reloads the first page and replaces whatever rows
        // were shown.
        offset = 0;
        getListBookingFacility();
    }

    private void initController() {
        bookingFacilityController = new BookingFacilityController(getActivity());
        bookingFacilityController.addHandler(new Handler(bookingFacilityHandler));
    }

    /**
     * Every reply, success or not, hides the host's loading bar and stops the refresh spinner;
     * only the list reply changes the rows.
     */
    private final Handler.Callback bookingFacilityHandler = message -> {
        switch (message.what) {
            case IBookingFacilityController.GET_LIST_BOOKING_FACILITY_SUCCESS:
                processAfterGetBookingSuccess(message.obj);
                break;
        }

        showHideLoadingBar(false);

        if (holder.swipeRefreshLayout != null) {
            holder.swipeRefreshLayout.setRefreshing(false);
        }

        return false;
    };

    private void processAfterGetBookingSuccess(Object data){
        // A null payload leaves the rows unchanged.
        if(data != null){
            setDataListView((List<BookingFacilityModel>) data);
        }
    }

    private void initView(View view) {
        if (view == null) return;

        holder = new ViewHolder();
        holder.recyclerView = view.findViewById(R.id.recyclerView);
        holder.recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        holder.swipeRefreshLayout = view.findViewById(com.pontiacland.R.id.swipe_refresh_layout);
        holder.loadingBar = view.findViewById(com.pontiacland.R.id.loadingBar);

        initData();
    }

    private void initData() {
        searchOption = new HashMap<>();
        bookingFacilityModelList = new ArrayList<>();

        bookingAdapter = new BookingFacilityAdapter(getActivity(), bookingFacilityModelList);

        // Rows with a null or empty slot list are ignored; only rows with at least one slot open
        // the detail screen.
        bookingAdapter.setItemClicklistener((item, position, actionId) -> {
            if(item != null){
                if(item.getSlots() != null && item.getSlots().size() > 0) {
                    bookingFacilityController.startBookingFacilityDetail(item);
                }
            }
        });

        holder.recyclerView.setAdapter(bookingAdapter);
    }

    private void setDataListView(List<BookingFacilityModel> listData) {
        // Offset zero replaces the rows; otherwise the page is appended. For example, a first page
        // of 20 and then one of 5 leaves offset at 25. An empty first page simply shows an empty
        // list.
        if(offset == 0){
            bookingAdapter.setListData(listData);
        } else {
            bookingAdapter.addListData(listData);
        }

        bookingFacilityModelList = bookingAdapter.getListData();

        offset = bookingFacilityModelList.size();
    }

    private void initListener(){
        holder.swipeRefreshLayout.setOnRefreshListener(() -> {
            holder.swipeRefreshLayout.setRefreshing(true);
            // Resetting the scroll listener and offset restarts paging, so the reply replaces the
            // rows.
            scrollListener.reset();
            offset = 0;
            getListBookingFacility();
        });

        // When get item on recyclerview is last, load more
        scrollListener = new EndlessScrollListener((LinearLayoutManager) holder.recyclerView.getLayoutManager()) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) { // Load more data, include getting more in here
                // Runs with no offset check, so it requests from the current offset. Before any
                // reply has landed that is zero, which fetches the first page again.
                getListBookingFacility();
            }
        };

        holder.recyclerView.addOnScrollListener(scrollListener);
    }

    private void getListBookingFacility() {
        // condoId is set only when non-empty. Because the map is reused, a value stored by an
        // earlier call is kept and sent again.
        if(!TextUtils.isEmpty(AppConfig.getInstance().getCondoId())) {
            searchOption.put("condoId", AppConfig.getInstance().getCondoId());
        }
        searchOption.put("offset", String.valueOf(offset));
        searchOption.put("limit", String.valueOf(limit));

        // The result arrives later as a message on bookingFacilityHandler.
        bookingFacilityController.handleMessage(IBookingFacilityController.GET_LIST_BOOKING_FACILITY, searchOption);
        showHideLoadingBar(true);
    }

    private void showHideLoadingBar(boolean isShow) {
        // Does nothing when the host is another activity or the fragment is detached, since
        // getActivity then is not a UnitBookingActivity.
        if (getActivity() instanceof UnitBookingActivity) {
            ((UnitBookingActivity) getActivity()).showHideLoadingBar(isShow);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering is skipped when no context is available.
        if(getContext() != null) {
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(mMessageReceiver);

        }
    }

    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The null check covers a broadcast with no action; a matching action refetches the
            // first page.
            if (intent.getAction() != null && intent.getAction().equals("broadcastingmessagebook")) {
                offset = 0;
                getListBookingFacility();
            }
        }
    };
}
