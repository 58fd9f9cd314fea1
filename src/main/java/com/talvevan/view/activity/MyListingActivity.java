/*
 * Shows the user's listings in a three-tab pager (for sale, for rent, find a buddy), with the
 * user's avatar in the top bar. onCreate sets up the controller, the views with their custom tab
 * layouts, and the listeners. The starting tab is chosen later, in onAttachedToWindow, from a tab
 * index kept in AppConfig. Each page change posts an EventDispatcher refresh event for that tab,
 * and the back button closes the screen.
 */
package com.talvevan.view.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.talvevan.R;
import com.talvevan.constant.AppConfig;
import com.talvevan.constant.Constants;
import com.talvevan.controller.impls.MainController;
import com.talvevan.entities.models.MenuModel;
import com.talvevan.events.EventCode;
import com.talvevan.events.EventDispatcher;
import com.talvevan.utilitiy.CommonUtils;
import com.talvevan.utilitiy.GlideCircleTransform;
import com.talvevan.utilitiy.ImageUtils;
import com.talvevan.utilitiy.logging.DebugLog;
import com.talvevan.view.adapter.MyListViewPagerAdapter;
import com.fenrotor.activities.BaseFragmentActivity;

import java.util.ArrayList;

public class MyListingActivity extends BaseFragmentActivity implements Handler.Callback, View.OnClickListener {

    private static String TAG = "MyListingActivity";
    private ViewHolder holder;
    private float screenHeight;
    private ArrayList<MenuModel> menuArray;
    private MainController mMainController;
    private MyListViewPagerAdapter myListViewPagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_listing);
        initController();
        initView();
        initListener();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Picks the starting tab here, once the window is attached and after onCreate has finished
        // building the pager and tabs.
        initData();
    }

    @Override
    public boolean handleMessage(Message msg) {
        // No message codes are handled; returning false leaves each message unconsumed.
        switch (msg.what) {

        }
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case com.pontiacland.R.id.imgBack:
                onBackPressed();
                break;

        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Init controller
     */
    private void initController() {
        mMainController = new MainController(MyListingActivity.this);
        mMainController.addHandler(new Handler(this));
    }

    private void initView() {
        holder = new ViewHolder();
        // Order matters: the tabs must exist before initListener adds to them, and imgAvatar must
        // be found before initDataOfAvatarTop loads into it.
        initViewOfTitle();
        holder.imgAvatar = (ImageView) findViewById(com.pontiacland.R.id.imgRightTop);
        initViewOfTabTop();
        holder.loadingBar = (RelativeLayout) findViewById(com.pontiacland.R.id.loadingBar);
        // loadingBar
        CommonUtils.createScreenLoadingTopBar(this, holder.loadingBar);
        initDataOfAvatarTop();
    }

    private void initViewOfTitle() {
        // tv title
        holder.tvScreenTitle = (TextView) findViewById(com.pontiacland.R.id.tvScreenTitle);
        holder.tvScreenTitle.setText(getString(R.string.title_activity_my_listing));
    }

    private void initViewOfTabTop() {
        holder.pagerFragment = (ViewPager) findViewById(com.pontiacland.R.id.pagerFragment);
        // The adapter takes this activity as well as the fragment manager.
        myListViewPagerAdapter = new MyListViewPagerAdapter(this, getSupportFragmentManager());
        holder.pagerFragment.setAdapter(myListViewPagerAdapter);

        // build custom view tabs
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // All three custom tab views come from one inflated layout that is never added to the
        // screen itself; each LinearLayout is then handed to its tab as that tab's view.
        View tabsView = inflater.inflate(R.layout.layout_tabs_top_my_listing, null, false);
        LinearLayout llTab1 = (LinearLayout) tabsView.findViewById(R.id.llTab1);
        LinearLayout llTab2 = (LinearLayout) tabsView.findViewById(R.id.llTab2);
        LinearLayout llTab3 = (LinearLayout) tabsView.findViewById(R.id.llTab3);

        // init views for custom layout tabs
        holder.tvTab1 = (TextView) tabsView.findViewById(R.id.tvTab1);
        holder.tvTab2 = (TextView) tabsView.findViewById(R.id.tvTab2);
        holder.tvTab3 = (TextView) tabsView.findViewById(R.id.tvTab3);

        holder.tabsTop = (TabLayout) findViewById(R.id.tabsTop);
        // setupWithViewPager creates the tabs from the adapter's pages, so it has to come before
        // the getTabAt calls, and the adapter must have a page at each of the three tab indices.
        holder.tabsTop.setupWithViewPager(holder.pagerFragment);
        holder.tabsTop.getTabAt(Constants.MyListing.TAB_INDEX_FOR_SALE).setCustomView(llTab1);
        holder.tabsTop.getTabAt(Constants.MyListing.TAB_INDEX_FOR_RENT).setCustomView(llTab2);
        holder.tabsTop.getTabAt(Constants.MyListing.TAB_INDEX_FIND_A_BUDDUY).setCustomView(llTab3);
    }

    private void initListener() {
        initListenerOfTabTop();
        initListenerOfTabBottom();
    }

    private void initListenerOfTabTop() {
        holder.tabsTop.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        holder.pagerFragment.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                DebugLog.v("EventDispatcher", "onPageSelected");
                if (position == Constants.MyListing.TAB_INDEX_FOR_SALE) {
                    EventDispatcher.getInstance().post(EventCode.MY_LISTING_REFRESH_DATA_FOR_SALE);
                } else if (position == Constants.MyListing.TAB_INDEX_FOR_RENT) {
                    EventDispatcher.getInstance().post(EventCode.MY_LISTING_REFRESH_DATA_FOR_RENT);
                } else if (position == Constants.MyListing.TAB_INDEX_FIND_A_BUDDUY) {
                    EventDispatcher.getInstance().post(EventCode.MY_LISTING_REFRESH_DATA_FIND_A_BUDDY);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void initListenerOfTabBottom() {
        findViewById(com.pontiacland.R.id.imgBack).setOnClickListener(this);

    }

    private void initData() {
        // Without user info, no tab is chosen and the pager stays on its default page.
        if (AppConfig.getInstance().getUserInfo() != null) {
            setPageSelected();
        }
    }

    private void initDataOfAvatarTop() {

        // Loads the avatar URL built by ImageUtils as a circle, caching it on disk in every form;
        // with no user info or an empty URL, the image view keeps its layout default.
        if (AppConfig.getInstance().getUserInfo() != null) {
            String mUrlAvatar = AppConfig.getInstance().getUserInfo().getAvatarUrl();
            if (!TextUtils.isEmpty(mUrlAvatar)) {
                Glide.with(this)
                        .load(ImageUtils.getUserAvatarUrl(mUrlAvatar))
                        .transform(new GlideCircleTransform(this))
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(holder.imgAvatar);
            }
        }
    }

    private void setPageSelected() {
        // Runs only when the launching intent carries extras. It reads the saved tab index and
        // resets it to for sale, so a later launch starts there unless something sets the index
        // again. Example: a saved index equal to TAB_INDEX_FOR_RENT selects the for-rent tab and
        // stores TAB_INDEX_FOR_SALE; a saved value matching none of the three cases selects
        // nothing.
        if (getIntent() != null && getIntent().getExtras() != null) {
            int mSelectTabs = AppConfig.getInstance().getGarageSaleSelectTab();
            AppConfig.getInstance().setGarageSaleSelectTab(Constants.MyListing.TAB_INDEX_FOR_SALE);
            if (holder.pagerFragment != null) {

                switch (mSelectTabs) {
                    case Constants.MyListing.TAB_INDEX_FOR_SALE:
                        setTabActiveTapTop(Constants.MyListing.TAB_INDEX_FOR_SALE);
                        break;
                    case Constants.MyListing.TAB_INDEX_FOR_RENT:
                        setTabActiveTapTop(Constants.MyListing.TAB_INDEX_FOR_RENT);
                        break;
                    case Constants.MyListing.TAB_INDEX_FIND_A_BUDDUY:
                        setTabActiveTapTop(Constants.MyListing.TAB_INDEX_FIND_A_BUDDUY);
                        break;
                }
                DebugLog.v(TAG, "tab Selected: " + mSelectTabs);
            }
        }
    }

    private void setTabActiveTapTop(int index) {
        // Selecting a tab that is tied to the pager moves the pager to it, which fires
        // onPageSelected and its refresh event when the page actually changes.
        TabLayout.Tab tab = holder.tabsTop.getTabAt(index);
        tab.select();
    }

    /**
     * Holds the views found during initView so later steps don't search the layout again.
     */
    private static class ViewHolder {
        public TextView tvScreenTitle;
        public TabLayout tabsTop;
        public ViewPager pagerFragment;
        public ImageView imgAvatar;
        public RelativeLayout loadingBar;
        public TextView tvTab1, tvTab2, tvTab3;
    }

    /**
     * Shows or hides the loading bar built in initView, and does nothing if that bar was not found
     * in the layout.
     */
    public void showHideLoadingBar(boolean isShow) {
        if (holder.loadingBar != null) {
            if (isShow) {
                holder.loadingBar.setVisibility(View.VISIBLE);
            } else {
                holder.loadingBar.setVisibility(View.GONE);
            }
        }
    }

}
