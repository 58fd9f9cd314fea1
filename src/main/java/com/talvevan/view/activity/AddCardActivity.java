/*
 * Collects a payment card from the user and turns it into a stored card through a payment gateway
 * token. Each resume asks the card controller for a gateway client token. Its reply, like every
 * other controller result, arrives in handleMessage through a Handler wrapping this activity.
 * Field watchers highlight filled boxes, move focus forward and re-run checkCanSubmitForm, so the
 * proceed button is enabled only when every field is filled and a gateway key is held. Proceeding
 * tokenizes the card with Stripe and hands the resulting token id to the controller to create the
 * card. Launch extras then decide whether the screen returns, opens a payment summary or starts a
 * payment.
 */
package com.talvevan.view.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcel;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.andexert.library.RippleView;
import com.braintreepayments.api.BraintreeFragment;
import com.braintreepayments.api.interfaces.BraintreeErrorListener;
import com.braintreepayments.api.interfaces.PaymentMethodNonceCreatedListener;
import com.braintreepayments.api.models.CardBuilder;
import com.braintreepayments.api.models.PaymentMethodNonce;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.talvevan.R;
import com.talvevan.constant.AppConfig;
import com.talvevan.constant.Constants;
import com.talvevan.controller.impls.CardController;
import com.talvevan.controller.impls.PaymentCenterController;
import com.talvevan.controller.impls.TutorialController;
import com.talvevan.controller.inf.ICardController;
import com.talvevan.controller.inf.ITutorialController;
import com.talvevan.entities.models.CardModel;
import com.talvevan.entities.models.CardTokenModel;
import com.talvevan.entities.models.SummaryPaymentMethodPostModel;
import com.talvevan.entities.models.TutorialModel;
import com.talvevan.utilitiy.CommonUtils;
import com.talvevan.utilitiy.CustomCreditCardNumberTextWatcher;
import com.talvevan.utilitiy.DialogUtils;
import com.talvevan.utilitiy.GlideCircleTransform;
import com.talvevan.utilitiy.ImageUtils;
import com.talvevan.utilitiy.ShowImageUtils;
import com.talvevan.utilitiy.logging.DebugLog;
import com.talvevan.view.customview.InputFilterMinMax;
import com.talvevan.view.fragment.CustomDialogFragment;
import com.stripe.android.Stripe;
import com.stripe.android.TokenCallback;
import com.stripe.android.model.Card;
import com.stripe.android.model.Token;
import com.fenrotor.activities.BaseFragmentActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * Implements Handler.Callback so that the card, tutorial and payment-center controllers can post
 * their results back here, all on the UI thread that created the handlers.
 */
public class AddCardActivity extends BaseFragmentActivity implements Handler.Callback, View.OnClickListener, TextWatcher {
    private final String TAG = AddCardActivity.class.getSimpleName();
    private ViewHolder holder;
    private ICardController controller;
    private TutorialController tutorialController;
    /**
     * Client token from the last GET_CARD_TOKEN_SUCCESS, used as the Stripe key. While empty,
     * checkCanSubmitForm returns false, so no card can be submitted before the token arrives.
     */
    private String gatewayPublicKey;
    /**
     * Id of the token returned by the gateway, sent to the controller by doCreateCard; an empty
     * value means nothing is sent.
     */
    private String cardNonce;
    /**
     * Set together with gatewayPublicKey. Because doAddCard only runs after the key check passes,
     * this is non-null whenever its gateway is read there.
     */
    private CardTokenModel cardTokenModel;

    /**
     * Whatever object the launcher passed as ORDER_MODEL; it is forwarded unchanged to
     * controller.startPayment after a card is created.
     */
    private Object formModel;
    private PaymentCenterController paymentCenterController;
    /**
     * When true, and the screen was not opened from the card list, a successful create opens the
     * payment summary instead of starting a payment.
     */
    private boolean startToPaymentSummary;
    private SummaryPaymentMethodPostModel summaryPaymentMethodPostModel;
    private String screenTitle;
    /**
     * Takes precedence over every other routing flag: a successful create from the card list
     * simply goes back.
     */
    private boolean isFromListCard;
    /**
     * This flag and the two below are only passed through to the payment summary screen.
     */
    private boolean isFormPush = false;
    private boolean isFromNotificationCenter = false;
    private boolean isBackToListPaymentMethod = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_add_card);
        // Without an intent or extras, every flag keeps its false default and formModel,
        // screenTitle and the summary model stay null. With extras, a missing title becomes "".
        if (getIntent() != null) {
            if (getIntent().getExtras() != null) {

                isFromListCard = getIntent().getExtras().getBoolean("IS_FROM_PAYMENT_MANAGE_LIST_CARD", false);
                isFormPush = getIntent().getBooleanExtra("itemId", false);
                isBackToListPaymentMethod = getIntent().getExtras().getBoolean("startFromListPaymentMethod", false);
                isFromNotificationCenter = getIntent().getBooleanExtra("is_from_notification_center", false);
                formModel = getIntent().getExtras().get("ORDER_MODEL");
                screenTitle = getIntent().getExtras().getString("SCREEN_TITLE", "");
                startToPaymentSummary = getIntent().getExtras().getBoolean("start_to_payment_summary", false);
                // A missing extra gives null, which casts without error.
                summaryPaymentMethodPostModel = (SummaryPaymentMethodPostModel) getIntent().getExtras().get("get_summary_post_model");
            }
        }
        // initListener must follow initView because every listener it installs reads fields of
        // holder.
        initController();
        initView();
        initListener();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The token is fetched again on every return to the foreground, and the loading bar stays
        // up until the controller replies.
        doGetToken();
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Every case falls through to hiding the loading bar below, including unknown messages and
        // the early break on the card-list path.
        switch (msg.what) {
            case ITutorialController.GET_LIST_IMAGES_TUTORIAL_SUCCESS:
                if (msg.obj != null) {
                    processAfterGetListImagesTutorialSuccess((TutorialModel) msg.obj);
                }
                break;
            case ICardController.GET_CARD_TOKEN_SUCCESS:
                // The gateway key is taken from the token model. Re-checking the form here enables
                // proceed at once if the user filled the fields before the token arrived.
                cardTokenModel = (CardTokenModel) msg.obj;
                gatewayPublicKey = cardTokenModel.getClientToken();
                enableButton(checkCanSubmitForm());
                break;

            case ICardController.CREATE_CARD_SUCCESS:
                // Going back through onBackPressed also hides the keyboard; the break skips the
                // other routing branches.
                if (isFromListCard) {
                    onBackPressed();
                    break;
                } else {
                    if (startToPaymentSummary) {
                        paymentCenterController.startPaymentCondoPaymentSummaryScreen(summaryPaymentMethodPostModel, screenTitle, isFormPush, isFromNotificationCenter, isBackToListPaymentMethod);
                    } else {
                        // A payment is started only when the controller supplied the created
                        // CardModel, after which this screen is closed.
                        if (msg.obj != null) {
                            controller.startPayment((CardModel) msg.obj, formModel, screenTitle);
                            finish();
                        }
                    }
                }
                break;
            case ICardController.CREATE_CARD_FAIL:
                // Proceed was disabled when the ripple completed; re-enabling it lets the user
                // retry.
                enableButton(true);
                break;

            default:
                break;
        }
        showHideLoadingBar(false);
        // Returning false tells Handler that the message was not fully handled, so the Handler's
        // own handleMessage is also invoked.
        return false;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case com.pontiacland.R.id.imgBack:
                onBackPressed();
                break;
            case R.id.rlQuestionCreditCard:
                DialogUtils.showTutorialCreditCardCVC(this);
                break;
            case com.pontiacland.R.id.ivQuestion:
                // Requests tutorial images for id "6"; the result comes back as
                // GET_LIST_IMAGES_TUTORIAL_SUCCESS, and handleMessage hides the loading bar again.
                tutorialController.handleMessage(ITutorialController.GET_LIST_IMAGES_TUTORIAL, "6");
                showHideLoadingBar(true);
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // The keyboard is closed before leaving so it does not stay over the previous screen.
        CommonUtils.hideKeyBoard(this);
        super.onBackPressed();
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Recomputes the proceed state from the current field contents and gateway key.
        if (checkCanSubmitForm()) {
            enableButton(true);
        } else {
            enableButton(false);
        }
    }


    /**
     * Switches the ripple's enabled state together with its background and the button's text
     * colour, so the look always matches whether a tap can submit.
     */
    private void enableButton(boolean isEnabled) {
        if (isEnabled) {
            holder.rpProceed.setEnabled(true);
            holder.rpProceed.setBackgroundResource(R.drawable.blue_corner_border_radius_10dp_bg_fill);
            holder.btnProceed.setTextColor(ContextCompat.getColor(this, R.color.text_color_333333));
        } else {
            holder.rpProceed.setEnabled(false);
            holder.rpProceed.setBackgroundResource(R.drawable.gray_corner_border_bg);
            holder.btnProceed.setTextColor(ContextCompat.getColor(this, R.color.secondary_text));
        }
    }

    /**
     * Each controller gets its own Handler built on this callback. Because onCreate runs on the
     * main thread, every reply is delivered to handleMessage on the UI thread.
     */
    private void initController() {
        controller = new CardController(this);
        controller.addHandler(new Handler(this));

        tutorialController = new TutorialController(this);
        tutorialController.addHandler(new Handler(this));

        paymentCenterController = new PaymentCenterController(this);
        paymentCenterController.addHandler(new Handler(this));
    }

    private void initView() {
        holder = new ViewHolder();
        holder.tvScreenTitle = (TextView) findViewById(com.pontiacland.R.id.tvScreenTitle);
        holder.tvScreenTitle.setText(getString(R.string.title_activity_add_card));
        holder.imgAvatar = (ImageView) findViewById(com.pontiacland.R.id.ivAvatar);

        holder.rpProceed = (RippleView) findViewById(R.id.rpProceed);
        holder.btnProceed = (Button) findViewById(R.id.btnProceed);

        holder.rlNameOnCard = (RelativeLayout) findViewById(R.id.rlNameOnCard);
        holder.edNameOnCard = (EditText) findViewById(R.id.edNameOnCard);

        holder.rlCardNumber = (RelativeLayout) findViewById(R.id.rlCardNumber);
        holder.edCardNumber = (EditText) findViewById(R.id.edCardNumber);

        holder.rlMonth = (RelativeLayout) findViewById(R.id.rlMonth);
        holder.edCardMonth = (EditText) findViewById(R.id.edMonth);
        // Month input passes through InputFilterMinMax with the bounds "0" and "12".
        holder.edCardMonth.setFilters(new InputFilter[]{new InputFilterMinMax("0", "12")});

        holder.rlCardYear = (RelativeLayout) findViewById(R.id.rlCardYear);
        holder.edCardYear = (EditText) findViewById(R.id.edYear);

        holder.rlCardCVC = (RelativeLayout) findViewById(R.id.rlCardCVC);
        holder.edCVC = (EditText) findViewById(R.id.edCVC);

        holder.loadingBar = (RelativeLayout) findViewById(com.pontiacland.R.id.loadingBar);
        // The loading bar is created once here; showHideLoadingBar only toggles its visibility
        // later.
        CommonUtils.createScreenLoadingTopBar(this, holder.loadingBar);
        initDataOfAvatarTop();
    }

    private void initListener() {
        findViewById(com.pontiacland.R.id.imgBack).setOnClickListener(this);
        // Submission starts when the ripple animation ends, not on the raw tap.
        holder.rpProceed.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                // Disabling first stops a second submission while the request runs. The button
                // comes back through CREATE_CARD_FAIL or either button of the Stripe error dialog.
                enableButton(false);
                doAddCard();
            }
        });
        findViewById(com.pontiacland.R.id.ivQuestion).setOnClickListener(this);
        findViewById(R.id.rlQuestionCreditCard).setOnClickListener(this);

        holder.edNameOnCard.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                generateDataCardSample();
                // Only the trimmed text decides the highlight, so a name made only of spaces shows
                // the inactive box.
                if (s.toString().trim().length() > 0) {
                    processInputBox(true, holder.rlNameOnCard);
                } else {
                    processInputBox(false, holder.rlNameOnCard);
                }

            }
        });

        // The custom watcher formats the number and then calls the listener below with the edited
        // text.
        holder.edCardNumber.addTextChangedListener(new CustomCreditCardNumberTextWatcher(holder.edCardNumber,
                new CreditCardNumberListener() {
                    @Override
                    public void processAddTextChangedCustomCreditCarNumber(Editable s) {
                        // Amex is tested first. The other branch fires only when the text reaches
                        // the constant length for other cards, spaces included. Each branch
                        // replaces the CVC filter array with a single length limit and jumps to
                        // the month field.
                        if (s.toString().trim().length() > 0) {
                            String cardNumberText = s.toString().trim();
                            if (isCheckAmericanExpressCard(s)) {// case is Amex card
                                holder.edCVC.setFilters(new InputFilter[]{new InputFilter.LengthFilter(Constants.CardBrand.AMERICAN_EXPRESS_MAX_NUMBER_CVC)});
                                requestFocusMonth();
                            } else if (cardNumberText.length() == Constants.CardBrand.OTHER_CARD_NUMBERS_WITH_SPACE) {// others card normal
                                holder.edCVC.setFilters(new InputFilter[]{new InputFilter.LengthFilter(Constants.CardBrand.OTHER_CARD_NUMBERS_MAX_NUMBER_CVC)});
                                requestFocusMonth();
                            }
                            processInputBox(true, holder.rlCardNumber);
                        } else {
                            processInputBox(false, holder.rlCardNumber);
                        }
                    }
                }));

        holder.edCardMonth.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().trim().length() > 0) {
                    processInputBox(true, holder.rlMonth);
                } else {
                    processInputBox(false, holder.rlMonth);
                }

                // Two characters complete the month. For example, typing "0" then "5" gives "05",
                // length 2, so focus moves to the year, while a single "9" stays put.
                if (s.toString().trim().length() >= 2) {
                    requestFocusYear();
                }

            }
        });

        holder.edCardYear.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().trim().length() > 0) {
                    processInputBox(true, holder.rlCardYear);
                } else {
                    processInputBox(false, holder.rlCardYear);
                }
                // Likewise, a second year digit, as in "28", moves focus to the CVC. That
                // two-digit value is later passed to Stripe as the int 28.
                if (s.toString().trim().length() >= 2) {
                    requestFocusCVC();
                }
            }
        });

        holder.edCVC.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().trim().length() > 0) {
                    processInputBox(true, holder.rlCardCVC);
                } else {
                    processInputBox(false, holder.rlCardCVC);
                }
            }
        });
    }

    /**
     * Puts the caret at the end of any existing text so that further typing appends instead of
     * inserting at the start.
     */
    private void requestFocusMonth() {
        holder.edCardMonth.requestFocus();
        boolean hasText = holder.edCardMonth.getText().length() > 0;
        if(hasText) {
            holder.edCardMonth.setSelection(holder.edCardMonth.getText().length());
        }
    }

    private void requestFocusYear() {
        holder.edCardYear.requestFocus();
        boolean hasText = holder.edCardYear.getText().length() > 0;
        if(hasText) {
            holder.edCardYear.setSelection(holder.edCardYear.getText().length());
        }
    }

    private void requestFocusCVC() {
        holder.edCVC.requestFocus();
        boolean hasText = holder.edCVC.getText().length() > 0;
        if(hasText) {
            holder.edCVC.setSelection(holder.edCVC.getText().length());
        }
    }

    /**
     * Amex needs both a matching first digit and the Amex length including spaces. The caller
     * calls this only with non-empty trimmed text, so substring(0, 1) exists. The Integer returned
     * by valueOf is unboxed for the == comparison with the int constant.
     */
    private boolean isCheckAmericanExpressCard(Editable s) {
        String cardNumberText = s.toString().trim();
        return Integer.valueOf(cardNumberText.substring(0, 1)) == Constants.CardBrand.AMERICAN_EXPRESS_CARD_NUMBER_START_FIRST && cardNumberText.length() == Constants.CardBrand.AMERICAN_EXPRESS_CARD_NUMBERS_WITH_SPACE;
    }

    /**
     * Highlights or dims the box around one field, then re-runs the submit check, since any field
     * change can flip the button state.
     */
    private void processInputBox(boolean isActive, RelativeLayout relativeLayout) {
        if (isActive) {
            relativeLayout.setBackgroundResource(R.drawable.background_edittext_active_corner_width_1dp_radius_5dp);
        } else {
            relativeLayout.setBackgroundResource(R.drawable.background_edittext_unactive_corner_width_1dp_radius_5dp);
        }
        if (checkCanSubmitForm()) {
            enableButton(true);
        } else {
            enableButton(false);
        }
    }

    /**
     * The avatar loads only when user info exists and its URL is non-empty. It is cropped to a
     * circle, and both source and transformed images are disk-cached.
     */
    private void initDataOfAvatarTop() {
        if (AppConfig.getInstance().getUserInfo() != null) {
            String userAvatar = AppConfig.getInstance().getUserInfo().getAvatarUrl();
            if (!TextUtils.isEmpty(userAvatar)) {
                Glide.with(this)
                        .load(ImageUtils.getUserAvatarUrl(userAvatar))
                        .transform(new GlideCircleTransform(this))
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(holder.imgAvatar);
            }
        }
    }

    /**
     * Checks fields in order and stops at the first failure; the CVC needs at least 3 characters.
     * For example, name "A", a number, month "5", year "28" and CVC "12" give false because of the
     * CVC length, and adding a third CVC digit gives true once a gateway key is held.
     */
    private boolean checkCanSubmitForm() {
        if (TextUtils.isEmpty(holder.edNameOnCard.getText())) {
            return false;
        }

        if (TextUtils.isEmpty(holder.edCardNumber.getText())) {
            return false;
        }

        if (TextUtils.isEmpty(holder.edCardMonth.getText())) {
            return false;
        }

        if (TextUtils.isEmpty(holder.edCardYear.getText())) {
            return false;
        }

        if (TextUtils.isEmpty(holder.edCVC.getText()) || holder.edCVC.getText().length() < 3) {
            return false;
        }

        if (TextUtils.isEmpty(gatewayPublicKey)) {
            return false;
        }

        return true;
    }

    /**
     * The check is repeated because the ripple callback may fire after fields changed. The card
     * number is read as shown in the field, with the formatter's spaces.
     */
    private void doAddCard() {
        if (checkCanSubmitForm()) {
            String nameOnCard = holder.edNameOnCard.getText().toString();
            String cardNumber = holder.edCardNumber.getText().toString();
            String cardMonth = holder.edCardMonth.getText().toString();
            String cardYear = holder.edCardYear.getText().toString();
            String cardCVC = holder.edCVC.getText().toString();
            // Calling equalsIgnoreCase on the literal copes with a null gateway: the result is
            // false, so a null gateway also takes the Stripe path.
            if (!"Braintree".equalsIgnoreCase(cardTokenModel.getGateway())) {
                createStripeCard(nameOnCard, cardNumber, Integer.parseInt(cardMonth), Integer.parseInt(cardYear), cardCVC);
            }
        }
    }

    /**
     * Shows the loading bar and builds a Stripe Card keyed with the client token. The asynchronous
     * token request reports through the callback: success stores the token id and moves on to
     * doCreateCard, and failure shows an alert. Exceptions thrown synchronously while setting up
     * are caught and printed.
     */
    private void createStripeCard(String holderName, String number, int month, int year, String cvc) {
        try {
            showHideLoadingBar(true);
            Card card = new Card(number, month, year, cvc);
            card.setName(holderName);

            Stripe stripe = new Stripe(this, gatewayPublicKey);
            card.validateNumber();
            card.validateCVC();

            stripe.createToken(
                    card,
                    new TokenCallback() {
                        // The loading bar is hidden here and shown again by doCreateCard once the
                        // create request is sent.
                        public void onSuccess(Token token) {
                            cardNonce = token.getId();
                            showHideLoadingBar(false);
                            doCreateCard();
                        }
                        public void onError(Exception error) {
                            // Show localized error message
                            DialogUtils.showCustomAlertOk(AddCardActivity.this, getString(R.string.add_card_alert_title),
                                    error.getLocalizedMessage(), new CustomDialogFragment.ConfirmOrCancelDialogListener() {
                                        // Either dialog button re-enables proceed so the user can
                                        // correct the card and retry.
                                        @Override
                                        public void onOkButtonPressed() {
                                            enableButton(true);
                                        }

                                        @Override
                                        public void onCancelButtonPressed() {
                                            enableButton(true);
                                        }

                                        // Parcelable members required by the listener type;
                                        // nothing is written to the parcel.
                                        @Override
                                        public int describeContents() {
                                            return 0;
                                        }

                                        @Override
                                        public void writeToParcel(Parcel dest, int flags) {
                                        }
                                    });
                            showHideLoadingBar(false);
                        }
                    }
            );

        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    private void createBrainTreeCard(String name, String num, String expireMonth, String exprYear, String cvv) {
        try {
            CardBuilder cardBuilder = new CardBuilder()
                    .cardholderName(name)
                    .cardNumber(num)
                    .expirationMonth(expireMonth)
                    .expirationYear(exprYear)
                    .cvv(cvv);

            BraintreeFragment mBraintreeFragment = BraintreeFragment.newInstance(this, gatewayPublicKey);
            mBraintreeFragment.addListener(new PaymentMethodNonceCreatedListener() {
                @Override
                public void onPaymentMethodNonceCreated(PaymentMethodNonce paymentMethodNonce) {
                    showHideLoadingBar(false);
                    cardNonce = paymentMethodNonce.getNonce();
                    doCreateCard();
                }
            });
            mBraintreeFragment.addListener(new BraintreeErrorListener() {
                @Override
                public void onError(Exception e) {
                    showHideLoadingBar(false);
                    DialogUtils.showCustomAlertYes(AddCardActivity.this, getString(R.string.dialog_title), e.getMessage());
                }
            });
            showHideLoadingBar(true);
            com.braintreepayments.api.Card.tokenize(mBraintreeFragment, cardBuilder);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Wraps the token id in a map under "cardNonce" and asks the controller to create the card.
     * The answer arrives as CREATE_CARD_SUCCESS or CREATE_CARD_FAIL in handleMessage. With an
     * empty id, nothing is sent.
     */
    private void doCreateCard() {
        if (!TextUtils.isEmpty(cardNonce)) {
            Map extraData = new HashMap<String, Object>();
            extraData.put("cardNonce", cardNonce);
            controller.handleMessage(ICardController.CREATE_CARD, extraData);
            showHideLoadingBar(true);
        }
    }

    /**
     * The reply, GET_CARD_TOKEN_SUCCESS, sets gatewayPublicKey and hides the loading bar.
     */
    private void doGetToken() {
        controller.handleMessage(ICardController.GET_CARD_TOKEN);
        showHideLoadingBar(true);
    }

    private void showHideLoadingBar(boolean isShow) {
        // Guards against a missing loadingBar view, so calls are harmless if the layout lacks it.
        if (holder.loadingBar != null) {
            if (isShow) {
                holder.loadingBar.setVisibility(View.VISIBLE);
            } else {
                holder.loadingBar.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Images are shown only when getImages() returns a non-empty array and the images list is
     * non-null and non-empty.
     */
    private void processAfterGetListImagesTutorialSuccess(TutorialModel tutorialModel) {
        if (tutorialModel.getImages().length > 0) {
            if (tutorialModel.images != null && tutorialModel.images.size() > 0) {
                ShowImageUtils.showImagesNotStrokeCirclePageIndicator(this, tutorialModel.getImages());
                DebugLog.v(TAG, " server size category: " + tutorialModel.getImages().length);
            }
        }
    }

    /**
     * Holds view references looked up once in initView, so handlers and checks do not repeat
     * findViewById.
     */
    private static class ViewHolder {
        TextView tvScreenTitle;
        ImageView imgAvatar;

        RippleView rpProceed;
        Button btnProceed;
        EditText edNameOnCard;
        EditText edCardNumber;
        EditText edCardMonth;
        EditText edCardYear;
        EditText edCVC;

        RelativeLayout rlNameOnCard;
        RelativeLayout rlCardNumber;
        RelativeLayout rlMonth;
        RelativeLayout rlCardYear;
        RelativeLayout rlCardCVC;
        RelativeLayout rlQuestionCreditCard;

        RelativeLayout loadingBar;
    }

    private void initDataSample(CardModel sample) {
        holder.edNameOnCard.setText(sample.getCardHolderName());
        holder.edCardNumber.setText(sample.getCardNumber());
        holder.edCardMonth.setText(sample.getExpireMonth());
        holder.edCardYear.setText(sample.getExpireYear());
        holder.edCVC.setText(sample.getCvv());
    }

    private void generateDataCardSample() {
    }

    /**
     * Callback that CustomCreditCardNumberTextWatcher invokes with the card-number text;
     * initListener implements it to set the CVC length and move focus.
     */
    public interface CreditCardNumberListener {
        void processAddTextChangedCustomCreditCarNumber(Editable s);
    }
}
