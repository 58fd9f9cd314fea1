/*
 * Runs the launch splash screen: it starts the loading work in a SplashController and moves on
 * once that controller reports that loading is done. onCreate builds the controller before the
 * views, because building the views also records the screen size in AppConfig and sends
 * START_LOADING to the controller. The controller reports back through a Handler wrapping this
 * activity, so its messages arrive in handleMessage. That method starts the next activity only on
 * the first LOADING_DONE and hides the loading bar on every message. A HomeWatcher runs between
 * onResume and onPause and ends the whole process if the home button is pressed or long-pressed.
 */
package com.talvevan.view.pontiacland.splashscreen;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.RelativeLayout;

import com.talvevan.R;
import com.talvevan.constant.AppConfig;
import com.talvevan.constant.Constants;
import com.talvevan.controller.impls.SplashController;
import com.talvevan.controller.inf.ISplashController;
import com.talvevan.utilitiy.CommonUtils;
import com.talvevan.utilitiy.HomeWatcher;
import com.talvevan.view.customview.CustomTextView;
import com.fenrotor.activities.BaseFragmentActivity;

import java.util.Timer;

public class SplashScreenPontiacLandActivity extends BaseFragmentActivity implements Handler.Callback {
    private static final String TAG = SplashScreenPontiacLandActivity.class.getName();

    private ViewHolder holder;
    private SplashController splashController;
    /**
     * Set on the first LOADING_DONE so that any later LOADING_DONE message cannot start the next
     * activity a second time.
     */
    private boolean isAlreadyDone = false;
    private HomeWatcher mHomeWatcher;
    Timer timer;
    public int seconds = 0;
    public int minutes = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_pontiac_land);

        // When the launcher sends ACTION_MAIN to a task that already has activities, a second
        // splash would sit on top of that task; finishing here and returning skips setting up the
        // controller, views and home watcher for that copy.
        if (!isTaskRoot()
                && getIntent().hasCategory(Intent.CATEGORY_LAUNCHER)
                && getIntent().getAction() != null
                && getIntent().getAction().equals(Intent.ACTION_MAIN)) {

            finish();
            return;
        }

        //init controller
        initController();

        //init view
        initView();

        /**
        Protect if user want to press home button
         **/
        mHomeWatcher = new HomeWatcher(this);
        // Both callbacks call System.exit(0), which ends the process at once instead of only
        // backgrounding the app.
        mHomeWatcher.setOnHomePressedListener(new HomeWatcher.OnHomePressedListener() {
            @Override
            public void onHomePressed() {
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
        // The guard needs both conditions, so a duplicate LOADING_DONE falls through and only
        // hides the loading bar.
        if (msg.what == ISplashController.LOADING_DONE && !isAlreadyDone) {
            isAlreadyDone = true;
            splashController.startActivityIntent(0);
        }

        // Runs for every message the controller sends, not only LOADING_DONE, so the loading bar
        // is hidden once any result arrives.
        showHideLoadingBar(false);

        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // startWatch here and stopWatch in onPause bound home-button watching to the time the
        // activity is in the foreground.
        mHomeWatcher.startWatch();
    }

    @Override
    protected void onPause() {
        super.onPause();

        try {
            // Any exception thrown while stopping the watcher is caught and dropped, so onPause
            // always finishes.
            mHomeWatcher.stopWatch();
        } catch (Exception e) {
        }

    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /********************************
     * private function
     *********************************/

    private void initView() {
        holder = new ViewHolder();
        // The loading bar id comes from the com.pontiacland R class, while the timer id comes from
        // com.talvevan.R.
        holder.loadingBar = (RelativeLayout) findViewById(com.pontiacland.R.id.loadingBar);
        holder.tvTimer = (CustomTextView) findViewById(R.id.tvTimer);
        holder.tvTimer.setVisibility(View.VISIBLE);
        startLoadingBar();
    }

    //init controller
    private void initController() {
        // The launch intent's extras go to the controller, which may be null if the intent carried
        // none.
        splashController = new SplashController(this, getIntent().getExtras());
        // A Handler built with no Looper binds to the looper of the current thread; onCreate runs
        // on the main thread, so handleMessage runs there too.
        splashController.addHandler(new Handler(this));
    }

    private void startLoadingBar() {
        doActionLoading();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // The display's pixel height and width are stored in the shared AppConfig singleton after
        // the START_LOADING request has been sent.
        AppConfig.getInstance().setScreenHeight(displayMetrics.heightPixels);
        AppConfig.getInstance().setScreenWidth(displayMetrics.widthPixels);
    }

    private void doActionLoading() {
        splashController.handleMessage(ISplashController.START_LOADING);
    }

    /**
     * Returns true only when all ten listed permissions are granted. If any one is missing it
     * starts a request and returns false, so the caller has to wait for the permission result.
     */
    private boolean checkPermission() {
        if (CommonUtils.checkPermission(this, "com.google.android.c2dm.permission.RECEIVE") &&
                CommonUtils.checkPermission(this, Manifest.permission.READ_PHONE_STATE) &&
                CommonUtils.checkPermission(this, Manifest.permission.VIBRATE) &&
                CommonUtils.checkPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) &&
                CommonUtils.checkPermission(this, Manifest.permission.CALL_PHONE) &&
                CommonUtils.checkPermission(this, Manifest.permission.ACCESS_NETWORK_STATE) &&
                CommonUtils.checkPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) &&
                CommonUtils.checkPermission(this, Manifest.permission.BLUETOOTH) &&
                CommonUtils.checkPermission(this, Manifest.permission.BLUETOOTH_ADMIN) &&
                CommonUtils.checkPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
            return true;
        } else {
            requestPermission();
        }
        return false;
    }

    /**
     * Require permission
     */
    private void requestPermission() {
        String[] permissions = new String[]{"com.google.android.c2dm.permission.RECEIVE",
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.VIBRATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CALL_PHONE,
                Manifest.permission.ACCESS_NETWORK_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.BLUETOOTH,
                Manifest.permission.BLUETOOTH_ADMIN,
                Manifest.permission.ACCESS_FINE_LOCATION};
        // The permissions are requested only when the system says no rationale is needed for
        // WRITE_EXTERNAL_STORAGE; if a rationale should be shown, no request is made at all.
        if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            ActivityCompat.requestPermissions(
                    this,
                    permissions,
                    Constants.requestPermissions.REQUEST_ID_MULTIPLE_PERMISSIONS);
        }
    }

    private void showHideLoadingBar(boolean isShow) {
        // The bar is looked up with findViewById and may be null if the layout lacks that id, so
        // the visibility change is skipped in that case.
        if (holder.loadingBar != null) {
            if (isShow) {
                holder.loadingBar.setVisibility(View.VISIBLE);
            } else {
                holder.loadingBar.setVisibility(View.GONE);
            }
        }
    }


    private void initData() {

    }

    @Override
    public void onBackPressed() {
        // Back is disabled on the splash screen
    }

    /**
     * Keeps the looked-up views so they are found once in initView and reused afterwards.
     */
    static class ViewHolder {
        RelativeLayout loadingBar;
        CustomTextView tvTimer;
    }


}
