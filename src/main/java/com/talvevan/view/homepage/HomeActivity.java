/*
 * Runs the home screen: a grid of feature shortcuts, a left drawer menu, the user's name, condo
 * and avatar, and taps routed to MainController navigation calls. Firebase Realtime Database
 * listeners keep it live: the "switches" node for the current condo sets the grid's new badges,
 * the "notification" node for the user toggles the bell badge, and ".info/connected" writes online
 * or offline presence. Controller results come back as Handler messages to handleMessage, which
 * shows the recommend-update alert or acts on condo details. onDestroy detaches the listeners with
 * the stored userId and appCondoID, so those fields must still name the nodes they were attached
 * under.
 */
package com.talvevan.view.homepage;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.talvevan.R;
import com.talvevan.constant.AppConfig;
import com.talvevan.constant.Constants;
import com.talvevan.controller.impls.CardController;
import com.talvevan.controller.impls.CondoController;
import com.talvevan.controller.impls.MainController;
import com.talvevan.controller.inf.IMainController;
import com.talvevan.controller.inf.TalveVanController;
import com.talvevan.entities.models.ApplicationModel;
import com.talvevan.entities.models.CondoModel;
import com.talvevan.entities.models.MenuModel;
import com.talvevan.entities.models.UserModel;
import com.talvevan.utilitiy.CommonUtils;
import com.talvevan.utilitiy.FontUtils;
import com.talvevan.utilitiy.GlideCircleTransform;
import com.talvevan.utilitiy.ImageUtils;
import com.talvevan.utilitiy.ProcessDataHomeMenu;
import com.talvevan.view.adapter.HomeGridMenuAdapter;
import com.talvevan.view.adapter.LeftMenuAdapter;
import com.talvevan.view.customview.BottomViewWithMyFeedback;
import com.talvevan.view.customview.GridSpacingItemDecorationHome;
import com.fenrotor.activities.BaseFragmentActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import vn.devfun.alerter.Alert;
import vn.devfun.alerter.Alerter;

@Deprecated
public class HomeActivity extends BaseFragmentActivity implements View.OnClickListener, Handler.Callback {

    private MainController controller;
    private CardController cardController;
    private HomeViewHolder mHolder;
    private HomeGridMenuAdapter gridMenuAdapter;
    /**
     * menuArray backs the drawer list; iconArray is the grid's current item list, and
     * handleItemClick indexes it with adapter positions, so it must stay the list the adapter was
     * built from.
     */
    private ArrayList<MenuModel> menuArray, iconArray;

    /**
     * Set from the application-info reply; showRecommendUpdate returns at once while this is
     * false, so calls from onResume or a drawer close do nothing until the reply arrives.
     */
    private boolean isRecommendUpdate = false;
    /**
     * Tap debounce: handleItemClick clears this flag and mItemCanPress sets it back 500 ms later;
     * onDestroy removes any pending reset.
     */
    private boolean isItemCanPress = true;
    private Handler mItemCanPressHandler = new Handler();
    private Runnable mItemCanPress = () -> isItemCanPress = true;

    private DatabaseReference mNotificationRef;
    /**
     * userId and appCondoID keep the child keys the notification and switches listeners were added
     * under, so the same listeners can be removed from the same nodes later.
     */
    private String userId;
    private DatabaseReference mRef;
    private DatabaseReference mSwitchesRef;
    private String appCondoID;
    private BottomViewWithMyFeedback bottomView;
    private CondoController condoController;
    /**
     * Tells a condo-detail reply apart: true means a grid tap asked for it and My Condo should
     * open; false means it came from the onResume refresh and only updates cached user info.
     */
    private boolean isOpenMyCondo = false;
    private Alert mAlertRecommend;

    /**
     * Turns the condo's "switches" node into grid badges. A key that is missing counts as true and
     * a present key gives its stored boolean, so a snapshot holding only chatterBox=false gives
     * chatterbox false and the other three true.
     */
    ValueEventListener switchesValueEventListener = new ValueEventListener() {
        @Override
        public void onDataChange(DataSnapshot dataSnapshot) {
            if (dataSnapshot != null) {
                boolean isChatterboxNew = dataSnapshot.child("chatterBox").exists() ? getValueChildOnFireBase(dataSnapshot, "chatterBox") : true;
                boolean isFindABuddyNew = dataSnapshot.child("findABuddy").exists() ? getValueChildOnFireBase(dataSnapshot, "findABuddy") : true;
                boolean isPropertyNew = dataSnapshot.child("property").exists() ? getValueChildOnFireBase(dataSnapshot, "property") : true;
                boolean isGarageSaleNew = dataSnapshot.child("garageSale").exists() ? getValueChildOnFireBase(dataSnapshot, "garageSale") : true;
                setGridViewData(isChatterboxNew, isFindABuddyNew, isPropertyNew, isGarageSaleNew);

                // The dividers are hidden only after switches data has arrived, not in the
                // fallback path of onCancelled.
                mHolder.dividerHeader.setVisibility(View.GONE);
                mHolder.dividerBottom.setVisibility(View.GONE);
            }
        }

        @Override
        public void onCancelled(DatabaseError databaseError) {
            // If the read is refused or fails, the grid is rebuilt with no badges at all.
            setGridViewData(false, false, false, false);
            System.out.println("is switches Message : " + databaseError.getMessage());
            System.out.println("is switches Details Error : " + databaseError.getDetails());
        }
    };

    /**
     * Shows the single iconNew badge when any of the four flags under the user's notification node
     * is true; getValueChildOnFireBase counts missing keys as false, so an empty node hides the
     * badge.
     */
    ValueEventListener notificationValueEventListener = new ValueEventListener() {
        @Override
        public void onDataChange(DataSnapshot dataSnapshot) {
            if (dataSnapshot != null) {
                boolean isMyCondoNew = getValueChildOnFireBase(dataSnapshot, "isMyCondoNew");
                boolean isChatterbox = getValueChildOnFireBase(dataSnapshot, "isChatterboxNew");
                boolean isGarageSale = getValueChildOnFireBase(dataSnapshot, "isGarageSaleNew");
                boolean isFindABuddyNew = getValueChildOnFireBase(dataSnapshot, "isFindABuddyNew");
                if (isMyCondoNew || isChatterbox || isGarageSale || isFindABuddyNew) {
                    mHolder.iconNew.setVisibility(View.VISIBLE);
                } else {
                    mHolder.iconNew.setVisibility(View.GONE);
                }
            } else {
                mHolder.iconNew.setVisibility(View.GONE);
            }
        }

        @Override
        public void onCancelled(DatabaseError databaseError) {
            System.out.println("is push new FireBase error : " + databaseError.getMessage());
            System.out.println("is push new FireBase error : " + databaseError.getDetails());
        }
    };

    /**
     * Presence tracking on the special ".info/connected" path, which reports whether this client
     * is connected. It writes only when a user id is stored and a Firebase user is signed in.
     */
    ValueEventListener infoConnectedEventListener = new ValueEventListener() {
        @Override
        public void onDataChange(DataSnapshot snapshot) {
            boolean isConnectedFireBase = false;
            try {
                // Unboxing to a primitive boolean throws if the value is null; the catch below
                // absorbs that along with any write error.
                isConnectedFireBase = snapshot.getValue(Boolean.class);
                if (!TextUtils.isEmpty(AppConfig.getInstance().getUserId()) && FirebaseAuth.getInstance().getCurrentUser() != null) {
                    System.out.println("firebase on/off " + String.valueOf(isConnectedFireBase));
                    // Connected: marks the user online at once with the current time. Not
                    // connected: registers an onDisconnect update, which the server applies when
                    // this client's connection is lost.
                    if (isConnectedFireBase) {
                        Map<String, Object> connected = new HashMap<>();
                        connected.put("online", "online");
                        connected.put("lastOnline", System.currentTimeMillis());
                        FirebaseDatabase.getInstance().getReference("users").child(AppConfig.getInstance().getUserId()).updateChildren(connected);
                    } else {
                        Map<String, Object> connected = new HashMap<>();
                        connected.put("online", "offline");
                        connected.put("lastOnline", System.currentTimeMillis());
                        FirebaseDatabase.getInstance().getReference("users").child(AppConfig.getInstance().getUserId()).onDisconnect().updateChildren(connected);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onCancelled(DatabaseError error) {

        }
    };

    /**
     * Called on each sign-in state change; loginWithFireBase either starts a login or, once a user
     * exists, re-attaches the database listeners.
     */
    FirebaseAuth.AuthStateListener authStateListener = firebaseAuth -> {
        loginWithFireBase();

    };

    /**
     * Lets other screens ask for a refresh by broadcasting "AVATAR_RECEIVER"; this refreshes the
     * name, condo name and condo image through setUserDataDisplay.
     */
    BroadcastReceiver avatarReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equalsIgnoreCase("AVATAR_RECEIVER")) {
                setUserDataDisplay();
            }

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Order matters: initView hands controller to the bottom view and adds Firebase listeners,
        // and setGridViewData below needs the mHolder that initView creates.
        initController();
        initView();
        initListener();

        // The banner view is built around the pager and no reference to it is kept here.
        BannerHomeView bannerHomeView = new BannerHomeView(this, (ViewPager) findViewById(R.id.home_banner));

        IntentFilter intentFilter = new IntentFilter("AVATAR_RECEIVER");
        registerReceiver(avatarReceiver, intentFilter);

        FirebaseAuth.getInstance().addAuthStateListener(authStateListener);

        // Registered after the receiver and auth listener; onDestroy removes each of them again.
        FirebaseDatabase.getInstance().getReference(".info/connected").addValueEventListener(infoConnectedEventListener);

        controller.handleMessage(IMainController.GET_APPLICATION_INFO);

        // Fills the grid at once with no badges, so it is not empty while the switches listener
        // waits for its first snapshot.
        setGridViewData(false, false, false, false);

    }

    /**
     * Shows a 10 second swipe-dismissable alert suggesting an update. Tapping it hides the alert
     * if it can be dismissed and opens the store page for one of two package IDs, chosen by
     * CommonUtils.
     */
    private void showRecommendUpdate() {
        if (!isRecommendUpdate) {
            return;
        }
        mAlertRecommend = Alerter.create(HomeActivity.this)
                .setDuration(10000)
                .setTitle(R.string.home_recommend_title)
                .setText(R.string.home_recommend_description)
                .enableSwipeToDismiss()
                .showIcon(false)
                .setBackgroundColorInt(ContextCompat.getColor(getApplicationContext(), R.color.icon_new))
                .setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.white))
                .setTitleColor(ContextCompat.getColor(getApplicationContext(), R.color.white))
                .setTitleTypeface(ResourcesCompat.getFont(getApplicationContext(), R.font.montserrat_semi_bold))
                .setTextTypeface(ResourcesCompat.getFont(getApplicationContext(), R.font.montserrat_regular))
                .setOnClickListener(view -> {
                    if (mAlertRecommend != null && mAlertRecommend.isDismissable()) {
                        mAlertRecommend.hide();
                    }
                    // Open the app's page on Google Play
                    if (CommonUtils.isPontiacLandApp()) {
                        CommonUtils.opensGooglePlayDirectlyByAppID("com.pontiacland", HomeActivity.this);
                    } else {
                        CommonUtils.opensGooglePlayDirectlyByAppID("com.talvevan", HomeActivity.this);
                    }
                }).show();
    }

    @Override
    protected void attachBaseContext(Context context) {
        super.attachBaseContext(context);
        // Applies the font-scale setting right after the base context is attached, before any
        // layout is inflated in onCreate.
        FontUtils.getInstance().updateConfigurationFontScale(this);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (!TextUtils.isEmpty(AppConfig.getInstance().getCondoId())) {

        }
        if (bottomView != null) {
            bottomView.setTabActive(Constants.BottomBar.HOME_TAB_INDEX);
        }

        // Rebuilds the drawer menu and reloads user text and images each time the screen becomes
        // visible, so edits made on other screens show up here.
        initData();
    }

    /**
     * Every controller message, handled or not, hides the loading bar afterwards; returning false
     * lets the Handler's own handling run as well.
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case IMainController.GET_APPLICATION_INFO_SUCCESS:
                if (msg.obj != null && msg.obj instanceof ApplicationModel) {
                    ApplicationModel applicationModel = (ApplicationModel) msg.obj;
                    isRecommendUpdate = applicationModel.isRecommendUpdate();
                    showRecommendUpdate();
                }
                break;

            case TalveVanController.GET_CONDO_DETAIL_SUCCESS:

                if (msg.obj != null) {
                    progressAfterGetCondoInfo((CondoModel) msg.obj);
                }
                break;
            default:
                break;
        }
        showHideLoadingBar(false);
        return false;
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.imgToogle:
                mHolder.mDrawer.openDrawer(GravityCompat.START);
                break;
            case R.id.llNotification:
                // The notification row stays unclickable until onResume, so a double tap cannot
                // start the notification screen twice.
                mHolder.llNotification.setClickable(false);
                navigateToNotification();
                break;
            default:
                break;
        }
    }

    private void navigateToNotification() {
        controller.startNavigationNotification();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each return to this screen re-enables the notification row, re-attaches the badge
        // listeners, may show the update alert again and silently refreshes condo details.
        mHolder.llNotification.setClickable(true);
        bottomView.setTabActive(Constants.BottomBar.HOME_TAB_INDEX);
        setupStatusIconNotification();
        bottomView.setupStatusIconNotification();
        showRecommendUpdate();
        // Cleared before the request so that its reply only updates the cached property-consultant
        // flag and does not open My Condo.
        isOpenMyCondo = false;
        getMyCondoDetail();
    }

    @Override
    protected void onStop() {
        // Removes the alert view so it does not stay attached while the screen is hidden.
        if (mAlertRecommend != null) {
            mAlertRecommend.removeFromParent();
        }
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(avatarReceiver);
        FirebaseDatabase.getInstance().getReference(".info/connected").removeEventListener(infoConnectedEventListener);
        // These removals use the keys stored when the listeners were last attached, which is why
        // the setup methods update userId and appCondoID.
        mNotificationRef.child(userId).removeEventListener(notificationValueEventListener);
        mSwitchesRef.child(appCondoID).removeEventListener(switchesValueEventListener);
        FirebaseAuth.getInstance().removeAuthStateListener(authStateListener);
        bottomView.onDestroy();
        mItemCanPressHandler.removeCallbacks(mItemCanPress);
    }

    private void initController() {
        // Each controller gets its own Handler that calls back into this activity, so all their
        // results arrive in handleMessage on the thread that ran onCreate.
        controller = new MainController(this);
        controller.addHandler(new Handler(this));

        cardController = new CardController(this);
        cardController.addHandler(new Handler(this));

        condoController = new CondoController(this);
        condoController.addHandler(new Handler(this));
    }

    private void initView() {
        mHolder = new HomeViewHolder(this);
        mHolder.mDrawer.addDrawerListener(mDrawerListener);
        // The drawer listener re-shows the update alert when the drawer closes, since the open
        // drawer may have covered it.
        mHolder.mDrawer.setScrimColor(getResources().getColor(R.color.primary_light));

        // Bottom View
        bottomView = new BottomViewWithMyFeedback(this, findViewById(R.id.bottomView), controller);
        // Listeners are first attached here with the ids stored at startup; the auth listener and
        // onResume attach them again later.
        setupStatusIconNotification();
        setupStatusSwitchesOnFireBase();
    }

    private void initData() {
        initLeftMenu();
        setUserDataDisplay();
        initDataOfAvatarTop();
    }

    /**
     * Fills the drawer and top bar with first name, condo name and condo image; a value that is
     * null or empty leaves the text already shown unchanged.
     */
    private void setUserDataDisplay() {
        if (AppConfig.getInstance().getUserInfo() != null) {

            String userName = "", condoName = "", condoImgUrl = "";
            if (!TextUtils.isEmpty(AppConfig.getInstance().getUserInfo().getFirstName())) {
                userName = AppConfig.getInstance().getUserInfo().getFirstName();
            }

            if (AppConfig.getInstance().getUserInfo().getCondo() != null) {
                if (!TextUtils.isEmpty(AppConfig.getInstance().getUserInfo().getCondo().getName())) {
                    condoName = AppConfig.getInstance().getUserInfo().getCondo().getName();
                }

                if (!TextUtils.isEmpty(AppConfig.getInstance().getUserInfo().getCondo().getImageUrl())) {
                    condoImgUrl = AppConfig.getInstance().getUserInfo().getCondo().getImageUrl();
                }
            }

            if (!TextUtils.isEmpty(userName)) {
                mHolder.tvUserNameLeft.setText(userName);
                mHolder.tvUserNameTop.setText(userName);
            }

            if (!TextUtils.isEmpty(condoName)) {
                mHolder.tvCondoNameLeft.setText(condoName);
                mHolder.tvCondoNameTop.setText(condoName);
            }

            // Glide refuses to start a load for a destroyed activity, and a broadcast can arrive
            // late, so the load is skipped then.
            if (!TextUtils.isEmpty(condoImgUrl) && !isDestroyed()) {
                Glide.with(this)
                        .load(ImageUtils.getCondoImgUrl(condoImgUrl))
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.mipmap.avatar_condo)
                        .into(mHolder.imgCondo);
            }
        }
    }

    private void initDataOfAvatarTop() {
        if (AppConfig.getInstance().getUserInfo() != null) {
            String avatarUrl = "";
            if (!TextUtils.isEmpty(AppConfig.getInstance().getUserInfo().getAvatarUrl())) {
                avatarUrl = AppConfig.getInstance().getUserInfo().getAvatarUrl();
            }
            if (!TextUtils.isEmpty(avatarUrl)) {
                // Loads the same avatar URL, cropped to a circle, into both the top bar and the
                // drawer header.
                Glide.with(this).load(ImageUtils.getUserAvatarUrl(avatarUrl)).transform(new GlideCircleTransform(this)).diskCacheStrategy(DiskCacheStrategy.ALL).into(mHolder.imgAvatarTop);
                Glide.with(this).load(ImageUtils.getUserAvatarUrl(avatarUrl)).transform(new GlideCircleTransform(this)).diskCacheStrategy(DiskCacheStrategy.ALL).into(mHolder.imgAvatarLeft);
            }
        }
    }


    /**
     * The order of these three items must match the Constants.LeftMenu positions that
     * lvClickHandler switches on.
     */
    private void initLeftMenu() {
        menuArray = new ArrayList<MenuModel>();

        MenuModel itemMenu = new MenuModel();
        itemMenu.setTitle(getString(R.string.menu_setting));
        menuArray.add(itemMenu);

        itemMenu = new MenuModel();
        itemMenu.setTitle(getString(R.string.menu_term_of_service));
        menuArray.add(itemMenu);

        itemMenu = new MenuModel();
        itemMenu.setTitle(getString(R.string.menu_privacy_policy));
        menuArray.add(itemMenu);

        LeftMenuAdapter lvAdapter = new LeftMenuAdapter(this, menuArray);
        mHolder.lvMenu.setAdapter(lvAdapter);
    }

    /**
     * Opens the feature for a tapped grid cell. Taps within 500 ms of the previous accepted one
     * are ignored. The cell's layout position selects an entry in iconArray, and its title string
     * picks the controller call, so titles must match the strings ProcessDataHomeMenu produces; a
     * title that matches no case does nothing.
     */
    public void handleItemClick(View v) {
        if (!isItemCanPress) {
            return;
        }
        isItemCanPress = false;
        mItemCanPressHandler.postDelayed(mItemCanPress, 500);
        final int position = mHolder.gvContainer.getChildLayoutPosition(v);
        // getChildLayoutPosition returns -1 when the view has no layout position, and such taps
        // are dropped.
        if (position != -1) {
            switch (iconArray.get(position).getTitle()) {
                case "my condo":
                    isOpenMyCondo = true;
                    getMyCondoDetail();
                    break;
                case "feedback":
                    controller.startFeedback();
                    break;
                case "book a facility":
                    controller.startBookFacility();
                    break;
                case "documents":
                    controller.startDocuments();
                    break;
                case "notice board":
                    // Notice board and garage sale first preset which tab opens, then start their
                    // screens.
                    AppConfig.getInstance().setNoticeBoardSelectedTab(Constants.NoticeBoard.ANNOUNCEMENT_INDEX_TAB);
                    controller.startNoticeBoard();
                    break;
                case "online forms":
                    controller.startOnlineForm();
                    break;
                case "payment":
                    controller.startPaymentCenter();
                    break;
                case "useful contacts":
                    controller.startUserfulContact();
                    break;
                case "property":
                    controller.startProperty();
                    break;
                case "garage sale":
                    AppConfig.getInstance().setGarageSaleSelectTab(Constants.GarageSale.TAB_INDEX_FOR_SALE);
                    controller.startGarageSale();
                    break;
                case "find a buddy":
                    controller.startFindBuddy();
                    break;
                case "chatterbox":
                    controller.startChatterbox();
                    break;
            }
        }
    }

    private void initListener() {
        mHolder.lvMenu.setOnItemClickListener(lvClickHandler);
        mHolder.imgToogle.setOnClickListener(this);
        mHolder.llNotification.setOnClickListener(this);
    }

    /**
     * Builds iconArray from the full menu, marking the chatterbox, find-a-buddy, property and
     * garage sale entries new or not in four chained updateStatusIcon passes, then passes the
     * result through getNewList.
     */
    private void setGridViewData(boolean isChatterboxNew, boolean isFindABuddyNew, boolean isPropertyNew, boolean isGarageSaleNew) {

        iconArray = ProcessDataHomeMenu.getNewList(
                ProcessDataHomeMenu.updateStatusIcon(
                        ProcessDataHomeMenu.updateStatusIcon(
                                ProcessDataHomeMenu.updateStatusIcon(
                                        ProcessDataHomeMenu.updateStatusIcon(
                                                ProcessDataHomeMenu.setDataForMenuAll(this), getString(R.string.home_menu_chatterbox), isChatterboxNew), getString(R.string.home_menu_find_a_buddy), isFindABuddyNew), getString(R.string.home_menu_property), isPropertyNew), getString(R.string.home_menu_garage_sale), isGarageSaleNew));

        // The adapter is built in a posted task so the container has been measured;
        // getHeightItemMenu divides its measured height, which is still zero before the first
        // layout.
        mHolder.gvMainContainer.post(() -> {
            gridMenuAdapter = new HomeGridMenuAdapter(HomeActivity.this, iconArray, getHeightItemMenu());
            mHolder.gvContainer.setAdapter(gridMenuAdapter);
        });
    }

    /**
     * Hàm khởi tạo đối tượng notification
     */
    private void setupStatusIconNotification() {
        // Detaches from the previous user's node before attaching again, so repeated calls from
        // onResume and auth changes do not stack listeners.
        if (mNotificationRef != null && userId != null) {
            mNotificationRef.child(userId).removeEventListener(notificationValueEventListener);
        }
        userId = AppConfig.getInstance().getUserId();
        mRef = FirebaseDatabase.getInstance().getReference();
        mNotificationRef = mRef.child("notification");
        mNotificationRef.child(userId).addValueEventListener(notificationValueEventListener);
    }

    /**
     * Hàm khởi tạo đối tượng bậc tắt thông báo
     */
    private void setupStatusSwitchesOnFireBase() {

        // Same detach-then-attach pattern for the condo switches node, keyed by the current condo
        // id.
        if (mSwitchesRef != null && appCondoID != null) {
            mSwitchesRef.child(appCondoID).removeEventListener(switchesValueEventListener);
        }
        appCondoID = AppConfig.getInstance().getCondoId();
        mRef = FirebaseDatabase.getInstance().getReference();
        mSwitchesRef = mRef.child("switches");
        mSwitchesRef.child(appCondoID).addValueEventListener(switchesValueEventListener);
    }

    /**
     * Reads a boolean child, returning false when the key is missing; the cast assumes the stored
     * value is a boolean.
     */
    private boolean getValueChildOnFireBase(DataSnapshot dataSnapshot, String key) {
        if (dataSnapshot.child(key).exists()) {
            return (boolean) dataSnapshot.child(key).getValue();
        } else return false;
    }

    private void loginWithFireBase() {
        // Starts a login only when no Firebase user exists and the window is attached; otherwise,
        // including after a login completes and this listener fires again, it re-attaches the
        // notification, bottom-bar and switches listeners.
        if (FirebaseAuth.getInstance().getCurrentUser() == null && isAttachedWindow) {
            controller.loginWithFirebase();
        } else {
            setupStatusIconNotification();
            bottomView.setupStatusIconNotification();
            setupStatusSwitchesOnFireBase();
        }
    }

    /**
     * Rebuilds the grid adapter after a size change so the item height is recalculated from the
     * new measured container.
     */
    public void onSizeChange() {

        mHolder.gvMainContainer.post(() -> {
            gridMenuAdapter = new HomeGridMenuAdapter(HomeActivity.this, iconArray, getHeightItemMenu());
            mHolder.gvContainer.setAdapter(gridMenuAdapter);
        });
    }

    /**
     * Returns the height for one grid item and, as side effects, resets the grid's spacing
     * decoration and the container margins.
     */
    private int getHeightItemMenu() {
        // All existing decorations are removed first; otherwise each rebuild would add another
        // spacing decoration on top of the last.
        while (mHolder.gvContainer.getItemDecorationCount() > 0) {
            int position = 0;
            mHolder.gvContainer.removeItemDecorationAt(position);
        }

        int screenHeightDp = getResources().getConfiguration().screenHeightDp;
        int marginLeftRight = getResources().getDimensionPixelSize(R.dimen.margin_default);
        // Only screens at least 668 dp tall get larger margins, and only when no bottom navigation
        // bar shows: the 2x margin for exactly TOTAL_ITEM_9 items, otherwise the 1.5x margin.
        if (screenHeightDp >= 668) {
            if (CommonUtils.isShowBottomNavigationBar(getWindowManager(), getWindow(), mHolder.mRootView)) {
                marginLeftRight = getResources().getDimensionPixelSize(R.dimen.margin_default);
            } else if (iconArray != null && iconArray.size() == Constants.HomeScreen.TOTAL_ITEM_9) {
                marginLeftRight = getResources().getDimensionPixelSize(R.dimen.margin_default_large_2x);
            } else {
                marginLeftRight = getResources().getDimensionPixelSize(R.dimen.margin_default_large_1_5x);
            }
        }
        mHolder.gvContainer.addItemDecoration(
                new GridSpacingItemDecorationHome(Constants.HomeScreen.SPAN_COUNT, marginLeftRight, getResources().getDimensionPixelSize(R.dimen.margin_6dp), false));

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mHolder.gvMainContainer.getLayoutParams();
        // The container margins reuse the chosen margin at the top and keep room for the bottom
        // tab bar at the bottom.
        layoutParams.setMargins(0, marginLeftRight, 0, getResources().getDimensionPixelSize(R.dimen.home_tab_bar_height));

        int heightItemPadding = 0;
        int heightView = mHolder.gvMainContainer.getMeasuredHeight();
        // Up to TOTAL_ITEM_9 items are spread over TOTAL_ROW_3 rows, more over TOTAL_ROW_4. If the
        // row count is 3, a 900 px container with a 48 px margin gives 900 / 3 − 48 = 252 px per
        // item.
        if (iconArray != null && iconArray.size() <= Constants.HomeScreen.TOTAL_ITEM_9) {
            heightItemPadding = heightView / Constants.HomeScreen.TOTAL_ROW_3;
        } else {
            heightItemPadding = heightView / Constants.HomeScreen.TOTAL_ROW_4;
        }
        heightItemPadding = heightItemPadding - marginLeftRight;
        return heightItemPadding;
    }


    private final DrawerLayout.DrawerListener mDrawerListener = new DrawerLayout.DrawerListener() {
        @Override
        public void onDrawerSlide(@NonNull View drawerView, float slideOffset) {

        }

        @Override
        public void onDrawerOpened(@NonNull View drawerView) {
        }

        @Override
        public void onDrawerClosed(@NonNull View drawerView) {
            // Closing the drawer gives a pending update recommendation another chance to show.
            showRecommendUpdate();
        }

        @Override
        public void onDrawerStateChanged(int newState) {

        }
    };

    /**
     * Maps drawer positions to screens; the drawer closes after any tap, including positions with
     * no case.
     */
    private final AdapterView.OnItemClickListener lvClickHandler = (adapterView, view, position, l) -> {
        switch (position) {
            case Constants.LeftMenu.SETTING_POSITION:
                // Start Setting screen
                controller.startSetting();
                break;
            case Constants.LeftMenu.TERM_OF_SERVICE_POSITION:
                // Start Term Of Use screen
                controller.startTermOfUse();
                break;
            case Constants.LeftMenu.PRIVACY_POLICY_POSITION:
                // Start Privacy Policy screen
                controller.startPrivacyPolicy();
                break;
            default:
                break;
        }

        mHolder.mDrawer.closeDrawers();
    };

    /**
     * With isOpenMyCondo set, the fetched condo opens My Condo; otherwise only the
     * property-consultant flag is copied into the cached user, which is then saved back to
     * AppConfig.
     */
    private void progressAfterGetCondoInfo(CondoModel condoModel) {
        if (condoModel != null) {
            if (isOpenMyCondo) {
                controller.startMyCondo(condoModel);
            } else {
                UserModel userModel = AppConfig.getInstance().getUserInfo();
                if (userModel != null && userModel.getCondo() != null) {
                    userModel.getCondo().setHasPropertyConsultant(condoModel.isHasPropertyConsultant());
                    AppConfig.getInstance().setUserInfo(userModel);
                }
            }
        }
    }

    /**
     * Does nothing if the layout has no loading bar.
     */
    private void showHideLoadingBar(boolean isLoading) {
        if (mHolder.loadingBar != null) {
            if (isLoading) {
                mHolder.loadingBar.setVisibility(View.VISIBLE);
            } else {
                mHolder.loadingBar.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            // Back normally sends the whole task to the background instead of finishing this
            // screen; when isMaintaning() is true, the default key handling runs.
            if (isMaintaning()) {

            } else {
                moveTaskToBack(true);
                return true;
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Hàm call api để lấy detail condo
     */
    private void getMyCondoDetail() {
        // Get detail condo
        if (!TextUtils.isEmpty(AppConfig.getInstance().getCondoId())) {
            // Without a stored condo id nothing is requested. The loading bar shows only for
            // tap-driven requests, and handleMessage hides it when any reply arrives.
            if (isOpenMyCondo) {
                showHideLoadingBar(true);
            }
            String[] inPutData = new String[]{AppConfig.getInstance().getCondoId()};
            condoController.handleMessage(TalveVanController.GET_CONDO_DETAIL, inPutData);
        }
    }

}
