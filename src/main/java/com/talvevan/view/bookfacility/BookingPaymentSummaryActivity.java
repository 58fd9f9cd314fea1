/*
 * Shows a facility booking's summary before submission: date and time in the condo's time zone,
 * facility image and name, slot, a payment breakdown, the deposit and the card to charge. onCreate
 * reads the booking model, default card, title and update flag from intent extras, then runs the
 * init steps in order. The booking controller reports create or update results to handleMessage,
 * and the card controller reports default-card fetches to cardControllerHandler. Tapping proceed
 * blocks further taps and submits the booking; the loading bar is shown for each controller
 * request and hidden when its reply arrives.
 */
package com.talvevan.view.bookfacility;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.talvevan.R;
import com.talvevan.constant.AppConfig;
import com.talvevan.controller.impls.BookingFacilityController;
import com.talvevan.controller.impls.CardController;
import com.talvevan.controller.inf.IBookingFacilityController;
import com.talvevan.controller.inf.ICardController;
import com.talvevan.entities.models.BookingFacilityOrderModel;
import com.talvevan.entities.models.BookingPostModel;
import com.talvevan.entities.models.CardModel;
import com.talvevan.events.EventCode;
import com.talvevan.events.EventDispatcher;
import com.talvevan.utilitiy.CommonUtils;
import com.talvevan.utilitiy.DateUtils;
import com.talvevan.utilitiy.ImageUtils;
import com.talvevan.view.bookfacility.extensions.CustomDialog;
import com.talvevan.view.customview.smarttextview.textview.StateTextView;
import com.fenrotor.activities.BaseFragmentActivity;
import com.fenrotor.entities.model.BaseModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class BookingPaymentSummaryActivity extends BaseFragmentActivity implements Handler.Callback, View.OnClickListener {

    /**
     * Plain holder for views looked up once in initView. mBtnConfirm and btnProceed are filled
     * from the same view id, so they are one button seen under two types.
     */
    private static class ViewHolder {
        TextView tvScreenTitle;
        TextView mBtnConfirm;
        StateTextView btnProceed;

        ImageView imgAvatar;

        ImageView mFacilityImage;
        TextView mFacilityRoom;
        TextView mFacilitySlot;

        TextView mBookingDate;
        TextView mBookingTime;

        ImageView mCardImage;
        TextView mEndingCardNumber;

        TextView bookingFacilityPaymentDepositStatus;
        TextView mDepositName;
        TextView mDepositPrice;

        LinearLayout mPaymentItem;

        View mPaymentGroup;
        View mDepositGroup;
        View mCardGroup;
        RelativeLayout loadingBar;
    }

    private ViewHolder holder;

    private IBookingFacilityController controller;
    private ICardController cardController;

    /**
     * Read from the intent; initData, initCard and handleMessage use it without a null check, and
     * its amount fields are parsed as decimal strings.
     */
    private BookingFacilityOrderModel bookingBillModel;
    /**
     * Card to be charged. It starts from the intent extra and is replaced by each default-card
     * reply, becoming null when the fetch fails.
     */
    private CardModel cardDefault;
    private String screenTitle;
    /**
     * Stays empty unless initData finds a condo time zone on the signed-in user's info, and is
     * passed as-is to the date helpers.
     */
    private String timeZoneOfCondo = "";
    /**
     * When true, the deposit and payment groups are always shown and the breakdown gains Paid and
     * Top Up rows.
     */
    private boolean isUpdateBooking = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_booking_payment_summary);
        if (getIntent() != null && getIntent().getExtras() != null) {
            isUpdateBooking = getIntent().getExtras().getBoolean("isUpdateBooking", false);
            cardDefault = (CardModel) getIntent().getExtras().get("CARD_MODEL");
            bookingBillModel = (BookingFacilityOrderModel) getIntent().getExtras().get("booking_facility_order_model");
            screenTitle = getIntent().getExtras().getString("SCREEN_TITLE", "");
        }

        // initController must run before initData, which may fetch the default card. initView must
        // run before initData and initCard, which write into the holder's views. initCard runs
        // last to draw the card passed in the intent; a later default-card reply redraws it.
        initController();
        initView();
        initListener();
        initData();
        initCard();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Reloads the default card only when the shared AppConfig flag asks for it, then clears
        // the flag so later resumes do not fetch again.
        if (AppConfig.getInstance().isNeedToReloadCardDefault()) {
            getCardDefault();
            AppConfig.getInstance().setNeedToReloadCardDefault(false);
        }
    }

    @Override
    public boolean handleMessage(Message message) {
        switch (message.what) {
            // Create and update share one path. For an update, an event tells other screens to
            // reload. The booking returned in message.obj, a local that shadows the field, opens
            // the thank-you screen. The proceed button is not made clickable again on this path.
            case IBookingFacilityController.CREATE_BOOKING_SUCCESS:
            case IBookingFacilityController.UPDATE_BOOKING_SUCCESS:
                if (bookingBillModel.isUpdate()) {
                    EventDispatcher.getInstance().post(EventCode.BOOKING_REQUEST_RELOAD_AFTER_UPDATE);
                }

                if (message.obj != null) {
                    BookingFacilityOrderModel bookingBillModel = (BookingFacilityOrderModel) message.obj;
                    controller.startPaymentThankYou(bookingBillModel, screenTitle, false, false, isUpdateBooking, false);
                }

                showHideLoadingBar(false);
                break;
            case IBookingFacilityController.CREATE_BOOKING_FAIL:
                // A failure message carried in a BaseModel is shown in the quota dialog, and the
                // button is made clickable again so the user can retry.
                processAfterCreateBookingFail(message.obj);
                holder.btnProceed.setClickable(true);

                showHideLoadingBar(false);
                break;
            default:
                // Any other code only restores the button and hides the loading bar.
                holder.btnProceed.setClickable(true);

                showHideLoadingBar(false);
                break;
        }
        // Returning false lets the Handler's own handleMessage run as well, as the
        // Handler.Callback contract defines.
        return false;
    }

    private void processAfterCreateBookingFail(Object obj) {
        // Only a BaseModel reply produces a dialog; any other object, or null, shows nothing.
        if (obj instanceof BaseModel) {
            String msg = ((BaseModel) obj).getMessage();
            CustomDialog.Companion.showDialogQuotaExceeded(BookingPaymentSummaryActivity.this,
                    msg, getSupportFragmentManager());
        }
    }

    /**
     * Receives default-card results from the card controller. A success with no card object keeps
     * the current card, while a failure clears it so initCard shows the no-card state. The loading
     * bar is hidden for every message, including codes not listed.
     */
    private Handler.Callback cardControllerHandler = message -> {
        switch (message.what) {
            case ICardController.GET_CARD_DEFAULT_SUCCESS:
                if (message.obj != null) {
                    cardDefault = (CardModel) message.obj;
                    initCard();
                }
                break;
            case ICardController.GET_CARD_DEFAULT_FAIL:
                cardDefault = null;
                initCard();
                break;
        }

        showHideLoadingBar(false);
        return false;
    };

    /**
     * Re-enables the confirm button first, then picks one of three states. With total "0" and
     * deposit "0", the card group is hidden and confirm stays enabled, since nothing is charged.
     * With any non-zero amount and a card, its logo and text such as "ending 1234" are shown. With
     * no card, the no-card image is shown and confirm is disabled. Both amounts must parse as
     * numbers.
     */
    private void initCard() {
        holder.mBtnConfirm.setEnabled(true);
        if (Double.parseDouble(bookingBillModel.getTotalAmount()) == 0 && Double.parseDouble(bookingBillModel.getDepositAmount()) == 0) {
            holder.mCardGroup.setVisibility(View.GONE);
        } else if (cardDefault != null) {
            holder.mCardGroup.setVisibility(View.VISIBLE);

            // Matching is case-insensitive; a card type other than these three leaves whatever
            // image the view already had.
            switch (cardDefault.getCardType().toLowerCase() ) {
                case "mastercard":
                    holder.mCardImage.setImageResource(R.drawable.icon_master_card_512x512);
                    break;
                case "visa":
                    holder.mCardImage.setImageResource(R.drawable.icon_visa_card_120x120);
                    break;
                case "american express":
                    holder.mCardImage.setImageResource(R.drawable.icon_american_express_card_240x240);
                    break;
            }

            holder.mEndingCardNumber.setText(String.format(Locale.getDefault(), "ending %s", cardDefault.getLast4()));

        } else {
            holder.mCardImage.setImageResource(R.drawable.icon_no_card200x200);
            holder.mEndingCardNumber.setText(R.string.online_form_payment_text_no_card);
            holder.mBtnConfirm.setEnabled(false);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bookingFacilityPayment_fl_back:
                onBackPressed();
                break;
            case R.id.bookingFacilityPayment_tvChangeCard:
                cardController.startChangeCard();
                break;
            case R.id.btnProceed:
                // Taps are blocked until the booking reply arrives, so a second tap does not
                // submit again; handleMessage restores clickability except on success.
                holder.btnProceed.setClickable(false);
                submitForm(false);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        CommonUtils.hideKeyBoard(this);
    }

    private void initController() {
        controller = new BookingFacilityController(this);
        // The Handlers are created on the main thread, so controller replies are handled on the UI
        // thread: booking results in handleMessage, card results in cardControllerHandler.
        controller.addHandler(new Handler(this));

        cardController = new CardController(this);
        cardController.addHandler(new Handler(cardControllerHandler));
    }

    private void initView() {
        holder = new ViewHolder();

        holder.tvScreenTitle = findViewById(R.id.bookingFacilityPayment_tvTitle);
        // screenTitle was read from the extras in onCreate before initView runs, so it is already
        // set here.
        holder.tvScreenTitle.setText(screenTitle);

        holder.mFacilityImage = findViewById(R.id.bookingFacilityPayment_ivFacility);
        holder.imgAvatar = findViewById(R.id.bookingFacilityPayment_iv_avatar);
        holder.mBtnConfirm = findViewById(R.id.btnProceed);
        holder.btnProceed = findViewById(R.id.btnProceed);
        // One listener covers both holder fields because they point to the same view; onClick
        // recognises it by R.id.btnProceed.
        holder.mBtnConfirm.setOnClickListener(this);
        holder.loadingBar = findViewById(com.pontiacland.R.id.loadingBar);
        CommonUtils.createScreenLoadingTopBar(this,holder.loadingBar);


        CommonUtils.loadUserAvatar(holder.imgAvatar);

        holder.mCardImage = findViewById(R.id.bookingFacilityPayment_ivCard);
        holder.mEndingCardNumber = findViewById(R.id.bookingFacilityPayment_tvCardNumber);
        holder.mBookingDate = findViewById(R.id.bookingFacilityPayment_tvBookingDate);
        holder.mBookingTime = findViewById(R.id.bookingFacilityPayment_tvBookingTime);
        holder.bookingFacilityPaymentDepositStatus = findViewById(R.id.bookingFacilityPaymentDepositStatus);
        holder.mDepositPrice = findViewById(R.id.bookingFacilityPayment_tvDepositPrice);
        holder.mFacilityRoom = findViewById(R.id.bookingFacilityPayment_tvFacilityRoom);
        holder.mFacilitySlot = findViewById(R.id.bookingFacilityPayment_tvFacilitySlot);
        holder.mPaymentItem = findViewById(R.id.bookingFacilityPayment_llPayment);
        holder.mPaymentGroup = findViewById(R.id.bookingFacilityPayment_groupPayment);
        holder.mDepositGroup = findViewById(R.id.bookingFacilityPayment_groupDeposit);
        holder.mCardGroup = findViewById(R.id.bookingFacilityPayment_groupCard);
    }

    private void initListener() {
        findViewById(R.id.bookingFacilityPayment_fl_back).setOnClickListener(this);
        findViewById(R.id.bookingFacilityPayment_tvChangeCard).setOnClickListener(this);
    }

    private void initData() {
        if (bookingBillModel != null) {
            // Without user or condo info, the time zone stays the empty string.
            if (AppConfig.getInstance().getUserInfo() != null && AppConfig.getInstance().getUserInfo().getCondo() != null) {
                timeZoneOfCondo = AppConfig.getInstance().getUserInfo().getCondo().getTimezone();
            }

            String bookingDate = DateUtils.getDateOfBookingFacility(bookingBillModel.getEventStartDate(),
                    timeZoneOfCondo);

            holder.mBookingDate.setText(bookingDate);

            // Start and end times are both converted to the condo time zone and joined as "start -
            // end".
            String bookingTime = DateUtils.getTimeStringByTimeZone(bookingBillModel.getEventStartDate(), timeZoneOfCondo)
                    + " - " + DateUtils.getTimeStringByTimeZone(bookingBillModel.getEventEndDate(), timeZoneOfCondo);
            holder.mBookingTime.setText(bookingTime);

            if (bookingBillModel.getFacilityModel() != null) {
                // The image request needs the view's measured size, which is known only after
                // layout, so loading waits for the first pre-draw callback. The listener removes
                // itself so the load happens once, and returning false cancels that one drawing
                // pass.
                holder.mFacilityImage.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        holder.mFacilityImage.getViewTreeObserver().removeOnPreDrawListener(this);

                        Glide.with(BookingPaymentSummaryActivity.this.getApplicationContext())
                                .load(ImageUtils.getImageBySize(bookingBillModel.getFacilityModel().getIcon(),
                                        holder.mFacilityImage.getMeasuredWidth(), holder.mFacilityImage.getMeasuredHeight()))
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .error(R.mipmap.image_default)
                                .into(holder.mFacilityImage);

                        return false;
                    }
                });

                holder.mFacilityRoom.setText(bookingBillModel.getFacilityModel().getName());

            }
            if (bookingBillModel.getSelectedSlot() != null) {
                holder.mFacilitySlot.setText(bookingBillModel.getSelectedSlot().getName());
            }

            bindPaymentInfo();

            holder.bookingFacilityPaymentDepositStatus.setText("Deposit Hold");
            holder.mDepositPrice.setText(CommonUtils.formatUSPrice(Double.parseDouble(bookingBillModel.getDepositAmount())));

            // Paid and top-up amounts may be absent and default to "0"; deposit and total are
            // parsed with no fallback, so they must be present.
            double deposit = Double.parseDouble(bookingBillModel.getDepositAmount());
            double total = Double.parseDouble(bookingBillModel.getTotalAmount());
            double paid = Double.parseDouble(bookingBillModel.getPaidAmount()!=null? bookingBillModel.getPaidAmount():"0");
            double topup = Double.parseDouble(bookingBillModel.getTopupAmount()!=null? bookingBillModel.getTopupAmount():"0");

            if (isUpdateBooking) {
                holder.mDepositGroup.setVisibility(View.VISIBLE);
                holder.mPaymentGroup.setVisibility(View.VISIBLE);
            } else {
                // A new booking with nothing to charge or show hides both groups. With deposit 0,
                // total 0, paid 0 and top-up 0, they are hidden; a paid amount of 20 alone keeps
                // them visible.
                if (deposit==0 && total==0 && paid<=0 && topup<=0) {
                    holder.mDepositGroup.setVisibility(View.GONE);
                    holder.mPaymentGroup.setVisibility(View.GONE);
                } else {
                    holder.mDepositGroup.setVisibility(View.VISIBLE);
                    holder.mPaymentGroup.setVisibility(View.VISIBLE);
                }
            }

            // A free booking is confirmed without payment and skips the card fetch; otherwise the
            // default card is fetched so initCard can show or replace it.
            if (deposit==0 && total==0) {
                holder.mBtnConfirm.setText(getString(R.string.booking_facility_payment_tap_to_confirm_booking));
            } else {
                holder.mBtnConfirm.setText(getString(R.string.booking_facility_payment_proceed_with_payment));
                getCardDefault();
            }

        }
    }

    /**
     * Appends rows to the payment container in display order: booking fee, each add-on, total, and
     * then paid and top-up for an update. Rows are only added, never cleared, so a second call
     * would duplicate the list; initData calls it once.
     */
    private void bindPaymentInfo() {
        // The fee uses an English-locale grouping pattern, so a payment amount of "1234.5" becomes
        // "1,234.50".
        holder.mPaymentItem.addView(addPaymentView("Booking Fee",
                String.format(Locale.ENGLISH, "%,.2f", Double.parseDouble(bookingBillModel.getPaymentAmount()))
                , ""));

        List<AddOnValidateModel> addons = bookingBillModel.getBookingAddons();
        if (addons != null && !addons.isEmpty()) {
            for (int i = 0; i < addons.size(); i++) {
                AddOnValidateModel addonValidateModel = addons.get(i);
                // The add-on amount goes to %,.2f directly, so getPaymentAmount must return a
                // floating-point value rather than a string.
                holder.mPaymentItem.addView(addPaymentView(addonValidateModel.getAddonName(),
                        String.format(Locale.ENGLISH, "%,.2f", addonValidateModel.getPaymentAmount()), ""));
            }
        }

        holder.mPaymentItem.addView(addPaymentView("Total",
                CommonUtils.formatUSPrice(Double.parseDouble(bookingBillModel.getTotalAmount())), "total"));

        if (isUpdateBooking) {
            // Missing paid or top-up amounts are shown as zero.
            holder.mPaymentItem.addView(addPaymentView("Paid",
                    CommonUtils.formatUSPrice(Double.parseDouble(bookingBillModel.getPaidAmount()!=null? bookingBillModel.getPaidAmount():"0")), "paid"));
            holder.mPaymentItem.addView(addPaymentView("Top Up",
                    CommonUtils.formatUSPrice(Double.parseDouble(bookingBillModel.getTopupAmount()!=null? bookingBillModel.getTopupAmount():"0")), "top up"));
        }
    }


    private void showHideLoadingBar(boolean needShow) {
        // Does nothing when the layout has no loading bar.
        if (holder.loadingBar != null) {
            if (needShow) {
                holder.loadingBar.setVisibility(View.VISIBLE);
            } else {
                holder.loadingBar.setVisibility(View.GONE);
            }
        }
    }


    private void getCardDefault() {
        // The bar shown here is hidden by cardControllerHandler when the reply arrives.
        cardController.handleMessage(ICardController.GET_CARD_DEFAULT);
        showHideLoadingBar(true);
    }

    /**
     * Builds the request from the bill model and sends it to the booking controller; onClick
     * always passes false for isWalkinTenant. The default card's token is stored on the bill model
     * before the request is built.
     */
    private void submitForm(final boolean isWalkinTenant) {
        if (bookingBillModel != null) {
            if (cardDefault != null) {
                bookingBillModel.setToken(cardDefault.getToken());
            }

            BookingPostModel bookingPostModel = new BookingPostModel();
            bookingPostModel.setUserId(bookingBillModel.getUserId());
            bookingPostModel.setListDurationId(bookingBillModel.getListDurationId());
            bookingPostModel.setStartTime(bookingBillModel.getStartTime());
            bookingPostModel.setEndTime(bookingBillModel.getEndTime());
            bookingPostModel.setDate(bookingBillModel.getDate());
            bookingPostModel.setPaymentAmount(bookingBillModel.getPaymentAmount());
            bookingPostModel.setDepositAmount(bookingBillModel.getDepositAmount());
            bookingPostModel.setTotalAmount(bookingBillModel.getTotalAmount());
            bookingPostModel.setNote(bookingBillModel.getNote());
            bookingPostModel.setAmount(bookingBillModel.getAmount());
            bookingPostModel.setPaidAmount(bookingBillModel.getPaidAmount());
            bookingPostModel.setTopupAmount(bookingBillModel.getTopupAmount());

            // Add-ons are reduced to id and quantity for the request; with none, no add-on list is
            // set.
            List<AddOnValidateModel> listAddons = bookingBillModel.getBookingAddons();
            if (listAddons != null && listAddons.size() > 0) {
                List<AddOnRequestModel> addons = new ArrayList<>();
                for (int i = 0; i < listAddons.size(); i++) {
                    AddOnValidateModel addOnValidateModel = listAddons.get(i);
                    AddOnRequestModel addOn = new AddOnRequestModel();
                    addOn.setAddonId(addOnValidateModel.getAddonId());
                    addOn.setQuantity(addOnValidateModel.getQuantity());

                    addons.add(addOn);
                }
                bookingPostModel.setBookingAddons(addons);
            }
            // An existing booking sends its id as an update; otherwise a new booking is created.
            // Either reply reaches handleMessage, which hides the loading bar.
            if (bookingBillModel.isUpdate()) {
                bookingPostModel.setId(bookingBillModel.getId());
                controller.handleMessage(IBookingFacilityController.UPDATE_BOOKING,
                        isWalkinTenant, bookingPostModel);
                showHideLoadingBar(true);
            } else {
                controller.handleMessage(IBookingFacilityController.CREATE_BOOKING,
                        isWalkinTenant, bookingPostModel);
                showHideLoadingBar(true);
            }
        }
    }

    /**
     * Inflates a payment row with the container supplying layout parameters but does not attach
     * it; the caller adds it. titleColor picks one color case-insensitively for both title and
     * value, and an empty or unknown key gives the default color.
     */
    private View addPaymentView(String title, String price, String titleColor) {
        View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.booking_payment_row, holder.mPaymentItem, false);

        TextView tvTitle = view.findViewById(R.id.bookingPaymentRow_tvTitle);
        TextView tvValue = view.findViewById(R.id.bookingPaymentRow_tvValue);

        tvTitle.setText(title);
        tvValue.setText(price);

        int color;
        if ("total".equalsIgnoreCase(titleColor)) {
            color = ContextCompat.getColor(getApplicationContext(), R.color.primary);
        } else if("paid".equalsIgnoreCase(titleColor)) {
            color = ContextCompat.getColor(getApplicationContext(), R.color.booking_payment_title_paid_color);
        } else if("top up".equalsIgnoreCase(titleColor)) {
            color = ContextCompat.getColor(getApplicationContext(), R.color.booking_payment_title_top_up_color);
        } else {
            color = ContextCompat.getColor(getApplicationContext(), R.color.booking_payment_title_default_color);
        }

        tvTitle.setTextColor(color);
        tvValue.setTextColor(color);

        return view;
    }


}
