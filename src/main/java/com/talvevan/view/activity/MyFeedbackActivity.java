/*
 * Shows the user's feedback in a three-tab pager (sent, active, resolved) and keeps "new" badges
 * on the active and resolved tabs in step with a Firebase node at notification/<userId>. onCreate
 * builds the controllers, views, pager data and listeners, then subscribes
 * myFeedBackValueEventListener to that node, and onDestroy unsubscribes it. When a page is
 * selected, its fragment is told to refresh through a local broadcast, and the node's isReplyNew
 * or isResolveNew flag is written back to false. The selected tab index is kept in AppConfig
 * across visits, and the tutorial button's result comes back through handleMessage.
 */
package com.talvevan.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.talvevan.R;
import com.talvevan.constant.AppConfig;
import com.talvevan.constant.Constants;
import com.talvevan.controller.impls.MainController;
import com.talvevan.controller.impls.TutorialController;
import com.talvevan.controller.inf.ITutorialController;
import com.talvevan.entities.models.TutorialModel;
import com.talvevan.utilitiy.CommonUtils;
import com.talvevan.utilitiy.ShowImageUtils;
import com.talvevan.utilitiy.logging.DebugLog;
import com.talvevan.view.adapter.MyFeedbackPagerAdapter;
import com.talvevan.view.customview.BottomViewWithMyFeedback;
import com.fenrotor.activities.BaseFragmentActivity;

public class MyFeedbackActivity extends BaseFragmentActivity implements Handler.Callback, View.OnClickListener, TabLayout.OnTabSelectedListener {
    /**
     * Caches the views found in initView and initData so the listeners and badge updates don't
     * search the layout again.
     */
    private ViewHolder holder;
    private static class ViewHolder {
        public TextView tvScreenTitle;
        public ImageView ivQuestion;
        public ImageView ivNewPost;
        public RelativeLayout loadingBar;
        public TabLayout tabs;
        public ViewPager pagerFragment;
        public ImageView mTabInProgress;
        public ImageView mTabHistory;
    }
    private final String TAG = MyFeedbackActivity.class.getSimpleName();
    private boolean isActivityActive = false;
    private MainController controller;
    private TutorialController tutorialController;
    /**
     * Page index that was showing before the latest onPageSelected, so the flag for the tab being
     * left can also be cleared.
     */
    private int previousTabSelected = 0;
    private DatabaseReference mRef;
    /**
     * Stays null when AppConfig has no user id, and then no Firebase listener is registered.
     */
    private String userId;
    private DatabaseReference mMyFeedBackRef;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The init calls run in this order because initData and initListener both use views that
        // initView stores in holder.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_feedback);
        initController();
        initView();
        initData();
        initListener();

        if (AppConfig.getInstance() != null && !TextUtils.isEmpty(AppConfig.getInstance().getUserId())) {
            userId = AppConfig.getInstance().getUserId();
        }
        mRef = FirebaseDatabase.getInstance().getReference();
        mMyFeedBackRef = mRef.child("notification");
        // Registers the listener only for a known user, under notification/<userId>, and keeps the
        // same instance so onDestroy can remove it.
        if (userId != null) {
            mMyFeedBackRef.child(userId).addValueEventListener(myFeedBackValueEventListener);
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restores the tab index that onTabSelected last saved in AppConfig; getTabAt returns null
        // for an index with no tab, and select() would then throw.
        int mSelectTabs = AppConfig.getInstance().getMyFeedbackSelectTab();
        holder.tabs.getTabAt(mSelectTabs).select();
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case ITutorialController.GET_LIST_IMAGES_TUTORIAL_SUCCESS:
                if (msg.obj != null) {
                    processAfterGetListImagesTutorialSuccess((TutorialModel) msg.obj);
                }
                break;

        }
        showHideLoadingBar(false);
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case com.pontiacland.R.id.imgBack:
                onBackPressed();
                // Sets the shared tab index to the active tab after leaving; onDestroy later
                // writes the sent index into the same setting.
                AppConfig.getInstance().setMyFeedbackSelectTab(Constants.MyFeedback.ACTIVE_TAB_INDEX);
                break;

            case com.pontiacland.R.id.ivQuestion:
                // request the tutorial images of type "2"
                tutorialController.handleMessage(ITutorialController.GET_LIST_IMAGES_TUTORIAL, "2");
                showHideLoadingBar(true);
                break;
            case com.pontiacland.R.id.ivNewPost:
                // Asks the controller to start a new feedback and records in AppConfig that it was
                // started from this screen.
                controller.startFeedback();
                AppConfig.getInstance().setStartFromMyFeedback(true);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after the base back handling and clears the new-feedback indicator through a fresh
        // BottomViewWithMyFeedback built on this context.
        UpdateIconNewMyFeedback();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppConfig.getInstance().setMyFeedbackSelectTab(Constants.MyFeedback.SENT_TAB_INDEX);
        if (mMyFeedBackRef != null && userId != null && mMyFeedBackRef.child(userId) != null) {
            // Detaches the listener from the same notification/<userId> path and the same instance
            // that onCreate registered.
            mMyFeedBackRef.child(userId).removeEventListener(myFeedBackValueEventListener);
        }
    }

    private void UpdateIconNewMyFeedback() {
        BottomViewWithMyFeedback bottomViewWithMyFeedback = new BottomViewWithMyFeedback(this);
        bottomViewWithMyFeedback.hideIconNewMyFeedBack();
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Saves each tab the user picks, so onResume can select it again when the screen comes
        // back.
        AppConfig.getInstance().setMyFeedbackSelectTab(tab.getPosition());
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    /**
     * Init controller
     */
    private void initController() {
        controller = new MainController(MyFeedbackActivity.this);
        controller.addHandler(new Handler(this));

        tutorialController = new TutorialController(MyFeedbackActivity.this);
        tutorialController.addHandler(new Handler(this));
    }

    private void processAfterGetListImagesTutorialSuccess(TutorialModel tutorialModel) {
        // Shows the tutorial images only when the model has at least one image in both its array
        // and its list.
        if (tutorialModel.getImages().length != 0 && tutorialModel.images != null && tutorialModel.images.size() > 0) {
            ShowImageUtils.showImagesNotStrokeCirclePageIndicator(MyFeedbackActivity.this, tutorialModel.getImages());
            DebugLog.v(TAG, " server size category: " + tutorialModel.getImages().length);
        }

    }

    private void initView() {
        holder = new ViewHolder();

        // tv title
        holder.tvScreenTitle = (TextView) findViewById(com.pontiacland.R.id.tvScreenTitle);
        holder.tvScreenTitle.setText(getString(R.string.title_activity_my_feedback));

        // ivQuestion
        holder.ivQuestion = (ImageView) findViewById(com.pontiacland.R.id.ivQuestion);
        holder.ivNewPost = (ImageView) findViewById(com.pontiacland.R.id.ivNewPost);
        holder.pagerFragment = (ViewPager) findViewById(com.pontiacland.R.id.pagerFragment);
        // Runs before initData attaches the pager adapter.
        holder.pagerFragment.setCurrentItem(Constants.MyFeedback.ACTIVE_TAB_INDEX);
        holder.tabs = (TabLayout) findViewById(com.pontiacland.R.id.tabs);
        holder.loadingBar = (RelativeLayout) findViewById(com.pontiacland.R.id.loadingBar);
        // loadingBar
        CommonUtils.createScreenLoadingTopBar(this, holder.loadingBar);
    }

    private void initListener() {
        findViewById(com.pontiacland.R.id.imgBack).setOnClickListener(this);
        findViewById(com.pontiacland.R.id.ivQuestion).setOnClickListener(this);
        findViewById(com.pontiacland.R.id.ivNewPost).setOnClickListener(this);
        holder.tabs.addOnTabSelectedListener(this);
        holder.pagerFragment.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Each case sends its fragment a refresh broadcast and clears the flag for the tab
                // being left; the active and resolved cases also clear their own flag. Example:
                // going from active to resolved sends "broadcastingmessageresolved", resets the
                // history badge, writes isResolveNew=false and then isReplyNew=false, and leaves
                // previousTabSelected on resolved.
                switch (position) {
                    case Constants.MyFeedback.SENT_TAB_INDEX:
                        updateDataFragment("broadcastingmessagesent");
                        processPreviousTabSelected(previousTabSelected);
                        break;
                    case Constants.MyFeedback.ACTIVE_TAB_INDEX:
                        updateDataFragment("broadcastingmessageactive");
                        updateTabInProgress(false);
                        updateValueNewFeedBackOnFireBase("isReplyNew");
                        processPreviousTabSelected(previousTabSelected);
                        break;
                    case Constants.MyFeedback.RESOLVED_TAB_INDEX:
                        updateDataFragment("broadcastingmessageresolved");
                        updateHistory(false);
                        updateValueNewFeedBackOnFireBase("isResolveNew");
                        processPreviousTabSelected(previousTabSelected);
                        break;
                }
                // Updated after the switch, so processPreviousTabSelected always sees the page
                // that was shown before this one.
                previousTabSelected = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void processPreviousTabSelected(int previousTabSelected) {
        // Only the active and resolved tabs have a flag in Firebase, so leaving the sent tab
        // writes nothing.
        switch (previousTabSelected) {
            case Constants.MyFeedback.ACTIVE_TAB_INDEX:
                updateValueNewFeedBackOnFireBase("isReplyNew");
                break;
            case Constants.MyFeedback.RESOLVED_TAB_INDEX:
                updateValueNewFeedBackOnFireBase("isResolveNew");
                break;
        }

    }

    private void initData() {
        holder.pagerFragment.setAdapter(new MyFeedbackPagerAdapter(getSupportFragmentManager()));
        // Keeps up to SCREEN_OFF_LIMIT neighbouring pages alive next to the current one.
        holder.pagerFragment.setOffscreenPageLimit(Constants.ViewPagerSetting.SCREEN_OFF_LIMIT);
        // setupWithViewPager creates one tab per adapter page, so the getTabAt calls below need
        // the adapter to offer pages at all three tab indices.
        holder.tabs.setupWithViewPager(holder.pagerFragment);

        // build custom view tabs

        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View tabsView = inflater.inflate(R.layout.layout_tabs_top_my_feedback, null, false);
        LinearLayout llTab0 = (LinearLayout) tabsView.findViewById(R.id.llTab0);
        LinearLayout llTab1 = (LinearLayout) tabsView.findViewById(R.id.llTab1);
        // Keeps the badge image views of the active and resolved tabs, which updateTabInProgress
        // and updateHistory later resize and swap.
        holder.mTabInProgress = (ImageView) llTab1.findViewById(R.id.ivIconDefaultTab1);

        LinearLayout llTab2 = (LinearLayout) tabsView.findViewById(R.id.llTab2);
        holder.mTabHistory = (ImageView) llTab2.findViewById(R.id.ivIconDefaultTab2);

        holder.tabs.getTabAt(Constants.MyFeedback.SENT_TAB_INDEX).setCustomView(llTab0);
        holder.tabs.getTabAt(Constants.MyFeedback.ACTIVE_TAB_INDEX).setCustomView(llTab1);
        holder.tabs.getTabAt(Constants.MyFeedback.RESOLVED_TAB_INDEX).setCustomView(llTab2);
    }

    private void updateDataFragment(String type) {
        // The string passed in is used as the intent action of a local broadcast, so only
        // receivers in this app that registered for that exact action get it.
        Intent intent = new Intent(type);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    public void showHideLoadingBar(boolean isShow) {
        if (holder.loadingBar != null) {
            if (isShow) {
                holder.loadingBar.setVisibility(View.VISIBLE);
            } else {
                holder.loadingBar.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Gets the whole notification/<userId> node on each change and refreshes both tab badges from
     * its two flags. A missing flag counts as false; a present flag is cast straight to boolean,
     * so it has to be stored as a boolean.
     */
    public ValueEventListener myFeedBackValueEventListener = new ValueEventListener() {
        @Override
        public void onDataChange(DataSnapshot dataSnapshot) {
            if (dataSnapshot != null) {
                boolean isReplyNew = false;
                if (dataSnapshot.child("isReplyNew").exists()) {
                    isReplyNew = ((boolean) dataSnapshot.child("isReplyNew").getValue());
                }
                updateTabInProgress(isReplyNew);

                boolean isResolveNew = false;
                if (dataSnapshot.child("isResolveNew").exists()) {
                    isResolveNew = (boolean) dataSnapshot.child("isResolveNew").getValue();
                }
                updateHistory(isResolveNew);
            }
        }

        @Override
        public void onCancelled(DatabaseError error) {
            // Only prints a read error such as a denied permission; the badges keep their last
            // state.
            error.toException().printStackTrace();
        }
    };

    private void updateValueNewFeedBackOnFireBase(String keyValue) {
        // Ignores an empty key, since it would give no child path under the user node.
        if (TextUtils.isEmpty(keyValue)) {
            return;
        }
        try {
            if (checkDataTabOnFireBase(keyValue)) {
                // Writes false to notification/<userId>/<keyValue> and logs the result when the
                // write finishes. Any exception thrown while building the path or starting the
                // write is caught below and printed.
                mRef.child("notification").child(userId).child(keyValue).setValue(Boolean.valueOf(false),
                        (databaseError, databaseReference) -> {
                            if (databaseError != null) {
                                DebugLog.v(TAG, "Data could not be saved " + databaseError.getMessage());
                            } else {
                                DebugLog.v(TAG, "Data saved successfully.");
                            }
                        });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void updateTabInProgress(boolean isReplyNew) {
        // While the active tab is on screen, a change refreshes its fragment and clears isReplyNew
        // at once, so the badge does not appear for replies the user is already looking at.
        if (holder.pagerFragment.getCurrentItem() == Constants.MyFeedback.ACTIVE_TAB_INDEX) {
            updateDataFragment("broadcastingmessageactive");
            updateValueNewFeedBackOnFireBase("isReplyNew");
        }
        // The badge image is shown, at the wider large_4x size, only when there is a new reply and
        // another tab is current; otherwise the normal selector icon is shown at large_3x.
        if ((isReplyNew) && holder.pagerFragment.getCurrentItem() != Constants.MyFeedback.ACTIVE_TAB_INDEX) {
            holder.mTabInProgress.getLayoutParams().width = getResources().getDimensionPixelOffset(R.dimen.margin_default_large_4x);
            holder.mTabInProgress.setImageResource(R.mipmap.icon_new);
        } else {
            holder.mTabInProgress.getLayoutParams().width = getResources().getDimensionPixelOffset(R.dimen.margin_default_large_3x);
            holder.mTabInProgress.setImageResource(R.drawable.active_tab_selector);
        }
    }

    private void updateHistory(boolean isResolveNew) {
        // Same rule as updateTabInProgress, applied to the resolved tab and its isResolveNew flag.
        if (holder.pagerFragment.getCurrentItem() == Constants.MyFeedback.RESOLVED_TAB_INDEX) {
            updateDataFragment("broadcastingmessageresolved");
            updateValueNewFeedBackOnFireBase("isResolveNew");
        }

        if ((isResolveNew) && holder.pagerFragment.getCurrentItem() != Constants.MyFeedback.RESOLVED_TAB_INDEX) {
            holder.mTabHistory.getLayoutParams().width = getResources().getDimensionPixelOffset(R.dimen.margin_default_large_4x);
            holder.mTabHistory.setImageResource(R.mipmap.icon_new);
        } else {
            holder.mTabHistory.getLayoutParams().width = getResources().getDimensionPixelOffset(R.dimen.margin_default_large_3x);
            holder.mTabHistory.setImageResource(R.drawable.history_tab_selector);
        }
    }

    private boolean checkDataTabOnFireBase(String tabKey) {
        // Lets the write go ahead only when mRef and each child reference along
        // notification/<userId>/<tabKey> are non-null.
        return mRef != null && mRef.child("notification") != null
                && mRef.child("notification").child(userId) != null && mRef.child("notification").child(userId).child(tabKey) != null;
    }

}
