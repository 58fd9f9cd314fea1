/*
 * Shows a dialog listing quantities and, when Done is pressed, hands the chosen quantity and its
 * text to a listener before dismissing. Callers use the custom show overload, which stores the row
 * count, preselected quantity, unit amount and listener in fields before the fragment is shown.
 * onViewCreated then builds the adapter from those fields. The window is sized in onStart to 90%
 * of the screen width, and to 80% of the screen height once the list holds more than seven rows,
 * otherwise wrapping its content. Back presses and outside touches do not close it, so Done is the
 * way out.
 */
package com.talvevan.view.customview.choosequantity;

import android.app.Dialog;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatDialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.talvevan.R;
import com.talvevan.view.customview.SimpleDividerItemDecoration;

public class ChooseQuantityDialog extends AppCompatDialogFragment {

    private ChooseQuantityListener mListener;

    private int mMaxItem;
    private int mSelectedItem;
    private double mAmount = 0;

    private RecyclerView mRecyclerView;
    private ChooseQuantityAdapter mAdapter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // STYLE_NO_FRAME drops the default dialog frame, leaving the inflated layout to supply the
        // look.
        setStyle(STYLE_NO_FRAME, R.style.Theme_AppCompat_Dialog);
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_fragment_choose_quantity, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        view.findViewById(R.id.dialogChooseQuantity_done).setOnClickListener(v -> {
            if (mListener != null) {
                // The listener receives the 1-based quantity, or -1 if the user cleared the
                // selection.
                mListener.onChooseQuantity(mAdapter.getItemSelected(), mAdapter.getTextItemSelected());
            }
            // Dismissal happens whether or not a listener was set.
            dismiss();
        });

        mRecyclerView = view.findViewById(R.id.dialogChooseQuantity_recyclerView);
        mAdapter = new ChooseQuantityAdapter(mMaxItem, mSelectedItem, mAmount);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(view.getContext()));
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addItemDecoration(new SimpleDividerItemDecoration(view.getContext()));

        // Together with setCanceledOnTouchOutside in onStart, this makes Done the only way to
        // close the dialog.
        setCancelable(false);
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.setCanceledOnTouchOutside(false);
            // Width comes from the whole screen's metrics, e.g. 1080 px wide gives 972 px.
            int width = Resources.getSystem().getDisplayMetrics().widthPixels * 90 / 100;
            int height = getHeight();
            Window window = dialog.getWindow();
            if (window != null) {
                window.setLayout(width, height);
            }
        }
    }

    private int getHeight() {
        // The adapter is built in onViewCreated, which runs before onStart, so the count is known
        // here. Eight or more rows get a fixed height, e.g. 1920 × 80 / 100 = 1536 px, so the list
        // scrolls inside the dialog.
        if (mAdapter != null && mAdapter.getItemCount() > 7) {
            return Resources.getSystem().getDisplayMetrics().heightPixels * 80 / 100;
        } else {
            return ViewGroup.LayoutParams.WRAP_CONTENT;
        }
    }

    public void show(FragmentManager fragmentManager,
                     int maxItem,
                     int selectedItem,
                     double amount,
                     ChooseQuantityListener listener) {
        // These fields must be set before show, because onViewCreated reads them once to build the
        // adapter.
        mSelectedItem = selectedItem;
        mMaxItem = maxItem;
        mListener = listener;
        mAmount = amount;
        show(fragmentManager, null);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // References are dropped with the view; a Done click can no longer reach them.
        mListener = null;
        mAdapter = null;
    }
}
