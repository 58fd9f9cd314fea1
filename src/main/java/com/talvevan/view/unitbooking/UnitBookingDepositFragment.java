/*
 * Shows the unit's deposit bookings as a paged list and lets the user cancel one after a yes/no
 * dialog. Requests go through the booking controller with offset and limit params. Every reply
 * comes back as a Message on bookingFacilityHandler, which loads the page into the adapter or,
 * after a cancel, starts a reload. The offset field is shared state: zero means the next reply
 * replaces the list, and after each page it equals the adapter's row count, which also gates
 * scroll loading. A refresh gesture, the local broadcast and a finished cancel each reset offset
 * to zero and refetch; nothing here fetches the first page when the view is created.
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

public class UnitBookingDepositFragment extends BaseFragment implements Handler.Callback, View.OnClickListener{

    private final String TAG = UnitBookingDepositFragment.class.getSimpleName();
    private View rootView;
    private Context mContext;

    /**
     * Rows already loaded. Zero marks the next reply as a fresh first page and also turns off
     * scroll loading in onLoadMore.
     */
    private int offset = 0;
    private final int limit = Constants.List.LIMIT;
    /**
     * Stays empty when the user info or its condo is missing; handed to the adapter as is.
     */
    private String timeZoneOfCondo = "";

    private EndlessScrollListener scrollListener;
    private ViewHolder holder;

    private Map<String, String> params;
    private List<BookingFacilityOrderModel> bookingFacilityModelList;
    private UnitBookingAdapter bookingAdapter;

    private IBookingFacilityController bookingFacilityController;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_unit_booking_deposit, container, false);

        mContext = getActivity();

        // Both levels are checked before the timezone is read, because either may be absent.
        if(AppConfig.getInstance().getUserInfo() != null
                && AppConfig.getInstance().getUserInfo().getCondo() != null){
            timeZoneOfCondo = AppConfig.getInstance().getUserInfo().getCondo().getTimezone();
        }

        // initView must run before initListener and initData, since both read the views it stores
        // in holder.
        initController();
        initView();
        initListener();
        initData();

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in initView, which runs on each onCreateView, so the
        // receiver lives only as long as the view.
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mMessageReceiver);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mMessageReceiver);
    }

    @Override
    public boolean handleMessage(Message message) {
        return false;
    }

    @Override
    public void onClick(View view) {

    }

    /**
     * Views are looked up once in initView and reused by the callbacks below.
     */
    private static class ViewHolder {
        View mNoResult;
        RecyclerView recyclerView;
        SwipeRefreshLayout swipeRefreshLayout;
        RelativeLayout loadingBar;
    }

    private void initController() {
        bookingFacilityController = new BookingFacilityController(mContext);
        // The Handler binds to the looper of the calling thread, the main thread during
        // onCreateView, so controller replies run bookingFacilityHandler there and may touch
        // views.
        bookingFacilityController.addHandler(new Handler(bookingFacilityHandler));
    }

    private void initView() {
        holder = new ViewHolder();
        LocalBroadcastManager.getInstance(mContext).registerReceiver(mMessageReceiver, new IntentFilter("broadcastingmessagedeposit"));

        holder.recyclerView = rootView.findViewById(R.id.recyclerView);
        holder.recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        holder.swipeRefreshLayout = rootView.findViewById(com.pontiacland.R.id.swipe_refresh_layout);
        holder.loadingBar = rootView.findViewById(com.pontiacland.R.id.loadingBar);
        CommonUtils.createScreenLoadingTopBar((Activity) mContext, holder.loadingBar);

        holder.mNoResult = rootView.findViewById(R.id.myBookingDeposit_noResult);
    }

    private void initListener(){
        // Resetting the scroll listener and offset makes getMyBooking clear the adapter and
        // request the first page.
        holder.swipeRefreshLayout.setOnRefreshListener(() -> {
            holder.swipeRefreshLayout.setRefreshing(true);
            scrollListener.reset();
            offset = 0;
            getMyBooking();
        });

        // When get item on recyclerview is last, load more
        scrollListener = new EndlessScrollListener((LinearLayoutManager) holder.recyclerView.getLayoutManager()) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) { // Load more data, include getting more in here
                // Offset only leaves zero once a non-empty page lands. For example, after a first
                // page of 20 rows it is 20 and the next request starts there. An empty first page
                // keeps scrolling from fetching.
                if (offset != 0) { // offset = 0 means don't get more data
                    getMyBooking();
                }
            }
        };

        holder.recyclerView.addOnScrollListener(scrollListener);
    }

    private void initData(){
        params = new HashMap<>();
        bookingFacilityModelList = new ArrayList<>();

        // Built on an empty list; rows arrive later through setListData or addListData in
        // setDataListView.
        bookingAdapter = new UnitBookingAdapter((Activity) mContext, timeZoneOfCondo, false, Constants.MyBooking.DEPOSIT_TAB_INDEX, bookingFacilityModelList);
        bookingAdapter.setActionClickListener(mOnActionClickListener);

        holder.recyclerView.setAdapter(bookingAdapter);
    }

    /**
     * Handles a tapped row view. The checked flag doubles as a guard, so a row already checked
     * opens no second dialog. Checking it first redraws the row while the dialog is up.
     */
    public void handleItemClick(View view)
    {
        // The dialog callbacks use the item itself, since the list may reload while it is open.
        final int position = holder.recyclerView.getChildLayoutPosition(view);
        final BookingFacilityOrderModel selectedItem = bookingAdapter.getListData().get(position);
        boolean isChecked = bookingAdapter.getListData().get(position).isChecked();
        if (!isChecked) {
            bookingAdapter.getListData().get(position).setChecked(true);
            bookingAdapter.notifyItemChanged(position);
            DialogUtils.showCustomAlertYesNoWithListener(mContext, "",
                    getString(R.string.all_alert_title) + "\n" + getString(R.string.my_booking_content_cancel), new CustomDialogFragment.ConfirmOrCancelDialogListener() {
                        @Override
                        public void onOkButtonPressed() {
                            // Skipped when the list is empty, for example after a reload cleared
                            // the adapter while the dialog was open.
                            if (bookingAdapter.getListData().size() > 0) {
                                cancelBooking(selectedItem);
                            }
                        }

                        @Override
                        public void onCancelButtonPressed() {
                            if (bookingAdapter.getListData().size() > 0) {
                                selectedItem.setChecked(false);
                                // If the row is no longer in the list, indexOf gives -1 and only
                                // its flag is reset, with no redraw.
                                int currentPosition = bookingAdapter.getListData().indexOf(selectedItem);
                                if (currentPosition >= 0) {
                                    bookingAdapter.notifyItemChanged(currentPosition);
                                }
                            }
                        }

                        // Parcelable members declared by the listener type; nothing is written to
                        // the parcel.
                        @Override
                        public int describeContents() {
                            return 0;
                        }

                        @Override
                        public void writeToParcel(Parcel parcel, int i) {

                        }
                    });
        }
    }

    /**
     * Only the VIEW action is handled. The row is read from bookingFacilityModelList, which
     * setDataListView keeps pointing at the adapter's list, and the detail screen opens with the
     * facility's name.
     */
    private UnitBookingAdapter.OnActionClickListener mOnActionClickListener = new UnitBookingAdapter.OnActionClickListener(){
        @Override
        public void onActionClick(int actionOfButton, int position) {
            if (actionOfButton == UnitBookingAdapter.OnActionClickListener.VIEW) {
                BookingFacilityOrderModel bookingFacilityOrderModel = bookingFacilityModelList.get(position);
                if (bookingFacilityOrderModel != null) {
                    String name = bookingFacilityOrderModel.getFacilityModel().getName();
                    bookingFacilityController.starBookingDetail(bookingFacilityOrderModel, name, false, true);
                }
            }
        }
    };

    /**
     * Code 14 carries the booking list; 17 and 18 both trigger a reload. Every other message, handled
     * or not, hides the loading bar and stops the refresh spinner.
     */
    private final Handler.Callback bookingFacilityHandler = message -> {
        switch (message.what) {
            case IBookingFacilityController.GET_LIST_MY_BOOKING_FACILITY_SUCCESS:
                DebugLog.v(TAG, "success ");
                processAfterGetMyBookingSuccess(message.obj);
                break;
            case IBookingFacilityController.CANCEL_BOOKING_SUCCESS:
            case IBookingFacilityController.CANCEL_BOOKING_FAIL:
                DebugLog.v(TAG, "success  or fail");
                // Returns before the shared cleanup, so the loading bar and refresh spinner stay
                // up. The reload started here shows the bar again, and that reload's reply hides
                // both.
                processAfterCancelBooking(message.obj);
                return false;
        }
        showHideLoadingBar(false);
        if (holder.swipeRefreshLayout != null) {
            holder.swipeRefreshLayout.setRefreshing(false);
        }
        return false;
    };

    private void processAfterCancelBooking(Object data){
        // The reply data is ignored. cancelBooking already set offset to zero, so this clears the
        // adapter and fetches the first page again, whether the cancel succeeded or failed.
        getMyBooking();
    }

    private void processAfterGetMyBookingSuccess(Object data) {
        // A null payload leaves the list as it was; the handler still hides the spinners
        // afterwards.
        if (data != null) {
            setDataListView((List<BookingFacilityOrderModel>) data);
        }
    }

    private void setDataListView(List<BookingFacilityOrderModel> listData) {
        // For an empty first page the empty-state view is shown and offset stays zero, which keeps
        // scroll loading off until a refresh or broadcast.
        if (offset == 0 && listData.isEmpty()) {
            holder.mNoResult.setVisibility(View.VISIBLE);
            return;
        }

        if (bookingAdapter == null) {
            bookingAdapter = new UnitBookingAdapter((Activity) mContext, timeZoneOfCondo, false, Constants.MyBooking.DEPOSIT_TAB_INDEX, listData);
            bookingAdapter.setActionClickListener(mOnActionClickListener);
        } else {
            // Offset zero means a fresh first page that replaces the rows; otherwise the page is
            // appended. For example, 20 rows and then 5 more gives 25.
            if (offset == 0) {
                bookingAdapter.setListData(listData);
            } else {
                bookingAdapter.addListData(listData);
            }
        }

        // Re-pointing the field keeps mOnActionClickListener reading the list the adapter shows.
        // Offset becomes the row count, so an empty later page leaves it unchanged and the next
        // scroll asks for the same offset again.
        bookingFacilityModelList = bookingAdapter.getListData();
        offset = bookingFacilityModelList.size();
    }

    private void getMyBooking() {
        if(offset == 0){
            // Clearing before the request empties the screen while the first page loads.
            bookingAdapter.clear();
        }
        holder.mNoResult.setVisibility(View.GONE);
        // The same map is overwritten on every call, so all four keys are sent each time.
        params.put("offset", String.valueOf(offset));
        params.put("limit", String.valueOf(limit));
        params.put("activeDeposit", "1");
        params.put("orderType", "ASC");
        // The result is not returned here; it arrives as a message on bookingFacilityHandler.
        bookingFacilityController.handleMessage(IBookingFacilityController.GET_LIST_MY_BOOKING_FACILITY, params);
        showHideLoadingBar(true);
    }

    private void cancelBooking(BookingFacilityOrderModel bookingFacilityOrderModel){
        // Reset before sending, so the reload that follows the cancel reply starts from the first
        // page.
        offset = 0;
        // Only the booking id is sent, wrapped in an Object array.
        Object[] objects = new Object[]{bookingFacilityOrderModel.getId()};
        bookingFacilityController.handleMessage(IBookingFacilityController.CANCEL_BOOKING, objects);
        showHideLoadingBar(true);
    }

    private void showHideLoadingBar(boolean isShow) {
        // The spinner belongs to the host activity; under any other host this does nothing.
        if (mContext instanceof UnitBookingActivity) {
            ((UnitBookingActivity) mContext).showHideLoadingBar(isShow);
        }
    }

    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("broadcastingmessagedeposit")) {
                // Set to zero so the refetch clears and replaces the list.
                offset = 0;
                getMyBooking();
            }
        }
    };
}
