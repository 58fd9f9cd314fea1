/*
 * Shows a message screen whose one button, like the back key, starts the login screen through
 * UserController and then closes this activity. onCreate reads the login flag, builds the
 * controller, views and listeners in that order, and tints the status bar. Results the controller
 * posts back through handleMessage only hide the loading bar.
 */
package com.talvevan.view.pontiacland.register;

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
import com.fenrotor.activities.BaseFragmentActivity;

public class TenantMessagePontiacLandActivity extends BaseFragmentActivity implements View.OnClickListener, Handler.Callback {

    private ViewHolder holder;
    private UserController controller;
    private UserModel userModel;
    private boolean isFromLogin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pontiac_land_tentant_message);
        // Extras take priority: when the launching intent carries any extras, the flag comes from
        // "IS_FROM_LOGIN" (false if that key is absent); otherwise it comes from the app-wide
        // AppConfig value.
        if (getIntent() != null && getIntent().getExtras() != null) {
            isFromLogin = getIntent().getExtras().getBoolean("IS_FROM_LOGIN", false);
        } else {
            isFromLogin = AppConfig.getInstance().getIsFromLogin();
        }
        // initListener reads holder.rpStarted, which initView creates, so initView must run first.
        initController();
        initView();
        initListener();
        // From API 21 the translucent flag must be cleared and the system-bar-backgrounds flag set
        // for setStatusBarColor to take effect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.primary));
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        initData();
    }

    @Override
    public boolean handleMessage(Message msg) {

        // Whatever the code, falling through the switch hides the loading bar; returning false
        // lets the Handler run its own handleMessage as well.
        int requestCode = msg.what;

        switch (requestCode) {

            default: {
                break;
            }
        }
        showHideLoadingBar(false);
        return false;
    }


    @Override
    public void onClick(View v) {
        int viewId = v.getId();

    }

    @Override
    public void onBackPressed() {
        // Back never returns to the previous screen: it starts login, finishes this activity, then
        // hides the soft keyboard.
        controller.startLogin();
        finish();
        CommonUtils.hideKeyBoard(TenantMessagePontiacLandActivity.this);
    }

    private void initController() {
        // The Handler wraps this activity as its callback, so controller results arrive in
        // handleMessage on the looper of the thread running onCreate.
        controller = new UserController(this);
        controller.addHandler(new Handler(this));
    }


    private static class ViewHolder {
        RippleView rpStarted;
        TextView tvMessage;
        RelativeLayout loadingBar;
    }

    private void initView() {
        holder = new ViewHolder();
        holder.rpStarted = (RippleView) findViewById(R.id.rpContinue);
        holder.tvMessage = (TextView) findViewById(R.id.tvMessage);
        // The loading bar id comes from com.pontiacland.R, not com.talvevan.R.
        holder.loadingBar = (RelativeLayout) findViewById(com.pontiacland.R.id.loadingBar);
        CommonUtils.createScreenLoadingTopBar(this, holder.loadingBar);
    }

    private void initListener() {
        // The ripple button reuses onBackPressed, so tapping it behaves exactly like pressing
        // back.
        holder.rpStarted.setOnRippleCompleteListener(v -> onBackPressed());
    }

    private void initData() {
    }

    private void showHideLoadingBar(boolean isVisible) {
        // findViewById returns null when the layout lacks the id, so the bar is toggled only if it
        // was found.
        if (holder.loadingBar != null) {
            if (isVisible) {
                holder.loadingBar.setVisibility(View.VISIBLE);
            } else {
                holder.loadingBar.setVisibility(View.GONE);
            }
        }
    }

}
