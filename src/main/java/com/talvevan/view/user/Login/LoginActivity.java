/*
 * Runs the login screen: the email and password fields are watched, and the next button is enabled
 * only while both hold non-blank text. When its ripple animation completes, the request is sent
 * through the user controller. Results from both controllers come back as messages to
 * handleMessage through Handlers that use this activity as their callback. A successful login
 * stores the credentials and opens the next screen according to the user's role and status. The
 * screen also shows a version label taken from the server domain name, moves the login group above
 * the keyboard while it is open, and toggles password visibility.
 */
package com.talvevan.view.user.Login;

import android.graphics.Typeface;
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

import com.andexert.library.RippleView;
import com.google.firebase.auth.FirebaseAuth;
import com.talvevan.R;
import com.talvevan.constant.AppConfig;
import com.talvevan.constant.Constants;
import com.talvevan.controller.impls.MainController;
import com.talvevan.controller.impls.UserController;
import com.talvevan.controller.inf.IMainController;
import com.talvevan.controller.inf.IUserController;
import com.talvevan.entities.models.TokenModel;
import com.talvevan.entities.models.UserLoginPostModel;
import com.talvevan.utilitiy.CommonUtils;
import com.talvevan.utilitiy.DialogUtils;
import com.talvevan.utilitiy.KeyboardUtils;
import com.talvevan.view.customview.CustomEditText;
import com.talvevan.view.customview.CustomTextView;
import com.fenrotor.activities.BaseFragmentActivity;

import java.io.IOException;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class LoginActivity extends BaseFragmentActivity implements View.OnClickListener, TextWatcher, Handler.Callback {

    /**
     * View references filled by initView; most methods read them, so initView has to run before
     * them.
     */
    private ViewHolder holder;
    private IUserController controller;
    private GifImageView gifImageView;
    /**
     * Login request shared by the text watcher, initData and doLogin; checkCanSubmitForm
     * overwrites its email and password with the trimmed field text every time it runs.
     */
    private UserLoginPostModel userLoginPostModel;
    private IMainController mainController;
    private FirebaseAuth firebaseAuth;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // initView must come before initListener, because initListener attaches listeners to the
        // holder fields that initView fills.
        initController();
        initView();
        initListener();
        firebaseAuth = FirebaseAuth.getInstance();
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // The animated background is loaded again on every resume; if the resource cannot be
            // read, the exception is only printed and no background is set.
            gifImageView = (GifImageView) findViewById(R.id.gifImageView);
            GifDrawable gifFromResource = new GifDrawable( getResources(), R.drawable.handwriting );
            gifImageView.setBackground(gifFromResource);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Only makes sure the login request object exists, in case no text change has created it
        // yet.
        initData();
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Result codes come from the controllers; every branch hides the loading bar, and
        // returning false leaves the Handler free to run its own handling as well.
        switch (msg.what) {
            case IUserController.USER_LOGIN_SUCCESS:
                showHideLoadingBar(false);
                TokenModel resultTokenModel = (TokenModel) msg.obj;
                processAfterLoginSuccess(resultTokenModel);
                break;
            case IUserController.USER_LOGIN_FAIL:
                // For this error code the user is sent to the first profile update screen with the
                // raw, untrimmed field text, and this screen closes; any other failure only hides
                // the loading bar.
                if(msg.arg1 == Constants.ErrorCode.ACCOUNT_HAS_NOT_CHANGED_INFO) {
                    showHideLoadingBar(false);
                    controller.startFirstUpdateProfileActivity(holder.edEmail.getText().toString(), holder.edPassword.getText().toString());
                    LoginActivity.this.finish();
                }
                showHideLoadingBar(false);
                break;
            // This code only hides the loading bar.
            case 5:
                showHideLoadingBar(false);
                break;
            default:
                showHideLoadingBar(false);
                break;
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivShowPass:
                // The selected state is flipped first, because showPass reads it to choose between
                // masked and plain text.
                holder.imgShowPass.setSelected(!holder.imgShowPass.isSelected());
                showPass();
                break;
            case R.id.tvForgotPassword:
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
        //Nothing now
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        //Nothing now
    }

    @Override
    public void afterTextChanged(Editable s) {
        generateDataSample();

        // Trimmed values decide this state: a password of only spaces trims to empty, so the
        // button stays grey and disabled.
        if (checkCanSubmitForm()) {
            holder.rpNext.setBackgroundResource(R.drawable.login_buton_bg_active);
            holder.btnNext.setTextColor(getResources().getColor(R.color.login_button_login_text));
            holder.rpNext.setEnabled(true);
        } else {
            holder.rpNext.setBackgroundResource(R.drawable.gray_corner_border_bg);
            holder.btnNext.setTextColor(getResources().getColor(R.color.secondary_text));
            holder.rpNext.setEnabled(false);
        }
    }

    private void generateDataSample(){}
    /**
     * Returns whether both fields are filled, and as a side effect copies their trimmed text into
     * the shared request, which is why doLogin calls it before checking constraints.
     */
    private boolean checkCanSubmitForm() {
        String phoneNumber = holder.edEmail.getText().toString().trim();
        String password = holder.edPassword.getText().toString().trim();
        if (userLoginPostModel == null) {
            userLoginPostModel = new UserLoginPostModel();
        }
        userLoginPostModel.setEmail(phoneNumber);
        userLoginPostModel.setPassword(password);
        return checkRequireFields(userLoginPostModel);

    }

    public boolean checkRequireFields(UserLoginPostModel userLoginPostModel) {
        return !TextUtils.isEmpty(userLoginPostModel.getEmail()) && !TextUtils.isEmpty(userLoginPostModel.getPassword());
    }

    private void initController() {
        controller = new UserController(this);
        // Both controllers report back through Handlers created here with this activity as
        // callback, so every result arrives at handleMessage.
        controller.addHandler(new Handler(this));

        mainController = new MainController(this);
        mainController.addHandler(new Handler(this));

    }

    private void initView() {
        holder = new ViewHolder();
        holder.edEmail = (CustomEditText) findViewById(R.id.edUsername);
        holder.edEmail.setTypeface(Typeface.createFromAsset(getAssets(),
                "fonts/Montserrat-Medium.ttf"));
        holder.edPassword = (CustomEditText) findViewById(R.id.edPassword);
        holder.edPassword.setTypeface(Typeface.createFromAsset(getAssets(),
                "fonts/Montserrat-Medium.ttf"));
        holder.rpNext = (RippleView) findViewById(com.pontiacland.R.id.rpNext);
        holder.rpCreateNewAccount = (RippleView) findViewById(R.id.rpCreateNewAccount);
        holder.btnCreateNewAccount = (CustomTextView) findViewById(R.id.btnCreateNewAccount);
        holder.btnCreateNewAccount.setTypeface(Typeface.createFromAsset(getAssets(),
                "fonts/Montserrat-Medium.ttf"));
        holder.labelOr = (CustomTextView) findViewById(R.id.labelOr);
        holder.labelOr.setTypeface(Typeface.createFromAsset(getAssets(),
                "fonts/Montserrat-Medium.ttf"));
        holder.btnNext = (CustomTextView) findViewById(com.pontiacland.R.id.btnNext);
        holder.btnNext.setTypeface(Typeface.createFromAsset(getAssets(),
                "fonts/Montserrat-Medium.ttf"));
        holder.tvForgotPassword = (CustomTextView) findViewById(R.id.tvForgotPassword);
        holder.tvForgotPassword.setTypeface(Typeface.createFromAsset(getAssets(),
                "fonts/Montserrat-Medium.ttf"));
        holder.imgShowPass = (ImageView) findViewById(R.id.ivShowPass);
        holder.loadingBar = (RelativeLayout) findViewById(com.pontiacland.R.id.loadingBar);
        CommonUtils.createScreenLoadingTopBar(this, holder.loadingBar);
        // The next button starts disabled and is enabled only later, by afterTextChanged.
        holder.rpNext.setEnabled(false);
        holder.tvAppVersion = (CustomTextView) findViewById(R.id.tvAppVersion);
        initDataAppVersion();
        holder.llGroupLogin = (LinearLayout) findViewById(R.id.llGroupLogin);
        holder.svLogin = (ScrollView)findViewById(R.id.svLogin);
    }

    private void initListener() {
        holder.tvForgotPassword.setOnClickListener(this);
        holder.rpCreateNewAccount.setOnClickListener(this);
        holder.imgShowPass.setOnClickListener(this);
        // Login and registration start only after the ripple animation finishes. The
        // create-account ripple is also given this activity as click listener, but onClick has no
        // case for it and does nothing.
        holder.rpNext.setOnRippleCompleteListener(rippleView -> doLogin());
        holder.rpCreateNewAccount.setOnRippleCompleteListener(rippleView -> controller.startRegister());
        holder.edEmail.setEnableTextSizeWatcher(true);
        holder.edPassword.setEnableTextSizeWatcher(true);
        holder.edEmail.addTextChangedListener(this);
        holder.edPassword.addTextChangedListener(this);

        // While the keyboard is shown, the login group gets a bottom margin from a resource and
        // the scroll view is pinned to its bottom. When the keyboard hides, the margin returns to
        // 0 and touch handling is restored.
        KeyboardUtils.addKeyboardToggleListener(this, isVisible -> {
            if(isVisible){
                int value = getResources().getInteger(R.integer.login_llGroupLogin_margin_bottom);
                setMargins(holder.llGroupLogin, 0, 0, 0, value);
                // Posted so the scroll runs after the layout pass that the new margin triggers.
                holder.svLogin.post(() -> holder.svLogin.scrollTo(0, holder.svLogin.getBottom()));
                // consume touches so the scroll view stays at the bottom while the keyboard is shown
                holder.svLogin.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        return true;
                    }
                });
            }else{
                setMargins(holder.llGroupLogin, 0, 0, 0, 0);
                holder.svLogin.setOnTouchListener(null);
            }
        });

    }

    private void initData() {
        if(userLoginPostModel == null){
            userLoginPostModel = new UserLoginPostModel();
        }
    }

    private void showPass() {
        if (!holder.imgShowPass.isSelected()) {
            holder.edPassword
                    .setTransformationMethod(PasswordTransformationMethod
                            .getInstance());
        } else {
            holder.edPassword
                    .setTransformationMethod(HideReturnsTransformationMethod
                            .getInstance());

        }
        // Keeps the cursor at the end of the password after the display mode changes.
        holder.edPassword.setSelection(holder.edPassword.getText().length());

    }

    private void doLogin() {
        // Refreshes the request from the fields before the constraint check; the loading bar
        // appears only if the request is actually sent.
        checkCanSubmitForm();
        if (controller.checkConstraintLogin(this.userLoginPostModel)) {
            controller.handleMessage(IUserController.USER_LOGIN, userLoginPostModel);
            showHideLoadingBar(true);
        }
    }

    /**
     * process after user login success
     */
    private void processAfterLoginSuccess(TokenModel result) {
        // Credentials are stored only once the user is present, and the bar stays visible while the
        // next screen opens.
        if (result.getUser() != null) {
            // Credentials are stored before any navigation, so the next screen can read them.
            AppConfig.getInstance().setCredentials(result, true);
            showHideLoadingBar(true);
            navigationScreenByUserRole(result);
        } else {
            DialogUtils.showCustomAlertYes(this, getString(R.string.dialog_title), getString(R.string.system_error));
        }

    }

    /**
     * navigation screen by user role
     */
    private void navigationScreenByUserRole(TokenModel result){
        // A condo_vendor goes to useful contacts and this screen closes; the other routes below
        // leave this activity open.
        if(result.getUser().getRoleId().equalsIgnoreCase("condo_vendor")) {
            mainController.startUserfulContact();
            LoginActivity.this.finish();
        } else {
            if (result.getUser().isNeedCondo()) {
                controller.startWhereYouLive();
            } else if (result.getUser().isWaitingApprove()) {
                AppConfig.getInstance().setUserRoleWaitApprove(result.getUser().getRoleId(), true);
                if(result.getUser().getRoleId().equalsIgnoreCase("owner")){
                    controller.startOwnerSuccess(true);
                }else if(result.getUser().getRoleId().equalsIgnoreCase("tenant")){
                    controller.startTenantSuccess(true);
                }
            } else {
                controller.startLoginWelcome();
            }
        }
    }

    private void initDataAppVersion() {
        // A trailing space is added after the version name so that the server name appended next
        // is separated from it.
        getBuildVersionAndServerName(getResources().getString(R.string.release_rest_domain_name),
                CommonUtils.getVersionName()+" ");

    }

    private void getBuildVersionAndServerName(String URLString, String buildVersion) {
        String nameServer = getNameServerByURL(URLString);
        // Only the listed server names are appended to the label; any other value, including the
        // empty result from getNameServerByURL, hides the label.
        switch(nameServer){
            case "dev":
                holder.tvAppVersion.setText(buildVersion+"dev");
                break;
            case "test":
                holder.tvAppVersion.setText(buildVersion+"test");
                break;
            case "test1":
                holder.tvAppVersion.setText(buildVersion+"test1");
                break;
            case "test2":
                holder.tvAppVersion.setText(buildVersion+"test2");
                break;
            case "test3":
                holder.tvAppVersion.setText(buildVersion+"test3");
                break;
            case "sandbox":
                holder.tvAppVersion.setText(buildVersion+"sandbox");
                break;
            default:
                holder.tvAppVersion.setVisibility(View.GONE);
                break;
        }
    }

    private String getNameServerByURL(String url){
        String nameServer = "";
        // The domain is split on hyphens, and the server name is taken from the second piece only
        // when there are more than two pieces. For example, "a-dev-b" gives ["a", "dev", "b"], so
        // the result is "dev"; "a-dev" has only two pieces and gives "".
        if(!TextUtils.isEmpty(url) && url.contains("-")){
            String[] arrayName = url.split("-");
            if(arrayName.length > 2){
                nameServer = arrayName[1];

            }
        }
        return nameServer;
    }


    private static class ViewHolder {
        CustomTextView btnCreateNewAccount;
        RippleView rpCreateNewAccount;
        CustomTextView labelOr;
        CustomTextView btnNext;
        RippleView rpNext;
        CustomTextView tvForgotPassword;
        CustomEditText edEmail;
        CustomEditText edPassword;
        ImageView imgShowPass;
        RelativeLayout loadingBar;
        CustomTextView tvAppVersion;
        LinearLayout llGroupLogin;
        ScrollView svLogin;
    }

    private void showHideLoadingBar(boolean isShow) {
        // Does nothing if the loading bar view was not found in the layout.
        if (holder.loadingBar != null) {
            if (isShow) {
                holder.loadingBar.setVisibility(View.VISIBLE);
            } else {
                holder.loadingBar.setVisibility(View.GONE);
            }
        }
    }

    private void setMargins(View v, int l, int t, int r, int b) {
        // Margins change only when the view's layout params support them; otherwise the call has
        // no effect.
        if (v.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
            p.setMargins(l, t, r, b);
            v.requestLayout();
        }
    }
}
