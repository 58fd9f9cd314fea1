/*
 * Drives the splash screen. After a short delay and a connectivity check, it starts a timed
 * progress thread and, in parallel, works out which screen to open next. With a stored user id it
 * fetches the profile and routes to the home, vendor contact, condo login, approval message or
 * push navigation screen. Without one it routes to the login screen for the app flavour. Two
 * volatile flags, one set by the timer thread and one by the routing logic, meet in the
 * synchronized notifyLoadingDone, which sends LOADING_DONE once; the caller then calls
 * startActivityIntent to open intentDestination and finish the splash.
 */
package com.talvevan.controller.impls;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcel;
import android.text.TextUtils;

import com.talvevan.R;
import com.talvevan.apis.impls.SettingsApis;
import com.talvevan.apis.impls.UserApis;
import com.talvevan.apis.inf.ISettingsApis;
import com.talvevan.apis.inf.IUserApis;
import com.talvevan.constant.AppConfig;
import com.talvevan.constant.Constants;
import com.talvevan.controller.inf.ISplashController;
import com.talvevan.entities.models.UserModel;
import com.talvevan.utilitiy.CommonUtils;
import com.talvevan.utilitiy.DialogUtils;
import com.talvevan.utilitiy.logging.DebugLog;
import com.talvevan.view.activity.OwnerMessageActivity;
import com.talvevan.view.activity.PushNavigationActivity;
import com.talvevan.view.activity.TenantMessageActivity;
import com.talvevan.view.authentication.login.v3.LoginV3Activity;
import com.talvevan.view.authentication.thanks.ThankYouV3Activity;
import com.talvevan.view.fragment.CustomDialogFragment;
import com.talvevan.view.homepage.v3.HomeV3Activity;
import com.talvevan.view.pontiacland.customview.CustomDialogPontiacLandFragment;
import com.talvevan.view.pontiacland.login.LoginPontiacLandActivity;
import com.talvevan.view.pontiacland.register.TenantMessagePontiacLandActivity;
import com.talvevan.view.usefulcontact.main.MainUsefulContactActivity;
import com.fenrotor.activities.BaseFragmentActivity;

import java.util.Map;

/**
 * Handle all logic and process of Splash Activity
 *
 */

public class SplashController extends MyBaseController implements ISplashController {
    private static final String TAG = "SplashController";
    private ISettingsApis settingsApis;
    private IUserApis userApis;
    private Context mContext;
    /**
     * Set by the progress thread when the timed wait ends. It is volatile because it is written
     * off the UI thread and read in notifyLoadingDone.
     */
    private volatile boolean isLoadingBarDone = false;
    /**
     * Set once a destination has been chosen; together with isLoadingBarDone, it is the second
     * condition for reporting LOADING_DONE.
     */
    private volatile boolean isLoadFunction = false;
    /**
     * Makes LOADING_DONE go out at most once, even though the timer thread, the API callback and
     * the routing methods all call notifyLoadingDone.
     */
    private boolean isNotifiedDone = false;
    /**
     * Screen chosen by the routing methods. If no branch sets it, it stays null and
     * startActivityIntent opens nothing.
     */
    private Intent intentDestination;
    /**
     * Launch extras. When they hold a "data" map, an approved logged-in user is sent to
     * PushNavigationActivity with these same extras.
     */
    private Bundle mBundle;

    public SplashController(Context context, Bundle bundle) {
        super(context);
        mContext = context;
        mBundle = bundle;
        // Builds the API clients here, so userApis exists before startRunningBar can call
        // getProfile.
        initApis();
    }

    @Override
    public void initApis() {
        userApis = new UserApis(mContext);
        settingsApis = new SettingsApis(mContext);
    }

    @Override
    public boolean handleMessage(final int what, final Object object) {
        // Waits Constants.ControllerDelayTime.TIME on a Handler bound to the calling thread's
        // Looper, so the caller must be on a Looper thread, then moves to the UI thread. Nothing
        // happens unless the context is an Activity, and the method always returns false.
        new Handler().postDelayed(() -> {
            if (mContext instanceof Activity) {
                ((Activity) mContext).runOnUiThread(() -> {
                    // Online, START_LOADING starts the splash flow and any other code is ignored.
                    if (CommonUtils.checkInternetIsConnected(mContext)) {
                        switch (what) {
                            case START_LOADING: // Call method startRunningBar()
                                startRunningBar();
                            default:
                                break;
                        }
                    } else {
                        // Offline, the flavour's dialog is shown only while the activity window is
                        // attached. Its OK button calls startRunningBar without checking the
                        // network again, and cancel does nothing, so the splash stays open.
                        if (CommonUtils.isPontiacLandApp()) {
                            if (mContext instanceof BaseFragmentActivity &&
                                    ((BaseFragmentActivity) mContext).isAttachedWindow()) {
                                DialogUtils.showCustomAlertOkPontiacLand(mContext, "", mContext.getString(R.string.network_not_available_pontiac_land), new CustomDialogPontiacLandFragment.ConfirmOrCancelDialogListener() {
                                    @Override
                                    public void onOkButtonPressed() {
                                        startRunningBar();
                                    }

                                    @Override
                                    public void onCancelButtonPressed() {

                                    }

                                    // The listener type declares Parcelable methods; these empty
                                    // ones write nothing to the parcel.
                                    @Override
                                    public int describeContents() {
                                        return 0;
                                    }

                                    @Override
                                    public void writeToParcel(Parcel dest, int flags) {

                                    }
                                });
                            }
                        } else {
                            if (mContext instanceof BaseFragmentActivity &&
                                    ((BaseFragmentActivity) mContext).isAttachedWindow()) {
                                DialogUtils.showCustomAlertOk(mContext, "", mContext.getString(R.string.network_not_available), new CustomDialogFragment.ConfirmOrCancelDialogListener() {
                                    @Override
                                    public void onOkButtonPressed() {
                                        startRunningBar();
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
                                });
                            }
                        }
                    }
                });
            }
        }, Constants.ControllerDelayTime.TIME);
        return false;
    }

    /**
     * Running loading bar in 3000ms and decide to vending process of App
     */
    public void startRunningBar() {

        // A non-empty stored user id means an earlier login, so the profile is fetched to confirm
        // the session before routing.
        if (!TextUtils.isEmpty(AppConfig.getInstance().getUserId())) {
            getUserProfile();
        } else {
            startProcessNotLogin();
        }

        // Running bar
        Thread background = new Thread(() -> {
            // Counts up by PROGRESS_INTERVAL until the count passes SPLASH_TIME_OUT. Because the
            // test is <=, a 3000 timeout with a 500 interval sleeps seven times (0 through 3000
            // all pass), about 3500 ms.
            int timeWaiting = 0;
            while (timeWaiting <= Constants.SplashPage.SPLASH_TIME_OUT) {
                try {
                    Thread.sleep(Constants.SplashPage.PROGRESS_INTERVAL);
                    timeWaiting += Constants.SplashPage.PROGRESS_INTERVAL;
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            // Set before notifying so that the check in notifyLoadingDone sees it.
            isLoadingBarDone = true;
            notifyLoadingDone();
        });
        // Runs alongside the profile request or the no-login routing; whichever finishes last
        // triggers LOADING_DONE.
        background.start();
    }

    /**
     * Call api getProfile
     */
    private void getUserProfile() {
        userApis.getProfile((responseData, errorModel) -> {
            // Called before any flag changes here, so it only reports if both flags were already
            // set. The routing calls below set isLoadFunction and call it again.
            notifyLoadingDone();
            // On an error, or on a null response with no error, the stored session can't be
            // confirmed, so the login screen is chosen as with no stored user.
            if (errorModel != null) {
                handleRestfulError(errorModel.getData());
                startProcessNotLogin();
            } else if (responseData != null) {
                // Stored first because startProcessWithLogin reads the role id back from
                // AppConfig's user info.
                AppConfig.getInstance().setUserInfo(responseData);
                // A user awaiting approval is sent straight to the flavour's waiting screen here.
                // This branch sets neither intentDestination nor isLoadFunction, so
                // notifyLoadingDone does not report LOADING_DONE for it.
                if (responseData.isWaitingApprove()) {
                    Activity activity = (Activity) mContext;
                    if (CommonUtils.isPontiacLandApp()) {
                        activity.startActivity(new Intent(activity, TenantMessagePontiacLandActivity.class));
                    } else {
                        ThankYouV3Activity.Companion.start(activity,responseData);
                    }
                } else {
                    startProcessWithLogin(responseData);
                }
            } else {
                startProcessNotLogin();
            }
        });
    }

    /**
     * Start the not login process when don't have login info user stored
     */
    private void startProcessNotLogin() {
        getIntentDestinationByProductFlavors();
        isLoadFunction = true;
        notifyLoadingDone();
    }

    /**
     * Login app automatically if login info is available
     *
     * @param userModel the user model
     */
    private void startProcessWithLogin(UserModel userModel) {
        DebugLog.d(TAG, "startProcessWithLogin");
        // Home is the default. The checks below may replace it, and any case they do not match
        // keeps it.
        intentDestination = new Intent(mContext, HomeV3Activity.class);

        // A "condo_vendor" role, in any case, goes to the useful-contact screen whatever the
        // user's other flags are.
        if (AppConfig.getInstance().getUserInfo().getRoleId().equalsIgnoreCase("condo_vendor")) {
            intentDestination = new Intent(mContext, MainUsefulContactActivity.class);
        } else {


            // Order matters: needing a condo is checked before waiting approval, so a user with
            // both flags goes to LoginV3Activity.
            if (userModel.isNeedCondo()) {
                intentDestination = new Intent(mContext, LoginV3Activity.class);
            } else if (userModel.isWaitingApprove()) {
                // Sets AppConfig's from-login state, with both arguments true, before choosing an
                // approval screen.
                AppConfig.getInstance().setIsFromLogin(true, true);
                // With a stored waiting role, "tenant" and "owner" (any case) get their message
                // screens and any other role keeps home. With no stored role, the flavour's login
                // screen is used.
                if (!TextUtils.isEmpty(AppConfig.getInstance().getUserRoleWaitApprove())) {
                    String role = AppConfig.getInstance().getUserRoleWaitApprove();
                    if (role.equalsIgnoreCase("tenant")) {
                        if (CommonUtils.isPontiacLandApp()) {
                            intentDestination = new Intent(mContext, TenantMessagePontiacLandActivity.class);
                        } else {
                            intentDestination = new Intent(mContext, TenantMessageActivity.class);
                        }
                    } else if (role.equalsIgnoreCase("owner")) {
                        intentDestination = new Intent(mContext, OwnerMessageActivity.class);
                    }
                } else {
                    getIntentDestinationByProductFlavors();
                }
            } else {
                // For an approved user, launch extras carrying a "data" map turn the start into
                // push navigation. The whole bundle is forwarded so the target sees the same keys;
                // without the map, home remains.
                if (mBundle != null) {
                    DebugLog.d(TAG, "mBundle");
                    // The value stored under "data" must be a Map, or this cast throws
                    // ClassCastException.
                    Map<String, String> pushData = (Map<String, String>) mBundle.getSerializable("data");
                    String type = mBundle.getString("type");
                    DebugLog.i(TAG, "type: " + type);
                    if (pushData != null) {
                        intentDestination = new Intent(mContext, PushNavigationActivity.class);
                        intentDestination.putExtras(mBundle);
                    }
                }
            }
        }


        // Set after intentDestination is assigned, so the destination is final by the time
        // LOADING_DONE is reported.
        isLoadFunction = true;
        notifyLoadingDone();
    }

    /**
     * Check every case need to notify to start the next Activity
     */
    private synchronized void notifyLoadingDone() {
        // Message 1 is sent once, only after both the loading bar and the destination logic have
        // finished.
        if (isLoadingBarDone && isLoadFunction && !isNotifiedDone) {
            isNotifiedDone = true;
            notifyMessage(LOADING_DONE, 0, 0, null);
        }
    }

    /**
     * Check valid start Activity intent
     */

    @Override
    public void startActivityIntent(final int duration) {
        // Requires an Activity context. The delay Handler is created inside runOnUiThread, so it
        // is bound to the main Looper whatever thread calls this; duration is in milliseconds.
        Activity activity = ((Activity) mContext);
        activity.runOnUiThread(() -> {
            new Handler().postDelayed(() -> {
                if (intentDestination != null) {
                    mContext.startActivity(intentDestination);
                    activity.overridePendingTransition(
                            R.anim.fade_in, R.anim.fade_out);
                    // Finishing removes the splash from the back stack, so Back does not return to
                    // it.
                    activity.finish();
                }
            }, duration);
        });
    }

    /**
     * Get the Intent Destination by Product Flavors
     */
    private void getIntentDestinationByProductFlavors() {
        // Shared by the no-user path and by the waiting-approval path when no role is stored.
        if (CommonUtils.isPontiacLandApp()) {
            intentDestination = new Intent(mContext, LoginPontiacLandActivity.class);
        } else {
            intentDestination = new Intent(mContext, LoginV3Activity.class);
        }
    }
}
