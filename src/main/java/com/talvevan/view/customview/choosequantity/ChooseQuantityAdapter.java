/*
 * Lists quantities 1 through itemSize, and each row shows a quantity, the unit amount and their
 * product, with at most one row checked. The selection is kept as a 1-based quantity in
 * mItemSelected, with -1 meaning none, while rows are 0-based, hence the +1 and -1 around
 * positions. The dialog reads the chosen quantity and its formatted text back from here when it
 * closes.
 */
package com.talvevan.view.customview.choosequantity;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvevan.R;
import com.talvevan.utilitiy.CommonUtils;

public class ChooseQuantityAdapter extends RecyclerView.Adapter<ChooseQuantityAdapter.ChooseQuantityVH> {

    private int mItemSize;
    /**
     * 1-based quantity of the checked row; -1, or any value outside 1..itemSize, leaves every row
     * unchecked.
     */
    private int mItemSelected;
    private double mAmount;

    ChooseQuantityAdapter(int itemSize, int itemSelected, double amount) {
        this.mItemSize = itemSize;
        this.mItemSelected = itemSelected;
        this.mAmount = amount;
    }

    int getItemSelected() {
        return mItemSelected;
    }

    String getTextItemSelected() {
        // Total is quantity times unit amount, e.g. 3 × 2.5 = 7.5; with no selection the quantity
        // passed is -1 and the total is -amount.
        return CommonUtils.getFormatItemChooseQuantity(mItemSelected, mAmount, (mItemSelected * mAmount));
    }

    @NonNull
    @Override
    public ChooseQuantityVH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_choose_quantity_item, parent, false);
        return new ChooseQuantityVH(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ChooseQuantityVH holder, int position) {
        // Row 2 shows quantity 3 and price 3 × mAmount.
        double price = (position + 1) * mAmount;
        holder.mNumber.setText(CommonUtils.getFormatItemChooseQuantity((position + 1), mAmount, price));
        holder.itemView.setOnClickListener(view -> {
            // The holder's current position is read at click time rather than the bound one, so
            // the index stays right if rows have moved since binding.
            int pos = holder.getAdapterPosition();
            if ((pos + 1) == mItemSelected) {
                // clicking the selected item clears the selection
                mItemSelected = -1;
                notifyItemChanged(pos);
            } else {
                // move the selection from the previous item to the clicked one
                int itemSelected = mItemSelected;
                mItemSelected = (pos + 1);
                notifyItemChanged(itemSelected - 1);
                notifyItemChanged(pos);
            }
        });

        // Only the row whose 1-based index equals the selection shows the check.
        holder.mCheck.setSelected((mItemSelected - 1) == position);
    }

    @Override
    public int getItemCount() {
        return mItemSize;
    }

    static class ChooseQuantityVH extends RecyclerView.ViewHolder {

        ImageView mCheck;

        TextView mNumber;

        ChooseQuantityVH(View itemView) {
            super(itemView);
            mCheck = itemView.findViewById(R.id.adapterChooseQuantity_ivCheck);
            mNumber = itemView.findViewById(R.id.adapterChooseQuantity_tvNumber);
        }
    }
}
