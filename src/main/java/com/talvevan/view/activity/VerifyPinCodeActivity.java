/*
 * Screen where the user types a PIN code and then either confirms it or asks for a new one.
 * onCreate builds a UserController whose replies come back to this activity through a Handler,
 * binds the views and attaches listeners. The user model is read from the intent once the window
 * is attached. Confirm and resend each send a message to the controller and show the loading bar.
 * handleMessage then updates the tries-left count or stores credentials, and hides the bar for
 * every reply. afterTextChanged enables Continue only when the entered text has exactly the
 * configured PIN length.
 */
package com.talvevan.view.activity;

import android.graphics.Typeface;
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
import com.talvevan.constant.AppConfig;
import com.talvevan.constant.Constants;
import com.talvevan.controller.impls.UserController;
import com.talvevan.controller.inf.IUserController;
import com.talvevan.entities.models.ResendPinResponseModel;
import com.talvevan.entities.models.TokenModel;
import com.talvevan.entities.models.UserModel;
import com.talvevan.utilitiy.CommonUtils;
import com.talvevan.utilitiy.DialogUtils;
import com.talvevan.view.customview.CustomTextView;
import com.talvevan.view.customview.PinEntryView;
import com.fenrotor.activities.BaseFragmentActivity;

public class VerifyPinCodeActivity extends BaseFragmentActivity implements View.OnClickListener, TextWatcher, Handler.Callback {
    private ViewHolder holder;
    private UserController controller;
    private UserModel userModel;

    /**
     * Holds the view references found once in initView, so that listeners and handler callbacks
     * reuse them instead of searching the layout again.
     */
    private static class ViewHolder {
        private TextView tvScreenTitle, tvHelp1, tvHelp2;
        private PinEntryView edPinCode;
        private RippleView rpContinue, rpResendPin;
        private Button btnContinue, btnResend;
        private RelativeLayout loadingBar;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pin_code);
        initController();
        // initView must run before initListener, because the listeners are attached to views
        // stored in the holder.
        initView();
        initListener();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // userModel is filled here rather than in onCreate, so it is set only once the window is
        // attached.
        initData();
    }

    private void initController() {
        controller = new UserController(this);
        // A Handler built with this callback uses the looper of the creating thread, here the main
        // thread, so the controller's replies reach handleMessage on the UI thread.
        controller.addHandler(new Handler(this));
    }

    private void initView() {
        holder = new ViewHolder();
        holder.tvScreenTitle = (TextView) findViewById(com.pontiacland.R.id.tvScreenTitle);
        holder.tvScreenTitle.setText(getString(R.string.title_activity_verify_pin));
        holder.tvScreenTitle.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Montserrat-Regular.ttf"));

        holder.edPinCode = (PinEntryView) findViewById(R.id.edPin);
        holder.rpContinue = (RippleView) findViewById(R.id.rpContinue);
        holder.rpResendPin = (RippleView) findViewById(R.id.rpResend);

        holder.btnContinue = (Button) findViewById(R.id.btnContinue);
        holder.btnResend = (Button) findViewById(R.id.btnResend);
        holder.btnContinue.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Montserrat-Regular.ttf"));
        // Continue starts disabled; afterTextChanged enables it when the PIN reaches full length.
        holder.rpContinue.setEnabled(false);

        holder.tvHelp1 = (TextView) findViewById(R.id.tvHelp1);
        holder.tvHelp1.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Montserrat-Regular.ttf"));

        holder.tvHelp2 = (TextView) findViewById(R.id.tvHelp2);
        holder.tvHelp2.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Montserrat-Regular.ttf"));

        holder.loadingBar = (RelativeLayout) findViewById(com.pontiacland.R.id.loadingBar);
        CommonUtils.createScreenLoadingTopBar(this, holder.loadingBar);
    }

    private void initListener() {
        // Ripple listeners fire when the ripple animation completes, not at the moment of the
        // touch.
        holder.rpContinue.setOnRippleCompleteListener(view -> doConfirmCode());
        holder.rpResendPin.setOnRippleCompleteListener(view -> doResendPin());
        holder.edPinCode.addTextChangedListener(this);
        findViewById(com.pontiacland.R.id.imgBack).setOnClickListener(this);
    }

    private void initData() {
        // An empty model is the fallback when the intent carries no extras; otherwise it is
        // replaced by the "USER_MODEL" extra and its remaining-tries count is shown.
        userModel = new UserModel();
        if (getIntent() != null && getIntent().getExtras() != null) {
            userModel = (UserModel) getIntent().getExtras().get("USER_MODEL");
            ((CustomTextView) findViewById(R.id.tvTriesLeft)).setText(String.valueOf(userModel.getLeftCount()));
        }
    }

    /**
     * Copies the typed PIN into the shared userModel and sends it with CONFIRM_CODE; the loading
     * bar stays visible until handleMessage receives any reply.
     */
    private void doConfirmCode() {
        if (!TextUtils.isEmpty(holder.edPinCode.getText().toString())) {

            String pin = holder.edPinCode.getText().toString();
            userModel.setPin(pin);
            controller.handleMessage(IUserController.CONFIRM_CODE, userModel);
            showHideLoadingBar(true);

        } else {
            // An empty PIN only shows an alert; nothing is sent to the controller.
            DialogUtils.showCustomAlertYes(this, getString(R.string.dialog_title), getString(R.string.pin_require));
        }
    }

    private void doResendPin() {
        // Sends the same userModel that holds the PIN state; the reply arrives as
        // RESEND_PIN_SUCCESS.
        controller.handleMessage(IUserController.RESEND_PIN, userModel);
        showHideLoadingBar(true);
    }

    private void processAfterResendPin(Object data) {
        // A null payload leaves the label and the resend button unchanged. Example: a leftCount of
        // 2 shows "2" and keeps resend enabled; a leftCount of 0 shows "0" and disables it.
        if (data != null) {
            ResendPinResponseModel responseModel = (ResendPinResponseModel) data;
            ((CustomTextView) findViewById(R.id.tvTriesLeft)).setText(String.valueOf(responseModel.getLeftCount()));
            checkResend(responseModel.getLeftCount());
        }
    }

    private void processAfterVerifyPin(TokenModel model) {
        // The token is stored as the app credentials before the controller is asked to continue
        // with registration.
        AppConfig.getInstance().setCredentials(model, false);
        controller.startRegisterMessage();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == com.pontiacland.R.id.imgBack) {
            onBackPressed();
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case IUserController.RESEND_PIN_SUCCESS:
                processAfterResendPin(msg.obj);
                break;
            case IUserController.CONFIRM_CODE_SUCCESS:
                processAfterVerifyPin((TokenModel) msg.obj);
                break;
        }
        showHideLoadingBar(false);
        return false;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The keyboard is hidden after the base class handles back.
        CommonUtils.hideKeyBoard(this);
    }

    /**
     * Empty because TextWatcher requires it; only afterTextChanged reacts to input.
     */
    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Only an exact match with the configured length enables Continue. One character fewer,
        // for example after deleting the last digit, switches the button back to the disabled gray
        // style.
        if (editable.length() == Constants.Config.MAX_PIN_COD_LENGTH) {
            holder.rpContinue.setEnabled(true);
            holder.rpContinue.setBackgroundResource(R.drawable.blue_corner_border_bg);
            holder.btnContinue.setTextColor(getResources().getColor(R.color.primary));
        } else {
            holder.rpContinue.setEnabled(false);
            holder.rpContinue.setBackgroundResource(R.drawable.gray_corner_border_bg);
            holder.btnContinue.setTextColor(getResources().getColor(R.color.secondary_text));
        }
    }

    /**
     * Toggles the resend button between enabled blue and disabled gray. Any count above zero
     * enables it; zero or a negative count disables it.
     */
    private void checkResend(int leftCount) {
        if (leftCount > 0) {
            holder.rpResendPin.setEnabled(true);
            holder.rpResendPin.setBackgroundResource(R.drawable.blue_corner_border_bg);
            holder.btnResend.setTextColor(getResources().getColor(R.color.primary));
        } else {
            holder.rpResendPin.setEnabled(false);
            holder.rpResendPin.setBackgroundResource(R.drawable.gray_corner_border_bg);
            holder.btnResend.setTextColor(getResources().getColor(R.color.secondary_text));
        }
    }

    private void showHideLoadingBar(boolean isShow) {
        // The null check keeps this a no-op if the layout has no loading bar.
        if (holder.loadingBar != null) {
            if (isShow) {
                holder.loadingBar.setVisibility(View.VISIBLE);
            } else {
                holder.loadingBar.setVisibility(View.GONE);
            }
        }
    }
}
