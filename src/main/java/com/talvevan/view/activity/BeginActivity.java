/*
 * Entry screen that sends the user to login, registration, or a follow-up screen chosen from the
 * session stored in AppConfig. A login tap with a stored user id and user info asks UserController
 * for the profile. The result returns through the Handler registered in initController to
 * handleMessage. Success is routed by checkUserLogin to condo selection, a waiting-approval
 * screen, or the welcome screen. A failure with the waiting-approve code is routed by the stored
 * pending role, and any other failure goes to login. The version label also shows a server name
 * taken from the REST domain string resource.
 */
package com.talvevan.view.activity;

import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.talvevan.R;
import com.talvevan.constant.AppConfig;
import com.talvevan.constant.Constants;
import com.talvevan.controller.impls.UserController;
import com.talvevan.controller.inf.IUserController;
import com.talvevan.entities.models.UserModel;
import com.talvevan.utilitiy.CommonUtils;
import com.talvevan.view.customview.CustomTextView;
import com.fenrotor.activities.BaseFragmentActivity;
import com.fenrotor.entities.model.BaseModel;

public class BeginActivity extends BaseFragmentActivity implements View.OnClickListener, Handler.Callback {
    /**
     * Built in initController with a Handler that calls back into this activity, so every
     * controller result arrives in handleMessage.
     */
    private UserController userController;
    /**
     * Filled in initView; initListener and showHideLoadingBar read its fields, so initView has to
     * run first.
     */
    private ViewHolder holder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_begin);
        // initListener dereferences holder fields, so it must follow initView, and clicks route
        // through userController, so initController must run before any click can arrive.
        initController();
        initView();
        initListener();
    }

    /**
     * <p>Called when the window has been attached to the window manager.
     * See {@link #onDetachedFromWindow} for more information.</p>
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        initData();
    }

    /**
     * Handle message sent from Controller
     *
     * @param message Message sent
     * @return true if message has been successfully processed. Otherwise, false
     */
    @Override
    public boolean handleMessage(Message message) {
        // Only the two profile results are acted on, but every message falls through to hide the
        // loading bar that getUser_2 showed.
        switch (message.what) {
            case IUserController.USER_GET_PROFILE_SUCCESS:
                checkUserLogin();
                break;
            case IUserController.USER_GET_PROFILE_FAIL:
                BaseModel model = (BaseModel) message.obj;
                // A waiting-approve failure is routed by the role stored in AppConfig. Roles are
                // matched without regard to case, so "OWNER" still matches "owner". An empty role
                // or any role other than owner or tenant starts nothing and leaves the user on
                // this screen.
                if(model.getCode() == Constants.ErrorCode.WAITING_APPROVE){
                    if (!TextUtils.isEmpty(AppConfig.getInstance().getUserRoleWaitApprove())) {
                        String roleId = AppConfig.getInstance().getUserRoleWaitApprove();
                        if (roleId.equalsIgnoreCase("owner")) {
                            userController.startOwnerSuccess(true);
                        } else if (roleId.equalsIgnoreCase("tenant")) {
                            userController.startTenantSuccess(true);
                        }
                    }
                }else {
                    // Every failure code other than waiting-approve sends the user back to login.
                    userController.startLogin();
                }
                break;
        }
        showHideLoadingBar(false);
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvLogin:
                // The cases are checked in this order: a full stored session refreshes the
                // profile, then a stored pending role opens its approval screen with false instead
                // of true, and anything else opens login.
                if (!TextUtils.isEmpty(AppConfig.getInstance().getUserId()) && AppConfig.getInstance().getUserInfo() != null) {
                    getUser_2();
                }else if (!TextUtils.isEmpty(AppConfig.getInstance().getUserRoleWaitApprove())) {
                    String roleId = AppConfig.getInstance().getUserRoleWaitApprove();
                    if (roleId.equalsIgnoreCase("owner")) {
                        userController.startOwnerSuccess(false);
                    } else if (roleId.equalsIgnoreCase("tenant")) {
                        userController.startTenantSuccess(false);
                    }
                } else {
                    userController.startLogin();
                }
                break;
            case R.id.tvRegister:
                userController.startRegister();
                break;
            case R.id.imgLogo:
                break;
        }
    }

    private void initController() {
        userController = new UserController(this);
        // The Handler is created on the thread running onCreate, so controller messages are
        // delivered on the UI thread, where handleMessage can touch views.
        userController.addHandler(new Handler(this));
    }

    private void getUser_2() {
        // The profile request completes later, so the loading bar stays visible until
        // handleMessage hides it.
        userController.getProfile();
        showHideLoadingBar(true);
    }

    private void initView() {
        holder = new ViewHolder();
        holder.imgLogo = (ImageView) findViewById(R.id.imgLogo);
        holder.tvAppVersion = (CustomTextView) findViewById(R.id.tvAppVersion);
        // This runs after tvAppVersion is found because it writes the label text or hides the
        // label.
        initDataAppVersion();
        holder.tvLogin = (CustomTextView) findViewById(R.id.tvLogin);
        holder.tvLogin.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Montserrat-Regular.ttf"));
        holder.tvRegister = (CustomTextView) findViewById(R.id.tvRegister);
        holder.tvRegister.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Montserrat-Regular.ttf"));

        // The loading bar id comes from a separate library R class, not this app's R.
        holder.loadingBar = (RelativeLayout) findViewById(com.pontiacland.R.id.loadingBar);
        CommonUtils.createScreenLoadingTopBar(BeginActivity.this, holder.loadingBar);
    }

    private void initListener() {
        holder.tvLogin.setOnClickListener(this);
        holder.tvRegister.setOnClickListener(this);
        holder.imgLogo.setOnClickListener(this);

    }

    private void initData() {

    }

    private void showHideLoadingBar(boolean isShow) {
        // The null check keeps a layout without a loading bar from crashing both the show and hide
        // paths.
        if (holder.loadingBar != null) {
            if (isShow) {
                holder.loadingBar.setVisibility(View.VISIBLE);
            } else {
                holder.loadingBar.setVisibility(View.GONE);
            }
        }
    }

    private void checkUserLogin() {
        UserModel userInfo = AppConfig.getInstance().getUserInfo();
        // Condo selection takes priority over the approval state, and welcome is reached only when
        // neither applies. A role other than owner or tenant while waiting approval starts
        // nothing.
        if (userInfo.isNeedCondo()) {
            userController.startWhereYouLive();
        } else {
            if (userInfo.isWaitingApprove()) {
                String roleId = userInfo.getRoleId();
                if (roleId.equalsIgnoreCase("owner")) {
                    userController.startOwnerSuccess(true);
                } else if (roleId.equalsIgnoreCase("tenant")) {
                    userController.startTenantSuccess(true);
                }
            } else {
                userController.startLoginWelcome();
            }

        }
    }

    private void initDataAppVersion() {
        String domain =
            this.getResources().getString(R.string.release_rest_domain_name) + "";
        // The prefix is the version string, a space, the version name, and a trailing space, so
        // the server name is appended after a space.
        String pre = this.getResources().getString(R.string.version)
            + " "
            + CommonUtils.getVersionName() + " ";
        getBuildVersionAndServerName(domain, pre);
    }

    private void getBuildVersionAndServerName(String domain, String pre) {
        // Only the seven listed names show a label. Any other result, including the empty string
        // returned for an unmatched domain, hides the label.
        switch (getNameServerByURL(domain)) {
            case "test":
                holder.tvAppVersion.setText(pre + "test");
                break;
            case "dev1":
                holder.tvAppVersion.setText(pre + "dev1");
                break;
            case "dev2":
                holder.tvAppVersion.setText(pre + "dev2");
                break;
            case "staging":
                holder.tvAppVersion.setText(pre + "staging");
                break;
            case "test1":
                holder.tvAppVersion.setText(pre + "test1");
                break;
            case "test2":
                holder.tvAppVersion.setText(pre + "test2");
                break;
            case "test3":
                holder.tvAppVersion.setText(pre + "test3");
                break;
            default:
                holder.tvAppVersion.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * The domain is split on hyphens, and the second piece is returned only when there are at
     * least three pieces. "a-dev1-b" gives ["a","dev1","b"] and returns "dev1". "a-b" gives two
     * pieces and returns "", and a domain without a hyphen also returns "".
     */
    private String getNameServerByURL(String url) {
        String serverName = "";
        if (!TextUtils.isEmpty(url) && url.contains("-")) {
            String[] array = url.split("-");
            if (array.length > 2) {
                serverName = array[1];
            }
        }
        return serverName;
    }

    private static class ViewHolder {
        CustomTextView tvLogin;
        CustomTextView tvRegister;
        ImageView imgLogo;
        CustomTextView tvAppVersion;
        RelativeLayout loadingBar;

    }
}
