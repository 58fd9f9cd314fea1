/*
 * Lets the user change their password by entering the old password, a new one and a confirmation.
 * onCreate builds the UserController with a Handler on this activity, then the views, then the
 * listeners, which need the views already in place. One TextWatcher shared by the three fields
 * enables Submit only while all three are non-empty. Submit validates through the controller and,
 * if the values pass, shows the loading bar and asks the controller to send the old and new
 * passwords. The reply arrives in handleMessage, which on success stores the returned token and
 * shows a dialog whose OK closes the screen; every reply hides the loading bar.
 */
package com.talvevan.view.activity;

import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcel;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.andexert.library.RippleView;
import com.talvevan.R;
import com.talvevan.constant.AppConfig;
import com.talvevan.controller.impls.UserController;
import com.talvevan.controller.inf.IUserController;
import com.talvevan.entities.models.TokenModel;
import com.talvevan.utilitiy.CommonUtils;
import com.talvevan.utilitiy.DialogUtils;
import com.talvevan.view.customview.CustomEditText;
import com.talvevan.view.fragment.CustomDialogFragment;
import com.fenrotor.activities.BaseFragmentActivity;

@Deprecated
public class ChangePasswordActivity extends BaseFragmentActivity
        implements Handler.Callback, View.OnClickListener {

    /**
     * Filled by initView; the watcher, the listeners and the eye toggles all read it, so it must
     * exist before any of them run.
     */
    private ViewHolder holder;
    /**
     * Caches the screen's views after a single lookup in initView.
     */
    public static class ViewHolder {
        TextView tvScreenTitle;

        CustomEditText edOldPass, edNewPass, edConfirmPass;

        Button btnSubmit;
        RippleView rpSubmit;

        ImageView imgShowOldPass, imgShowNewPass,imgShowPassConfirm;

        RelativeLayout loadingBar;
    }

    /**
     * Validates the fields and runs the change-password request; its results come back to
     * handleMessage.
     */
    private IUserController loginRegisterController;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_change_password);

        initController();
        initView();
        initListener();
    }


    @Override
    public boolean handleMessage(Message message) {
        // Success path: message.obj must be the TokenModel returned for the new credentials.
        if (message.what == IUserController.USER_CHANGE_PASS_SUCCESS)
        {
            // The dialog's listener type also declares Parcelable methods, which carry no state
            // here. Only OK does anything: it finishes this activity.
            CustomDialogFragment.ConfirmOrCancelDialogListener dialogListener = new CustomDialogFragment.ConfirmOrCancelDialogListener() {
                @Override
                public void onOkButtonPressed() {
                    finish();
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
            };
            DialogUtils.showCustomAlertOk(ChangePasswordActivity.this,
                    getString(R.string.dialog_title), getString(R.string.change_pass_success), dialogListener);

            TokenModel model = (TokenModel) message.obj;
            // Saves the returned token model as the current credentials, then also hands its token
            // string to CommonUtils with the change-password flag set.
            AppConfig.getInstance().setCredentials(model, true);
            showHideLoadingBar(false);
            CommonUtils.setChangePassword(true);
            CommonUtils.setToken(model.getToken());


        }
        // Runs for every message, success or not, so the loading bar shown by doRequest is hidden
        // whenever the controller replies.
        showHideGifBar(false);
        // Returning false lets the Handler also run its own handleMessage.
        return false;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == com.pontiacland.R.id.imgBack) {
            onBackPressed();

        } else if (id == R.id.imgShowOldPass) {
            // The icon's selected flag is flipped first because showOldPass reads it to choose
            // plain or masked text; the same order holds for the other two icons.
            holder.imgShowOldPass.setSelected(!holder.imgShowOldPass.isSelected());
            showOldPass();

        } else if (id == R.id.imgShowNewPass) {
            holder.imgShowNewPass.setSelected(!holder.imgShowNewPass.isSelected());
            showNewPass();

        } else if (id == R.id.imgShowPassConfirm) {
            holder.imgShowPassConfirm.setSelected(!holder.imgShowPassConfirm.isSelected());
            showPasswordConfirm();
        }
    }

    private void initController() {
        loginRegisterController = new UserController(this);
        loginRegisterController.addHandler(new Handler(this));
    }

    private void initView() {
        holder = new ViewHolder();

        holder.tvScreenTitle = (TextView) findViewById(com.pontiacland.R.id.tvScreenTitle);
        holder.tvScreenTitle.setText(getString(R.string.title_activity_change_password));
        // The title and the Submit button both use the Montserrat font loaded from the app's
        // assets.
        holder.tvScreenTitle.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Montserrat-Regular.ttf"));
        holder.edOldPass = (CustomEditText) findViewById(R.id.edOldPassword);
        holder.edNewPass = (CustomEditText) findViewById(R.id.edNewPass);
        holder.edConfirmPass = (CustomEditText) findViewById(R.id.edConfirmPass);
        holder.rpSubmit = (RippleView) findViewById(R.id.rpSubmit);
        holder.btnSubmit = (Button) findViewById(R.id.btnSubmit);
        holder.btnSubmit.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Montserrat-Regular.ttf"));
        holder.imgShowOldPass = (ImageView) findViewById(R.id.imgShowOldPass);
        holder.imgShowNewPass = (ImageView) findViewById(R.id.imgShowNewPass);
        holder.imgShowPassConfirm = (ImageView) findViewById(R.id.imgShowPassConfirm);
        holder.loadingBar = (RelativeLayout) findViewById(com.pontiacland.R.id.loadingBar);
        CommonUtils.createScreenLoadingTopBar(this, holder.loadingBar);
        // All three fields start masked, matching the eye icons' initial unselected state.
        holder.edOldPass.setTransformationMethod(new PasswordTransformationMethod());
        holder.edNewPass.setTransformationMethod(new PasswordTransformationMethod());
        holder.edConfirmPass.setTransformationMethod(new PasswordTransformationMethod());
        // Submit stays disabled until the watcher sees all three fields filled.
        holder.rpSubmit.setEnabled(false);
    }
    /**
     * Shared by the three password fields; onTextChanged ignores which field changed and re-reads
     * all three. Example: old "a", new "b" and an empty confirmation leave Submit gray and
     * disabled. Typing one character into the confirmation enables it and turns it blue. Clearing
     * any field disables it again.
     */
    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            generateDataSample();
            String strOldPass = holder.edOldPass.getText().toString();
            String strNewPass = holder.edNewPass.getText().toString();
            String strConfirmPass = holder.edConfirmPass.getText().toString();
            if (!TextUtils.isEmpty(strOldPass)&& !TextUtils.isEmpty(strNewPass)&&!TextUtils.isEmpty(strConfirmPass))
            {
                holder.rpSubmit.setEnabled(true);
                holder.rpSubmit.setBackgroundResource(R.drawable.blue_corner_border_bg);
                holder.btnSubmit.setTextColor(getResources().getColor(R.color.primary));
            }
            else {
                holder.rpSubmit.setEnabled(false);
                holder.rpSubmit.setBackgroundResource(R.drawable.gray_corner_border_bg);
                holder.btnSubmit.setTextColor(getResources().getColor(R.color.secondary_text));
        }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };
    private void initListener() {
        // Submit acts only after its ripple animation completes.
        holder.rpSubmit.setOnRippleCompleteListener(rippleView -> {
            doRequest();
        });
        findViewById(com.pontiacland.R.id.imgBack).setOnClickListener(this);
        holder.edOldPass.addTextChangedListener(textWatcher);
        holder.edConfirmPass.addTextChangedListener(textWatcher);
        holder.edNewPass.addTextChangedListener(textWatcher);
        holder.imgShowNewPass.setOnClickListener(this);
        holder.imgShowOldPass.setOnClickListener(this);
        holder.imgShowPassConfirm.setOnClickListener(this);
    }

    private void generateDataSample() {

    }
    /**
     * Sends nothing unless the controller's checkRequireFieldConstraintChangePassword accepts all
     * three values. The confirmation is used only for that check; the request array holds just the
     * old and new passwords, in that order.
     */
    private void doRequest() {
        String strOldPass = holder.edOldPass.getText().toString();
        String strNewPass = holder.edNewPass.getText().toString();
        String strConfirmPass = holder.edConfirmPass.getText().toString();
        boolean isValid = loginRegisterController
                .checkRequireFieldConstraintChangePassword(strOldPass,
                        strNewPass, strConfirmPass);
        if (isValid) {
            showHideGifBar(true);
            String[] arrData = {strOldPass, strNewPass};
            loginRegisterController.handleMessage(IUserController.USER_CHANGE_PASS, arrData);
            // showHideGifBar and showHideLoadingBar both switch the same loadingBar view.
            showHideLoadingBar(true);
        }
    }

    /**
     * Public, and it also tolerates a null holder, so it does nothing if called before initView.
     */
    public void showHideGifBar(boolean show)
    {
        if(holder != null && holder.loadingBar != null)
        {
            if(show)
                holder.loadingBar.setVisibility(View.VISIBLE);
            else
                holder.loadingBar.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the old password as plain text while its icon is selected and masks it otherwise, then
     * puts the cursor back at the end of the text after the switch.
     */
    private void showOldPass() {
        if (holder.imgShowOldPass.isSelected()) {
                holder.edOldPass.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {

            holder.edOldPass.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        holder.edOldPass.setSelection(holder.edOldPass.getText().length());
    }

    /**
     * Same toggle as showOldPass, applied to the new-password field.
     */
    private void showNewPass() {
        if (holder.imgShowNewPass.isSelected()) {
            holder.edNewPass.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {

            holder.edNewPass.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        holder.edNewPass.setSelection(holder.edNewPass.getText().length());
    }

    /**
     * Same toggle, applied to the confirmation field.
     */
    private void showPasswordConfirm()
    {
        if (holder.imgShowPassConfirm.isSelected()) {
            holder.edConfirmPass.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {

            holder.edConfirmPass.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        holder.edConfirmPass.setSelection(holder.edConfirmPass.getText().length());
    }

    /**
     * Unlike showHideGifBar, this assumes holder is set; its callers, doRequest and handleMessage,
     * can only run after initView.
     */
    private void showHideLoadingBar(boolean show)
    {
        if(holder.loadingBar != null)
        {
            if(show)
                holder.loadingBar.setVisibility(View.VISIBLE);
            else
                holder.loadingBar.setVisibility(View.GONE);
        }
    }


    @Override
    public void onBackPressed() {
        // The default back handling runs first, then the keyboard is hidden.
        super.onBackPressed();
        CommonUtils.hideKeyBoard(this);
    }
}
