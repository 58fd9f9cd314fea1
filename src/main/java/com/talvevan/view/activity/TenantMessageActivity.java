/*
 * Shows a tenant confirmation message with two actions: continue back to login, or log out after
 * confirming. The message text depends on isFromLogin, which is read in onCreate and applied in
 * initData once the window is attached. Messages from the user controller only hide the loading
 * bar.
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
public class TenantMessageActivity extends BaseFragmentActivity implements View.OnClickListener, Handler.Callback {

    private ViewHolder holder;
    UserController controller;

    private boolean isFromLogin;
    private UserModel userModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tentant_message);

        // With extras present but no IS_FROM_LOGIN key, the flag is false; AppConfig is used only
        // when the intent has no extras at all.
        if (getIntent() != null && getIntent().getExtras() != null) {
            isFromLogin = getIntent().getExtras().getBoolean("IS_FROM_LOGIN", false);
        } else {
            isFromLogin = AppConfig.getInstance().getIsFromLogin();
        }
        initController();
        initView();
        initListener();

        // Draw the status bar background in the primary colour
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(TenantMessageActivity.this, R.color.primary));
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        initData();
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Every controller message, whatever its what, just hides the loading bar.
        showHideLoadingBar(false);
        return false;
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Starts the login flow and finishes this screen, so it does not stay on the back stack.
        controller.startLogin();
        finish();
        CommonUtils.hideKeyBoard(TenantMessageActivity.this);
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
        // The continue ripple reuses onBackPressed, so it behaves the same as the back key.
        holder.rpStarted.setOnRippleCompleteListener(rippleView -> onBackPressed());
        RippleView rippleView = findViewById(R.id.rpLogOut);
        // Asks for confirmation before logging out; only OK calls callLogout(true). The listener
        // type also requires Parcelable methods, which here write nothing.
        rippleView.setOnRippleCompleteListener(v -> DialogUtils.showCustomAlertYesNoWithListener(TenantMessageActivity.this, "", getString(R.string.setting_logout_alert), new CustomDialogFragment.ConfirmOrCancelDialogListener() {
            @Override
            public void onOkButtonPressed() {
                controller.callLogout(true);
            }

            @Override
            public void onCancelButtonPressed() {
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {

            }
        }));
    }

    private void initData() {
        // Chooses between the two success texts using the flag resolved in onCreate.
        if (isFromLogin) {
            holder.tvMessage.setText(getString(R.string.tenant_success_from_login_message));
        } else {
            holder.tvMessage.setText(getString(R.string.tenant_success_message));
        }
    }

    private void showHideLoadingBar(boolean isShow) {
        if (holder.loadingBar != null) {
            if (isShow)
                holder.loadingBar.setVisibility(View.VISIBLE);
            else
                holder.loadingBar.setVisibility(View.GONE);
        }
    }

    /**
     * Cached views found once in initView.
     */
    private static class ViewHolder {

        RelativeLayout loadingBar;
        CustomTextView tvMessage;
        RippleView rpStarted;
    }
}
