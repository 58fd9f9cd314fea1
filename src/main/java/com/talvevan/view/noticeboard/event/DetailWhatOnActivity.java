/*
 * Shows one noticeboard event in detail. onCreate takes either a full model or just an id from the
 * launching intent, builds the views, and once the window is attached asks WhatOnController for
 * the full record. The reply comes back through handleMessage on the Handler registered in
 * initController. On success it replaces the model and fills the title, description, signature,
 * action buttons and image pager. The phone, web and file buttons read whichever model is current.
 * The same controller is used to mark the event read when the fetched model says it is unread.
 */
package com.talvevan.view.noticeboard.event;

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
import com.talvevan.controller.impls.WhatOnController;
import com.talvevan.controller.inf.IWhatOnController;
import com.talvevan.entities.models.WhatOnModel;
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

/**
 * Handler.Callback receives the controller's replies, and OnClickListener serves the back button
 * and the three action buttons.
 */
public class DetailWhatOnActivity extends BaseFragmentActivity implements Handler.Callback, View.OnClickListener{

	private ViewHolder holder;
	/**
	 * Starts as the intent's model or as a placeholder holding only an id, and is replaced
	 * wholesale by the fetched detail.
	 */
	private WhatOnModel whatOnModel;
	private IWhatOnController controller;
	private List<String> listImages;

	private ScreenSlidePagerAdapter	mPagerAdapter;

	/**
	 * Opens the detail with only an id, so the screen fetches everything else itself. When
	 * shouldSelectEventsTab is true, the noticeboard's stored tab is set to events first.
	 */
	public static void start(String itemId, Context context, Boolean shouldSelectEventsTab) {
		if (shouldSelectEventsTab) {
			AppConfig.getInstance().setNoticeBoardSelectedTab(Constants.NoticeBoard.EVENT_INDEX_TAB);
		}

		Intent intent = new Intent(context, DetailWhatOnActivity.class);
		intent.putExtra("itemId", itemId);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_detail_what_on);
		// A full model under "WHAT_ON_MODEL" wins. Otherwise a placeholder carries only "itemId",
		// defaulting to an empty string, which doGetWhatOnDetail treats as nothing to fetch. With
		// no extras at all the model stays null.
		if(getIntent()!=null && getIntent().getExtras()!=null){
			whatOnModel = (WhatOnModel) getIntent().getExtras().get("WHAT_ON_MODEL");
			if (whatOnModel == null) {
				whatOnModel = new WhatOnModel();
				whatOnModel.setId(getIntent().getExtras().getString("itemId", ""));
			}
			// The "type" extra arrives as a string and defaults to "0". A new-post notification
			// code also points the noticeboard at its events tab.
			int notificationType = Integer.parseInt(getIntent().getExtras().getString("type", "0"));
			if (notificationType == Constants.NotificationCode.WHAT_ON_NEW_POST_CODE) {
				AppConfig.getInstance().setNoticeBoardSelectedTab(Constants.NoticeBoard.EVENT_INDEX_TAB);
			}
		}
		// The order matters: the controller must exist before any fetch, and initView fills holder
		// before initListener attaches to its views.
		initController();
		initView();
		initListener();
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Fetching here runs the request only after onCreate has finished its setup. Each attach
		// sends a new request.
		doGetWhatOnDetail();
	}

	@Override
	public boolean handleMessage(Message msg) {
		// Only a success reply replaces the model and fills the screen, but every reply, failures
		// included, hides the loading bar. Returning false lets the Handler also run its own
		// handleMessage.
		if (msg.what == IWhatOnController.GET_DETAIL_WHAT_ON_SUCCESS) {
			whatOnModel = (WhatOnModel) msg.obj;
			initData();
		}
		showHideLoadingBar(false);
		return false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case com.pontiacland.R.id.imgBack:
				onBackPressed();
				break;
			case R.id.imgPhone:
				CommonUtils.doCallPhone(this, whatOnModel.getPhone());
				break;
			case R.id.imgWeb:
				CommonUtils.startWebViewWithHideOfLineBelowNavigationBar(this, whatOnModel.getWebsite(), getResources().getString(R.string.notice_Board_events));
				break;
			case R.id.imgFile:
				CommonUtils.startWebViewGoogleDoc(this, whatOnModel.getFile(), getResources().getString(R.string.notice_Board_events));
				break;
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
			@NonNull
					String[] permissions,
			@NonNull
					int[] grantResults) {
		// Only the call-phone request code is handled, and the dialog helper is given the raw
		// permission results.
		switch (requestCode) {
			case ProcessRequestAppPermissions.REQUEST_ID_PERMISSIONS_CALL_PHONE:
				ProcessRequestAppPermissions.showDialogPermissionCallPhone(this, permissions, grantResults);
				break;
		}
	}

	private void initController(){
		controller = new WhatOnController(this);
		// Handler(Callback) binds to the looper of the thread running onCreate, so replies reach
		// handleMessage on that thread.
		controller.addHandler(new Handler(this));
	}

	private void initView(){
		holder = new ViewHolder();
		holder.tvScreenTitle = findViewById(com.pontiacland.R.id.tvScreenTitle);
		holder.tvScreenTitle.setText(getString(R.string.notice_Board_events));
		holder.viewPager = (ViewPager) findViewById(R.id.pageBanner);
		holder.pageIndicator = (PageIndicator) findViewById(R.id.indicator);
		holder.imgPhone = (ImageView) findViewById(R.id.imgPhone);
		holder.imgWeb = (ImageView) findViewById(R.id.imgWeb);
		holder.imgFile = (ImageView) findViewById(R.id.imgFile);
		holder.imgAvatar = (ImageView) findViewById(com.pontiacland.R.id.imgRightTop);
		holder.tvTitle = (CustomTextView) findViewById(com.pontiacland.R.id.tvTitle);
		holder.tvDesc = (CustomTextView) findViewById(R.id.tvDesc);
		holder.tvSignature = (CustomTextView) findViewById(R.id.tvSignature);
		holder.rlSlider = findViewById(R.id.flSliderPhoto);
		holder.loadingBar = findViewById(com.pontiacland.R.id.loadingBar);
		CommonUtils.createScreenLoadingTopBar(this, holder.loadingBar);

		// The top-right avatar comes from the signed-in user, not the event, so it is loaded once
		// here and not touched by initData.
		initDataOfAvatarTop();
	}

	private void initListener(){
		findViewById(com.pontiacland.R.id.imgBack).setOnClickListener(this);
		holder.imgWeb.setOnClickListener(this);
		holder.imgFile.setOnClickListener(this);
		holder.imgPhone.setOnClickListener(this);
	}

	private void initData() {
		if (whatOnModel != null) {
			((CustomTextView)findViewById(com.pontiacland.R.id.tvTitle)).setText(whatOnModel.getTitleDetail());
			TextViewUtility.Companion.setLinkClickEventOfTextView(holder.tvDesc, whatOnModel.getDesc(), URLActivity -> {
				CommonUtils.startWebViewWithHideOfLineBelowNavigationBar(this, URLActivity, getString(R.string.notice_Board_events));
			});
			holder.tvSignature.setText(whatOnModel.getSignature());
			// Each action button is only ever switched to visible here, never hidden. That happens
			// only when its value is non-empty and its enable flag is set.
			if (!TextUtils.isEmpty(whatOnModel.getPhone()) && whatOnModel.isPhoneEnable()) {
				holder.imgPhone.setVisibility(View.VISIBLE);
			}
			if (!TextUtils.isEmpty(whatOnModel.getWebsite()) && whatOnModel.isWebsiteEnable()) {
				holder.imgWeb.setVisibility(View.VISIBLE);
			}
			if (!TextUtils.isEmpty(whatOnModel.getFile()) && whatOnModel.isFileEnable()) {
				holder.imgFile.setVisibility(View.VISIBLE);
			}
			// listImages must be rebuilt before the adapter and indicator are created, because
			// both are sized from it.
			initialListImages();
			mPagerAdapter = new ScreenSlidePagerAdapter(this , listImages);
			holder.viewPager.setAdapter(mPagerAdapter);
			holder.pageIndicator.setViewPager(holder.viewPager);
			((CirclePageIndicator) holder.pageIndicator).setLooping(true, listImages.size());
			// Starts the looping pager far from item 0, at a multiple of the image count the
			// indicator was just given. For example, 3 images start at item 1500, while an empty
			// list starts at 0.
			holder.viewPager.setCurrentItem(listImages.size() * 500);

			// Uses the fetched model's read flag, so the mark-read request is sent only for events
			// that are still unread.
			if(!whatOnModel.isRead()){
				readWhatOn(whatOnModel.getId());
			}
		}
	}

	private void initDataOfAvatarTop() {
		if (AppConfig.getInstance().getUserInfo() != null) {
			String avatarUrl = AppConfig.getInstance().getUserInfo().getAvatarUrl();
			if (!TextUtils.isEmpty(avatarUrl)) {
				Glide.with(this)
						.load(ImageUtils.getUserAvatarUrl(avatarUrl))
						.transform(new GlideCircleTransform(this))
						.diskCacheStrategy(DiskCacheStrategy.ALL)
						.into(holder.imgAvatar);
			}
		}
	}

	private void readWhatOn(String whatOnId){
		controller.handleMessage(IWhatOnController.READ_WHAT_ON, new String[]{whatOnId});
	}

	private void initialListImages(){
		listImages = new LinkedList<>();
		// A null or empty image array hides the whole slider and leaves listImages empty but
		// non-null, so its size can still be taken afterwards.
		if(whatOnModel.getImages() != null && whatOnModel.getImages().length > 0){
			try{
				for(int i = 0 ; i < whatOnModel.getImages().length; i++)
					listImages.add(whatOnModel.getImages()[i]);
			}catch (Throwable e){
				e.printStackTrace();
			}
		}else{
			holder.rlSlider.setVisibility(View.GONE);
		}
	}

	/**
	 * Reposts itself after AUTO_SLIDE_TIME, moving one item forward and wrapping from the last
	 * list index back to 0. It keeps rescheduling as long as the list is non-empty.
	 */
	private void autoSlidePager(){
		if(listImages != null && listImages.size() > 0) {
			Handler handler = new Handler();
			handler.postDelayed(() -> {
				if(holder.viewPager.getCurrentItem() == listImages.size() - 1){
					holder.viewPager.setCurrentItem(0);
				}else{
					holder.viewPager.setCurrentItem(holder.viewPager.getCurrentItem() + 1);
				}
				autoSlidePager();
			}, Constants.ViewPagerSetting.AUTO_SLIDE_TIME);
		}
	}

	private void showHideLoadingBar(boolean isShow){
		if (holder.loadingBar != null) {
			if (isShow) {
				holder.loadingBar.setVisibility(View.VISIBLE);
			}else{
				holder.loadingBar.setVisibility(View.GONE);
			}
		}

	}

	private void doGetWhatOnDetail(){
		// No request is sent and no spinner appears when there is no model or its id is empty, for
		// example with an intent that has neither extra.
		if (whatOnModel != null && !TextUtils.isEmpty(whatOnModel.getId())) {
			controller.handleMessage(IWhatOnController.GET_DETAIL_WHAT_ON, new String[]{whatOnModel.getId()});
			showHideLoadingBar(true);
		}
	}

	/**
	 * Caches the view lookups made once in initView, so later steps reuse them.
	 */
	private static class ViewHolder {
		TextView tvScreenTitle;
		ViewPager viewPager;
		PageIndicator pageIndicator;
		CustomTextView tvTitle;
		CustomTextView tvSignature;
		CustomTextView tvDesc;
		RelativeLayout rlSlider;
		RelativeLayout loadingBar;
		ImageView imgPhone;
		ImageView imgWeb;
		ImageView imgFile;
		ImageView imgAvatar;
	}
}
