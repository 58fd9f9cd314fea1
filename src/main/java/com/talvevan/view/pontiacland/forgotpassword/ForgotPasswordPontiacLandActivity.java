/*
 * A forgot-password screen. Each edit of the email field validates the trimmed email into
 * userModel and enables or disables the reset ripple button. A completed ripple sends the email
 * through UserController and shows the loading bar. The controller answers through a Handler bound
 * to this activity: a success message calls controller.startForgotPasswordSuccess, and every
 * message hides the loading bar. userModel is created by whichever of afterTextChanged or
 * onAttachedToWindow runs first.
 */
package com.talvevan.view.pontiacland.forgotpassword;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.andexert.library.RippleView;
import com.talvevan.R;
import com.talvevan.controller.impls.UserController;
import com.talvevan.controller.inf.IUserController;
import com.talvevan.entities.models.UserModel;
import com.talvevan.utilitiy.CommonUtils;
import com.talvevan.utilitiy.DevDataSample;
import com.talvevan.view.pontiacland.customview.BaseFragmentActivityPontiacLand;
import com.talvevan.view.pontiacland.customview.CustomEditTextPontiacLand;
import com.fenrotor.entities.model.BaseModel;

public class ForgotPasswordPontiacLandActivity extends BaseFragmentActivityPontiacLand implements View.OnClickListener,
        TextWatcher, Handler.Callback {

    private UserController controller;
    private ViewHolder holder;
    /**
     * Holds the email last typed; doForgotPassword reads it from here rather than from the field.
     */
    private UserModel userModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password_pontiac_land);

        // initListener uses holder from initView, so the views must be set up before the
        // listeners.
        initController();
        initView();
        initListener();
    }

    /**
     * userModel is created here, after onCreate has set up views and listeners, unless restoring
     * the email field has created it already.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        initData();
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Only the success code is handled, but every message, including errors, falls through to
        // hide the loading bar.
        switch (msg.what) {
            case IUserController.FOR_GOT_PASSWORD_SUCCESS:
                processAfterForgotPasswordSuccess((BaseModel) msg.obj);
                break;
        }

        showHideLoadingBar(false);

        // Returning false lets the Handler's own handleMessage run after this callback.
        return false;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == com.pontiacland.R.id.imgBack) {
            onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        CommonUtils.hideKeyBoard(this);
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Typing "dev" calls setText with the sample email, which re-enters afterTextChanged at
        // once; the outer call then validates the new text as well.
        generateDataSample();
        // Both branches set background, text colour and enabled state together, so the button
        // never looks active while it is disabled.
        if (checkCanSubmitForm()) {
            holder.rpReset.setBackgroundResource(R.drawable.background_button_app_active_radius_0dp_color_b49d89);
            holder.btnReset.setTextColor(getResources().getColor(R.color.white));
            holder.rpReset.setEnabled(true);
        } else {
            holder.rpReset.setBackgroundResource(R.drawable.background_button_app_unactive);
            holder.btnReset.setTextColor(getResources().getColor(R.color.secondary_text));
            holder.rpReset.setEnabled(false);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Method check can can submit form.
     */
    private boolean checkCanSubmitForm() {
        String email = holder.edEmail.getText().toString().trim();

        // Restoring the email field after a rotation calls this before onAttachedToWindow.
        if (userModel == null) {
            userModel = new UserModel();
        }
        userModel.setEmail(email);

        return checkRequireFields(userModel);
    }

    /**
     * Method checking required fields.
     */
    public boolean checkRequireFields(UserModel userModel) {
        // Both must hold: an empty email fails the first test, and a non-empty string still has to
        // pass CommonUtils.isValidEmail.
        return !TextUtils.isEmpty(userModel.getEmail()) && CommonUtils.isValidEmail(userModel.getEmail());
    }

    /**
     * DataSample talveVan
     */
    private void generateDataSample() {
        String data = holder.edEmail.getText().toString().toLowerCase();
        if (data.equalsIgnoreCase("dev")) {
            UserModel userModel = DevDataSample.generateForgotPasswordForm();
            holder.edEmail.setText(userModel.getEmail());
        }
    }

    /**
     * Init controller for screen
     */
    private void initController() {
        controller = new UserController(this);
        controller.addHandler(new Handler(this));
    }

    /**
     * Init view
     */
    private void initView() {
        holder = new ViewHolder();
        holder.tvScreenTitle = (TextView) findViewById(com.pontiacland.R.id.tvScreenTitle);
        holder.tvScreenTitle.setText(getString(R.string.title_activity_forgot_password2).toUpperCase());
        holder.edEmail = (CustomEditTextPontiacLand) findViewById(R.id.edEmail);
        holder.rpReset = (RippleView) findViewById(R.id.rpReset);
        holder.btnReset = (Button) findViewById(R.id.btnReset);
        // The button starts disabled and is enabled only by afterTextChanged once a valid email is
        // typed.
        holder.rpReset.setEnabled(false);
        holder.tvHelp = (TextView) findViewById(R.id.tvHelp);
        holder.loadingBar = (RelativeLayout) findViewById(com.pontiacland.R.id.loadingBar);
        CommonUtils.createScreenLoadingTopBar(this, holder.loadingBar);
    }

    /**
     * Method init data.
     */
    private void initData() {
        if (userModel == null) {
            userModel = new UserModel();
        }
    }

    /**
     * Methods process init listener for this screen
     */
    private void initListener() {
        // Fires after the ripple animation ends, not on the first touch; the ripple is disabled
        // while the email is invalid.
        holder.rpReset.setOnRippleCompleteListener(rippleView -> doForgotPassword());

        findViewById(com.pontiacland.R.id.imgBack).setOnClickListener(this);

        holder.edEmail.setEnableTextSizeWatcher(true);
        holder.edEmail.addTextChangedListener(this);
    }

    /**
     * Doing forgot password function
     */
    private void doForgotPassword() {
        // userModel is non-null here, because onAttachedToWindow or an earlier edit has created
        // it; the request goes out only if the controller accepts the email.
        if (controller.checkConstraintForgotPassword(userModel.getEmail())) {
            // Make params
            String[] params = new String[1];
            // The controller receives the email as the only element of the params array.
            params[0] = userModel.getEmail();

            // Call forgot password service
            controller.handleMessage(IUserController.FOR_GOT_PASSWORD, params);

            // Show loading bar
            showHideLoadingBar(true);
        }
    }

    /**
     * Process after forgot password success
     */
    private void processAfterForgotPasswordSuccess(final BaseModel obj) {
        // The result object is not read; reaching this code is enough to move on.
        controller.startForgotPasswordSuccess();
    }

    /**
     * Method process show loading bar
     */
    private void showHideLoadingBar(boolean isShow) {
        // A null loadingBar makes both show and hide do nothing.
        if (holder.loadingBar != null) {
            // show
            if (isShow) {
                holder.loadingBar.setVisibility(View.VISIBLE);
            }
            // hide
            else {
                holder.loadingBar.setVisibility(View.GONE);
            }
        }
    }

    /**
     * class hold all view in one <br>
     * This view for screen forgot password
     */
    private static class ViewHolder {
        TextView tvScreenTitle;
        CustomEditTextPontiacLand edEmail;
        TextView tvHelp;
        RippleView rpReset;
        Button btnReset;
        RelativeLayout loadingBar;
    }
}
