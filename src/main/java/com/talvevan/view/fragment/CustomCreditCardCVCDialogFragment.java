/*
 * Shows a full-screen, title-less dialog built from a credit-card layout, and its only action is
 * that the OK view dismisses it. onCreateDialog sets up the window, then finds the OK view before
 * attaching the click listener that needs it.
 */
package com.talvevan.view.fragment;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.talvevan.R;

public class CustomCreditCardCVCDialogFragment extends DialogFragment {

    public static String TAG = "CustomCreditCardCVCDialogFragment";

    private View rlButtonOK;
    public static CustomCreditCardCVCDialogFragment newInstance(Context context) {
        return new CustomCreditCardCVCDialogFragment();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.fragment_custom_dialog_credit_card);
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.background_dialog_blue_blur);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

        // set darkenate the statusBar color
        if (Build.VERSION.SDK_INT >= 21) {
            // Status-bar colouring needs API 21 and FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS with
            // translucency cleared; older devices keep the default bar.
            Window window = dialog.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(getActivity(), R.color.primary));
        }

        // initialize views;
        initView(dialog);

        // set click
        initListenerViews();

        return dialog;
    }

    private void initView(Dialog dialog) {
        // Held as a plain View, so any widget type the layout uses for tvButtonOK works here.
        rlButtonOK = dialog.findViewById(R.id.tvButtonOK);
    }

    // handle click event
    private void initListenerViews() {
        // Dismissing is the only action; nothing is reported back to the caller.
        rlButtonOK.setOnClickListener(view -> dismiss());
    }
}
