/*
 * Shows a facility booking's date and time slot with its terms and conditions in a web view, then
 * starts payment when the user taps Next. onCreate reads the order model and update flag from the
 * intent, then sets up controllers, views, view data and listeners in that order. A tap disables
 * Next, and a booking whose deposit and total both parse to zero goes straight to payment with no
 * card. Any other booking asks the card controller for a default card, and its handler reply
 * either starts payment with that card or opens the add-card flow. Web view page events toggle the
 * loading bar and hide the slot and button area once the page has history to go back to.
 */
package com.talvevan.view.bookfacility;

import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.andexert.library.RippleView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.talvevan.R;
import com.talvevan.constant.AppConfig;
import com.talvevan.controller.impls.BookingFacilityController;
import com.talvevan.controller.impls.CardController;
import com.talvevan.controller.inf.IBookingFacilityController;
import com.talvevan.controller.inf.ICardController;
import com.talvevan.entities.models.BookingFacilityOrderModel;
import com.talvevan.entities.models.CardModel;
import com.talvevan.utilitiy.CommonUtils;
import com.talvevan.utilitiy.DateUtils;
import com.talvevan.utilitiy.GlideCircleTransform;
import com.talvevan.utilitiy.ImageUtils;
import com.talvevan.utilitiy.WebViewJavaScriptInterface;
import com.talvevan.view.onlineform.MyWebView;
import com.fenrotor.activities.BaseFragmentActivity;

public class TermsAndConditionsBookingActivity extends BaseFragmentActivity implements View.OnClickListener {

    private static final String TAG = "TermsAndConditionsBooking";
    private ViewHolder holder;
    private IBookingFacilityController bookingFacilityController;
    private ICardController cardController;
    private BookingFacilityOrderModel orderModel;
    /**
     * Filled from the signed-in user's condo in initDataOfViews and passed to every date and time
     * formatting call, so booking times are shown in the condo's zone.
     */
    private String timeZoneOfCondo = "";
    /**
     * Read from the intent extra with a default of false and passed unchanged to every
     * startPayment call.
     */
    private boolean isUpdateBooking = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_terms_and_conditions_booking);
        if (getIntent() != null && getIntent().getExtras() != null) {
            orderModel = (BookingFacilityOrderModel) getIntent().getExtras().get("booking_facility_order_model");
            isUpdateBooking = getIntent().getExtras().getBoolean("isUpdateBooking", false);
        }
        // Order matters: initDataOfViews writes into holder views created by initView, and the
        // Next listener uses both controllers, so views and controllers must exist first.
        initController();
        initView();
        initDataOfViews();
        initListener();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The Next listener disables the button on each tap to block repeated submissions, so it
        // is re-enabled whenever the screen comes back, e.g. after returning from the payment or
        // add-card screen.
        holder.rpNext.setEnabled(true);
    }

    private void initController() {
        bookingFacilityController = new BookingFacilityController(this);
        cardController = new CardController(this);
        // Registers the callback below, so the reply to the GET_CARD_DEFAULT request sent by
        // getCardDefault arrives in cardControllerHandler.
        cardController.addHandler(new Handler(cardControllerHandler));
    }

    /**
     * Routes the card controller's reply: a failed default-card lookup opens add-card for this
     * order, and a success passes the returned card to startPayment.
     */
    private Handler.Callback cardControllerHandler = msg -> {
        switch (msg.what) {
            case ICardController.GET_CARD_DEFAULT_FAIL:
                cardController.startAddCard(false, orderModel, orderModel.getFacilityModel().getName());
                break;
            case ICardController.GET_CARD_DEFAULT_SUCCESS:
                // Payment starts only with a card object and an order that has a facility, because
                // the facility name is passed along.
                if (msg.obj != null && orderModel != null && orderModel.getFacilityModel() != null) {
                    CardModel cardModel = (CardModel) msg.obj;
                    bookingFacilityController.startPayment(cardModel, orderModel, orderModel.getFacilityModel().getName(), isUpdateBooking);
                }
                break;
        }
        // Runs for every message, including unmatched codes, so the loading bar shown by
        // getCardDefault is always hidden. Returning false leaves the message unconsumed.
        showHideLoadingBar(false);
        return false;
    };

    private void initView() {
        holder = new ViewHolder();
        holder.tvScreenTitle = (TextView) findViewById(com.pontiacland.R.id.tvScreenTitle);
        holder.imgAvatar = (ImageView) findViewById(com.pontiacland.R.id.imgRightTop);
        holder.tvDate = (TextView) findViewById(R.id.tvDate);
        holder.tvTime = (TextView) findViewById(R.id.tvTime);
        holder.wvContent = findViewById(R.id.wvContent);
        holder.wvContent.setWebViewLoadingListener(new MyWebView.WebViewLoadingListener() {
            @Override
            public void onLoadingFinish(@org.jetbrains.annotations.Nullable WebView webView) {
                showHideLoadingBar(false);
            }

            @Override
            public void onShouldOverrideUrlLoading(boolean showBack, String url) {

            }

            @Override
            public void onPageStarted(@org.jetbrains.annotations.Nullable WebView webView, @org.jetbrains.annotations.Nullable String s, @org.jetbrains.annotations.Nullable Bitmap bitmap) {
                showHideLoadingBar(true);
                // The slot info and button bar show only while the web view cannot go back, that
                // is on the first page, and a followed link gives the page the full screen height.
                setSlotAndButtonVisible(!holder.wvContent.canGoBack());
                if (webView == null) {
                    return;
                }
                boolean setting = s != null && (s.startsWith("http:") || s.startsWith("https:") || s.startsWith("intent://"));
                webView.getSettings().setUseWideViewPort(setting);
            }
        });
        holder.rpNext = (RippleView) findViewById(com.pontiacland.R.id.rpNext);
        holder.btnNext = (TextView) findViewById(com.pontiacland.R.id.btnNext);
        holder.btnNext.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Montserrat-SemiBold.ttf"));
        holder.loadingBar = (RelativeLayout) findViewById(com.pontiacland.R.id.loadingBar);
        CommonUtils.createScreenLoadingTopBar(this, holder.loadingBar);
        WebViewJavaScriptInterface.Companion.attachWebView(holder.wvContent, this);
    }

    /**
     * Re-anchors the web view: visible mode places it between the slot info and the button bar,
     * and hidden mode stretches it from the top bar to the parent's bottom.
     */
    private void setSlotAndButtonVisible(boolean isVisible) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.wvContent.getLayoutParams();
        if (isVisible) {
            findViewById(R.id.slotTimeInfo).setVisibility(View.VISIBLE);
            View layoutButton = findViewById(R.id.layoutButton);
            layoutButton.setVisibility(View.VISIBLE);
            // The hidden branch pins the web view to the parent bottom, so that rule must be
            // dropped here, or the view would stay stretched under the button bar.
            params.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            params.addRule(RelativeLayout.BELOW, R.id.slotTimeInfo);
            params.addRule(RelativeLayout.ABOVE, layoutButton.getId());
        } else {
            findViewById(R.id.slotTimeInfo).setVisibility(View.GONE);
            findViewById(R.id.layoutButton).setVisibility(View.GONE);
            // addRule with BELOW replaces the earlier slotTimeInfo anchor, because each verb holds
            // a single subject.
            params.addRule(RelativeLayout.BELOW, R.id.rlTopBarAll);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        }
        holder.wvContent.setLayoutParams(params);
    }

    private void initDataOfViews() {
        initDataOfAvatarTop();
        if (AppConfig.getInstance().getUserInfo() != null && AppConfig.getInstance().getUserInfo().getCondo() != null) {
            timeZoneOfCondo = AppConfig.getInstance().getUserInfo().getCondo().getTimezone();
        }
        if (orderModel != null && orderModel.getFacilityModel() != null) {
            holder.tvScreenTitle.setText(orderModel.getFacilityModel().getName());
        }
        if (orderModel != null) {
            String dateFormatted = DateUtils.getDateOfBookingFacility(orderModel.getDate(), timeZoneOfCondo);
            holder.tvDate.setText(dateFormatted);
            // Builds the range as start time, " - ", end time, both in the condo zone, then
            // upper-cases the whole string for display.
            String time = DateUtils.getTimeStringByTimeZone(orderModel.getEventStartDate(), timeZoneOfCondo) + " - " + DateUtils.getTimeStringByTimeZone(orderModel.getEventEndDate(), timeZoneOfCondo);
            holder.tvTime.setText(time.toUpperCase());
            if (orderModel.getFacilityModel() != null) {
                // The terms content comes from the facility model and is loaded only when the
                // order has a facility.
                String file_name = orderModel.getFacilityModel().getTermConditionWys();
                holder.wvContent.loadDataWithBaseURL(file_name);
            }

        }
    }

    private void initListener() {
        findViewById(com.pontiacland.R.id.imgBack).setOnClickListener(this);
        holder.rpNext.setOnRippleCompleteListener(rippleView -> {
            holder.rpNext.setEnabled(false);
            if (orderModel != null) {
                // Both amounts are strings parsed with Double.parseDouble, so "0" and "0.00" both
                // count as zero. A null or non-numeric value throws. Deposit "0" with total "50"
                // still goes to the card path.
                if (Double.parseDouble(orderModel.getDepositAmount()) == 0 && Double.parseDouble(orderModel.getTotalAmount()) == 0) {
                    bookingFacilityController.startPayment(null, orderModel, orderModel.getFacilityModel().getName(), isUpdateBooking);
                } else {
                    getCardDefault();
                }
            }
        });
    }

    private void initDataOfAvatarTop() {
        if (AppConfig.getInstance().getUserInfo() != null) {
            String avatarUrl = AppConfig.getInstance().getUserInfo().getAvatarUrl();
            if (!TextUtils.isEmpty(avatarUrl)) {
                // Loads the avatar circle-cropped and fully disk-cached, and only when the avatar
                // URL is non-empty.
                Glide.with(this).load(ImageUtils.getUserAvatarUrl(avatarUrl))
                        .transform(new GlideCircleTransform(this))
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(holder.imgAvatar);
            }
        }
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == com.pontiacland.R.id.imgBack) {
            onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {
        // While the web view has history, back calls backToFirst on it instead of leaving, which
        // also brings back the slot and button area through onPageStarted.
        if (holder.wvContent.canGoBack()) {
            holder.wvContent.backToFirst();
            return;
        }
        super.onBackPressed();
    }

    private void getCardDefault() {
        // The reply comes back through cardControllerHandler, which hides the loading bar shown
        // here.
        cardController.handleMessage(ICardController.GET_CARD_DEFAULT);
        showHideLoadingBar(true);
    }

    /**
     * Show or hide loading bar
     *
     * @param isShow true to show the loading bar, false to hide it
     */
    private void showHideLoadingBar(boolean isShow) {
        if (holder.loadingBar != null) {
            if (isShow) {
                holder.loadingBar.setVisibility(View.VISIBLE);
            } else {
                holder.loadingBar.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Caches the views looked up once in initView, so later methods reuse them without further
     * findViewById calls.
     */
    private static class ViewHolder {
        TextView tvScreenTitle;
        ImageView imgAvatar;
        TextView tvDate, tvTime;
        MyWebView wvContent;
        TextView btnNext;
        RippleView rpNext;
        RelativeLayout loadingBar;
    }
}
