/*
 * Shows the chatterbox notification tab: it asks NotificationController for pages, receives
 * replies on a Handler callback, inserts date section rows and gives the result to
 * NotificationCenterAdapter. offset holds paging state between calls; it is set to 0 by the first
 * load, swipe refresh, the local broadcast and read-all success, and after each merged page it is
 * set from the activity's count of the adapter list. A page merged at offset 0 replaces the
 * adapter list, and any later page is appended. Item clicks return from the adapter's holders to
 * handleItemClick, which marks the row read and may open the post.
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
import com.talvevan.constant.AppConfig;
import com.talvevan.constant.Constants;
import com.talvevan.controller.impls.MainController;
import com.talvevan.controller.impls.NotificationController;
import com.talvevan.controller.inf.INotificationController;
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

public class NotificationChatterBoxFragment extends BaseFragment implements Handler.Callback {
    private static String TAG = NotificationFindABuddyFragment.class.getSimpleName();

    private Context mContext;
    private ViewHolder holder;
    private Map<String, String> params;
    /**
     * Reassigned to the adapter's list after every merge, so getHeaderListNotification can find
     * the last section already shown.
     */
    private List<NotificationModel> mListData;
    private LinearLayoutManager linearLayoutManager;
    NotificationController mNotificationController;
    private NotificationCenterAdapter notificationCenterAdapter;

    /**
     * Sent as the request offset; 0 also means the next page replaces the list rather than being
     * appended.
     */
    private int offset = 0;
    private EndlessScrollListener scrollListener;
    private NotificationCenterActivity notificationCenterActivity;

    /**
     * Message 2 delivers a page. Message 8 reports that read-all finished and reloads from offset
     * 0. Whatever else arrives, the loading bar, read-all icon and refresh spinner are reset
     * afterwards.
     */
    private final Handler.Callback mNotificationControllerHandlerCallback = msg -> {
        switch (msg.what) {
            case INotificationController.GET_LIST_NOTIFICATION_SUCCESS:
                processAfterGetListNotificationSuccess(msg.obj);
                break;
            case INotificationController.UPDATE_NOTIFICATION_READ_ALL_SUCCESS:
                // all notifications marked as read, reload list
                offset = 0;
                getListNotification();
                // Returning early keeps the loading bar that getListNotification just showed; it
                // is hidden when the reloaded page arrives through the default path below.
                return false;
            default:
                break;
        }
        showHideLoadingBar(false);
        showOrHideIconReadAllNotification();
        if(holder.swipeRefreshLayout != null) {
            holder.swipeRefreshLayout.setRefreshing(false);
        }
        return false;
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_chatter_box_notification, container, false);
        holder = new ViewHolder();
        mContext = getActivity();
        notificationCenterActivity = (NotificationCenterActivity) mContext;
        // Registered here and unregistered in onDestroy; a broadcast with this action clears the
        // list and reloads it from the start.
        LocalBroadcastManager.getInstance(mContext).registerReceiver(mMessageReceiver,
                new IntentFilter("BroadcastingMessageChatterbox"));

        // Order matters: the controller must exist before the first request, the views before the
        // listeners that use them, and the adapter before showOrHideIconReadAllNotification checks
        // its list.
        initController();
        initView(view);
        initListener();
        initData();
        showOrHideIconReadAllNotification();
        offset = 0;
        getListNotification();
        return view;
    }

    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("BroadcastingMessageChatterbox")) {
                // Clearing first empties the list right away; because offset is 0, the page that
                // follows replaces the list instead of being appended.
                notificationCenterAdapter.clearList();
                showOrHideIconReadAllNotification();
                offset = 0;
                getListNotification();
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Balances the registration made in onCreateView.
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mMessageReceiver);
    }

    private static class ViewHolder {
        RecyclerView recyclerView;
        LinearLayout llReadAll;
        CustomTextView tvAll;
        RelativeLayout loadingBar;
        SwipeRefreshLayout swipeRefreshLayout;
    }

    /**
     * initController
     */
    private void initController() {
        mNotificationController = new NotificationController(mContext);
        mNotificationController.addHandler(new Handler(mNotificationControllerHandlerCallback));
        MainController mainController = new MainController(mContext);
        // Messages from MainController reach handleMessage, which returns false for every message.
        mainController.addHandler(new Handler((Handler.Callback) this));
    }

    /**
     * initView
     *
     * @param view : view
     */
    private void initView(View view) {
        holder.recyclerView = view.findViewById(R.id.rvListNotification);
        holder.tvAll = view.findViewById(R.id.tvAll);
        Typeface typeface = Typeface.createFromAsset(mContext.getAssets(), "fonts/Montserrat-Medium.ttf");
        holder.tvAll.setTypeface(typeface);
        holder.llReadAll = view.findViewById(R.id.llReadAll);

        linearLayoutManager = new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false);
        holder.recyclerView.setLayoutManager(linearLayoutManager);
        holder.swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout_social);
    }


    /**
     * initListener
     */
    private void initListener() {
        // set listener for swipe refresh layout
        holder.swipeRefreshLayout.setOnRefreshListener(() -> {
            // Refresh items
            holder.swipeRefreshLayout.setRefreshing(false);
            // Clears the scroll listener's state before the list is reloaded from offset 0.
            scrollListener.reset();
            DebugLog.v(TAG, "swipeRefreshLayout");
            offset = 0;
            getListNotification();
        });

        scrollListener = new EndlessScrollListener(((LinearLayoutManager) holder.recyclerView.getLayoutManager())) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                Log.v(TAG, "onLoadMore ");
                // Skipped while offset is 0, which holds before any page has been merged and after
                // a reset, so the request already sent by the first load or refresh is not
                // repeated.
                if (offset != 0) {
                    getListNotification();
                }
            }

            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                super.onScrolled(view, dx, dy);
            }
        };
        holder.recyclerView.addOnScrollListener(scrollListener);

        holder.llReadAll.setOnClickListener(view ->
                DialogUtils.showCustomAlertYesNoWithListener(mContext, "", getString(R.string.notifications_center_messenger_content), new CustomDialogFragment.ConfirmOrCancelDialogListener() {
                    @Override
                    public void onOkButtonPressed() {
                        // Read-all is sent only after the user confirms, for the chatterbox group;
                        // on success the callback reloads from offset 0.
                        mNotificationController.handleMessage(INotificationController.UPDATE_NOTIFICATION_READ_ALL,
                                new NotificationReadAllPostModel("chatterbox"));
                        showHideLoadingBar(true);
                    }

                    @Override
                    public void writeToParcel(Parcel dest, int flags) {

                    }

                    @Override
                    public int describeContents() {
                        return 0;
                    }

                    @Override
                    public void onCancelButtonPressed() {
                    }
                }));
    }

    /**
     * initData
     */
    private void initData() {
        params = new HashMap<>();
        mListData = new ArrayList<>();
        // The adapter starts with the same list object as mListData.
        notificationCenterAdapter = new NotificationCenterAdapter((Activity) mContext, this, mListData);
        holder.recyclerView.setAdapter(notificationCenterAdapter);
        // The decoration reads the sticky header callbacks from the adapter.
        holder.recyclerView.addItemDecoration(new StickHeaderItemDecoration(notificationCenterAdapter));
    }

    /**
     * getListNotification
     */
    private void getListNotification() {
        // The bar is shown after the request is sent and hidden by the callback once a reply
        // arrives.
        mNotificationController.handleMessage(INotificationController.GET_LIST_NOTIFICATION, setDataForParams());
        showHideLoadingBar(true);
    }

    /**
     * setDataForParams
     *
     * @return params
     */
    private Map<String, String> setDataForParams() {
        // A new map is built per request, so only the current offset and the fixed limit are sent.
        params = new HashMap<>();
        params.put("newGroupType", "chatterbox");
        params.put("isDayGroup", "0");
        params.put("offset", String.valueOf(offset));
        params.put("limit", String.valueOf(Constants.List.LIMIT));
        return params;
    }

    /**
     * processAfterGetListNotificationSuccess
     *
     * @param data : list data
     */
    private void processAfterGetListNotificationSuccess(Object data) {
        if (data != null) {
            // The controller's reply object is assumed to be a list of NotificationModel.
            List<NotificationModel> listData = (List<NotificationModel>) data;
            setDataRecyclerView(listData);
        }
    }

    /**
     * setDataRecyclerView
     *
     * @param listData : setListData
     */
    private void setDataRecyclerView(List<NotificationModel> listData) {
        // Section rows are added before merging so the adapter always receives rows ready to
        // display.
        listData = getHeaderListNotification(listData);
        if (offset == 0) {
            notificationCenterAdapter.setListData(listData);
        } else {
            notificationCenterAdapter.addListData(listData);
        }
        mListData = notificationCenterAdapter.getListData();
        // The next request continues from the activity's count of the merged list.
        offset = notificationCenterActivity.getRealSizeOfList(mListData);
    }

    /**
     * getHeaderListNotification
     *
     * @param listData  : list data
     * @return listData : list data
     */
    private List<NotificationModel> getHeaderListNotification(List<NotificationModel> listData) {
        String tmp = "";
        List<NotificationModel> results = new ArrayList<>();
        int size = mListData.size();

        // When appending, tmp starts as the name of the last section already shown, so a page that
        // continues the same date gets no second header.
        if (offset != 0 && size > 0) {
            for (int i = 0; i < size; i++) {
                if (mListData.get(i).isSection()) {
                    tmp = mListData.get(i).getNameSection();
                }
            }
        }

        int listDataSize = listData.size();

        // A section row is added whenever an item's date header differs from the previous one;
        // e.g. with tmp Today and items Today, Today, Yesterday, the result is item, item, section
        // Yesterday, item.
        for (int i = 0; i < listDataSize; i++) {
            NotificationModel mItem = listData.get(i);
            String timeStamp = mItem.getCreatedDateHeader();
            if (!TextUtils.equals(tmp, timeStamp)) {
                results.add(new NotificationModel(true, timeStamp));
                tmp = timeStamp;
            }
            results.add(mItem);
        }
        return results;
    }

    public void handleItemClick(View v) {
        // The position is read from the clicked row view; a row no longer laid out gives
        // NO_POSITION and is ignored.
        final int mPosition = holder.recyclerView.getChildLayoutPosition(v);
        if (mPosition != RecyclerView.NO_POSITION) {
            NotificationModel mNotificationModel = notificationCenterAdapter.getListData().get(mPosition);
            // Rows without an id, such as section rows, do nothing on click.
            if (mNotificationModel != null && !TextUtils.isEmpty(mNotificationModel.getId())) {
                int type = mNotificationModel.getType();
                //mark read item when click
                mNotificationController.handleMessage(INotificationController.UPDATE_NOTIFICATION_ITEM, mNotificationModel.getId());
                showHideLoadingBar(true);
                //set read item
                mNotificationModel.setIsRead(true);
                notificationCenterAdapter.notifyItemChanged(mPosition, mNotificationModel);

                // Only the listed chatterbox types open the post detail, using the item id; other
                // types are only marked read.
                if (type == Constants.NotificationCode.CHATTERBOX_USER_COMMENT_ON_YOUR_POST_CODE
                        || type == Constants.NotificationCode.CHATTERBOX_OTHER_USER_COMMENT_CODE
                        || type == Constants.NotificationCode.CHATTERBOX_LIKE_CODE
                        || type == Constants.NotificationCode.CHATTERBOX_LIKE_COMMENT_CODE
                        || type == Constants.NotificationCode.CHATTERBOX_NEW_POST_CODE
                        || type == Constants.NotificationCode.CHATTERBOX_REPLY_COMMENT) {
                    //start chatter box detail
                    mNotificationController.startChatterBoxDetail(mNotificationModel.getItemId());
                    // Sets an app-wide flag that the detail screen was opened from the
                    // notification center.
                    AppConfig.getInstance().setCenterNotificationToDetailChatterBox(true);
                }
            }
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    public void showOrHideIconReadAllNotification() {
        // Section rows count toward the size, so the button shows whenever the list holds any row.
        if (notificationCenterAdapter != null && notificationCenterAdapter.getListData().size() > 0) {
            holder.llReadAll.setVisibility(View.VISIBLE);
        } else {
            holder.llReadAll.setVisibility(View.GONE);
        }
    }

    final void showHideLoadingBar(boolean isShow) {
        // Hosts other than NotificationCenterActivity get no loading bar.
        if (mContext instanceof NotificationCenterActivity) {
            ((NotificationCenterActivity) mContext).showHideLoadingBar(isShow);
        }
    }
}
