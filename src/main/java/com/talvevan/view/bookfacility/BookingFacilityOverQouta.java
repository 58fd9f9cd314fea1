/*
 * Shows a message saying a facility booking exceeds its quota, together with the facility's icon
 * and a screen title. onCreate reads the title, facility and quota list from the intent extras
 * before initView, which puts the title on screen. onAttachedToWindow then loads the round icon
 * and builds the message. The message is the booking_over_qouta string with its {qoutaResetTime}
 * placeholder filled by text about the used-up quota: the total quota if it is exhausted,
 * otherwise off-peak and peak together when both are exhausted. The back button and the OK ripple
 * both close the screen.
 */
package com.talvevan.view.bookfacility;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.andexert.library.RippleView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.talvevan.R;
import com.talvevan.constant.AppConfig;
import com.talvevan.controller.impls.BookingFacilityController;
import com.talvevan.controller.inf.IBookingFacilityController;
import com.talvevan.entities.models.BookingFacilityModel;
import com.talvevan.entities.models.FacilityQoutaModel;
import com.talvevan.utilitiy.DateUtils;
import com.talvevan.utilitiy.GlideCircleTransform;
import com.talvevan.utilitiy.ImageUtils;
import com.talvevan.view.customview.CustomTextView;
import com.fenrotor.activities.BaseFragmentActivity;

import java.util.List;

/**
 * Screen overLimitQouta
 */
public class BookingFacilityOverQouta extends BaseFragmentActivity implements Handler.Callback, View.OnClickListener {

    private static class ViewHolder {
        CustomTextView tvScreenTitle;
        RippleView rpOk;
        ImageView imgAvatar;
        CustomTextView tvMessage;
    }

    private ViewHolder holder;
    private IBookingFacilityController controller;
    private List<FacilityQoutaModel> qoutaModels;
    private String screenTitle;
    private BookingFacilityModel orderModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_booking_facility_over_qouta);
        // Without extras, screenTitle, orderModel and qoutaModels stay null, so initData shows
        // neither an icon nor a message.
        if(getIntent() != null && getIntent().getExtras() != null) {
            screenTitle = getIntent().getExtras().getString("SCREEN_TITLE", "");
            orderModel = (BookingFacilityModel) getIntent().getExtras().get("ORDER_MODEL");
            qoutaModels = (List<FacilityQoutaModel>) getIntent().getExtras().get("QOUTA_MODELS");
        }
        initController();
        initView();
        initListener();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        initData();
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {

            default:
                break;
        }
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
    }

    /**
     * Init IBookingFacilityController
     */
    private void initController() {
        controller = new BookingFacilityController(this);
    }

    /**
     * Init view
     */
    private void initView() {
        holder = new ViewHolder();
        holder.imgAvatar = (ImageView) findViewById(com.pontiacland.R.id.imgRightTop);
        holder.tvScreenTitle = (CustomTextView) findViewById(com.pontiacland.R.id.tvScreenTitle);
        holder.tvMessage = (CustomTextView) findViewById(R.id.tvMessage);

        // Relies on onCreate having read screenTitle from the extras before initView is called.
        holder.tvScreenTitle.setText(screenTitle);

        holder.rpOk = findViewById(R.id.rpOk);
    }

    /**
     * Init listener
     */
    private void initListener() {
        findViewById(com.pontiacland.R.id.imgBack).setOnClickListener(this);
        // The OK action fires only after the ripple animation completes, and then behaves like
        // back.
        holder.rpOk.setOnRippleCompleteListener(view -> {
            onBackPressed();
        });
    }

    /**
     * Init data
     */
    private void initData() {
        // Glide refuses to start a load for a destroyed activity, so the icon load is skipped in
        // that case. An empty icon name also skips it.
        if (orderModel != null && !TextUtils.isEmpty(orderModel.getIcon()) && !isDestroyed()) {
            Glide.with(this).load(ImageUtils.getImageBySize(orderModel.getIcon(), 100, 100))
                    .transform(new GlideCircleTransform(this)).diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(holder.imgAvatar);
        }

        // With no quota models, tvMessage keeps whatever text the layout gives it.
        if (qoutaModels != null && qoutaModels.size() > 0) {
            String timeZone = "";

            // true when the quota of that type is used up
            boolean isQoutaTotal = false;
            boolean isQoutaPeak = false;
            boolean isQoutaOffPeak = false;
            FacilityQoutaModel modelQoutaTotal = null;
            FacilityQoutaModel modelQoutaPeak = null;
            FacilityQoutaModel modelQoutaOffPeak = null;

            // Types are matched case-insensitively and unknown types are ignored. If several
            // entries share a type, the last one wins, because each match overwrites both the
            // model and its flag.
            for (FacilityQoutaModel FacilityQoutaModel : qoutaModels) {
                if (FacilityQoutaModel.getType().equalsIgnoreCase("total")) {
                    modelQoutaTotal = FacilityQoutaModel;
                    // A quota counts as used up only when remain is 0 or less and it is not marked
                    // no-limit. For example, remain 0 with no-limit false gives true, remain 0
                    // with no-limit true gives false, and remain 3 gives false.
                    isQoutaTotal =
                            (FacilityQoutaModel.getRemain() <= 0) && !modelQoutaTotal.isNoLimit();
                } else if (FacilityQoutaModel.getType()
                        .equalsIgnoreCase("peak")) {
                    modelQoutaPeak = FacilityQoutaModel;
                    isQoutaPeak = (FacilityQoutaModel.getRemain() <= 0) && !modelQoutaPeak.isNoLimit();
                } else if (FacilityQoutaModel.getType()
                        .equalsIgnoreCase("off_peak")) {
                    modelQoutaOffPeak = FacilityQoutaModel;
                    isQoutaOffPeak = (FacilityQoutaModel.getRemain() <= 0) && !modelQoutaOffPeak.isNoLimit();
                }
            }

            // Times are formatted in the condo's timezone. With no user or condo, an empty string
            // is passed to DateUtils.getQoutaTime.
            if (AppConfig.getInstance().getUserInfo() != null &&
                        AppConfig.getInstance().getUserInfo().getCondo() != null) {
                timeZone = AppConfig.getInstance().getUserInfo().getCondo().getTimezone();
            }

            //Show for exceed quota Total
            String message = "";
            String strQouta = "";
            // Total takes precedence, so when it is used up, peak and off-peak are not described.
            // If total is not used up and only one of peak and off-peak is, strQouta stays empty
            // and the placeholder is replaced with nothing.
            if (isQoutaTotal) {
                if (modelQoutaTotal != null) {
                    String fromTime = DateUtils.getQoutaTime(modelQoutaTotal.getStartTime(), timeZone);
                    String toTime = DateUtils.getQoutaTime(modelQoutaTotal.getEndTime(), timeZone);
                    // Equal formatted start and end times select the wording built from
                    // R.string.daily and print no period. Otherwise the text states the period
                    // from start to end.
                    if (fromTime.equalsIgnoreCase(toTime)) {
                        strQouta = strQouta + getString(R.string.daily) + " " + getString(R.string.quota) + " " +
                                getString(R.string.for_this_facility);
                    } else {
                        strQouta = strQouta + getString(R.string.quota) + "\n" + getString(R.string.for_the_period) +
                                " " + DateUtils.getQoutaTime(modelQoutaTotal.getStartTime(), timeZone)
                                + " " + getString(R.string.to) + " " + DateUtils.getQoutaTime(modelQoutaTotal.getEndTime(),
                                timeZone) + " " +
                                getString(R.string.for_this_facility);
                    }
                }
            } else if (isQoutaPeak && isQoutaOffPeak) {
                // The off-peak part comes first and is joined to the peak part by R.string.and.
                if (modelQoutaOffPeak != null) {
                    String fromTime = DateUtils.getQoutaTime(modelQoutaOffPeak.getStartTime(), timeZone);
                    String toTime = DateUtils.getQoutaTime(modelQoutaOffPeak.getEndTime(), timeZone);
                    if (fromTime.equalsIgnoreCase(toTime)) {
                        strQouta = strQouta + getString(R.string.daily) + " " + getString(R.string.off_peak_booking_qouta);
                    } else {
                        strQouta = strQouta + getString(R.string.off_peak_booking_qouta) + "\n" +
                                getString(R.string.for_the_period) + " " + DateUtils.getQoutaTime(modelQoutaOffPeak.getStartTime(),
                                timeZone) + " " +
                                getString(R.string.to) + " " +
                                DateUtils.getQoutaTime(modelQoutaOffPeak.getEndTime(), timeZone);

                    }
                }

                strQouta = strQouta + getString(R.string.and);

                if (modelQoutaPeak != null) {
                    String fromTime = DateUtils.getQoutaTime(modelQoutaPeak.getStartTime(), timeZone);
                    String toTime = DateUtils.getQoutaTime(modelQoutaPeak.getEndTime(), timeZone);
                    if (fromTime.equalsIgnoreCase(toTime)) {
                        // In the daily case the peak part is prefixed with
                        // R.string.booking_over_qouta2; the period case has no such prefix.
                        strQouta =
                                strQouta + getString(R.string.booking_over_qouta2) + " " + getString(R.string.daily) + " " +
                                        getString(R.string.peak_booking_qouta);
                    } else {
                        strQouta = strQouta + getString(R.string.peak_booking_qouta) + "\n" + getString(R.string.for_the_period)
                                + " " + DateUtils.getQoutaTime(modelQoutaPeak.getStartTime(), timeZone)
                                + " " + getString(R.string.to) + " " + DateUtils.getQoutaTime(modelQoutaPeak.getEndTime(), timeZone);
                    }
                }
            }
            // Every occurrence of the placeholder is replaced with strQouta, so an empty strQouta
            // simply removes it.
            message = getString(R.string.booking_over_qouta).replace("{qoutaResetTime}", strQouta);
            holder.tvMessage.setText(message);
        }
    }
}
