/*
 * Shows the user's bookings in a tabbed pager with book, active, deposit and history pages. The
 * selected tab is saved in AppConfig when a tab is picked and restored in onResume. onDestroy
 * resets the saved tab to the book tab. Changing page sends a local broadcast whose action names
 * the new tab. The question icon asks the tutorial controller for images and shows the loading
 * bar. Every reply reaches handleMessage, which shows any images and hides the bar. The adapter
 * calls back into isMyBooking and getBookingStatus to decide row ownership and build a coloured
 * status line.
 */
package com.talvevan.view.unitbooking;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvevan.R;
import com.talvevan.constant.AppConfig;
import com.talvevan.constant.Constants;
import com.talvevan.controller.impls.MainController;
import com.talvevan.controller.impls.TutorialController;
import com.talvevan.controller.inf.ITutorialController;
import com.talvevan.entities.models.BookingFacilityOrderModel;
import com.talvevan.entities.models.TutorialModel;
import com.talvevan.utilitiy.CommonUtils;
import com.talvevan.utilitiy.ShowImageUtils;
import com.talvevan.view.customview.BottomViewWithMyFeedback;
import com.fenrotor.activities.BaseFragmentActivity;

import org.jetbrains.annotations.NotNull;

/**
 * Acts as the Handler callback for both controllers, as the click listener for the back and
 * question icons, and as the tab listener that saves the chosen tab.
 */
public class UnitBookingActivity extends BaseFragmentActivity implements Handler.Callback, View.OnClickListener, TabLayout.OnTabSelectedListener {

    /**
     * Filled once in initView, and every later step reads it, so initView must run before
     * initData, initListener and onResume.
     */
    private ViewHolder holder;

    private MainController mainController;
    /**
     * Its results come back through handleMessage, via the Handler that initController registers.
     */
    private TutorialController mTutorialController;

    private static class ViewHolder {
        TabLayout tabs;
        TextView tvScreenTitle;
        ViewPager pagerFragment;
        RelativeLayout loadingBar;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_unit_booking);
        // The order matters: holder must exist before initData and initListener use its fields,
        // and the tabs must exist before onResume calls getTabAt.
        initController();
        initView();
        initData();
        initListener();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The saved index comes from onTabSelected, or from the reset in onDestroy, so a fresh
        // launch opens on the book tab and a resumed screen opens on the last tab picked.
        int tabIndex = AppConfig.getInstance().getMyFeedbackSelectTab();
        holder.tabs.getTabAt(tabIndex).select();
    }

    // ===========================================================
    // Implement methods
    // ===========================================================

    @Override
    public boolean handleMessage(Message msg) {

        // Only a success message that carries a model shows images, but the loading bar is hidden
        // for every message, including failures, matching the show call in onClick.
        if (msg.what == ITutorialController.GET_LIST_IMAGES_TUTORIAL_SUCCESS
                && msg.obj != null) {
            TutorialModel dataResponse = (TutorialModel) msg.obj;
            processAfterGetListImagesTutorialSuccess(dataResponse);
        }

        showHideLoadingBar(false);
        // Returning false tells Handler the message is not consumed, so the Handler's own
        // handleMessage also runs.
        return false;
    }

    /** Process data model when getListImagesTutorialSuccess */
    private void processAfterGetListImagesTutorialSuccess(TutorialModel model) {
        // Images are shown only when the model reports at least one image.
        if (model.getImages().length > 0 && model.images != null && model.images.size() > 0) {
            ShowImageUtils.showImagesNotStrokeCirclePageIndicator(this,model.getImages());
        }
    }

    // ===========================================================
    // Inherited methods
    // ===========================================================

    /**
     * @see View.OnClickListener#onClick(View)
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        // The back icon goes through onBackPressed so that the feedback icon update there also
        // runs.
        if (id == com.pontiacland.R.id.imgBack) {
            onBackPressed();
        } else if (id == com.pontiacland.R.id.ivQuestion) {
            // The loading bar stays visible until handleMessage receives the controller's reply.
            mTutorialController.handleMessage(ITutorialController.GET_LIST_IMAGES_TUTORIAL, "7");
            showHideLoadingBar(true);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after the activity begins finishing, and hides the new-feedback marker through a
        // fresh BottomViewWithMyFeedback bound to this activity.
        UpdateIconNewMyFeedback();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the remembered tab so the next launch starts on the book tab instead of the last
        // one selected.
        AppConfig.getInstance().setMyFeedbackSelectTab(Constants.MyBooking.BOOK_TAB_INDEX);
    }

    private void UpdateIconNewMyFeedback() {
        BottomViewWithMyFeedback bottomView = new BottomViewWithMyFeedback(this);
        bottomView.hideIconNewMyFeedBack();
    }
    // ===========================================================
    // Methods
    // ===========================================================

    /**
     * Initializes Controller
     */
    private void initController() {
        mainController = new MainController(this);
        // Each controller gets its own Handler, but both use this activity as callback, so every
        // result goes to handleMessage.
        mainController.addHandler(new Handler(this));

        mTutorialController = new TutorialController(this);
        mTutorialController.addHandler(new Handler(this));
    }

    private void initView() {
        holder = new ViewHolder();
        findViewById(com.pontiacland.R.id.ivQuestion).setOnClickListener(this);
        holder.tvScreenTitle = (TextView) findViewById(com.pontiacland.R.id.tvScreenTitle);
        holder.tvScreenTitle.setText(getString(R.string.title_activity_booking));
        holder.pagerFragment = (ViewPager) findViewById(com.pontiacland.R.id.pagerFragment);
        holder.pagerFragment.setCurrentItem(Constants.MyBooking.BOOK_TAB_INDEX);
        holder.tabs = (TabLayout) findViewById(com.pontiacland.R.id.tabs);
        CommonUtils.loadUserAvatar((ImageView) findViewById(com.pontiacland.R.id.ivAvatar));
        holder.loadingBar = (RelativeLayout) findViewById(com.pontiacland.R.id.loadingBar);
        // The loading bar is prepared here, and showHideLoadingBar later only toggles its
        // visibility.
        CommonUtils.createScreenLoadingTopBar(this, holder.loadingBar);
    }

    private void initListener() {
        findViewById(com.pontiacland.R.id.imgBack).setOnClickListener(this);
        holder.tabs.addOnTabSelectedListener(this);

        holder.pagerFragment.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // default shares the book branch, so any position not listed sends the book
                // broadcast.
                switch (position) {
                    case Constants.MyBooking.BOOK_TAB_INDEX:
                    default:
                        updateDataFragment("broadcastingmessagebook");
                        break;
                    case Constants.MyBooking.ACTIVE_TAB_INDEX:
                        updateDataFragment("broadcastingmessageactive");
                        break;
                    case Constants.MyBooking.DEPOSIT_TAB_INDEX:
                        updateDataFragment("broadcastingmessagedeposit");
                        break;
                    case Constants.MyBooking.HISTORY_TAB_INDEX:
                        updateDataFragment("broadcastingmessagehistory");
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                /* do nothing */
            }
        });
    }

    private void initData() {
        holder.pagerFragment.setAdapter(new UnitBookingPagerAdapter(this, getSupportFragmentManager()));
        // Keeps up to four pages retained on each side of the current one, so switching tabs does
        // not recreate the page fragments.
        holder.pagerFragment.setOffscreenPageLimit(4);
        // Creates one tab per adapter page, which must happen before the getTabAt calls below can
        // return tabs.
        holder.tabs.setupWithViewPager(holder.pagerFragment);

        // One layout holds all four tab views; each LinearLayout is pulled out of it and set as
        // the custom view of the matching tab.
        View decorView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.layout_tabs_top_my_booking, holder.tabs, false);

        LinearLayout llTabAll = decorView.findViewById(R.id.llTabFacility);
        holder.tabs.getTabAt(Constants.MyBooking.BOOK_TAB_INDEX).setCustomView(llTabAll);

        LinearLayout llTabActive = decorView.findViewById(R.id.llTab0);
        holder.tabs.getTabAt(Constants.MyBooking.ACTIVE_TAB_INDEX).setCustomView(llTabActive);

        LinearLayout llTabPending = decorView.findViewById(R.id.llTab1);
        holder.tabs.getTabAt(Constants.MyBooking.DEPOSIT_TAB_INDEX).setCustomView(llTabPending);

        LinearLayout llTabHistory = decorView.findViewById(R.id.llTab2);
        holder.tabs.getTabAt(Constants.MyBooking.HISTORY_TAB_INDEX).setCustomView(llTabHistory);

    }



    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Saves the position that onResume reselects.
        AppConfig.getInstance().setMyFeedbackSelectTab(tab.getPosition());
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }


    /**
     * True only for an order not booked by CM whose user id matches the signed-in user, ignoring
     * case. For example, user "u1" and order user "U1" with isBookByCM false gives true, and the
     * same order with isBookByCM true gives false.
     */
    public boolean isMyBooking(BookingFacilityOrderModel order){
        if (!order.isBookByCM()) {
            if (AppConfig.getInstance().getUserId().equalsIgnoreCase(order.getUserId())) {
                return true;
            }
        }
        return false;
    }

    public void getBookingStatus(BookingFacilityOrderModel order, TextView mBookingStatus){
        // Each helper returns a label or an empty string. The branches below join the non-empty
        // labels with " | " in the order status, payment, deposit, each in its own colour. For
        // example, cancelled and paid with no deposit label gives "<cancelled> | <fee paid>". When
        // all three are empty, the text is set to an empty builder.
        String bookingStatus = getBookingStatus(order);
        String bookingPaymentStatus = getBookingPaymentStatus(order);
        String bookingDepositStatus =getBookingDepositStatus(order);

        SpannableStringBuilder sb = new SpannableStringBuilder();
        if(!TextUtils.isEmpty(bookingStatus) && !TextUtils.isEmpty(bookingPaymentStatus) && !TextUtils.isEmpty(bookingDepositStatus)) {
            sb = getSpannableStringBuilder(bookingStatus, sb, R.color.booking_status_cancelled);
            sb = getSpannableStringBuilder(" | ", sb, R.color.text_color_333333);
            sb = getSpannableStringBuilder(bookingPaymentStatus, sb, R.color.booking_status_fee_paid);
            sb = getSpannableStringBuilder(" | ", sb, R.color.text_color_333333);
            sb = getSpannableStringBuilderDepositStatus(order, bookingDepositStatus, sb);
        }else if(!TextUtils.isEmpty(bookingStatus) && !TextUtils.isEmpty(bookingPaymentStatus)) {

            sb = getSpannableStringBuilder(bookingStatus, sb, R.color.booking_status_cancelled);
            sb = getSpannableStringBuilder(" | ", sb, R.color.text_color_333333);
            sb = getSpannableStringBuilder(bookingPaymentStatus, sb, R.color.booking_status_fee_paid);

        } else if(!TextUtils.isEmpty(bookingStatus) && !TextUtils.isEmpty(bookingDepositStatus)) {
            sb = getSpannableStringBuilder(bookingStatus, sb, R.color.booking_status_cancelled);
            sb = getSpannableStringBuilder(" | ", sb, R.color.text_color_333333);
            sb = getSpannableStringBuilderDepositStatus(order, bookingDepositStatus, sb);

        } else if(!TextUtils.isEmpty(bookingPaymentStatus) && !TextUtils.isEmpty(bookingDepositStatus)) {
            sb = getSpannableStringBuilder(bookingPaymentStatus, sb, R.color.booking_status_fee_paid);
            sb = getSpannableStringBuilder(" | ", sb, R.color.text_color_333333);
            sb = getSpannableStringBuilderDepositStatus(order, bookingDepositStatus, sb);
        }else if(!TextUtils.isEmpty(bookingStatus)) {
            sb = getSpannableStringBuilder(bookingStatus, sb, R.color.booking_status_cancelled);
        } else if(!TextUtils.isEmpty(bookingPaymentStatus)) {
            sb = getSpannableStringBuilder(bookingPaymentStatus, sb, R.color.booking_status_fee_paid);
        }else if(!TextUtils.isEmpty(bookingDepositStatus)){
            sb = getSpannableStringBuilderDepositStatus(order, bookingDepositStatus, sb);
        }
        mBookingStatus.setText(sb, TextView.BufferType.NORMAL);
    }

    @NotNull
    private SpannableStringBuilder getSpannableStringBuilderDepositStatus(BookingFacilityOrderModel order, String bookingDepositStatus, SpannableStringBuilder sb) {
        String bookingDepositStatusOnHold = getString(R.string.booking_deposit_status_on_hold);
        String bookingDepositStatusReleased = getString(R.string.booking_deposit_status_released);
        String bookingDepositStatusForfeited = getString(R.string.booking_deposit_status_forfeited);

        if(bookingDepositStatusOnHold.equalsIgnoreCase(getBookingDepositStatus(order))) {
            sb = getSpannableStringBuilder(bookingDepositStatus, sb, R.color.booking_deposit_status_on_hold);
        }else if(bookingDepositStatusReleased.equalsIgnoreCase(getBookingDepositStatus(order))){
            sb = getSpannableStringBuilder(bookingDepositStatus, sb, R.color.booking_deposit_status_released);
        }else if(bookingDepositStatusForfeited.equalsIgnoreCase(getBookingDepositStatus(order))){
            sb = getSpannableStringBuilder(bookingDepositStatus, sb, R.color.booking_deposit_status_forfeited);
        }
        return sb;
    }

    @NotNull
    private SpannableStringBuilder getSpannableStringBuilder(String bookingStatus, SpannableStringBuilder sb, int booking_status_cancelled) {
        // The int parameter is any colour resource id, whatever its name, and is resolved through
        // getResources().getColor before being applied to the appended text.
        return CommonUtils.setStringSpannable(sb, bookingStatus, getResources().getColor(booking_status_cancelled));
    }

    private String getBookingStatus(BookingFacilityOrderModel order) {
        // Only "cancelled", in any case, gives a label; any other value gives "", which drops
        // status from the line.
        if (!TextUtils.isEmpty(order.getBookingStatus()) && "cancelled".equalsIgnoreCase(order.getBookingStatus())) {
            return getString(R.string.booking_status_cancelled);
        } else {
            return "";
        }
    }

    private String getBookingPaymentStatus(BookingFacilityOrderModel order) {

        // Only "Paid", in any case, gives the fee-paid label.
        if (!TextUtils.isEmpty(order.getPaymentStatus()) && "Paid".equalsIgnoreCase(order.getPaymentStatus())) {
            return getString(R.string.booking_payment_status_fee_paid);
        } else {
            return "";
        }
    }

    private String getBookingDepositStatus(BookingFacilityOrderModel order) {
        if (!TextUtils.isEmpty(order.getDepositStatus())) {
            // Due and Pending both map to on hold, Returned maps to released and Forfeited maps to
            // forfeited. Any other value, or an empty one, gives "", which leaves out the deposit
            // segment.
            if ("Due".equalsIgnoreCase(order.getDepositStatus()) || "Pending".equalsIgnoreCase(order.getDepositStatus())) {
                return getString(R.string.booking_deposit_status_on_hold);
            } else if ("Returned".equalsIgnoreCase(order.getDepositStatus())) {
                return getString(R.string.booking_deposit_status_released);
            }else if ("Forfeited".equalsIgnoreCase(order.getDepositStatus())) {
                return getString(R.string.booking_deposit_status_forfeited);
            }else {
                return "";
            }
        } else {
            return "";
        }
    }

    private void updateDataFragment(String str) {
        // The string is used as the Intent action; LocalBroadcastManager delivers it only to
        // receivers registered in this app's process.
        Intent intent = new Intent(str);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    /**
     * Show or hide loading bar.
     *
     * @param isShow flag show or hide.
     */
    public void showHideLoadingBar(boolean isShow) {
        // Does nothing when the layout has no loading bar view.
        if (this.holder.loadingBar == null) {
            return;
        }
        if (isShow) {
            this.holder.loadingBar.setVisibility(View.VISIBLE);
        } else {
            this.holder.loadingBar.setVisibility(View.GONE);
        }
    }

}
