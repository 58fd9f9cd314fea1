/*
 * A full-screen confirm or alert dialog whose title, message, OK label and cancel label are set
 * through the static factories before it is shown. onCreateDialog builds a plain Dialog from the
 * layout and hides each part whose text is null or empty. It wires OK and cancel to the optional
 * listener, each followed by dismiss. The texts and the two flags are written in
 * onSaveInstanceState and read back at the start of onCreateDialog. setCancel may run before or
 * after the views exist, so both it and onCreateDialog can attach the container tap that
 * dismisses.
 */
package com.talvevan.view.pontiacland.customview;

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
import android.widget.TextView;

import com.talvevan.R;

public class CustomDialogPontiacLandFragment extends DialogFragment {

    public static String TAG = "CUSTOM_DIALOG";
    private LinearLayout llOk, llCancel;
    private TextView btnOk, btnCancel, tvTitle, tvMessage;
    /**
     * Texts read by onCreateDialog; a null or empty value hides the matching view, and for the
     * buttons the whole llOk or llCancel wrapper is hidden.
     */
    private String title, message, cancelButton, OkButton;
    private ConfirmOrCancelDialogListener mListener;
    /**
     * Passed to Dialog.setCanceledOnTouchOutside only while onCreateDialog runs, so later changes
     * do not reach a dialog already built.
     */
    private boolean isCanceledOnTouchOutside;
    /**
     * Written by setCancel and restored from saved state; when true, a tap on rlContainer outside
     * the consuming llAlertContainer dismisses the dialog.
     */
    private boolean isCancelOnContainerClick;
    private RelativeLayout rlContainer;
    private LinearLayout llAlertContainer;

    /**
     * Fragments are recreated through a public no-argument constructor, which leaves every field
     * empty until onCreateDialog restores it from the Bundle.
     */
    public CustomDialogPontiacLandFragment() {
    }

    /**
     * Only stores the flag; call it before the dialog is shown, because it is applied in
     * onCreateDialog.
     */
    public void setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
        isCanceledOnTouchOutside = canceledOnTouchOutside;
    }

    /**
     * OK-only dialog with no listener and no cancel label, so the cancel wrapper is hidden and OK
     * just dismisses.
     */
    public static CustomDialogPontiacLandFragment newInstance(final String title, final String message, final String ok) {
        final CustomDialogPontiacLandFragment frag = new CustomDialogPontiacLandFragment();
        frag.setTitle(title);
        frag.setMessage(message);
        frag.setOkButton(ok);
        return frag;
    }

    /**
     * static method return ConfirmDialog fragment
     *
     */
    public static CustomDialogPontiacLandFragment newInstance(final String title, final String message, final String ok, final ConfirmOrCancelDialogListener listener) {

        // Same as the three-argument form, but OK and cancel taps also reach the listener;
        // cancelButton stays null, so only OK is shown.
        final CustomDialogPontiacLandFragment frag = new CustomDialogPontiacLandFragment();
        frag.setTitle(title);
        frag.setMessage(message);
        frag.setOkButton(ok);
        frag.setmListener(listener);
        return frag;
    }

    public static CustomDialogPontiacLandFragment newInstance(final String title, final String message, final String ok, final ConfirmOrCancelDialogListener listener, boolean isCanceledOnTouchOutside) {

        // The boolean goes to setCancel rather than the touch-outside field, so it decides
        // container-tap dismissal and setCancelable, while isCanceledOnTouchOutside keeps its
        // default false.
        final CustomDialogPontiacLandFragment frag = new CustomDialogPontiacLandFragment();
        frag.setTitle(title);
        frag.setMessage(message);
        frag.setOkButton(ok);
        frag.setmListener(listener);
        frag.setCancel(isCanceledOnTouchOutside);
        return frag;
    }

    public static CustomDialogPontiacLandFragment newInstance(final String title, final String message, final String ok, final String cancel, final ConfirmOrCancelDialogListener listener) {
        // Two-button form: both labels are set, so both wrappers show unless a label is empty.
        final CustomDialogPontiacLandFragment frag = new CustomDialogPontiacLandFragment();
        frag.setTitle(title);
        frag.setMessage(message);
        frag.setOkButton(ok);
        frag.setmListener(listener);
        frag.setCancelButton(cancel);
        return frag;
    }

    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {
        final Dialog dialog = new Dialog(getActivity());

        // Saved values replace the fields because a recreated fragment arrives with them empty;
        // the keys must match those written in onSaveInstanceState.
        if (savedInstanceState != null) {
            title = savedInstanceState.getString("title");
            message = savedInstanceState.getString("message");
            OkButton = savedInstanceState.getString("okButton");
            cancelButton = savedInstanceState.getString("cancelButton");
            isCanceledOnTouchOutside = savedInstanceState.getBoolean("canceledOnTouchOutside");
            isCancelOnContainerClick = savedInstanceState.getBoolean("cancelOnContainerClick");
        }

        // Android requires window features to be requested before content is added, so this must
        // stay ahead of setContentView.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.fragment_custom_dialog_pontiac_land);

        dialog.setCanceledOnTouchOutside(isCanceledOnTouchOutside);
        // Together with the MATCH_PARENT layout, the window covers the whole screen, so
        // rlContainer acts as a full-screen backdrop around the alert.
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.background_dialog_color_b49d89);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT);

        // setStatusBarColor exists only from API 21, and it takes effect only with translucent
        // status cleared and system-bar backgrounds drawn.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = dialog.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(getActivity(), R.color.color_B49D89));
        }

        // set widget
        tvTitle = (TextView) dialog.findViewById(com.pontiacland.R.id.tvTitle);

        tvMessage = (TextView) dialog.findViewById(R.id.tvMessage);

        btnOk = (TextView) dialog.findViewById(R.id.tvOK);

        btnCancel = (TextView) dialog.findViewById(R.id.tvCancel);

        rlContainer = (RelativeLayout) dialog.findViewById(R.id.rlContainer);
        // setCancel may run before the views exist
        if (isCancelOnContainerClick) {
            rlContainer.setOnClickListener(v -> CustomDialogPontiacLandFragment.this.dismiss());
        }

        llCancel = (LinearLayout) dialog.findViewById(R.id.llCancel);
        llOk = (LinearLayout) dialog.findViewById(R.id.llOk);
        llAlertContainer = (LinearLayout) dialog.findViewById(R.id.llAlertContainer);

        if (title == null || TextUtils.isEmpty(title)) {
            tvTitle.setVisibility(View.GONE);
        } else {
            tvTitle.setText(title);
        }

        if (message == null || TextUtils.isEmpty(message)) {
            tvMessage.setVisibility(View.GONE);
        } else {
            tvMessage.setText(message);
        }

        if (OkButton == null || TextUtils.isEmpty(OkButton)) {
            llOk.setVisibility(View.GONE);
        } else {
            btnOk.setText(OkButton);
        }

        if (cancelButton == null || TextUtils.isEmpty(cancelButton)) {
            llCancel.setVisibility(View.GONE);
        } else {
            btnCancel.setText(cancelButton);
        }

        // event for cancelButton
        btnCancel.setOnClickListener(v -> {
            // The listener is optional; the callback runs first and the dialog dismisses either
            // way.
            if (mListener != null) {
                mListener.onCancelButtonPressed();
            }
            CustomDialogPontiacLandFragment.this.dismiss();
        });

        // event for okButton
        btnOk.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onOkButtonPressed();
            }
            CustomDialogPontiacLandFragment.this.dismiss();
        });

        llAlertContainer.setOnClickListener(v -> {
            // consume clicks inside the alert so they do not reach the container
        });

        return dialog;
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        // The keys and types here must stay in step with the reads at the top of onCreateDialog,
        // or restored dialogs lose their texts or flags.
        super.onSaveInstanceState(outState);
        outState.putString("title", title);
        outState.putString("message", message);
        outState.putString("okButton", OkButton);
        outState.putString("cancelButton", cancelButton);
        outState.putBoolean("canceledOnTouchOutside", isCanceledOnTouchOutside);
        outState.putBoolean("cancelOnContainerClick", isCancelOnContainerClick);
    }

    /**
     * Implementations must also be Parcelable, but they write nothing and have no CREATOR, so the
     * listener is kept only in mListener and not saved: after a recreation the buttons only dismiss.
     */
    public interface ConfirmOrCancelDialogListener extends Parcelable {
        void onCancelButtonPressed();

        void onOkButtonPressed();
    }

    /**
     * Before onCreateDialog, rlContainer is null, so only the flag is stored and onCreateDialog
     * attaches the click later; afterwards the click is attached here directly.
     * setCancelable(false) also stops the back key from cancelling the dialog.
     */
    public void setCancel(boolean cancel) {
        isCancelOnContainerClick = cancel;
        if (cancel && rlContainer != null) {
            rlContainer.setOnClickListener(v -> CustomDialogPontiacLandFragment.this.dismiss());
        }
        this.setCancelable(cancel);
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getCancelButton() {
        return cancelButton;
    }

    public void setCancelButton(String cancelButton) {
        this.cancelButton = cancelButton;
    }

    public String getOkButton() {
        return OkButton;
    }

    public void setOkButton(String okButton) {
        OkButton = okButton;
    }

    public ConfirmOrCancelDialogListener getmListener() {
        return mListener;
    }

    public void setmListener(ConfirmOrCancelDialogListener mListener) {
        this.mListener = mListener;
    }
}
