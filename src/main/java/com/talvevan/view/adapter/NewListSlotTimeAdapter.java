/*
 * Fills the inner grid of one booking group with its durations. Each cell shows start and stop
 * times and is styled by availability, slot type and selection. onBindViewHolder first restyles
 * the cell from its duration model in initViews, then sets its click in initListener. Taps are not
 * resolved here. They go to the hosting BookingFacilityDetailActivity with the parent group, the
 * position the outer adapter stored on that group, the whole duration list and the tapped index.
 * Selection only appears once the activity has updated the models' selected flags and the grid is
 * rebound.
 */
package com.talvevan.view.adapter;

import android.app.Activity;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talvevan.R;
import com.talvevan.entities.models.BookingSlotModel;
import com.talvevan.entities.models.DurationBookingModel;
import com.talvevan.utilitiy.DateUtils;
import com.talvevan.view.bookfacility.BookingFacilityDetailActivity;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class NewListSlotTimeAdapter extends RecyclerView.Adapter<NewListSlotTimeAdapter.ViewHolder> {
    private List<DurationBookingModel> listData;
    private String timeZone;
    private Activity mContext;
    private BookingSlotModel mParentModel;

    private SparseArray<DurationBookingModel> mItemSelected = new SparseArray<>();

    public NewListSlotTimeAdapter(BookingSlotModel parentModel, Activity context, List<DurationBookingModel> listData, String timeZone) {
        this.listData = listData;
        this.mContext = context;
        this.mParentModel = parentModel;
        this.timeZone = timeZone;
    }

    @NotNull
    @Override
    public NewListSlotTimeAdapter.ViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_new_slot_time_booking_item, parent, false);
        return new NewListSlotTimeAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NotNull NewListSlotTimeAdapter.ViewHolder holder, int position) {
        initViews(holder, position, getItem(position));
        initListener(holder, position);
    }

    /**
     * Styling is layered: every property is first reset to the unavailable look, then availability
     * enables the cell and picks a background, and selection is applied last. The reset is needed
     * because holders are recycled and would otherwise keep an earlier duration's enabled,
     * selected or colour state. For example, an available "peak" duration that is selected ends up
     * enabled, with the peak background, in the selected state and with white text.
     */
    public void initViews(@NotNull NewListSlotTimeAdapter.ViewHolder holder, int position, DurationBookingModel item) {
        if (item != null) {
            item.setPostion(position);

            String startTime = DateUtils.getSectionTimeFacility(item.getStartTime());
            holder.tvStartTime.setText(startTime);
            holder.tvStartTime.setTextColor(ContextCompat.getColorStateList(mContext, R.color.booking_court_text_color));
            String endTime = DateUtils.getSectionTimeFacility(item.getStopTime());
            holder.tvEndTime.setText(endTime);
            holder.tvEndTime.setTextColor(ContextCompat.getColorStateList(mContext, R.color.booking_court_text_color));
            holder.slotTimeItem.setSelected(false);
            holder.slotTimeItem.setEnabled(false);
            holder.slotTimeItem.setBackgroundResource(R.drawable.button_facility_slot_selector);
            holder.tvStartTime.setTextColor(ContextCompat.getColorStateList(mContext, R.color.booking_slot_time_item_unavailable_color));
            holder.tvEndTime.setTextColor(ContextCompat.getColorStateList(mContext, R.color.booking_slot_time_item_unavailable_color));

            // Only available durations are enabled. The else branch sets the same unavailable
            // state as the reset above.
            if (item.getAvailable()) {
                holder.slotTimeItem.setEnabled(true);
                holder.tvStartTime.setTextColor(ContextCompat.getColorStateList(mContext, R.color.black));
                holder.tvEndTime.setTextColor(ContextCompat.getColorStateList(mContext, R.color.black));

                // getSlotTimeTypeId must be non-null here because equalsIgnoreCase is called on
                // it. Any type other than "peak", matched without regard to case, gets the
                // standard slot background.
                if (item.getSlotTimeTypeId().equalsIgnoreCase("off_peak")) {
                    holder.slotTimeItem.setBackgroundResource(R.drawable.button_facility_slot_selector);
                } else if (item.getSlotTimeTypeId().equalsIgnoreCase("peak")) {
                    holder.slotTimeItem.setBackgroundResource(R.drawable.button_facility_peak_time_selector);
                } else {
                    holder.slotTimeItem.setBackgroundResource(R.drawable.button_facility_slot_selector);
                }
            } else {
                holder.slotTimeItem.setSelected(false);
                holder.slotTimeItem.setEnabled(false);
                holder.slotTimeItem.setBackgroundResource(R.drawable.button_facility_slot_selector);
                holder.tvStartTime.setTextColor(ContextCompat.getColorStateList(mContext, R.color.booking_slot_time_item_unavailable_color));
                holder.tvEndTime.setTextColor(ContextCompat.getColorStateList(mContext, R.color.booking_slot_time_item_unavailable_color));
            }

            // Selection is applied after availability, so an unavailable but selected model is
            // shown selected with white text while staying disabled.
            if (item.isSelected()) {
                holder.slotTimeItem.setSelected(true);
                holder.tvStartTime.setTextColor(ContextCompat.getColorStateList(mContext, R.color.white));
                holder.tvEndTime.setTextColor(ContextCompat.getColorStateList(mContext, R.color.white));
            }
        }
    }

    public void initListener(@NotNull NewListSlotTimeAdapter.ViewHolder holder, int position) {
        // The lambda captures the position at bind time. Each bind replaces the listener, so it
        // always uses the position this holder was last bound to.
        holder.slotTimeItem.setOnClickListener(view -> {
            // The activity given to this adapter must be a BookingFacilityDetailActivity; with any
            // other activity this cast throws ClassCastException on the first tap.
            BookingFacilityDetailActivity mActivity = ((BookingFacilityDetailActivity) mContext);
            // The full duration list and the tapped index are passed rather than a single model,
            // together with the group and the position stored on it by NewListCourtAdapter.
            mActivity.handleSlotTimeItemClick(this.mParentModel, this.mParentModel.getPosition(), getListData(), position);
        });
    }

    @Override
    public int getItemCount() {
        if (this.listData != null) return this.listData.size();
        return 0;
    }

    /**
     * Returns null when no list is set; initViews skips styling for a null item.
     */
    public DurationBookingModel getItem(int position) {
        if (this.listData != null) return this.listData.get(position);
        else return null;
    }

    public void setListData(List<DurationBookingModel> listData) {
        this.listData = listData;
        notifyDataSetChanged();
    }

    public void addListData(List<DurationBookingModel> pages) {
        // Needs a non-null list. The new range starts at the old size, for example 6 durations
        // plus 2 notifies positions 6 and 7.
        int currentSize = this.listData.size();
        this.listData.addAll(pages);
        notifyItemRangeInserted(currentSize, pages.size());
    }

    public List<DurationBookingModel> getListData() {
        if (this.listData != null) return this.listData;
        else return null;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView tvStartTime;
        private TextView tvEndTime;
        private ConstraintLayout slotTimeItem;

        public ViewHolder(View itemView) {
            super(itemView);
            tvStartTime = itemView.findViewById(R.id.tvStartTime);
            tvEndTime = itemView.findViewById(R.id.tvEndTime);
            slotTimeItem = itemView.findViewById(R.id.slotTimeItem);
        }

        @Override
        public void onClick(View v) {

        }
    }
}
