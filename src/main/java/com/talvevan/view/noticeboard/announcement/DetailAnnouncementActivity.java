/*
 * Shows one announcement in full: title, link-aware description, signature, optional file, website
 * and phone actions, and a looping image pager. It opens with either a whole model or just an item
 * id from the launching intent, then asks the controller for the detail by id when one is present.
 * The reply, delivered through handleMessage, replaces the model and fills the views. Opening an
 * unread announcement also sends a read request. The user's own avatar from the app-wide config is
 * shown in the top bar.
 */
package com.talvevan.view.noticeboard.announcement;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.talvevan.R;
import com.talvevan.constant.AppConfig;
import com.talvevan.constant.Constants;
import com.talvevan.controller.impls.AnnoucementController;
import com.talvevan.controller.inf.IAnnouncementController;
import com.talvevan.entities.models.AnnouncementModel;
import com.talvevan.utilitiy.CommonUtils;
import com.talvevan.utilitiy.GlideCircleTransform;
import com.talvevan.utilitiy.ImageUtils;
import com.talvevan.utilitiy.ProcessRequestAppPermissions;
import com.talvevan.utilitiy.TextViewUtility;
import com.talvevan.view.adapter.ScreenSlidePagerAdapter;
import com.talvevan.view.customview.CirclePageIndicator;
import com.talvevan.view.customview.CustomTextView;
import com.talvevan.view.customview.PageIndicator;
import com.fenrotor.activities.BaseFragmentActivity;

import java.util.LinkedList;
import java.util.List;

import kotlin.Unit;

public class DetailAnnouncementActivity extends BaseFragmentActivity implements Handler.Callback, View.OnClickListener {
    private ViewHolder holder;
    private AnnouncementModel announcementModel;
    private IAnnouncementController controller;
    private List<String> listImages;
    private ScreenSlidePagerAdapter mPagerAdapter;

    /**
     * Launches with only an item id; onCreate then builds a stub model from it, and the full model
     * comes from the detail request.
     */
    public static void start(String itemId, Context mContext) {
        Intent announcementIntent = new Intent(mContext, DetailAnnouncementActivity.class);
        announcementIntent.putExtra("itemId", itemId);
        mContext.startActivity(announcementIntent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //set layout
        setContentView(R.layout.activity_detail_announcement);
        // Records the announcement tab as the notice board's selected tab in the shared config.
        AppConfig.getInstance().setNoticeBoardSelectedTab(Constants.NoticeBoard.ANNOUNCEMENT_INDEX_TAB);
        if (null != getIntent() && null != getIntent().getExtras()) {
            // A model passed under ANNOUNCEMENT_MODEL is used as is; otherwise the stub carries
            // only the itemId extra, or an empty id that makes doGetAnnouncement send nothing.
            announcementModel = (AnnouncementModel) getIntent().getExtras().get("ANNOUNCEMENT_MODEL");
            if (null == announcementModel) {
                announcementModel = new AnnouncementModel();
                announcementModel.setId(getIntent().getExtras().getString("itemId", ""));
            }
        }

        // initController must run before doGetAnnouncement so the reply handler is attached, and
        // initView before it because showHideLoadingBar reads the holder.
        initController();
        initView();
        initListener();
        doGetAnnouncement();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Only a detail success replaces the model, while every reply hides the loading bar; a
        // null reply object leaves the model null, so initData does nothing.
        switch (msg.what) {
            case IAnnouncementController.GET_ANNOUNCEMENT_DETAIL_SUCCESS:
                announcementModel = (AnnouncementModel) msg.obj;
                initData();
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
                break;
            case R.id.imgFile:
                // These actions read the model's values at tap time; their icons become visible
                // only in initData, when each value is non-empty and enabled.
                CommonUtils.startWebViewGoogleDoc(this, announcementModel.getFile(), getResources().getString(R.string.title_activity_announcement));
                break;
            case R.id.imgPhone:
                CommonUtils.doCallPhone(this, announcementModel.getPhone());
                break;
            case R.id.imgWeb:
                CommonUtils.startWebViewWithHideOfLineBelowNavigationBar(this, announcementModel.getWebsite(), getResources().getString(R.string.title_activity_announcement));
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only the call-phone request code is handled, forwarding the grant results to the shared
        // permission dialog helper.
        if (requestCode == ProcessRequestAppPermissions.REQUEST_ID_PERMISSIONS_CALL_PHONE) {
            ProcessRequestAppPermissions.showDialogPermissionCallPhone(this, permissions, grantResults);
        }
    }

    //INIT
    private void initController() {
        controller = new AnnoucementController(this);
        controller.addHandler(new Handler(this));
    }

    private void initView() {
        holder = new ViewHolder();
        holder.tvScreenTitle = findViewById(com.pontiacland.R.id.tvScreenTitle);
        holder.tvScreenTitle.setText(getString(R.string.title_activity_announcement));
        //banner
        holder.viewPager = findViewById(R.id.pageBanner);
        holder.pageIndicator = (PageIndicator) findViewById(R.id.indicator);
        //views
        holder.imgPhone = findViewById(R.id.imgPhone);
        holder.imgFile = findViewById(R.id.imgFile);
        holder.imgWeb = findViewById(R.id.imgWeb);
        holder.imgAvatar = findViewById(com.pontiacland.R.id.imgRightTop);
        holder.tvTitle = findViewById(com.pontiacland.R.id.tvTitle);
        holder.tvDesc = findViewById(R.id.tvDesc);
        holder.tvSignature = findViewById(R.id.tvSignature);
        holder.rlSlider = findViewById(R.id.flSliderPhoto);
        holder.loadingBar = findViewById(com.pontiacland.R.id.loadingBar);
        CommonUtils.createScreenLoadingTopBar(this, holder.loadingBar);
        // The avatar loads here, independently of the announcement request.
        initDataOfAvatarTop();
    }

    // LISTENER
    private void initListener() {
        findViewById(com.pontiacland.R.id.imgBack).setOnClickListener(this);
        holder.imgPhone.setOnClickListener(this);
        holder.imgWeb.setOnClickListener(this);
        holder.imgFile.setOnClickListener(this);
    }

    //init data
    private void initData() {
        // Runs on each detail reply; the action icons are only ever made visible here, never
        // hidden again.
        if (null != announcementModel) {
            holder.tvTitle.setText(announcementModel.getTitleDetail());

            // Taps on links inside the description open the in-app web view under the announcement
            // title.
            TextViewUtility.Companion.setLinkClickEventOfTextView(holder.tvDesc, announcementModel.getDesc(), (link) -> {
                CommonUtils.startWebViewWithHideOfLineBelowNavigationBar(DetailAnnouncementActivity.this, link, getString(R.string.title_activity_announcement));
            });

            holder.tvSignature.setText(announcementModel.getSignature());
            if (!TextUtils.isEmpty(announcementModel.getFile()) && announcementModel.isFileEnable())
                holder.imgFile.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(announcementModel.getWebsite()) && announcementModel.isWebsiteEnable())
                holder.imgWeb.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(announcementModel.getPhone()) && announcementModel.isPhoneEnable())
                holder.imgPhone.setVisibility(View.VISIBLE);

            // save read
            if (!announcementModel.isRead())
                doReadAnnouncement(announcementModel.getId());
            // Set view-pager

            initialListImages();
            mPagerAdapter = new ScreenSlidePagerAdapter(this, listImages);
            holder.viewPager.setAdapter(mPagerAdapter);
            holder.pageIndicator.setViewPager(holder.viewPager);
            ((CirclePageIndicator) holder.pageIndicator).setLooping(true, listImages.size());
            // The start position is a whole multiple of the image count (three images give 1500)
            // and is paired with the looping indicator set just above; with no images it is 0.
            holder.viewPager.setCurrentItem(listImages.size() * 500);
        }
    }

    private void initDataOfAvatarTop() {
        if (null != AppConfig.getInstance().getUserInfo()) {
            String avatarURL = AppConfig.getInstance().getUserInfo().getAvatarUrl();
            if (!TextUtils.isEmpty(avatarURL)) {
                // Loaded circle-cropped through Glide, with DiskCacheStrategy.ALL caching both the
                // source and the transformed image on disk.
                Glide.with(this).
                        load(ImageUtils.getUserAvatarUrl(avatarURL))
                        .transform(new GlideCircleTransform(this))
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(holder.imgAvatar);
            }
        }
    }

    private void doReadAnnouncement(String announcementId) {
        // The controller takes the id as a one-element array, the same shape as the detail
        // request.
        String[] params = {announcementId};
        controller.handleMessage(IAnnouncementController.READ_ANNOUNCEMENT, params);
    }

    private void initialListImages() {
        listImages = new LinkedList<>();
        // With no images, the slider area is hidden and the list stays empty, so the pager gets an
        // empty adapter.
        if (null != announcementModel.getImages() && announcementModel.getImages().length > 0) {
            try {
                for (int i = 0; i < announcementModel.getImages().length; i++)
                    listImages.add(announcementModel.getImages()[i]);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        } else {
            holder.rlSlider.setVisibility(View.GONE);
        }

    }

    /**
     * Advances the pager one page every AUTO_SLIDE_TIME and reposts itself after each step; at
     * index size-1 it jumps back to 0, so three images cycle 0, 1, 2, 0. Nothing is posted if
     * listImages is null or empty when the method runs.
     */
    private void autoSlidePager() {
        if (null != listImages && listImages.size() > 0) {
            Handler mHandler = new Handler();
            mHandler.postDelayed(() -> {
                if (holder.viewPager.getCurrentItem() == listImages.size() - 1) {
                    holder.viewPager.setCurrentItem(0);
                } else {
                    holder.viewPager.setCurrentItem(holder.viewPager.getCurrentItem() + 1);
                }
                autoSlidePager();
            }, Constants.ViewPagerSetting.AUTO_SLIDE_TIME);
        }

    }

    private void showHideLoadingBar(boolean isShow) {
        // Without a loading bar view, nothing changes.
        if (null != holder.loadingBar)
            if (isShow) {
                holder.loadingBar.setVisibility(View.VISIBLE);
            } else {
                holder.loadingBar.setVisibility(View.GONE);
            }
    }

    private void doGetAnnouncement() {
        // Nothing is sent without a non-empty id, and in that case the loading bar is not shown
        // either.
        if (null != announcementModel && !TextUtils.isEmpty(announcementModel.getId())) {
            String[] params = {announcementModel.getId()};
            controller.handleMessage(IAnnouncementController.GET_ANNOUNCEMENT_DETAIL, params);
            showHideLoadingBar(true);
        }
    }

    // HOLDER
    private static class ViewHolder {
        ViewPager viewPager;
        ImageView imgPhone, imgFile, imgWeb, imgAvatar;
        TextView tvScreenTitle;
        CustomTextView tvTitle, tvDesc, tvSignature;
        RelativeLayout rlSlider, loadingBar;
        PageIndicator pageIndicator;
    }

}
