/*
 * Login screen that reads an email and a password, enables the next button only when both trimmed
 * fields are non-empty, and sends the login request through the user controller. Each text change
 * in either field runs afterTextChanged, which rewrites the shared userLoginPostModel from the
 * fields and restyles the button; doLogin then sends that same model. Results come back as
 * Messages to handleMessage through the Handlers registered in initController, and a successful
 * login picks the next screen from the returned user's role and flags. While the keyboard is open,
 * a bottom margin is added and scroll touches are swallowed, and the version label shows a server
 * suffix parsed from the configured domain.
 */
package com.talvevan.view.pontiacland.login;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.andexert.library.RippleView;
import com.google.firebase.auth.FirebaseAuth;
import com.talvevan.R;
import com.talvevan.constant.AppConfig;
import com.talvevan.controller.impls.MainController;
import com.talvevan.controller.impls.UserController;
import com.talvevan.controller.inf.IMainController;
import com.talvevan.controller.inf.IUserController;
import com.talvevan.entities.models.TokenModel;
import com.talvevan.entities.models.UserLoginPostModel;
import com.talvevan.utilitiy.CommonUtils;
import com.talvevan.utilitiy.DialogUtils;
import com.talvevan.utilitiy.KeyboardUtils;
import com.talvevan.view.pontiacland.customview.CustomEditTextPontiacLand;
import com.fenrotor.activities.BaseFragmentActivity;

public class LoginPontiacLandActivity extends BaseFragmentActivity implements View.OnClickListener, TextWatcher, Handler.Callback {
    /**
     * All views are looked up once in initView and read through this holder afterwards, so any
     * method touching a view must run after initView.
     */
    private ViewHolder holder;
    private IUserController controller;
    /**
     * Shared form model, created lazily by checkCanSubmitForm or initData and overwritten with the
     * trimmed field text on every check; doLogin sends this exact instance.
     */
    private UserLoginPostModel userLoginPostModel;
    private IMainController mainController;
    private FirebaseAuth firebaseAuth;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_pontiac_land);
        // initView must come before initListener, which dereferences the holder's views without
        // null checks; the controllers and their Handlers are created first so any click after
        // setup has a target.
        initController();
        initView();
        initListener();
        firebaseAuth = FirebaseAuth.getInstance();
    }

    // Resume Activity
    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Runs once the window is attached, so the model exists even if no text has been typed
        // yet.
        initData();
    }

    /**
     * Every branch hides the loading bar; only a successful login goes on to route the user.
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case IUserController.USER_LOGIN_SUCCESS:
                showHideLoadingBar(false);
                // For this message type msg.obj must be a TokenModel, or the cast throws
                // ClassCastException.
                TokenModel tokenModel = (TokenModel) msg.obj;
                // Save info to local
                processAfterLoginSuccess(tokenModel);
                break;
            case IUserController.USER_LOGIN_FAIL:
                showHideLoadingBar(false);
                break;
            case IUserController.FOR_GOT_PASSWORD_SUCCESS:
                showHideLoadingBar(false);
                break;
            default:
                showHideLoadingBar(false);
                break;
        }
        // Returning false lets the Handler's own handleMessage run as well, as Handler.Callback
        // defines.
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivShowPass:
                // The selected state is flipped before showPass, which reads it: selected means
                // the password is shown in plain text.
                holder.imgShowPass.setSelected(!holder.imgShowPass.isSelected());
                showPass();
                break;
            case R.id.tvForgotPassword:
                // rpCreateNewAccount is also registered here but falls to default; registration
                // starts from its ripple-complete listener instead.
                controller.startForgotPassword();
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        generateDataSample();
        if (checkCanSubmitForm()) {
            holder.rpNext.setBackgroundResource(R.drawable.background_button_app_active_radius_0dp_color_b49d89);
            holder.btnNext.setTextColor(getResources().getColor(R.color.white));
            holder.rpNext.setEnabled(true);
        } else {
            holder.rpNext.setBackgroundResource(R.drawable.background_button_app_unactive);
            holder.btnNext.setTextColor(getResources().getColor(R.color.secondary_text));
            holder.rpNext.setEnabled(false);
        }
    }

    /**
     * Has a side effect as well as a result: it refreshes userLoginPostModel from the fields,
     * which doLogin relies on.
     */
    private boolean checkCanSubmitForm() {
        String strUserName = holder.edEmail.getText().toString().trim();
        String strPassWord = holder.edPassword.getText().toString().trim();
        if (userLoginPostModel == null) {
            userLoginPostModel = new UserLoginPostModel();
        }

        userLoginPostModel.setEmail(strUserName);
        userLoginPostModel.setPassword(strPassWord);

        // Return
        return checkRequireFields(userLoginPostModel);
    }

    public boolean checkRequireFields(UserLoginPostModel userLoginPostModel) {
        // TextUtils.isEmpty treats both null and "" as empty, so either value fails the check.
        return !TextUtils.isEmpty(userLoginPostModel.getEmail()) && !TextUtils.isEmpty(userLoginPostModel.getPassword());
    }

    private void initController() {
        controller = new UserController(this);
        controller.addHandler(new Handler(this));
        mainController = new MainController(this);
        mainController.addHandler(new Handler(this));
    }

    private void initView() {
        holder = new ViewHolder();
        holder.edEmail = (CustomEditTextPontiacLand) findViewById(R.id.edUsername);
        holder.edPassword = (CustomEditTextPontiacLand) findViewById(R.id.edPassword);
        // These ids come from com.pontiacland.R and the rest from com.talvevan.R. Every id must
        // exist in the layout, or the later calls on these views fail.
        holder.rpNext = (RippleView) findViewById(com.pontiacland.R.id.rpNext);
        holder.rpCreateNewAccount = (RippleView) findViewById(R.id.rpCreateNewAccount);
        holder.btnCreateNewAccount = (TextView) findViewById(R.id.btnCreateNewAccount);
        holder.labelOr = (TextView) findViewById(R.id.labelOr);
        holder.btnNext = (TextView) findViewById(com.pontiacland.R.id.btnNext);
        holder.tvForgotPassword = (TextView) findViewById(R.id.tvForgotPassword);
        holder.imgShowPass = (ImageView) findViewById(R.id.ivShowPass);
        holder.loadingBar = (RelativeLayout) findViewById(com.pontiacland.R.id.loadingBar);
        CommonUtils.createScreenLoadingTopBar(this, holder.loadingBar);

        // The button starts disabled; only afterTextChanged enables it once both fields are
        // filled.
        holder.rpNext.setEnabled(false);

        holder.tvAppVersion = (TextView) findViewById(R.id.tvAppVersion);
        initDataAppVersion();

        holder.llGroupLogin = (LinearLayout) findViewById(R.id.llGroupLogin);
        holder.svLogin = (ScrollView) findViewById(R.id.svLogin);
    }

    private void initListener() {
        holder.tvForgotPassword.setOnClickListener(this);
        holder.rpCreateNewAccount.setOnClickListener(this);
        holder.imgShowPass.setOnClickListener(this);
        // Login and registration fire when the ripple animation completes, not on the raw click.
        holder.rpNext.setOnRippleCompleteListener(rippleView -> doLogin());
        holder.rpCreateNewAccount.setOnRippleCompleteListener(rippleView -> controller.startRegister());

        holder.edEmail.setEnableTextSizeWatcher(true);
        holder.edPassword.setEnableTextSizeWatcher(true);
        holder.edEmail.addTextChangedListener(this);
        holder.edPassword.addTextChangedListener(this);

        // When the keyboard opens, the group gets a bottom margin, the scroll view jumps to its
        // end, and a touch listener returning true consumes every touch so the user cannot scroll
        // it; closing resets the margin and removes the listener.
        KeyboardUtils.addKeyboardToggleListener(this, isOpen -> {
            if (isOpen) {
                // The integer resource is passed straight to setMargins, so it is treated as
                // pixels.
                int bottom = getResources().getInteger(R.integer.login_llGroupLogin_margin_bottom);
                setMargins(holder.llGroupLogin, 0, 0, 0, bottom);
                // Posting defers the scroll until after the layout pass that requestLayout in
                // setMargins triggers, so the new margin is already applied.
                holder.svLogin.post( () -> holder.svLogin.scrollTo(0, holder.svLogin.getBottom()));
                holder.svLogin.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        return true;
                    }
                });
            } else {
                setMargins(holder.llGroupLogin, 0, 0, 0, 0);
                holder.svLogin.setOnTouchListener(null);
            }
        });
    }

    private void generateDataSample(){
    }

    private void initData() {
        // Init data model
        if (userLoginPostModel == null) {
            userLoginPostModel = new UserLoginPostModel();
        }
    }

    private void showPass() {
        if (!holder.imgShowPass.isSelected()) {
            // hide password
            holder.edPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
        } else {
            // show password
            holder.edPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        }
        // move the cursor at last characters
        holder.edPassword.setSelection(holder.edPassword.getText().length());
    }

    private void doLogin() {
        // Called only to refresh the model from the fields; its return value is ignored and the
        // controller's constraint check decides whether to send.
        checkCanSubmitForm();
        // Check constraint field
        if (controller.checkConstraintLogin(userLoginPostModel)) {
            controller.handleMessage(IUserController.USER_LOGIN, userLoginPostModel);
            // The bar is hidden again when any result message reaches handleMessage.
            showHideLoadingBar(true);
        }
    }

    private void processAfterLoginSuccess(final TokenModel tokenModel) {
        // Save user credentials, only once the user is present
        if (tokenModel.getUser() != null) {
            AppConfig.getInstance().setCredentials(tokenModel, true);
        }
        // Show loading screen
        showHideLoadingBar(true);

        // getRoleId must be non-null here, since equalsIgnoreCase is called on it; a condo_vendor,
        // matched case-insensitively, leaves this screen with the loading bar still shown.
        if (tokenModel.getUser() != null && tokenModel.getUser().getRoleId().equalsIgnoreCase("condo_vendor")) {
            mainController.startUserfulContact();
            finish();
        } else {
            showHideLoadingBar(false);
            // User indentify
            if (tokenModel.getUser() != null) {
                // isNeedCondo is tested before isWaitingApprove, so a user with both flags goes to
                // startWhereYouLive.
                if (tokenModel.getUser().isNeedCondo()) {
                    // Checking whether Profile Login is completed or not.
                    controller.startWhereYouLive(tokenModel.getUser());
                } else if (tokenModel.getUser().isWaitingApprove()) {
                    // Set Wait Approve
                    AppConfig.getInstance().setUserRoleWaitApprove(tokenModel.getUser().getRoleId(), true);
                    // Check Type User
                    if (tokenModel.getUser().getRoleId().equalsIgnoreCase("owner")) {
                        controller.startOwnerSuccess(true);
                    } else if (tokenModel.getUser().getRoleId().equalsIgnoreCase("tenant")) {
                        controller.startTenantSuccess(true);
                    }
                } else {
                    controller.startLoginWelcome();
                }
            } else {
                DialogUtils.showCustomAlertYes(LoginPontiacLandActivity.this, getString(R.string.dialog_title), getString(R.string.system_error));
            }
        }
    }

    private void initDataAppVersion() {
        // A trailing space separates the version from the server suffix, giving for example "1.2.3
        // dev".
        getBuildVersionAndServerName(getResources().getString(R.string.release_rest_domain_name),
                CommonUtils.getVersionName()  + " ");
    }

    // Show app version based on server name.
    private void getBuildVersionAndServerName(String release_rest_domain_name, String appVersionName) {
        // getNameServerByURL never returns null, which a String switch needs; an empty result
        // falls to default and hides the label.
        String subString = getNameServerByURL(release_rest_domain_name);
        switch (subString) {
            case "dev":
                holder.tvAppVersion.setText(appVersionName + "dev");
                break;
            case "test":
                holder.tvAppVersion.setText(appVersionName + "test");
                break;
            case "test1":
                holder.tvAppVersion.setText(appVersionName + "test1");
                break;
            case "test2":
                holder.tvAppVersion.setText(appVersionName + "test2");
                break;
            case "test3":
                holder.tvAppVersion.setText(appVersionName + "test3");
                break;
            case "sandbox":
                holder.tvAppVersion.setText(appVersionName + "sandbox");
                break;
            default:
                // Any name outside the listed servers, including "", hides the version label
                // entirely.
                holder.tvAppVersion.setVisibility(View.GONE);
                break;

        }
    }

    // Get Keyword Server from URL: EX: dev, test, test1,etc.
    private String getNameServerByURL(String url) {
        // Example: "api-dev-x" splits on "-" into ["api", "dev", "x"], length 3, giving "dev";
        // "api-dev" has only two parts and a URL with no hyphen is skipped, so both return "".
        String serverName = "";
        if (!TextUtils.isEmpty(url)) {
            if (url.contains("-")) {
                String[] parts = url.split("-");
                if (parts.length > 2) {
                    serverName = parts[1];
                }
            }
        }
        return serverName;
    }

    private void showHideLoadingBar(boolean isLoading) {
        // Guards against the loading bar id being absent from the layout.
        if (holder.loadingBar != null) {
            if (isLoading) {
                holder.loadingBar.setVisibility(View.VISIBLE);
            } else {
                holder.loadingBar.setVisibility(View.GONE);
            }
        }
    }


    private void setMargins (View v, int l, int t, int r, int b) {
        // Margins change only when the view's layout params support them; otherwise the call does
        // nothing. requestLayout makes the new margins take effect.
        if (v.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
            p.setMargins(l, t, r, b);
            v.requestLayout();
        }
    }

    /* Class ViewHolder */
    private static class ViewHolder {
        CustomEditTextPontiacLand edEmail;
        CustomEditTextPontiacLand edPassword;
        RippleView rpNext;
        RippleView rpCreateNewAccount;
        TextView btnCreateNewAccount;
        TextView labelOr;
        TextView btnNext;
        TextView tvForgotPassword;
        RelativeLayout loadingBar;
        ImageView imgShowPass;
        TextView tvAppVersion;
        ScrollView svLogin;
        LinearLayout llGroupLogin;
    }

}
