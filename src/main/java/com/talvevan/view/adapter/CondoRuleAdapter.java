/*
 * Shows the title of each CondoRuleModel in a row inflated from layout_condo_rule_item. Row taps
 * are passed to the host activity's handleItemClick along with the tapped view. This requires the
 * Activity given to the constructor to be a CondoRuleActivity, because each holder casts it. All
 * rows share view type 0 and item id 0.
 */
package com.talvevan.view.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talvevan.R;
import com.talvevan.entities.models.CondoRuleModel;
import com.talvevan.view.activity.CondoRuleActivity;
import com.talvevan.view.customview.CustomTextView;

import java.util.List;

/**
 * Custom adapter for CondoRuleActivity
 */


public class CondoRuleAdapter extends RecyclerView.Adapter<CondoRuleAdapter.ViewHolder> {
    /**
     * Used both to inflate rows and to hand to each holder, which casts it when a row is clicked.
     */
    private Activity mContext;

    private List<CondoRuleModel> listData;

    public CondoRuleAdapter(Activity mContext, List<CondoRuleModel> listData) {
        this.mContext = mContext;
        this.listData = listData;
    }

    @Override
    public CondoRuleAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mContext)
                .inflate(R.layout.layout_condo_rule_item, parent, false);
        ViewHolder holder = new ViewHolder(mContext, v, viewType);

        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // getItem returns null only when there is no list, and in that case getItemCount is 0, so
        // binding does not happen.
        CondoRuleModel model = getItem(position);
        holder.tvTitle.setText(model.getTitle());


    }

    public void setListData(List<CondoRuleModel> listData) {
        this.listData = listData;
        notifyDataSetChanged();
    }

    /**
     * Appends in place to the held list, which must be non-null. New rows are reported starting at
     * the old size.
     */
    public void addListData(List<CondoRuleModel> listData) {
        int size = this.listData.size();
        this.listData.addAll(listData);
        notifyItemRangeInserted(size, listData.size());
    }


    @Override
    public int getItemCount() {
        if (listData != null) {
            return listData.size();
        }
        return 0;
    }


    public CondoRuleModel getItem(int pos) {
        if (listData != null) {
            return listData.get(pos);
        }
        return null;
    }


    public static class ViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener {
        private Context mContext;

        CustomTextView tvTitle;

        /**
         * @param mContext CondoRuleActivity
         * @param v        Item View of this RecyclerView
         */
        public ViewHolder(Activity mContext, View v, int i) {
            super(v);
            this.mContext = mContext;
            tvTitle = (CustomTextView) v.findViewById(com.pontiacland.R.id.tvTitle);
            v.setOnClickListener(this);

        }

        /**
         * Passes the row view, not a position, so the activity has to work out which rule was
         * tapped from the view. Any host other than CondoRuleActivity throws ClassCastException
         * here.
         */
        @Override
        public void onClick(View view) {
            ((CondoRuleActivity) mContext).handleItemClick(view);
        }
    }

    public List<CondoRuleModel> getListData() {
        if (listData != null) {
            return listData;
        }
        return null;
    }


    /**
     * Every row reports the same id, 0.
     */
    @Override
    public long getItemId(int i) {

        return 0;
    }

    @Override
    public int getItemViewType(int i) {

        return 0;
    }
}
