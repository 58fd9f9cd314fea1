/*
 * Drives the screen for picking a facility day and time slot, for a new booking or for changing an
 * existing one. Every server request goes through the controller, and each answer comes back to
 * handleMessage, which routes it to one processAfter… method. The chain runs: facility detail,
 * then quota and two-week day availability, then the slot list for the selected day. After the
 * user picks durations, Next runs quota exemption, then the add-on lookup, then booking
 * validation. Fields such as selectedDateModel, mSlotBookingSelected and
 * mListDurationSlotTimeSelected carry the selection between these asynchronous steps.
 */
package com.talvevan.view.bookfacility;

import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcel;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.andexert.library.RippleView;
import com.talvevan.R;
import com.talvevan.constant.AppConfig;
import com.talvevan.constant.Constants;
import com.talvevan.controller.impls.BookingFacilityController;
import com.talvevan.controller.inf.IBookingFacilityController;
import com.talvevan.entities.models.BookingFacilityModel;
import com.talvevan.entities.models.BookingFacilityOrderModel;
import com.talvevan.entities.models.BookingSlotModel;
import com.talvevan.entities.models.CalendarDateModel;
import com.talvevan.entities.models.DaysOfWeekNameModel;
import com.talvevan.entities.models.DurationBookingModel;
import com.talvevan.entities.models.FacilityQoutaModel;
import com.talvevan.entities.models.QuotasExemptModel;
import com.talvevan.entities.models.SelectedDateModel;
import com.talvevan.entities.models.ValidateBookingPostModel;
import com.talvevan.utilitiy.CommonUtils;
import com.talvevan.utilitiy.DateUtils;
import com.talvevan.utilitiy.ShowImageUtils;
import com.talvevan.utilitiy.logging.DebugLog;
import com.talvevan.view.adapter.CustomCalendarTwoWeeksAdapter;
import com.talvevan.view.adapter.DaysOfWeekNameAdapter;
import com.talvevan.view.adapter.NewListCourtAdapter;
import com.talvevan.view.bookfacility.extensions.CustomDialog;
import com.talvevan.view.bookfacility.extensions.ProcessCalendar;
import com.talvevan.view.bookfacility.extensions.ProcessList;
import com.talvevan.view.bookfacility.extensions.ProcessQuotaReset;
import com.talvevan.view.customview.GridSpacingItemDecorationCustomCalendarBooking;
import com.talvevan.view.fragment.CustomDatePickerFragment;
import com.talvevan.view.fragment.CustomDialogFragment;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.fenrotor.activities.BaseFragmentActivity;
import com.fenrotor.entities.model.BaseModel;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Implements Handler.Callback so that the Handler registered with the controller delivers every
 * result to handleMessage on this activity.
 */
public class BookingFacilityDetailActivity extends BaseFragmentActivity implements View.OnClickListener, Handler.Callback {

    private static final String TAG = BookingFacilityDetailActivity.class.getSimpleName();

    private ViewHolder holder;
    private IBookingFacilityController controller;
    private BookingFacilityModel facilityModel;

    private SelectedDateModel selectedDateModel;
    /**
     * Result of the last quota-exempt request. An exempt booking skips the over-quota check.
     */
    private QuotasExemptModel quotasExemptModel = null;
    /**
     * Quota list from the last quota request. isOverQuotaBooking reads it, and it is passed on
     * when the over-quota screen is started.
     */
    private List<FacilityQoutaModel> qoutaModels = null;

    /**
     * Earliest and latest bookable days, converted from the facility's advance-date strings using
     * timeZone. They bound the calendar, the date picker and the availability request.
     */
    private Date minDate, maxDate;
    /**
     * Stays empty when the user or their condo is unknown. Every DateUtils conversion on this
     * screen receives this value.
     */
    private String timeZone = "";
    private String UserId;
    /**
     * Courts and slots as first returned for the selected day, after default initialisation. They
     * are handed to the court adapter and to updateListCourtsBookingPolicy as the original list.
     */
    private List<BookingSlotModel> mListCourtBookingSlotModels = new ArrayList<>();
    /**
     * Court whose durations the user has selected. It is null until a slot is tapped or, when
     * editing, until the original court is restored.
     */
    private BookingSlotModel mSlotBookingSelected = null;
    /**
     * Durations picked on mSlotBookingSelected, in list order. The first gives the start time and
     * the last gives the end time sent to the server.
     */
    private List<DurationBookingModel> mListDurationSlotTimeSelected = new ArrayList<>();
    /**
     * Existing booking passed in the intent when editing. After a successful validation it is
     * replaced by the server's order model.
     */
    private BookingFacilityOrderModel bookingFacilityOrderModel = null;
    private CustomCalendarTwoWeeksAdapter customCalendarTwoWeeksAdapter;
    private NewListCourtAdapter newListCourtAdapter;
    private CustomDatePickerFragment alertDialog = null;
    /**
     * True when the intent asks to edit an existing booking. It controls whether bookingId is sent
     * and how the original selection is restored.
     */
    private boolean isUpdateBooking = false;
    /**
     * Set when the selected day equals the original booking day, so the next slot-list response
     * preselects the original court. That handler clears it after one use.
     */
    private boolean flagUpdate = false;
    /**
     * Start day of the booking being edited, trimmed to midnight. Day selections are compared
     * against it to decide whether flagUpdate is set.
     */
    private java.util.Date dateUpdateSelected;
    /**
     * Days in the current two-week window that have no available slot. They are drawn as
     * unavailable and disabled in the date picker.
     */
    private ArrayList<Date> mListDateUnAvailableSlot = new ArrayList<>();
    /**
     * Calendar cells of the two-week window, with the selected day marked. The next
     * day-availability response shows them.
     */
    private List<CalendarDateModel> calendarDateModelListSelected = new ArrayList<>();
    /**
     * Id of the booking being edited, captured in onCreate so it can be restored onto the server's
     * order model after validation.
     */
    private String bookingId;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The Handler must be registered before any request is sent, so initController runs before
        // the extras trigger getDetailFacility. initView runs before any view is touched.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_booking_facility_detail);

        initController();
        initView();
        // timeZone and UserId are read only when both the user info and its condo exist. Otherwise
        // they stay at their defaults.
        if (AppConfig.getInstance().getUserInfo() != null && AppConfig.getInstance().getUserInfo().getCondo() != null) {
            timeZone = AppConfig.getInstance().getUserInfo().getCondo().getTimezone();
            UserId = AppConfig.getInstance().getUserId();
        }

        if (getIntent() != null && getIntent().getExtras() != null) {
            bookingFacilityOrderModel = (BookingFacilityOrderModel) getIntent().getExtras().get("booking_facility_order_model");
            isUpdateBooking = getIntent().getExtras().getBoolean("isUpdateBooking", false);
            // flagUpdate starts true in edit mode, so the first slot list for the original day
            // restores the original court and durations.
            if (isUpdateBooking) {
                flagUpdate = true;
            }
            // for update
            if (bookingFacilityOrderModel != null && bookingFacilityOrderModel.isUpdate()
                    && bookingFacilityOrderModel.getFacilityModel() != null) {
                bookingId = bookingFacilityOrderModel.getId();
                getDetailFacility(bookingFacilityOrderModel.getFacilityModel());
            }
            else {
                // For a new booking the facility comes from its own extra. min/max dates are set
                // immediately and set again when the detail response arrives.
                facilityModel = (BookingFacilityModel) getIntent().getExtras().get("BOOKING_FACILITY_MODEL");
                initMinMaxDate(facilityModel);
                getDetailFacility(facilityModel);
            }
        }
        initListener();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // nextStep disables the Next button. Re-checking the selection each time the activity
        // returns to the foreground enables the button again when a valid selection still exists.
        checkCanSubmit();
     }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Each case hands msg.obj to its processor. Only some cases hide the loading bar, because
        // the chained steps send a new request and keep the bar visible.
        DebugLog.v(TAG, msg.what + "");
        switch (msg.what) {
            case IBookingFacilityController.GET_LIST_BOOKING_FACILITY_SLOT_SUCCESS:
                processAfterGetListSlotSuccess(msg.obj);
                showHideLoadingBar(false);
                break;
            case IBookingFacilityController.VALIDATE_BOOKING_SUCCESS:
                processAfterBookingValidateSuccess(msg.obj);
                showHideLoadingBar(false);
                break;
            case IBookingFacilityController.VALIDATE_BOOKING_FAIL:
                // Re-enables Next after a failed validation so the user can try again. The failure
                // message is then shown in a quota-exceeded dialog.
                enableNextButton(true);
                processAfterBookingValidateFail(msg.obj);
                break;
            case IBookingFacilityController.GET_QOUTA_SUCCESS:
                showHideLoadingBar(false);
                processAfterGetListQuotaSuccess(msg.obj);
                break;
            case IBookingFacilityController.GET_QUOTA_EXEMPT_SUCCESS:
                processAfterGetQuotaExemptSuccess(msg.obj);
                break;
            case IBookingFacilityController.GET_DETAIL_FACILITY_SUCCESS:
                processAfterGetDetailFacilitySuccess(msg.obj);
                break;
            case IBookingFacilityController.GET_LIST_ADD_ON_SUCCESS:
                checkAddOnItems(msg.obj);
                showHideLoadingBar(false);
                break;
            case IBookingFacilityController.GET_LIST_DAY_FACILITY_SUCCESS:
                processAfterGetListDayFacilitySuccess(msg.obj);
                showHideLoadingBar(false);
                break;
            default:
                showHideLoadingBar(false);
                break;
        }
        // Returning false lets the Handler run its own handleMessage as well. For a plain Handler
        // that method does nothing.
        return false;
    }



    /**
     * Handles the day-availability response for the two-week window. It rebuilds the calendar with
     * unavailable days marked, then loads quota and slots for the selected day.
     */
    private void processAfterGetListDayFacilitySuccess(Object data) {
        if (data instanceof List) {
            List list = (List) data;
            mListDateUnAvailableSlot = ProcessList.Companion.getListDayUnAvailableSlot(list, timeZone);
            updateDataCalendarTwoWeek(calendarDateModelListSelected, mListDateUnAvailableSlot);
            // The month is zero-based, so 1 is added. The parts are not padded: month index 2, day
            // 5 gives "…-3-5". doGetQuota and doGetListSlot convert this string through
            // getDateStringByTimeZone.
            String dateSelected = selectedDateModel.getYear() + "-" + String.valueOf(selectedDateModel.getMonth() + 1) + "-" +
                    selectedDateModel.getDay();
            processDaySelected(calendarDateModelListSelected, dateSelected);
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iconCalendar) {
            showDatePickerDialog();
        } else if (id == com.pontiacland.R.id.imgBack) {
            onBackPressed();
        } else if (id == com.pontiacland.R.id.imgRightTop) {
            showFacilitiesPictures();
        } else if (id == com.pontiacland.R.id.btnNext) {
            // The Next text only proceeds while rpNext is enabled, which checkCanSubmit sets from
            // the current selection.
            if (holder.rpNext.isEnabled()) {
                nextStep();
            }
        }
    }

    /**
     * Requests full facility details by id. The result arrives as GET_DETAIL_FACILITY_SUCCESS and
     * the loading bar stays visible until a later step hides it.
     */
    private void getDetailFacility(BookingFacilityModel facilityModel) {
        controller.handleMessage(IBookingFacilityController.GET_DETAIL_FACILITY, facilityModel.getId());
        showHideLoadingBar(true);
    }

    /**
     * Stores the full facility and picks the starting day. In edit mode that is the existing
     * booking's start day; otherwise it is minDate. It then requests quota and builds the views.
     * setSelectedDateModel must run before initDataOfViewsByABookingFacility, because the calendar
     * setup reads selectedDateModel.
     */
    private void processAfterGetDetailFacilitySuccess(Object data) {
        if (data != null) {
            facilityModel = (BookingFacilityModel) data;
            initMinMaxDate(facilityModel);
            String dateStart = "";
            Calendar instance = Calendar.getInstance();
            if (isUpdateBooking) {
                dateUpdateSelected = DateUtils.getDateByTimeZone(bookingFacilityOrderModel.getEventStartDate(), timeZone);
                dateUpdateSelected = DateUtils.trimTimeToZero(dateUpdateSelected);
                // If the event start string is empty, dateStart stays "". The label then keeps its
                // text and doGetQuota sends nothing.
                if (!TextUtils.isEmpty(bookingFacilityOrderModel.getEventStartDate())) {
                    dateStart = DateUtils.convertDateByFormat(dateUpdateSelected, "yyyy-MM-dd");
                }
                instance.setTime(dateUpdateSelected);
            } else {
                instance.setTime(minDate);
                dateStart = DateUtils.convertDateByFormat(minDate, "yyyy-MM-dd");
            }
            // Calendar.MONTH is zero-based, and SelectedDateModel keeps it that way throughout
            // this class.
            int year = instance.get(Calendar.YEAR);
            int month = instance.get(Calendar.MONTH);
            int day = instance.get(Calendar.DATE);
            setDataLabelSelectedDate(dateStart);

            SelectedDateModel selectedDateModel = new SelectedDateModel();
            selectedDateModel.setYear(year);
            selectedDateModel.setMonth(month);
            selectedDateModel.setDay(day);
            setSelectedDateModel(selectedDateModel);
            doGetQuota(dateStart);
            initDataOfViewsByABookingFacility(facilityModel);
        }
    }

    /**
     * Enabled state is kept on rpNext and is what onClick checks. The colours only show that
     * state.
     */
    private void enableNextButton(boolean isEnabled) {
        if (isEnabled) {
            holder.rpNext.setBackgroundColor(getResources().getColor(R.color.booking_bg_next_active_color));
            holder.btnNext.setTextColor(getResources().getColor(R.color.booking_text_next_active_color));
            holder.rpNext.setEnabled(true);
        } else {
            holder.rpNext.setBackgroundColor(getResources().getColor(R.color.booking_bg_next_un_active_color));
            holder.btnNext.setTextColor(getResources().getColor(R.color.secondary_text));
            holder.rpNext.setEnabled(false);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The court adapter may not exist yet if detail loading has not finished, hence the null
        // check.
        if(newListCourtAdapter != null){
            newListCourtAdapter.clear();
        }
    }

    private void initController() {
        // The controller is constructed with this activity, and a Handler bound to this
        // Handler.Callback is added as its result channel.
        controller = new BookingFacilityController(this);
        controller.addHandler(new Handler(this));
    }

    private void initView() {
        holder = new ViewHolder();
        holder.tvScreenTitle = (TextView) findViewById(com.pontiacland.R.id.tvScreenTitle);
        holder.iconViewMore = (ImageView) findViewById(com.pontiacland.R.id.imgRightTop);
        // The right top icon is repurposed to show the facility's pictures, which
        // showFacilitiesPictures opens.
        holder.iconViewMore.setImageResource(R.drawable.ic_view_map);

        holder.tvLabelSelectedDate = (TextView) findViewById(R.id.tvLabelSelectedDate);
        holder.iconCalendar = (ImageView) findViewById(R.id.iconCalendar);
        holder.rvDaysOfWeekName = (RecyclerView) findViewById(R.id.rvDaysOfWeekName);
        holder.rvListDaysTwoWeeks = (RecyclerView) findViewById(R.id.rvListDaysTwoWeeks);
        holder.root_layout_hour_quota_resets = (LinearLayout) findViewById(R.id.root_layout_hour_quota_resets);

        holder.tvBookingQuotaNormalRemain = (TextView) findViewById(R.id.tvBookingQuotaNormalRemain);
        holder.tvBookingQuotaNormal2 = (TextView) findViewById(R.id.tvBookingQuotaNormal2);
        holder.tvBookingQuotaNormalInfo = (TextView) findViewById(R.id.tvBookingQuotaNormalInfo);

        holder.tvBookingQuotaPeakRemain = (TextView) findViewById(R.id.tvBookingQuotaPeakRemain);
        holder.tvBookingQuotaPeak2 = (TextView) findViewById(R.id.tvBookingQuotaPeak2);
        holder.tvBookingQuotaPeakInfo = (TextView) findViewById(R.id.tvBookingQuotaPeakInfo);

        holder.tvBookingQuotaOffPeakRemain = (TextView) findViewById(R.id.tvBookingQuotaOffPeakRemain);
        holder.tvBookingQuotaOffPeak2 = (TextView) findViewById(R.id.tvBookingQuotaOffPeak2);
        holder.tvBookingQuotaOffPeakInfo = (TextView) findViewById(R.id.tvBookingQuotaOffPeakInfo);

        // All nine quota labels share the same semi-bold asset font.
        holder.tvBookingQuotaNormalRemain.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Montserrat-SemiBold.ttf"));
        holder.tvBookingQuotaNormal2.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Montserrat-SemiBold.ttf"));
        holder.tvBookingQuotaNormalInfo.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Montserrat-SemiBold.ttf"));
        holder.tvBookingQuotaPeakRemain.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Montserrat-SemiBold.ttf"));
        holder.tvBookingQuotaPeak2.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Montserrat-SemiBold.ttf"));
        holder.tvBookingQuotaPeakInfo.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Montserrat-SemiBold.ttf"));
        holder.tvBookingQuotaOffPeakRemain.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Montserrat-SemiBold.ttf"));
        holder.tvBookingQuotaOffPeak2.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Montserrat-SemiBold.ttf"));
        holder.tvBookingQuotaOffPeakInfo.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Montserrat-SemiBold.ttf"));

        holder.rvListCourt = (RecyclerView) findViewById(R.id.rvListCourt);
        holder.btnNext = (TextView) findViewById(com.pontiacland.R.id.btnNext);
        holder.rpNext = (RippleView) findViewById(com.pontiacland.R.id.rpNext);
        holder.loadingBar = (RelativeLayout) findViewById(com.pontiacland.R.id.loadingBar);
        CommonUtils.createScreenLoadingTopBar(this, holder.loadingBar);

        // Next starts disabled because nothing is selected yet.
        enableNextButton(false);

    }

    /**
     * Sets the title, builds the calendar (which sends the day-availability request) and hides all
     * quota labels until quota data is applied. It also creates the court list adapter around
     * mListCourtBookingSlotModels.
     */
    private void initDataOfViewsByABookingFacility(BookingFacilityModel facilityModel) {
        String name = facilityModel.getName();
        holder.tvScreenTitle.setText(name);
        holder.tvScreenTitle.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Montserrat-Regular.ttf"));
        initDataDefaultCalendar();
        //reset views quota
        holder.tvBookingQuotaNormalRemain.setVisibility(View.GONE);
        holder.tvBookingQuotaNormal2.setVisibility(View.GONE);
        holder.tvBookingQuotaNormalInfo.setVisibility(View.GONE);

        holder.tvBookingQuotaPeakRemain.setVisibility(View.GONE);
        holder.tvBookingQuotaPeak2.setVisibility(View.GONE);
        holder.tvBookingQuotaPeakInfo.setVisibility(View.GONE);

        holder.tvBookingQuotaOffPeakRemain.setVisibility(View.GONE);
        holder.tvBookingQuotaOffPeak2.setVisibility(View.GONE);
        holder.tvBookingQuotaOffPeakInfo.setVisibility(View.GONE);
        holder.rvListCourt.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        newListCourtAdapter = new NewListCourtAdapter(this, mListCourtBookingSlotModels, timeZone);
        holder.rvListCourt.setAdapter(newListCourtAdapter);

     }

    /**
     * Builds the weekday header and the two-week grid around selectedDateModel. The two-week grid
     * gets only a layout manager here; its adapter is set when day availability returns. Ends by
     * requesting availability for every date in the window.
     */
    private void initDataDefaultCalendar() {
        //init list name days of week
        List<DaysOfWeekNameModel> listDaysOfWeek = ProcessCalendar.Companion.getListDaysOfWeekNameModel(this);
        int verticalSpace = getResources().getInteger(R.integer.booking_facility_custom_calendar_spacing_vertical);
        int horizontalSpace = getResources().getInteger(R.integer.booking_facility_custom_calendar_spacing_horizontal);
        DaysOfWeekNameAdapter daysOfWeekNameAdapter = new DaysOfWeekNameAdapter(this, listDaysOfWeek);
        holder.rvDaysOfWeekName.setLayoutManager(new GridLayoutManager(this, Constants.CustomCalendar.COLUMN));
        holder.rvDaysOfWeekName.addItemDecoration(new GridSpacingItemDecorationCustomCalendarBooking(Constants.CustomCalendar.COLUMN, verticalSpace, horizontalSpace, false));
        holder.rvDaysOfWeekName.setHasFixedSize(true);
        holder.rvDaysOfWeekName.setAdapter(daysOfWeekNameAdapter);

        Calendar calendarPresent = Calendar.getInstance();
        // Hours, minutes and seconds are zeroed so the selected-day marker compares by day.
        calendarPresent.set(selectedDateModel.getYear(), selectedDateModel.getMonth(), selectedDateModel.getDay(), 0, 0, 0);
        List<CalendarDateModel> dateModelList = getListCalendarDateModel(calendarPresent, selectedDateModel.getYear(), selectedDateModel.getMonth(), selectedDateModel.getDay());
        calendarDateModelListSelected = dateModelList;
        holder.rvListDaysTwoWeeks.setLayoutManager(new GridLayoutManager(this, Constants.CustomCalendar.COLUMN));
        holder.rvListDaysTwoWeeks.addItemDecoration(new GridSpacingItemDecorationCustomCalendarBooking(Constants.CustomCalendar.COLUMN, verticalSpace, horizontalSpace, false));
        holder.rvListDaysTwoWeeks.setHasFixedSize(true);

        // get list calendar have days presented by two week
        List<Date> list = new ArrayList<>();

        for (int i = 0; i < dateModelList.size(); i++) {
            list.add(dateModelList.get(i).getDate());
        }
        getListDaysFacility(list);
    }

    /**
     * A new adapter is created each time, so the grid always shows the given cells, bounds and
     * unavailable days together.
     */
    private void updateDataCalendarTwoWeek(List<CalendarDateModel> dateModelList, ArrayList<Date> mListDateUnAvailableSlot) {
        customCalendarTwoWeeksAdapter = new CustomCalendarTwoWeeksAdapter(this, dateModelList, minDate, maxDate,
                mListDateUnAvailableSlot
        );
        holder.rvListDaysTwoWeeks.setAdapter(customCalendarTwoWeeksAdapter);
    }

    private void initMinMaxDate(BookingFacilityModel facilityModel) {
        minDate = DateUtils.getDateByTimeZone(facilityModel.getMinAdvanceDate(), timeZone);
        maxDate = DateUtils.getDateByTimeZone(facilityModel.getMaxAdvanceDate(), timeZone);
    }

    /**
     * calendarSelected's time is passed with the two-week date list so the matching cell can be
     * marked selected.
     */
    private List<CalendarDateModel> getListCalendarDateModel(Calendar calendarSelected, int year, int month, int day) {
        //get days in two week with DateTime day selected
        List<Date> dateList = ProcessCalendar.Companion.getAllDaysInTwoWeekByDate(year, month, day);
        return ProcessCalendar.Companion.getCalendarDateModelList(calendarSelected.getTime(), dateList);
    }

    private void initListener() {
        // rpNext calls nextStep directly. btnNext goes through onClick, which also checks that
        // rpNext is enabled.
        findViewById(com.pontiacland.R.id.rpNext).setOnClickListener(v -> nextStep());
        // Handle click event
        findViewById(com.pontiacland.R.id.imgBack).setOnClickListener(this);
        findViewById(com.pontiacland.R.id.imgRightTop).setOnClickListener(this);
        findViewById(R.id.iconCalendar).setOnClickListener(this);
        findViewById(com.pontiacland.R.id.btnNext).setOnClickListener(this);
    }

    public void showHideLoadingBar(boolean isShow) {
        if (holder.loadingBar != null) {
            if (isShow) {
                holder.loadingBar.setVisibility(View.VISIBLE);
            } else {
                holder.loadingBar.setVisibility(View.GONE);
            }
        }
    }

    public void showDatePickerDialog() {
        // If a dialog is already registered under this tag, the method returns without showing a
        // second picker.
        alertDialog = (CustomDatePickerFragment) getSupportFragmentManager().findFragmentByTag(CustomDialogFragment.TAG);
        if (alertDialog != null) {
            return;
        }
        FragmentManager fm = getSupportFragmentManager();
        // CalendarDay is built from the same zero-based month held in selectedDateModel.
        CalendarDay selectedCalendarDay = CalendarDay.from(selectedDateModel.getYear(), selectedDateModel.getMonth(), selectedDateModel.getDay());
        java.util.Date selectedDate = selectedCalendarDay.getDate();
        ArrayList<java.util.Date> datesDisabled = ProcessList.Companion.getArrayList(mListDateUnAvailableSlot, selectedDate);
        // Picker limits are minDate and maxDate in milliseconds. Disabled dates are derived from
        // the unavailable days together with the current selection.
        alertDialog = CustomDatePickerFragment.newInstance(
                "",
                "",
                getString(R.string.ok),
                getString(R.string.label_cancel),
                minDate.getTime(),
                maxDate.getTime(),
                datesDisabled,
                selectedCalendarDay,
                new CustomDatePickerFragment.OnDateSet() {
                    @Override
                    public int describeContents() {
                        return 0;
                    }

                    @Override
                    public void writeToParcel(Parcel dest, int flags) {

                    }

                    @Override
                    public void onDateSet(int year, int month, int day) {
                        processDateSelectedOnCalendar(year, month, day);
                    }
                }
        );
        // Not cancelable by outside touch or back press. The dialog's own buttons close it.
        alertDialog.setCancelable(false);
        alertDialog.show(fm, CustomDialogFragment.TAG);
    }

    /**
     * Handles a date chosen in the picker, using a zero-based month. It updates the selection and
     * label and then requests availability for the two-week window around that date. Quota and
     * slots are loaded later, when that response arrives.
     */
    public void processDateSelectedOnCalendar(int year, int month, int day) {
        DebugLog.v(TAG, "Date Selected:"+year+"-" + month + "-" + day);
        SelectedDateModel model = new SelectedDateModel();
        model.setYear(year);
        model.setMonth(month);
        model.setDay(day);
        setSelectedDateModel(model);
        DecimalFormat formatter = new DecimalFormat("00");
        // DecimalFormat "00" pads both fields, so month index 2, day 5 becomes "-03-05".
        setDataLabelSelectedDate(year+"-"+formatter.format(month + 1)+"-"+formatter.format(day));

        Date dateSelected = DateUtils.getDate(year, month, day);
        dateSelected = DateUtils.trimTimeToZero(dateSelected);
        // Choosing the original booking day again re-arms flagUpdate, so the next slot list
        // preselects the original court.
        if (isUpdateBooking && dateUpdateSelected != null && dateSelected.compareTo(
                DateUtils.trimTimeToZero(dateUpdateSelected)) == 0) {
            flagUpdate = true;
        }
        List<Date> dayListInTwoWeek = ProcessCalendar.Companion.getAllDaysInTwoWeekByDate(year, month, day);
        calendarDateModelListSelected = ProcessCalendar.Companion.getCalendarDateModelList(dateSelected, dayListInTwoWeek);
        getListDaysFacility(dayListInTwoWeek);
    }

    /**
     * Handles a tap on a day cell in the two-week grid. It clears the court list first so slots
     * for the previous day are not shown while the new day loads. It then re-marks the selection
     * within the same window and re-requests availability for it.
     */
    public void handleDateItemClick(View view) {
        newListCourtAdapter.getListData().clear();
        newListCourtAdapter.notifyDataSetChanged();

        // The adapter position of the tapped view indexes directly into the adapter's list of
        // days.
        int positionItemClicked = holder.rvListDaysTwoWeeks.getChildLayoutPosition(view);
        // get adapter list days calendar
        List<CalendarDateModel> listCalendarData = customCalendarTwoWeeksAdapter.getListData();

        CalendarDateModel calendarDateModel = listCalendarData.get(positionItemClicked);

        Date dateBookingSelected = calendarDateModel.getDate();
        Date dateTrimZero = DateUtils.trimTimeToZero(dateBookingSelected);
        if (isUpdateBooking && dateUpdateSelected != null && dateTrimZero.compareTo(
                DateUtils.trimTimeToZero(dateUpdateSelected)) == 0) {
            flagUpdate = true;
        }
        setDataLabelSelectedDate(DateUtils.convertDateByFormat(calendarDateModel.getDate(), "yyyy-MM-dd"));
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(calendarDateModel.getDate());
        int yearSelected = calendar.get(Calendar.YEAR);
        int monthSelected = calendar.get(Calendar.MONTH);
        int daySelected = calendar.get(Calendar.DATE);

        // Date parts come from Calendar, so the month stays zero-based like everywhere else.
        setSelectedDateModel(new SelectedDateModel(yearSelected, monthSelected, daySelected));

        calendarDateModelListSelected = ProcessCalendar.Companion.getListCalendarDateModelWithPositionSelected(listCalendarData, positionItemClicked);
        List<Date> listDate = new ArrayList<>();
        // The window is unchanged; only the selected cell moves, so the same dates are sent again.
        for (int i = 0; i < customCalendarTwoWeeksAdapter.getListData().size(); i++) {
            listDate.add(customCalendarTwoWeeksAdapter.getListData().get(i).getDate());
        }

        getListDaysFacility(listDate);
    }

    /**
     * Shows the given cells, then requests quota and slots for dateString and shows the
     * quota-reset area. Next is re-checked against the current selection until the slot response
     * replaces it.
     */
    public void processDaySelected(List<CalendarDateModel> listCalendarData, String dateString) {
        updateDataCalendarTwoWeek(listCalendarData, mListDateUnAvailableSlot);
        calendarDateModelListSelected = listCalendarData;
        doGetQuota(dateString);
        doGetListSlot(dateString);
        holder.root_layout_hour_quota_resets.setVisibility(View.VISIBLE);
        checkCanSubmit();
    }

    /**
     * Called with the tapped court and its durations. The court list is updated using the previous
     * selection before mListDurationSlotTimeSelected is replaced, so the order of these steps
     * matters.
     */
    public void handleSlotTimeItemClick(BookingSlotModel newSlotBookingModel, int positionItemClicked,
                                        List<DurationBookingModel> durationSlotTimeSelected, int positionSelected) {
        updateListCourtsBookingPolicy(newSlotBookingModel, durationSlotTimeSelected, mListDurationSlotTimeSelected,
                positionSelected, mListCourtBookingSlotModels
        );
        // Reads the court back from the adapter after the update, so the selection reflects the
        // updated court.
        mSlotBookingSelected = newListCourtAdapter.getItem(positionItemClicked);
        mListDurationSlotTimeSelected = ProcessList.Companion.getListDurationBookingSelected(mSlotBookingSelected);
        checkCanSubmit();
    }

    /**
     * Builds an updated court from the tapped duration and the old selection, then merges it into
     * the adapter's list, using originalListCourt as the reference.
     */
    private void updateListCourtsBookingPolicy(BookingSlotModel bookingSlotModel, List<DurationBookingModel>
            bookingPolicyData, List<DurationBookingModel> listBookingPolicySlotSelected, int normalDurationTimeClick,
                                               List<BookingSlotModel> originalListCourt) {

        BookingSlotModel newCourtUpdated = ProcessList.Companion.getNewCourtByBookingPolicy(bookingSlotModel, bookingPolicyData,
                listBookingPolicySlotSelected, normalDurationTimeClick
        );

        if (newListCourtAdapter != null) {
            List<BookingSlotModel> listCourtUpdated = newListCourtAdapter.getListData();
            ProcessList.Companion.updateListNewCourtUpdatedWithOldListCourt(newCourtUpdated, listCourtUpdated,
                    newListCourtAdapter, originalListCourt
            );
        }

    }

    private void checkCanSubmit() {
        if (checkRequireFields()) {
            enableNextButton(true);
        } else {
            enableNextButton(false);
        }
    }

    /**
     * Next is allowed only when ProcessList accepts the number of durations selected on the chosen
     * court. With no court selected the result depends on that check.
     */
    private boolean checkRequireFields() {
        if (ProcessList.Companion.checkNumberDurationSlotTimeSelectedValidation(mSlotBookingSelected,
                mListDurationSlotTimeSelected)) {
            return true;
        }
        return false;
    }

    /**
     * Handle construct data input to request next step
     */
    private void nextStep() {
        enableNextButton(false);
        getQuotaExempt();
    }

    /**
     * Sends the selected day and the start and end times of the selection to the quota-exempt
     * request. Nothing is sent when no duration is selected.
     */
    public void getQuotaExempt() {
        if (mListDurationSlotTimeSelected.size() > 0) {

            Map<String, String> params = new HashMap<>();
            String dateStringSelected = selectedDateModel.getYear() + "-" + String.valueOf(selectedDateModel.getMonth() + 1) + "-" +
                    selectedDateModel.getDay();
            params.put("date", DateUtils.getDateStringByTimeZone(dateStringSelected, timeZone));
            params.put("facilityId", facilityModel.getId());

            // On a single-slot court the first duration supplies both ends. Otherwise the first
            // and last selected durations bound the booking, for example durations A, B, C give
            // A's start time and C's stop time.
            DurationBookingModel startBookingPolicy, endBookingPolicy = null;

            if (ProcessList.Companion.isSingleSlot(mSlotBookingSelected)) {
                startBookingPolicy = mListDurationSlotTimeSelected.get(0);
                endBookingPolicy = startBookingPolicy;
            } else {
                startBookingPolicy = mListDurationSlotTimeSelected.get(0);
                endBookingPolicy = mListDurationSlotTimeSelected.get(mListDurationSlotTimeSelected.size() - 1);
            }
            params.put("startTime", startBookingPolicy.getStartTime());
            params.put("endTime", endBookingPolicy.getStopTime());
            controller.handleMessage(IBookingFacilityController.GET_QUOTA_EXEMPT, params);
            showHideLoadingBar(true);
        }

    }

    /**
     * Exempt bookings go straight to the add-on lookup. Others are checked with
     * isOverQuotaBooking: when over, the over-quota screen is started and the chain stops;
     * otherwise the add-on lookup runs.
     */
    private void processAfterGetQuotaExemptSuccess(Object data) {
        if (data != null) {
            quotasExemptModel = ((QuotasExemptModel)data);
            if (facilityModel != null) {
                if (quotasExemptModel.getExempt()) {
                    getListAddOn();
                } else {
                    if (isOverQuotaBooking()) {
                        controller.startOverQouta(facilityModel, qoutaModels, facilityModel.getName());
                        showHideLoadingBar(false);
                    } else {
                        getListAddOn();
                    }
                }
            }
        }
    }

    /**
     * Replaces the court list for the new day and clears the old duration selection. In edit mode,
     * with flagUpdate set, it restores the original court with the stored slot id and its
     * durations, then clears flagUpdate so later reloads of the same day do not re-apply it.
     */
    private void processAfterGetListSlotSuccess(Object data) {
        if (data != null && newListCourtAdapter != null) {
            mListDurationSlotTimeSelected.clear();
            List<BookingSlotModel> slotBookingModelList = (List<BookingSlotModel>) data;
            slotBookingModelList = ProcessList.Companion.initDataDefault(slotBookingModelList, isUpdateBooking);
            mListCourtBookingSlotModels = slotBookingModelList;
            // This needs both edit mode and flagUpdate. flagUpdate is true at start and is set
            // again only when the original day is selected again.
            if (isUpdateBooking && bookingFacilityOrderModel != null && flagUpdate) {
                slotBookingModelList = processListCourtWithEditBooking(slotBookingModelList, bookingFacilityOrderModel.getEventStartDate(),
                        bookingFacilityOrderModel.getEventEndDate());
                mSlotBookingSelected = ProcessList.Companion.getCourtSelected(slotBookingModelList);
                if (mSlotBookingSelected != null) {
                    // The selected court gets the original booking's slot id, which getListAddOn
                    // later sends as slotId.
                    mSlotBookingSelected.setId(bookingFacilityOrderModel.getSlotId());
                    mListDurationSlotTimeSelected = ProcessList.Companion.getListDurationBookingSelected(mSlotBookingSelected);
                }
                flagUpdate = false;
            }

            newListCourtAdapter.setListData(slotBookingModelList);
            checkCanSubmit();
        }
    }

    /**
     * The court marked selected is taken from ProcessList only when both event dates are present.
     * Otherwise the list is returned unchanged.
     */
    private List<BookingSlotModel> processListCourtWithEditBooking(List<BookingSlotModel> slotBookingModelList, String startDate, String endDate) {
        if (!TextUtils.isEmpty(startDate) && !TextUtils.isEmpty(endDate)) {
            return ProcessList.Companion.getListCourtWithCourtSelected(slotBookingModelList);
        }
        return slotBookingModelList;
    }

    /**
     * Decides the next step from the add-on list. An empty list, or a result that is not a list,
     * goes straight to booking validation. A non-empty list opens the add-on screen with a
     * prepared validation model that carries the booking id when editing.
     */
    private void checkAddOnItems(Object data) {
        if (data instanceof List) {
            final List addOnItemList = (List) data;
            if (addOnItemList.isEmpty()) {
                // if the add on list is empty, process to create booking
                validateCreateBooking();
            } else {
                ValidateBookingPostModel validateBookingPostModel = new ValidateBookingPostModel();
                // These user, condo and timezone lookups are not null-checked here, unlike in
                // onCreate.
                validateBookingPostModel.setUserId(AppConfig.getInstance().getUserInfo().getId());
                validateBookingPostModel.setTimezone(AppConfig.getInstance().getUserInfo().getCondo().getTimezone());
                validateBookingPostModel.setCondoId(AppConfig.getInstance().getCondoId());
                // The date is built unpadded from the zero-based month plus 1 and converted
                // through getDateStringByTimeZone, the same way as the other requests.
                validateBookingPostModel.setDate(DateUtils.getDateStringByTimeZone(selectedDateModel.getYear() + "-" +
                        String.valueOf(selectedDateModel.getMonth() + 1) + "-" + selectedDateModel.getDay(), timeZone));
                validateBookingPostModel.setListDurationId(ProcessList.Companion.getListDurationIdSelected(mListDurationSlotTimeSelected));
                if (isUpdateBooking) {
                    validateBookingPostModel.setId(bookingId);
                }
                controller.startAddOnActivity(validateBookingPostModel, addOnItemList,
                        this.facilityModel, isUpdateBooking);
            }
        } else {
            validateCreateBooking();
        }
    }

    /**
     * Only a BaseModel carries a message. Any other failure payload shows no dialog.
     */
    private void processAfterBookingValidateFail(Object data) {
        if (data instanceof BaseModel) {
            BaseModel baseModel = (BaseModel) data;
            String message = baseModel.getMessage();
            CustomDialog.Companion.showDialogQuotaExceeded(this, message, getSupportFragmentManager());
        }
    }

    /**
     * Needs the facility and a selected court. The server's order model gets the facility and
     * user. In edit mode it is flagged as an update and given bookingId, since it replaces the
     * model from the intent.
     */
    private void processAfterBookingValidateSuccess(Object data) {
        if (data != null && facilityModel != null && mSlotBookingSelected != null) {
            bookingFacilityOrderModel = ((BookingFacilityOrderModel) data);
            bookingFacilityOrderModel.setFacilityModel(facilityModel);

            String userID = AppConfig.getInstance().getUserInfo().getId();
            bookingFacilityOrderModel.setUserId(userID);
            if(isUpdateBooking) {
                bookingFacilityOrderModel.setUpdate(true);
                bookingFacilityOrderModel.setId(bookingId);
            }
            controller.startTermsAndConditionsScreen(bookingFacilityOrderModel, isUpdateBooking);
        }
    }

    /**
     * Stores the quota list and fills the labels. For normal_hours facilities every quota writes
     * the normal labels, so the last one wins. For peak facilities, peak and off_peak quotas fill
     * their own labels. Other slot types fill nothing.
     */
    private void processAfterGetListQuotaSuccess(Object data) {
        if (data != null) {
            this.qoutaModels = (List<FacilityQoutaModel>) data;
            if (qoutaModels != null && qoutaModels.size() > 0 && facilityModel != null) {
                for (FacilityQoutaModel quota : qoutaModels) {
                    if (facilityModel.getSlotTypeId().equalsIgnoreCase("normal_hours")) {
                        ProcessQuotaReset.Companion.initQuotaReset(this, quota, holder.tvBookingQuotaNormalRemain,
                                holder.tvBookingQuotaNormal2, holder.tvBookingQuotaNormalInfo, R.string.booking_type_normal, timeZone
                        );
                    } else if (facilityModel.getSlotTypeId().equalsIgnoreCase("peak")) {
                        if (quota.getType().equalsIgnoreCase("peak")) {
                            ProcessQuotaReset.Companion.initQuotaReset(this, quota, holder.tvBookingQuotaPeakRemain,
                                    holder.tvBookingQuotaPeak2, holder.tvBookingQuotaPeakInfo, R.string.booking_type_peak, timeZone
                            );

                        } else if (quota.getType().equalsIgnoreCase("off_peak")) {
                            ProcessQuotaReset.Companion.initQuotaReset(this, quota,
                                    holder.tvBookingQuotaOffPeakRemain, holder.tvBookingQuotaOffPeak2,
                                    holder.tvBookingQuotaOffPeakInfo, R.string.booking_type_off_peak, timeZone
                            );
                        }
                    }

                }
            }
        }
    }

    /**
     * Sends the validation request for the selected durations and day. The booking id is included
     * only when the stored order model is an update. With no durations selected it just hides the
     * loading bar.
     */
    private void validateCreateBooking() {
        SelectedDateModel selectedDateModel = getSelectedDateModel();
        if (mListDurationSlotTimeSelected.size() > 0) {

                String dateStringSelected =
                        selectedDateModel.getYear() + "-" + String.valueOf(selectedDateModel.getMonth() + 1) + "-" +
                                selectedDateModel.getDay();

                String dateRequest = DateUtils.getDateStringByTimeZone(dateStringSelected, timeZone);

                ValidateBookingPostModel validateBookingPostModel = new ValidateBookingPostModel();
                // The user id field is set only when it is non-empty.
                if (!TextUtils.isEmpty(UserId)) {
                    validateBookingPostModel.setUserId(UserId);
                }
                validateBookingPostModel.setListDurationId(ProcessList.Companion.getListDurationIdSelected(mListDurationSlotTimeSelected));
                if (bookingFacilityOrderModel != null && bookingFacilityOrderModel.isUpdate()) {
                    validateBookingPostModel.setId(bookingFacilityOrderModel.getId());
                }
                validateBookingPostModel.setDate(dateRequest);

                DebugLog.v(TAG, "item date :" + dateRequest);
                controller.handleMessage(IBookingFacilityController.VALIDATE_BOOKING, validateBookingPostModel);

        } else {
            showHideLoadingBar(false);
        }

    }

    /**
     * Requests add-ons for the selected court and time range. The loop leaves startBookingPolicy
     * as the first selected duration, or null when none are selected. In that case, or without a
     * selected date, the loading bar is hidden and the chain stops.
     */
    private void getListAddOn() {
        DurationBookingModel startBookingPolicy = null;
        for (int i = 0; i < mListDurationSlotTimeSelected.size(); i++) {
            if (mListDurationSlotTimeSelected.size() > 0) {
                startBookingPolicy = mListDurationSlotTimeSelected.get(0);
            }
        }
        SelectedDateModel selectedDateModel = getSelectedDateModel();
        if (startBookingPolicy != null && selectedDateModel != null) {
            // Locale.getDefault() formats the integers, and the month is the zero-based value plus
            // 1.
            String selectedDate = String.format(Locale.getDefault(), "%s-%s-%s", selectedDateModel.getYear(),
                    selectedDateModel.getMonth() + 1
                    , selectedDateModel.getDay()
            );

            // The start comes from the first selected duration and the end from the last one (the
            // same one on a single-slot court), each combined with the selected day through
            // keepDateTimeToUTC using timeZone.
            DurationBookingModel endBookingPolicy = ProcessList.Companion.isSingleSlot(mSlotBookingSelected)
                    ? startBookingPolicy
                    : mListDurationSlotTimeSelected.get(mListDurationSlotTimeSelected.size() - 1);
            String startFormattedDate = DateUtils.keepDateTimeToUTC(selectedDate, startBookingPolicy.getStartTime(), timeZone);
            String endFormattedDate = DateUtils.keepDateTimeToUTC(selectedDate, endBookingPolicy.getStopTime(), timeZone);


            Map<String, String> params = new HashMap<>();
            params.put("facilityId", facilityModel.getId());
            params.put("slotId", mSlotBookingSelected.getId());
            params.put("eventStartDate", startFormattedDate);
            params.put("eventEndDate", endFormattedDate);

            // bookingId is sent only in edit mode. Otherwise removeParams is applied to the map
            // for that key.
            if (isUpdateBooking) {
                params.put("bookingId", bookingFacilityOrderModel.getId());
            } else {
                CommonUtils.removeParams(params, "bookingId");
            }
            controller.handleMessage(IBookingFacilityController.GET_LIST_ADD_ON, params);
        } else {
            showHideLoadingBar(false);
        }
    }

    /**
     * Requests slots for the facility on dateSelected. Unlike quota and day availability, it sends
     * bookingId based on the order model's own update flag rather than isUpdateBooking.
     */
    private void doGetListSlot(String dateSelected) {
        Map<String, String> params = new HashMap<>();
        params.put("facilityId", facilityModel.getId());
        params.put("date", DateUtils.getDateStringByTimeZone(dateSelected, timeZone));

        if (bookingFacilityOrderModel != null && bookingFacilityOrderModel.isUpdate()) {
            params.put("bookingId", bookingFacilityOrderModel.getId());
        } else {
            CommonUtils.removeParams(params, "bookingId");
        }

        controller.handleMessage(IBookingFacilityController.GET_LIST_BOOKING_FACILITY_SLOT, params);
        showHideLoadingBar(true);
    }

    /**
     * An empty date sends nothing and leaves the loading bar unchanged.
     */
    private void doGetQuota(String dateSelected) {
        if (!TextUtils.isEmpty(dateSelected)) {
            Map<String, String> params = new HashMap<>();
            params.put("facilityId", facilityModel.getId());
            params.put("date", DateUtils.getDateStringByTimeZone(dateSelected, timeZone));

            if (bookingFacilityOrderModel != null && isUpdateBooking) {
                params.put("bookingId", bookingFacilityOrderModel.getId());
            } else {
                CommonUtils.removeParams(params, "bookingId");
            }
            controller.handleMessage(IBookingFacilityController.GET_QOUTA, params);
            DebugLog.v("GET", "doGetQouta:"+DateUtils.getDateStringByTimeZone(dateSelected, timeZone));
            showHideLoadingBar(true);
        }
    }

    /**
     * Opens the image pager only when the facility has at least one image.
     */
    private void showFacilitiesPictures() {
        if (facilityModel != null && facilityModel.getImages() != null && facilityModel.getImages().length > 0) {
            ShowImageUtils.showImagesNotStrokeCirclePageIndicator(this, facilityModel.getImages());
        }
    }

    /**
     * Each quota is over when its remaining count is zero or less and it is not unlimited. The
     * booking counts as over quota if the total is over, or if both peak and off-peak are over. &&
     * binds tighter than ||, so total remain 3, peak remain 0 and off-peak remain 2 gives false,
     * while total remain 0 gives true.
     */
    private boolean isOverQuotaBooking() {
        boolean isBooked = false;
        if (qoutaModels != null) {
            boolean isOverTotal = false;
            boolean isOverPeak = false, isOverOffPeak = false;
            // If a type appears more than once, the last entry decides its flag. Quota types other
            // than the three listed are ignored.
            for (FacilityQoutaModel favoriteFacilityModel : qoutaModels) {
                if (favoriteFacilityModel.getType().equalsIgnoreCase("total")) {
                    isOverTotal = !((favoriteFacilityModel.getRemain() > 0) || favoriteFacilityModel.isNoLimit());
                } else if (favoriteFacilityModel.getType().equalsIgnoreCase("peak")) {
                    isOverPeak = !((favoriteFacilityModel.getRemain() > 0) || favoriteFacilityModel.isNoLimit());
                } else if (favoriteFacilityModel.getType().equalsIgnoreCase("off_peak")) {
                    isOverOffPeak = !((favoriteFacilityModel.getRemain() > 0) || favoriteFacilityModel.isNoLimit());
                }
            }
            if (isOverTotal || isOverPeak && isOverOffPeak)
                isBooked = true;
        }
        return isBooked;
    }

    /**
     * Empty strings are ignored, so the label keeps its previous text.
     */
    private void setDataLabelSelectedDate(String dateSelected) {
        if (!TextUtils.isEmpty(dateSelected)) {
            String labelDateFormatted = DateUtils.getSelectedDateOfMyBooking(dateSelected, timeZone);
            holder.tvLabelSelectedDate.setText(labelDateFormatted);
        }
    }

    private SelectedDateModel getSelectedDateModel() {
        return selectedDateModel;
    }

    private void setSelectedDateModel(SelectedDateModel selectedDateModel) {
        this.selectedDateModel = selectedDateModel;
    }

    /**
     * Requests slot availability for the dates kept within minDate and maxDate, sending the first
     * and last kept dates as the range. If ProcessList keeps none, get(0) throws
     * IndexOutOfBoundsException.
     */
    private void getListDaysFacility(List<Date> listDateSelected) {
        List<Date> trimDateList = ProcessList.Companion.getListDateAvailable(listDateSelected, minDate, maxDate);

        Map<String, String> params = new HashMap<>();
        params.put("facilityId", facilityModel.getId());
        int size = trimDateList.size();
        params.put("startDate", DateUtils.getDateStringUTC(trimDateList.get(0), timeZone));
        params.put("endDate", DateUtils.getDateStringUTC(trimDateList.get(size - 1), timeZone));
        // Here, like in doGetQuota, bookingId depends on isUpdateBooking and an order model being
        // present.
        if (bookingFacilityOrderModel != null && isUpdateBooking) {
            params.put("bookingId", bookingFacilityOrderModel.getId());
        } else {
            CommonUtils.removeParams(params, "bookingId");
        }
        controller.handleMessage(IBookingFacilityController.GET_LIST_DAY_FACILITY, params);
        showHideLoadingBar(true);
    }

    /**
     * Holds the views found once in initView so later handlers do not look them up again.
     */
    private static class ViewHolder {
        TextView tvScreenTitle;
        ImageView iconViewMore;
        RelativeLayout loadingBar;

        RippleView rpNext;
        TextView btnNext;

        TextView tvLabelSelectedDate;
        ImageView iconCalendar;
        RecyclerView rvDaysOfWeekName;
        RecyclerView rvListDaysTwoWeeks;

        //quota hours
        LinearLayout root_layout_hour_quota_resets;
        TextView tvBookingQuotaNormalRemain;
        TextView tvBookingQuotaNormal2;
        TextView tvBookingQuotaNormalInfo;
        TextView tvBookingQuotaPeakRemain;
        TextView tvBookingQuotaPeak2;
        TextView tvBookingQuotaPeakInfo;
        TextView tvBookingQuotaOffPeakRemain;
        TextView tvBookingQuotaOffPeak2;
        TextView tvBookingQuotaOffPeakInfo;

        //list court booking policy
        RecyclerView rvListCourt;
    }
}
