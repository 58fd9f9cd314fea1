/*
 * Lets a user ask for a password reset by email. Each edit of the email field runs
 * afterTextChanged, which stores the trimmed email on userModel, validates it, and restyles and
 * enables or disables the reset ripple. Finishing the ripple sends the stored email through
 * UserController, and the success message that comes back to handleMessage opens the success
 * screen. The loading bar shows while a request is pending and hides on any reply.
 */
package com.talvevan.view.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.andexert.library.RippleView;
import com.talvevan.R;
import com.talvevan.controller.impls.UserController;
import com.talvevan.controller.inf.IUserController;
import com.talvevan.entities.models.UserModel;
import com.talvevan.utilitiy.CommonUtils;
import com.talvevan.utilitiy.DevDataSample;
import com.talvevan.view.customview.CustomEditText;
import com.talvevan.view.customview.CustomTextView;
import com.fenrotor.activities.BaseFragmentActivity;
import com.fenrotor.entities.model.BaseModel;

@Deprecated
public class ForgotPasswordActivity extends BaseFragmentActivity implements View.OnClickListener, TextWatcher, Handler.Callback {

    // Controllers
    private UserController controller;

    // Model
    private UserModel userModel;
    private ViewHolder holder;
    /**
     * Order matters: the controller and the views must exist before initListener attaches
     * listeners that use them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);

        initController();
        initView();
        initListener();
    }

    /**
     * userModel is created here, unless restoring the email field has created it already, and
     * afterTextChanged writes the email into it.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        initData();
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case IUserController.FOR_GOT_PASSWORD_SUCCESS:
                processAfterForgotPasswordSuccess((BaseModel) msg.obj);
                break;
            default:
                break;
        }
        showHideLoadingBar(false);
        return false;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            // The back icon's id comes from com.pontiacland.R, not from the layout's own R.
            case com.pontiacland.R.id.imgBack:
                onBackPressed();
                break;

            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        CommonUtils.hideKeyBoard(this);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int before, int count) {


    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Runs after every change to the email field. If the sample fill calls setText, this method
     * runs again for the new text before the outer call finishes.
     */
    @Override
    public void afterTextChanged(Editable s) {
        generateDataSample();
        // A valid email gives the primary-coloured, enabled button; anything else gives the gray,
        // disabled one.
        if (checkCanSubmitForm()) {
            holder.rpReset.setBackgroundResource(R.drawable.blue_corner_border_bg);
            holder.btnReset.setTextColor(getResources().getColor(R.color.primary));
            holder.rpReset.setEnabled(true);
        } else {
            holder.rpReset.setBackgroundResource(R.drawable.gray_corner_border_bg);
            holder.btnReset.setTextColor(getResources().getColor(R.color.secondary_text));
            holder.rpReset.setEnabled(false);
        }
    }

    private boolean checkCanSubmitForm() {
        boolean result;
        String email = holder.edEmail.getText().toString().trim();
        // The trimmed email is stored on userModel. doForgotPassword sends this stored value, not
        // the raw field text. Restoring the field after a rotation gets here before
        // onAttachedToWindow.
        if (userModel == null) {
            userModel = new UserModel();
        }
        userModel.setEmail(email);

        result = checkRequireFields(userModel);

        return result;
    }

    /**
     * False for an empty email or one that CommonUtils.isValidEmail rejects.
     */
    public boolean checkRequireFields(UserModel userModel) {
        boolean result = true;
        if (TextUtils.isEmpty(userModel.getEmail()) || !CommonUtils.isValidEmail(userModel.getEmail())) {
            result = false;
        }
        return result;
    }

    /**
     * Generate sample data for developer
     */
    private void generateDataSample() {
        // Only the exact text "dev", in any letter case, is replaced by the sample form's email.
        if (holder.edEmail.getText().toString().toLowerCase().equalsIgnoreCase("dev")) {
            UserModel userModel = DevDataSample.generateForgotPasswordForm();
            holder.edEmail.setText(userModel.getEmail());
        }
    }
    /**
     * This method will init all controllers and add all handler
     */
    private void initController() {
        // The Handler uses this activity as its callback, so controller replies arrive in
        // handleMessage.
        controller = new UserController(this);
        controller.addHandler(new Handler(this));
    }
    private void initView() {
        holder = new ViewHolder();
        holder.edEmail = findViewById(R.id.edEmail);
        holder.btnReset = findViewById(R.id.btnReset);
        holder.rpReset = findViewById(R.id.rpReset);
        holder.loadingBar = findViewById(com.pontiacland.R.id.loadingBar);
    }
    private void initData() {
        if (userModel == null) {
            userModel = new UserModel();
        }
    }
    private void initListener() {
        // send request
        holder.rpReset.setOnRippleCompleteListener((RippleView rippleView) -> {
            doForgotPassword();
        });
        // back
        findViewById(com.pontiacland.R.id.imgBack).setOnClickListener(this);
        holder.edEmail.setEnableTextSizeWatcher(true);
        holder.edEmail.addTextChangedListener(this);
    }
    /**
     * Do forgot password
     */
    private void doForgotPassword() {
        // Nothing is sent, and the loading bar stays hidden, unless the controller's constraint
        // check accepts the stored email.
        if (controller.checkConstraintForgotPassword(userModel.getEmail())) {
            controller.handleMessage(IUserController.FOR_GOT_PASSWORD, new String[]{userModel.getEmail()});
            showHideLoadingBar(true);
        }
    }
    /**
     * Process after forgot password success.
     */
    private void processAfterForgotPasswordSuccess(BaseModel rs) {
        // The reply's content is not read; reaching this method is enough to open the success
        // screen.
        controller.startForgotPasswordSuccess();
    }

    /**
     * Display loading progress bar status
     */
    private void showHideLoadingBar(boolean isDisplay) {
        if (holder.loadingBar != null) {
            if (isDisplay) {
                holder.loadingBar.setVisibility(View.VISIBLE);
            } else {
                holder.loadingBar.setVisibility(View.GONE);
            }
        }
    }

    private static class ViewHolder {
        CustomEditText edEmail;
        Button btnReset;
        RippleView rpReset;
        CustomTextView tvScreenTitle, tvHelp;
        RelativeLayout loadingBar;
    }
}
