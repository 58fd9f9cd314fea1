/*
 * Shows one of two owner messages, chosen by whether the user arrived from login, with a continue
 * button and a log-out button. The flag comes from the intent extra or, when the intent has no
 * extras, from AppConfig. The message text is set once the window is attached. Back and Continue
 * both start the login screen and finish this one; Log Out asks for confirmation first and then
 * calls the user controller's logout.
 */
package com.talvevan.view.activity;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcel;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.andexert.library.RippleView;
import com.talvevan.R;
import com.talvevan.constant.AppConfig;
import com.talvevan.controller.impls.UserController;
import com.talvevan.entities.models.UserModel;
import com.talvevan.utilitiy.CommonUtils;
import com.talvevan.utilitiy.DialogUtils;
import com.talvevan.view.customview.CustomTextView;
import com.talvevan.view.fragment.CustomDialogFragment;
import com.fenrotor.activities.BaseFragmentActivity;

@Deprecated
public class OwnerMessageActivity extends BaseFragmentActivity implements View.OnClickListener, Handler.Callback {

    UserController controller;
    private ViewHolder holder;
    private UserModel userModel;
    private boolean isFromLogin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_owner_message);

        if (getIntent() != null && getIntent().getExtras() != null) {
            // When extras exist but lack the key, this is false and AppConfig is not consulted.
            isFromLogin = getIntent().getExtras().getBoolean("IS_FROM_LOGIN", false);
        } else {
            isFromLogin = AppConfig.getInstance().getIsFromLogin();
        }

        initController();
        initView();
        initListener();

        // On API 21 and above the status bar is drawn by the app and tinted with the primary
        // colour.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = this.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.primary));
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The message is set here, after onCreate, so it uses the isFromLogin value already
        // resolved there.
        initData();
    }

    @Override
    public boolean handleMessage(Message msg) {

        switch (msg.what) {

        }

        // The switch has no cases, so every controller message only hides the loading bar.
        showHideLoadingBar(false);
        return false;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

        }
    }

    @Override
    public void onBackPressed() {
        // Finishing after starting login removes this screen, so back never returns to it.
        controller.startLogin();
        finish();
        CommonUtils.hideKeyBoard(OwnerMessageActivity.this);
    }

    private void initController() {
        controller = new UserController(this);
        controller.addHandler(new Handler(this));
    }

    private void initView() {
        holder = new ViewHolder();

        holder.rpStarted = findViewById(R.id.rpContinue);
        holder.tvMessage = findViewById(R.id.tvMessage);

        holder.loadingBar = findViewById(com.pontiacland.R.id.loadingBar);
        CommonUtils.createScreenLoadingTopBar(this, holder.loadingBar);
    }

    private void initListener() {
        // Continue reuses the back behaviour: start login and finish.
        holder.rpStarted.setOnRippleCompleteListener(rippleView -> onBackPressed());

        RippleView rpLogOut = findViewById(R.id.rpLogOut);
        // The listener type declares Parcelable methods, which are implemented here as no-ops; the
        // dialog title is empty.
        rpLogOut.setOnRippleCompleteListener(rippleView -> DialogUtils.showCustomAlertYesNoWithListener(this, "", getString(R.string.setting_logout_alert), new CustomDialogFragment.ConfirmOrCancelDialogListener() {
            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {

            }

            @Override
            public void onOkButtonPressed() {
                // Logout happens only when the user confirms; Cancel does nothing.
                controller.callLogout(true);
            }

            @Override
            public void onCancelButtonPressed() {

            }
        }));
    }

    private void initData() {

        if (isFromLogin) {
            holder.tvMessage.setText(getString(R.string.owner_success_from_login_message));
        } else {
            holder.tvMessage.setText(getString(R.string.owner_success_message));
        }
    }

    private void showHideLoadingBar(boolean isShow) {
        if (holder.loadingBar != null) {
            if (isShow) {
                holder.loadingBar.setVisibility(View.VISIBLE);
            } else {
                holder.loadingBar.setVisibility(View.GONE);
            }
        }
    }

    private static class ViewHolder {
        RelativeLayout loadingBar;
        RippleView rpStarted;
        CustomTextView tvMessage;

        ViewHolder() {

        }
    }
}
