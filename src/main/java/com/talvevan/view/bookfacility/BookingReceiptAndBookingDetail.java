/*
 * Shows the receipt and detail screen for one facility booking: the status box, date and time,
 * facility, payment rows, deposit state and the card used. The booking either comes ready-made in
 * the intent extras and is bound at once, or arrives as an itemId that the booking controller
 * fetches and handleMessage stores. Both paths then ask the card controller for the card tied to
 * the booking, and its reply reaches mCardCallback, which calls initCard to show the card and, on
 * the fetch path, to bind the stored booking. The status box and deposit binders run before the
 * detail binder, because the cancel and deposit flags they set decide whether the card section is
 * shown. The loading bar stays up after a request until a reply handler hides it.
 */
package com.talvevan.view.bookfacility;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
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
import com.talvevan.entities.models.CardModel;
import com.talvevan.entities.models.ItemFeePaidModel;
import com.talvevan.entities.models.PaymentTransactionModel;
import com.talvevan.utilitiy.CommonUtils;
import com.talvevan.utilitiy.DateUtils;
import com.talvevan.utilitiy.GlideProcessLoadDataToView;
import com.talvevan.utilitiy.ImageUtils;
import com.fenrotor.activities.BaseFragmentActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.jetbrains.annotations.NotNull;

/**
 * Serves as its own click listener for the back button and as the Handler callback for booking
 * controller replies; card controller replies go to mCardCallback instead.
 */
public class BookingReceiptAndBookingDetail extends BaseFragmentActivity implements View.OnClickListener, Handler.Callback {

    /**
     * Caches every view found in initView, so the binders can reach them without calling
     * findViewById again.
     */
    private ViewHolder holder;
    /**
     * Null until it is read from the extras or stored by handleMessage; getCardDefault and
     * bindPaymentInfo read it, so neither may run before it is set.
     */
    private BookingFacilityOrderModel bookingModel;
    private IBookingFacilityController bookingFacilityController;
    /**
     * Set by mCardCallback from the card controller's reply; null makes initCard show the no-card
     * image and text.
     */
    private CardModel cardDefault;
    private ICardController cardController;
    /**
     * A non-empty value selects the fetch path in onCreate and makes initCard bind the booking
     * once the card reply arrives.
     */
    private String itemId;
    /**
     * Passed to every DateUtils call; it stays empty when no user or condo is known.
     */
    private String timeZoneOfCondo = "";
    private String screenTitle;
    /**
     * Set from the intent extras in onCreate.
     */
    private boolean isFromHistoryTab = false;
    /**
     * Update mode forces the payment and deposit sections to show and appends Paid and Top Up rows
     * to the payment list.
     */
    private boolean isUpdateBooking = false;
    /**
     * Selects the card section rule that hides the card once the deposit is released or forfeited
     * or the booking is cancelled.
     */
    private boolean isViewBookingDetail = false;
    /**
     * The deposit flags are set by bindDepositData and the cancel flag by bindDataBoxInfoBooking;
     * bindDataDetailBooking reads all three, so bindData must keep its call order.
     */
    private boolean depositStatusForfeited = false;
    private boolean depositStatusReleased = false;
    private boolean bookingStatusCancel = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_booking_receipt_and_booking_detail);

        // Both links are null-checked, so a missing user or condo leaves the time zone empty
        // instead of throwing.
        if (AppConfig.getInstance().getUserInfo() != null && AppConfig.getInstance().getUserInfo().getCondo() != null) {
            timeZoneOfCondo = AppConfig.getInstance().getUserInfo().getCondo().getTimezone();
        }
        // Controllers, views and listener are set up before the extras are read, because both
        // branches below use the controllers and the holder views.
        initController();
        initView();
        initListener();

        if (getIntent() != null && getIntent().getExtras() != null) {
            isUpdateBooking = getIntent().getExtras().getBoolean("isUpdateBooking", false);
            screenTitle = getIntent().getExtras().getString("SCREEN_TITLE", "");
            isFromHistoryTab = getIntent().getBooleanExtra("isFromHistoryTab", false);
            isViewBookingDetail = getIntent().getBooleanExtra("is_view_booking_detail", false);
            itemId = getIntent().getExtras().getString("itemId");

            // bookingModel is still null at this point in onCreate, so the branch depends on
            // itemId alone: a non-empty itemId fetches the booking, and anything else reads the
            // model from the extras.
            if (bookingModel == null && !TextUtils.isEmpty(itemId)) {
                // A booking fetched by id is always shown as a booking detail, whatever the extra
                // said.
                isViewBookingDetail = true;
                getBookingDetail();
            } else {
                // If the extra is missing, nothing is bound and no card lookup starts, so the
                // screen keeps its layout defaults.
                bookingModel = (BookingFacilityOrderModel) getIntent().getExtras().get("booking_facility_order_model");
                if (null != bookingModel) {
                    bindData(bookingModel);
                    // Here the booking is bound before the card lookup; the loading bar covers
                    // only that lookup and is hidden by mCardCallback.
                    showHideLoadingBar(true);
                    getCardDefault();
                }
            }
        }
    }

    /**
     * Sends the fetch request; the reply comes back through handleMessage, and the loading bar
     * shown here is hidden by the fail branch or, after a success, by the card callback.
     */
    private void getBookingDetail() {
        showHideLoadingBar(true);
        bookingFacilityController.handleMessage(IBookingFacilityController.GET_DETAIL_BOOKING, itemId);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Handles booking controller replies. A success stores the booking and chains straight into
     * the card lookup, and binding waits until initCard runs, so the screen is filled only after
     * both replies. A success whose object is not a booking model is ignored.
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case IBookingFacilityController.GET_DETAIL_BOOKING_SUCCESS:
                if (msg.obj instanceof BookingFacilityOrderModel) {
                    this.bookingModel = (BookingFacilityOrderModel) msg.obj;
                    getCardDefault();
                }
                break;
            case IBookingFacilityController.GET_DETAIL_BOOKING_FAIL:
                showHideLoadingBar(false);
                break;
        }
        // Returning false lets the Handler also run its own handleMessage, which does nothing
        // extra for a plain Handler.
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bookingFacilitySuccessful_fl_back:
                onBackPressed();
                break;
        }
    }

    /**
     * Each controller gets its own Handler: card replies go to mCardCallback and booking replies
     * to this activity's handleMessage.
     */
    private void initController() {
        cardController = new CardController(this);
        cardController.addHandler(new Handler(mCardCallback));

        this.bookingFacilityController = new BookingFacilityController(this);
        this.bookingFacilityController.addHandler(new Handler(this));
    }

    /**
     * Looks up every view once into the holder and loads the user avatar; no data is bound here.
     */
    private void initView() {
        //init view
        holder = new ViewHolder();
        holder.tvScreenTitle = (TextView) findViewById(R.id.bookingFacilitySuccessful_tvTitle);
        ImageView mAvatar = (ImageView) findViewById(R.id.bookingFacilitySuccessful_iv_avatar);
        CommonUtils.loadUserAvatar(mAvatar);

        holder.bookingFacilityPayment_groupBooking = (LinearLayout) findViewById(R.id.bookingFacilityPayment_groupBooking);
        holder.bookingFacilityPayment_groupFacility = (LinearLayout) findViewById(R.id.bookingFacilityPayment_groupFacility);
        holder.bookingFacilitySuccessful_groupDeposit = (LinearLayout) findViewById(R.id.bookingFacilityPayment_groupBooking);

        initBookingDetailView();

        holder.mDepositPriceBox = (TextView) findViewById(R.id.bookingFacilitySuccessful_tvDepositPriceBox);
        holder.bookingFacility_rvTransaction_FeePaid = (RecyclerView) findViewById(R.id.bookingFacility_rvTransaction_FeePaid);

        initDepositView();

        //section booking detail
        holder.mBookingDate = (TextView) findViewById(R.id.bookingFacilitySuccessful_tvBookingDate);
        holder.mBookingTime = (TextView) findViewById(R.id.bookingFacilitySuccessful_tvBookingTime);
        holder.mDepositName = (TextView) findViewById(R.id.bookingFacilitySuccessful_tvDepositName);
        holder.tvDepositStatus = (TextView) findViewById(R.id.tvDepositStatus);
        holder.mDepositPrice = (TextView) findViewById(R.id.bookingFacilitySuccessful_tvDepositPrice);
        holder.mFacilityRoom = (TextView) findViewById(R.id.bookingFacilitySuccessful_tvFacilityRoom);
        holder.mFacilitySlot = (TextView) findViewById(R.id.bookingFacilitySuccessful_tvFacilitySlot);

        //section payment
        holder.mPaymentItem = (LinearLayout) findViewById(R.id.bookingFacilitySuccessful_llPayment);
        holder.mDepositSectionGroup = findViewById(R.id.bookingFacilitySuccessful_groupDeposit);
        holder.mInboxSectionGroupFee = findViewById(R.id.bookingFacilitySuccessful_groupFee);
        holder.mInboxSectionGroupDepositPrice = findViewById(R.id.bookingFacilitySuccessful_groupDepositPrice);
        holder.mPaymentSectionGroup = findViewById(R.id.bookingFacilitySuccessful_groupPayment);
        //section payment - payment credit card
        holder.mCardSectionGroup = findViewById(R.id.bookingFacilityPayment_groupCard);
        holder.mCardImage = (ImageView) findViewById(R.id.bookingFacilityPayment_ivCard);
        holder.mEndingCardNumber = (TextView) findViewById(R.id.bookingFacilityPayment_tvCardNumber);

        // The loading bar is prepared here and then shown or hidden through showHideLoadingBar.
        holder.loadingBar = (RelativeLayout) findViewById(com.pontiacland.R.id.loadingBar);
        CommonUtils.createScreenLoadingTopBar(this, holder.loadingBar);
    }

    private void initBookingDetailView() {
        holder.rlBookingBoxInfo = (LinearLayout) findViewById(R.id.rlBookingBoxInfo);
        holder.tvBookedByManagement = (TextView) findViewById(R.id.tvBookedByManagement);
        holder.cvBookingStatus = (CardView) findViewById(R.id.cvBookingStatus);
        holder.tvBookingStatus = (TextView) findViewById(R.id.tvBookingStatus);
        holder.tvCancelByUser = (TextView) findViewById(R.id.tvCancelByUser);
        holder.tvBookingStatusFeePaid = (TextView) findViewById(R.id.tvBookingStatusFeePaid);
    }

    private void initDepositView() {

        holder.mDepositHoldDateStarted = (TextView) findViewById(R.id.bookingFacilitySuccessful_tvDepositHoldDateStarted);
        holder.mDepositReleaseOn = (TextView) findViewById(R.id.bookingFacilitySuccessful_tvDepositHoldDateReleased);
        holder.mDepositDateForfeited = (TextView) findViewById(R.id.bookingFacilitySuccessful_tvDepositHoldDateForfeited);
        holder.mDepositReceipt = (TextView) findViewById(R.id.bookingFacilitySuccessful_tvDepositHoldDateForfeitedReceipt);
        holder.mDepositCardInfo = (TextView) findViewById(R.id.bookingFacilitySuccessful_tvForfeitedCardCredit);
        holder.mDepositRefunded = (TextView) findViewById(R.id.bookingFacilitySuccessful_tvDepositHoldDateRefunded);
    }

    /**
     * Order matters: bindDataBoxInfoBooking sets the cancel flag and, through bindDepositData, the
     * deposit flags that bindDataDetailBooking reads when it decides on the card section.
     */
    private void bindData(BookingFacilityOrderModel bookingModel) {
        bindDataTitleScreen(bookingModel);
        bindDataBoxInfoBooking(bookingModel);
        bindDataDetailBooking(bookingModel);
    }

    /**
     * Fills the date, time, facility, slot, payment and deposit sections, then chooses whether the
     * payment, deposit and card groups show from the four amounts and the mode flags.
     */
    private void bindDataDetailBooking(BookingFacilityOrderModel bookingModel) {
        // Double.parseDouble throws on null or non-numeric text, so the deposit and total amounts
        // must be present; paid and top-up fall back to "0" when they are null.
        double depositAmount = Double.parseDouble(bookingModel.getDepositAmount());
        double totalAmount = Double.parseDouble(bookingModel.getTotalAmount());

        double paidAmount = Double.parseDouble(bookingModel.getPaidAmount() != null ? bookingModel.getPaidAmount() : "0");
        double topupAmount = Double.parseDouble(bookingModel.getTopupAmount() != null ? bookingModel.getTopupAmount() : "0");

        //detail booking - booking date - time
        String mBookingDate = DateUtils.getDateOfMyBooking(bookingModel.getEventStartDate(), timeZoneOfCondo);
        holder.mBookingDate.setText(mBookingDate);
        String mStartTime = DateUtils.getTimeStringByTimeZone(bookingModel.getEventStartDate(), timeZoneOfCondo).toUpperCase();
        String mEndTime = DateUtils.getTimeStringByTimeZone(bookingModel.getEventEndDate(), timeZoneOfCondo).toUpperCase();
        holder.mBookingTime.setText(String.format(Locale.US, "%s - %s", mStartTime, mEndTime));

        if (bookingModel.getFacilityModel() != null) {
            //detail booking - facility room
            final ImageView mFacilityImage = (ImageView) findViewById(R.id.bookingFacilitySuccessful_ivFacility);
            // The image size is not known until layout, so loading waits for the first pre-draw,
            // when the measured width and height can be passed to ImageUtils.getImageBySize.
            mFacilityImage.getViewTreeObserver().addOnPreDrawListener(
                    new ViewTreeObserver.OnPreDrawListener() {
                        @Override
                        public boolean onPreDraw() {
                            // The listener removes itself so the image loads only once, not on
                            // every redraw.
                            mFacilityImage.getViewTreeObserver().removeOnPreDrawListener(this);
                            Glide.with(getApplicationContext()).
                                    load(ImageUtils.getImageBySize(
                                            bookingModel.getFacilityModel().getIcon(),
                                            mFacilityImage.getMeasuredWidth(),
                                            mFacilityImage.getMeasuredHeight())).
                                    diskCacheStrategy(DiskCacheStrategy.ALL).
                                    error(R.mipmap.image_default).into(mFacilityImage);

                            // Returning false cancels this one draw pass; the next pass draws the
                            // measured view.
                            return false;
                        }
                    });
            holder.mFacilityRoom.setText(bookingModel.getFacilityModel().getName());
        }

        //detail booking - facility slot
        if (bookingModel.getSelectedSlot() != null) {
            holder.mFacilitySlot.setText(bookingModel.getSelectedSlot().getName());
        }

        //section payment
        bindPaymentInfo();

        // In update mode the section always shows. Otherwise it hides only when all four amounts
        // are zero; for example total 0, deposit 0, paid 0 and top-up 10 still shows it.
        if (isUpdateBooking) {
            holder.mPaymentSectionGroup.setVisibility(View.VISIBLE);
        } else {
            if (totalAmount == 0 && depositAmount == 0 && paidAmount == 0 && topupAmount == 0) {
                holder.mPaymentSectionGroup.setVisibility(View.GONE);
            } else {
                holder.mPaymentSectionGroup.setVisibility(View.VISIBLE);
            }
        }

        //section deposit
        holder.mDepositName.setText("On Hold");
        // The deposit line always says "On Hold" with the full deposit amount; the live deposit
        // status is shown in the deposit box by bindDepositData.
        holder.mDepositPrice.setText(CommonUtils.formatUSPrice(Double.parseDouble(bookingModel.getDepositAmount())));

        if (isUpdateBooking) {
            holder.mDepositSectionGroup.setVisibility(View.VISIBLE);
        } else {
            if (totalAmount == 0 && depositAmount == 0 && paidAmount == 0 && topupAmount == 0) {
                holder.mDepositSectionGroup.setVisibility(View.GONE);
            } else {
                holder.mDepositSectionGroup.setVisibility(View.VISIBLE);
            }
        }

        //detail card - payment

        if (isViewBookingDetail) {
            if (depositStatusReleased || depositStatusForfeited || bookingStatusCancel || depositAmount <= 0) {
                hideShowCardSection(false);
            } else {
                hideShowCardSection(true);
            }
        } else if (isUpdateBooking) {
            if (totalAmount > 0 || depositAmount > 0) {
                hideShowCardSection(true);
            } else {
                hideShowCardSection(false);
            }
        } else {
            if (totalAmount == 0 && depositAmount == 0 && paidAmount == 0 && topupAmount == 0) {
                hideShowCardSection(false);
            } else {
                hideShowCardSection(true);
            }
        }

        // These containers are shown at the end of every bind, whatever the amounts were.
        holder.rlBookingBoxInfo.setVisibility(View.VISIBLE);
        holder.bookingFacilityPayment_groupBooking.setVisibility(View.VISIBLE);
        holder.bookingFacilityPayment_groupFacility.setVisibility(View.VISIBLE);
    }

    /**
     * The title changes only when the facility has a non-empty name; otherwise the title view
     * keeps its current text.
     */
    private void bindDataTitleScreen(BookingFacilityOrderModel bookingModel) {
        if (bookingModel.getFacilityModel() != null) {
            if (!TextUtils.isEmpty(bookingModel.getFacilityModel().getName())) {
                screenTitle = bookingModel.getFacilityModel().getName();
                holder.tvScreenTitle.setText(screenTitle);
            }
        }
    }

    /**
     * Builds one row for the booking fee, one per add-on and one for the total, plus Paid and Top
     * Up in update mode. Rows are appended, not replaced, so each call adds a new set. Fee and
     * add-on values use "%,.2f", for example 1234.5 becomes "1,234.50".
     */
    private void bindPaymentInfo() {
        holder.mPaymentItem.addView(
                addPaymentView("Booking Fee",
                        String.format(Locale.ENGLISH, "%,.2f", Double.parseDouble(bookingModel.getPaymentAmount())), ""));

        List<AddOnValidateModel> addonList = bookingModel.getBookingAddons();
        if (addonList != null && !addonList.isEmpty()) {
            for (int idx = 0; idx < addonList.size(); ++idx) {
                AddOnValidateModel item = addonList.get(idx);

                holder.mPaymentItem.addView(
                        addPaymentView(item.getAddonName(),
                                String.format(Locale.ENGLISH, "%,.2f", item.getPaymentAmount()), ""));
            }
        }

        holder.mPaymentItem.addView(
                addPaymentView("Total",
                        CommonUtils.formatUSPrice(Double.parseDouble(bookingModel.getTotalAmount())), "total"));

        // As in bindDataDetailBooking, paid and top-up fall back to "0" when absent.
        if(isUpdateBooking){
            holder.mPaymentItem.addView(
                    addPaymentView("Paid",
                            CommonUtils.formatUSPrice(Double.parseDouble(bookingModel.getPaidAmount() != null ? bookingModel.getPaidAmount() : "0")), "paid"));

            holder.mPaymentItem.addView(
                    addPaymentView("Top Up",
                            CommonUtils.formatUSPrice(Double.parseDouble(bookingModel.getTopupAmount() != null ? bookingModel.getTopupAmount() : "0")), "top up"));
        }
    }


    /**
     * Styles the status box as cancelled or successful, then either takes the management-booking
     * path, which hides the fee and deposit-price groups and returns early, or binds the fee and
     * deposit details.
     */
    private void bindDataBoxInfoBooking(@NotNull BookingFacilityOrderModel bookingModel) {
        // The status match ignores case, and the cancel flag set here later hides the card section
        // in detail view.
        if ("cancelled".equalsIgnoreCase(bookingModel.getBookingStatus())) {
            bookingStatusCancel = true;
            holder.rlBookingBoxInfo.setBackground(getDrawable(R.drawable.bg_dash_stroke_radius_booking_cancelled));
            holder.cvBookingStatus.setCardBackgroundColor(ContextCompat.getColor(this, R.color.booking_status_cancelled));
            holder.tvBookingStatus.setText(getText(R.string.booking_facility_payment_thank_you_booking_cancelled));
            holder.tvBookingStatus.setTextColor(ContextCompat.getColor(this, R.color.white));
            // The "by" line gets its text only when a cancelling user exists, but it is made
            // visible either way.
            if (bookingModel.getCancelByUser() != null) {
                holder.tvCancelByUser.setText("by " + getFullName(bookingModel));
            }

            holder.tvCancelByUser.setTextColor(ContextCompat.getColor(this, R.color.white));
            holder.tvCancelByUser.setVisibility(View.VISIBLE);
        } else {
            holder.rlBookingBoxInfo.setBackground(getDrawable(R.drawable.bg_dash_stroke_radius_booking_successful));
            holder.cvBookingStatus.setCardBackgroundColor(ContextCompat.getColor(this, R.color.booking_status_successful));
            holder.tvBookingStatus.setText(getText(R.string.booking_facility_payment_thank_you_booking_successful_have_fun));
            holder.tvBookingStatus.setTextColor(ContextCompat.getColor(this, R.color.text_color_333333));

            holder.tvCancelByUser.setVisibility(View.GONE);
        }

        // Management bookings repeat the cancelled styling for text and card colour, or show the
        // management tag, and then skip fee and deposit binding, so the deposit flags keep their
        // defaults.
        if (bookingModel.isBookByCM()) {
            if ("cancelled".equalsIgnoreCase(bookingModel.getBookingStatus())) {
                holder.tvBookingStatus.setText(getText(R.string.booking_facility_payment_thank_you_booking_cancelled));
                holder.cvBookingStatus.setCardBackgroundColor(ContextCompat.getColor(this, R.color.booking_status_cancelled));

                if (bookingModel.getCancelByUser() != null) {
                    holder.tvCancelByUser.setText("by " + getFullName(bookingModel));
                }

                holder.tvCancelByUser.setTextColor(ContextCompat.getColor(this, R.color.white));
                holder.tvCancelByUser.setVisibility(View.VISIBLE);

                holder.tvBookedByManagement.setVisibility(View.GONE);
            } else {
                holder.tvBookedByManagement.setText("BOOKED BY MANAGEMENT");
                holder.tvBookedByManagement.setVisibility(View.VISIBLE);
            }

            holder.mInboxSectionGroupFee.setVisibility(View.GONE);
            holder.mInboxSectionGroupDepositPrice.setVisibility(View.GONE);
            return;
        } else {
            holder.tvBookedByManagement.setVisibility(View.GONE);
            holder.mInboxSectionGroupFee.setVisibility(View.VISIBLE);
            holder.mInboxSectionGroupDepositPrice.setVisibility(View.VISIBLE);
        }

        bindFeePaid(bookingModel);
        bindDepositData(bookingModel);
    }

    /**
     * The fee-paid badge shows only when the payment status is "Paid" in any case, and it is
     * hidden again when there are no transactions or none survive the filtering.
     */
    private void bindFeePaid(@NotNull BookingFacilityOrderModel bookingModel) {
        holder.tvBookingStatusFeePaid.setText(R.string.booking_payment_status_fee_paid);
        // getBookingPaymentStatus returns this same string for a paid booking and an empty one
        // otherwise, so the comparison is a paid check.
        if (getString(R.string.booking_payment_status_fee_paid).equalsIgnoreCase(getBookingPaymentStatus(bookingModel))) {
            holder.tvBookingStatusFeePaid.setVisibility(View.VISIBLE);
        } else {
            holder.tvBookingStatusFeePaid.setVisibility(View.GONE);
        }

        if (bookingModel.getPaymentTransaction() != null && bookingModel.getPaymentTransaction().size() > 0) {
            // Converts the transactions into display rows; only non-empty rows reach the list's
            // adapter.
            List<ItemFeePaidModel> list = getListPaymentTransactionFeePaid(bookingModel.getPaymentTransaction());

            if (list.size() > 0) {
                BookingFeePaidAdapter adapter = new BookingFeePaidAdapter(this, list);

                holder.bookingFacility_rvTransaction_FeePaid.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
                holder.bookingFacility_rvTransaction_FeePaid.setAdapter(adapter);
            } else {
                holder.tvBookingStatusFeePaid.setVisibility(View.GONE);
            }
        } else {
            holder.tvBookingStatusFeePaid.setVisibility(View.GONE);
        }
    }

    /**
     * Maps the deposit status to a label and colour, and fills the release or forfeit details. Due
     * and Pending become on hold, Returned becomes released and Forfeited becomes forfeited. Any
     * other status leaves the label empty, which hides the deposit-price group.
     */
    private void bindDepositData(@NotNull BookingFacilityOrderModel bookingModel) {
        String depositStatus = "";
        if (!TextUtils.isEmpty(bookingModel.getDepositStatus())) {
            if ("Due".equalsIgnoreCase(bookingModel.getDepositStatus()) || "Pending".equalsIgnoreCase(bookingModel.getDepositStatus())) {
                depositStatus = getString(R.string.booking_deposit_status_on_hold);
                holder.tvDepositStatus.setTextColor(ContextCompat.getColor(this, R.color.booking_deposit_status_on_hold));

            } else if ("Returned".equalsIgnoreCase(bookingModel.getDepositStatus())) {
                depositStatus = getString(R.string.booking_deposit_status_released);
                holder.tvDepositStatus.setTextColor(ContextCompat.getColor(this, R.color.booking_deposit_status_released));

                // The release date is shown only once DateUtils reports that the event end has
                // passed, or when the booking was cancelled.
                if (DateUtils.afterEndEventDate(bookingModel.getEventEndDate(), timeZoneOfCondo) || "cancelled".equalsIgnoreCase(bookingModel.getBookingStatus())) {
                    holder.mDepositReleaseOn.setVisibility(View.VISIBLE);
                    String date = DateUtils.getStringDateAtTimeNotHyphenNotComma(bookingModel.getDepositUpdatedDate(), timeZoneOfCondo);
                    holder.mDepositReleaseOn.setText(String.format(Locale.US, "released on %s", date));
                }
                depositStatusReleased = true;
            } else if ("Forfeited".equalsIgnoreCase(bookingModel.getDepositStatus())) {
                depositStatusForfeited = true;
                depositStatus = getString(R.string.booking_deposit_status_forfeited);
                holder.tvDepositStatus.setTextColor(ContextCompat.getColor(this, R.color.booking_deposit_status_forfeited));

                holder.mDepositDateForfeited.setVisibility(View.VISIBLE);
                String date = DateUtils.getStringDateAtTimeNotHyphenNotComma(bookingModel.getDepositUpdatedDate(), timeZoneOfCondo);
                holder.mDepositDateForfeited.setText(String.format(Locale.US, "forfeited on %s", date));

                // Receipt, card and refund lines come from the first deposit transaction alone.
                List<PaymentTransactionModel> transactionList = bookingModel.getDepositTransaction();
                if (null != transactionList && transactionList.size() > 0) {
                    PaymentTransactionModel firstTransaction = transactionList.get(0);

                    holder.mDepositReceipt.setVisibility(View.VISIBLE);
                    holder.mDepositReceipt.setText(String.format(Locale.US, "receipt %s", firstTransaction.transactionId));

                    holder.mDepositCardInfo.setVisibility(View.VISIBLE);
                    holder.mDepositCardInfo.setText(String.format(Locale.US, "%s card ending %s", firstTransaction.sourceBrand, firstTransaction.last4));

                    // The refund line shows only when that transaction's status is "refunded" in
                    // any case; its amount is parsed from the refund amount.
                    if (firstTransaction.status.equalsIgnoreCase("refunded")) {
                        holder.mDepositRefunded.setVisibility(View.VISIBLE);
                        holder.mDepositRefunded.setText(String.format(Locale.US,
                                "refunded %s on %s",
                                CommonUtils.formatUSPrice(Double.parseDouble(firstTransaction.getRefundAmount())),
                                DateUtils.getStringDateAtTimeNotHyphenNotComma(firstTransaction.refundDate, timeZoneOfCondo)));
                    }
                }
            }
        }
        if (!TextUtils.isEmpty(depositStatus)) {
            holder.tvDepositStatus.setText(depositStatus.toUpperCase());
            holder.tvDepositStatus.setVisibility(View.VISIBLE);
            holder.mDepositPriceBox.setVisibility(View.VISIBLE);
            // A forfeited deposit shows the forfeited amount instead of the full deposit; for
            // example a deposit of 200 with a forfeit of 50 shows 50.
            if ("Forfeited".equalsIgnoreCase(bookingModel.getDepositStatus())) {
                String data = CommonUtils.formatUSPrice(Double.parseDouble(bookingModel.getForfeitAmount()));
                holder.mDepositPriceBox.setText(data);
            } else {
                holder.mDepositPriceBox.setText(CommonUtils.formatUSPrice(Double.parseDouble(bookingModel.getDepositAmount())));
            }

            //section deposit
            String date = DateUtils.getStringDateAtTimeNotHyphenNotComma(bookingModel.getBookingDate(), timeZoneOfCondo);
            holder.mDepositHoldDateStarted.setText(String.format(Locale.US, "hold started on %s", date));
            holder.mDepositHoldDateStarted.setVisibility(View.VISIBLE);
        } else {
            holder.mInboxSectionGroupDepositPrice.setVisibility(View.GONE);
        }
    }

    /**
     * Shows or hides the card group; the card content itself is filled by initCard.
     */
    private void hideShowCardSection(boolean visible) {
        if (visible) {
            holder.mCardSectionGroup.setVisibility(View.VISIBLE);
        } else {
            holder.mCardSectionGroup.setVisibility(View.GONE);
        }
    }

    /**
     * Inflates one label-value row. The parent is passed only for layout params and is not
     * attached, so the caller adds the row. The type picks a shared colour for both texts:
     * "total", "paid" and "top up" get their own colours, and anything else, such as "", gets the
     * default.
     */
    private View addPaymentView(String title, String value, String type) {
        View itemView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.booking_payment_row, holder.mPaymentItem, false);
        TextView tvTitle = (TextView) itemView.findViewById(R.id.bookingPaymentRow_tvTitle);
        TextView tvValue = (TextView) itemView.findViewById(R.id.bookingPaymentRow_tvValue);
        tvTitle.setText(title);
        tvValue.setText(value);

        int color;
        if ("total".equalsIgnoreCase(type)) {
            color = ContextCompat.getColor(getApplicationContext(), R.color.primary);
        } else if ("paid".equalsIgnoreCase(type)) {
            color = ContextCompat.getColor(getApplicationContext(), R.color.booking_payment_title_paid_color);
        } else if ("top up".equalsIgnoreCase(type)) {
            color = ContextCompat.getColor(getApplicationContext(), R.color.booking_payment_title_top_up_color);
        } else {
            color = ContextCompat.getColor(getApplicationContext(), R.color.booking_payment_title_default_color);
        }
        tvTitle.setTextColor(color);
        tvValue.setTextColor(color);
        return itemView;
    }

    /**
     * Only the back button is wired, and onClick handles only its id.
     */
    private void initListener() {
        findViewById(R.id.bookingFacilitySuccessful_fl_back).setOnClickListener(this);
    }

    /**
     * Returns the localized fee-paid string when the payment status is "Paid" in any case; any
     * other or empty status gives "".
     */
    private String getBookingPaymentStatus(BookingFacilityOrderModel bookingModel) {
        String status = "";
        if (!TextUtils.isEmpty(bookingModel.getPaymentStatus())) {
            if ("Paid".equalsIgnoreCase(bookingModel.getPaymentStatus())) {
                status = getString(R.string.booking_payment_status_fee_paid);
            }
        }
        return status;
    }

    /**
     * Needs bookingModel to be set, since it sends the booking id; the reply reaches
     * mCardCallback.
     */
    private void getCardDefault() {
        cardController.handleMessage(ICardController.GET_CARD_INFO_BY_BOOKING_ID, bookingModel.getId());
    }

    /**
     * The null check lets this run even if the loading bar was not found in the layout.
     */
    private void showHideLoadingBar(boolean isShow) {
        if (null != holder.loadingBar) {
            if (isShow) {
                holder.loadingBar.setVisibility(View.VISIBLE);
            } else {
                holder.loadingBar.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Builds one display row per transaction, reading each entry by index from the booking's own
     * transaction list, which is the list bindFeePaid passes in. The amount and paid date are set
     * only for non-cash payments with a total above 0. Receipt, card and refund text are added
     * when their fields are non-empty. Rows whose isEmpty reports true are dropped.
     */
    private List<ItemFeePaidModel> getListPaymentTransactionFeePaid(List<PaymentTransactionModel> paymentTransaction) {
        List<ItemFeePaidModel> listPaymentTransactionFeePaid = new ArrayList<>();
        for (int i = 0; i < paymentTransaction.size(); i++) {
            PaymentTransactionModel model = bookingModel.getPaymentTransaction().get(i);
            ItemFeePaidModel itemFeePaidModel = new ItemFeePaidModel();

            if (!TextUtils.isEmpty(model.getTotalAmount())) {
                String amount = CommonUtils.formatUSPrice(Double.parseDouble(model.getTotalAmount()));
                double totalAmount = Double.parseDouble(model.getTotalAmount());
                if (!model.getPayByCash() && totalAmount > 0) {
                    itemFeePaidModel.setAmount(amount);
                    if (!TextUtils.isEmpty(model.getTransactionDate())) {
                        itemFeePaidModel.setTransactionDate("paid on " + DateUtils.getStringDateAtTimeNotHyphenNotComma(model.getTransactionDate(), timeZoneOfCondo));
                    }
                }
            }

            if (!TextUtils.isEmpty(model.getTransactionId())) {
                itemFeePaidModel.setReceiptID("receipt " + model.getTransactionId());
            }

            if (!TextUtils.isEmpty(model.getLast4())) {
                itemFeePaidModel.setCardEnding(model.getSourceBrand() + " card ending " + model.getLast4());
            }

            if (!TextUtils.isEmpty(model.getRefundDate())) {
                // A refund line is built whenever a refund date exists, and its refund amount is
                // then parsed as a number.
                itemFeePaidModel.setRefundDate("refunded " + CommonUtils.formatUSPrice(Double.parseDouble(model.getRefundAmount())) + " on " + DateUtils.getStringDateAtTimeNotHyphenNotComma(model.getRefundDate(), timeZoneOfCondo));
            }

            if (!itemFeePaidModel.isEmpty()) {
                listPaymentTransactionFeePaid.add(itemFeePaidModel);
            }

        }
        return listPaymentTransactionFeePaid;
    }

    /**
     * On the fetch path this is where the stored booking is first bound, since handleMessage only
     * stores it. The card image is chosen by an exact lowercase match on visa, mastercard or
     * american express. Any other type keeps the current image but still shows the ending digits.
     */
    private void initCard() {
        if (!TextUtils.isEmpty(itemId)) {
            bindData(bookingModel);
        }

        if (null != cardDefault && !TextUtils.isEmpty(cardDefault.getCardType())) {
            switch (cardDefault.getCardType()) {
                case "visa":
                    holder.mCardImage.setImageResource(R.drawable.icon_visa_card_120x120);
                    break;

                case "mastercard":
                    holder.mCardImage.setImageResource(R.drawable.icon_master_card_512x512);
                    break;

                case "american express":
                    holder.mCardImage.setImageResource(R.drawable.icon_american_express_card_240x240);
                    break;
            }
            holder.mEndingCardNumber.setText(String.format(Locale.getDefault(), "ending %s",
                    cardDefault.getLast4()));

        } else {
            // The reply can arrive after the activity has been destroyed, so the image load is
            // skipped then, while the text is still set.
            if (!isDestroyed()) {
                GlideProcessLoadDataToView.setDataImageViewByResourceID(BookingReceiptAndBookingDetail.this,
                        R.drawable.icon_no_card200x200,
                        holder.mCardImage);
            }
            holder.mEndingCardNumber.setText(getString(R.string.online_form_payment_text_no_card));
        }
    }

    /**
     * Receives card controller replies. On every branch it calls initCard and hides the loading
     * bar, so the screen finishes binding whatever the card result is.
     */
    private Handler.Callback mCardCallback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                // 17 and 21 set the card only when a card object is present. With a null object
                // the previous card is kept, and initCard still binds a fetched booking.
                case ICardController.GET_CARD_DEFAULT_SUCCESS:
                case ICardController.GET_CARD_INFO_BY_BOOKING_ID_SUCCESS:
                    if (null != msg.obj) {
                        cardDefault = (CardModel) msg.obj;
                    }
                    initCard();
                    showHideLoadingBar(false);
                    break;
                case ICardController.GET_CARD_DEFAULT_FAIL:
                case ICardController.GET_CARD_INFO_BY_BOOKING_ID_FAIL:
                    // A failure clears any earlier card, so initCard shows the no-card state.
                    cardDefault = null;
                    initCard();
                    showHideLoadingBar(false);
                    break;

                // Any other reply keeps the current card, binds a fetched booking through
                // initCard, and hides the loading bar.
                default:
                    initCard();
                    showHideLoadingBar(false);
                    break;
            }
            return false;
        }
    };

    /**
     * Returns "" when no cancelling user is set; both callers check for one before calling.
     */
    private String getFullName(BookingFacilityOrderModel bookingModel) {
        return null != bookingModel.getCancelByUser() ? bookingModel.getCancelByUser().getFullName() : "";
    }

    /**
     * Plain holder for views found once in initView; it carries no behaviour.
     */
    private static class ViewHolder {
        private LinearLayout bookingFacilityPayment_groupBooking;
        private LinearLayout bookingFacilityPayment_groupFacility;
        private LinearLayout rlBookingBoxInfo;
        private CardView cvBookingStatus;
        private TextView tvBookedByManagement;
        private TextView tvBookingStatus;
        private TextView tvCancelByUser;
        private TextView tvBookingStatusFeePaid;
        private RecyclerView bookingFacility_rvTransaction_FeePaid;
        private TextView mDepositPriceBox;
        private TextView mDepositHoldDateStarted;
        private TextView mDepositReleaseOn;
        private TextView mDepositDateForfeited;
        private TextView mDepositReceipt;
        private TextView mDepositCardInfo;
        private TextView mDepositRefunded;


        private TextView mBookingDate;
        private TextView mBookingTime;
        private TextView mDepositName;
        private TextView tvDepositStatus;
        private TextView mDepositPrice;
        private TextView tvScreenTitle;
        private TextView mFacilityRoom;
        private TextView mFacilitySlot;
        private LinearLayout mPaymentItem;
        private View mDepositSectionGroup;
        private View mInboxSectionGroupFee;
        private View mInboxSectionGroupDepositPrice;
        private View mPaymentSectionGroup;
        private View mCardSectionGroup;
        private RelativeLayout loadingBar;
        //payment credit card
        private ImageView mCardImage;
        private TextView mEndingCardNumber;

        private LinearLayout bookingFacilitySuccessful_groupDeposit;
        private LinearLayout bookingFacilitySuccessful_groupPayment;
    }
}
