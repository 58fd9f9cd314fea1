/*
 * Splash screen that shows either the default logo or the condo's loading image of a stored user,
 * stores the screen size in AppConfig and asks the splash controller to start loading. When the
 * controller reports LOADING_DONE, the controller starts the next activity once. A HomeWatcher
 * runs between onResume and onPause and ends the whole process when Home is pressed or
 * long-pressed. A second launcher instance started into an existing task finishes at once, and
 * Back does nothing here.
 */
package com.talvevan.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.talvevan.R;
import com.talvevan.constant.AppConfig;
import com.talvevan.controller.impls.SplashController;
import com.talvevan.controller.inf.ISplashController;
import com.talvevan.entities.models.UserModel;
import com.talvevan.utilitiy.HomeWatcher;
import com.fenrotor.activities.BaseFragmentActivity;

import java.util.Timer;

public class SplashActivity extends BaseFragmentActivity implements Handler.Callback {
    private static final String TAG = SplashActivity.class.getCanonicalName();
    private SplashController splashController;
    private ViewHolder holder;
    private HomeWatcher mHomeWatcher;
    Timer t;
    private boolean isAlreadyDone = false;
    public int seconds = 0;
    public int minutes = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        if (!isTaskRoot()) {
            // Android launched another instance of the root activity into an existing task
            //  so just quietly finish and go away, dropping the user back into the activity
            //  at the top of the stack (ie: the last state of this task)
            if (getIntent().hasCategory(Intent.CATEGORY_LAUNCHER) && getIntent().getAction() != null && getIntent
                    ().getAction().equals(Intent.ACTION_MAIN)) {
                finish();
                // The return stops the finishing instance from creating a controller, starting
                // loading or registering a Home listener.
                return;
            }
        }

        initController();
        initView();
        mHomeWatcher = new HomeWatcher(this);
        mHomeWatcher.setOnHomePressedListener(new HomeWatcher.OnHomePressedListener() {
            @Override
            public void onHomePressed() {
                // System.exit ends the whole process, not just this activity.
                System.exit(0);
            }

            @Override
            public void onHomeLongPressed() {
                System.exit(0);
            }
        });
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        initData();
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case ISplashController.LOADING_DONE:
                // The flag keeps a repeated LOADING_DONE from starting the next screen a second
                // time.
                if (!isAlreadyDone) {
                    isAlreadyDone = true;
                    splashController.startActivityIntent(0);
                }
                break;
        }
        // The bar is hidden after every message, whatever its what code.
        showHideLoadingBar(false);
        return false;
    }

    @Override
    protected void onResume() {

        super.onResume();
        mHomeWatcher.startWatch();

    }

    @Override
    protected void onPause() {

        super.onPause();
        try {
            // Any exception from stopWatch is caught, so onPause still returns normally.
            mHomeWatcher.stopWatch();
        } catch (Exception ex) {

        }
    }

    @Override
    protected void onStart() {

        super.onStart();


    }

    private void initData() {

    }

    private void initView() {
        holder = new ViewHolder();
        holder.loadingBar = (RelativeLayout) findViewById(com.pontiacland.R.id.loadingBar);

        UserModel user = AppConfig.getInstance().getUserInfo();
        // There are three layouts. With no user, the default logo shows and the powered view is
        // hidden. A user whose condo has a loading image gets that image in place of the logo. Any
        // other user gets the default logo together with the powered view.
        if (user != null) {
            findViewById(R.id.splash_condoPowered).setVisibility(View.VISIBLE);
            if (user.getCondo() != null && !TextUtils.isEmpty(user.getCondo().getLoadingImage())) {
                findViewById(R.id.logoAndText).setVisibility(View.GONE);
                findViewById(R.id.splash_condoLogo).setVisibility(View.VISIBLE);
                // The application context ties this load to the app rather than to this activity's
                // lifecycle.
                Glide.with(getApplicationContext())
                        .load(user.getCondo().getLoadingImage())
                        .into((ImageView) findViewById(R.id.splash_condoLogo));
            } else {
                findViewById(R.id.logoAndText).setVisibility(View.VISIBLE);
                findViewById(R.id.splash_condoLogo).setVisibility(View.GONE);
            }
        } else {
            findViewById(R.id.logoAndText).setVisibility(View.VISIBLE);
            findViewById(R.id.splash_condoLogo).setVisibility(View.GONE);
            findViewById(R.id.splash_condoPowered).setVisibility(View.GONE);
        }

        // Loading starts here inside onCreate, which is earlier than the empty initData that runs
        // when the window attaches.
        startLoadingBar();
    }

    private void initController() {
        splashController = new SplashController(this, getIntent().getExtras());
        splashController.addHandler(new Handler(this));
    }

    private void startLoadingBar() {
        // The load request goes out before the screen metrics are stored.
        doActionLoading();
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        // Records the default display's full pixel size in the shared AppConfig.
        AppConfig.getInstance().setScreenHeight(displaymetrics.heightPixels);
        AppConfig.getInstance().setScreenWidth(displaymetrics.widthPixels);

    }

    private void doActionLoading() {
        splashController.handleMessage(ISplashController.START_LOADING);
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

    /**
     * disable back button on Splash screen
     */
    @Override
    public void onBackPressed() {

    }

    static class ViewHolder {
        RelativeLayout loadingBar;

    }
}
