/*
 * Shows a full-screen alert with an optional title, message, OK label and Cancel label, built from
 * fields that the factories and setters fill before the dialog is created. onCreateDialog first
 * restores those fields from the saved Bundle when one exists. It then inflates the layout, hides
 * every row whose text is null or empty, and wires both buttons to the optional listener.
 * onSaveInstanceState writes the same keys that onCreateDialog reads, so the texts and both cancel
 * flags come back after a recreation. Tap-around dismissal is kept in cancelOnOutsideClick and
 * applied through rlContainer, whether setCancel runs before or after the views exist.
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
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.talvevan.R;
import com.talvevan.view.customview.CustomTextView;

public class CustomDialogFragment extends DialogFragment {

    public static String TAG = "CUSTOM_DIALOG";

    private String title;
    private String message;
    private String cancelButton;
    private String OkButton;
    /**
     * Passed to Dialog.setCanceledOnTouchOutside. It is separate from cancelOnOutsideClick, which
     * drives the rlContainer listener and setCancelable.
     */
    private boolean isCanceledOnTouchOutside;
    private boolean cancelOnOutsideClick;

    /**
     * The field is read only in onCreateDialog, so this must be called before the dialog is
     * created to have any effect.
     */
    public void setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
        isCanceledOnTouchOutside = canceledOnTouchOutside;
    }

    private ConfirmOrCancelDialogListener mListener;


    private CustomTextView tvTitle;
    private CustomTextView tvMessage;
    private CustomTextView btnOk;
    private CustomTextView btnCancel;
    private RelativeLayout rlContainer;
    private LinearLayout llCancel;
    private LinearLayout llOk;
    private LinearLayout llAlertContainer;

    /**
     * Distinct from the interface of the same name in CustomDialogConnerSilverTreeFragment; this
     * one has OK and Cancel callbacks.
     */
    public interface ConfirmOrCancelDialogListener extends Parcelable{
        void onCancelButtonPressed();
        void onOkButtonPressed();
    }

    /**
     * No listener, so the buttons only dismiss. cancelButton stays null, so ("Error", "Try again",
     * "OK") shows the title, the message and a single OK row.
     */
    public static CustomDialogFragment newInstance(String title,String message,String okButton){
        CustomDialogFragment customDialogFragment=new CustomDialogFragment();
        customDialogFragment.setTitle(title);
        customDialogFragment.setMessage(message);
        customDialogFragment.setOkButton(okButton);
        return customDialogFragment;
    }

    public static CustomDialogFragment newInstance(String title, String message, String okButton, ConfirmOrCancelDialogListener listener){
        CustomDialogFragment customDialogFragment=new CustomDialogFragment();
        customDialogFragment.setTitle(title);
        customDialogFragment.setMessage(message);
        customDialogFragment.setOkButton(okButton);
        customDialogFragment.setmListener(listener);
        return customDialogFragment;
    }

    /**
     * With true, the dialog closes on a tap around the alert and on the back key. With false,
     * neither closes it.
     */
    public static CustomDialogFragment newInstance(String title, String message, String okButton, ConfirmOrCancelDialogListener listener, boolean isCancel){
        CustomDialogFragment customDialogFragment=new CustomDialogFragment();
        customDialogFragment.setTitle(title);
        customDialogFragment.setMessage(message);
        customDialogFragment.setOkButton(okButton);
        customDialogFragment.setmListener(listener);
        customDialogFragment.setCancel(isCancel);
        return customDialogFragment;
    }

    /**
     * The only factory that sets cancelButton, so it alone yields both rows. Note that okButton
     * comes before cancelButton in its arguments.
     */
    public static CustomDialogFragment newInstance(String title, String message, String okButton,String cancelButton, ConfirmOrCancelDialogListener listener){
        CustomDialogFragment customDialogFragment=new CustomDialogFragment();
        customDialogFragment.setTitle(title);
        customDialogFragment.setMessage(message);
        customDialogFragment.setOkButton(okButton);
        customDialogFragment.setmListener(listener);
        customDialogFragment.setCancelButton(cancelButton);
        return customDialogFragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = new Dialog(getActivity());
        // The Bundle is non-null only on recreation. Restoring here, before the views are filled,
        // lets the lookups below use the saved texts. A missing key gives null or false, which
        // hides that row or leaves that flag off.
        if (savedInstanceState != null) {
            title = savedInstanceState.getString("title");
            message = savedInstanceState.getString("message");
            OkButton = savedInstanceState.getString("okButton");
            cancelButton = savedInstanceState.getString("cancelButton");
            isCanceledOnTouchOutside = savedInstanceState.getBoolean("canceledOnTouchOutside");
            cancelOnOutsideClick = savedInstanceState.getBoolean("cancelOnOutsideClick");
        }
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.fragment_custom_dialog);
        // Must come after the restore above, because isCanceledOnTouchOutside may have come from
        // the Bundle.
        dialog.setCanceledOnTouchOutside(isCanceledOnTouchOutside);
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.background_dialog_blue_blur);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = dialog.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(getActivity(), R.color.primary));
        }

        tvTitle=(CustomTextView)dialog.findViewById(com.pontiacland.R.id.tvTitle);
        tvMessage=(CustomTextView)dialog.findViewById(R.id.tvMessage);
        btnOk=(CustomTextView)dialog.findViewById(R.id.tvOK);
        btnCancel=(CustomTextView)dialog.findViewById(R.id.tvCancel);
        rlContainer=(RelativeLayout)dialog.findViewById(R.id.rlContainer);
        llCancel=(LinearLayout)dialog.findViewById(R.id.llCancel);
        llOk=(LinearLayout)dialog.findViewById(R.id.llOk);
        llAlertContainer = (LinearLayout) dialog.findViewById(R.id.llAlertContainer);

        // setCancel may run before the views exist
        if(cancelOnOutsideClick){
            rlContainer.setOnClickListener(view -> dismiss());
        }

        if(title==null || TextUtils.isEmpty(title)){
            tvTitle.setVisibility(View.GONE);
        }else{
            tvTitle.setText(title);
        }

        if(message==null || TextUtils.isEmpty(message)){
            tvMessage.setVisibility(View.GONE);
        }else{
            tvMessage.setText(message);
        }

        // Hides the whole llOk row, not just the text. btnOk still gets its click listener below,
        // but it cannot be tapped while its row is GONE.
        if (OkButton==null || TextUtils.isEmpty(OkButton)){
            llOk.setVisibility(View.GONE);
        }else{
            btnOk.setText(OkButton);
        }

        if (cancelButton==null || TextUtils.isEmpty(cancelButton)){
            llCancel.setVisibility(View.GONE);
        }else{
            btnCancel.setText(cancelButton);
        }

        // The listener is called first and dismiss second. Without a listener, as with the
        // three-argument factory, the button only dismisses.
        btnCancel.setOnClickListener(view -> {
            if(mListener!=null)mListener.onCancelButtonPressed();
            CustomDialogFragment.this.dismiss();
        });

        btnOk.setOnClickListener(view -> {
            if(mListener!=null)mListener.onOkButtonPressed();
            CustomDialogFragment.this.dismiss();
        });

        // Consumes taps on the alert body so they do not reach a dismissing listener on an
        // enclosing view.
        llAlertContainer.setOnClickListener(v -> {
        });

        return dialog;
    }

    /**
     * The listener is not saved: its implementations write nothing and have no CREATOR, so after
     * a recreation the buttons only dismiss.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Calling super first keeps DialogFragment's own saved state alongside these keys.
        super.onSaveInstanceState(outState);
        outState.putString("title", title);
        outState.putString("message", message);
        outState.putString("okButton", OkButton);
        outState.putString("cancelButton", cancelButton);
        outState.putBoolean("canceledOnTouchOutside", isCanceledOnTouchOutside);
        outState.putBoolean("cancelOnOutsideClick", cancelOnOutsideClick);
    }

    /**
     * Stores the flag, which onSaveInstanceState also saves. It adds the rlContainer listener if
     * the views exist and passes the flag to setCancelable, so false also blocks the back key.
     */
    public void setCancel(boolean isCancel){
        cancelOnOutsideClick = isCancel;
        if(isCancel && rlContainer != null){
            rlContainer.setOnClickListener(view -> dismiss());
        }
        setCancelable(isCancel);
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
