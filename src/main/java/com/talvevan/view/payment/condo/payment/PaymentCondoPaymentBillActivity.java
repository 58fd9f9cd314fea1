/*
 * Shows the receipt for one condo payment transaction, including status, amounts, fee, payer,
 * merchant, note and card. The transaction comes either as an intent extra in onResume, or is
 * fetched through PaymentCenterController when a deep-link URI reports success; in that case the
 * result returns asynchronously through handleMessage. Going back can open a plan-ahead reminder
 * dialog; creating a reminder or skipping it then navigates to the payment center, the
 * notification center or home, chosen by flags read from the intent in onCreate. The loading bar
 * doubles as a gate: while it is visible, the default back handling does nothing.
 */
package com.talvevan.view.payment.condo.payment;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcel;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.talvevan.R;
import com.talvevan.constant.AppConfig;
import com.talvevan.constant.Constants;
import com.talvevan.controller.impls.MainController;
import com.talvevan.controller.impls.PaymentCenterController;
import com.talvevan.controller.inf.IPaymentCenterController;
import com.talvevan.entities.models.PaymentReminderCreatePostModel;
import com.talvevan.entities.models.PaymentTransactionModel;
import com.talvevan.entities.models.SelectedDateModel;
import com.talvevan.utilitiy.CommonUtils;
import com.talvevan.utilitiy.DateUtils;
import com.talvevan.utilitiy.DialogUtils;
import com.talvevan.utilitiy.GlideCircleTransform;
import com.talvevan.utilitiy.GlideProcessLoadDataToView;
import com.talvevan.utilitiy.ImageUtils;
import com.talvevan.utilitiy.MoneyUtils;
import com.talvevan.utilitiy.logging.DebugLog;
import com.talvevan.view.customview.CustomPlanAheadPopup.CustomPlanAheadPaymentDialogFragment;
import com.fenrotor.activities.BaseApplication;
import com.fenrotor.activities.BaseFragmentActivity;

import java.util.Calendar;
import java.util.TimeZone;

public class PaymentCondoPaymentBillActivity extends BaseFragmentActivity implements Handler.Callback {
    private static String TAG = "PaymentCondoPaymentBillActivity";
    private ViewHolder mHolder;
    private String urlUserAvatar;
    private PaymentCenterController paymentCenterController;
    private PaymentTransactionModel paymentTransactionModel;
    private MainController mainController;
    private boolean startFromScheme = false;
    /**
     * Kept in step with the loading bar by showHideLoadingBar: false while it shows, which makes
     * the default back path a no-op.
     */
    private boolean isBackPress = true;
    /**
     * These three flags come from intent extras and default to false; they decide where back, skip
     * and reminder success lead.
     */
    private boolean isBackToListPaymentMethod = false;
    private boolean isBackToPaymentHistory = false;
    private boolean isFromNotificationCenter = false;
    /**
     * Refreshed on every resume, then used both to format displayed dates and as the zone of the
     * reminder date.
     */
    private String timeZoneCondo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_condo_payment_bill);
        if(getIntent() != null && getIntent().getExtras() != null){
            isBackToListPaymentMethod = getIntent().getExtras().getBoolean("startFromListPaymentMethod", false);
            isBackToPaymentHistory = getIntent().getExtras().getBoolean("back_to_payment_history", false);
            isFromNotificationCenter = getIntent().getExtras().getBoolean("is_from_notification_center", false);
        }

        /* Set isBackToListPaymentMethod to false if user start from notification center */
        if(isFromNotificationCenter){
            // The notification-center flag overrides the list flag, so reminder success and skip
            // go to the notification center instead of the payment center.
            isBackToListPaymentMethod = false;
        }

        // Controllers and views must exist before onResume, which may send a request or call
        // initData, which writes into mHolder.
        initController();
        initView();
        initListener();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Assumes user info and its condo are present; a null at either step throws here.
        timeZoneCondo = AppConfig.getInstance().getUserInfo().getCondo().getTimezone();
        if(getIntent() != null && getIntent().getExtras() != null){
            // Both sources can apply: an extra is rendered at once, and a successful URI below
            // still triggers a fetch that renders again when it returns.
            paymentTransactionModel = (PaymentTransactionModel)getIntent().getExtras().get("get_payment_method_transaction_model");
            if(paymentTransactionModel != null) {
                initData();
            }
        }

        if(getIntent().getData() != null) {
            Uri uri = getIntent().getData();
            String paymentTransactionId = uri.getQueryParameter("paymentTransactionId");
            // A missing or non-numeric "success" parameter is treated as 0.
            int paymentStatus;
            try {
                paymentStatus = Integer.valueOf(uri.getQueryParameter("success"));
            } catch (NumberFormatException e) {
                paymentStatus = Constants.WebView3DSecure.FAILURE;
            }
            if (paymentStatus == Constants.WebView3DSecure.SUCCESS && !TextUtils.isEmpty(paymentTransactionId)) {
                startFromScheme = true;
                // The reply arrives later in handleMessage through the Handler registered in
                // initController.
                paymentCenterController.handleMessage(IPaymentCenterController.GET_DETAIL_PAYMENT_TRANSACTION, paymentTransactionId);
                // Showing the bar also blocks the default back path until a reply hides it again.
                showHideLoadingBar(true);
                Log.v(TAG, "GET_DETAIL_PAYMENT_TRANSACTION ");
            }
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Every message, including unhandled ones, falls through to hiding the loading bar at the
        // end.
        switch (msg.what) {
            case IPaymentCenterController.GET_DETAIL_PAYMENT_TRANSACTION_SUCCESS: {
                Log.v(TAG, "GET_DETAIL_PAYMENT_TRANSACTION_SUCCESS ");
                if(startFromScheme) {
                    startFromScheme = false;
                }
                if(msg.obj != null && msg.obj instanceof PaymentTransactionModel){
                    processGetDetailPaymentTransactionSuccess(msg.obj);
                }
                break;
            }
            case IPaymentCenterController.GET_DETAIL_PAYMENT_TRANSACTION_FAIL: {
                Log.v(TAG, "GET_DETAIL_PAYMENT_TRANSACTION_FAIL ");
                // An empty brand makes initCardData show the no-card icon along with the given
                // text.
                initCardData("", getString(R.string.online_form_payment_text_no_card));
                break;
            }
            case IPaymentCenterController.CREATE_PAYMENT_REMINDER_SUCCESS: {
                // The bar is shown before navigating, but the call after the switch hides it again
                // before this method returns.
                showHideLoadingBar(true);
                if(isBackToListPaymentMethod) {
                    // Destination order: the payment center condo tab if opened from the list,
                    // otherwise the notification center, otherwise home; the activity then
                    // finishes.
                    mainController.startPaymentCenter(Constants.PaymentCenter.CONDO_TAB_INDEX);
                } else if(isFromNotificationCenter) {
                    processBackToNotificationCenter();
                } else {
                    mainController.startHome();
                }
                finish();
                break;
            }
        }

        showHideLoadingBar(false);

        // Returning false lets the Handler also run its own handleMessage, as the Handler.Callback
        // contract specifies.
        return false;
    }

    private void processGetDetailPaymentTransactionSuccess(Object object) {
        paymentTransactionModel = (PaymentTransactionModel) object;
        if(paymentTransactionModel != null) {
            initData();
        }
    }

    @Override
    public void onBackPressed() {
        // The dialog appears only when a transaction is loaded, it was not opened from the list,
        // and its payment method allows reminders. isBackPress gates only the default path in the
        // else branch.
        if(paymentTransactionModel != null && !paymentTransactionModel.isStartFromList()
                && paymentTransactionModel.getPaymentMethod().getAllowReminder()) {
            DebugLog.v(TAG, "onBackPressed with popup");
            DialogUtils.showPlanAheadPayment(PaymentCondoPaymentBillActivity.this, new SelectedDateModel(), true,
                    new CustomPlanAheadPaymentDialogFragment.ISetReminderListener() {
                        @Override
                        public void setReminder(int year, int month, int date, boolean isRemind) {
                            // When the user declines, nothing happens and the activity stays open.
                            if(isRemind) {
                                Calendar calendar = Calendar.getInstance();
                                // The month is passed to Calendar.set unchanged, so the dialog
                                // must supply a zero-based month (January is 0). The time fields
                                // below are fixed, so only the chosen date varies.
                                calendar.set(year, month, date);
                                calendar.set(Calendar.HOUR, 12);
                                calendar.set(Calendar.MINUTE, 0);
                                calendar.set(Calendar.SECOND, 0);
                                calendar.set(Calendar.MILLISECOND, 0);
                                calendar.set(Calendar.AM_PM, Calendar.AM);
                                calendar.setTimeZone(TimeZone.getTimeZone(timeZoneCondo));
                                String remindDateFormat = DateUtils.convertDateAndTimeSendToServerWithTimeZoneUTC(calendar.getTime());

                                // The model is read again when the callback fires, and no request
                                // is sent if it or its payment method is null.
                                if(paymentTransactionModel != null && paymentTransactionModel.getPaymentMethod() != null) {
                                    PaymentReminderCreatePostModel inputData = new PaymentReminderCreatePostModel();
                                    inputData.setUserId(AppConfig.getInstance().getUserInfo().getId());
                                    inputData.setPaymentMethodId(paymentTransactionModel.getPaymentMethod().getId());
                                    inputData.setRemindedDate(remindDateFormat);
                                    showHideLoadingBar(true);
                                    // Success comes back as CREATE_PAYMENT_REMINDER_SUCCESS, which
                                    // navigates and finishes the activity.
                                    paymentCenterController.handleMessage(IPaymentCenterController.CREATE_PAYMENT_REMINDER, inputData);
                                }
                            }
                        }

                        // The listener interfaces are Parcelable; these methods write nothing into
                        // the parcel.
                        @Override
                        public int describeContents() {
                            return 0;
                        }

                        @Override
                        public void writeToParcel(Parcel parcel, int flags) {
                        }
                    }, new CustomPlanAheadPaymentDialogFragment.ISkipReminderListener() {
                        @Override
                        public void skipReminder() {
                            // Uses the same destination order as CREATE_PAYMENT_REMINDER_SUCCESS.
                            if(isBackToListPaymentMethod) {
                                mainController.startPaymentCenter(Constants.PaymentCenter.CONDO_TAB_INDEX);
                            } else if(isFromNotificationCenter) {
                                processBackToNotificationCenter();
                            } else {
                                mainController.startHome();
                            }
                            finish();
                        }

                        @Override
                        public int describeContents() {
                            return 0;
                        }

                        @Override
                        public void writeToParcel(Parcel parcel, int flags) {
                        }
                    });
        } else {
            DebugLog.v(TAG, "onBackPressed default");
            if (!isBackPress) return;
            // Precedence: payment history first (the platform's default back), then the payment
            // center, then home. The notification-center flag is not consulted on this path.
            if(isBackToPaymentHistory) {
                super.onBackPressed();
            } else if(isBackToListPaymentMethod) {
                mainController.startPaymentCenter(Constants.PaymentCenter.CONDO_TAB_INDEX);
            } else {
                mainController.startHome();
            }
        }
    }

    /**
     * Reached from both reminder success and skip when the activity was opened from the
     * notification center.
     */
    private void processBackToNotificationCenter() {
        // Closes the bill, summary and transaction-detail screens, then runs the platform's default
        // back handling without showing the popup again.
        BaseApplication.getInstance().destroyActivityByListClass(null,false, PaymentCondoPaymentBillActivity.class, PaymentCondoPaymentSummaryActivity.class,
                PaymentTransactionDetailsActivity.class);
        super.onBackPressed();
    }

    private void initController() {
        // Each controller replies through a Handler that uses this activity as its callback.
        // Because the Handler is created in onCreate, replies run handleMessage on the main
        // thread.
        paymentCenterController = new PaymentCenterController(PaymentCondoPaymentBillActivity.this);
        paymentCenterController.addHandler(new Handler(PaymentCondoPaymentBillActivity.this));

        mainController = new MainController(this);
        mainController.addHandler(new Handler(this));
    }

    private void initView() {
        mHolder = new ViewHolder();
        // Empty when there is no user info, in which case the top-right avatar is not loaded.
        urlUserAvatar = getUrlUserAvatar();
        mHolder.tvScreenTitle = findViewById(com.pontiacland.R.id.tvScreenTitle);
        mHolder.imgRightTop = findViewById(com.pontiacland.R.id.imgRightTop);
        if (!TextUtils.isEmpty(urlUserAvatar)) {
            Glide.with(this).load(ImageUtils.getUserAvatarUrl(urlUserAvatar)).transform(new GlideCircleTransform(this))
                    .diskCacheStrategy(DiskCacheStrategy.ALL).into(mHolder.imgRightTop);
        }

        mHolder.rlContentPaymentInfo = findViewById(R.id.rlContentPaymentInfo);
        mHolder.rlContentPaymentStatus = findViewById(R.id.rlContentPaymentStatus);
        mHolder.tvLabelPaymentStatus = findViewById(R.id.tvLabelPaymentStatus);
        mHolder.tvUserNameRefunded = findViewById(R.id.tvUserNameRefunded);
        mHolder.tvAmountPaid = findViewById(R.id.tvAmountPaid);
        mHolder.tvPaymentReceipt = findViewById(R.id.tvPaymentReceipt);
        mHolder.tvTransactionDate = findViewById(R.id.tvTransactionDate);
        mHolder.tvTransactionDateRefunded = findViewById(R.id.tvTransactionDateRefunded);
        mHolder.tvPaymentMethodName = findViewById(R.id.tvPaymentMethodName);
        mHolder.tvPaymentUserName = findViewById(R.id.tvPaymentUserName);
        mHolder.tvBlockAndUnit = findViewById(R.id.tvBlockAndUnit);
        mHolder.tvPaymentAmount = findViewById(R.id.tvPaymentAmount);
        mHolder.tvPaymentFee = findViewById(R.id.tvPaymentFee);
        mHolder.tvPaymentNote = findViewById(R.id.tvPaymentNote);
        mHolder.iconPaymentMethod = findViewById(R.id.iconPaymentMethod);
        mHolder.iconAvatarUser = findViewById(R.id.iconAvatarUser);
        mHolder.rlContentNote = findViewById(R.id.rlContentNote);
        mHolder.iconPaymentNote = findViewById(R.id.iconPaymentNote);
        mHolder.iconPaymentCard = findViewById(R.id.iconPaymentCard);
        mHolder.tvEndingCard = findViewById(R.id.tvEndingCard);
        mHolder.loadingBar = findViewById(com.pontiacland.R.id.loadingBar);
        // showHideLoadingBar tolerates a missing bar, but then isBackPress never changes from
        // true.
        CommonUtils.createScreenLoadingTopBar(this, mHolder.loadingBar);
    }

    private void initData() {
        // Callers ensure the model is non-null; the payment method, unit, floor and (for refunds)
        // refunding user must also be present, or rendering throws.
        mHolder.tvScreenTitle.setText(paymentTransactionModel.getPaymentMethod().getTitle());

        // The total is a string and is passed to MoneyUtils as it is; the same formatted value is
        // reused in the refund line.
        String amountFormat = MoneyUtils.getFormatMoneyPaymentCenter(String.valueOf(paymentTransactionModel.getTotalAmount()));
        mHolder.tvAmountPaid.setText(amountFormat);

        /* Set UI for refunded */
        if("refunded".equalsIgnoreCase(paymentTransactionModel.getStatus())) {
            mHolder.rlContentPaymentStatus.setBackground(getDrawable(R.drawable.background_conner_color_f2994a_radius_5dp));
            mHolder.tvLabelPaymentStatus.setText(getText(R.string.payment_condo_payment_bill_label_payment_refunded));
            mHolder.tvLabelPaymentStatus.setTextColor(ContextCompat.getColor(this, R.color.white));

            String nameRefunder = paymentTransactionModel.getRefundByUser().getFirstName() + " " +
                    paymentTransactionModel.getRefundByUser().getLastName();
            mHolder.tvUserNameRefunded.setText(getText(R.string.payment_condo_payment_bill_label_by) + " " + nameRefunder);
            mHolder.tvTransactionDateRefunded.setVisibility(View.VISIBLE);
            mHolder.tvTransactionDateRefunded.setText("refunded " + amountFormat + " on " + DateUtils.getStringDateAtTimeNotHyphenNotComma(paymentTransactionModel.getRefundDate(), timeZoneCondo));
            mHolder.rlContentPaymentInfo.setBackground(getDrawable(R.drawable.bg_dashed_border_payment_refuned));

        /* Set UI for success */
        } else if("succeeded".equalsIgnoreCase(paymentTransactionModel.getStatus())) {
            mHolder.rlContentPaymentInfo.setBackground(getDrawable(R.drawable.bg_dashed_border_payment));
            mHolder.rlContentPaymentStatus.setBackground(getDrawable(R.drawable.background_conner_blue_def4f5_radius_5dp));
            mHolder.tvLabelPaymentStatus.setText(getText(R.string.payment_condo_payment_bill_label_payment_successful));
        }

        // The receipt and date rows become visible only when their values are non-empty; otherwise
        // they keep the layout's visibility.
        if(!TextUtils.isEmpty(paymentTransactionModel.getTransactionId())) {
            mHolder.tvPaymentReceipt.setVisibility(View.VISIBLE);
            mHolder.tvPaymentReceipt.setText("receipt " + paymentTransactionModel.getTransactionId());
        }

        if(!TextUtils.isEmpty(paymentTransactionModel.getTransactionDate())) {
            mHolder.tvTransactionDate.setVisibility(View.VISIBLE);
            mHolder.tvTransactionDate.setText("paid on " + DateUtils.getStringDateAtTimeNotHyphenNotComma(paymentTransactionModel.getTransactionDate(), timeZoneCondo));
        }

        /* Set UI information of payment method (Merchant) */
        GlideProcessLoadDataToView.setImagesImageViewByStringURL(this, paymentTransactionModel.getPaymentMethod().getIcon(), mHolder.iconPaymentMethod);
        mHolder.tvPaymentMethodName.setText(paymentTransactionModel.getMerchantName());

        /* Set UI information of User paid */
        GlideProcessLoadDataToView.setDataForAvatar(this, paymentTransactionModel.getUserAvatar(), mHolder.iconAvatarUser);
        mHolder.tvPaymentUserName.setText(paymentTransactionModel.getFullName());
        // Example: block "12", floor 5 and stack 3 give "Block 12 Unit #5-3".
        mHolder.tvBlockAndUnit.setText("Block " + paymentTransactionModel.getBlockNumber() + " Unit #" +
                paymentTransactionModel.getUnit().getFloor().getFloorNumber() + "-" + paymentTransactionModel.getUnit().getStackNumber());
        mHolder.tvPaymentAmount.setText(MoneyUtils.getFormatMoneyPaymentCenter(String.valueOf(paymentTransactionModel.getTotalAmount())));
        // The fee text is always built; whether it shows depends on the payment type below, and
        // other types keep the layout's visibility.
        mHolder.tvPaymentFee.setText("inclusive of " + MoneyUtils.getFormatMoneyPaymentCenter(String.valueOf(getTotalFeeByPaymentType())) + " fee");

        /* Set UI payment fee value */
        if("merchant pay".equalsIgnoreCase(paymentTransactionModel.getPaymentType())) {
            mHolder.tvPaymentFee.setVisibility(View.GONE);
        } else if("user pay".equalsIgnoreCase(paymentTransactionModel.getPaymentType())) {
            mHolder.tvPaymentFee.setVisibility(View.VISIBLE);
        }

        /* Set UI Payment note */
        if(!TextUtils.isEmpty(paymentTransactionModel.getNote())) {
            mHolder.rlContentNote.setVisibility(View.VISIBLE);
            mHolder.tvPaymentNote.setText(paymentTransactionModel.getNote());
        } else {
            mHolder.rlContentNote.setVisibility(View.GONE);
            mHolder.tvPaymentNote.setText("");
        }

        // Combines the ending label and the last four digits, e.g. "<ending label> 4242"; a null
        // last4 appears as "null".
        String cardInfo = getString(R.string.online_form_payment_text_ending) + " " + paymentTransactionModel.getLast4();
        initCardData(paymentTransactionModel.getSourceBrand(), cardInfo);
    }

    /**
     * For "merchant pay" the whole total counts as fee (the row is hidden anyway); for "user pay"
     * the fee is total minus destination, e.g. 105.00 − 100.00 = 5.00; any other type gives 0. The
     * amounts must parse as decimals or parseDouble throws.
     */
    private double getTotalFeeByPaymentType() {
        if("merchant pay".equalsIgnoreCase(paymentTransactionModel.getPaymentType())) {
            return Double.parseDouble(paymentTransactionModel.getTotalAmount());
        } else if("user pay".equalsIgnoreCase(paymentTransactionModel.getPaymentType())) {
            return (Double.parseDouble(paymentTransactionModel.getTotalAmount()) - Double.parseDouble(paymentTransactionModel.getDestinationAmount()));
        } else {
            return 0;
        }
    }

    private void initListener() {
        // The back arrow goes through onBackPressed, so it gets the same reminder popup and
        // loading-bar gate as the hardware back key.
        findViewById(com.pontiacland.R.id.imgBack).setOnClickListener((v) -> onBackPressed());
    }

    private String getUrlUserAvatar(){
        if(AppConfig.getInstance().getUserInfo() != null) {
            return AppConfig.getInstance().getUserInfo().getAvatarUrl();
        }
        return "";
    }

    /**
     * The loading bar and the back-press gate change together; if the bar view is missing, neither
     * changes.
     */
    private void showHideLoadingBar(boolean isShow){
        if(mHolder.loadingBar != null){
            if(isShow){
                mHolder.loadingBar.setVisibility(View.VISIBLE);
                isBackPress = false;
            }else{
                mHolder.loadingBar.setVisibility(View.GONE);
                isBackPress = true;
            }
        }
    }

    /**
     * Brand names are matched ignoring case. An unrecognised brand such as "discover" still sets
     * the text but leaves the card icon unchanged; an empty brand shows the no-card icon.
     */
    private void initCardData(String cardIndex, String cardInfo) {
        if(!TextUtils.isEmpty(cardIndex)) {
            if ("visa".equalsIgnoreCase(cardIndex)) {
                GlideProcessLoadDataToView.setDataImageViewByResourceID(this, R.drawable.icon_visa_card_120x120, mHolder.iconPaymentCard);
            } else if ("mastercard".equalsIgnoreCase(cardIndex)) {
                GlideProcessLoadDataToView.setDataImageViewByResourceID(this, R.drawable.icon_master_card_512x512, mHolder.iconPaymentCard);
            } else if ("american express".equalsIgnoreCase(cardIndex)) {
                GlideProcessLoadDataToView.setDataImageViewByResourceID(this, R.drawable.icon_american_express_card_240x240, mHolder.iconPaymentCard);
            }
            mHolder.tvEndingCard.setText(cardInfo);
        } else {
            GlideProcessLoadDataToView.setDataImageViewByResourceID(this, R.drawable.icon_no_card200x200, mHolder.iconPaymentCard);
            mHolder.tvEndingCard.setText(cardInfo);
        }
    }

    /**
     * Caches the views found once in initView so that initData and the other helpers can update
     * them without looking them up again.
     */
    private static class ViewHolder {
        TextView tvScreenTitle;
        ImageView imgRightTop;
        RelativeLayout rlContentPaymentInfo;
        RelativeLayout rlContentPaymentStatus;
        TextView tvLabelPaymentStatus;
        TextView tvUserNameRefunded;
        TextView tvAmountPaid;
        TextView tvPaymentReceipt;
        TextView tvTransactionDate;
        TextView tvTransactionDateRefunded;
        TextView tvPaymentMethodName;
        TextView tvPaymentUserName;
        TextView tvBlockAndUnit;
        TextView tvPaymentAmount;
        TextView tvPaymentFee;
        TextView tvPaymentNote;
        ImageView iconPaymentMethod;
        ImageView iconAvatarUser;
        RelativeLayout rlContentNote;
        ImageView iconPaymentNote;
        ImageView iconPaymentCard;
        TextView tvEndingCard;
        RelativeLayout loadingBar;
    }
}
