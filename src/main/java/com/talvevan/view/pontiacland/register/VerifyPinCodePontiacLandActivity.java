/*
 * Runs the PIN check step: the user types a PIN, sees it echoed with spacing, and taps Continue
 * once it reaches the configured length. doConfirmCode and doResendPin send the shared userModel
 * to UserController, and the replies come back through handleMessage. A confirmed PIN stores the
 * returned token in AppConfig and opens the next screen. A resend updates the tries-left label and
 * the Resend button. userModel is read from the intent in onAttachedToWindow, after onCreate has
 * built the controller and views.
 */
package com.talvevan.view.pontiacland.register;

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
import com.talvevan.view.customview.PinEntryView;
import com.talvevan.view.pontiacland.customview.BaseFragmentActivityPontiacLand;

public class VerifyPinCodePontiacLandActivity extends BaseFragmentActivityPontiacLand implements View.OnClickListener, TextWatcher, Handler.Callback {

    private ViewHolder holder;
    private UserModel userModel;
    private UserController controller;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pontiac_land_pin_code);
        // initView must run before initListener, which attaches listeners to the views stored in
        // holder.
        initController();
        initView();
        initListener();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // userModel stays null until this runs; initData replaces it with the "USER_MODEL" extra
        // when extras exist.
        initData();
    }

    @Override
    public boolean handleMessage(Message msg) {

        int requestCode = msg.what;

        // CONFIRM_CODE_SUCCESS carries a TokenModel and RESEND_PIN_SUCCESS a resend response. Any
        // other code is ignored, but every message still hides the loading bar that doConfirmCode
        // or doResendPin showed.
        switch (requestCode) {
            case IUserController.CONFIRM_CODE_SUCCESS:
                processAfterVerifyPin((TokenModel) msg.obj);
                break;
            case IUserController.RESEND_PIN_SUCCESS:
                processAfterResendPin(msg.obj);
                break;
            default: {
                break;
            }
        }
        showHideLoadingBar(false);
        return false;
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == com.pontiacland.R.id.imgBack) {
            onBackPressed();
        }
    }

    private void checkResend(int numberLeftover) {
        // Resend stays enabled only while the reported count is positive: a left count of 1 keeps
        // it enabled, while 0 or a negative count disables it.
        if (numberLeftover > 0) {
            holder.rpResendPin.setEnabled(true);
        } else {
            holder.rpResendPin.setEnabled(false);
        }
    }

    @Override
    public void onBackPressed() {
        // The default back behaviour finishes the activity; the keyboard is then hidden so it does
        // not stay open over the previous screen.
        super.onBackPressed();
        CommonUtils.hideKeyBoard(VerifyPinCodePontiacLandActivity.this);
    }

    private void initController() {
        controller = new UserController(this);
        controller.addHandler(new Handler(this));
    }

    private static class ViewHolder {
        TextView tvScreenTitle;
        TextView tvPinEntryView;
        Button btnContinue;
        Button btnResend;
        PinEntryView edPinCode;
        RippleView rpContinue;
        RippleView rpResendPin;
        TextView tvHelp1;
        TextView tvHelp2;
        RelativeLayout loadingBar;
    }

    private void initView() {
        holder = new ViewHolder();
        holder.tvScreenTitle = (TextView) findViewById(com.pontiacland.R.id.tvScreenTitle);
        holder.tvScreenTitle.setText(getString(R.string.title_activity_verify_pin).toUpperCase());
        holder.tvPinEntryView = (TextView) findViewById(R.id.tvPinEntryView);
        holder.edPinCode = (PinEntryView) findViewById(R.id.edPin);
        holder.rpContinue = (RippleView) findViewById(R.id.rpContinue);
        holder.rpResendPin = (RippleView) findViewById(R.id.rpResend);
        holder.btnContinue = (Button) findViewById(R.id.btnContinue);
        holder.btnResend = (Button) findViewById(R.id.btnResend);
        // Continue starts disabled and only enableNextButton turns it on, once the PIN reaches
        // full length.
        holder.rpContinue.setEnabled(false);
        holder.tvHelp1 = (TextView) findViewById(R.id.tvHelp1);
        holder.tvHelp2 = (TextView) findViewById(R.id.tvHelp2);
        holder.loadingBar = (RelativeLayout) findViewById(com.pontiacland.R.id.loadingBar);
        CommonUtils.createScreenLoadingTopBar(this, holder.loadingBar);
    }

    private void initListener() {
        holder.rpContinue.setOnRippleCompleteListener(v -> doConfirmCode());
        holder.rpResendPin.setOnRippleCompleteListener(view -> doResendPin());
        // This separate watcher, not the activity's own TextWatcher methods, is the one registered
        // on the PIN field; each edit refreshes the spaced echo and the Continue state.
        holder.edPinCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                formatTextPinCode(s);
                enableNextButton(s);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });
        findViewById(com.pontiacland.R.id.imgBack).setOnClickListener(this);
    }

    private void enableNextButton(Editable editable) {
        // Only an exact match with MAX_PIN_COD_LENGTH enables Continue; shorter or longer text
        // disables it and restores the inactive background and grey text.
        if (editable.length() == Constants.Config.MAX_PIN_COD_LENGTH) {
            holder.rpContinue.setEnabled(true);
            holder.rpContinue.setBackgroundResource(R.drawable.background_button_app_active_radius_0dp_color_b49d89);
            holder.btnContinue.setTextColor(getResources().getColor(R.color.white));
        } else {
            holder.rpContinue.setEnabled(false);
            holder.rpContinue.setBackgroundResource(R.drawable.background_button_app_unactive);
            holder.btnContinue.setTextColor(getResources().getColor(R.color.secondary_text));
        }
    }

    private void formatTextPinCode(Editable s) {
        String text = s.toString();
        StringBuilder builder = new StringBuilder();
        // Each character is followed by two spaces and the trailing spaces are kept, so "123" is
        // shown as "1  2  3  ".
        for (char c : text.toCharArray()) {
            builder.append(c).append("  ");
        }
        holder.tvPinEntryView.setText(builder.toString());
    }


    private void initData() {
        // The empty model is a default for when the intent has no extras; with extras it is
        // replaced by the passed model, whose left count fills the tries-left label.
        userModel = new UserModel();
        if (getIntent() != null && getIntent().getExtras() != null) {
            userModel = (UserModel) getIntent().getExtras().get("USER_MODEL");
            ((TextView) findViewById(R.id.tvTriesLeft)).setText(String.valueOf(userModel.getLeftCount()));
        }
    }

    private void doConfirmCode() {
        // An empty PIN shows an alert and sends nothing. Otherwise the PIN is stored on userModel
        // and sent with CONFIRM_CODE, and the loading bar stays visible until handleMessage hides
        // it.
        if (!TextUtils.isEmpty(holder.edPinCode.getText().toString())) {
            String strPinCode = holder.edPinCode.getText().toString();
            userModel.setPin(strPinCode);
            controller.handleMessage(IUserController.CONFIRM_CODE, userModel);
            showHideLoadingBar(true);
        } else {
            DialogUtils.showCustomAlertYes(this, getString(R.string.dialog_title), getString(R.string.pin_require));
        }
    }

    private void doResendPin() {
        // The same userModel is sent again for the resend, with no length check on the PIN.
        controller.handleMessage(IUserController.RESEND_PIN, userModel);
        showHideLoadingBar(true);
    }


    private void processAfterResendPin(Object objectModel) {
        // A null reply leaves the tries-left label and the Resend button as they were.
        if (objectModel != null) {
            ResendPinResponseModel resendPinResponseModel = (ResendPinResponseModel) objectModel;
            TextView tvLeftCount = (TextView) findViewById(R.id.tvTriesLeft);
            tvLeftCount.setText(String.valueOf(resendPinResponseModel.getLeftCount()));
            checkResend(resendPinResponseModel.getLeftCount());
        }
    }

    private void processAfterVerifyPin(TokenModel mutableTokenApiModel) {
        // The token is stored before navigating, so the credentials are already in AppConfig when
        // the next screen starts.
        AppConfig.getInstance().setCredentials(mutableTokenApiModel, false);
        // The next screen depends on CommonUtils.isPontiacLandApp: the where-you-live step
        // receives userModel, and the other branch opens the register message screen.
        if (CommonUtils.isPontiacLandApp()) {
            controller.startWhereYouLive(userModel);
        } else {
            controller.startRegisterMessage();
        }
    }

    private void showHideLoadingBar(boolean isVisible) {
        if (holder.loadingBar != null) {
            if (isVisible) {
                holder.loadingBar.setVisibility(View.VISIBLE);
            } else {
                holder.loadingBar.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }
}
