/*
 * Confirmation screen after an online form submission that picks the success heading and help text
 * from the form id, the free flag and the condo's cash setting. onCreate reads the title, form id
 * and free flag from the intent extras and the cash setting from AppConfig, then builds the
 * controller, views and listeners. onAttachedToWindow fills in the text. The back icon, system
 * back and the OK button all open the online form screen through the controller.
 */
package com.talvevan.view.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.andexert.library.RippleView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.talvevan.R;
import com.talvevan.constant.AppConfig;
import com.talvevan.controller.impls.OnlineFormController;
import com.talvevan.controller.inf.IOnlineFormController;
import com.talvevan.utilitiy.GlideCircleTransform;
import com.talvevan.utilitiy.ImageUtils;
import com.talvevan.view.customview.CustomTextView;
import com.fenrotor.activities.BaseFragmentActivity;

public class OnlineFormPaymentThankYouActivity extends BaseFragmentActivity implements Handler.Callback, View.OnClickListener {
    private IOnlineFormController controller;
    private boolean isPayByCash = false;

    private ViewHolder holder;

    private String screenTitle;
    /**
     * Compared against fixed ids such as "AccessCard" to choose the message; read from the
     * "ONLINE_FORM_MODEL" extra.
     */
    private String formId;
    private boolean isFree;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_online_form_payment_thank_you);

        if(getIntent() != null && getIntent().getExtras() != null) {
            // When extras exist but keys are missing, the title and id fall back to empty and
            // isFree to false.
            screenTitle = getIntent().getExtras().getString("SCREEN_TITLE", "");
            formId = getIntent().getExtras().getString("ONLINE_FORM_MODEL", "");
            isFree = getIntent().getExtras().getBoolean("IS_FREE", false);
        }

        if (AppConfig.getInstance().getUserInfo() != null && AppConfig.getInstance().getUserInfo().getCondo() != null) {
            isPayByCash = AppConfig.getInstance().getUserInfo().getCondo().isPayByCash();
        }

        this.initController();

        this.initView();

        this.initListener();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        this.initData();
    }

    @Override
    public boolean handleMessage(Message msg) {
        // No message codes are handled; returning false leaves processing to the Handler.
        switch (msg.what) {

        }

        return false;
    }

    private static class ViewHolder{
        ImageView imgAvatar;
        CustomTextView tvScreenTitle;
        RippleView rpOk;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == com.pontiacland.R.id.imgBack) {
            onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {
        // super is not called, so back never simply pops this screen; it always opens the online
        // form screen.
        controller.startOnlineForm();
    }

    private void initController() {
        this.controller = new OnlineFormController(this);
    }

    private void initView() {
        this.holder = new ViewHolder();
        holder.imgAvatar = (ImageView) this.findViewById(com.pontiacland.R.id.imgRightTop);
        holder.tvScreenTitle = (CustomTextView) findViewById(com.pontiacland.R.id.tvScreenTitle);
        holder.tvScreenTitle.setText(screenTitle);

        holder.rpOk = this.findViewById(R.id.rpOk);

        this.initDataOfAvatar();
    }

    private void initListener() {
        this.findViewById(com.pontiacland.R.id.imgBack).setOnClickListener(this);

        holder.rpOk.setOnRippleCompleteListener((rippleView) -> {
            controller.startOnlineForm();
        });
    }

    private void initData() {

        if (isPayByCash) {
            if (isFree) {
                findViewById(R.id.tvPaymentSuccess).setVisibility(View.GONE);
            } else {
                findViewById(R.id.tvPaymentSuccess).setVisibility(View.VISIBLE);
            }
        } else {
            // Non-cash: the heading is hidden only for a free bicycle tag or access card; a free
            // "CarLabel" still shows it.
            if (("BicycleTag".equals(formId) && isFree) || ("AccessCard".equals(formId) && isFree)) {
                findViewById(R.id.tvPaymentSuccess).setVisibility(View.GONE);
            } else {
                findViewById(R.id.tvPaymentSuccess).setVisibility(View.VISIBLE);
            }
        }

        // Stays empty when the user or condo is missing, so the messages below then carry no
        // email.
        String generalEmail = "";
        if (AppConfig.getInstance().getUserInfo() != null && AppConfig.getInstance().getUserInfo().getCondo() != null) {
            generalEmail = AppConfig.getInstance().getUserInfo().getCondo().getGeneralEmail();
        }

        // For cash condos the heading is shown with the offline title whatever isFree is,
        // replacing the choice made above.
        if (isPayByCash) {
            findViewById(R.id.tvPaymentSuccess).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.tvPaymentSuccess)).setText(R.string.online_form_payment_off_title);
            ((TextView) findViewById(R.id.tvMessage)).setText(R.string.online_form_payment_off);
        } else {
            // An id with no case, including the empty fallback, leaves tvMessage with its layout
            // text.
            switch (formId) {
                case "AccessCard": {
                    ((TextView) findViewById(R.id.tvMessage)).setText(R.string.access_card_payment_success_help);

                    break;
                }

                case "IURegistration": {
                    // The email sits between two help strings, after a blank line.
                    String text = getString(R.string.iu_payment_success_help) + "\n\n" + generalEmail + getString(R.string.iu_payment_success_help_2);

                    ((TextView) findViewById(R.id.tvMessage)).setText(text);

                    break;
                }

                case "CarLabel": {
                    // Car label and transponder messages end with a blank line and the condo
                    // email.
                    String text = getString(R.string.car_label_payment_success_help) + "\n\n" + generalEmail;

                    ((TextView) findViewById(R.id.tvMessage)).setText(text);

                    break;
                }

                case "Transponder": {
                    String text = getString(R.string.transponder_payment_success_help) + "\n\n" + generalEmail;

                    ((TextView) findViewById(R.id.tvMessage)).setText(text);

                    break;
                }

                case "BicycleTag": {
                    // The bicycle message carries no email.
                    String text = getString(R.string.bicycle_success_label);

                    ((TextView) findViewById(R.id.tvMessage)).setText(text);

                    break;
                }
            }
        }
    }

    private void initDataOfAvatar() {
        if (AppConfig.getInstance().getUserInfo() != null) {
            String avatarUrl = AppConfig.getInstance().getUserInfo().getAvatarUrl();

            // Same avatar load as the payment screen: a circle-cropped image cached on disk,
            // skipped for an empty URL.
            if (!TextUtils.isEmpty(avatarUrl))
                Glide.with(this)
                        .load(ImageUtils.getUserAvatarUrl(avatarUrl))
                        .transform(new GlideCircleTransform(this))
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(holder.imgAvatar);
        }

    }
}
