/*
 * Shows a paged list of bookable facilities and opens a facility's detail screen when a row that
 * has slots is clicked. onCreate builds the controller, views and listeners; onAttachedToWindow
 * then creates the query map and adapter and requests the first page. Each request goes through
 * the controller with condoId, offset and limit. Replies come back as messages to
 * bookingFacilityHandler, which passes the rows to the adapter and hides the loading bar and
 * refresh spinner. Pull-to-refresh resets offset to 0 so the next reply replaces the list, while
 * endless scrolling asks for more rows with offset set to the count already loaded.
 */
package com.talvevan.view.bookfacility;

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

import com.talvevan.R;
import com.talvevan.constant.AppConfig;
import com.talvevan.constant.Constants;
import com.talvevan.controller.impls.BookingFacilityController;
import com.talvevan.controller.inf.IBookingFacilityController;
import com.talvevan.entities.models.BookingFacilityModel;
import com.talvevan.utilitiy.CommonUtils;
import com.talvevan.utilitiy.EndlessScrollListener;
import com.fenrotor.activities.BaseFragmentActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * shows booking facility list.
 */
@Deprecated
public class BookingFacilityActivity extends BaseFragmentActivity implements Handler.Callback, View.OnClickListener {

    /**
     * Holds reference to UI elements
     *
     */
    private static class ViewHolder {
        RecyclerView recyclerView;
        RelativeLayout loadingBar;
        SwipeRefreshLayout swipeRefreshLayout;
    }

    private IBookingFacilityController bookingFacilityController;
    private List<BookingFacilityModel> bookingFacilityModelList;
    private final int limit = Constants.List.LIMIT;
    /**
     * Start index of the next page. setDataListView sets it to the number of rows held, and
     * refresh sets it back to 0 so the next reply replaces the rows instead of appending them.
     */
    private int offset = 0;
    private BookingFacilityAdapter bookingAdapter;
    /**
     * Query parameters reused by every request. The map is created in initData, so any call that
     * fills it must come after that.
     */
    private Map<String, String> searchOption;
    private EndlessScrollListener scrollListener;
    private ViewHolder holder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_booking_facility);
        initController();
        initView();
        initListener();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // initData must run first because getListBookingFacility writes into searchOption, which
        // initData creates.
        initData();
        getListBookingFacility();
    }

    @Override
    public boolean handleMessage(Message message) {
        return false;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.bookAFacility_fl_back) {
            onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * To display list booking facility
     */
    private void getListBookingFacility() {
        // condoId is written only when it is non-empty. Because the map is reused, a value stored
        // by an earlier call stays in place otherwise.
        if (!TextUtils.isEmpty(AppConfig.getInstance().getCondoId())) {
            searchOption.put("condoId", AppConfig.getInstance().getCondoId());
        }
        // If limit were 20 and 20 rows were loaded, the next page would be requested with offset
        // 20 and limit 20.
        searchOption.put("offset", String.valueOf(offset));
        searchOption.put("limit", String.valueOf(limit));
        bookingFacilityController.handleMessage(IBookingFacilityController.GET_LIST_BOOKING_FACILITY, searchOption);
        // The loading bar shown here is hidden by bookingFacilityHandler on any reply, whether or
        // not it succeeded.
        showHideLoadingBar(true);
    }

    /**
     * Add new data into booking facility adapter
     *
     * @param objData list facility
     */
    private void processAfterGetBookingSuccess(Object objData) {
        // A null result leaves both the rows and offset unchanged.
        if (objData != null) {
            setDataListView((List<BookingFacilityModel>) objData);
        }
    }

    /**
     * Add new data into bookingFacility adapter.
     *
     * @param listBookingFacility
     */
    private void setDataListView(List<BookingFacilityModel> listBookingFacility) {
        if (bookingAdapter == null) {
            bookingAdapter = new BookingFacilityAdapter(this, listBookingFacility);
        } else {
            // An offset of 0 means a first load or a refresh, so the rows are replaced; otherwise
            // the page is appended.
            if (offset == 0) {
                bookingAdapter.setListData(listBookingFacility);
            } else {
                bookingAdapter.addListData(listBookingFacility);
            }
        }
        bookingFacilityModelList = bookingAdapter.getListData();
        // Offset follows the adapter's real row count: 20 rows followed by a 15-row page gives 35,
        // so the next page starts after the last row shown.
        offset = bookingFacilityModelList.size();
    }

    /**
     * Init bookingFacilityController
     */
    private void initController() {
        bookingFacilityController = new BookingFacilityController(this);
        // bookingFacilityHandler is a field initializer, so it already exists by the time onCreate
        // reaches this call. Controller replies arrive on this Handler.
        bookingFacilityController.addHandler(new Handler(bookingFacilityHandler));
    }

    /**
     * Init View
     */
    private void initView() {
        holder = new ViewHolder();
        final ImageView imgAvatar = findViewById(R.id.bookAFacility_iv_avatar);
        CommonUtils.loadUserAvatar(imgAvatar);
        // Add the code for listview Booking Facility
        holder.recyclerView = findViewById(R.id.recyclerView);
        holder.recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        holder.swipeRefreshLayout = findViewById(com.pontiacland.R.id.swipe_refresh_layout);
        holder.loadingBar = findViewById(com.pontiacland.R.id.loadingBar);
        CommonUtils.createScreenLoadingTopBar(this, holder.loadingBar);
    }

    /**
     * Init listener
     */
    private void initListener() {
        findViewById(R.id.bookAFacility_fl_back).setOnClickListener(this);
        //Set Listener to SwipeRefreshLayout
        holder.swipeRefreshLayout.setOnRefreshListener(() -> {
            holder.swipeRefreshLayout.setRefreshing(true);
            // Resetting the scroll listener and offset together makes the next reply replace the
            // list and lets endless scrolling start again from the first page.
            scrollListener.reset();
            offset = 0;
            getListBookingFacility();
        });
        scrollListener = new EndlessScrollListener((LinearLayoutManager) holder.recyclerView.getLayoutManager()) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                // page and totalItemsCount are ignored; paging relies on offset alone.
                getListBookingFacility();
            }
        };
        // Adds the scroll listener to RecyclerView
        holder.recyclerView.addOnScrollListener(scrollListener);
    }

    /**
     * Init data
     */
    private void initData() {
        searchOption = new HashMap<>();
        bookingFacilityModelList = new ArrayList<>();
        bookingAdapter = new BookingFacilityAdapter(this, bookingFacilityModelList);
        // The adapter holds this same list object, so bookingFacilityModelList and the adapter's
        // data stay the same object until setListData swaps it.
        holder.recyclerView.setAdapter(bookingAdapter);
    }

    public void handleItemClick(View view) {
        // The position comes from the layout. NO_POSITION, for a view being removed or not yet
        // laid out, is skipped.
        int pos = holder.recyclerView.getChildLayoutPosition(view);
        if (pos != RecyclerView.NO_POSITION) {
            BookingFacilityModel model = bookingAdapter.getListData().get(pos);
            // Only facilities with at least one slot open the detail screen; clicking a facility
            // with null or empty slots does nothing.
            if (model.getSlots() != null && model.getSlots().size() > 0) {
                bookingFacilityController.startBookingFacilityDetail(model);
            }

        }
    }

    /**
     * Show/Hide Loading Bar
     *
     * @param isShowLoadingBar If true -> showing LoadingBar
     */
    private void showHideLoadingBar(boolean isShowLoadingBar) {
        if (holder.loadingBar != null) {
            if (isShowLoadingBar) {
                holder.loadingBar.setVisibility(View.VISIBLE);
            } else {
                holder.loadingBar.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Handles every controller reply. Only GET_LIST_BOOKING_FACILITY_SUCCESS carries rows, but the
     * loading bar and refresh spinner are reset for any message, so neither stays visible after a
     * failure. Returning false lets the Handler's own handleMessage run as well.
     */
    private final Handler.Callback bookingFacilityHandler = msg -> {
        if (msg.what == IBookingFacilityController.GET_LIST_BOOKING_FACILITY_SUCCESS) {
            processAfterGetBookingSuccess(msg.obj);
        }
        showHideLoadingBar(false);
        if (holder.swipeRefreshLayout != null){
            holder.swipeRefreshLayout.setRefreshing(false);
        }
        return false;
    };
}
