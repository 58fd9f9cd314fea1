/*
 * Shows a full-screen MaterialCalendarView dialog and reports a picked date to an OnDateSet
 * callback carried in the arguments. The fullest newInstance supplies date bounds, the initially
 * selected day, button labels and a list of unavailable dates; onCreateDialog reads these,
 * configures the calendar and wires the buttons. Tapping a date reports it and closes the dialog
 * at once, while OK reports the year, month and day fields. Whether back and outside taps close
 * the dialog depends on whether a cancel flag was stored in the arguments.
 */
package com.talvevan.view.fragment;

import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.talvevan.R;
import com.talvevan.constant.Constants;
import com.talvevan.utilitiy.DateUtils;
import com.talvevan.utilitiy.logging.DebugLog;
import com.talvevan.view.customview.CustomTextView;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class CustomDatePickerFragment extends DialogFragment {

    public static String TAB = "CUSTOM_DIALOG";

    private CustomTextView btnCancel, btnOk;
    private RelativeLayout rlContainer;
    private LinearLayout llCancel, llOk, llAlertContainer;

    private MaterialCalendarView calendar;
    private OnDateSet mListener;

    /**
     * Date reported by OK; the constructor fills it with today, with month in Calendar's
     * zero-based numbering.
     */
    private int year, month, day;

    private CalendarDay calendarDay;

    /**
     * Cursor for the logged run of days; onCreateDialog starts it at maxDate.
     */
    private Calendar counter;

    /**
     * Dates checked by updateSelectedDate; onCreateDialog replaces this with the arguments' list,
     * which is null unless the nine-parameter newInstance was used.
     */
    private ArrayList<Date> dayUnAvailableSlotList = new ArrayList<>();

    public CustomDatePickerFragment() {
        // Use the current date as the default date in the picker
        final Calendar c = Calendar.getInstance();
         day= c.get(Calendar.DAY_OF_MONTH);
         month = c.get(Calendar.MONTH);
         year = c.get(Calendar.YEAR);

    }

    /**
     * The overloads differ only in which keys they store: only the last sets minDate, maxDate,
     * calendarDay, cancelButton and the unavailable list, and only the one with a boolean sets
     * cancel.
     */
    public static CustomDatePickerFragment newInstance(String title, String body, String confirm) {
        CustomDatePickerFragment fragment = new CustomDatePickerFragment();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("body", body);
        args.putString("OkButton", confirm);
        fragment.setArguments(args);
        return fragment;
    }

    public static CustomDatePickerFragment newInstance(String title, String body, String confirm, OnDateSet listenFromTo) {
        CustomDatePickerFragment fragment = new CustomDatePickerFragment();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("body", body);
        args.putString("OkButton", confirm);
        args.putParcelable("listener", listenFromTo);
        fragment.setArguments(args);
        return fragment;
    }

    public static CustomDatePickerFragment newInstance(String title, String body, String confirm, OnDateSet listenFromTo, boolean cancel) {
        CustomDatePickerFragment fragment = new CustomDatePickerFragment();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("body", body);
        args.putString("OkButton", confirm);
        args.putParcelable("listener", listenFromTo);
        args.putBoolean("cancel", cancel);
        fragment.setArguments(args);
        return fragment;
    }

    public static CustomDatePickerFragment newInstance(String title, String body, String confirm, String cancel, long minDateMiliSeconds,
                                                       long maxDate, ArrayList<Date> dayUnavailableSlot, CalendarDay selectedDate,
                                                       OnDateSet listenFromTo) {
        CustomDatePickerFragment fragment = new CustomDatePickerFragment();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("body", body);
        args.putString("OkButton", confirm);
        args.putString("cancelButton", cancel);
        args.putParcelable("listener", listenFromTo);
        args.putLong("minDate", minDateMiliSeconds);
        args.putLong("maxDate", maxDate);
        args.putSerializable("dayUnAvailableSlotList", dayUnavailableSlot);
        args.putParcelable("calendarDay", selectedDate);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.fragment_calendar_dialog);
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.background_dialog_blue_blur);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

        // set darkenate the statusBar color
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = dialog.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(getActivity(), R.color.primary));
        }

        btnOk = dialog.findViewById(R.id.tvOK);
        btnCancel = dialog.findViewById(R.id.tvCancel);
        rlContainer = dialog.findViewById(R.id.rlContainer);

        llCancel = dialog.findViewById(R.id.llCancel);
        llOk = dialog.findViewById(R.id.llOk);
        llAlertContainer = dialog.findViewById(R.id.llAlertContainer);
        calendar = dialog.findViewById(R.id.calendar);
        calendar.setOnDateChangedListener((widget, date, selected) -> {
            year = date.getYear();
            month = date.getMonth();
            day = date.getDay();
        });
        counter = Calendar.getInstance();

        // From here a local named calendar shadows the field, which is why the widget is reached
        // through this.calendar.
        Calendar calendar = Calendar.getInstance();
        calendar.roll(Calendar.DAY_OF_YEAR, true);

        // Missing keys make getLong return 0, so both bounds fall at the epoch unless the full
        // newInstance was used.
        Date minDate = new Date(getArguments().getLong("minDate"));
        Date maxDate = new Date(getArguments().getLong("maxDate"));
        dayUnAvailableSlotList = (ArrayList<Date>) getArguments().getSerializable("dayUnAvailableSlotList");

        counter.setTime(maxDate);

        // Edits apply only on commit; the bounds and the Monday week start are committed
        // separately.
        this.calendar.state().edit()
                .setMinimumDate(minDate)
                .setMaximumDate(maxDate)
                .commit();

        this.calendar.state().edit()
                .setFirstDayOfWeek(Calendar.MONDAY)
                .commit();

        // setCurrentDate shows the month of the given day and setSelectedDate highlights it.
        calendarDay = getArguments().getParcelable("calendarDay");
        this.calendar.setCurrentDate(calendarDay);
        this.calendar.setSelectedDate(calendarDay);

        this.calendar.setSelectionColor(getResources().getColor(R.color.primary));
        this.calendar.setArrowColor(getResources().getColor(R.color.primary));


        String title = getArguments().getString("title");
        String body = getArguments().getString("body");
        String cancel = getArguments().getString("cancelButton");
        String confirm = getArguments().getString("OkButton");
        mListener = getArguments().getParcelable("listener");

        // A blank label hides the whole button row rather than showing an empty button.
        if (confirm != null && !TextUtils.isEmpty(confirm)) {
            btnOk.setText(confirm);
        } else {
            llOk.setVisibility(View.GONE);
        }

        // Only the full newInstance stores cancelButton, so with the other overloads the cancel
        // row is hidden.
        if (cancel != null && !TextUtils.isEmpty(cancel)) {
            btnCancel.setText(cancel);
        } else {
            llCancel.setVisibility(View.GONE);
        }

        btnCancel.setOnClickListener(v -> dismiss());

        this.calendar.setOnDateChangedListener((widget, date, selected) -> {
            if (mListener != null) {
                mListener.onDateSet(date.getYear(), date.getMonth(), date.getDay());

                // Collects TWO_WEEK consecutive days starting at counter, moving counter forward
                // one day each step, then logs each as yyyy-MM-dd; the second loop reads back what
                // the first filled, so both must share the same bound.
                List<Date> dates = new ArrayList<>();
                for (int i =0 ; i< Constants.CustomCalendar.TWO_WEEK; i++){
                    dates.add(counter.getTime());
                    counter.add(Calendar.DATE, 1);
                }
                for (int i =0 ; i< Constants.CustomCalendar.TWO_WEEK; i++){
                    String dateString = DateUtils.convertDateByFormat(dates.get(i),"yyyy-MM-dd");

                    DebugLog.v("tagDate",dateString);

                }

            }
            // Runs after every date tap, even when no listener was supplied.
            dismiss();

        });

        // Reports the year, month and day fields rather than reading the calendar's current
        // selection.
        btnOk.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onDateSet(year, month, day);
            }
            dismiss();
        });

        // The empty listener keeps taps on the alert box from reaching the container behind it.
        llAlertContainer.setOnClickListener(v -> {
        });

        // cannot tap back button
        if (getArguments().containsKey("cancel")) {
            // The cancel key exists only with the five-parameter newInstance; its flag then
            // controls back-press cancelling, and outside taps never cancel.
            dialog.setCancelable(getArguments().getBoolean("cancel"));

            // cannot tap out side dialog
            dialog.setCanceledOnTouchOutside(false);

            // back button follows the cancel flag at fragment level
            setCancelable(getArguments().getBoolean("cancel"));

        } else {
            // Without a cancel flag, taps on the outer container dismiss without reporting a date.
            rlContainer.setOnClickListener(v -> dismiss());
        }

        return dialog;
    }

    /**
     * Compares the given day's Date with each unavailable date by exact compareTo equality, so
     * times must match to the millisecond; on a match it puts the selection back to the
     * calendarDay from the arguments and returns true, otherwise false. The unavailable list must
     * have been supplied, as it is read without a null check.
     */
    public boolean updateSelectedDate(CalendarDay calendarDay) {
        for (int i=0; i < dayUnAvailableSlotList.size(); i++) {
            if (calendarDay.getDate().compareTo(dayUnAvailableSlotList.get(i)) == 0) {
                this.calendar.setSelectedDate(this.calendarDay);
                return true;
            }
        }
        return false;
    }

    public void setCancel(boolean cancel) {
        // Delegates to DialogFragment.setCancelable.
        setCancelable(cancel);
    }

    /**
     * Parcelable so the callback can be stored in the argument Bundle; it receives the year, month
     * and day values as the calendar gives them.
     */
    public interface OnDateSet extends Parcelable {
        void onDateSet(int year, int month, int date);
    }
}
