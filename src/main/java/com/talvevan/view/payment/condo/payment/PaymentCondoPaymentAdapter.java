/*
 * Shows payment methods as tiles with an icon and a title, and sends each tap on an available tile
 * to the owning fragment's startTermsAndConditionsPaymentMethod. A tile whose stock type is
 * "limited" and whose stock is zero or below shows a sold-out image and ignores taps. The adapter
 * holds the caller's list by reference. setListData swaps in a new list and redraws everything,
 * while addListData appends to the current list and reports only the inserted range.
 */
package com.talvevan.view.payment.condo.payment;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvevan.R;
import com.talvevan.entities.models.PaymentMethodModel;
import com.talvevan.utilitiy.GlideProcessLoadDataToView;

import java.util.List;

public class PaymentCondoPaymentAdapter extends RecyclerView.Adapter<PaymentCondoPaymentAdapter.ViewHolder> {

    private Context mContext;
    private PaymentCondoPaymentFragment mPaymentCondoPaymentFragment;
    /**
     * Shared with the caller, not copied; a null list behaves as empty (zero items, getItem
     * returns null).
     */
    private List<PaymentMethodModel> mListData;

    public PaymentCondoPaymentAdapter(PaymentCondoPaymentFragment paymentCondoPaymentFragment, List<PaymentMethodModel> data) {
        mPaymentCondoPaymentFragment = paymentCondoPaymentFragment;
        mContext = mPaymentCondoPaymentFragment.getContext();
        mListData = data;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_icon_item_payment_condo_payment,parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Null only when the list itself is null; an out-of-range position throws from List.get
        // instead.
        PaymentMethodModel data = getItem(position);
        if(data != null){
            if(!TextUtils.isEmpty(data.getTitle())){
                holder.tvCondoPaymentTitle.setText(data.getTitle());
            }else{
                // Holders are recycled, so an empty title must clear the text or the previous
                // item's title would stay visible.
                holder.tvCondoPaymentTitle.setText("");
            }

            // The stock type comparison ignores case: "LIMITED" with stock 0 is sold out, but
            // "unlimited" with stock 0 stays tappable.
            if("limited".equalsIgnoreCase(data.getStockType())
                        && data.getStock() <= 0) {
                GlideProcessLoadDataToView.setDataImageViewByResourceID(this.mContext, R.drawable.icon_sold_out_240x240, holder.ivCondoPaymentIcon);
                // A recycled holder may still carry the listener from an available item, so it is
                // removed explicitly.
                holder.container.setOnClickListener(null);
            }else{
                GlideProcessLoadDataToView.setImagesImageViewByStringURL(this.mContext, data.getIcon(), holder.ivCondoPaymentIcon);
                holder.container.setOnClickListener((v) -> {
                    // The position is read at tap time rather than captured at bind time, so the
                    // tile still maps to the right item if the list shifted after binding.
                    PaymentMethodModel paymentMethodModel  = getItem(holder.getAdapterPosition());
                    mPaymentCondoPaymentFragment.startTermsAndConditionsPaymentMethod(paymentMethodModel);
                });
            }
        }
    }

    /**
     * getItem
     * @param postion position
     * @return: return PaymentMethodModel
     */
    public PaymentMethodModel getItem(int postion) {
        if(mListData != null) {
            return mListData.get(postion);
        }
        return null;
    }

    @Override
    public int getItemCount() {
        if(mListData != null) {
            return mListData.size();
        }else {
            return 0;
        }
    }

    /**
     * setListData
     * @param listData data
     */
    public void setListData(List<PaymentMethodModel> listData) {
        mListData = listData;
        notifyDataSetChanged();
    }

    /**
     * addListData
     * @param listData data
     */
    public void addListData(List<PaymentMethodModel> listData) {
        // The start index is taken before adding: with 3 items and 2 new ones, rows 3 and 4 are
        // reported as inserted.
        int posStart = mListData.size();
        this.mListData.addAll(listData);
        notifyItemRangeInserted(posStart, listData.size());
    }

    public List<PaymentMethodModel> getListData(){
        return mListData;
    }

    /**
     * Taps are handled by the listener that onBindViewHolder puts on container; this class's own
     * onClick does nothing.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        RelativeLayout container;
        TextView tvCondoPaymentTitle;
        ImageView ivCondoPaymentIcon;

        public ViewHolder(View v) {
            super(v);
            container = v.findViewById(R.id.container);
            tvCondoPaymentTitle = v.findViewById(com.pontiacland.R.id.tvTitle);
            ivCondoPaymentIcon = v.findViewById(R.id.imgIcon);
        }

        @Override
        public void onClick(View v) {
        }
    }
}
