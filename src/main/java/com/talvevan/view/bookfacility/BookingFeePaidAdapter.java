/*
 * Renders fee payment records in a RecyclerView, one row per ItemFeePaidModel, all using a single
 * row layout. onCreateViewHolder inflates the row, and the ViewHolder caches its text views.
 * onBindViewHolder fills those views from the item at that position and hides any view whose value
 * is empty. The adapter holds the list by reference; setListData replaces it and addListData
 * extends it, and each tells the RecyclerView what changed.
 */
package com.talvevan.view.bookfacility;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvevan.R;
import com.talvevan.entities.models.ItemFeePaidModel;

import java.util.List;

public class BookingFeePaidAdapter extends RecyclerView.Adapter<BookingFeePaidAdapter.ViewHolder> {

    /**
     * Looks up the five text views once per inflated row, so rebinding during scrolling does not
     * repeat findViewById.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        private Context mContext;
        private View rootView;

        private TextView tvAmount;
        private TextView tvReceiptID;
        private TextView tvCardEnding;
        private TextView tvDateRefunded;
        private TextView tvTransactionDate;

        LinearLayout rootLayout;

        public ViewHolder(Context context, View itemView, int viewType) {
            super(itemView);

            mContext = context;
            tvAmount = itemView.findViewById(R.id.tvAmount);
            tvReceiptID = itemView.findViewById(R.id.tvReceiptID);
            tvCardEnding = itemView.findViewById(R.id.tvCardEnding);
            tvTransactionDate = itemView.findViewById(R.id.tvTransactionDate);
            tvDateRefunded = itemView.findViewById(R.id.tvDateRefunded);

            rootView = itemView;
        }

    }

    private Context mContext;
    private List<ItemFeePaidModel> listData;

    public BookingFeePaidAdapter(Context mContext, List<ItemFeePaidModel> items) {
        this.mContext = mContext;
        this.listData = items;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_booking_fee_paid_item, parent, false);

        return new ViewHolder(mContext, view, viewType);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ItemFeePaidModel item = getItem(position);

        // Rows are recycled, so every branch below sets visibility explicitly; without that, a
        // view filled or hidden for an earlier item would carry over. A null item leaves the
        // recycled views as they were.
        if (item != null) {

            if (!TextUtils.isEmpty(item.getAmount())) {
                holder.tvAmount.setText(item.getAmount());
                holder.tvAmount.setVisibility(View.VISIBLE);
                // The transaction date is only checked when an amount is present. With no amount,
                // this view is hidden.
                if (!TextUtils.isEmpty(item.getTransactionDate())) {
                    holder.tvTransactionDate.setText(item.getTransactionDate());
                    holder.tvTransactionDate.setVisibility(View.VISIBLE);
                } else {
                    holder.tvTransactionDate.setVisibility(View.GONE);
                }
            } else {
                holder.tvAmount.setVisibility(View.GONE);
                holder.tvTransactionDate.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(item.getReceiptID())) {
                holder.tvReceiptID.setText(item.getReceiptID());
                holder.tvReceiptID.setVisibility(View.VISIBLE);
            } else {
                holder.tvReceiptID.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(item.getCardEnding())) {
                holder.tvCardEnding.setText(item.getCardEnding());
                holder.tvCardEnding.setVisibility(View.VISIBLE);
            } else {
                holder.tvCardEnding.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(item.getRefundDate())) {
                holder.tvDateRefunded.setText(item.getRefundDate());
                holder.tvDateRefunded.setVisibility(View.VISIBLE);
            } else {
                holder.tvDateRefunded.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Replaces the held list with the caller's reference and redraws every row, because no finer
     * change information is given.
     */
    public void setListData(List<ItemFeePaidModel> listData) {
        this.listData = listData;
        notifyDataSetChanged();
    }

    /**
     * Appends to the currently held list in place, so the list object passed in earlier, or
     * returned by getListData, grows too; the held list must be non-null. Only the new range is
     * announced, starting at the old size: with 10 existing items and 5 added, positions 10 to 14
     * are reported as inserted.
     */
    public void addListData(List<ItemFeePaidModel> listData) {
        int size = this.listData.size();
        this.listData.addAll(listData);
        notifyItemRangeInserted(size, listData.size());
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no rows appear before data is set.
        return listData != null ? listData.size() : 0;
    }

    public ItemFeePaidModel getItem(int pos) {
        // Returns null instead of throwing when no list is held; when a list is held, pos must be
        // in range.
        return listData != null ? listData.get(pos) : null;
    }

    public List<ItemFeePaidModel> getListData() {
        // Returns the live list, not a copy; changing it without a notify call leaves the shown
        // rows stale.
        return listData;
    }

    @Override
    public int getItemViewType(int position) {
        // Every row uses the same layout, so one view type serves all positions.
        return 0;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }



}
