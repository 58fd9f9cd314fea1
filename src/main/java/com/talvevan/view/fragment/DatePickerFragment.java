/*
 * Wraps a DatePickerDialog in a DialogFragment that opens on today's date, can carry a title, and
 * relays the chosen date to a listener set from outside. The fragment registers itself as the
 * dialog's OnDateSetListener. onDateSet therefore receives each pick and forwards it to
 * activityListener when one has been set.
 */
package com.talvevan.view.fragment;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;
import android.widget.DatePicker;

import com.talvevan.R;

import java.util.Calendar;

public class DatePickerFragment extends DialogFragment  implements DatePickerDialog.OnDateSetListener{

    /**
     * Read only inside onCreateDialog, so setTItle has to be called before the dialog is created.
     * A null or empty title is ignored.
     */
    String title;

    DatePickerDialog.OnDateSetListener activityListener;

    public void setTItle(String title){
        this.title = title;
    }
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Use the current date as the default date in the picker
        final Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based (January is 0), which is the same convention
        // DatePickerDialog uses, so the value passes through unchanged.
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);

        // Create a new instance of DatePickerDialog and return it
        DatePickerDialog dialog = new DatePickerDialog(getActivity(), (DatePickerDialog.OnDateSetListener) this, year, month, day);
        if(!TextUtils.isEmpty(title)){
            dialog.setTitle(title);
        }

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);


        // Same status-bar treatment as the app's other dialogs. It is applied only on API 21 and
        // above, where setStatusBarColor exists.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = dialog.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(getActivity(), R.color.primary));
        }

        return dialog;
    }

    public void setOnDateSetListener(DatePickerDialog.OnDateSetListener listener) {
        this.activityListener = listener;
    }

    /**
     * The month arrives zero-based, as DatePickerDialog reports it; for example, March is 2. When
     * no listener is set, the pick is dropped.
     */
    public void onDateSet(DatePicker view, int year, int month, int day) {
        if (this.activityListener != null) {
            this.activityListener.onDateSet(view, year, month, day);
        }
    }

    /**
     * Changed only through setShow and read only through isShow; nothing in this class ties it to
     * the dialog's real state.
     */
    private boolean isShow=false;

    public void setShow(boolean isShow){
        this.isShow = isShow;
    }
    public boolean isShow(){
        return isShow;
    }
}
