/*
 * Shows a welcome screen that greets the signed-in user by first name and shows their condo name,
 * both read from the user info held by AppConfig. When the user info or the condo name is missing,
 * it asks UserController for the profile and shows a loading bar. Replies come back on the handler
 * registered in initController. A success reply refills the screen, and every reply hides the bar.
 * The view holder is built in onCreate and first filled in onAttachedToWindow. Finishing the
 * ripple on the continue button hands control to controller.startHome.
 */
package com.talvevan.view.activity;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.andexert.library.RippleView;
import com.talvevan.R;
import com.talvevan.constant.AppConfig;
import com.talvevan.controller.impls.UserController;
import com.talvevan.controller.inf.IUserController;
import com.talvevan.entities.models.UserModel;
import com.talvevan.utilitiy.CommonUtils;
import com.fenrotor.activities.BaseFragmentActivity;

@Deprecated
public class LoginWelcomeMessageActivity extends BaseFragmentActivity implements View.OnClickListener, Handler.Callback {
    /**
     * Caches the views looked up once in initView so later updates skip repeated findViewById
     * calls.
     */
    private static class ViewHolder {
        TextView tvHi, tvCondoName;
        RelativeLayout loadingBar;
        RippleView rpStarted;
    }

    private UserController controller;
    private ViewHolder holder;
    private UserModel userModel;
    /**
     * Set once a profile success message arrives; loadProfile checks it so a profile still lacking
     * a condo name does not trigger a second request and an endless reload loop.
     */
    private boolean profileReceived;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_welcome_message);
        initController();
        initView();
        initListener();

        // setStatusBarColor exists only from API 21; the translucent flag must be cleared and the
        // bar-background flag added or the colour is not drawn.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.primary));
        }

    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Runs after onCreate, so the holder views are already bound when the text is filled.
        initData();
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == IUserController.USER_GET_PROFILE_SUCCESS) {
            profileReceived = true;
            initData();
        }

        showHideLoadingBar(false);
        return false;
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        CommonUtils.hideKeyBoard(LoginWelcomeMessageActivity.this);
    }

    private void initController() {
        controller = new UserController(this);
        // Created on the main thread, so the handler's callbacks run on the UI thread and may
        // touch views.
        controller.addHandler(new Handler(this));
    }

    private void initView() {
        holder = new ViewHolder();
        holder.tvHi = findViewById(com.pontiacland.R.id.tvTitle);
        holder.tvCondoName = findViewById(R.id.tvCondoName);
        holder.rpStarted = findViewById(R.id.rpContinue);
        holder.loadingBar = findViewById(com.pontiacland.R.id.loadingBar);

        CommonUtils.createScreenLoadingTopBar(LoginWelcomeMessageActivity.this, holder.loadingBar);
    }

    private void initListener() {
        holder.rpStarted.setOnRippleCompleteListener(rippleView -> controller.startHome());
    }

    /**
     * With user info and a non-empty condo name, both labels are filled; otherwise the greeting
     * may still be set and loadProfile is called, whose reply calls back here once more.
     */
    private void initData() {
        if (AppConfig.getInstance().getUserInfo() != null) {
            holder.tvHi.setText(getString(R.string.hi) + " " + AppConfig.getInstance().getUserInfo().getFirstName() + " " + getString(R.string.punctuation));
            if (AppConfig.getInstance().getUserInfo().getCondo() != null && !TextUtils.isEmpty(AppConfig.getInstance().getUserInfo().getCondo().getName())) {
                holder.tvCondoName.setText(AppConfig.getInstance().getUserInfo().getCondo().getName());
            } else {
                loadProfile();
            }
        } else {
            loadProfile();
        }
    }

    private void nextStep() {controller.startWhereYouLive();
    }

    private void showHideLoadingBar(boolean isShow) {
        if (holder.loadingBar != null) {
            if (isShow)
                holder.loadingBar.setVisibility(View.VISIBLE);
            else
                holder.loadingBar.setVisibility(View.GONE);
        }
    }

    private void loadProfile() {
        if (profileReceived) return;
        controller.getProfile();
        showHideLoadingBar(true);
    }
}
