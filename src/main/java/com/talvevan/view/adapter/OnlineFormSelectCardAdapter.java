/*
 * Shows online-form subcategories as card buttons, each labelled with its name. A selected card
 * gets the selected state and white text, and an unselected one gets the primary colour. Taps are
 * not resolved here. Both the button and the row forward to the hosting activity's handleItemClick
 * with the row's root view, and only the four select-card activity types in onClick are
 * recognised. onBindViewHolder only reflects each model's isSelected flag, so a change shows once
 * the data is updated and the adapter is notified.
 */
package com.talvevan.view.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talvevan.R;
import com.talvevan.view.activity.AccessCardSelectCardActivity;
import com.talvevan.view.activity.CarLabelSelectCardActivity;
import com.talvevan.view.activity.IURegistrationSelectCardActivity;
import com.talvevan.view.activity.TransponderSelectCardActivity;
import com.talvevan.view.customview.CustomButton;
import com.talvevan.view.onlineform.model.OFSubCategoryModel;

import java.util.List;

public class OnlineFormSelectCardAdapter extends RecyclerView.Adapter<OnlineFormSelectCardAdapter.ViewHolder> {
    private List<OFSubCategoryModel> listData;
    private Activity mContext;

    public OnlineFormSelectCardAdapter(Activity context, List<OFSubCategoryModel> listData) {
        this.mContext = context;
        this.listData = listData;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.online_form_select_card_item, parent, false);
        // viewType is always 0 (see getItemViewType), and the holder stores nothing from it.
        ViewHolder viewHolder = new ViewHolder(mContext, view, viewType);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        OFSubCategoryModel model = getItem(position);
        holder.tvSelectCard.setText(model.getName());

        // Both branches set the selected state and the text colour, so a recycled button never
        // keeps the previous item's look.
        if (model.isSelected()) {
            holder.tvSelectCard.setSelected(true);
            holder.tvSelectCard.setTextColor(ContextCompat.getColor(mContext, R.color.white));
        } else {
            holder.tvSelectCard.setSelected(false);
            holder.tvSelectCard.setTextColor(ContextCompat.getColor(mContext, R.color.primary));
        }
    }

    public void setListData(List<OFSubCategoryModel> listData) {
        this.listData = listData;
        notifyDataSetChanged();
    }

    /**
     * Needs a non-null list. Insertion starts at the old size, for example 3 cards plus 2 notifies
     * positions 3 and 4.
     */
    public void addListData(List<OFSubCategoryModel> pages) {
        int currentSize = this.listData.size();
        this.listData.addAll(pages);
        notifyItemRangeInserted(currentSize, pages.size());
    }

    @Override
    public int getItemViewType(int position){
        // Every row has the same view type, so any holder can be reused for any position.
        return 0;
    }

    @Override
    public int getItemCount() {
        if (this.listData != null) return this.listData.size();
        return 0;
    }

    public OFSubCategoryModel getItem(int position) {
        if (this.listData != null) return this.listData.get(position);
        else return null;
    }

    @Override
    public long getItemId(int position){
        // Every item reports id 0, so ids cannot tell items apart.
        return 0;
    }

    public List<OFSubCategoryModel> getListData() {
        return listData;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private CustomButton tvSelectCard;
        private Context mContext;
        private View rootView;

        public ViewHolder(Activity context, View itemView, int viewType) {
            super(itemView);
            mContext = context;
            tvSelectCard = (CustomButton) itemView.findViewById(R.id.btnSelectCard);
            // The holder listens on both the button and the whole row, so a tap on either reaches
            // onClick.
            tvSelectCard.setOnClickListener(this);
            itemView.setOnClickListener(this);
            rootView = itemView;
        }

        @Override
        public void onClick(View v) {
            // The root view is passed instead of a position, so the activity must find the item
            // from that view. If the context is not one of these four activity types, the tap does
            // nothing.
            if (mContext instanceof AccessCardSelectCardActivity) {
                ((AccessCardSelectCardActivity) mContext).handleItemClick(rootView);
            } else if (mContext instanceof CarLabelSelectCardActivity) {
                ((CarLabelSelectCardActivity) mContext).handleItemClick(rootView);
            } else if (mContext instanceof TransponderSelectCardActivity) {
                ((TransponderSelectCardActivity) mContext).handleItemClick(rootView);
            } else if (mContext instanceof IURegistrationSelectCardActivity) {
                ((IURegistrationSelectCardActivity) mContext).handleItemClick(rootView);
            }
        }
    }
}
