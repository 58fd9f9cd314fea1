/*
 * Shows the order summary and the default card for an online form, then submits the form with that
 * card's token. onCreate reads the card, form and title from the intent extras and the cash
 * setting from AppConfig, then builds the controllers, views and listeners; onAttachedToWindow
 * fills the summary and card row. Each controller answers on its own Handler. A form-submit
 * success opens the thank-you screen, and a card result replaces cardDefault and recomputes
 * whether Next is enabled. The loading bar is shown before each controller request and hidden in
 * both callbacks.
 */
package com.talvevan.view.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.andexert.library.RippleView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.talvevan.R;
import com.talvevan.constant.AppConfig;
import com.talvevan.controller.impls.CardController;
import com.talvevan.controller.impls.OnlineFormController;
import com.talvevan.controller.inf.ICardController;
import com.talvevan.controller.inf.IOnlineFormController;
import com.talvevan.entities.models.CardModel;
import com.talvevan.entities.models.SubmitOnlineFormModel;
import com.talvevan.utilitiy.CommonUtils;
import com.talvevan.utilitiy.GlideCircleTransform;
import com.talvevan.utilitiy.GlideProcessLoadDataToView;
import com.talvevan.utilitiy.ImageUtils;
import com.talvevan.view.customview.CustomTextView;
import com.fenrotor.activities.BaseFragmentActivity;

/**
 * Serves as the form controller's Handler.Callback and as the click listener for back and
 * change-card; its TextWatcher callbacks are empty.
 */
public class OnlineFormPaymentActivity extends BaseFragmentActivity implements Handler.Callback, View.OnClickListener, TextWatcher {
    private IOnlineFormController controller;
    private ICardController cardController;
    private SubmitOnlineFormModel onlineForm;
    private ViewHolder holder;
    /**
     * Card whose token goes into the submitted form; null shows the no-card row and disables Next
     * for non-cash condos.
     */
    private CardModel cardDefault;
    private String screenTitle;

    /**
     * Set from the user's condo in onCreate; stays false when the user or condo is missing.
     */
    private boolean isPayByCash = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_online_form_payment);

        // With no extras, the card, form and title all stay null; later steps null-check the form
        // and card before using them.
        if(this.getIntent() != null && this.getIntent().getExtras() != null){
            cardDefault = (CardModel) this.getIntent().getExtras().get("CARD_MODEL");
            onlineForm = (SubmitOnlineFormModel) this.getIntent().getExtras().get("ORDER_MODEL");
            screenTitle = this.getIntent().getExtras().getString("SCREEN_TITLE", "");
        }

        if (AppConfig.getInstance().getUserInfo() != null && AppConfig.getInstance().getUserInfo().getCondo() != null) {
            isPayByCash = AppConfig.getInstance().getUserInfo().getCondo().isPayByCash();
        }

        // Order matters: initView uses screenTitle read above, and initListener uses the holder
        // that initView creates.
        initController();

        initView();

        initListener();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        this.initData();

        // cardDefault may still be null here, which selects the no-card icon and text.
        this.initCardData(cardDefault);

        // Cash condos are started with no card on purpose, so Next stays enabled for them.
        if (!isPayByCash) {
            this.checkPayment();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Refetches only when AppConfig raises the flag, then clears it so later resumes don't
        // request again; the answer arrives in cardControllerHandler.
        if (AppConfig.getInstance().isNeedToReloadCardDefault()) {
            getCardDefault();

            AppConfig.getInstance().setNeedToReloadCardDefault(false);
        }
    }

    private static class ViewHolder{
        RippleView rpNext;
        CustomTextView tvScreenTitle;
        ImageView imgAvatar;

        TextView btnNext, tvName, tvPrice, tvTotal, tvEndingCard;
        ImageView iconOnlineFormCard;

        RelativeLayout loadingBar;
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Only submit success is acted on; any other code just hides the loading bar. Returning
        // false lets the Handler's own handleMessage run as well.
        switch (msg.what) {

            case IOnlineFormController.SUBMIT_REQUEST_SUCCESS:
                controller.startPaymentThankYou(onlineForm.getCategoryId(), this.screenTitle, false);
                break;

        }

        showHideLoadingBar(false);

        return false;
    }

    private void initCardData(CardModel cardModel) {
        if (cardModel != null) {
            // Types compare case-insensitively, so "VISA" with last4 "4242" shows the visa icon
            // and "<ending text> 4242". An unknown type keeps whatever icon was there but still
            // updates the text.
            if("visa".equalsIgnoreCase(cardModel.getCardType())) {
                GlideProcessLoadDataToView.setDataImageViewByResourceID(this, R.drawable.icon_visa_card_120x120, holder.iconOnlineFormCard);
            } else if ("mastercard".equalsIgnoreCase(cardModel.getCardType())) {
                GlideProcessLoadDataToView.setDataImageViewByResourceID(this, R.drawable.icon_master_card_512x512, holder.iconOnlineFormCard);
            } else if ("american express".equalsIgnoreCase(cardModel.getCardType())) {
                GlideProcessLoadDataToView.setDataImageViewByResourceID(this, R.drawable.icon_american_express_card_240x240, holder.iconOnlineFormCard);
            }

            String text = getString(R.string.online_form_payment_text_ending);
            String endingCard = text + " " + cardModel.getLast4();
            holder.tvEndingCard.setText(endingCard);
        } else {
            GlideProcessLoadDataToView.setDataImageViewByResourceID(this, R.drawable.icon_no_card200x200, holder.iconOnlineFormCard);
            holder.tvEndingCard.setText(getText(R.string.online_form_payment_text_no_card));
        }
    }

    /**
     * Receives card controller results on the Handler built in initController.
     */
    private Handler.Callback cardControllerHandler = msg -> {
        switch (msg.what) {
            case ICardController.GET_CARD_DEFAULT_SUCCESS:
                // A success with no card object keeps the previous cardDefault, but Next is still
                // re-evaluated.
                if (msg.obj != null) {
                    cardDefault = (CardModel) msg.obj;

                    initCardData(cardDefault);
                }

                checkPayment();

                break;

            case ICardController.GET_CARD_DEFAULT_FAIL:
                // On failure the card is dropped, so the no-card row shows and Next is disabled.
                cardDefault = null;

                initCardData(null);

                checkPayment();

                break;
        }

        showHideLoadingBar(false);

        return false;
    };

    @Override
    public void onClick(View v) {
        int id = v.getId();

        if (id == com.pontiacland.R.id.imgBack) {
            onBackPressed();
        } else if (id == R.id.rlButtonChangeCard) {
            // The card change screen is opened by the card controller; this activity shows a new
            // card only after a reload in onResume or a handler result.
            cardController.startChangeCard();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        // Runs after super, so the keyboard is hidden as this screen leaves.
        CommonUtils.hideKeyBoard(this);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * Next is enabled only when both the form and a card exist; a form with no default card
     * disables it.
     */
    private void checkPayment() {
        boolean isEnable = true;

        if (onlineForm != null && cardDefault != null) {
            isEnable = true;
        } else {
            isEnable = false;
        }

        // Check enable button next
        setEnableSubmitApplicationButton(isEnable);
    }

    /**
     * Changes the background and text colour and also disables the RippleView, so its completion
     * listener cannot submit.
     */
    private void setEnableSubmitApplicationButton(boolean checked) {
        if (checked) {
            holder.rpNext.setBackgroundResource(R.drawable.background_button_app_active);
            holder.btnNext.setTextColor(getResources().getColor(R.color.text_color_333333));
            holder.rpNext.setEnabled(true);
        } else {
            holder.rpNext.setBackgroundResource(R.drawable.background_button_app_unactive);
            holder.btnNext.setTextColor(getResources().getColor(R.color.secondary_text));
            holder.rpNext.setEnabled(false);
        }
    }

    private void initController() {
        this.controller = new OnlineFormController(this);
        // A Handler built with a callback uses the current thread's looper; onCreate runs on the
        // main thread, so results are handled there.
        this.controller.addHandler(new Handler(this));

        /*card controller*/
        this.cardController = new CardController(this);
        this.cardController.addHandler(new Handler(cardControllerHandler));
    }

    private void initView() {
        this.holder = new ViewHolder();
        holder.tvScreenTitle = (CustomTextView) this.findViewById(com.pontiacland.R.id.tvScreenTitle);
        holder.tvScreenTitle.setText(screenTitle);

        holder.imgAvatar = (ImageView) this.findViewById(com.pontiacland.R.id.imgRightTop);
        initDataOfAvatar();

        holder.iconOnlineFormCard = (ImageView) findViewById(R.id.iconOnlineFormCard);
        holder.tvName = findViewById(R.id.tvName);
        holder.tvPrice = findViewById(R.id.tvPrice);
        holder.tvTotal = findViewById(R.id.tvTotal);
        holder.tvEndingCard = findViewById(R.id.tvEndingCard);

        holder.rpNext = (RippleView) this.findViewById(com.pontiacland.R.id.rpNext);
        holder.btnNext = this.findViewById(com.pontiacland.R.id.btnNext);

        holder.loadingBar = this.findViewById(com.pontiacland.R.id.loadingBar);

        CommonUtils.createScreenLoadingTopBar(this, holder.loadingBar);
    }

    private void initListener() {
        this.findViewById(com.pontiacland.R.id.imgBack).setOnClickListener(this);

        // Submission starts when the ripple animation completes, not on the raw click.
        holder.rpNext.setOnRippleCompleteListener( (rippleView) -> {
            submitForm();
        });

        this.findViewById(R.id.rlButtonChangeCard).setOnClickListener(this);
    }

    private void initData() {
        // Needs both item name and count; otherwise the summary stays blank and no total is stored
        // on the form.
        if (onlineForm != null && onlineForm.getItemName() != null && onlineForm.getNumberOfItems() != null) {
            String name = onlineForm.getItemName() + " x " + onlineForm.getNumberOfItems();
            // The count is text parsed as an int: "3" at price 12.5 gives 37.5, shown as "37.50".
            // Text that is not an integer throws NumberFormatException.
            double total = Integer.parseInt(onlineForm.getNumberOfItems()) * onlineForm.getPrice();

            holder.tvName.setText(name);
            // The price and total rows both show the full line total.
            holder.tvPrice.setText(CommonUtils.formatCurrency(String.format("%.2f", total), true));
            holder.tvTotal.setText(CommonUtils.formatCurrency(String.format("%.2f", total), true));

            // Stored on the model so the submitted form carries the computed total.
            onlineForm.setTotal(total);
        }
    }

    private void initDataOfAvatar() {
        if (AppConfig.getInstance().getUserInfo() != null) {
            String avatarUrl = AppConfig.getInstance().getUserInfo().getAvatarUrl();

            // Skips loading when the URL is empty, leaving the layout's default image.
            if (!TextUtils.isEmpty(avatarUrl))
                Glide.with(this)
                        .load(ImageUtils.getUserAvatarUrl(avatarUrl))
                        .transform(new GlideCircleTransform(this))
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(holder.imgAvatar);
        }

    }

    private void showHideLoadingBar(boolean isShow) {
        // Null-checked because handler callbacks can call this.
        if (holder.loadingBar != null) {
            if (isShow) {
                holder.loadingBar.setVisibility(View.VISIBLE);
            } else {
                holder.loadingBar.setVisibility(View.GONE);
            }
        }
    }

    private void getCardDefault() {
        // Asynchronous: the card arrives in cardControllerHandler, which also hides the bar shown
        // next.
        cardController.handleMessage(ICardController.GET_CARD_DEFAULT);
        showHideLoadingBar(true);
    }

    private void submitForm() {
        if (onlineForm != null ) {

            // A token is attached only for non-cash condos that have a card; otherwise the form
            // keeps whatever token it already holds.
            if (!isPayByCash) {
                if (cardDefault != null) {
                    onlineForm.setToken(cardDefault.getToken());
                }
            }

            // The controller takes its arguments as an Object array, here with the form as the
            // only element.
            Object[] objects = {onlineForm};

            controller.handleMessage(IOnlineFormController.SUBMIT_REQUEST, objects);

            showHideLoadingBar(true);
        }
    }
}
