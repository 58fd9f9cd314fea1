/*
 * Shows a housing-loan screen with a Request ripple that asks for a yes/no confirmation and, when
 * confirmed, asks the controller for a quote and shows the loading bar. The controller reports
 * back through a Handler bound to this activity. handleMessage opens the thank-you screen only
 * when the message is REQUEST_QUOTE_SUCCESS, and it hides the loading bar for every message. The
 * condo model from the intent is read in onAttachedToWindow, after onCreate has built the
 * controller and the views.
 */
package com.talvevan.view.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcel;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.andexert.library.RippleView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.talvevan.R;
import com.talvevan.constant.AppConfig;
import com.talvevan.controller.impls.LatestHousingLoanController;
import com.talvevan.controller.inf.ILatestHousingLoanController;
import com.talvevan.entities.models.CondoModel;
import com.talvevan.utilitiy.CommonUtils;
import com.talvevan.utilitiy.DialogUtils;
import com.talvevan.utilitiy.GlideCircleTransform;
import com.talvevan.utilitiy.ImageUtils;
import com.talvevan.view.customview.CustomTextView;
import com.talvevan.view.fragment.CustomDialogFragment;
import com.fenrotor.activities.BaseFragmentActivity;

public class LatestHousingLoanActivity extends BaseFragmentActivity implements Handler.Callback, View.OnClickListener {

    private static class ViewHolder {
        ImageView imgAvatar;
        CustomTextView tvScreenTitle;
        CustomTextView tvYear1;
        CustomTextView tvYear2;
        CustomTextView tvYear3;
        CustomTextView tvYear4;
        CustomTextView tvYearOther;
        CustomTextView tvRateTypeValue;
        CustomTextView tvLegalValue;
        CustomTextView tvLockPeriodValue;
        CustomTextView tvIKEAValue;
        CustomTextView tvDesc;
        RippleView rpRequest;
        RelativeLayout loadingBar;
    }

    private ViewHolder holder;
    private LatestHousingLoanController controller;
    /**
     * Holds an empty CondoModel, or the "CONDO_MODEL" extra once initData runs; a Bundle returns
     * null for a missing key, so it can become null.
     */
    private CondoModel condoModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_latest_housing_loan);

        initController();
        initView();
        initListener();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        initData();
    }

    private void initController() {
        controller = new LatestHousingLoanController(this);
        // The Handler is created on the thread running onCreate, so controller replies run
        // handleMessage on that thread's looper.
        controller.addHandler(new Handler(this));
    }

    private void initView() {
        holder = new ViewHolder();
        holder.imgAvatar = (ImageView) findViewById(com.pontiacland.R.id.imgRightTop);
        holder.tvScreenTitle = (CustomTextView) findViewById(com.pontiacland.R.id.tvScreenTitle);
        holder.tvScreenTitle.setText(getString(R.string.title_activity_latest_housing_loan));
        holder.rpRequest = (RippleView) findViewById(R.id.rpRequest);
        holder.tvYear1 = (CustomTextView) findViewById(R.id.tvYear1);
        holder.tvYear2 = (CustomTextView) findViewById(R.id.tvYear2);
        holder.tvYear3 = (CustomTextView) findViewById(R.id.tvYear3);
        holder.tvYear4 = (CustomTextView) findViewById(R.id.tvYear4);
        holder.tvYearOther = (CustomTextView) findViewById(R.id.tvYearOther);
        holder.tvRateTypeValue = (CustomTextView) findViewById(R.id.tvRateTypeValue);
        holder.tvLegalValue = (CustomTextView) findViewById(R.id.tvLegalValue);
        holder.tvLockPeriodValue = (CustomTextView) findViewById(R.id.tvLockPeriodValue);
        holder.tvIKEAValue = (CustomTextView) findViewById(R.id.tvIKEAValue);
        holder.tvDesc = (CustomTextView) findViewById(R.id.tvDesc);
        holder.loadingBar = (RelativeLayout)findViewById(com.pontiacland.R.id.loadingBar);
        // The loading bar is prepared here; showHideLoadingBar later switches its visibility.
        CommonUtils.createScreenLoadingTopBar(this, holder.loadingBar);

        initDataOfAvatarTop();
    }

    private void initListener() {
        findViewById(com.pontiacland.R.id.imgBack).setOnClickListener(this);

        // Finishing the Request ripple only opens the confirmation; no request is sent until the
        // user presses OK.
        holder.rpRequest.setOnRippleCompleteListener(view -> doForRequestQuote());
    }

    private void doForRequestQuote() {
        // The title is empty. The listener also carries describeContents and writeToParcel because
        // the dialog listener type declares them; here they do nothing.
        DialogUtils.showCustomAlertYesNoWithListener(this, "",
                getString(R.string.housing_loan_submit_alert),
                new CustomDialogFragment.ConfirmOrCancelDialogListener() {
                    @Override
                    public void onOkButtonPressed() {
                        // The request goes to the controller first, then the loading bar is shown;
                        // handleMessage hides the bar again on any reply.
                        controller.handleMessage(ILatestHousingLoanController.REQUEST_QUOTE);
                        LatestHousingLoanActivity.this.showHideLoadingBar(true);
                    }

                    @Override
                    public int describeContents() {
                        return 0;
                    }

                    @Override
                    public void writeToParcel(Parcel dest, int flags) {

                    }

                    @Override
                    public void onCancelButtonPressed() {

                    }
                });
    }

    private void initData() {
        // The empty default is replaced only when the intent has extras.
        condoModel = new CondoModel();
        if (getIntent() != null && getIntent().getExtras() != null) {
            condoModel = (CondoModel) getIntent().getExtras().get("CONDO_MODEL");
        }
    }

    private void initDataOfAvatarTop() {
        if (AppConfig.getInstance().getUserInfo() != null) {
            String avatarUrl = AppConfig.getInstance().getUserInfo().getAvatarUrl();
            if (!TextUtils.isEmpty(avatarUrl)) {
                Glide.with(this).load(ImageUtils.getUserAvatarUrl(avatarUrl))
                        .transform(new GlideCircleTransform(this))
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(holder.imgAvatar);
            }
        }
    }

    private void showHideLoadingBar(boolean show) {
        // The null check lets this run harmlessly if the layout has no loadingBar.
        if (holder.loadingBar != null) {
            if (show) {
                holder.loadingBar.setVisibility(View.VISIBLE);
            }else {
                holder.loadingBar.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public boolean handleMessage(Message message) {
        // Only the success code opens the thank-you screen; any other code just hides the loading
        // bar.
        if (message.what == ILatestHousingLoanController.REQUEST_QUOTE_SUCCESS) {
            controller.startLatestHousingLoanThankYou();
        }

        // Runs for every message, including success, so the loading bar never stays up after the
        // controller replies.
        this.showHideLoadingBar(false);
        // Returning false lets the Handler go on to its own handleMessage.
        return false;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == com.pontiacland.R.id.imgBack) {
            this.onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
