/*
 * Renders bookable time slots in a RecyclerView. Each cell shows "start - stop" in lowercase,
 * styled by slot type and availability. Peak slots use the peak selector and text colour, while
 * off_peak and any other type use the default ones. Availability and the model's selected flag set
 * the cell's enabled and selected states, which the selectors and colour state lists then draw.
 * Clicks are handled in ViewHolder and forwarded to
 * BookingTimeDialogFragment.handleTimeSessionClick only when the adapter was built with a fragment
 * and the cell is enabled.
 */
package com.talvevan.view.bookfacility;

import android.app.Activity;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.talvevan.R;
import com.talvevan.entities.models.BookingFacilitySectionModel;
import com.talvevan.utilitiy.DateUtils;
import com.talvevan.view.customview.CustomTextView;
import com.talvevan.view.fragment.BookingTimeDialogFragment;

import java.util.List;

/**
 * Repsentation time timeSection cell .
 */
public class BookingFacilitySectionTimeAdapter extends RecyclerView.Adapter<BookingFacilitySectionTimeAdapter.ViewHolder> {

    private List<BookingFacilitySectionModel> listData;
    private Context mContext;
    private BookingTimeDialogFragment fragment;

    public BookingFacilitySectionTimeAdapter(Activity context, List<BookingFacilitySectionModel> listData) {
        this.mContext = context;
        this.listData = listData;
    }

    /**
     * This constructor is the one that enables clicks. The Activity constructor leaves fragment
     * null, so cells built through it ignore taps.
     */
    public BookingFacilitySectionTimeAdapter(BookingTimeDialogFragment fragment, Context context,
            List<BookingFacilitySectionModel> listData) {
        this.mContext = context;
        this.listData = listData;
        this.fragment = fragment;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.booking_facility_time_item, parent,
            false);
        // Each holder receives the adapter's fragment, which may be null.
        return new ViewHolder(mContext, fragment, v, viewType);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        BookingFacilitySectionModel slotsFacilityModel = getItem(position);
        if (slotsFacilityModel != null) {
            String slotText =
                    DateUtils.getSectionTimeFacility(slotsFacilityModel.getStartTime()) + " - " +
                            DateUtils.getSectionTimeFacility(slotsFacilityModel.getStopTime());
            // Lowercasing applies to whatever DateUtils returns, so an AM/PM marker, for example,
            // would show in lower case.
            holder.tvSlot.setText(slotText.toLowerCase());
            // Type ids are compared case-insensitively, so "PEAK" and "peak" get the same style.
            if (slotsFacilityModel.getSlotTimeTypeId().equalsIgnoreCase(
                    "off_peak")) {
                holder.tvSlot.setBackgroundResource(R.drawable.button_facility_slot_selector);
                holder.tvSlot.setTextColor(
                        ContextCompat.getColorStateList(mContext, R.color.facility_text_color));
            } else if (slotsFacilityModel.getSlotTimeTypeId().equalsIgnoreCase(
                    "peak")) {
                holder.tvSlot.setBackgroundResource(R.drawable.button_facility_peak_time_selector);
                holder.tvSlot.setTextColor(
                        ContextCompat.getColorStateList(mContext, R.color.facility_peak_text_color));
            } else {
                holder.tvSlot.setBackgroundResource(R.drawable.button_facility_slot_selector);
                holder.tvSlot.setTextColor(
                        ContextCompat.getColorStateList(mContext, R.color.facility_text_color));
            }
            // Available slots are enabled and mirror the model's selected flag. Both states are
            // set on every bind, so a recycled cell carries over no stale selection.
            if (slotsFacilityModel.getIsAvailable()) {
                holder.tvSlot.setEnabled(true);
                if (slotsFacilityModel.isSelected()) {
                    holder.tvSlot.setSelected(true);
                } else {
                    holder.tvSlot.setSelected(false);
                }
            } else {
                // An unavailable slot is forced to the default style, unselected and disabled,
                // which overrides any peak styling set above. Being disabled also stops its clicks
                // from reaching the fragment.
                holder.tvSlot.setBackgroundResource(R.drawable.button_facility_slot_selector);
                holder.tvSlot.setTextColor(
                        ContextCompat.getColorStateList(mContext, R.color.facility_text_color));
                holder.tvSlot.setSelected(false);
                holder.tvSlot.setEnabled(false);
            }
        } else {
            // Reached only for a null entry in the list, because getItemCount is 0 when the list
            // itself is null.
            holder.tvSlot.setEnabled(false);
        }
    }

    public void setListData(List<BookingFacilitySectionModel> listData) {
        this.listData = listData;
        notifyDataSetChanged();
    }

    public void addListData(List<BookingFacilitySectionModel> listData) {
        // Appends into the held list in place: 8 slots plus 4 new ones gives
        // notifyItemRangeInserted(8, 4).
        int start = this.listData.size();
        this.listData.addAll(listData);
        notifyItemRangeInserted(start, listData.size());
    }

    @Override
    public int getItemCount() {
        return (listData != null) ? listData.size() : 0;
    }

    @Override
    public long getItemId(int position) {
        // Every slot reports id 0 and view type 0, so one layout serves all cells.
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    public BookingFacilitySectionModel getItem(int position) {
        if (listData != null) {
            return listData.get(position);
        }
        return null;
    }

    public List<BookingFacilitySectionModel> getListData() {
        return listData;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private CustomTextView tvSlot;
        private Context mContext;
        LinearLayout rootLayout;

        private BookingTimeDialogFragment fragment;

        public ViewHolder(Context context, BookingTimeDialogFragment timeFragment, View itemView,
                int viewType) {
            super(itemView);
            mContext = context;
            tvSlot = itemView.findViewById(R.id.tvSlot);
            rootLayout = itemView.findViewById(R.id.rootLayout);
            this.fragment = timeFragment;
            // The whole cell is the click target, while the enabled check in onClick reads the
            // tvSlot inside it.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (fragment != null) {
                // view is the item view registered in the constructor, so findViewById returns
                // this cell's tvSlot. Taps on a disabled, unavailable slot are dropped here.
                if (view.findViewById(R.id.tvSlot).isEnabled()) {
                    fragment.handleTimeSessionClick(view);
                }
            }
        }
    }
}
