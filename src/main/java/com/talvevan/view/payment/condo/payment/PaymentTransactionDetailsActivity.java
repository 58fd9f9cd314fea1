/*
 * Shows a payment item's amount entry screen and passes the entered payment on to a summary step
 * or an add-card step. The item comes either from a fetch by id through PaymentCenterController or
 * from a serialized model in the intent. Both paths end in initViewByModel, which picks the
 * limited-quantity, fixed-amount or variable-amount section. Text watchers and the quantity dialog
 * keep strTotalAmount current and call checkCanSubmit to set the Next state. Next fills
 * summaryPaymentMethodPostModel and asks CardController for the default card; controller results
 * come back in handleMessage, which picks the next screen and hides the loading bar.
 */
package com.talvevan.view.payment.condo.payment;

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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.andexert.library.RippleView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.talvevan.R;
import com.talvevan.constant.AppConfig;
import com.talvevan.constant.Constants;
import com.talvevan.controller.impls.CardController;
import com.talvevan.controller.impls.PaymentCenterController;
import com.talvevan.controller.inf.ICardController;
import com.talvevan.controller.inf.IPaymentCenterController;
import com.talvevan.entities.models.PaymentMethodModel;
import com.talvevan.entities.models.SummaryPaymentMethodPostModel;
import com.talvevan.utilitiy.CommonUtils;
import com.talvevan.utilitiy.DecimalDigitsInputFilterWithMaxValue;
import com.talvevan.utilitiy.DialogUtils;
import com.talvevan.utilitiy.GlideCircleTransform;
import com.talvevan.utilitiy.ImageUtils;
import com.talvevan.utilitiy.MoneyUtils;
import com.talvevan.utilitiy.logging.DebugLog;
import com.talvevan.view.customview.choosequantity.ChooseQuantityDialog;
import com.talvevan.view.fragment.CustomDialogFragment;
import com.fenrotor.activities.BaseFragmentActivity;
import com.fenrotor.entities.model.BaseModel;

import java.math.BigDecimal;
import java.util.StringTokenizer;

public class PaymentTransactionDetailsActivity extends BaseFragmentActivity implements Handler.Callback, View.OnClickListener {
    private static String TAG = "PaymentTransactionDetailsActivity";
    private ViewHolder mHolder;
    private PaymentCenterController paymentCenterController;
    private ICardController cardController;
    /**
     * Amount string that is submitted and validated; empty means no amount has been chosen yet,
     * which keeps Next disabled.
     */
    private String strTotalAmount = "";
    /**
     * Largest quantity the quantity dialog may offer for limited stock; while it is 0, tapping the
     * quantity row does nothing.
     */
    private int maxItem = 0;
    /**
     * Quantity sent with the payment; it stays 1 unless the quantity dialog sets it.
     */
    private int quantityNumbers = 1;
    /**
     * Quantity last picked in the dialog, passed back in so the dialog opens on the previous
     * choice; it is -1 before any pick.
     */
    private int mSelectedItem = -1;
    /**
     * Reused for every Next tap; its fields are overwritten before each default-card request.
     */
    private SummaryPaymentMethodPostModel summaryPaymentMethodPostModel = new SummaryPaymentMethodPostModel();
    private PaymentMethodModel paymentMethodModel;
    /**
     * When false, onBackPressed ignores the back key; showHideLoadingBar sets it false while
     * loading and true again afterwards.
     */
    private boolean isBackPress = true;
    private String paymentMethodID = "";
    private boolean isFormPush = false;
    private boolean isFromNotificationCenter = false;
    private boolean startFromListPaymentMethod = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_transaction_details);
        initController();
        initView();

        // Extras are read only when the intent carries them; without a model, the Next click
        // handler does nothing because paymentMethodModel stays null.
        if (getIntent() != null && getIntent().getExtras() != null) {
            paymentMethodID = getIntent().getStringExtra("itemId");
            isFormPush = getIntent().getBooleanExtra("payment_reminder_form_push", false);
            isFromNotificationCenter = getIntent().getExtras().
                    getBoolean("is_from_notification_center", false);
            startFromListPaymentMethod = getIntent().getExtras().
                    getBoolean("startFromListPaymentMethod", false);

            // A non-empty id takes priority: the model is fetched and the view is built later in
            // handleMessage. Only without an id is the serialized model from the intent used
            // directly.
            if (!TextUtils.isEmpty(paymentMethodID)) {
                showHideLoadingBar(true);
                paymentCenterController.handleMessage(IPaymentCenterController.GET_DETAIL_PAYMENT_METHOD, paymentMethodID);
            } else {
                paymentMethodModel = (PaymentMethodModel) getIntent().getExtras().getSerializable("payment_center_condo_payment");
                if (paymentMethodModel != null) {
                    initViewByModel(paymentMethodModel);
                }
            }
        }
        // Listeners are attached after the first view setup, so on the intent-model path
        // checkCanSubmit has already set the Next state once.
        initListener();
    }

    private void initView() {
        mHolder = new ViewHolder();
        mHolder.tvScreenTitle = findViewById(com.pontiacland.R.id.tvScreenTitle);
        mHolder.imgRightTop = findViewById(com.pontiacland.R.id.imgRightTop);
        initDataOfAvatarTop();

        mHolder.rlMonetaryUnitStockLimit = findViewById(R.id.rlMonetaryUnitStockLimit);
        mHolder.tvAmountStockLimit = findViewById(R.id.tvAmountStockLimit);
        mHolder.rlMonetaryUnitStockUnLimitFixed = findViewById(R.id.rlMonetaryUnitStockUnLimitFixed);
        mHolder.tvMonetaryUnitStockUnLimitFixed = findViewById(R.id.tvMonetaryUnitStockUnLimitFixed);
        mHolder.tvAmountStockUnLimitFixed = findViewById(R.id.tvAmountStockUnLimitFixed);
        mHolder.rlMonetaryUnitStockUnLimitVariable = findViewById(R.id.rlMonetaryUnitStockUnLimitVariable);
        mHolder.tvMonetaryUnitStockUnLimitVariable = findViewById(R.id.tvMonetaryUnitStockUnLimitVariable);
        mHolder.etAmountStockUnLimitVariable = findViewById(R.id.etAmountStockUnLimitVariable);
        mHolder.tvAmountView = findViewById(R.id.tvAmountView);
        mHolder.tvAmountStockUnLimitVariableHint = findViewById(R.id.tvAmountStockUnLimitVariableHint);
        // Restricts what can be typed into the variable amount field; the filter is built with 5,
        // 2 and a cap of 99999.99.
        mHolder.etAmountStockUnLimitVariable.setFilters(new InputFilter[]{new DecimalDigitsInputFilterWithMaxValue(5, 2, 99999.99)});

        mHolder.etNote = findViewById(R.id.etNote);
        mHolder.tvNoteHint = findViewById(R.id.tvNoteHint);

        mHolder.rpNext = findViewById(com.pontiacland.R.id.rpNext);
        mHolder.btnNext = findViewById(com.pontiacland.R.id.btnNext);
        mHolder.loadingBar = findViewById(com.pontiacland.R.id.loadingBar);
        CommonUtils.createScreenLoadingTopBar(this, mHolder.loadingBar);
    }

    /**
     * Both controllers report to a Handler that uses this activity as its callback, so all their
     * results are dispatched to handleMessage.
     */
    private void initController() {
        paymentCenterController = new PaymentCenterController(this);
        paymentCenterController.addHandler(new Handler(this));
        cardController = new CardController(this);
        cardController.addHandler(new Handler(this));
    }

    /**
     * Hides the variable section first and then shows the section that matches the model's stock
     * and amount types. It finally recomputes whether Next can be enabled.
     */
    private void initViewByModel(PaymentMethodModel paymentParams) {
        mHolder.tvScreenTitle.setText(paymentParams.getTitle());

        //Stock Unlimited Fixed
        mHolder.tvMonetaryUnitStockUnLimitFixed.setText(paymentParams.getCurrency());
        //Stock Unlimited Variable
        mHolder.rlMonetaryUnitStockUnLimitVariable.setVisibility(View.GONE);
        mHolder.tvMonetaryUnitStockUnLimitVariable.setText(paymentParams.getCurrency());

        //custom view by type
        processPaymentAmountMonetaryUnit();
        checkCanSubmit();
    }

    /**
     * Picks one layout by priority: a "limited" stock type wins over a "fixed" amount type, and
     * anything else gets the free-amount editor. For limited stock the cap is the stock, or the
     * smaller of the stock and a non-zero per-transaction maximum. For example, stock 10 with
     * maximum "3" gives maxItem 3, while a null or "0" maximum gives 10. Only the fixed branch
     * sets strTotalAmount here; the limited branch waits for a quantity pick.
     */
    private void processPaymentAmountMonetaryUnit() {
        if ("limited".equalsIgnoreCase(paymentMethodModel.getStockType())) {
            //Stock Limited
            mHolder.rlMonetaryUnitStockLimit.setVisibility(View.VISIBLE);
            if (paymentMethodModel != null) {
                if (paymentMethodModel.getMaxPerTransaction() == null || Integer.valueOf(paymentMethodModel.getMaxPerTransaction()) == 0) {
                    maxItem = paymentMethodModel.getStock();
                } else {
                    maxItem = Math.min(paymentMethodModel.getStock(), Integer.valueOf(paymentMethodModel.getMaxPerTransaction()));
                }
            }
        } else if ("fixed".equalsIgnoreCase(paymentMethodModel.getAmountType())) {
            mHolder.rlMonetaryUnitStockUnLimitFixed.setVisibility(View.VISIBLE);
            //payment_type = merchant pay: use total_amount
            //payment_type = user pay: use destination_amount
            strTotalAmount = String.valueOf(getTotalAmountByPaymentType());
            mHolder.tvAmountStockUnLimitFixed.setText(MoneyUtils.getFormatMoneyPaymentCenter(String.valueOf(getTotalAmountByPaymentType())));
        } else {
            //Stock Unlimited Variable
            mHolder.rlMonetaryUnitStockUnLimitVariable.setVisibility(View.VISIBLE);
        }
        DebugLog.v(TAG, "StockType: " + paymentMethodModel.getStockType() + " AmountType: " + paymentMethodModel.getAmountType());
    }

    /**
     * Unit price by payment type: the rounded total amount for "merchant pay", the rounded
     * destination amount for "user pay", and otherwise the number typed into the variable amount
     * field. The limited-stock quantity dialog also uses this as its per-item price.
     */
    private double getTotalAmountByPaymentType() {
        if ("merchant pay".equalsIgnoreCase(paymentMethodModel.getPaymentType())) {
            return MoneyUtils.roundAmount(paymentMethodModel.getTotalAmount());
        } else if ("user pay".equalsIgnoreCase(paymentMethodModel.getPaymentType())) {
            return MoneyUtils.roundAmount(paymentMethodModel.getDestinationAmount());
        } else {
            return Double.parseDouble(mHolder.etAmountStockUnLimitVariable.getText().toString());
        }
    }

    private void initListener() {
        findViewById(com.pontiacland.R.id.imgBack).setOnClickListener(v -> PaymentTransactionDetailsActivity.this.onBackPressed());
        findViewById(com.pontiacland.R.id.rpNext).setOnClickListener(v -> {
            if (paymentMethodModel != null) {
                startPaymentCondoPaymentSummary();
            }
        });

        // Drives the variable amount: each edit re-renders the grouped preview, toggles the hint,
        // copies the trimmed text into strTotalAmount and re-checks Next.
        mHolder.etAmountStockUnLimitVariable.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    // Shows the typed text with thousands separators, for example "12345.6" as
                    // "12,345.6".
                    String formattedString = getDecimalFormat(s.toString());
                    mHolder.tvAmountView.setText(formattedString);
                } catch (NumberFormatException ex) {
                }
                if (s.toString().length() > 0) {
                    mHolder.tvAmountStockUnLimitVariableHint.setVisibility(View.GONE);
                } else {
                    mHolder.tvAmountStockUnLimitVariableHint.setVisibility(View.VISIBLE);
                }
                strTotalAmount = mHolder.etAmountStockUnLimitVariable.getText().toString().trim();
                checkCanSubmit();
            }
        });

        // The note is optional: its watcher only toggles the hint and re-checks Next, and the text
        // is read again when Next is tapped.
        mHolder.etNote.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().trim().length() > 0) {
                    mHolder.tvNoteHint.setVisibility(View.GONE);
                } else {
                    mHolder.tvNoteHint.setVisibility(View.VISIBLE);
                }
                checkCanSubmit();
            }
        });

        mHolder.rlMonetaryUnitStockLimit.setOnClickListener(v -> {

            // maxItem is only set by the limited branch and is 0 when stock is 0, so the dialog
            // opens only when at least one unit can be bought.
            if (maxItem > 0) {
                double price = getTotalAmountByPaymentType();

                new ChooseQuantityDialog().show(getSupportFragmentManager(),
                        maxItem,
                        mSelectedItem,
                        price,
                        (selectedItem, strMessage) -> {
                            // on dialog quantity amount chosen
                            mSelectedItem = selectedItem;
                            quantityNumbers = selectedItem;
                            // A count of 0 or less clears the amount, which disables Next through
                            // checkCanSubmit.
                            if (mSelectedItem > 0) {
                                mHolder.tvAmountStockLimit.setText(strMessage);
                                // The total is quantity times unit price, multiplied in decimal. For
                                // example, 3 × 12.5 gives "37.5".
                                strTotalAmount = BigDecimal.valueOf(price)
                                        .multiply(BigDecimal.valueOf(selectedItem)).toPlainString();
                            } else {
                                mHolder.tvAmountStockLimit.setText(R.string.choose_quantity);
                                strTotalAmount = "";
                            }
                            checkCanSubmit();
                        });
            }
        });
    }

    /**
     * Runs only for a model with a non-empty id. The amount is passed through
     * CommonUtils.convertToDouble and turned back into a string, then sent with the quantity and
     * the trimmed note. The next screen is chosen when the default-card result reaches
     * handleMessage.
     */
    private void startPaymentCondoPaymentSummary() {
        if (!TextUtils.isEmpty(paymentMethodModel.getId())) {
            summaryPaymentMethodPostModel.setPaymentMethodId(paymentMethodModel.getId());
            summaryPaymentMethodPostModel.setAmount(String.valueOf(CommonUtils.convertToDouble(strTotalAmount)));
            summaryPaymentMethodPostModel.setQuantity(quantityNumbers);
            summaryPaymentMethodPostModel.setNote(mHolder.etNote.getText().toString().trim());

            // The card check decides the route: a default card leads to the summary screen, and no
            // default card leads to adding a card.
            cardController.handleMessage(ICardController.GET_CARD_DEFAULT);
            showHideLoadingBar(true);
        }
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onBackPressed() {
        // The back key is ignored while isBackPress is false, which showHideLoadingBar sets while
        // a request is pending.
        if (!isBackPress) {
            return;
        }
        super.onBackPressed();
    }

    /**
     * Single entry point for the results of both controllers, delivered through the activity's
     * handlers.
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case IPaymentCenterController.GET_DETAIL_PAYMENT_METHOD_SUCCESS:
                if (msg.obj != null && msg.obj instanceof PaymentMethodModel) {
                    paymentMethodModel = (PaymentMethodModel) msg.obj;
                    //check stock for item.
                    if ("limited".equalsIgnoreCase(paymentMethodModel.getStockType()) &&
                            paymentMethodModel.getStock() == 0) {
                        showMessageError();
                    } else {
                        initViewByModel(paymentMethodModel);
                    }
                }
                break;
            case IPaymentCenterController.GET_DETAIL_PAYMENT_METHOD_FAIL:
                if (msg.obj != null) {
                    BaseModel baseModelError = (BaseModel) msg.obj;
                    // Only a not-found error shows the unavailable dialog; any other failure just
                    // hides the loading bar and leaves the screen as it is.
                    if (Constants.ErrorCode.RESOURCE_NOT_FOUND == baseModelError.getCode()) {
                        // item has no longer.
                        showMessageError();
                    }
                }
                break;
            case ICardController.GET_CARD_DEFAULT_SUCCESS:
                isBackPress = false;
                // Hands the prepared post model, the title and the three origin flags to the
                // summary screen.
                paymentCenterController.startPaymentCondoPaymentSummaryScreen(summaryPaymentMethodPostModel,
                        paymentMethodModel.getTitle(),
                        isFormPush,
                        isFromNotificationCenter,
                        startFromListPaymentMethod);
                break;
            case ICardController.GET_CARD_DEFAULT_FAIL:
                // Without a default card, the same post model goes to the add-card flow, which
                // gets the push and list-origin flags but not the notification-center flag.
                cardController.startAddCardFromPayment(true, summaryPaymentMethodPostModel,
                        paymentMethodModel.title, isFormPush, startFromListPaymentMethod);
                break;
            default:
                break;
        }
        // Runs after every message, handled or not; when the loading bar exists, this also sets
        // isBackPress back to true.
        showHideLoadingBar(false);
        // Returning false marks the message as not consumed, so the Handler's own handleMessage
        // also runs.
        return false;
    }

    /**
     * The dialog's OK re-enables back before calling onBackPressed, so the screen closes even if a
     * request left back disabled.
     */
    private void showMessageError() {
        // item has no longer.
        DialogUtils.showCustomAlertOk(this,
                getString(R.string.dialog_title_oops),
                getString(R.string.dialog_error_this_item_no_longer_available),
                new CustomDialogFragment.ConfirmOrCancelDialogListener() {
                    @Override
                    public void onOkButtonPressed() {
                        isBackPress = true;
                        onBackPressed();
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

    /**
     * Loads the signed-in user's avatar, cropped to a circle, into the top-right image; nothing is
     * loaded without user info or an avatar path.
     */
    private void initDataOfAvatarTop() {
        if (AppConfig.getInstance().getUserInfo() != null) {
            String imgAvatarPath = AppConfig.getInstance().getUserInfo().getAvatarUrl();
            if (!TextUtils.isEmpty(imgAvatarPath)) {
                Glide.with(this)
                        .load(ImageUtils.getUserAvatarUrl(imgAvatarPath))
                        .transform(new GlideCircleTransform(this))
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(mHolder.imgRightTop);
            }
        }
    }

    private void checkCanSubmit() {
        //Check require fields
        if (checkRequireFields()) {
            enableButton(true);
        } else {
            enableButton(false);
        }
    }

    /**
     * An amount is accepted when it is non-empty, is not a lone ".", and
     * CommonUtils.convertToDouble gives a value above zero. For example, "." and "0.00" keep Next
     * disabled, while "12.5" enables it.
     */
    private boolean checkRequireFields() {
        return !TextUtils.isEmpty(strTotalAmount)
                && !strTotalAmount.equalsIgnoreCase(".")
                && isVariableTotalAmount();
    }

    private boolean isVariableTotalAmount() {
        return CommonUtils.convertToDouble(strTotalAmount) > 0;
    }

    /**
     * Keeps the enabled state, background and text colour of Next in step with each other.
     */
    private void enableButton(boolean isEnable) {
        if (isEnable) {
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
     * Does nothing when the loading bar view is missing, and in that case isBackPress is left
     * unchanged too.
     */
    private void showHideLoadingBar(boolean isShow) {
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

    // Inserts a thousands separator into the integer part and keeps the fraction as typed
    public static String getDecimalFormat(String st) {
        String res = "";
        String frac = "";
        // Splits on '.', and StringTokenizer drops empty pieces: "1234.5" gives integer "1234" and
        // fraction "5", while ".5" or "12." give one token, so the whole input is kept as the
        // integer part.
        StringTokenizer tokens = new StringTokenizer(st, ".");
        int fraccount = tokens.countTokens();
        if (fraccount > 1) {
            st = tokens.nextToken();
            frac = tokens.nextToken();
        }
        // With a single token, a trailing dot as in "1234." is set aside here and put back after
        // grouping, which gives "1,234.".
        int i = st.length() - 1;
        if (st.length() > 0 && st.charAt(st.length() - 1) == '.') {
            i--;
            res = ".";
        }
        int digitsInGroup = 0;
        // Walks the integer characters from right to left and inserts a comma before every fourth
        // one; "1234567" becomes "1,234,567".
        for (; i >= 0; i--) {
            if (digitsInGroup == 3) {
                res = "," + res;
                digitsInGroup = 0;
            }
            res = st.charAt(i) + res;
            digitsInGroup++;
        }
        // The fraction is appended unchanged, so "1234567.891" gives "1,234,567.891".
        return frac.length() > 0 ? res + "." + frac : res;
    }

    /**
     * Holds the views looked up once in initView, so the handlers don't search the layout again.
     */
    private static class ViewHolder {
        TextView tvScreenTitle;
        ImageView imgRightTop;

        RelativeLayout rlMonetaryUnitStockLimit;
        TextView tvAmountStockLimit;

        RelativeLayout rlMonetaryUnitStockUnLimitFixed;
        TextView tvMonetaryUnitStockUnLimitFixed;
        TextView tvAmountStockUnLimitFixed;

        RelativeLayout rlMonetaryUnitStockUnLimitVariable;
        TextView tvMonetaryUnitStockUnLimitVariable;
        EditText etAmountStockUnLimitVariable;
        TextView tvAmountView;
        TextView tvAmountStockUnLimitVariableHint;

        EditText etNote;
        TextView tvNoteHint;

        RippleView rpNext;
        TextView btnNext;

        RelativeLayout loadingBar;

    }

}
