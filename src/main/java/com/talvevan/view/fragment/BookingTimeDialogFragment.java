/*
 * Shows a full-screen dialog for choosing one time section of a facility booking, with the
 * remaining quota and its reset time for the facility's slot type. newInstance stores the inputs
 * in fields and in the arguments. onCreateDialog restores them from the arguments when the fields
 * are empty, builds the window and views, clears earlier selections, and passes the sections to
 * BookingFacilitySectionTimeAdapter, which is built with this fragment. handleTimeSessionClick
 * allows at most one selected section and enables Next only while one is selected. Next passes the
 * selection to the listener and dismisses; Back or a tap outside the alert card only dismisses.
 */
package com.talvevan.view.fragment;

import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.andexert.library.RippleView;
import com.talvevan.R;
import com.talvevan.constant.AppConfig;
import com.talvevan.entities.models.BookingFacilityModel;
import com.talvevan.entities.models.BookingFacilitySectionModel;
import com.talvevan.entities.models.FacilityQoutaModel;
import com.talvevan.utilitiy.DateUtils;
import com.talvevan.view.bookfacility.BookingFacilitySectionTimeAdapter;
import com.talvevan.view.customview.CustomTextView;

import java.util.ArrayList;
import java.util.List;

public class BookingTimeDialogFragment extends DialogFragment {

    public static String TAB = "CUSTOM_DIALOG";
    private CustomTextView tvQoutaNormal;
    private CustomTextView tvQoutaPeak;
    private CustomTextView tvQoutaOffPeak;
    private CustomTextView tvResetNormal;
    private CustomTextView tvResetPeak;
    private CustomTextView tvResetOffPeak;
    private RelativeLayout rlContainer;
    private LinearLayout llAlertContainer;
    private RippleView rpNext;
    private Button btnNext;
    private RecyclerView rcTimeSection;
    /**
     * The section objects are the caller's own, so their selected flags are changed in place for
     * the caller too.
     */
    private List<BookingFacilitySectionModel> listSession;
    private List<FacilityQoutaModel> qoutaModels;
    private ConfirmOrCancelDialogListener mListener;
    /**
     * Null means nothing is chosen; this field alone decides whether Next is enabled.
     */
    private BookingFacilitySectionModel selectedSectionModel;
    private BookingFacilitySectionTimeAdapter sectionAdapter;
    private BookingFacilityModel facilityModel;

    /**
     * The inputs are held in fields and copied into the arguments, so a copy that the system
     * rebuilds after a rotation reads them back there. The listener is not copied, so that copy's
     * Next only dismisses. listSession must not be null.
     */
    public static BookingTimeDialogFragment newInstance(BookingFacilityModel facilityModel, List<BookingFacilitySectionModel> listSession, List<FacilityQoutaModel> qoutaModels, ConfirmOrCancelDialogListener listener) {
        Bundle args = new Bundle();
        args.putSerializable("facilityModel", facilityModel);
        args.putSerializable("listSession", new ArrayList<>(listSession));
        args.putSerializable("qoutaModels", qoutaModels == null ? null : new ArrayList<>(qoutaModels));
        BookingTimeDialogFragment fragment = new BookingTimeDialogFragment();
        fragment.setArguments(args);
        fragment.setmListener(listener);
        fragment.setListSession(listSession);
        fragment.setQoutaModels(qoutaModels);
        fragment.setFacilityModel(facilityModel);
        return fragment;
    }

    @SuppressWarnings("unchecked")
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // A null listSession marks an instance the system rebuilt without newInstance, so all
        // three inputs are read from the arguments.
        if (listSession == null) {
            facilityModel = (BookingFacilityModel) getArguments().getSerializable("facilityModel");
            listSession = (List<BookingFacilitySectionModel>) getArguments().getSerializable("listSession");
            qoutaModels = (List<FacilityQoutaModel>) getArguments().getSerializable("qoutaModels");
        }
        Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.fragment_dialog_booking_time);
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.background_dialog_blue_blur);
        // MATCH_PARENT on both axes together with FEATURE_NO_TITLE makes the dialog cover the
        // whole screen with the blurred background.
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

        // check for LolliPop to handle the status bar color
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Status bar colouring needs API 21, so older devices keep the default status bar.
            Window window = dialog.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(getActivity(), R.color.primary));
        }

        rlContainer = dialog.findViewById(R.id.rlContainer);
        llAlertContainer = dialog.findViewById(R.id.llAlertContainer);
        rpNext = dialog.findViewById(com.pontiacland.R.id.rpNext);
        btnNext = dialog.findViewById(com.pontiacland.R.id.btnNext);
        tvQoutaNormal = dialog.findViewById(R.id.tvBookingQuotaNormal);
        tvResetNormal = dialog.findViewById(R.id.tvQoutaResetNormal);
        tvQoutaPeak = dialog.findViewById(R.id.tvBookingQuotaPeak);
        tvResetPeak = dialog.findViewById(R.id.tvQoutaResetPeak);
        tvQoutaOffPeak = dialog.findViewById(R.id.tvBookingQuotaOffPeak);
        tvResetOffPeak = dialog.findViewById(R.id.tvQoutaResetOffPeak);
        rcTimeSection = dialog.findViewById(R.id.listTime);
        rcTimeSection.setLayoutManager(new GridLayoutManager(getContext(), 1));
        // Every flag is cleared so the dialog opens with nothing highlighted, matching the
        // disabled Next below.
        for (int index = 0; index < listSession.size(); index++) {
            listSession.get(index).setSelected(false);
        }
        sectionAdapter = new BookingFacilitySectionTimeAdapter(this, getContext(), listSession);
        rcTimeSection.setAdapter(sectionAdapter);
        enableNextButton(false);
        // Sends selectedSectionModel as it is when the ripple ends, then closes the dialog.
        rpNext.setOnRippleCompleteListener(rippleView -> {
            if (mListener != null) {
                mListener.onOkButtonPressed(selectedSectionModel);
            }
            dismiss();
        });
        RippleView rpBack = dialog.findViewById(R.id.rpback);
        rpBack.setOnRippleCompleteListener(rippleView -> dismiss());
        // The empty listener makes the card consume taps, so only taps on the surrounding
        // container reach its dismiss.
        llAlertContainer.setOnClickListener(v -> {
            //prevent click to close
        });
        rlContainer.setOnClickListener(v -> dismiss());

        // All quota rows start hidden; only the loop below can show them.
        tvQoutaNormal.setVisibility(View.GONE);
        tvResetNormal.setVisibility(View.GONE);
        tvQoutaPeak.setVisibility(View.GONE);
        tvResetPeak.setVisibility(View.GONE);
        tvQoutaOffPeak.setVisibility(View.GONE);
        tvResetOffPeak.setVisibility(View.GONE);

        // timeZone stays empty when there is no user or condo, and that value is passed on to
        // DateUtils.
        String timeZone = "";
        if (AppConfig.getInstance().getUserInfo() != null && AppConfig.getInstance().getUserInfo().getCondo() != null) {
            timeZone = AppConfig.getInstance().getUserInfo().getCondo().getTimezone();
        }
        // For normal_hours every model, whatever its type, rewrites the one normal row, so the
        // last model decides. Example: a limited model with remain 3 followed by a no-limit model
        // leaves the row hidden. For peak, models of type peak set the peak row, models of type
        // off_peak set the off-peak row, and other types are skipped. Any other slot type shows no
        // quota.
        if (qoutaModels != null && qoutaModels.size() > 0 && facilityModel != null) {
            for (FacilityQoutaModel model : qoutaModels) {
                if (facilityModel.getSlotTypeId().equalsIgnoreCase("normal_hours")) {
                    if (!model.isNoLimit()) {
                        tvQoutaNormal.setVisibility(View.VISIBLE);
                        tvResetNormal.setVisibility(View.VISIBLE);
                        // The text is the remaining count followed by the label; for example,
                        // remain 2 gives "2 " plus the normal-quota string.
                        tvQoutaNormal.setText(String.valueOf(model.getRemain()) + " " + getContext().getString(R.string.booking_normal_qouta));
                        tvResetNormal.setText(getContext().getString(R.string.booking_qouta_reset) + " " + DateUtils.getQuotaResetTimeForBookingDialogTime(model.getEndTime(), timeZone));
                    } else {
                        tvQoutaNormal.setVisibility(View.GONE);
                        tvResetNormal.setVisibility(View.GONE);
                    }
                } else {
                    if (facilityModel.getSlotTypeId().equalsIgnoreCase("peak")){
                        if (model.getType().equalsIgnoreCase("peak")) {
                            if (!model.isNoLimit()) {
                                tvQoutaPeak.setVisibility(View.VISIBLE);
                                tvResetPeak.setVisibility(View.VISIBLE);
                                tvQoutaPeak.setText(String.valueOf(model.getRemain()) + " " + getContext().getString(R.string.booking_peak_qouta));
                                tvResetPeak.setText(getContext().getString(R.string.booking_qouta_reset) + " " + DateUtils.getQuotaResetTimeForBookingDialogTime(model.getEndTime(), timeZone));
                            } else {
                                tvQoutaPeak.setVisibility(View.GONE);
                                tvResetPeak.setVisibility(View.GONE);
                            }
                        } else if (model.getType().equalsIgnoreCase("off_peak")) {
                            if (!model.isNoLimit()) {
                                tvQoutaOffPeak.setVisibility(View.VISIBLE);
                                tvResetOffPeak.setVisibility(View.VISIBLE);
                                tvQoutaOffPeak.setText(String.valueOf(model.getRemain()) + " " + getContext().getString(R.string.booking_off_peak_qouta));
                                tvResetOffPeak.setText(getContext().getString(R.string.booking_qouta_reset) + " " + DateUtils.getQuotaResetTimeForBookingDialogTime(model.getEndTime(), timeZone));
                            } else {
                                tvQoutaOffPeak.setVisibility(View.GONE);
                                tvResetOffPeak.setVisibility(View.GONE);
                            }
                        }
                    }
                }
            }
        }
        return dialog;
    }

    /**
     * The tapped view must be a row of rcTimeSection. A row's flag is toggled, so tapping the
     * selected row again deselects it. Example: with rows A and B and A selected, tapping B clears
     * A and selects B; tapping B again clears it, sets selectedSectionModel to null and disables
     * Next. With NO_POSITION the selection is unchanged and Next only follows the current
     * selectedSectionModel.
     */
    public void handleTimeSessionClick(View view) {
        int itemPosition = rcTimeSection.getChildLayoutPosition(view);
        if (itemPosition != RecyclerView.NO_POSITION) {
            selectedSectionModel = sectionAdapter.getListData().get(itemPosition);
            for (int index = 0; index < sectionAdapter.getListData().size(); index++) {
                if (itemPosition != index) {
                    sectionAdapter.getListData().get(index).setSelected(false);
                }
            }
            // Every other row was cleared just above, so at most one row stays selected after the
            // toggle.
            sectionAdapter.getListData().get(itemPosition).setSelected(!sectionAdapter.getListData().get(itemPosition).isSelected());
            sectionAdapter.notifyDataSetChanged();
            // The model was set before the toggle, so it is dropped again if the toggle turned the
            // row off.
            if (!sectionAdapter.getListData().get(itemPosition).isSelected()) {
                selectedSectionModel = null;
            }
        }
        if (selectedSectionModel != null) {
            enableNextButton(true);
        } else {
            enableNextButton(false);
        }
    }


    /**
     * Changes the border drawable and text colour together with the enabled flag, so the look
     * always matches whether Next can be pressed.
     */
    private void enableNextButton(boolean beEnable) {
        if (beEnable) {
            rpNext.setBackgroundResource(R.drawable.blue_corner_border_bg);
            btnNext.setTextColor(getResources().getColor(R.color.primary));
            rpNext.setEnabled(true);
        } else {
            rpNext.setBackgroundResource(R.drawable.gray_corner_border_bg);
            btnNext.setTextColor(getResources().getColor(R.color.secondary_text));
            rpNext.setEnabled(false);
        }
    }

    public List<BookingFacilitySectionModel> getListSession() {
        return listSession;
    }

    /**
     * A list set after the dialog is built does not reach the adapter, which keeps the list it was
     * built with.
     */
    public void setListSession(List<BookingFacilitySectionModel> listSession) {
        this.listSession = listSession;
    }

    public List<FacilityQoutaModel> getQoutaModels() {
        return qoutaModels;
    }

    public void setQoutaModels(List<FacilityQoutaModel> qoutaModels) {
        this.qoutaModels = qoutaModels;
    }

    public ConfirmOrCancelDialogListener getmListener() {
        return mListener;
    }

    public void setmListener(ConfirmOrCancelDialogListener mListener) {
        this.mListener = mListener;
    }

    public BookingFacilityModel getFacilityModel() {
        return facilityModel;
    }

    public void setFacilityModel(BookingFacilityModel facilityModel) {
        this.facilityModel = facilityModel;
    }

    /**
     * Implementations must also be Parcelable; this class only ever calls onOkButtonPressed.
     */
    public interface ConfirmOrCancelDialogListener extends Parcelable {
        void onOkButtonPressed(BookingFacilitySectionModel sectionModel);

        void onCancelButtonPressed();
    }
}
