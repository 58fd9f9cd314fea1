/*
 * Hosts three notice-board pages (announcements, events and documents) in a ViewPager tied to a
 * TabLayout with custom tab views, under a title, an avatar and a back button. The current page
 * index is stored in AppConfig: onPageSelected saves it, onResume restores it and onBackPressed
 * resets it to announcements. Moving to the announcement or event page sends a local broadcast so
 * their listeners can refresh, and moving to the document page posts DOCUMENT_TAB_FOLDER_TAP
 * through EventDispatcher.
 */
package com.talvevan.view.noticeboard;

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
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.talvevan.R;
import com.talvevan.constant.AppConfig;
import com.talvevan.constant.Constants;
import com.talvevan.events.EventCode;
import com.talvevan.events.EventDispatcher;
import com.talvevan.utilitiy.CommonUtils;
import com.talvevan.utilitiy.FontUtils;
import com.talvevan.utilitiy.GlideCircleTransform;
import com.talvevan.utilitiy.ImageUtils;
import com.talvevan.view.adapter.NoticeBoardViewPagerAdapter;
import com.fenrotor.activities.BaseFragmentActivity;

/**
 * Of the listener interfaces implemented here, only onClick and onPageSelected do work; the tab
 * callbacks are empty.
 */
public class NoticeBoardActivity extends BaseFragmentActivity implements Handler.Callback, View.OnClickListener, TabLayout.OnTabSelectedListener, ViewPager.OnPageChangeListener {

    private ViewHolder holder;

    private static String TAG = NoticeBoardActivity.class.getSimpleName();
    private NoticeBoardViewPagerAdapter noticeBoardViewPagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice_board);
        initViews();
        initListener();
    }

    /**
     * ViewPager calls onPageSelected only when the item changes. For example, with tab 2 saved and
     * page 0 showing, this reopens the document page and posts its event, while a saved 0 on page
     * 0 sends nothing.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (AppConfig.getInstance() != null && holder.pagerFragment != null) {
            holder.pagerFragment.setCurrentItem(AppConfig.getInstance().getNoticeBoardSelectedTab());
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    /**
     * The back image is the only view registered with this listener.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == com.pontiacland.R.id.imgBack) {
            onBackPressed();
        }
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * The index is saved first so that onResume can restore this page later.
     */
    @Override
    public void onPageSelected(int position) {

        switch (position) {
            case Constants.NoticeBoard.ANNOUNCEMENT_INDEX_TAB:
                AppConfig.getInstance().setNoticeBoardSelectedTab(Constants.NoticeBoard.ANNOUNCEMENT_INDEX_TAB);
                // The action string acts as the intent filter, so only receivers registered for
                // that exact action with LocalBroadcastManager in this process get it.
                updateDataFragment("BroadcastingMessageAnnouncement");
                break;
            case Constants.NoticeBoard.EVENT_INDEX_TAB:
                AppConfig.getInstance().setNoticeBoardSelectedTab(Constants.NoticeBoard.EVENT_INDEX_TAB);
                updateDataFragment("BroadcastingMessageEvents");
                break;
            case Constants.NoticeBoard.DOCUMENT_INDEX_TAB:
                AppConfig.getInstance().setNoticeBoardSelectedTab(Constants.NoticeBoard.DOCUMENT_INDEX_TAB);
                EventDispatcher.getInstance().post(EventCode.DOCUMENT_TAB_FOLDER_TAP);
                break;
        }
        // Selecting the tab keeps the highlighted tab in step with the page after a swipe.
        holder.tabsTop.getTabAt(position).select();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * The tab is reset before super finishes the activity, so the next visit opens on
     * announcements.
     */
    @Override
    public void onBackPressed() {
        AppConfig.getInstance().setNoticeBoardSelectedTab(Constants.NoticeBoard.ANNOUNCEMENT_INDEX_TAB);
        super.onBackPressed();
    }

    /**
     * setupWithViewPager rebuilds the tabs from the adapter's pages, so the custom views are set
     * after it and getTabAt finds the three tabs.
     */
    private void initViews() {
        holder = new ViewHolder();
        holder.tvScreenTitle = (TextView) findViewById(com.pontiacland.R.id.tvScreenTitle);
        holder.tvScreenTitle.setText(getString(R.string.title_activity_notice_board));
        FontUtils.getInstance().applyFont(holder.tvScreenTitle, "fonts/Montserrat-SemiBold.ttf");
        initDataOfAvatarTop();

        holder.pagerFragment = (ViewPager) findViewById(com.pontiacland.R.id.pagerFragment);
        noticeBoardViewPagerAdapter = new NoticeBoardViewPagerAdapter(this, getSupportFragmentManager());
        // The offscreen limit counts pages on each side. With three pages, a limit of 3 keeps
        // every page alive, so switching tabs does not recreate their fragments.
        holder.pagerFragment.setOffscreenPageLimit(3);
        holder.pagerFragment.setAdapter(noticeBoardViewPagerAdapter);
        holder.pagerFragment.setCurrentItem(Constants.NoticeBoard.ANNOUNCEMENT_INDEX_TAB);
        holder.tabsTop = (TabLayout) findViewById(R.id.tabsTop);
        holder.tabsTop.setupWithViewPager(holder.pagerFragment);
        LayoutInflater mInflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The layout is inflated without a parent only as a holder for the three tab views, which
        // are then attached one per tab index constant.
        View view = mInflater.inflate(R.layout.layout_tabs_top_notice_board, null, false);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        view.setLayoutParams(params);
        LinearLayout llTab1 = view.findViewById(R.id.llTab1);
        LinearLayout llTab2 = view.findViewById(R.id.llTab2);
        LinearLayout llTab3 = view.findViewById(R.id.llTab3);
        holder.tabsTop.getTabAt(Constants.NoticeBoard.ANNOUNCEMENT_INDEX_TAB).setCustomView(llTab1);
        holder.tabsTop.getTabAt(Constants.NoticeBoard.EVENT_INDEX_TAB).setCustomView(llTab2);
        holder.tabsTop.getTabAt(Constants.NoticeBoard.DOCUMENT_INDEX_TAB).setCustomView(llTab3);

        holder.loadingBar = (RelativeLayout) findViewById(com.pontiacland.R.id.loadingBar);
        CommonUtils.createScreenLoadingTopBar(this, holder.loadingBar);

    }

    private void initListener() {
        findViewById(com.pontiacland.R.id.imgBack).setOnClickListener(this);
        holder.tabsTop.addOnTabSelectedListener(this);
        holder.pagerFragment.addOnPageChangeListener(this);
    }

    /**
     * The intent carries no extras; receivers react only to the action.
     */
    private void updateDataFragment(String intentFilter) {
        Intent intent = new Intent(intentFilter);
        LocalBroadcastManager.getInstance(NoticeBoardActivity.this).sendBroadcast(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * The avatar loads only when user info and a non-empty URL exist. isDestroyed is checked
     * because Glide rejects loads started for a destroyed activity. DiskCacheStrategy.ALL caches
     * both the source image and the circle-transformed result.
     */
    private void initDataOfAvatarTop() {
        holder.imgAvatar = (ImageView) findViewById(com.pontiacland.R.id.imgRightTop);

        if (AppConfig.getInstance().getUserInfo() != null) {
            String avatarUrl = AppConfig.getInstance().getUserInfo().getAvatarUrl();
            if (!TextUtils.isEmpty(avatarUrl) && !isDestroyed()) {
                Glide.with(this)
                        .load(ImageUtils.getUserAvatarUrl(avatarUrl))
                        .transform(new GlideCircleTransform(this))
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(holder.imgAvatar);
            }
        }
    }

    /**
     * Holds the views found once in initViews, so later callbacks reuse them.
     */
    private static class ViewHolder {
        TextView tvScreenTitle;
        ViewPager pagerFragment;
        TabLayout tabsTop;
        ImageView imgAvatar;
        RelativeLayout loadingBar;
    }

    /**
     * Public, with a null check so callers are safe if the layout has no loading bar.
     */
    public void showHideLoadingBar(boolean isShow) {
        if (holder.loadingBar != null) {
            if (isShow == true) {
                holder.loadingBar.setVisibility(View.VISIBLE);
            } else {
                holder.loadingBar.setVisibility(View.GONE);
            }
        }
    }
}
