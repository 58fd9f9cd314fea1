/*
 * Fills one cell per DaysOfWeekNameModel with its name, using rows from
 * days_of_week_name_layout_item set in a semi-bold font from the app's assets. The rows set no
 * click listeners. setListData replaces the list and redraws, while addListData appends to the
 * held list and reports only the new range.
 */
package com.talvevan.view.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talvevan.R;
import com.talvevan.entities.models.DaysOfWeekNameModel;
import com.talvevan.view.customview.CustomTextView;

import java.util.List;

/**
 * Custom adapter for the names of the days of the week
 */


public class DaysOfWeekNameAdapter extends RecyclerView.Adapter<DaysOfWeekNameAdapter.ViewHolder> {

    /**
     * Used to inflate rows and, in each holder, to reach the assets that hold the font.
     */
    private Activity mContext;

    private List<DaysOfWeekNameModel> listData;

    public DaysOfWeekNameAdapter(Activity mContext, List<DaysOfWeekNameModel> listData) {
        this.listData = listData;
        this.mContext = mContext;
    }

    @Override
    public DaysOfWeekNameAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mContext)
                .inflate(R.layout.days_of_week_name_layout_item, parent, false);
        ViewHolder holder = new ViewHolder(v, mContext);

        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // getItem returns null only without a list, and then getItemCount is 0, so this is never
        // reached with a null list.
        DaysOfWeekNameModel model = getItem(position);
        holder.tvDateItem.setText(model.getName());
    }


    @Override
    public int getItemCount() {
        if (listData != null) {
            return listData.size();
        }
        return 0;
    }


    public DaysOfWeekNameModel getItem(int pos) {
        if (listData != null) {
            return listData.get(pos);
        }
        return null;
    }


    public void setListData(List<DaysOfWeekNameModel> listData) {
        this.listData = listData;
        notifyDataSetChanged();
    }

    /**
     * Needs a non-null list because it appends in place. For example, 7 names plus 7 more are
     * reported as positions 7 to 13.
     */
    public void addListData(List<DaysOfWeekNameModel> listData) {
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
         * @param mContext Activity used to load the font asset
         */
        public ViewHolder(View v, Activity mContext) {
            super(v);
            this.mContext = mContext;
            tvDateItem = (CustomTextView) v.findViewById(R.id.tvDateItem);
            // The font is read from assets once per holder, and the same text view is reused for
            // every day name bound to it.
            tvDateItem.setTypeface(Typeface.createFromAsset(mContext.getAssets(), "fonts/Montserrat-SemiBold.ttf"));
            rootView = v;
        }


        @Override
        public void onClick(View view) {
        }
    }


    public List<DaysOfWeekNameModel> getListData() {
        if (listData != null) {
            return listData;
        }
        return null;
    }
}
