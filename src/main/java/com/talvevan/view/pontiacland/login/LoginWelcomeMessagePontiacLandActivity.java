/*
 * Welcome screen shown after login that greets the stored user by first name and shows their condo
 * name, fetching the profile from the server when the user info or the condo name is missing.
 * initData runs when the window attaches and again when USER_GET_PROFILE_SUCCESS arrives, so a
 * successful fetch redraws the texts. The profileReceived flag stops a second fetch if the
 * refreshed data still lacks a condo name. The continue button asks the controller to open the
 * home screen.
 */
package com.talvevan.view.pontiacland.login;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.andexert.library.RippleView;
import com.talvevan.R;
import com.talvevan.constant.AppConfig;
import com.talvevan.controller.impls.UserController;
import com.talvevan.controller.inf.IUserController;
import com.talvevan.entities.models.UserModel;
import com.talvevan.utilitiy.CommonUtils;
import com.talvevan.view.pontiacland.customview.BaseFragmentActivityPontiacLand;

public class LoginWelcomeMessagePontiacLandActivity extends BaseFragmentActivityPontiacLand implements View.OnClickListener, Handler.Callback {
	private UserController controller;
	private UserModel userModel;
	private ViewHolder holder;
	/**
	 * Set only on profile success; once true, loadUserProfile does nothing, which breaks the
	 * fetch, initData, fetch loop.
	 */
	private boolean profileReceived;
    
	/* Override method */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login_welcome_message_pontiac_land);
		initController();
		initView();
		initListener();
	}
	
	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		initData();
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
			case IUserController.USER_GET_PROFILE_SUCCESS:
				profileReceived = true;
				initData();
				break;
			default:
				break;
		}
		// Every message hides the bar, so failures clear the loading state too.
		showHideLoadingBar(false);
		return false;
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// The keyboard is hidden after the default back handling has run.
		CommonUtils.hideKeyBoard(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
			default:
				break;
		}
	}
	/* End Override method */

	/* Private method */
	private void initController() {
		controller = new UserController(this);
		controller.addHandler(new Handler(this));
	}

	private void initView() {
		holder = new ViewHolder();
		holder.tvHi = (TextView) findViewById(com.pontiacland.R.id.tvTitle);
		holder.tvCondoName = (TextView) findViewById(R.id.tvCondoName);
		holder.rpStarted = (RippleView) findViewById(R.id.rpContinue);
		holder.loadingBar = (RelativeLayout) findViewById(com.pontiacland.R.id.loadingBar);
		CommonUtils.createScreenLoadingTopBar(this, holder.loadingBar);
	}

	private void initListener(){		
		holder.rpStarted.setOnRippleCompleteListener(rippleView -> controller.startHome());
	}

	private void initData() {
		 if (AppConfig.getInstance().getUserInfo() != null) {
			// The greeting joins the hi string, the first name and the punctuation string with
			// spaces; a null first name would print as "null".
			holder.tvHi.setText(getString(R.string.hi)+ " " +AppConfig.getInstance().getUserInfo().getFirstName() + " " + getString(R.string.punctuation));
			 // The condo name must be non-empty.
			 if (AppConfig.getInstance().getUserInfo().getCondo() != null &&
					 !TextUtils.isEmpty(AppConfig.getInstance().getUserInfo().getCondo().getName())) {
				 holder.tvCondoName.setText(AppConfig.getInstance().getUserInfo().getCondo().getName());
			 } else {
				 loadUserProfile();
			 }
		 } else {
			 // With no stored user at all, the greeting keeps its layout text until the profile
			 // arrives.
			 loadUserProfile();
		 }
	}


	private void showHideLoadingBar(boolean isLoading) {
		if (holder.loadingBar != null) {
			if (isLoading) {
				holder.loadingBar.setVisibility(View.VISIBLE);
			} else {
				holder.loadingBar.setVisibility(View.GONE);
			}
		}
	}

	private void loadUserProfile() {
		if (profileReceived) return;
		// The bar is shown after the request and hidden by handleMessage on any reply.
		controller.getProfile();
		showHideLoadingBar(true);
	}

	/* End Private method */


	/* Class ViewHolder */
	private static class ViewHolder {
		TextView tvHi;
		TextView tvCondoName;
		RippleView rpStarted;
		RelativeLayout loadingBar;
	}
}
