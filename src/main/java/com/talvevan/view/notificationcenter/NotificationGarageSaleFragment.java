/*
 * Shows the "garage sale" group of notifications as a paged list under date headers, which a user
 * can refresh, mark all read, or open item by item. getListNotification sends an offset-based
 * request to NotificationController. mNotificationControllerHandlerCallback takes the reply and
 * passes it to setDataRecyclerView, which inserts header rows, stores them in the adapter and
 * moves offset forward. Swipe refresh, the local broadcast and read-all success reset offset to 0
 * and ask again, while the endless scroll listener asks for the next page. Row clicks mark a
 * notification read and may open the sale's detail screen.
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

public class NotificationGarageSaleFragment extends BaseFragment implements Handler.Callback {

    private static String TAG = NotificationFindABuddyFragment.class.getSimpleName();

    private NotificationCenterActivity notificationCenterActivity;

    private Context mContext;

    // recyclerview
    private LinearLayoutManager linearLayoutManager;

    private ViewHolder holder;

    private static class ViewHolder {
        CustomTextView tvAll;
        LinearLayout llReadAll;
        SwipeRefreshLayout swipeRefreshLayout;
        RecyclerView recyclerView;
        RelativeLayout loadingBar;
    }

    /**
     * Offset for the next page request. At 0, the next reply replaces the adapter's contents;
     * otherwise it is appended.
     */
    private int offset = 0;
    private Map<String, String> params;

    private EndlessScrollListener scrollListener;

    NotificationController mNotificationController;
    /**
     * Refreshed from the adapter after every page, so the header scan reflects what is displayed.
     */
    private List<NotificationModel> mListData;
    private NotificationCenterAdapter notificationCenterAdapter;

    /**
     * After the switch, every message except 8 (which starts a reload) hides the loading bar,
     * refreshes the read-all icon and stops the refresh spinner.
     */
    private final Handler.Callback mNotificationControllerHandlerCallback = msg -> {
        // Dispatches replies from the NotificationController's handler.
        switch (msg.what) {
            case INotificationController.GET_LIST_NOTIFICATION_SUCCESS:
                processAfterGetListNotificationSuccess(msg.obj);
                break;

            case INotificationController.GET_LIST_NOTIFICATION_FAIL:
                break;

            // After a read-all succeeds, the adapter is emptied and the list is reloaded from
            // offset 0. The early return leaves the loading bar showing for that reload.
            case INotificationController.UPDATE_NOTIFICATION_READ_ALL_SUCCESS:
                notificationCenterAdapter.clearList();
                showOrHideIconReadAllNotification();
                offset = 0;
                getListNotification();
                return false;
        }

        // Success and failure replies both end here. A failure leaves the list and offset
        // untouched.
        showHideLoadingBar(false);
        showOrHideIconReadAllNotification();
        if (holder.swipeRefreshLayout != null) {
            holder.swipeRefreshLayout.setRefreshing(false);
        }

        return false;
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_garage_sale_notification, container, false);

        holder = new ViewHolder();

        mContext = getActivity();

        notificationCenterActivity = (NotificationCenterActivity) mContext;

        // Listens for the garage-sale local broadcast until onDestroy unregisters the receiver.
        LocalBroadcastManager.getInstance(mContext).registerReceiver(mMessageReceiver, new IntentFilter("BroadcastingMessageGarageSale"));

        initController();

        initView(rootView);

        initListener();

        // The adapter must exist before the read-all check below. That check runs on an empty
        // list, so the row starts hidden.
        initData();

        showOrHideIconReadAllNotification();
        offset = 0;

        getListNotification();

        return rootView;
    }

    private void getListNotification() {
        // The controller answers asynchronously through the callback above, which hides the
        // loading bar shown here.
        mNotificationController.handleMessage(INotificationController.GET_LIST_NOTIFICATION, setDataForParams());
        showHideLoadingBar(true);
    }

    private Map<String, String> setDataForParams() {
        // Rebuilt on each request, so the offset sent is always the current one.
        params = new HashMap<>();
        params.put("newGroupType", "garage sale");
        params.put("isDayGroup", "0");
        params.put("offset", String.valueOf(offset));
        params.put("limit", String.valueOf(Constants.List.LIMIT));

        return params;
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
        // The list, read-all and item-update replies all come through this callback.
        mNotificationController.addHandler(new Handler(mNotificationControllerHandlerCallback));

        // The MainController is not kept in a field; its messages go to handleMessage below.
        new MainController(mContext).addHandler(new Handler(this));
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
        holder.swipeRefreshLayout.setOnRefreshListener(() -> {
            holder.swipeRefreshLayout.setRefreshing(false);

            // The scroll listener is reset along with offset, so endless loading restarts with the
            // refreshed list.
            scrollListener.reset();

            DebugLog.v(TAG, "swipeRefreshLayout");

            offset = 0;

            getListNotification();
        });

        scrollListener = new EndlessScrollListener((LinearLayoutManager) holder.recyclerView.getLayoutManager()) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                Log.v(TAG, "onLoadMore ");
                // Ignores scroll-triggered loads while offset is still 0, which avoids asking for
                // the first page a second time.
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

        holder.llReadAll.setOnClickListener(view -> {
            DialogUtils.showCustomAlertYesNoWithListener(mContext, "", getString(R.string.notifications_center_messenger_content),
                    new CustomDialogFragment.ConfirmOrCancelDialogListener() {
                        @Override
                        public void onOkButtonPressed() {
                            // Sends the group name with the read-all request. Success is handled
                            // in the callback.
                            mNotificationController.handleMessage(INotificationController.UPDATE_NOTIFICATION_READ_ALL, new NotificationReadAllPostModel("garage sale"));
                            showHideLoadingBar(true);
                        }

                        @Override
                        public int describeContents() {
                            return 0;
                        }

                        @Override
                        public void onCancelButtonPressed() {

                        }

                        @Override
                        public void writeToParcel(Parcel parcel, int flags) {

                        }
                    });
        });
    }

    private void initData() {
        params = new HashMap<>();

        mListData = new ArrayList<>();

        // Passing this fragment lets row clicks reach handleItemClick.
        notificationCenterAdapter = new NotificationCenterAdapter((Activity) mContext, this, mListData);

        holder.recyclerView.setAdapter(notificationCenterAdapter);

        holder.recyclerView.addItemDecoration(new StickHeaderItemDecoration(notificationCenterAdapter));
    }

    private void setDataRecyclerView(List<NotificationModel> data) {
        // Header rows are merged in before storing, so the adapter list mixes header and item
        // rows.
        List<NotificationModel> oldData = getHeaderListNotification(data);

        if (offset == 0) {
            notificationCenterAdapter.setListData(oldData);
        } else {
            notificationCenterAdapter.addListData(oldData);
        }

        mListData = notificationCenterAdapter.getListData();

        // The next request's offset comes from the activity's count over the full adapter list.
        offset = notificationCenterActivity.getRealSizeOfList(mListData);
    }

    private List<NotificationModel> getHeaderListNotification(List<NotificationModel> data) {
        List<NotificationModel> list = new ArrayList<>();

        // get header of last element in current list
        String headerGroup = "";
        int sizeOfCurrentList = mListData.size();
        // On a later page, finds the last header already in the list, so a page that continues
        // that date group gets no repeated header.
        if (offset != 0 && sizeOfCurrentList > 0) {
            for (int currentIndex = 0; currentIndex < sizeOfCurrentList; currentIndex++) {
                if (mListData.get(currentIndex).isSection()) {
                    headerGroup = mListData.get(currentIndex).getNameSection();
                }
            }
        }

        for (int i = 0, sizeOfList = data.size(); i < sizeOfList; i++) {
            NotificationModel post = data.get(i);

            String header = post.getCreatedDateHeader();
            // A new header row goes in whenever an item's date header differs from the previous
            // one. For example, with "Monday" last shown and a page of Monday, Sunday, Sunday, the
            // result is item, header Sunday, item, item.
            if (!TextUtils.equals(headerGroup, header)) {
                NotificationModel headerItem = new NotificationModel(true, header);
                list.add(headerItem);
                headerGroup = header;
            }
            list.add(post);
        }

        return list;
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Returns false, leaving MainController messages to the Handler's own handling.
        return false;
    }

    private void processAfterGetListNotificationSuccess(Object obj) {
        // A null reply is ignored. Otherwise the payload is assumed to be a List of
        // NotificationModel.
        if (obj != null) {
            setDataRecyclerView((List<NotificationModel>) obj);
        }
    }

    //check type notification to perform
    public void handleItemClick(View view) {
        // The clicked view's layout position indexes the adapter list, which includes header rows.
        int position = holder.recyclerView.getChildLayoutPosition(view);
        if (position != RecyclerView.NO_POSITION) {
            NotificationModel notification = notificationCenterAdapter.getListData().get(position);
            // Rows without an id are not sent for update and open nothing.
            if(notification != null && !TextUtils.isEmpty(notification.getId())){
                int type = notification.getType();
                mNotificationController.handleMessage(INotificationController.UPDATE_NOTIFICATION_ITEM, notification.getId());
                showHideLoadingBar(true);
                // The row is shown as read immediately, before the server confirms the update.
                notification.setIsRead(true);
                notificationCenterAdapter.notifyItemChanged(position, notification);
                if (type == Constants.NotificationCode.GARAGE_SALE_NEW_POST_CODE
                        || type == Constants.NotificationCode.GARAGE_SALE_LIKE_CODE) {
                    // Only new-post and like notifications open the sale detail, using the
                    // notification's item id.
                    mNotificationController.startGarageSaleDetail(notification.getItemId());
                }
            }
        }
    }

    public void showOrHideIconReadAllNotification() {
        // Any row in the adapter, header rows included, makes the read-all row visible.
        if (notificationCenterAdapter != null && notificationCenterAdapter.getListData().size() > 0) {
            holder.llReadAll.setVisibility(View.VISIBLE);
        } else {
            holder.llReadAll.setVisibility(View.GONE);
        }
    }

    final void showHideLoadingBar(boolean showOrHide) {
        // Has no effect unless the host context is NotificationCenterActivity.
        if (mContext instanceof NotificationCenterActivity) {
            ((NotificationCenterActivity) mContext).showHideLoadingBar(showOrHide);
        }
    }

    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Restarts from the first page, resetting both the scroll listener and offset.
            if (intent.getAction().equals("BroadcastingMessageGarageSale")) {
                scrollListener.reset();
                offset = 0;
                getListNotification();
            }
        }
    };

}
