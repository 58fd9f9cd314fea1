/*
 * Shows a summary of a condo payment before it is charged, and then carries out the charge. On
 * each resume it reads the launch extras and asks the payment center controller for the summary.
 * When the summary reply reaches handleMessage, the views are filled in. Pressing next posts a
 * create-transaction request built from the stored summary. A reply needing capture leads to a
 * capture request, a reply needing a redirect opens the 3-D Secure web view, and a successful
 * capture opens the billing screen. The shared isBackPress flag blocks back navigation while the
 * loading bar is shown, and error replies show dialogs that may return the user to the payment
 * center.
 */
package com.talvevan.view.payment.condo.payment;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcel;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.talvevan.R;
import com.talvevan.constant.AppConfig;
import com.talvevan.constant.Constants;
import com.talvevan.controller.impls.CardController;
import com.talvevan.controller.impls.MainController;
import com.talvevan.controller.impls.PaymentCenterController;
import com.talvevan.controller.inf.ICardController;
import com.talvevan.controller.inf.IPaymentCenterController;
import com.talvevan.entities.models.PaymentTransactionModel;
import com.talvevan.entities.models.PaymentTransactionPost;
import com.talvevan.entities.models.SummaryPaymentMethodModel;
import com.talvevan.entities.models.SummaryPaymentMethodPostModel;
import com.talvevan.utilitiy.CommonUtils;
import com.talvevan.utilitiy.DialogUtils;
import com.talvevan.utilitiy.GlideCircleTransform;
import com.talvevan.utilitiy.GlideProcessLoadDataToView;
import com.talvevan.utilitiy.ImageUtils;
import com.talvevan.utilitiy.MoneyUtils;
import com.talvevan.utilitiy.logging.DebugLog;
import com.talvevan.view.fragment.CustomDialogFragment;
import com.fenrotor.activities.BaseFragmentActivity;
import com.fenrotor.entities.model.BaseModel;

/**
 * Registers itself as the Handler.Callback for the handlers given to all three controllers, so
 * messages posted to any of them reach the same handleMessage switch.
 */
public class PaymentCondoPaymentSummaryActivity extends BaseFragmentActivity implements Handler.Callback {

    /**
     * Holds view references that initView looks up once. The fields stay null until initView runs,
     * so onCreate must call it before anything reads mHolder.
     */
    private static class ViewHolder {

        TextView tvScreenTitle;
        ImageView imgRightTop;
        RelativeLayout rlSummaryInfo;
        TextView tvPaymentMethodName;
        TextView tvPaymentUserName;
        TextView tvBlockAndUnit;
        TextView tvPaymentAmount;
        TextView tvPaymentFee;
        RelativeLayout rlContentNote;
        TextView tvPaymentNote;
        TextView tvEndingCard;
        ImageView iconPaymentMethod;
        ImageView iconAvatarUser;
        ImageView iconPaymentNote;
        ImageView iconPaymentCard;
        RelativeLayout rpNext;
        TextView btnNext;
        RelativeLayout loadingBar;
    }

    private ViewHolder mHolder;
    private PaymentCenterController paymentCenterController;
    private MainController mainController;
    /**
     * Set only by a successful summary reply. callAPICreatePaymentMethodTransaction and
     * getTotalFeeByPaymentType both read it, so they depend on that reply having arrived first.
     */
    private SummaryPaymentMethodModel summaryPaymentMethodModel;
    /**
     * Request model taken from the launch extras. It is kept so the 3-D Secure failure path in
     * onResume can request the summary again.
     */
    private SummaryPaymentMethodPostModel summaryPaymentMethodPostModel;
    private ICardController cardController;
    private String screenTitle;
    private String urlUserAvatar;
    /**
     * When true, the next create request sends an empty payment method id. It is set after a 3-D
     * Secure failure URI and cleared as soon as one create request is built.
     */
    private boolean isCreatePaymentMethodTransaction = false;
    /**
     * Gate for back navigation. It is false while the loading bar is shown and right after the
     * billing screen launch, and onBackPressed does nothing while it is false.
     */
    private boolean isBackPress = true;
    /**
     * Launch flags read from the extras in onResume, then passed to the billing and 3-D Secure
     * screen launches. isFormPush, read from the itemId extra, forces the billing screen's
     * back-to-list flag to false.
     */
    private boolean isFormPush = false;
    private boolean isFromNotificationCenter = false;
    private boolean isBackToListPaymentMethod = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_condo_payment_summary);

        // Order matters: controllers and views must exist before the listeners that use them. All
        // three steps also finish before onResume, which relies on mHolder and
        // paymentCenterController.
        initController();
        initView();
        initListener();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The loading bar is shown first and is hidden when a reply is processed in handleMessage.
        showHideLoadingBar(true);
        // Extras are read again on every resume, so each return to this screen resets the title
        // and flags and sends a new summary request.
        if (getIntent() != null && getIntent().getExtras() != null) {
            screenTitle = getIntent().getExtras().getString("SCREEN_TITLE", "");
            isFormPush = getIntent().getExtras().getBoolean("itemId", false);
            isFromNotificationCenter = getIntent().getExtras().getBoolean("is_from_notification_center", false);
            isBackToListPaymentMethod = getIntent().getExtras().getBoolean("startFromListPaymentMethod", false);
            mHolder.tvScreenTitle.setText(screenTitle);

            summaryPaymentMethodPostModel = (SummaryPaymentMethodPostModel) getIntent().getExtras().get("get_summary_post_model");
            if (summaryPaymentMethodPostModel != null) {
                getSummaryInfo(summaryPaymentMethodPostModel);
            }
        }
        // A data URI carries a paymentTransactionId and a success code. Only the FAILURE code with
        // a non-empty id triggers a new summary request and marks the next create request to send
        // an empty payment method id.
        if (getIntent().getData() != null) {
            Uri uri = getIntent().getData();
            String paymentTransactionId = uri.getQueryParameter("paymentTransactionId");
            int success = Integer.valueOf(uri.getQueryParameter("success"));
            if (success == Constants.WebView3DSecure.FAILURE && !TextUtils.isEmpty(paymentTransactionId)) {
                if (summaryPaymentMethodPostModel != null) {
                    getSummaryInfo(summaryPaymentMethodPostModel);
                    isCreatePaymentMethodTransaction = true;
                }
            }
        }
    }


    @Override
    public boolean handleMessage(Message message) {
        // Dispatches controller replies by their what code. On success obj carries a model; on
        // failure it carries an error model, and each branch checks obj before using it.
        switch (message.what) {
            case IPaymentCenterController.GET_SUMMARY_PAYMENT_TRANSACTION_SUCCESS:
                if (message.obj instanceof SummaryPaymentMethodModel) {
                    processGetSummaryPaymentTransactionSuccess(message.obj);
                }
                // The summary panel starts hidden (see initView). It becomes visible on this code
                // even when obj was not a summary model.
                mHolder.rlSummaryInfo.setVisibility(View.VISIBLE);
                showHideLoadingBar(false);
                enableButton(true);
                break;

            case IPaymentCenterController.GET_SUMMARY_PAYMENT_TRANSACTION_FAIL:
                if (message.obj != null) {
                    processGetSummaryPaymentTransactionFail(message.obj);
                }
                // After a failed summary, the card area falls back to the no-card icon and text,
                // because initCardData treats an empty brand as no card.
                initCardData("", getString(R.string.online_form_payment_text_no_card));
                showHideLoadingBar(false);
                break;

            case IPaymentCenterController.CREATE_PAYMENT_METHOD_TRANSACTION_SUCCESS:
                if (message.obj != null && message.obj instanceof PaymentTransactionModel) {
                    PaymentTransactionModel model = (PaymentTransactionModel) message.obj;
                    // The status picks the next step: requires_capture chains a capture request
                    // with the transaction id, and requires_redirect passes the redirect URL to
                    // the in-app 3-D Secure web view. Any other status does nothing more here.
                    if ("requires_capture".equalsIgnoreCase(model.getStatus())) {
                        callAPICapturePaymentTransaction(model.getId());

                    } else if ("requires_redirect".equalsIgnoreCase(model.getStatus())) {
                        //start web view in app
                        paymentCenterController.startWebView3DSecureInApp(model.getRedirectUrl(), isBackToListPaymentMethod, isFromNotificationCenter);
                    }
                } else {
                    showHideLoadingBar(false);
                }

                break;
            case IPaymentCenterController.CREATE_PAYMENT_METHOD_TRANSACTION_FAIL:
                if (message.obj != null) {
                    processAfterCreatePaymentMethodTransactionFail(message.obj);
                }
                // Re-enables next so the user can try again after the error dialog.
                enableButton(true);
                break;

            case IPaymentCenterController.CAPTURE_PAYMENT_TRANSACTION_SUCCESS:
                if (message.obj instanceof PaymentTransactionModel) {
                    PaymentTransactionModel model = (PaymentTransactionModel) message.obj;
                    // A push launch always passes false as the back-to-list flag; otherwise the
                    // flag from the extras is passed on.
                    if (isFormPush) {
                        startPaymentCondoPaymentBilling(false, model, isFromNotificationCenter);
                    } else {
                        startPaymentCondoPaymentBilling(isBackToListPaymentMethod, model, isFromNotificationCenter);
                    }
                }
                showHideLoadingBar(false);
                break;

            case IPaymentCenterController.CAPTURE_PAYMENT_TRANSACTION_FAIL:
                DebugLog.v("CAPTURE_PAYMENT_TRANSACTION_FAIL ", "fail");
                if (message.obj != null) {
                    processAfterCapturePaymentTransactionFail(message.obj);
                }
                break;
            default:
                showHideLoadingBar(false);
                break;
        }

        // Runs after every case, so any processed reply hides the loading bar and sets isBackPress
        // back to true.
        showHideLoadingBar(false);
        // Returning false lets the Handler also run its own handleMessage for the message.
        return false;
    }

    @Override
    public void onBackPressed() {
        // While a request is pending the press is ignored, so the user cannot leave mid-request.
        if (!isBackPress) {
            return;
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed here and routed through onBackPressed, so the isBackPress gate
        // also applies to the hardware key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * callAPICapturePayment
     */
    private void callAPICapturePaymentTransaction(String paymentTransactionId) {
        // The reply arrives in handleMessage as CAPTURE_PAYMENT_TRANSACTION_SUCCESS or
        // CAPTURE_PAYMENT_TRANSACTION_FAIL.
        paymentCenterController.handleMessage(IPaymentCenterController.CAPTURE_PAYMENT_TRANSACTION, paymentTransactionId);
        showHideLoadingBar(true);
    }

    /**
     * process handle get summary payment transaction success
     */
    private void processGetSummaryPaymentTransactionSuccess(Object object) {
        if (object instanceof SummaryPaymentMethodModel) {
            summaryPaymentMethodModel = (SummaryPaymentMethodModel) object;

            // The merchant name is set only when the payment method has an icon URL; otherwise the
            // name view is left unchanged.
            if (!TextUtils.isEmpty(summaryPaymentMethodModel.getPaymentMethod().getIcon())) {
                String urlImagePM = summaryPaymentMethodModel.getPaymentMethod().getIcon();
                // Image loads are skipped once the activity is destroyed, because a reply can
                // still arrive after that.
                if (!isDestroyed()) {
                    GlideProcessLoadDataToView.setImagesImageViewByStringURL(this, urlImagePM, mHolder.iconPaymentMethod);
                }
                mHolder.tvPaymentMethodName.setText(summaryPaymentMethodModel.getMerchantName());
            }

            String urlAvatar = summaryPaymentMethodModel.getUserAvatar();
            if (!isDestroyed()) {
                GlideProcessLoadDataToView.setDataForAvatar(this, urlAvatar, mHolder.iconAvatarUser);
            }
            mHolder.tvPaymentUserName.setText(summaryPaymentMethodModel.getFullName());

            // Built from three values, for example block 5, floor 12 and stack 3 give "Block 5
            // Unit #12-3".
            String blockAndUnint = "Block " + summaryPaymentMethodModel.getBlockNumber() + " Unit #"
                    + summaryPaymentMethodModel.getUnit().getFloor().getFloorNumber() + "-" + summaryPaymentMethodModel.getUnit().getStackNumber();

            mHolder.tvBlockAndUnit.setText(blockAndUnint);


            mHolder.tvPaymentAmount.setText(MoneyUtils.getFormatMoneyPaymentCenter(String.valueOf(summaryPaymentMethodModel.getTotalAmount())));

            // Merchant pay hides the fee line and user pay shows it. Any other type leaves the
            // visibility as it was, but the fee text below is set either way.
            if ("merchant pay".equalsIgnoreCase(summaryPaymentMethodModel.getPaymentType())) {
                mHolder.tvPaymentFee.setVisibility(View.GONE);
            } else if ("user pay".equalsIgnoreCase(summaryPaymentMethodModel.getPaymentType())) {
                mHolder.tvPaymentFee.setVisibility(View.VISIBLE);
            }
            // The fee comes from getTotalFeeByPaymentType, formatted as money and wrapped as
            // "inclusive of ... fee".
            mHolder.tvPaymentFee.setText("inclusive of " + MoneyUtils.getFormatMoneyPaymentCenter(String.valueOf(getTotalFeeByPaymentType())) + " fee");

            mHolder.tvPaymentNote.setText(summaryPaymentMethodModel.getNote());
            // An empty note hides the note row and clears its text. A non-empty note shows the
            // row.
            if (!TextUtils.isEmpty(summaryPaymentMethodModel.getNote())) {
                mHolder.rlContentNote.setVisibility(View.VISIBLE);
                mHolder.tvPaymentNote.setText(this.summaryPaymentMethodModel.getNote());
            } else {
                mHolder.rlContentNote.setVisibility(View.GONE);
                mHolder.tvPaymentNote.setText("");
            }
            //card info
            String endingCard = getString(R.string.online_form_payment_text_ending) + " " + summaryPaymentMethodModel.getLast4();
            // The card text is the ending label plus the last four digits, and the source brand
            // picks the card icon.
            initCardData(summaryPaymentMethodModel.getSourceBrand(), endingCard);
        }
    }

    /**
     * process handle get summary payment transaction fail
     */
    private void processGetSummaryPaymentTransactionFail(Object object) {
        final BaseModel baseError = (BaseModel) object;
        String message = baseError.getMessage();
        // An empty message shows no dialog and leaves the summary panel as it was.
        if (!TextUtils.isEmpty(message)) {
            // The valid-card error code keeps the summary panel visible, and OK leaves the user on
            // this screen. Any other code hides the panel, and OK opens the condo tab of the
            // payment center and finishes this activity.
            if (Constants.ErrorCode.PLEASE_ADD_A_VALID_CREDIT_OR_DEBIT_CARD != baseError.getCode()) {
                mHolder.rlSummaryInfo.setVisibility(View.GONE);
            }
            DialogUtils.showCustomAlertOk(this, "", message, new CustomDialogFragment.ConfirmOrCancelDialogListener() {
                @Override
                public void onOkButtonPressed() {
                    if (Constants.ErrorCode.PLEASE_ADD_A_VALID_CREDIT_OR_DEBIT_CARD != baseError.getCode()) {
                        //Payment Center
                        mainController.startPaymentCenter(Constants.PaymentCenter.CONDO_TAB_INDEX);
                        finish();
                    }
                }

                // The parcel methods are empty, so the listener describes and writes no state.
                @Override
                public int describeContents() {
                    return 0;
                }

                @Override
                public void onCancelButtonPressed() {

                }

                @Override
                public void writeToParcel(Parcel parcel, int flags) {

                }
            });
        }
    }

    /**
     * init
     */
    private void initController() {
        // Each controller gets its own Handler bound to this callback, so all their replies share
        // the switch in handleMessage.
        paymentCenterController = new PaymentCenterController(this);
        paymentCenterController.addHandler(new Handler(this));

        mainController = new MainController(this);
        mainController.addHandler(new Handler(this));

        cardController = new CardController(this);
        cardController.addHandler(new Handler(this));
    }

    /**
     * init view
     */
    private void initView() {
        mHolder = new ViewHolder();
        // The avatar URL comes from the stored user info, or is empty when none is stored. An
        // empty URL leaves the top-right image unloaded.
        urlUserAvatar = getUrlUserAvatar();
        //top
        mHolder.tvScreenTitle = (TextView) findViewById(com.pontiacland.R.id.tvScreenTitle);
        mHolder.imgRightTop = (ImageView) findViewById(com.pontiacland.R.id.imgRightTop);
        if (!TextUtils.isEmpty(urlUserAvatar)) {
            Glide.with(this)
                    .load(ImageUtils.getUserAvatarUrl(urlUserAvatar))
                    .transform(new GlideCircleTransform(this))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(mHolder.imgRightTop);
        }
        mHolder.rlSummaryInfo = (RelativeLayout) findViewById(R.id.rlSummaryInfo);
        // Stays hidden until the summary success reply arrives.
        mHolder.rlSummaryInfo.setVisibility(View.GONE);

        mHolder.tvPaymentMethodName = (TextView) findViewById(R.id.tvPaymentMethodName);
        mHolder.tvPaymentUserName = (TextView) findViewById(R.id.tvPaymentUserName);
        mHolder.tvBlockAndUnit = (TextView) findViewById(R.id.tvBlockAndUnit);

        mHolder.tvPaymentAmount = (TextView) findViewById(R.id.tvPaymentAmount);
        mHolder.tvPaymentFee = (TextView) findViewById(R.id.tvPaymentFee);

        mHolder.rlContentNote = (RelativeLayout) findViewById(R.id.rlContentNote);
        mHolder.tvPaymentNote = (TextView) findViewById(R.id.tvPaymentNote);

        //card
        mHolder.tvEndingCard = (TextView) findViewById(R.id.tvEndingCard);
        //icon
        mHolder.iconPaymentMethod = (ImageView) findViewById(R.id.iconPaymentMethod);
        mHolder.iconAvatarUser = (ImageView) findViewById(R.id.iconAvatarUser);
        mHolder.iconPaymentNote = (ImageView) findViewById(R.id.iconPaymentNote);
        mHolder.iconPaymentCard = (ImageView) findViewById(R.id.iconPaymentCard);

        mHolder.rpNext = (RelativeLayout) findViewById(com.pontiacland.R.id.rpNext);
        mHolder.btnNext = (TextView) findViewById(com.pontiacland.R.id.btnNext);
        //loading bar
        mHolder.loadingBar = (RelativeLayout) findViewById(com.pontiacland.R.id.loadingBar);
        // The loading bar is set up once here. After that, showHideLoadingBar only toggles its
        // visibility.
        CommonUtils.createScreenLoadingTopBar(this, mHolder.loadingBar);
    }

    /**
     * initListener
     */
    private void initListener() {
        findViewById(com.pontiacland.R.id.imgBack).setOnClickListener(view -> {
            onBackPressed();
        });

        // Disables next before starting the change-card flow. Next is enabled again by a later
        // summary success or create failure.
        findViewById(R.id.rlButtonChangeCard).setOnClickListener(view -> {
            enableButton(false);
            cardController.startChangeCard();
        });

        // Disabling next and showing the loading bar before the request keeps the user from
        // sending a second create while one is pending.
        findViewById(com.pontiacland.R.id.rpNext).setOnClickListener(view -> {
            enableButton(false);
            showHideLoadingBar(true);
            callAPICreatePaymentMethodTransaction();
        });
    }

    /**
     * callAPICreatePaymentMethodTransaction
     */
    private void callAPICreatePaymentMethodTransaction() {

        PaymentTransactionPost paymentTransactionPost = new PaymentTransactionPost();
        // The flag works once: it is cleared while this request is built, so later requests use
        // the summary's payment method id again.
        if (isCreatePaymentMethodTransaction) {
            paymentTransactionPost.setPaymentMethodId("");
            isCreatePaymentMethodTransaction = false;
        } else {
            paymentTransactionPost.setPaymentMethodId(summaryPaymentMethodModel.getPaymentMethodId());
        }
        // Every amount, the note and the source id come from the last summary reply, so this must
        // not run before one has arrived.
        paymentTransactionPost.setAmount(summaryPaymentMethodModel.getAmount());
        paymentTransactionPost.setQuantity(String.valueOf(summaryPaymentMethodModel.getQuantity()));
        paymentTransactionPost.setNote(summaryPaymentMethodModel.getNote());
        paymentTransactionPost.setTotalAmount(summaryPaymentMethodModel.getTotalAmount());
        paymentTransactionPost.setDestinationAmount(summaryPaymentMethodModel.getDestinationAmount());
        paymentTransactionPost.setSourceId(summaryPaymentMethodModel.getSourceId());
        paymentTransactionPost.setClientRedirectUrl(getString(R.string.payment_transaction_client_redirect_url));
        paymentCenterController.handleMessage(IPaymentCenterController.CREATE_PAYMENT_METHOD_TRANSACTION, paymentTransactionPost);
    }

    /**
     * startPaymentCondoPaymentBilling
     */
    private void startPaymentCondoPaymentBilling(boolean isBackToListPaymentMethod, PaymentTransactionModel model, boolean isFromNotificationCenter) {
        // Sets isBackPress to false before launching the billing screen with the captured
        // transaction. The final hide at the end of handleMessage sets it back to true.
        isBackPress = false;
        paymentCenterController.startPaymentCondoPaymentBillScreen(isBackToListPaymentMethod, model, false, isFromNotificationCenter);
    }


    private String getUrlUserAvatar() {
        // Returns an empty string when no user info is stored.
        if (AppConfig.getInstance().getUserInfo() != null) {
            return AppConfig.getInstance().getUserInfo().getAvatarUrl();
        }
        return "";
    }

    /**
     * getSummaryInfo
     */
    private void getSummaryInfo(SummaryPaymentMethodPostModel summaryPaymentMethodPost) {
        // The reply arrives in handleMessage as GET_SUMMARY_PAYMENT_TRANSACTION_SUCCESS or
        // GET_SUMMARY_PAYMENT_TRANSACTION_FAIL.
        paymentCenterController.handleMessage(IPaymentCenterController.GET_SUMMARY_PAYMENT_TRANSACTION, summaryPaymentMethodPost);
        showHideLoadingBar(true);
    }


    /**
     * getTotalFeeByPaymentType
     */
    private double getTotalFeeByPaymentType() {
        // Amounts are strings parsed with Double.parseDouble. Merchant pay returns the whole total
        // as the fee. User pay returns the total minus the destination amount, for example 105.50
        // - 100.00 = 5.5. Any other type, matched ignoring case, returns 0.
        if ("merchant pay".equalsIgnoreCase(summaryPaymentMethodModel.getPaymentType())) {//fee=total amount
            return Double.parseDouble(summaryPaymentMethodModel.getTotalAmount());
        } else if ("user pay".equalsIgnoreCase(summaryPaymentMethodModel.getPaymentType())) {//fee=total amount-destinationAmount
            return Double.parseDouble(summaryPaymentMethodModel.getTotalAmount()) - Double.parseDouble(summaryPaymentMethodModel.getDestinationAmount());
        }
        return 0;
    }

    /**
     * enableButton
     */
    private void enableButton(boolean isEnabled) {
        // Changes both the enabled state and the look of next together, so the button's style
        // always matches whether it accepts clicks.
        if (isEnabled) {
            mHolder.rpNext.setEnabled(true);
            mHolder.rpNext.setBackgroundResource(R.drawable.background_button_app_active);
            mHolder.btnNext.setTextColor(ContextCompat.getColor(this, R.color.text_color_333333));
        } else {
            mHolder.rpNext.setEnabled(false);
            mHolder.rpNext.setBackgroundResource(R.drawable.background_button_app_unactive);
            mHolder.btnNext.setTextColor(ContextCompat.getColor(this, R.color.secondary_text));
        }
    }

    /**
     * initCardData
     */
    private void initCardData(String sourceBrand, String endingCard) {
        // A non-empty brand shows the visa, mastercard or american express icon, matched ignoring
        // case. Other brands leave the icon unchanged but still set the text. An empty brand shows
        // the no-card icon.
        if (!TextUtils.isEmpty(sourceBrand) && !isDestroyed()) {
            if ("visa".equalsIgnoreCase(sourceBrand)) {
                GlideProcessLoadDataToView.setDataImageViewByResourceID(this, R.drawable.icon_visa_card_120x120, mHolder.iconPaymentCard);
            } else if ("mastercard".equalsIgnoreCase(sourceBrand)) {
                GlideProcessLoadDataToView.setDataImageViewByResourceID(this, R.drawable.icon_master_card_512x512, mHolder.iconPaymentCard);
            } else if ("american express".equalsIgnoreCase(sourceBrand)) {
                GlideProcessLoadDataToView.setDataImageViewByResourceID(this, R.drawable.icon_american_express_card_240x240, mHolder.iconPaymentCard);
            }
            mHolder.tvEndingCard.setText(endingCard);
        } else {
            if (!isDestroyed()) {
                GlideProcessLoadDataToView.setDataImageViewByResourceID(this, R.drawable.icon_no_card200x200, mHolder.iconPaymentCard);
            }
            mHolder.tvEndingCard.setText(endingCard);
        }
    }

    /**
     * processAfterCapturePaymentTransactionFail
     */
    private void processAfterCapturePaymentTransactionFail(Object object) {
        // Capture failures and create failures share the same dialog; both hide the loading bar
        // afterwards.
        showCustomAlertOk(object);
        showHideLoadingBar(false);
    }

    /**
     * processAfterCreatePaymentMethodTransactionFail
     */
    private void processAfterCreatePaymentMethodTransactionFail(Object object) {
        showCustomAlertOk(object);
        showHideLoadingBar(false);
    }


    /**
     * Unlike the summary failure dialog, this one always appears, even with an empty message, and
     * uses the oops title. On OK, a declined-card code keeps the user here; any other code opens
     * the condo tab of the payment center and finishes.
     */
    private void showCustomAlertOk(Object object) {
        final BaseModel baseError = (BaseModel) object;
        String message = baseError.getMessage();
        DialogUtils.showCustomAlertOk(this, getString(R.string.dialog_title_oops), message, new CustomDialogFragment.ConfirmOrCancelDialogListener() {
            @Override
            public void onOkButtonPressed() {
                if (Constants.ErrorCode.YOUR_CARD_WAS_DECLINED != baseError.getCode()) {
                    //go to PC
                    mainController.startPaymentCenter(Constants.PaymentCenter.CONDO_TAB_INDEX);
                    finish();
                }
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void onCancelButtonPressed() {

            }

            @Override
            public void writeToParcel(Parcel parcel, int flags) {

            }
        });
    }

    /**
     * showHideLoadingBar
     *
     * @param isShow
     */
    private void showHideLoadingBar(boolean isShow) {
        // Also drives isBackPress: showing the bar blocks back and hiding it allows back again.
        // Does nothing if the loading bar view was not found.
        if (mHolder.loadingBar != null) {
            if (isShow) {
                isBackPress = false;
                mHolder.loadingBar.setVisibility(View.VISIBLE);
            } else {
                isBackPress = true;
                mHolder.loadingBar.setVisibility(View.GONE);
            }
        }
    }
}
