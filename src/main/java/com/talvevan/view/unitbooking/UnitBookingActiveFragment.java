/*
 * Shows active bookings (activeBooking set to 1, ascending order) in a paged, pull-to-refresh list
 * and lets the user view, edit or cancel each one. Requests go through the booking controller,
 * which answers on a Handler whose callback fills the adapter. The shared offset field decides
 * whether a response replaces the list or is appended to it. The list is reloaded from offset zero
 * on a swipe, on a reload event from the event dispatcher, on a local broadcast and after a
 * successful cancel.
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
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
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
import com.talvevan.events.EventCode;
import com.talvevan.events.EventDispatcher;
import com.talvevan.events.EventListener;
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

public class UnitBookingActiveFragment extends BaseFragment implements Handler.Callback, View.OnClickListener {
    private final String TAG = UnitBookingActiveFragment.class.getSimpleName();
    private Context mContext;
    private ViewHolder holder;
    private View rootView;

    //list container
    private Map<String, String> params;
    private UnitBookingAdapter bookingAdapter;
    private EndlessScrollListener scrollListener;
    private List<BookingFacilityOrderModel> bookingFacilityModelList;

    /**
     * Number of bookings already in the adapter, sent as the request offset. At zero the next
     * response replaces the list; at any other value it is appended.
     */
    private int offset = 0;
    private final int limit = Constants.List.LIMIT;

    private IBookingFacilityController bookingFacilityController;
    private String timeZoneOfCondo = "";
    private MainController mainController;

    /**
     * Booking chosen for cancellation, with its adapter position stored on it so the success case
     * can remove that row.
     */
    private BookingFacilityOrderModel itemCancel = null;
    private BookingFacilityOrderModel model;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_unit_booking_active, container, false);
        mContext = getActivity();

        // The condo time zone is passed to the adapter; it stays empty when there is no user info
        // or condo.
        if (AppConfig.getInstance().getUserInfo() != null && AppConfig.getInstance().getUserInfo().getCondo() != null) {
            timeZoneOfCondo = AppConfig.getInstance().getUserInfo().getCondo().getTimezone();
        }
        // Order matters: the controllers and their handlers must exist before any fetch, and
        // initView must fill holder before initListener and initData use its views.
        initController();
        initView();
        initListener();
        initData();
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // The reload listener added here is removed in onDestroyView, so each view lifetime
        // registers it once.
        super.onViewCreated(view, savedInstanceState);
        // 12: reload request event
        EventDispatcher.getInstance().addListener(EventCode.BOOKING_REQUEST_RELOAD_AFTER_UPDATE, mReloadAfterUpdate);
        offset = 0;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        // Undoes the registrations from onViewCreated and initView so a destroyed view gets no
        // reload requests.
        EventDispatcher.getInstance().removeListener(EventCode.BOOKING_REQUEST_RELOAD_AFTER_UPDATE, mReloadAfterUpdate);
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mMessageReceiver);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mMessageReceiver);
    }

    @Override
    public void onClick(View v) {
    }

    private void initController() {
        bookingFacilityController = new BookingFacilityController(mContext);
        // Controller results come back through this Handler to bookingFacilityHandler, on the
        // looper of the thread that built the view.
        bookingFacilityController.addHandler(new Handler(bookingFacilityHandler));
        mainController = new MainController(mContext);
        mainController.addHandler(new Handler(mainControllerHandler));
    }

    private void initView() {
        holder = new ViewHolder();
        // Any local broadcast with this action reloads the list from offset zero; see
        // mMessageReceiver.
        IntentFilter filter = new IntentFilter("broadcastingmessageactive");
        LocalBroadcastManager.getInstance(mContext).registerReceiver(mMessageReceiver,
                filter);
        holder.recyclerView = rootView.findViewById(R.id.recyclerView);
        holder.recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        holder.swipeRefreshLayout = rootView.findViewById(com.pontiacland.R.id.swipe_refresh_layout);
        holder.loadingBar = rootView.findViewById(com.pontiacland.R.id.loadingBar);
        CommonUtils.createScreenLoadingTopBar((Activity) mContext, holder.loadingBar);
        holder.mNoResult = rootView.findViewById(R.id.myBookingActive_noResult);
    }

    private void initListener() {
        // Pull to refresh resets both the endless-scroll state and the offset, so the next
        // response replaces the list.
        holder.swipeRefreshLayout.setOnRefreshListener(() -> {
            holder.swipeRefreshLayout.setRefreshing(true);
            scrollListener.reset();
            offset = 0;
            getMyBooking();
        });
        scrollListener = new EndlessScrollListener((LinearLayoutManager) holder.recyclerView.getLayoutManager()) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                // Paging only continues after at least one page has filled the adapter; at offset
                // zero the scroll listener starts no load.
                if (offset != 0) {
                    getMyBooking();
                }
            }
        };
        holder.recyclerView.addOnScrollListener(scrollListener);
    }

    private void initData() {
        params = new HashMap<>();
        bookingFacilityModelList = new ArrayList<>();
        // The adapter wraps bookingFacilityModelList; later pages arrive through setListData or
        // addListData on this same adapter.
        bookingAdapter = new UnitBookingAdapter((Activity) mContext, timeZoneOfCondo, true, Constants.MyBooking.ACTIVE_TAB_INDEX, bookingFacilityModelList);
        bookingAdapter.setActionClickListener(mOnActionClickListener);
        holder.recyclerView.setAdapter(bookingAdapter);
    }

    private void cancelBooking(int position) {
        // The item is taken now, before the dialog opens, so the callback cancels the row the user
        // tapped.
        BookingFacilityOrderModel item = bookingAdapter.getListData().get(position);
        String s = getString(R.string.all_alert_title);
        s += "\n" + getString(R.string.my_booking_content_cancel);

        DialogUtils.showCustomAlertYesNoWithListener(mContext, "", s, new CustomDialogFragment.ConfirmOrCancelDialogListener() {
            @Override
            public void onOkButtonPressed() {
                // itemCancel keeps the position so that the success case in bookingFacilityHandler
                // can remove that row before reloading.
                if (bookingAdapter.getListData().size() > 0) {
                    itemCancel = item;
                    itemCancel.setPosition(position);
                    // Calls the overload that takes a model, which sends the cancel request by id.
                    UnitBookingActiveFragment.this.cancelBooking(item);
                }
            }

            @Override
            public void onCancelButtonPressed() {
                // do nothing
            }

            // The dialog listener type declares Parcel methods; these write nothing into the
            // parcel.
            @Override
            public int describeContents() { return 0; }

            @Override
            public void writeToParcel(Parcel dest, int flags) {}
        });
    }

    private Handler.Callback bookingFacilityHandler = msg -> {
        switch (msg.what) {
            case IBookingFacilityController.GET_LIST_MY_BOOKING_FACILITY_SUCCESS:
                DebugLog.v(TAG, "success ");
                processAfterGetMyBookingSuccess(msg.obj);
                showHideLoadingBar(false);
                break;
            case IBookingFacilityController.GET_LIST_MY_BOOKING_FACILITY_FAIL:
                showHideLoadingBar(false);
                break;
            case IBookingFacilityController.CANCEL_BOOKING_SUCCESS:
                // Removes the stored row first, then reloads; cancelBooking(item) already set
                // offset to zero, so getMyBooking clears the adapter and fetches the first page.
                bookingAdapter.removeItem(itemCancel.getPosition());
                processAfterCancelBooking(msg.obj);
                break;
            case IBookingFacilityController.CANCEL_BOOKING_FAIL:
                DebugLog.v(TAG, "success  or fail");
                break;
            default:
                break;
        }
        // Whatever the result, the swipe spinner and loading bar are stopped here, so a failed or
        // unknown message leaves neither running.
        if (holder.swipeRefreshLayout != null) {
            holder.swipeRefreshLayout.setRefreshing(false);
        }
        showHideLoadingBar(false);
        return false;
    };

    private Handler.Callback mainControllerHandler = msg -> {
        int what = msg.what;
        return false;
    };

    private void processAfterCancelBooking(Object data) {
        getMyBooking();
    }

    /**
     * A null result leaves the list and offset as they were.
     */
    private void processAfterGetMyBookingSuccess(Object data) {
        if (data != null) {
            setDataListView((List<BookingFacilityOrderModel>) data);
        }
    }

    private void setDataListView(List<BookingFacilityOrderModel> listData) {
        // Only an empty first page shows the no-result view; an empty later page goes to the else
        // branch, appends nothing and leaves offset unchanged.
        if ((offset == 0) && (listData == null || listData.isEmpty())) {
            holder.mNoResult.setVisibility(View.VISIBLE);
        } else {
            if (bookingAdapter == null) {
                bookingAdapter = new UnitBookingAdapter((Activity) mContext, timeZoneOfCondo, true, Constants.MyBooking.ACTIVE_TAB_INDEX, listData);
                bookingAdapter.setActionClickListener(mOnActionClickListener);
            } else {
                if (offset == 0) {
                    bookingAdapter.setListData(listData);
                } else {
                    bookingAdapter.addListData(listData);
                }
            }
            bookingFacilityModelList = bookingAdapter.getListData();
            // Example: a first page of 20 items sets offset to 20, so the next scroll load asks
            // for items starting at 20; appending 20 more moves it to 40.
            offset = bookingFacilityModelList.size();
        }
    }

    private void getMyBooking() {
        // At offset zero the adapter is emptied before the request, so the reply fills a fresh
        // list.
        if (offset == 0) {
            bookingAdapter.clear();
        }
        holder.mNoResult.setVisibility(View.GONE);
        // The same params map is reused; each call overwrites all four keys.
        params.put("offset", String.valueOf(offset));
        params.put("limit", String.valueOf(limit));
        params.put("activeBooking", "1");
        params.put("orderType", "ASC");
        bookingFacilityController.handleMessage(IBookingFacilityController.GET_LIST_MY_BOOKING_FACILITY, params);
        showHideLoadingBar(true);
    }

    /**
     * Offset goes to zero so that the reload after a successful cancel replaces the whole list.
     */
    private void cancelBooking(BookingFacilityOrderModel item) {
        offset = 0;
        bookingFacilityController.handleMessage(IBookingFacilityController.CANCEL_BOOKING, new Object[]{item.getId()});
        showHideLoadingBar(true);
        DebugLog.v(TAG, "cancelBooking");
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    private void showHideLoadingBar(boolean isShow) {
        // The loading bar is only shown or hidden when the host is a UnitBookingActivity; other
        // hosts see no change.
        if (mContext instanceof UnitBookingActivity) {
            ((UnitBookingActivity) mContext).showHideLoadingBar(isShow);
        }
    }

    private static class ViewHolder {
        RecyclerView recyclerView;
        View mNoResult;
        RelativeLayout loadingBar;
        SwipeRefreshLayout swipeRefreshLayout;
    }

    private UnitBookingAdapter.OnActionClickListener mOnActionClickListener = new UnitBookingAdapter.OnActionClickListener() {
        @Override
        public void onActionClick(int positionId, int position) {
            // positionId selects the action; position is the adapter row the action came from.
            switch (positionId) {
                case UnitBookingAdapter.OnActionClickListener.VIEW:
                    model = bookingAdapter.getListData().get(position);
                    // The detail screen opens only when the booking has a facility model, whose
                    // name is passed along.
                    if (model != null && model.getFacilityModel() != null) {
                        String s = model.getFacilityModel().getName();
                        bookingFacilityController.starBookingDetail(model, s, false, true);
                    }
                    break;
                case UnitBookingAdapter.OnActionClickListener.CANCEL_OR_DELETE:
                    UnitBookingActiveFragment.this.cancelBooking(position);
                    break;
                case UnitBookingAdapter.OnActionClickListener.EDIT:
                    DialogUtils.showCustomAlertYesNoWithListener(mContext, "", getString(R.string.booking_edit_alert_message), new CustomDialogFragment.ConfirmOrCancelDialogListener() {
                        @Override
                        public void onOkButtonPressed() {
                            // The row is read again when OK is pressed and flagged as an update
                            // before the facility detail screen opens.
                            model = bookingAdapter.getListData().get(position);
                            if (model != null) {
                                model.setUpdate(true);
                                bookingFacilityController.startBookingFacilityDetail(model, true);
                            }
                        }

                        @Override
                        public void onCancelButtonPressed() {
                            // do nothing
                        }

                        @Override
                        public int describeContents() {
                            return 0;
                        }

                        @Override
                        public void writeToParcel(Parcel dest, int flags) {

                        }
                        });
            }
        }
    };

    private EventListener mReloadAfterUpdate = (id, data) -> {
        // Only the reload-after-update event triggers a refresh from the first page.
        if (id == EventCode.BOOKING_REQUEST_RELOAD_AFTER_UPDATE) {
            offset = 0;
            getMyBooking();
        }
    };

    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Matches the action registered in initView; any such broadcast reloads the list from
            // offset zero.
            if (intent.getAction().equals("broadcastingmessageactive")) {
                offset = 0;
                getMyBooking();
            }
        }
    };
}
