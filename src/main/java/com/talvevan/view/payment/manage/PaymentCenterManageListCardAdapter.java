/*
 * Binds saved payment cards to rows that show the holder name, the last four digits, a
 * primary-card marker and a brand icon. Each row's checkbox and delete area pass the row's root
 * view to the fragment's handleDefaultClick and handleDeleteClick, and the fragment works out the
 * position from that view. The list is held by reference, not copied, so the fragment and adapter
 * read and change the same CardModel objects. clearDefault changes models without notifying, so
 * the caller must refresh the rows afterwards.
 */
package com.talvevan.view.payment.manage;

import android.content.Context;
import android.content.res.ColorStateList;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.talvevan.R;
import com.talvevan.entities.models.CardModel;
import com.talvevan.utilitiy.GlideProcessLoadDataToView;

import java.util.List;

public class PaymentCenterManageListCardAdapter extends RecyclerView.Adapter<PaymentCenterManageListCardAdapter.ViewHolder> {
    private List<CardModel> listData;
    /**
     * Taken from the fragment once in the constructor and used for strings, colours and image
     * loading during binding.
     */
    private Context mContext;
    private PaymentCenterManageListCardFragment mFragment;

    public PaymentCenterManageListCardAdapter(PaymentCenterManageListCardFragment fragment, List<CardModel> listData) {
        mFragment = fragment;
        this.listData = listData;
        mContext = fragment.getContext();
    }

    @Override
    public PaymentCenterManageListCardAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        View view = LayoutInflater.from(this.mFragment.getContext()).inflate(R.layout.layout_card_corner_item, parent, false);
        return new ViewHolder(mFragment, view, viewType);
    }

    @Override
    public void onBindViewHolder(PaymentCenterManageListCardAdapter.ViewHolder holder, int position) {
        CardModel cardModel = getItem(position);
        if (cardModel != null) {
            // A blank name is set to the empty string, so a recycled row does not keep the
            // previous card's name.
            if (!TextUtils.isEmpty(cardModel.getCardHolderName()))
                holder.tvCardHolderName.setText(cardModel.getCardHolderName());
            else
                holder.tvCardHolderName.setText("");
            // Shows the card-ending label, a space, then the last four digits, e.g. the label
            // followed by " 4242".
            holder.tvCardNum.setText(mContext.getText(R.string.list_card_card_ending) + " " + cardModel.getLast4());
            // The default card's checkbox is checked and disabled, so the primary card cannot be
            // unchecked directly. Other rows get the "set as primary" text and the colour saved in
            // the holder.
            if (cardModel.getIsDefault()) {
                holder.cbPrimary.setChecked(true);
                holder.cbPrimary.setEnabled(false);
                holder.tvPrimary.setText(mContext.getString(R.string.list_card_primary_card));
                holder.tvPrimary.setTextColor(ContextCompat.getColor(mContext, R.color.primary));
            } else {
                holder.cbPrimary.setChecked(false);
                holder.cbPrimary.setEnabled(true);
                holder.tvPrimary.setText(mContext.getString(R.string.list_card_set_as_primary));
                holder.tvPrimary.setTextColor(holder.tvPrimaryDefaultColors);
            }

        }

        // Card types are matched ignoring case. Any other type clears the image view.
        if ("visa".equalsIgnoreCase(cardModel.getCardType())) {
            GlideProcessLoadDataToView.setDataImageViewByResourceID(mContext, R.drawable.icon_visa_card_120x120, holder.ivCardType);
        } else if ("mastercard".equalsIgnoreCase(cardModel.getCardType())) {
            GlideProcessLoadDataToView.setDataImageViewByResourceID(mContext, R.drawable.icon_master_card_512x512, holder.ivCardType);
        } else if ("american express".equalsIgnoreCase(cardModel.getCardType())) {
            GlideProcessLoadDataToView.setDataImageViewByResourceID(mContext, R.drawable.icon_american_express_card_240x240, holder.ivCardType);
        } else {
            // Clearing Glide first cancels any pending load for this recycled view, so a late icon
            // from an earlier card cannot appear after the image is set to null.
            Glide.clear(holder.ivCardType);
            holder.ivCardType.setImageDrawable(null);
        }
    }


    /**
     * Replaces the list reference and redraws every row.
     */
    public void setListData(List<CardModel> listData) {
        this.listData = listData;
        notifyDataSetChanged();
    }

    /**
     * Appends to the current list in place and announces only the new range. For example, 3
     * existing cards plus 2 new ones report an insert at position 3 with count 2. The list must
     * not be null.
     */
    public void addListData(List<CardModel> newListData) {
        int curSize = listData.size();
        listData.addAll(newListData);
        notifyItemRangeInserted(curSize, newListData.size());
    }


    /**
     * Sets every card's default flag to false without notifying the RecyclerView, so the caller
     * must trigger the redraw.
     */
    public void clearDefault() {
        int count = getItemCount();
        for (int i = 0; i < count; i++) {
            CardModel cardModel = listData.get(i);
            cardModel.setIsDefault(false);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return listData != null ? listData.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    public List<CardModel> getListData() {
        return listData;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Returns null only when the list is null. An out-of-range position still fails in List.get.
     */
    public CardModel getItem(int position) {
        return listData != null ? listData.get(position) : null;
    }


    /**
     * Holds a row's views and wires that row's clicks to the owning fragment.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private PaymentCenterManageListCardFragment mFragment;
        private Context mContext;
        TextView tvCardHolderName, tvCardNum, tvPrimary;
        CheckBox cbPrimary;
        ImageView ivCardType;
        RelativeLayout rlDeleteCard;
        /**
         * The text colours from the inflated layout, captured before any bind changes them, so
         * non-default rows can get their original colour back.
         */
        ColorStateList tvPrimaryDefaultColors;

        public ViewHolder(PaymentCenterManageListCardFragment mFragment, View view, int type) {
            super(view);
            this.tvCardHolderName = view.findViewById(R.id.tvCardHolderName);
            this.cbPrimary = view.findViewById(R.id.cbDefault);
            this.tvCardNum = view.findViewById(R.id.tvCardNumber);
            this.tvPrimary = view.findViewById(R.id.tvCardPrimary);
            this.tvPrimaryDefaultColors = this.tvPrimary.getTextColors();
            this.ivCardType = view.findViewById(R.id.ivCardType);
            this.rlDeleteCard = view.findViewById(R.id.rlDeleteCard);
            // Both listeners pass the row's root view rather than the clicked child, because the
            // fragment looks the row up with getChildLayoutPosition, which expects a direct child
            // of the RecyclerView.
            this.cbPrimary.setOnClickListener(v -> mFragment.handleDefaultClick(view));
            this.rlDeleteCard.setOnClickListener(v -> mFragment.handleDeleteClick(view));
            this.mFragment = mFragment;
        }

        @Override
        public void onClick(View v) {

        }
    }
}
