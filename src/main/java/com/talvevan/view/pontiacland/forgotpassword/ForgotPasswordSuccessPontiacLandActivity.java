/*
 * A screen reached after a forgot-password request, whose finish ripple and back arrow both call
 * controller.startLogin. Like the request screen, it registers with UserController through a
 * Handler bound to this activity. A success message with a non-null object calls
 * startForgotPasswordSuccess, and every message hides the loading bar.
 */
package com.talvevan.view.pontiacland.forgotpassword;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.andexert.library.RippleView;
import com.talvevan.R;
import com.talvevan.controller.impls.UserController;
import com.talvevan.controller.inf.IUserController;
import com.talvevan.utilitiy.CommonUtils;
import com.talvevan.view.pontiacland.customview.BaseFragmentActivityPontiacLand;

public class ForgotPasswordSuccessPontiacLandActivity extends BaseFragmentActivityPontiacLand implements
		View.OnClickListener, Handler.Callback {

	private UserController controller;
	private ViewHolder holder;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forgot_password_success_pontiac_land);

		initController();
		initView();
		initListener();
	}

	@Override
	public boolean handleMessage(Message msg) {
		// Only the success code is acted on; any message then hides the loading bar.
		switch (msg.what) {
		case IUserController.FOR_GOT_PASSWORD_SUCCESS:
			processAfterForgotPasswordSuccess(msg.obj);
			break;
		}

		showHideLoadingBar(false);

		// Returning false lets the Handler's own handleMessage run too.
		return false;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == com.pontiacland.R.id.imgBack) {
			// The back arrow goes to login rather than back to the request screen.
			controller.startLogin();
		}
	}

	@Override
	public void onBackPressed() {
		// The hardware back key keeps the default behaviour, unlike imgBack, which calls
		// startLogin.
		super.onBackPressed();
	}

	/**
	 * Init controller for screen
	 */
	private void initController() {
		controller = new UserController(this);
		// The Handler routes controller results into handleMessage on this activity.
		controller.addHandler(new Handler(this));
	}

	/**
	 * Init view
	 */
	private void initView() {
		holder = new ViewHolder();
		holder.tvScreenTitle = (TextView) findViewById(com.pontiacland.R.id.tvScreenTitle);
		// Uses the same title string as the request screen.
		holder.tvScreenTitle.setText(getString(R.string.title_activity_forgot_password2).toUpperCase());

		holder.rpFinish = (RippleView) findViewById(R.id.rpFinish);
		holder.btnFinish = (Button) findViewById(R.id.btnFinish);
		holder.tvHelp = (TextView) findViewById(R.id.tvHelp);
		holder.loadingBar = (RelativeLayout) findViewById(com.pontiacland.R.id.loadingBar);
		CommonUtils.createScreenLoadingTopBar(this, holder.loadingBar);
	}

	/**
	 * Methods process init listener for this screen
	 */
	private void initListener() {
		// Fires once the ripple animation completes.
		holder.rpFinish.setOnRippleCompleteListener(rippleView -> controller.startLogin());

		findViewById(com.pontiacland.R.id.imgBack).setOnClickListener(this);
	}

	/**
	 * Process after forgot password success
	 */
	private void processAfterForgotPasswordSuccess(final Object obj) {
		// A null result is ignored, so nothing moves on.
		if (obj != null) {
			controller.startForgotPasswordSuccess();
		}
	}

	/**
	 * Method process show loading bar
	 */
	private void showHideLoadingBar(boolean isShow) {
		// Without a loadingBar view, showing or hiding does nothing.
		if (holder.loadingBar != null) {
			// show
			if (isShow) {
				holder.loadingBar.setVisibility(View.VISIBLE);
			}
			// hide
			else {
				holder.loadingBar.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * class hold all view in one <br>
	 * This view for screen forgot password
	 */
	private static class ViewHolder {
		TextView tvScreenTitle;
		TextView tvHelp;
		RippleView rpFinish;
		Button btnFinish;
		RelativeLayout loadingBar;
	}
}
