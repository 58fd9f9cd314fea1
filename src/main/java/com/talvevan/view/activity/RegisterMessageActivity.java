/*
 * Shows a greeting screen after sign-up: once the window is attached, it greets the user by the
 * first name held in AppConfig, and the continue ripple hands control to UserController's next
 * step. The activity is its own Handler callback, so any controller message only hides the top
 * loading bar.
 */
package com.talvevan.view.activity;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.andexert.library.RippleView;
import com.talvevan.R;
import com.talvevan.constant.AppConfig;
import com.talvevan.controller.impls.UserController;
import com.talvevan.entities.models.UserModel;
import com.talvevan.utilitiy.CommonUtils;
import com.talvevan.view.customview.CustomTextView;
import com.fenrotor.activities.BaseFragmentActivity;

public class RegisterMessageActivity extends BaseFragmentActivity implements View.OnClickListener, Handler.Callback {

  private ViewHolder holder;
  private UserController controller;
  private UserModel userModel;

  /**
   * onCreate of class RegisterMessageActivity.
   *
   * @param savedInstanceState state
   */
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_register_message);
    initController();
    initView();
    initListener();
    // Set status bar color.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      Window window = getWindow();
      // clear FLAG_TRANSLUCENT_STATUS flag:
      window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
      window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
      window.setStatusBarColor(ContextCompat.getColor(this, R.color.primary));
    }
  }

  /**
   * onAttachedToWindow of class RegisterMessageActivity.
   */
  @Override
  public void onAttachedToWindow() {
    super.onAttachedToWindow();
    // Runs after onCreate, so holder.tvHi is already bound when the greeting is set.
    initData();
  }

  /**
   * handle Message.
   *
   * @param msg message
   * @return boolean
   */
  @Override
  public boolean handleMessage(Message msg) {
    // No message type has its own branch; every message only hides the loading bar.
    switch (msg.what) {
      default:
        break;
    }
    showHideLoadingBar(false);
    return false;
  }

  /**
   * onClick of class RegisterMessageActivity.
   *
   * @param v view
   */
  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      default:
        break;
    }
  }

  /**
   * On back pressed.
   */
  @Override
  public void onBackPressed() {
    super.onBackPressed();
    CommonUtils.hideKeyBoard(this);
  }

  /**
   * Method for init all controller.
   */
  private void initController() {
    controller = new UserController(this);
    // The Handler wraps this activity, so UserController replies reach handleMessage above.
    controller.addHandler(new Handler(this));
  }

  /**
   * Method for init all view.
   */
  private void initView() {
    holder = new ViewHolder();
    // The greeting goes into the layout's tvTitle view.
    holder.tvHi = (CustomTextView) findViewById(com.pontiacland.R.id.tvTitle);
    holder.rpStarted = (RippleView) findViewById(R.id.rpContinue);
    holder.loadingBar = (RelativeLayout) findViewById(com.pontiacland.R.id.loadingBar);
    CommonUtils.createScreenLoadingTopBar(this, holder.loadingBar);
  }

  /**
   * Method for init all action.
   */
  private void initListener() {
    holder.rpStarted.setOnRippleCompleteListener(rippleView -> nextStep());
  }

  /**
   * Method for init all data.
   */
  private void initData() {
    // With no user info in AppConfig, the title is left unchanged.
    if (AppConfig.getInstance().getUserInfo() != null) {
      // Built as the hi string, a space, the first name, a space, then the punctuation string.
      holder.tvHi.setText(getString(R.string.hi) + " "
          + AppConfig.getInstance().getUserInfo().getFirstName() + " "
          + getString(R.string.punctuation));
    }
  }

  /**
   * Next step.
   */
  private void nextStep() {
    // The continue ripple leads to the controller's next screen.
    controller.startWhereYouLive();
  }

  /**
   * Holds the three views found in initView.
   */
  private static class ViewHolder {
    RelativeLayout loadingBar;
    RippleView rpStarted;
    TextView tvHi;
  }

  /**
   * show hide loading bar.
   *
   * @param isLoading isLoading
   */
  private void showHideLoadingBar(boolean isLoading) {
    // Skips when the layout has no loading bar view.
    if (holder.loadingBar != null) {
      if (isLoading) {
        holder.loadingBar.setVisibility(View.VISIBLE);
      } else {
        holder.loadingBar.setVisibility(View.GONE);
      }
    }
  }
}
