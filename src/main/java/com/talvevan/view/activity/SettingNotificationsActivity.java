/*
 * Shows the signed-in user's avatar and seven push-notification switches, and keeps those switches
 * in step with the settings controller. Once the window attaches, it asks the controller for the
 * settings. A successful reply rebuilds the seven rows from the returned model and sets a new
 * adapter. Toggling a row through handleSwitchItem flips that row and its model flag, records the
 * row as pending and sends the whole model for update. A successful update clears the pending row
 * and fetches again. Any other reply flips the pending row back, so the list and model match the
 * state before the toggle.
 */
package com.talvevan.view.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.talvevan.R;
import com.talvevan.constant.AppConfig;
import com.talvevan.controller.impls.MainController;
import com.talvevan.controller.impls.SettingNotificationsController;
import com.talvevan.controller.inf.ISettingNotificationsController;
import com.talvevan.entities.models.MenuSettingNotificationModel;
import com.talvevan.entities.models.SettingNotificationsModel;
import com.talvevan.utilitiy.CommonUtils;
import com.talvevan.utilitiy.GlideCircleTransform;
import com.talvevan.utilitiy.ImageUtils;
import com.talvevan.utilitiy.logging.DebugLog;
import com.talvevan.view.adapter.MenuNotificationAdapter;
import com.talvevan.view.customview.SimpleDividerItemDecoration;
import com.logentries.logger.AndroidLogger;
import com.fenrotor.activities.BaseFragmentActivity;

import java.util.ArrayList;
import java.util.List;

public class SettingNotificationsActivity extends BaseFragmentActivity implements
        Handler.Callback, View.OnClickListener, AdapterView.OnItemClickListener {
    private static final String TAG = "NotificationsActivity";
    private AndroidLogger logger = null;
    private SettingNotificationsController mController;
    private SettingNotificationsModel model;
    private ViewHolder holder;
    private List<MenuSettingNotificationModel> menuModelList;
    /**
     * Row whose change is waiting for the controller's reply, or -1 when none. handleSwitchItem
     * sets it and the callback clears it, so a failed update is undone at most once.
     */
    private int pendingSwitchPosition = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_notifications);
        initController();
        initView();
        initListener();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Loading waits until the window is attached, so both the avatar load and the settings
        // fetch start from here rather than from onCreate.
        initData();
    }

    /**
     * MenuNotificationController processing callback.
     */
    private final Handler.Callback MenuNotificationControllerHandlerCallback = message -> {
        // Any what code other than the two success codes is handled as a failure by the default
        // branch.
        int what = message.what;
        switch (what) {
            case ISettingNotificationsController.GET_SETTING_NOTIFICATIONS_SUCCESS:
                showHideLoadingBar(false);
                processAfterGetSettingNotificationSuccess(message.obj);
                break;

            case ISettingNotificationsController.UPDATE_SETTING_NOTIFICATIONS_SUCCESS:
                showHideLoadingBar(false);
                DebugLog.v(TAG, "Update successful");
                // Cleared before the reload, so a failing reply to this fetch cannot revert a
                // switch that has already been saved.
                pendingSwitchPosition = -1;
                getSettingNotifications();
                break;

            default:
                showHideLoadingBar(false);
                // Reverts only when an update is pending. A failed fetch arrives with -1 and just
                // hides the bar. For example, if row 2 is switched off and the update fails, row 2
                // goes back on.
                if (pendingSwitchPosition >= 0) {
                    int position = pendingSwitchPosition;
                    pendingSwitchPosition = -1;
                    restoreSwitch(position);
                }
                break;

        }
        return false;
    };

    private void initController() {
        // This handler sends the main controller's messages to this activity's handleMessage,
        // which returns false and acts on none of them.
        MainController mainController = new MainController(this);
        mainController.addHandler(new Handler(this));

        mController = new SettingNotificationsController(this);
        // Settings replies go to MenuNotificationControllerHandlerCallback instead of to this
        // activity's handleMessage.
        mController.addHandler(new Handler(MenuNotificationControllerHandlerCallback));
    }

    private void initView() {
        holder = new ViewHolder();
        holder.imgAvatar = (ImageView) findViewById(com.pontiacland.R.id.imgRightTop);
        holder.tvScreenTitle = (TextView) findViewById(com.pontiacland.R.id.tvScreenTitle);
        holder.tvScreenTitle.setText(getResources().getString(R.string.setting_notification_title_screen));
        holder.rvMenuNotifications = (RecyclerView) findViewById(R.id.rvMenuNotifications);
        holder.rvMenuNotifications.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        holder.rvMenuNotifications.addItemDecoration(new SimpleDividerItemDecoration(this));
        holder.loadingBar = (RelativeLayout) findViewById(com.pontiacland.R.id.loadingBar);
        CommonUtils.createScreenLoadingTopBar(this, holder.loadingBar);
    }

    private void initListener() {
        findViewById(com.pontiacland.R.id.imgBack).setOnClickListener(this);
    }

    private void initData() {
        //get image and set imgAvatar
        if (AppConfig.getInstance().getUserInfo() != null && !TextUtils.isEmpty(AppConfig.getInstance().getUserInfo().getAvatarUrl())) {
            // The load is skipped once the activity is destroyed, because Glide refuses to start a
            // load for a destroyed activity.
            if (!isDestroyed()) {
                Glide.with(this)
                        .load(ImageUtils.getUserAvatarUrl(AppConfig.getInstance().getUserInfo().getAvatarUrl()))
                        .transform(new GlideCircleTransform(this))
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(holder.imgAvatar);
            }
        }
        //get notification data
        getSettingNotifications();
    }

    private void getSettingNotifications() {
        // Sends the fetch with an empty payload, then shows the bar, which stays visible until
        // some reply reaches the callback.
        mController.handleMessage(ISettingNotificationsController.GET_SETTING_NOTIFICATIONS, "");
        showHideLoadingBar(true);
    }

    private void processAfterGetSettingNotificationSuccess(Object obj) {
        // A null reply leaves the earlier model and rows unchanged, although the callback has
        // already hidden the bar.
        if (obj != null) {
            model = (SettingNotificationsModel) obj;
            setListViewData();
        }
    }

    private void setListViewData() {
        // A new list is built on every successful fetch. The row order 0 to 6 is the mapping that
        // handleSwitchItem and restoreSwitch use between positions and model flags. Row 5 has an
        // empty title.
        menuModelList = new ArrayList<>();
        //add data menuModelList[0]
        menuModelList.add(new MenuSettingNotificationModel(getResources().getString(R.string.item_chat),
                model.getChatDescription(), model.isReceiverPushChat()));
        //add data menuModelList[1]
        menuModelList.add(new MenuSettingNotificationModel(getResources().getString(R.string.item_garage_sale),
                model.getGarageSaleDescription(), model.isReceiverPushGarageSale()));
        //add data menuModelList[2]
        menuModelList.add(new MenuSettingNotificationModel(getResources().getString(R.string.item_chat_find_a_buddy),
                model.getFindABuddyDescription(), model.isReceiverPushFindABuddy()));
        //add data menuModelList[3]
        menuModelList.add(new MenuSettingNotificationModel(getResources().getString(R.string.item_chat_chatter_box_post_new),
                model.getNewChatterboxDescription(), model.isReceiverPushNewChatterbox()));
        //add data menuModelList[4]
        menuModelList.add(new MenuSettingNotificationModel(getResources().getString(R.string.item_chat_chatter_box_comment),
                model.getChatterboxDescription(), model.isReceiverPushChatterbox()));
        //add data menuModelList[5]
        menuModelList.add(new MenuSettingNotificationModel("",
                model.getLoveDescription(), model.isReceiverPushLove()));
        //add data menuModelList[6]
        menuModelList.add(new MenuSettingNotificationModel(getResources().getString(R.string.property_tab_news).toLowerCase(),
                model.getNewsDescription(), model.isReceiverPushNews()));

        // Create adapter
        MenuNotificationAdapter adapter = new MenuNotificationAdapter(this,menuModelList);
        // A new adapter replaces the previous one after each fetch, including the reload that
        // follows every successful update.
        holder.rvMenuNotifications.setAdapter(adapter);
    }

    /**
     * Needs a completed fetch first, because it reads both the list and the model. Positions
     * outside 0 to 6 make the list lookup throw an IndexOutOfBoundsException.
     */
    public void handleSwitchItem(int position) {
        if (menuModelList.get(position).isCheck()) {
            menuModelList.get(position).setCheck(false);
        } else menuModelList.get(position).setCheck(true);
        // Each case number must match that row's place in setListViewData, or the wrong flag is
        // sent.
        switch (position) {
            case 6: //News
                model.setReceiverPushNews(menuModelList.get(position).isCheck());
                break;
            case 5: //Love
                model.setReceiverPushLove(menuModelList.get(position).isCheck());
                break;
            case 4: //Chatterbox
                model.setReceiverPushChatterbox(menuModelList.get(position).isCheck());
                break;
            case 3: //New Chatterbox
                model.setReceiverPushNewChatterbox(menuModelList.get(position).isCheck());
                break;
            case 2: //Find Buddy
                model.setReceiverPushFindABuddy(menuModelList.get(position).isCheck());
                break;
            case 1: //Garage Sale
                model.setReceiverPushGarageSale(menuModelList.get(position).isCheck());
                break;
            case 0: //Chat
                model.setReceiverPushChat(menuModelList.get(position).isCheck());
                break;
        }
        // Stored so a failed reply undoes exactly this row. A second toggle before the reply
        // arrives overwrites it, and only the latest row is restored.
        pendingSwitchPosition = position;
        mController.handleMessage(ISettingNotificationsController.UPDATE_SETTING_NOTIFICATIONS, model);
        showHideLoadingBar(true);
    }

    /**
     * Flips the row back, then copies all seven row states into the model. For example, if row 4
     * was off, switched on and then failed, row 4 and the Chatterbox flag are both off again.
     */
    private void restoreSwitch(int position) {
        MenuSettingNotificationModel item = menuModelList.get(position);
        item.setCheck(!item.isCheck());
        model.setReceiverPushChat(menuModelList.get(0).isCheck());
        model.setReceiverPushGarageSale(menuModelList.get(1).isCheck());
        model.setReceiverPushFindABuddy(menuModelList.get(2).isCheck());
        model.setReceiverPushNewChatterbox(menuModelList.get(3).isCheck());
        model.setReceiverPushChatterbox(menuModelList.get(4).isCheck());
        model.setReceiverPushLove(menuModelList.get(5).isCheck());
        model.setReceiverPushNews(menuModelList.get(6).isCheck());
        // Only the changed row is redrawn. The other rows already showed their stored state.
        if (holder.rvMenuNotifications.getAdapter() != null) {
            holder.rvMenuNotifications.getAdapter().notifyItemChanged(position);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == com.pontiacland.R.id.imgBack) {
            onBackPressed();
        }
    }

    private void showHideLoadingBar(boolean isShow) {
        // The null check keeps this from failing if the layout has no loading bar.
        if (holder.loadingBar != null) {
            if (isShow) {
                holder.loadingBar.setVisibility(View.VISIBLE);
            } else {
                holder.loadingBar.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    /**
     * Holds the views that initView looks up once, so later code does not search the layout again.
     */
    private static class ViewHolder {
        ImageView imgAvatar;
        TextView tvScreenTitle;
        RecyclerView rvMenuNotifications;
        RelativeLayout loadingBar;
    }
}
