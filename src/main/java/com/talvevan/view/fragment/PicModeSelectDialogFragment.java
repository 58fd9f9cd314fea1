package com.talvevan.view.fragment;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import com.talvevan.R;

/**
 * Asks where a picture should come from. The choice is reported as MODE_CAMERA ("Camera") or
 * MODE_GALLERY ("Gallery") to the listener, which is the host activity when it implements
 * IPicModeSelectListener, or the one set with setPicModeSelectListener.
 */
public class PicModeSelectDialogFragment extends DialogFragment {

    public static final String TAG = "PicModeSelectDialogFragment";
    public static final String MODE_CAMERA = "Camera";
    public static final String MODE_GALLERY = "Gallery";

    private IPicModeSelectListener mListener;

    public interface IPicModeSelectListener {
        void onPicModeSelected(String name);
    }

    public void setPicModeSelectListener(IPicModeSelectListener listener) {
        mListener = listener;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (mListener == null && context instanceof IPicModeSelectListener) {
            mListener = (IPicModeSelectListener) context;
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Item order matches the modes: 0 camera, 1 gallery.
        String[] items = new String[]{getString(R.string.take_photo), getString(R.string.select_gallery)};
        return new AlertDialog.Builder(requireContext())
                .setItems(items, (dialog, which) -> {
                    if (mListener != null) {
                        mListener.onPicModeSelected(which == 0 ? MODE_CAMERA : MODE_GALLERY);
                    }
                    dismiss();
                })
                .create();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }
}
