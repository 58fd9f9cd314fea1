/*
 * Shows the paged list of "my condo" notifications, grouped under date headers, inside
 * NotificationCenterActivity. onCreateView wires the controllers, views, listeners and adapter,
 * then asks for the first page. Each request goes through NotificationController.handleMessage
 * with a parameter map. The reply comes back on mNotificationControllerHandlerCallback, which
 * merges the page into the adapter and recomputes offset from the activity's count of the merged
 * list. The shared offset decides whether a reply replaces the list (0) or is appended:
 * pull-to-refresh, the local broadcast and read-all all reset it to 0. Tapping a row marks it read
 * and opens a screen chosen by the notification's type.
 */
package com.talvevan.view.notificationcenter;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcel;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.talvevan.R;
import com.talvevan.constant.Constants;
import com.talvevan.controller.impls.BookingFacilityController;
import com.talvevan.controller.impls.MainController;
import com.talvevan.controller.impls.NotificationController;
import com.talvevan.controller.inf.INotificationController;
import com.talvevan.controller.impls.PaymentCenterController;
import com.talvevan.entities.models.NotificationModel;
import com.talvevan.entities.models.NotificationReadAllPostModel;
import com.talvevan.utilitiy.DialogUtils;
import com.talvevan.utilitiy.EndlessScrollListener;
import com.talvevan.utilitiy.StickHeaderItemDecoration;
import com.talvevan.utilitiy.logging.DebugLog;
import com.talvevan.view.customview.CustomTextView;
import com.talvevan.view.fragment.CustomDialogFragment;
import com.fenrotor.activities.BaseFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NotificationMyCondoFragment extends BaseFragment implements Handler.Callback {

    private static String TAG = NotificationFindABuddyFragment.class.getSimpleName();

    private Context mContext;
    private MainController mMainController;
    /**
     * Page size sent as the "limit" parameter of every list request.
     */
    private final int limit = Constants.List.LIMIT;


    NotificationController mNotificationController;
    private NotificationCenterActivity notificationCenterActivity;

    private NotificationCenterAdapter notificationCenterAdapter;

    private ViewHolder holder;
    private List<NotificationModel> mListData;
    private View rootView;
    private EndlessScrollListener scrollListener;
    private Map<String, String> params;
    private LinearLayoutManager linearLayoutManager;
    private BookingFacilityController mBookingFacilityController;
    /**
     * Start position for the next request: 0 means the next reply replaces the list; otherwise it
     * is the activity's count of the rows already merged.
     */
    private int offset = 0;

    public NotificationMyCondoFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_my_condo, container, false);

        holder = new ViewHolder();
        mContext = getActivity();

        notificationCenterActivity = (NotificationCenterActivity) mContext;
        // The receiver triggers a full reload when the "BroadcastingMessageMyCondo" action
        // arrives; onDestroy unregisters it from the same manager through mContext.
        LocalBroadcastManager.getInstance(mContext).registerReceiver(
                mMessageReceiver, new IntentFilter("BroadcastingMessageMyCondo")
        );
        // Order matters: initView fills holder before initListener and initData use its views, and
        // scrollListener must exist before the receiver or refresh can reset it; the read-all
        // check at the next step hides the icon because the new adapter is still empty.
        initController();
        initView(rootView);
        initListener();
        initData();

        showOrHideIconReadAllNotification();
        offset = 0;
        getListNotification();
        return rootView;

    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mMessageReceiver);
    }

    private void initController() {
        mNotificationController = new NotificationController(mContext);
        // List and read-all replies go to the dedicated callback below; the main and booking
        // controllers report to this fragment's handleMessage instead.
        mNotificationController.addHandler(new Handler(mNotificationControllerHandlerCallback));

        mMainController = new MainController(mContext);
        mMainController.addHandler(new Handler(this));

        mBookingFacilityController = new BookingFacilityController(mContext);
        mBookingFacilityController.addHandler(new Handler(this));
    }

    private void initView(View rootView) {

        holder.recyclerView = (RecyclerView) rootView.findViewById(R.id.rvListNotification);
        holder.tvAll = (CustomTextView) rootView.findViewById(R.id.tvAll);
        holder.tvAll.setTypeface(Typeface.createFromAsset(mContext.getAssets(), "fonts/Montserrat-Medium.ttf"));
        holder.llReadAll = (LinearLayout) rootView.findViewById(R.id.llReadAll);

        linearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);

        holder.recyclerView.setLayoutManager(linearLayoutManager);
        holder.swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_refresh_layout_social);

    }

    private void initListener() {

        // Resetting the scroll listener restarts its paging state, and offset 0 makes the reply
        // replace the list rather than append to it.
        holder.swipeRefreshLayout.setOnRefreshListener(() -> {
            holder.swipeRefreshLayout.setRefreshing(true);
            scrollListener.reset();
            DebugLog.v(TAG, "swipeRefreshLayout");
            offset = 0;
            getListNotification();
        });

        scrollListener = new EndlessScrollListener((LinearLayoutManager) holder.recyclerView.getLayoutManager()) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                Log.v(TAG, "onLoadMore ");
                // While offset is 0, no loaded row has been counted since the last reset, so
                // load-more is ignored and only the pending first-page request runs.
                if (offset != 0) {
                    getListNotification();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

            }
        };
        holder.recyclerView.addOnScrollListener(scrollListener);

        holder.llReadAll.setOnClickListener(v -> {
            // On confirmation the read-all request is sent; its success reply clears the list and
            // reloads from offset 0 in the callback.
            DialogUtils.showCustomAlertYesNoWithListener(mContext, "", getString(R.string.notifications_center_messenger_content), new CustomDialogFragment.ConfirmOrCancelDialogListener() {
                @Override
                public void onOkButtonPressed() {
                    mNotificationController.handleMessage(INotificationController.UPDATE_NOTIFICATION_READ_ALL, new NotificationReadAllPostModel("my condo"));
                    showHideLoadingBar(true);
                }

                @Override
                public void onCancelButtonPressed() {

                }


                // The dialog listener type requires Parcelable methods; nothing is written to the
                // parcel here.
                @Override
                public int describeContents() {
                    return 0;
                }

                @Override
                public void writeToParcel(Parcel dest, int flags) {

                }
            });
        });

    }

    private void initData() {
        params = new HashMap<>();
        mListData = new ArrayList<>();
        // The adapter is given mListData; after each merge the field is reassigned from
        // adapter.getListData(), so the adapter's list is the one read from then on.
        notificationCenterAdapter = new NotificationCenterAdapter((Activity) mContext, this, mListData);
        holder.recyclerView.setAdapter(notificationCenterAdapter);
        // The decoration takes its headers from the adapter, so it works on the same header rows
        // that getHeaderListNotification inserts.
        StickHeaderItemDecoration decorator = new StickHeaderItemDecoration(notificationCenterAdapter);
        holder.recyclerView.addItemDecoration(decorator);

    }

    private void getListNotification() {
        // A fresh parameter map is built from the current offset on every call; the loading bar
        // stays visible until the callback hides it.
        mNotificationController.handleMessage(INotificationController.GET_LIST_NOTIFICATION, setDataForParams());
        showHideLoadingBar(true);
    }

    private Map<String, String> setDataForParams() {
        // The map is rebuilt on each call, so no value from an earlier request is carried over.
        params = new HashMap<>();
        params.put("newGroupType", "my condo");
        params.put("isDayGroup", "0");
        params.put("offset", String.valueOf(offset));
        params.put("limit", String.valueOf(limit));
        return params;
    }

    private void processAfterGetListNotificationSuccess(Object object) {
        List<NotificationModel> notificationList;
        if (object != null) {
            // The controller delivers the page as a List<NotificationModel>; a null payload leaves
            // the list unchanged, though the callback still hides the loading bar.
            notificationList = (List<NotificationModel>) object;
            setDataRecyclerView(notificationList);
        }
    }

    private void setDataRecyclerView(List<NotificationModel> listNotification) {
        // Headers are built before the merge, while mListData still holds the earlier rows,
        // because the header logic reads the last section of the current list.
        List<NotificationModel> notificationList = getHeaderListNotification(listNotification);
        if (offset == 0) {
            notificationCenterAdapter.setListData(notificationList);
        } else {
            notificationCenterAdapter.addListData(notificationList);
        }

        mListData = notificationCenterAdapter.getListData();
        // The next offset is the activity's count of the merged list, which includes the inserted
        // header rows.
        offset = notificationCenterActivity.getRealSizeOfList(mListData);
    }

    //create header list
    private List<NotificationModel> getHeaderListNotification(List<NotificationModel> listNotification) {
        // Example: the current list is [header A, a1, a2] and the new page is dated A, A, B; the
        // scan finds A as the last section, so the result is [a3, a4, header B, b1]. On a first
        // page (offset 0) the earlier rows are not read.
        int sizeOfListData = mListData.size();
        List<NotificationModel> list = new ArrayList<>();
        String previousSection = "";
        if (offset != 0 && sizeOfListData > 0) {
            // The full scan keeps the name of the last header row, which is the section the
            // appended items continue.
            for (int i = 0; i < sizeOfListData; i++) {
                if (mListData.get(i).isSection()) {
                    previousSection = mListData.get(i).getNameSection();
                }
            }
        }
        for (int j = 0; j < listNotification.size(); j++) {
            NotificationModel notificationModel = listNotification.get(j);
            String newSection = notificationModel.getCreatedDateHeader();
            if (!TextUtils.equals(previousSection, newSection)) {
                list.add(new NotificationModel(true, newSection));
                previousSection = newSection;
            }
            // Each item records its section name as well, whether or not a header was inserted
            // before it.
            notificationModel.setNameSection(newSection);
            list.add(notificationModel);
        }
        return list;
    }


    public void handleItemClick(View view) {
        // The layout position indexes the adapter list, which includes header rows.
        int positon = holder.recyclerView.getChildLayoutPosition(view);
        String itemId;

        if (notificationCenterAdapter.getListData().size() > 0 && positon > -1) {
            NotificationModel notificationModel = notificationCenterAdapter.getListData().get(positon);
            // Rows with an empty id, and positions the RecyclerView cannot resolve (-1), are
            // ignored.
            if (notificationModel != null && !TextUtils.isEmpty(notificationModel.getId())) {
                int type = notificationModel.getType();
                // The item is marked read on the server and locally at the same time; the payload
                // in notifyItemChanged lets the adapter refresh just that row.
                mNotificationController.handleMessage(INotificationController.UPDATE_NOTIFICATION_ITEM, notificationModel.getId());
                showHideLoadingBar(true);
                notificationModel.setIsRead(true);
                notificationCenterAdapter.notifyItemChanged(positon, notificationModel);
                itemId = notificationModel.getItemId();
                // Types not listed here are only marked read, with no screen opened.
                switch (type) {
                    case Constants.NotificationCode.LATEST_TRANSACTION_CODE:
                        mMainController.startProperty();
                        break;
                    case Constants.NotificationCode.WHAT_ON_NEW_POST_CODE:
                        mNotificationController.startWhatOnDetail(itemId);
                        break;
                    case Constants.NotificationCode.ANNOUNCEMENT_NEW_POST_CODE:
                        mNotificationController.startAnnouncementDetail(itemId);
                        break;
                    case Constants.NotificationCode.BOOKING_PAYMENT_REMINDER_CODE:
                    case Constants.NotificationCode.EVENT_REMINDER_24_HOURS_BEFORE_BOOKING_EVENT_CODE:
                    case Constants.NotificationCode.EVENT_REMINDER_1_HOUR_BEFORE_BOOKING_EVENT_CODE:
                    case Constants.NotificationCode.BOOKING_PAYMENT_DEPOSIT_HOLD_RELEASED:
                    case Constants.NotificationCode.BOOKING_PAYMENT_DEPOSIT_FORFEITED:
                    case Constants.NotificationCode.BOOKING_PAYMENT_FEE_REFUNDED:
                    case Constants.NotificationCode.BOOKING_PAYMENT_REFUNDED_BOOKING_DEPOSIT:
                        // Every booking-related reminder and deposit or refund type opens the same
                        // booking detail screen.
                        mBookingFacilityController.startBookingDetail(itemId, true, true);
                        break;
                    case Constants.NotificationCode.PROPERTY_NEWS_DETAIL:
                        mNotificationController.startNewsDetails(itemId);
                        break;
                    case Constants.NotificationCode.PAYMENT_REMINDER_CODE:
                        // A new payment controller is created for each tap rather than kept in a
                        // field.
                        new PaymentCenterController(getActivity()).startPaymentCondoPaymentDetailsScreen(itemId, true);
                        break;
                    case Constants.NotificationCode.ONLINE_FORM_RELEASED_DEPOSIT:
                    case Constants.NotificationCode.ONLINE_FORM_FORFEITED_DEPOSIT:
                    case Constants.NotificationCode.ONLINE_FORM_REFUNDED_FEE:
                    case Constants.NotificationCode.ONLINE_FORM_REFUNDED_DEPOSIT:
                    case Constants.NotificationCode.ONLINE_FORM_APPROVED_APPLICATION:
                    case Constants.NotificationCode.ONLINE_FORM_REJECTED_APPLICATION:
                        // Online-form types pass the numeric type as a string together with the
                        // item's click action.
                        mNotificationController.startOnlineFormReceiptDetails(itemId, String.valueOf(type), notificationModel.getClickAction());
                        break;
                    case Constants.NotificationCode.VMS_NEW_VISITOR_NOTIFY:
                        mNotificationController.startVMSVisitor(itemId);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    public void showOrHideIconReadAllNotification() {
        // The list counts header rows, so the icon shows whenever any row is present; the null
        // check covers calls made before initData creates the adapter.
        if (notificationCenterAdapter != null && notificationCenterAdapter.getListData().size() > 0) {
            holder.llReadAll.setVisibility(View.VISIBLE);
        } else {
            holder.llReadAll.setVisibility(View.GONE);
        }
    }

    public void setTextColorTitleNotification(CustomTextView tvTitle, String title) {
        // Titles are matched case-insensitively against fixed status texts; any other title,
        // including null, gets the default title color.
        if ("fee refunded".equalsIgnoreCase(title) || "deposit refunded".equalsIgnoreCase(title)) {
            tvTitle.setTextColor(ContextCompat.getColor(mContext, R.color.booking_deposit_status_refunded));
        } else if ("deposit hold released".equalsIgnoreCase(title)) {
            tvTitle.setTextColor(ContextCompat.getColor(mContext, R.color.booking_deposit_status_released));
        } else if ("deposit forfeited".equalsIgnoreCase(title)) {
            tvTitle.setTextColor(ContextCompat.getColor(mContext, R.color.booking_deposit_status_forfeited));
        } else if ("APPLICATION NOT APPROVED".equalsIgnoreCase(title)) {
            tvTitle.setTextColor(ContextCompat.getColor(mContext, R.color.notification_center_action_text_color));
        } else {
            tvTitle.setTextColor(ContextCompat.getColor(mContext, R.color.notification_title_color));
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    /**
     * what 2 delivers a loaded page. what 8 follows read-all: it clears the list and reloads from
     * offset 0. Every other message, handled or not, hides the loading bar, updates the read-all
     * icon and stops the refresh spinner.
     */
    private final Handler.Callback mNotificationControllerHandlerCallback = msg -> {
        switch (msg.what) {
            case INotificationController.GET_LIST_NOTIFICATION_SUCCESS:
                processAfterGetListNotificationSuccess(msg.obj);
                break;
            case INotificationController.UPDATE_NOTIFICATION_READ_ALL_SUCCESS:
                // The list is cleared before the reload so the read-all icon hides while the new
                // page is fetched.
                notificationCenterAdapter.clearList();
                showOrHideIconReadAllNotification();
                offset = 0;
                getListNotification();
                // Returning early keeps the loading bar visible for the reload that
                // getListNotification has just started.
                return false;
            default:
                break;
        }
        showHideLoadingBar(false);
        showOrHideIconReadAllNotification();
        // The spinner is stopped after any controller reply, whether or not the refresh itself
        // triggered the request.
        if (holder.swipeRefreshLayout != null) {
            holder.swipeRefreshLayout.setRefreshing(false);
        }
        return false;
    };

    final void showHideLoadingBar(boolean show) {
        // When the host is not NotificationCenterActivity, the call does nothing.
        if (mContext instanceof NotificationCenterActivity) {
            ((NotificationCenterActivity) mContext).showHideLoadingBar(show);
        }
    }

    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("BroadcastingMessageMyCondo")) {
                // Reloads the list from the first page.
                scrollListener.reset();
                offset = 0;
                getListNotification();
            }
        }
    };

    /**
     * Holds the views found in initView so the other methods can reach them without looking them
     * up again.
     */
    private static class ViewHolder {
        RecyclerView recyclerView;
        LinearLayout llReadAll;
        CustomTextView tvAll;
        RelativeLayout loadingBar;
        SwipeRefreshLayout swipeRefreshLayout;
    }
}
