/*
 * Shows recent rental transactions, one row each, in the shared layout_latest_transaction_item
 * layout. Each bind formats the transaction date, a "block #unit" line, the size and the price
 * with shared helpers, and shows the per-month label. Callers swap the whole list with setListData
 * or append a page with addListData.
 */
package com.talvevan.view.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talvevan.R;
import com.talvevan.entities.models.LatestTransactionModel;
import com.talvevan.utilitiy.CommonUtils;
import com.talvevan.utilitiy.DateUtils;
import com.talvevan.view.properties.LatestTransactionRentFragment;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class LatestTransactionRentAdapter extends RecyclerView.Adapter<LatestTransactionRentAdapter.ViewHolder> {

    /**
     * Used to inflate rows and read the block label string.
     */
    private Activity mContext;
    private List<LatestTransactionModel> listData;

    public LatestTransactionRentAdapter(Activity context, LatestTransactionRentFragment fragment, List<LatestTransactionModel> objects) {
        this.mContext = context;
        listData = objects;
    }

    @Override
    public long getItemId(int position) {
        // Every position returns 0, so ids do not tell rows apart.
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    /**
     * Replaces the list reference and redraws every row.
     */
    public void setListData(List<LatestTransactionModel> list) {
        this.listData = list;
        notifyDataSetChanged();
    }

    /**
     * listData must be non-null and support addAll; only the appended range is announced, for
     * example rows 20 to 29 after adding 10 to 20.
     */
    public void addListData(List<LatestTransactionModel> list) {
        int curSize = listData.size();
        listData.addAll(list);
        notifyItemRangeInserted(curSize, listData.size() - curSize);
    }

    @Override
    public int getItemCount() {
        // A null list means zero rows, so onBindViewHolder is never reached with a null list.
        if (listData != null) {
            return listData.size();
        }
        return 0;
    }

    public LatestTransactionModel getItem(int position) {
        if (listData != null) {
            return listData.get(position);
        }
        return null;
    }

    /**
     * Returns the live list, not a copy.
     */
    public List<LatestTransactionModel> getListData() {
        return listData;
    }

    @NotNull
    @Override
    public LatestTransactionRentAdapter.ViewHolder onCreateViewHolder(@NotNull ViewGroup viewGroup, int i) {
        // The same row layout is used by the sale adapter.
        View convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_latest_transaction_item, viewGroup, false);
        return new LatestTransactionRentAdapter.ViewHolder(convertView);
    }

    @Override
    public void onBindViewHolder(@NotNull LatestTransactionRentAdapter.ViewHolder viewHolder, int position) {
       // Non-null here as long as the list holds no null entries, since a null list gives zero
       // rows.
       LatestTransactionModel transactionModel = getItem(position);
        viewHolder.tvTransactionDate.setText(DateUtils.getListLatestTransactionTimeDisplay(transactionModel.getTransactionDate()));
        // For block "12" and unit "03-05" this reads as the block label, then " 12 #03-05".
        String unitInfo = mContext.getString(R.string.latest_transaction_block) + " " + transactionModel.getBlock() + " #" + transactionModel.getUnitNumber();
        viewHolder.tvUnitBlock.setText(unitInfo);
        viewHolder.tvSize.setText(CommonUtils.formatLatestTransactionSize(transactionModel.getRawSize()));
        // Rent prices use formatCurrency, while the sale adapter uses formatLatestTransactionPrice
        // for the main price.
        String price = CommonUtils.formatCurrency(transactionModel.getRawPrice());
        viewHolder.tvPrice.setText(price);
        // Set on every bind, so rent rows always show the per-month label whatever the layout's
        // default is.
        viewHolder.tvPricePerMonth.setVisibility(View.VISIBLE);
    }

    /**
     * Looks up the row's views once per inflated row so each bind only sets values.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvTransactionDate;
        private TextView tvUnitBlock;
        private TextView tvSize;
        private TextView tvPrice;
        private TextView tvPricePerMonth;

        public ViewHolder(View itemView) {
            super(itemView);

            tvTransactionDate = itemView.findViewById(R.id.tvTransactionDate);
            tvUnitBlock = itemView.findViewById(R.id.tvUnitBlock);
            tvSize = itemView.findViewById(R.id.tvSize);
            tvPrice = itemView.findViewById(R.id.tvPrice);
            tvPricePerMonth = itemView.findViewById(R.id.tvPricePerMonth);
        }
    }
}
