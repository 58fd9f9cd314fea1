/*
 * Shows a full-screen dialog where the user first picks a payment method from a dropdown and then
 * a future date, and reports both through setReminderListener. The payment list must be supplied
 * before the dialog is created, because initView builds the spinner from it. Only a spinner pick
 * reveals the calendar, the time label and the Set button. initListenerViews then seeds the date
 * model with today, and calendar taps update the model and enable Set. The Set click passes the
 * model's date with the picked list index and then dismisses. Cancel behaviour follows the
 * isCancel argument.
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
import com.talvevan.entities.models.PaymentMethodModel;
import com.talvevan.entities.models.SelectedDateModel;
import com.talvevan.utilitiy.logging.DebugLog;
import com.talvevan.view.customview.smarttextview.spinner.OnDropDownClickListener;
import com.talvevan.view.customview.smarttextview.spinner.PopUpModel;
import com.talvevan.view.customview.smarttextview.spinner.SemiSpinner;
import com.talvevan.view.customview.smarttextview.textview.SmartTextView;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class CustomPlanAheadReminderDialogFragment extends DialogFragment {

    public static String TAG = "CustomPlanAheadReminderDialogFragment";

    /**
     * payment is the zero-based index of the chosen method in the list given to setPaymentMethods;
     * this class always passes true for isNotify.
     */
    public interface ISetReminderListener extends Parcelable {
        void setReminder(int year, int month, int day, int payment, boolean isNotify);
    }

    ISetReminderListener setReminderListener;

    /**
     * Stores no selectedDate and no payment methods. Unless setPaymentMethods is called before
     * creation, the spinner is never wired, and the calendar and Set button never appear.
     */
    public static CustomPlanAheadReminderDialogFragment newInstance(Context mContext,
                                                                    boolean isCancel) {
        CustomPlanAheadReminderDialogFragment dialogFragment =
                new CustomPlanAheadReminderDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isCancel", isCancel);
        dialogFragment.setContext(mContext);
        dialogFragment.setArguments(bundle);
        return dialogFragment;
    }

    /**
     * selectedDateModel must be non-null whenever payment methods are given, because the date
     * listener and the Set click use it without a check.
     */
    public static CustomPlanAheadReminderDialogFragment newInstance(Context mContext,
                                                                    boolean isCancel,
                                                                    SelectedDateModel selectedDateModel,
                                                                    List<PaymentMethodModel> paymentMethods,
                                                                    CustomPlanAheadReminderDialogFragment.ISetReminderListener setReminderListener) {
        CustomPlanAheadReminderDialogFragment dialogFragment =
                new CustomPlanAheadReminderDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isCancel", isCancel);
        bundle.putParcelable("selectedDate", selectedDateModel);
        dialogFragment.setContext(mContext);
        dialogFragment.setArguments(bundle);
        dialogFragment.setSetReminderListener(setReminderListener);
        dialogFragment.setPaymentMethods(paymentMethods);
        return dialogFragment;
    }

    //Views
    private RelativeLayout rlContainer;
    private RelativeLayout rlButtonSet;
    private SmartTextView stButtonSet;
    private MaterialCalendarView calendar;
    private TextView tvTime;
    private SemiSpinner spinnerView;

    /**
     * Stays -1 until a spinner item is picked.
     */
    private int positionSelected = -1;
    private Context mContext;

    private Calendar counter;
    private SelectedDateModel selectedDateModel;

    private List<PaymentMethodModel> mPaymentMethods = new ArrayList<>();

    @NotNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity());
        // Removes dialog title
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Add layout dialog with dialog
        dialog.setContentView(R.layout.fragment_custom_dialog_plan_ahead_reminder);
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.background_dialog_blue_blur);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT);

        // From Lollipop on, the status bar can be coloured only once the translucent flag is
        // cleared and system-bar backgrounds are enabled.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = dialog.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(getActivity(), R.color.primary));
        }
        // initView must come first, since initListenerViews relies on the calendar, stButtonSet
        // and the model that it assigns.
        initView(dialog);
        initListenerViews();

        boolean isCancel = false;
        if (getArguments() != null) {
            // A bundle lacking the key defaults to cancellable, while no bundle at all leaves the
            // dialog non-cancellable. Both factories always put the key.
            isCancel = getArguments().getBoolean("isCancel", true);
        }

        dialog.setCancelable(isCancel);
        dialog.setCanceledOnTouchOutside(isCancel);
        setCancelable(isCancel);

        // Because the window fills the screen, backdrop taps on the container take the place of
        // outside touches.
        if (isCancel) {
            rlContainer.setOnClickListener(v -> {
                DebugLog.v("dismiss", "dismiss");
                dismiss();
            });
        }

        // Set starts disabled and stays so even after the spinner reveals it, until a calendar
        // date is changed.
        enableSetButton(false);

        return dialog;
    }

    private void initView(Dialog dialog) {
        rlContainer = dialog.findViewById(R.id.rlContainer);
        rlButtonSet = dialog.findViewById(R.id.rlButtonSet);
        stButtonSet = dialog.findViewById(R.id.stButtonSet);
        // With an empty list, spinnerView stays null and no dropdown handler is set. A null list
        // throws at size().
        if (mPaymentMethods.size() > 0) {
            List<PopUpModel> dialogLists = new ArrayList<>();
            // This addAll compiles only because PaymentMethodModel is a PopUpModel, so the spinner
            // lists the same objects in the same order.
            dialogLists.addAll(mPaymentMethods);

            spinnerView = dialog.findViewById(R.id.paymentReminder_spinner);
            spinnerView.setItems(dialogLists);
            spinnerView.setOnDropdownItemClick(new OnDropDownClickListener() {
                @Override
                public void onItemClick(int position) {
                    // calendar and tvTime are assigned further down in initView, but this handler
                    // runs only on a user pick, after they exist. The position indexes
                    // mPaymentMethods, so picking the second entry stores 1.
                    positionSelected = position;
                    calendar.setVisibility(View.VISIBLE);
                    tvTime.setVisibility(View.VISIBLE);
                    stButtonSet.setVisibility(View.VISIBLE);
                }

                @Override
                public void onDropdownOpen() {

                }

                @Override
                public void onDropdownDismiss() {

                }
            });
        }

        calendar = dialog.findViewById(R.id.calendar);
        calendar.setVisibility(View.GONE);
        calendar.setSelectionColor(getResources().getColor(R.color.primary));
        calendar.state().edit()
                .setFirstDayOfWeek(Calendar.MONDAY)
                .commit();

        counter = Calendar.getInstance();
        Calendar calendarMaximum = Calendar.getInstance();
        // This gives the same window as in the payment dialog: tomorrow up to now plus
        // MAX_YEAR_USER_CAN_SELECT years and one day.
        calendarMaximum.add(Calendar.YEAR, Constants.Reminder.MAX_YEAR_USER_CAN_SELECT);
        calendarMaximum.add(Calendar.DAY_OF_MONTH, 1);

        Calendar calendarMinimum = Calendar.getInstance();
        calendarMinimum.add(Calendar.DAY_OF_MONTH, 1);

        calendar.state().edit().setMinimumDate(calendarMinimum.getTime()).setMaximumDate(
                calendarMaximum.getTime()).commit();

        // This is null when the first factory built the fragment, since that factory stores no
        // selectedDate.
        selectedDateModel = getArguments().getParcelable("selectedDate");

        tvTime = dialog.findViewById(R.id.tvTimeZone);
        calendar.setVisibility(View.GONE);
        // All three stay hidden until the dropdown handler makes them visible.
        tvTime.setVisibility(View.GONE);
        stButtonSet.setVisibility(View.GONE);
    }

    private void initListenerViews() {
        Calendar currentDate = Calendar.getInstance();

        // Only this seeding is guarded against the missing model from the first factory.
        if (selectedDateModel != null) {
            selectedDateModel.setYear(currentDate.get(Calendar.YEAR));
            selectedDateModel.setMonth(currentDate.get(Calendar.MONTH));
            selectedDateModel.setDay(currentDate.get(Calendar.DAY_OF_MONTH));
        }

        // The listener is registered afterwards, so this initial selection does not enable Set.
        calendar.setDateSelected(currentDate.getTime(), true);

        // Each change overwrites the whole model and enables Set; the model must be non-null by
        // now.
        calendar.setOnDateChangedListener((widget, date, selected) -> {
            selectedDateModel.setYear(date.getYear());
            selectedDateModel.setMonth(date.getMonth());
            selectedDateModel.setDay(date.getDay());
            enableSetButton(true);
        });

        // Set becomes visible only after a spinner pick and clickable only after a date change, so
        // the index and date are both user choices. Picking the second method gives
        // setReminder(year, month, day, 1, true).
        stButtonSet.setOnClickListener(v -> {
            if (setReminderListener != null) {
                setReminderListener.setReminder(selectedDateModel.getYear(),
                        selectedDateModel.getMonth(), selectedDateModel.getDay(),
                        positionSelected, true);
            }
            dismiss();
        });
    }

    /**
     * The text's enabled and selected states and the container's selected state drive their
     * drawables. Disabling leaves the container enabled but unselected.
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

    public void setContext(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Only the fragment flag changes. Touch-outside cancelling and the backdrop listener keep what
     * onCreateDialog set.
     */
    public void setCancel(boolean isCancel) {
        setCancelable(isCancel);
    }

    public void setSetReminderListener(ISetReminderListener setReminderListener) {
        this.setReminderListener = setReminderListener;
    }

    /**
     * Keeps the caller's list reference as is. It must be called before onCreateDialog, because
     * the spinner reads the list only then.
     */
    public void setPaymentMethods(List<PaymentMethodModel> paymentMethods) {
        mPaymentMethods = paymentMethods;
    }
}
