/*
 * Shows a list of booking slot groups, each row holding a title and a nested grid of time
 * durations. For each row, onBindViewHolder takes the durations of the group's first slot time and
 * gives them to a new NewListSlotTimeAdapter, along with the group model, the activity and the
 * time zone; that adapter fills the inner grid. The row position is written into the group model
 * on every bind, and the inner adapter reads it back when a duration is tapped. setListData
 * replaces the list; addListData and clear change it in place. Each of them then notifies the
 * RecyclerView.
 */
package com.talvevan.view.adapter;

import android.app.Activity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talvevan.R;
import com.talvevan.constant.Constants;
import com.talvevan.entities.models.BookingSlotModel;
import com.talvevan.entities.models.DurationBookingModel;
import com.talvevan.entities.models.SlotTimeBookingModel;
import com.talvevan.view.customview.GridSpacingItemDecorationCustomCalendarBooking;

import java.util.List;

public class NewListCourtAdapter extends RecyclerView.Adapter<NewListCourtAdapter.ViewHolder> {
    private List<BookingSlotModel> listData;
    private String timeZone;
    private Activity mContext;

    public NewListCourtAdapter(Activity context, List<BookingSlotModel> listData, String timeZone) {
        this.listData = listData;
        this.mContext = context;
        this.timeZone = timeZone;
    }

    @Override
    public NewListCourtAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_new_slot_booking_item, parent, false);
        return new NewListCourtAdapter.ViewHolder(mContext, view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        BookingSlotModel model = getItem(position);
        // The row's current position is stored on the model at every bind so it stays current
        // after inserts; the inner adapter's click handler sends this value to the activity as the
        // group index.
        model.setPosition(position);
        holder.tvDateItem.setText(model.getName());
        if (model.getSlotTime() != null && model.getSlotTime().size() > 0) {
            // Only the first slot time's durations are shown
            List<DurationBookingModel> list = model.getSlotTime().get(0).getDurations();
            if (list.size() > 0) {
                // A new inner adapter is made on each bind, so a recycled row never keeps the
                // previous group's durations or their styling.
                NewListSlotTimeAdapter adapter = new NewListSlotTimeAdapter(model, mContext,list,timeZone);
                holder.rvListSlotTime.setAdapter(adapter);
                holder.rvListSlotTime.setVisibility(View.VISIBLE);
            } else {
                // The adapter is detached as well as hidden, so a recycled row does not keep the
                // previous group's durations while it is invisible.
                holder.rvListSlotTime.setAdapter(null);
                holder.rvListSlotTime.setVisibility(View.GONE);
            }
        } else {
            // Groups with no slot times only hide the grid; any adapter set by an earlier bind of
            // this holder stays attached while hidden.
            holder.rvListSlotTime.setVisibility(View.GONE);
        }

    }

    @Override
    public int getItemCount() {
        if (this.listData != null) return this.listData.size();
        return 0;
    }

    /**
     * Returns null when no list is set; RecyclerView only binds positions below getItemCount,
     * which is 0 in that case.
     */
    public BookingSlotModel getItem(int position) {
        if (this.listData != null) return this.listData.get(position);
        else return null;
    }

    public void updateItem(int position, BookingSlotModel data) {
        // The payload is not read by onBindViewHolder, and data is not written into listData, so
        // the caller must already have changed the model at that position before calling this.
        notifyItemChanged(position, data);
    }

    public void setListData(List<BookingSlotModel> listData) {
        this.listData = listData;
        notifyDataSetChanged();
    }

    public void addListData(List<BookingSlotModel> pages) {
        // Needs a list set earlier. Insertion starts at the old size: 4 rows plus 3 new pages
        // notifies positions 4 to 6. The caller's list object is the one extended.
        int currentSize = this.listData.size();
        this.listData.addAll(pages);
        notifyItemRangeInserted(currentSize, pages.size());
    }

    public void clear() {
        // Empties the list object passed in by the caller, so the caller sees it cleared too.
        this.listData.clear();
        notifyDataSetChanged();
    }

    public List<BookingSlotModel> getListData() {
        if (this.listData != null) return this.listData;
        else return null;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private Activity mContext;
        private RecyclerView rvListSlotTime;
        private TextView tvDateItem;
        /**
         * One decoration per holder, added once in the constructor, so rebinding a recycled row
         * never stacks extra spacing.
         */
        private final GridSpacingItemDecorationCustomCalendarBooking gridSpacingItemDecoration = new GridSpacingItemDecorationCustomCalendarBooking(Constants.BookingFacility.LIST_LOST_TIME_COLUMN, 10, 20, false);

        public ViewHolder(Activity context, View v) {
            super(v);
            mContext = context;
            tvDateItem = v.findViewById(R.id.tvDateItem);
            rvListSlotTime = v.findViewById(R.id.rvListSlotTime);
            // The grid and its decoration use the same column constant, which keeps the spacing in
            // line with the columns.
            RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(mContext, Constants.BookingFacility.LIST_LOST_TIME_COLUMN);
            rvListSlotTime.setLayoutManager(mLayoutManager);
            rvListSlotTime.addItemDecoration(gridSpacingItemDecoration);
            // Nested scrolling is off so the inner grid does not scroll on its own inside the
            // outer list.
            rvListSlotTime.setNestedScrollingEnabled(false);
        }

        @Override
        public void onClick(View v) {

        }
    }
}
