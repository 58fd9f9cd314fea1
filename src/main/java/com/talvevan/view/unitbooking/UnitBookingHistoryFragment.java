/*
 * Shows the user's past bookings as a paged list with pull-to-refresh, endless scrolling, and
 * per-row view and delete actions. onCreateView reads the condo time zone, then sets up the
 * controllers, views, listeners and adapter in that order. getMyBooking needs the params map and
 * adapter that initData creates. Requests go out through the booking controller with offset and
 * limit parameters. Replies come back as messages to bookingFacilityHandler, which merges rows
 * into the adapter and moves offset to the new row count. The offset field is the shared paging
 * state: 0 means the next reply replaces the rows, and any other value means it appends to them.
 */
package com.talvevan.view.unitbooking;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcel;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.talvevan.R;
import com.talvevan.constant.AppConfig;
import com.talvevan.constant.Constants;
import com.talvevan.controller.impls.BookingFacilityController;
import com.talvevan.controller.impls.MainController;
import com.talvevan.controller.inf.IBookingFacilityController;
import com.talvevan.entities.models.BookingFacilityOrderModel;
import com.talvevan.utilitiy.CommonUtils;
import com.talvevan.utilitiy.DialogUtils;
import com.talvevan.utilitiy.EndlessScrollListener;
import com.talvevan.utilitiy.logging.DebugLog;
import com.talvevan.view.fragment.CustomDialogFragment;
import com.fenrotor.activities.BaseFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UnitBookingHistoryFragment extends BaseFragment implements Handler.Callback, View.OnClickListener {

    private Context mContext;
    private View rootView;
    private ViewHolder holder;
    /**
     * Count of rows already shown, sent as the "offset" parameter. For example, after a first page
     * of 10 rows it becomes 10, so the next request starts at row 10. It goes back to 0 on a
     * refresh or a history broadcast.
     */
    private int offset = 0;
    private final int limit = Constants.List.LIMIT;
    /**
     * A single map is reused for every list request; each getMyBooking call overwrites the same
     * four keys.
     */
    private Map<String, String> params;
    private EndlessScrollListener scrollListener;
    private List<BookingFacilityOrderModel> bookingFacilityModelList;
    private UnitBookingAdapter bookingAdapter;
    /**
     * Stays empty unless both the user info and its condo are present; it is passed to the adapter
     * for showing booking times.
     */
    private String timeZoneOfCondo = "";
    private MainController mainController;
    private IBookingFacilityController bookingFacilityController;
    /**
     * The row whose delete is waiting for a reply. It is set when the dialog is confirmed, read by
     * the delete-success case to find the row's position, then cleared.
     */
    private BookingFacilityOrderModel itemDelete = null;

    public UnitBookingHistoryFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_unit_booking_history, container, false);
        mContext = getActivity();
        if (AppConfig.getInstance().getUserInfo() != null && AppConfig.getInstance().getUserInfo().getCondo() != null) {
            timeZoneOfCondo = AppConfig.getInstance().getUserInfo().getCondo().getTimezone();
        }
        /*
         * initialize controllers
         * */
        initController();
        /*
        * initialize views and other components
        * */
        initView();
        /*
        * set up pull-to-refresh and endless scroll listeners
        * */
        initListener();
        /*
        * initialize data
        * */
        initData();
        return rootView;
    }

    /**
     * Each Handler is built here on the thread running onCreateView, so controller replies are
     * delivered to the callback fields on that thread's looper.
     */
    private void initController() {
        bookingFacilityController = new BookingFacilityController(mContext);
        bookingFacilityController.addHandler(new Handler(bookingFacilityHandler));
        mainController = new MainController(mContext);
        mainController.addHandler(new Handler(mainControllerHandler));
    }

    /**
     * A history broadcast sets offset to 0 before loading, so getMyBooking clears the adapter and
     * the reply replaces the list rather than appending to it.
     */
    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("broadcastingmessagehistory")) {
                offset = 0;
                getMyBooking();
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
    }

    private void initView() {
        holder = new ViewHolder();

        // Register to receive history refresh broadcasts.
        LocalBroadcastManager.getInstance(mContext).registerReceiver(mMessageReceiver, new IntentFilter("broadcastingmessagehistory"));

        holder.recyclerView = rootView.findViewById(R.id.recyclerView);
        /*
         * set layout manager for recyclerView
         * */
        holder.recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        holder.swipeRefreshLayout = rootView.findViewById(com.pontiacland.R.id.swipe_refresh_layout);
        holder.loadingBar = rootView.findViewById(com.pontiacland.R.id.loadingBar);
        // The cast requires the host to be an Activity; any other context would throw
        // ClassCastException here.
        CommonUtils.createScreenLoadingTopBar((Activity) mContext, holder.loadingBar);
        holder.mNoResult = rootView.findViewById(R.id.myBookingHistory_noResult);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration in initView on the same LocalBroadcastManager, so broadcasts
        // stop reaching this fragment once it is destroyed.
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mMessageReceiver);
    }

    private void initListener() {
        //Setup refresh listener which triggers new data loading
        holder.swipeRefreshLayout.setOnRefreshListener(() -> {
            holder.swipeRefreshLayout.setRefreshing(true);
            // The scroll listener's state is reset together with offset, so the scroll loading
            // that follows starts from the freshly loaded list.
            scrollListener.reset();
            offset = 0;
            getMyBooking();
        });

        // Retain an instance so that you can call `reset()` for fresh searches
        scrollListener = new EndlessScrollListener((LinearLayoutManager) holder.recyclerView.getLayoutManager()) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                // page and totalItemsCount are ignored, and offset drives paging instead. At 0 no
                // page has been applied yet. Only a refresh or broadcast starts a fresh,
                // list-clearing load, so scrolling does not start one.
                if (offset != 0) {
                    getMyBooking();
                }
            }
        };
        // Adds the scroll listener to RecyclerView
        holder.recyclerView.addOnScrollListener(scrollListener);
    }

    private void initData() {
        params = new HashMap<>();
        /*
        * set adapter
        * */
        bookingFacilityModelList = new ArrayList<>();
        //set adapter for booking facilities
        bookingAdapter = new UnitBookingAdapter((Activity) mContext, timeZoneOfCondo, false, Constants.MyBooking.HISTORY_TAB_INDEX, bookingFacilityModelList);
        bookingAdapter.setActionClickListener(mOnActionClickListener);
        holder.recyclerView.setAdapter(bookingAdapter);
    }

    @SuppressWarnings("unchecked")
    private void processAfterGetMyBookingSuccess(Object obj) {
        // A null reply changes nothing: the rows and offset stay as they were.
        if (obj != null) {
            setDataListView((List<BookingFacilityOrderModel>) obj);
        }
    }

    /*
    * bind data for listview and show data
    * */
    private void setDataListView(List<BookingFacilityOrderModel> bookingFacilityOrderList) {
        // Only a fresh load with no rows shows the no-result view. An empty page at a non-zero
        // offset goes to the else branch and appends nothing, leaving offset unchanged.
        if ((offset == 0) && bookingFacilityOrderList.isEmpty()) {
            holder.mNoResult.setVisibility(View.VISIBLE);
            holder.swipeRefreshLayout.setVisibility(View.GONE);
        } else {
            holder.mNoResult.setVisibility(View.GONE);
            holder.swipeRefreshLayout.setVisibility(View.VISIBLE);
            if (bookingAdapter == null) {
                bookingAdapter = new UnitBookingAdapter((Activity) mContext, timeZoneOfCondo, false, Constants.MyBooking.HISTORY_TAB_INDEX, bookingFacilityOrderList);
                bookingAdapter.setActionClickListener(mOnActionClickListener);
            } else if (offset == 0) {
                bookingAdapter.setListData(bookingFacilityOrderList);
            } else {
                bookingAdapter.addListData(bookingFacilityOrderList);
            }

            // The VIEW action looks rows up by position in this field, so it has to point at the
            // adapter's current list.
            bookingFacilityModelList = bookingAdapter.getListData();
            // For example, 10 shown rows plus an appended page of 5 gives offset 15 for the next
            // request.
            offset = bookingFacilityModelList.size();
        }
    }

    private void getMyBooking() {
        // A fresh load clears the current rows before the request, so nothing stale is shown while
        // waiting.
        if (offset == 0) {
            bookingAdapter.clear();
        }
        // Hidden while loading; setDataListView shows it again if a fresh load returns no rows.
        holder.mNoResult.setVisibility(View.GONE);
        params.put("offset", String.valueOf(offset));
        params.put("limit", String.valueOf(limit));
        // The filter and sort values are the same on every request; only offset changes between
        // pages.
        params.put("activeBooking", "0");
        params.put("orderType", "DESC");
        // The reply arrives later as a message to bookingFacilityHandler. The loading bar shown
        // just below is hidden there.
        bookingFacilityController.handleMessage(IBookingFacilityController.GET_LIST_MY_BOOKING_FACILITY, params);
        showHideLoadingBar(true);
    }

    private void doDeleteHistory(BookingFacilityOrderModel obj) {
        // Offset is kept so scroll loading goes on. It is brought in line with the rows once the
        // delete succeeds.
        bookingFacilityController.handleMessage(IBookingFacilityController.DELETE_HISTORY_BOOKING, obj.getId());
        DebugLog.v("booking delete", obj.getId());
        showHideLoadingBar(true);
    }


    /**
     * After each case, every message, including a failure or an unhandled code, stops the refresh
     * spinner and hides the loading bar. Returning false lets the Handler's own handleMessage run
     * as well, and that method is empty for a plain Handler.
     */
    private final Handler.Callback bookingFacilityHandler = msg -> {
        switch (msg.what) {
            case IBookingFacilityController.GET_LIST_MY_BOOKING_FACILITY_SUCCESS:
                processAfterGetMyBookingSuccess(msg.obj);
                showHideLoadingBar(false);
                break;
            case IBookingFacilityController.GET_LIST_MY_BOOKING_FACILITY_FAIL:
                showHideLoadingBar(false);
                break;
            case IBookingFacilityController.DELETE_HISTORY_BOOKING_SUCCESS:
                // Removes the row at the position saved when the delete was confirmed. Then offset
                // follows the row count, for example 15 to 14, so the next page starts right after
                // the remaining rows.
                bookingAdapter.removeItem(itemDelete.getPosition());
                offset = bookingAdapter.getListData().size();
                itemDelete = null;
                showHideLoadingBar(false);
                break;
        }
        if (holder.swipeRefreshLayout != null)
            holder.swipeRefreshLayout.setRefreshing(false);
        showHideLoadingBar(false);
        return false;
    };

    private UnitBookingAdapter.OnActionClickListener mOnActionClickListener = (howToAction, position) -> {
        switch (howToAction) {
            case UnitBookingAdapter.OnActionClickListener.VIEW:
                // position comes from the adapter and indexes bookingFacilityModelList, which
                // points at the adapter's list.
                BookingFacilityOrderModel orderResult = bookingFacilityModelList.get(position);
                if (orderResult != null) {
                    String facilityName = orderResult.getFacilityModel().getName();
                    // Opens the booking detail for this row, passing the facility name taken from
                    // the row's facility model.
                    bookingFacilityController.starBookingDetail(orderResult, facilityName, true, true);
                }
                break;
            case UnitBookingAdapter.OnActionClickListener.CANCEL_OR_DELETE:
                processDeleteBookingHistory(position);
                break;
        }
    };

    /**
     * The delete goes ahead only after the user confirms in a yes/no dialog. Cancel does nothing,
     * and the listener's parcel methods write no data.
     */
    private void processDeleteBookingHistory(int position) {
        DialogUtils.showCustomAlertYesNoWithListener(mContext, "", getString(R.string.all_alert_title) + "\n" + getString(R.string.all_content_delete), new CustomDialogFragment.ConfirmOrCancelDialogListener() {
            @Override
            public void onOkButtonPressed() {
                // -1 is RecyclerView's no-position value. The row is captured with its position,
                // so the success handler can remove it.
                if (position != -1) {
                    itemDelete = bookingAdapter.getListData().get(position);
                    itemDelete.setPosition(position);
                    doDeleteHistory(itemDelete);
                }
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel parcel, int i) {
            }

            @Override
            public void onCancelButtonPressed() {
            }
        });

    }

    /**
     * The fragment's own callback ignores every message; controller replies go to the two callback
     * fields instead.
     */
    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }


    /**
     * Holds the views that initView looks up, so the other methods reach them without further
     * lookups.
     */
    private static class ViewHolder {
        RecyclerView recyclerView;
        SwipeRefreshLayout swipeRefreshLayout;
        RelativeLayout loadingBar;
        View mNoResult;
    }

    @Override
    public void onClick(View view) {
    }

    private void showHideLoadingBar(boolean isShow) {
        // Only a UnitBookingActivity host has a loading bar; under any other host these calls show
        // nothing.
        if (mContext instanceof UnitBookingActivity) {
            ((UnitBookingActivity) mContext).showHideLoadingBar(isShow);
        }
    }

    /**
     * Messages from the main controller are accepted and ignored.
     */
    private final Handler.Callback mainControllerHandler = msg -> {
        return false;
    };
}
