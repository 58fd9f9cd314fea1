/*
 * Binds the condo payment history rows of PaymentCondoHistoryFragment. Each row shows the payment
 * method's title and icon, the formatted total amount and a transaction date formatted by the
 * fragment. Row clicks go back to the fragment's handleItemClicked. The fragment replaces the data
 * with setListData when loading from the start and appends pages with addListData; with no list
 * set, the adapter shows zero rows.
 */
package com.talvevan.view.payment.condo.history;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvevan.R;
import com.talvevan.entities.models.PaymentTransactionModel;
import com.talvevan.utilitiy.GlideProcessLoadDataToView;
import com.talvevan.utilitiy.MoneyUtils;

import java.util.List;

public class PaymentCondoHistoryAdapter extends RecyclerView.Adapter<PaymentCondoHistoryAdapter.ViewHolder> {

    private List<PaymentTransactionModel> mListData;
    private PaymentCondoHistoryFragment mFragment;

    public PaymentCondoHistoryAdapter(PaymentCondoHistoryFragment fragment) {
        this.mFragment = fragment;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mFragment.getContext()).inflate(R.layout.layout_item_payment_condo_historys, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        PaymentTransactionModel item = getItem(position);
        if (item != null) {
            // When the payment method is null, the title and the icon are cleared for this row.
            if (item.getPaymentMethod() != null) {
                holder.tvTitleAmount.setText(item.getPaymentMethod().getTitle());
            } else {
                holder.tvTitleAmount.setText(null);
            }
            // The total is turned into a String first because MoneyUtils formats from a String.
            holder.tvAmount.setText(MoneyUtils.getFormatMoneyPaymentCenter(String.valueOf(item.getTotalAmount())));
            // The date comes from the fragment so that it uses the condo's timezone.
            holder.tvAmountDate.setText(mFragment.getTimeHistoryPaymentTransaction(item));
            if (item.getPaymentMethod() != null) {
                GlideProcessLoadDataToView.setImagesImageViewByStringURL(mFragment.getContext(), item.getPaymentMethod().getIcon(), holder.imgIcon);
            } else {
                // Holders are reused for other rows, so the image is cleared rather than left over
                // from an earlier binding.
                holder.imgIcon.setImageDrawable(null);
            }
            // The listener passes only the clicked view; the fragment works out the row position
            // itself.
            holder.rootViewItem.setOnClickListener(v -> mFragment.handleItemClicked(v));
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView tvTitleAmount;
        TextView tvAmount;
        TextView tvAmountDate;
        ImageView imgIcon;
        RelativeLayout rootViewItem;

        public ViewHolder(View itemView) {
            super(itemView);
            tvTitleAmount = itemView.findViewById(R.id.tvTitleAmount);
            tvAmount = itemView.findViewById(R.id.tvAmount);
            tvAmountDate = itemView.findViewById(R.id.tvAmountDate);
            imgIcon = itemView.findViewById(R.id.imgIcon);
            rootViewItem = itemView.findViewById(R.id.container);
        }

        @Override
        public void onClick(View v) {
        }
    }

    /**
     * Returns null when no list is set; with a list set, position must be within its size.
     */
    public PaymentTransactionModel getItem(int position) {
        PaymentTransactionModel item = null;
        if (mListData != null) {
            item = mListData.get(position);
        }
        return item;
    }

    /**
     * Keeps the caller's list object itself, which is also what getListData returns, and redraws
     * every row.
     */
    public void setListData(List<PaymentTransactionModel> listData) {
        this.mListData = listData;
        notifyDataSetChanged();
    }

    /**
     * Needs an earlier setListData with a list that accepts addAll. Appending 15 rows to 20
     * notifies an insertion of 15 starting at position 20.
     */
    public void addListData(List<PaymentTransactionModel> listData) {
        int startPositionNew = mListData.size();
        mListData.addAll(listData);
        notifyItemRangeInserted(startPositionNew, listData.size());
    }

    public List<PaymentTransactionModel> getListData() {
        return mListData;
    }

    @Override
    public int getItemCount() {
        int totalItem = 0;
        if (mListData != null) {
            totalItem = mListData.size();
        }
        return totalItem;
    }

}
