/*
 * Sends a contact message, made of a title and body typed by the user, together with the signed-in
 * user's email when one is known. Submitting validates both fields through the controller, shows
 * the loading bar and posts a ContactUsModel. The reply comes back through handleMessage on a
 * Handler tied to this activity. On success a single-button dialog appears, and pressing OK closes
 * the screen. Every reply hides the loading bar.
 */
package com.talvevan.view.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcel;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.andexert.library.RippleView;
import com.talvevan.R;
import com.talvevan.constant.AppConfig;
import com.talvevan.controller.impls.MainController;
import com.talvevan.controller.inf.IMainController;
import com.talvevan.entities.models.ContactUsModel;
import com.talvevan.utilitiy.CommonUtils;
import com.talvevan.utilitiy.DialogUtils;
import com.talvevan.view.fragment.CustomDialogFragment;
import com.fenrotor.activities.BaseFragmentActivity;

public class ContactUsActivity extends BaseFragmentActivity implements Handler.Callback, View.OnClickListener {
    /**
     * INIT - MAIN OBJECT
     */
    public static class ViewHolder {
        EditText edTitle;
        EditText edMessage;
        RippleView rpSubmit;

        RelativeLayout loadingBar;
    }
    private ViewHolder holder;
    private MainController controller;

    /**
     * INIT - OVERRIDE METHOD
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_us);
        initController();
        initView();
        initListener();
    }

    @Override
    public boolean handleMessage(Message message) {
        // Only CONTACT_US_SUCCESS shows the dialog. Other codes just hide the loading bar and
        // leave the typed form as it is.
        if (message.what == IMainController.CONTACT_US_SUCCESS) {
            DialogUtils.showCustomAlertYes(
                    this,
                    getString(R.string.dialog_title),
                    getString(R.string.contact_us_success),
                    new CustomDialogFragment.ConfirmOrCancelDialogListener() {
                        @Override
                        public void onOkButtonPressed() {
                            // The screen closes only when OK is pressed. The cancel callback does
                            // nothing.
                            ContactUsActivity.this.finish();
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

        showHideGifBar(false);

        // Returning false lets the Handler go on to its own handleMessage as well.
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
        if (v.getId() == com.pontiacland.R.id.imgBack) {
            onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * INIT - METHOD
     */
    private void initController() {
        controller = new MainController(this);
        controller.addHandler(new Handler(this));
    }

    private void initView() {
        Toolbar toolbar = (Toolbar) findViewById(com.pontiacland.R.id.toolbar);
        setSupportActionBar(toolbar);
        // Hides the toolbar's built-in title, since the screen title is shown in tvScreenTitle
        // instead.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        TextView tvScreenTitle = (TextView) findViewById(com.pontiacland.R.id.tvScreenTitle);
        tvScreenTitle.setText(getString(R.string.contact_us_screen));

        holder = new ViewHolder();
        holder.edTitle = (EditText) findViewById(R.id.edTitle);
        holder.edMessage = (EditText) findViewById(R.id.edMessage);
        holder.rpSubmit = (RippleView) findViewById(R.id.rpSubmit);
        holder.loadingBar = (RelativeLayout) findViewById(com.pontiacland.R.id.loadingBar);
        CommonUtils.createScreenLoadingTopBar(this, holder.loadingBar);
    }

    private void initListener() {

        // The request is built and sent when the ripple animation finishes.
        holder.rpSubmit.setOnRippleCompleteListener(rippleView -> doRequest());
        findViewById(com.pontiacland.R.id.imgBack).setOnClickListener(this);
    }

    private void doRequest() {
        String title = holder.edTitle.getText().toString();
        String message = holder.edMessage.getText().toString();

        // When the check fails, this method shows no loading bar and sends nothing.
        if (controller.checkConstraintContactUs(title, message)) {
            showHideGifBar(true);
            // create request object
            ContactUsModel requestObject = new ContactUsModel();
            // Without user info, the email on the request is left unset.
            if(AppConfig.getInstance().getUserInfo() != null) {
                requestObject.setEmail(AppConfig.getInstance().getUserInfo().getEmail());
            }
            requestObject.setSubject(title);
            requestObject.setMessage(message);

            // The model is wrapped in a one-element Object array as the message payload.
            controller.handleMessage(IMainController.CONTACT_US, new Object[]{requestObject});
        }
    }

    /**
     * INIT - PROCESS METHOD
     */
    public void showHideGifBar(boolean isShow) {
        // Also checks holder itself, because this public method could run before initView creates
        // it.
        if (holder != null && holder.loadingBar != null) {
            if (isShow) {
                holder.loadingBar.setVisibility(View.VISIBLE);
            } else {
                holder.loadingBar.setVisibility(View.GONE);
            }
        }
    }

}
