/*
 * Shows a full-screen dialog where the user picks a future date on a calendar and either sets a
 * reminder for it or skips. onCreateDialog builds the window, then initView finds the views,
 * bounds the calendar and reads the date model from the arguments. Only after that does
 * initListenerViews seed the model with today and wire the calendar and both buttons. Calendar
 * taps fill the shared selectedDateModel, and the Set click reads it and forwards year, month and
 * day to setReminderListener before dismissing. The isCancel argument decides whether the back
 * key, outside touches and backdrop taps close the dialog.
 */
package com.talvevan.view.customview.CustomPlanAheadPopup;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvevan.R;
import com.talvevan.constant.Constants;
import com.talvevan.entities.models.SelectedDateModel;
import com.talvevan.utilitiy.logging.DebugLog;
import com.talvevan.view.customview.smarttextview.textview.SmartTextView;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;

import java.util.Calendar;

public class CustomPlanAheadPaymentDialogFragment extends DialogFragment {

    public static String TAG = "CustomPlanAheadPaymentDialogFragment";

    /**
     * Receives the chosen date; this class always passes true for isNotify. Because it extends
     * Parcelable, every implementation has to be parcelable.
     */
    public interface ISetReminderListener extends Parcelable {
        void setReminder(int year, int month, int day, boolean isNotify);
    }

    public interface ISkipReminderListener extends Parcelable {
        void skipReminder();
    }

    /**
     * These are held only in fields and never in the arguments, so they must come from the second
     * factory or the setters before the buttons are tapped.
     */
    ISetReminderListener setReminderListener;
    ISkipReminderListener skipReminderListener;

    /**
     * Only the cancel flag and a new selected-date model go into the arguments. Listeners can be
     * attached afterwards only through the setters.
     */
    public static com.talvevan.view.customview.CustomPlanAheadPopup.CustomPlanAheadPaymentDialogFragment newInstance(Context context,
                                                                                                                   boolean isCancel) {
        com.talvevan.view.customview.CustomPlanAheadPopup.CustomPlanAheadPaymentDialogFragment dialogFragment =
                new com.talvevan.view.customview.CustomPlanAheadPopup.CustomPlanAheadPaymentDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isCancel", isCancel);
        // An empty model is still required: initView reads it back from the arguments and
        // initListenerViews writes into it without a null check.
        bundle.putParcelable("selectedDate", new SelectedDateModel());
        dialogFragment.setArguments(bundle);
        return dialogFragment;
    }

    /**
     * selectedDateModel must be non-null, because initListenerViews writes today's date into it
     * unguarded. The listeners go into fields, not into the bundle.
     */
    public static com.talvevan.view.customview.CustomPlanAheadPopup.CustomPlanAheadPaymentDialogFragment newInstance(Context context,
                                                                                                                   boolean isCancel,
                                                                                                                   SelectedDateModel selectedDateModel,
                                                                                                                   com.talvevan.view.customview.CustomPlanAheadPopup.CustomPlanAheadPaymentDialogFragment.ISetReminderListener setReminderListener,
                                                                                                                   com.talvevan.view.customview.CustomPlanAheadPopup.CustomPlanAheadPaymentDialogFragment.ISkipReminderListener skipReminderListener) {
        com.talvevan.view.customview.CustomPlanAheadPopup.CustomPlanAheadPaymentDialogFragment dialogFragment =
                new com.talvevan.view.customview.CustomPlanAheadPopup.CustomPlanAheadPaymentDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isCancel", isCancel);
        bundle.putParcelable("selectedDate", selectedDateModel);
        dialogFragment.setArguments(bundle);
        dialogFragment.setSetReminderListener(setReminderListener);
        dialogFragment.setSkipReminderListener(skipReminderListener);
        return dialogFragment;
    }

    //Views
    private RelativeLayout rlContainer;
    private RelativeLayout rlButtonSet;
    private SmartTextView stButtonSet;
    private TextView rlButtonSkip;
    private MaterialCalendarView calendar;

    private SelectedDateModel selectedDateModel;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity());
        // Removes dialog title
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Add layout dialog with dialog
        dialog.setContentView(R.layout.fragment_custom_dialog_plan_ahead);

        // The blurred drawable becomes the backdrop of a window stretched over the whole screen.
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.background_dialog_blue_blur);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT);

        // Status bar colouring exists only from Lollipop on. setStatusBarColor takes effect only
        // with the translucent-status flag cleared and the system-bar-backgrounds flag set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = dialog.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(getActivity(), R.color.primary));
        }
        // initView must run first, because initListenerViews uses the calendar, the buttons and
        // the model that it fills in.
        initView(dialog);
        initListenerViews();

        // Without arguments the dialog cannot be cancelled; both factories always put this key.
        boolean isCancel = false;
        if (getArguments() != null) {
            isCancel = getArguments().getBoolean("isCancel", false);
        }

        // Setting the flag on both the Dialog and the fragment keeps back-key cancelling and
        // outside touches in step.
        dialog.setCancelable(isCancel);
        dialog.setCanceledOnTouchOutside(isCancel);
        setCancelable(isCancel);

        // The window covers the screen, so outside touches have almost nothing to land on. When
        // cancelling is allowed, a tap on the container stands in for them.
        if (isCancel) {
            rlContainer.setOnClickListener(v -> {
                DebugLog.v("dismiss", "dismiss");
                dismiss();
            });
        }

        return dialog;
    }

    private void initView(Dialog dialog) {
        rlContainer = dialog.findViewById(R.id.rlContainer);
        rlButtonSet = dialog.findViewById(R.id.rlButtonSet);
        stButtonSet = dialog.findViewById(R.id.stButtonSet);
        calendar = dialog.findViewById(R.id.calendar);
        calendar.setVisibility(View.VISIBLE);
        calendar.setSelectionColor(getResources().getColor(R.color.primary));
        calendar.state().edit()
                .setFirstDayOfWeek(Calendar.MONDAY)
                .commit();

        // The upper bound is now plus MAX_YEAR_USER_CAN_SELECT years plus one day. With a constant
        // of 2, the last pickable day is one day past two years from today.
        Calendar calendarMaximum = Calendar.getInstance();
        calendarMaximum.add(Calendar.YEAR, Constants.Reminder.MAX_YEAR_USER_CAN_SELECT);
        calendarMaximum.add(Calendar.DAY_OF_MONTH, 1);

        // The lower bound is tomorrow, so today itself cannot be picked.
        Calendar calendarMinimum = Calendar.getInstance();
        calendarMinimum.add(Calendar.DAY_OF_MONTH, 1);

        calendar.state().edit().setMinimumDate(calendarMinimum.getTime()).setMaximumDate(
                calendarMaximum.getTime()).commit();

        // There is no null check here; both factories set arguments.
        selectedDateModel = getArguments().getParcelable("selectedDate");

        rlButtonSkip = dialog.findViewById(R.id.tvButtonSkip);

        // Set stays disabled until the user changes the date.
        enableSetButton(false);
    }

    private void initListenerViews() {
        Calendar currentDate = Calendar.getInstance();

        // Calendar.MONTH counts from zero, so January is stored as 0.
        selectedDateModel.setYear(currentDate.get(Calendar.YEAR));
        selectedDateModel.setMonth(currentDate.get(Calendar.MONTH));
        selectedDateModel.setDay(currentDate.get(Calendar.DAY_OF_MONTH));

        // The date-change listener is registered after this call, so this initial selection does
        // not enable Set.
        calendar.setDateSelected(currentDate.getTime(), true);

        // Each change overwrites all three fields of the shared model and enables Set.
        calendar.setOnDateChangedListener((widget, date, selected) -> {
            selectedDateModel.setYear(date.getYear());
            selectedDateModel.setMonth(date.getMonth());
            selectedDateModel.setDay(date.getDay());
            enableSetButton(true);
        });

        // The callback runs before dismiss. With no listener, as after recreation, the click just
        // dismisses.
        rlButtonSkip.setOnClickListener(v -> {
            if (skipReminderListener != null) {
                skipReminderListener.skipReminder();
            }
            dismiss();
        });

        // A disabled view delivers no clicks, and Set is enabled only after a date change, so this
        // forwards the tapped date rather than the seeded one.
        stButtonSet.setOnClickListener(v -> {
            if (setReminderListener != null) {
                setReminderListener.setReminder(selectedDateModel.getYear(), selectedDateModel.getMonth(),
                        selectedDateModel.getDay(), true);
            }
            dismiss();
        });
    }

    /**
     * The enabled and selected states drive the drawables of the text and its container. Disabling
     * turns off only the text, and the container is merely unselected.
     */
    private void enableSetButton(boolean isEnable) {
        if (isEnable) {
            stButtonSet.setEnabled(true);
            stButtonSet.setSelected(true);
            rlButtonSet.setSelected(true);
        } else {
            stButtonSet.setEnabled(false);
            rlButtonSet.setSelected(false);
            stButtonSet.setSelected(false);
        }
    }

    /**
     * Only the fragment's cancel flag changes. The outside-touch setting and the backdrop tap
     * listener fixed in onCreateDialog stay as they were.
     */
    public void setCancel(boolean isCancel) {
        setCancelable(isCancel);
    }

    public void setSetReminderListener(ISetReminderListener setReminderListener) {
        this.setReminderListener = setReminderListener;
    }

    public void setSkipReminderListener(ISkipReminderListener skipReminderListener) {
        this.skipReminderListener = skipReminderListener;
    }
}
