/*
 * Builds a full-screen alert with up to two buttons. The factories and setters store the title,
 * message, button labels, listener and cancel flag in fields, and onCreateDialog later inflates
 * the layout and fills the views from those fields. Any text that is null or empty hides its view,
 * so one factory yields a single left button and the other can show both. Each button notifies the
 * optional listener and then dismisses. Dismissal by tapping around the alert goes through a click
 * listener on rlContainer, and it works whether setCancel runs before or after the views exist.
 */
package com.talvevan.view.fragment;

import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvevan.R;

public class CustomDialogConnerSilverTreeFragment extends DialogFragment {

    public static String TAG = "CUSTOM_DIALOG";

    private String title;
    private String message;
    private String textOfLeftButton;
    private String textOfRightButton;
    private boolean cancelOnOutsideClick;

    private ConfirmOrCancelDialogListener mListener;

    private TextView tvTitle;
    private TextView tvMessage;
    private CardView cvButtonLeft;
    private TextView tvButtonLeft;
    private CardView cvButtonRight;
    private TextView tvButtonRight;
    private RelativeLayout rlContainer;
    private LinearLayout llAlertContainer;

    /**
     * Callbacks for the two buttons. A listener is optional, and each button dismisses whether or
     * not one is set.
     */
    public interface ConfirmOrCancelDialogListener extends Parcelable {
        void onLeftButtonPressed();

        void onRightButtonPressed();
    }

    /**
     * Single-button variant: textOfRightButton stays null, so onCreateDialog hides the right card.
     * At this point setCancel can only record the flag and the cancelable state, because no view
     * exists yet.
     */
    public static CustomDialogConnerSilverTreeFragment newInstance(String title, String message
            , String textOfLeftButton, ConfirmOrCancelDialogListener listener, boolean isCancel) {
        CustomDialogConnerSilverTreeFragment customDialogFragment = new CustomDialogConnerSilverTreeFragment();
        customDialogFragment.setTitle(title);
        customDialogFragment.setMessage(message);
        customDialogFragment.setTextOfLeftButton(textOfLeftButton);
        customDialogFragment.setmListener(listener);
        customDialogFragment.setCancel(isCancel);
        return customDialogFragment;
    }

    /**
     * Two-button variant without setCancel, so cancelOnOutsideClick stays false and tapping around
     * the alert does nothing. For example, ("Delete?", null, "No", "Yes", l) hides the message and
     * shows both cards.
     */
    public static CustomDialogConnerSilverTreeFragment newInstance(String title, String message
            , String textOfLeftButton, String textOfRightButton, ConfirmOrCancelDialogListener listener) {
        CustomDialogConnerSilverTreeFragment customDialogFragment = new CustomDialogConnerSilverTreeFragment();
        customDialogFragment.setTitle(title);
        customDialogFragment.setMessage(message);
        customDialogFragment.setTextOfLeftButton(textOfLeftButton);
        customDialogFragment.setmListener(listener);
        customDialogFragment.setTextOfRightButton(textOfRightButton);
        return customDialogFragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.fragment_custom_dialog_conner_silver_tree);
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.background_dialog_blue_blur);
        // MATCH_PARENT makes the dialog window cover the screen. Taps around the alert therefore
        // land on views such as rlContainer rather than outside the window.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // setStatusBarColor exists only from API 21. It takes effect only with the
        // translucent-status flag cleared and the system-bar-backgrounds flag set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = dialog.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(getActivity(), R.color.primary));
        }

        tvTitle = (TextView) dialog.findViewById(com.pontiacland.R.id.tvTitle);
        tvMessage = (TextView) dialog.findViewById(R.id.tvMessage);
        cvButtonLeft = (CardView) dialog.findViewById(R.id.cvButtonLeft);
        tvButtonLeft = (TextView) dialog.findViewById(R.id.tvButtonLeft);
        cvButtonRight = (CardView) dialog.findViewById(R.id.cvButtonRight);
        tvButtonRight = (TextView) dialog.findViewById(R.id.tvButtonRight);
        rlContainer = (RelativeLayout) dialog.findViewById(R.id.rlContainer);
        llAlertContainer = (LinearLayout) dialog.findViewById(R.id.llAlertContainer);

        // setCancel may run before the views exist
        if (cancelOnOutsideClick) {
            rlContainer.setOnClickListener(view -> dismiss());
        }

        // GONE rather than an empty text, so a missing title takes no space in the layout.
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

        // An empty label hides the whole CardView, not just its text, so no blank clickable card
        // remains.
        if (!TextUtils.isEmpty(textOfRightButton))
            tvButtonRight.setText(textOfRightButton);
        else
            cvButtonRight.setVisibility(View.GONE);

        if (!TextUtils.isEmpty(textOfLeftButton))
            tvButtonLeft.setText(textOfLeftButton);
        else
            cvButtonLeft.setVisibility(View.GONE);

        cvButtonLeft.setOnClickListener(view -> {
            if (mListener != null)
                mListener.onLeftButtonPressed();
            CustomDialogConnerSilverTreeFragment.this.dismiss();
        });

        cvButtonRight.setOnClickListener(view -> {
            if (mListener != null)
                mListener.onRightButtonPressed();
            CustomDialogConnerSilverTreeFragment.this.dismiss();
        });

        // A no-op listener makes llAlertContainer clickable. Taps on the alert body are then
        // consumed there and do not reach a dismissing listener on an enclosing view such as
        // rlContainer.
        llAlertContainer.setOnClickListener(v -> {
        });

        return dialog;
    }

    /**
     * Records the flag for onCreateDialog and attaches the dismissing listener at once if the
     * views exist. It then passes the flag to setCancelable, so false also stops the back key from
     * cancelling.
     */
    public void setCancel(boolean isCancel) {
        cancelOnOutsideClick = isCancel;
        if (isCancel && rlContainer != null) {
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

    public String getTextOfLeftButton() {
        return textOfLeftButton;
    }

    public void setTextOfLeftButton(String textOfLeftButton) {
        this.textOfLeftButton = textOfLeftButton;
    }

    public String getTextOfRightButton() {
        return textOfRightButton;
    }

    public void setTextOfRightButton(String textOfRightButton) {
        this.textOfRightButton = textOfRightButton;
    }

    public ConfirmOrCancelDialogListener getmListener() {
        return mListener;
    }

    public void setmListener(ConfirmOrCancelDialogListener mListener) {
        this.mListener = mListener;
    }
}
