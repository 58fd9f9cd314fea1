/*
 * Draws the day-of-month cells of a two-week booking calendar from a list of CalendarDateModel. At
 * bind time, each cell's date is cut to the start of its day and marked available only when it
 * lies within minDate and maxDate, both ends included, and ProcessCalendar does not report all of
 * that day's slots as unavailable. Selection styling is applied after the availability styling.
 * Taps are passed with the cell's root view to BookingFacilityDetailActivity.handleDateItemClick,
 * so the host Activity must be that class.
 */
package com.talvevan.view.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talvevan.R;
import com.talvevan.entities.models.CalendarDateModel;
import com.talvevan.utilitiy.DateUtils;
import com.talvevan.utilitiy.TextUtilsApp;
import com.talvevan.view.bookfacility.BookingFacilityDetailActivity;
import com.talvevan.view.bookfacility.extensions.ProcessCalendar;
import com.talvevan.view.customview.CustomTextView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Custom adapter for the two-weeks calendar of BookingFacilityDetailActivity
 */


public class CustomCalendarTwoWeeksAdapter extends RecyclerView.Adapter<CustomCalendarTwoWeeksAdapter.ViewHolder> {
    private Activity mContext;

    private List<CalendarDateModel> listData;
    private Date minDate;
    private final Date maxDate;
    /**
     * Dates the caller treats as having unavailable slots. ProcessCalendar checks each cell
     * against them. The constructor replaces the initial empty list with the caller's list.
     */
    private ArrayList<Date> mListDateUnAvailableSlot = new ArrayList<>();

    public CustomCalendarTwoWeeksAdapter(Activity mContext, List<CalendarDateModel> listData, Date minDate, Date maxDate, ArrayList<Date> mListDateUnAvailableSlot) {
        this.mContext = mContext;
        this.listData = listData;
        this.minDate = minDate;
        this.maxDate = maxDate;
        this.mListDateUnAvailableSlot = mListDateUnAvailableSlot;
    }

    @Override
    public CustomCalendarTwoWeeksAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mContext)
                .inflate(R.layout.calendar_date_item, parent, false);
        ViewHolder holder = new ViewHolder(mContext, v);

        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        CalendarDateModel model = getItem(position);
        // Leading zeros are removed for days below 10. For example, "07" becomes "7", while "12"
        // is shown unchanged.
        String day = DateUtils.getDay(model.getDate());
        if (Integer.parseInt(day) < 10) {
            String dayWithoutZero = TextUtilsApp.removeCharacter("0", day);
            holder.tvDateItem.setText(dayWithoutZero);
        } else {
            holder.tvDateItem.setText(day);
        }

        //check date is available or not
        Date _maxDate = DateUtils.trimTimeToZero(this.maxDate);
        Date _minDate = DateUtils.trimTimeToZero(this.minDate);
        Date _date = DateUtils.trimTimeToZero(model.getDate());

        boolean isAllSlotsUnavailable = ProcessCalendar.Companion.isDayHasAllUnAvailableSlot(_date, this.mListDateUnAvailableSlot);

        // A day is available only when minDate ≤ date ≤ maxDate and at least one slot is free.
        // Every other day gets the greyed colour, the greyed background and a disabled text view.
        if (_minDate.compareTo(_date) <= 0 && _maxDate.compareTo(_date) >= 0 && isAllSlotsUnavailable == false) {
            holder.tvDateItem.setTextColor(ContextCompat.getColor(mContext, R.color.black));
            holder.rootView.setBackground(ContextCompat.getDrawable(mContext, R.drawable.available_day_corner_bg));
            holder.tvDateItem.setEnabled(true);
        } else {
            holder.tvDateItem.setTextColor(ContextCompat.getColor(mContext, R.color.not_available_day_custom_calendar));
            holder.rootView.setBackground(ContextCompat.getDrawable(mContext, R.drawable.not_available_day_corner_bg));
            holder.tvDateItem.setEnabled(false);
        }

        // Selection overrides only the colour and background. The enabled state stays as computed
        // above, so a selected day outside the range remains disabled.
        if (model.isSelected()) {
            holder.tvDateItem.setTextColor(ContextCompat.getColor(mContext, R.color.white));
            holder.rootView.setBackground(ContextCompat.getDrawable(mContext, R.drawable.to_day_corner_bg));
        }

        // A new listener is set on every bind. It gives the activity the cell's root view rather
        // than a position.
        holder.tvDateItem.setOnClickListener(v -> {
            ((BookingFacilityDetailActivity) mContext).handleDateItemClick(holder.rootView);
        });
    }

    @Override
    public int getItemCount() {
        if (listData != null) {
            return listData.size();
        }
        return 0;
    }


    public CalendarDateModel getItem(int pos) {
        if (listData != null) {
            return listData.get(pos);
        }
        return null;
    }


    public void setListData(List<CalendarDateModel> listData) {
        this.listData = listData;
        notifyDataSetChanged();
    }

    /**
     * Appends in place to the held list, which must be non-null, and reports the insertions
     * starting at the old size.
     */
    public void addListData(List<CalendarDateModel> listData) {
        int size = this.listData.size();
        this.listData.addAll(listData);
        notifyItemRangeInserted(size, listData.size());
    }

    public static class ViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener {
        private Context mContext;

        private CustomTextView tvDateItem;
        View rootView;

        /**
         * @param v Item View of this RecyclerView
         */
        public ViewHolder(Activity mContext, View v) {
            super(v);
            this.mContext = mContext;
            tvDateItem = (CustomTextView) v.findViewById(R.id.tvDateItem);
            // Each new holder loads the semi-bold font again from the app's assets.
            tvDateItem.setTypeface(Typeface.createFromAsset(mContext.getAssets(), "fonts/Montserrat-SemiBold.ttf"));
            rootView = v;
        }


        @Override
        public void onClick(View view) {
        }
    }


    public List<CalendarDateModel> getListData() {
        if (listData != null) {
            return listData;
        }
        return null;
    }
}
