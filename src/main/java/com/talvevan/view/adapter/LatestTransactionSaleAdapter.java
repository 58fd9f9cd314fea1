/*
 * Shows recent sale transactions in the same row layout as the rental list. Each bind fills the
 * date, a "block #unit" line, the size and a price from the sale-specific formatter, and adds a
 * per-square-foot line only when that value is positive. The list is swapped whole with
 * setListData or grown with addListData, which announces only the appended range.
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
import com.talvevan.view.properties.LatestTransactionSaleFragment;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class LatestTransactionSaleAdapter extends RecyclerView.Adapter<LatestTransactionSaleAdapter.ViewHolder> {

    /**
     * Used to inflate rows and read the block label string.
     */
    private Activity mContext;
    private List<LatestTransactionModel> listData;
    private LatestTransactionSaleFragment fragment;

    public LatestTransactionSaleAdapter(Activity context, LatestTransactionSaleFragment fragment, List<LatestTransactionModel> objects) {
        this.mContext = context;
        listData = objects;
        this.fragment = fragment;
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
     * listData must be non-null and support addAll; adding 5 rows to 15 announces rows 15 to 19 as
     * inserted.
     */
    public void addListData(List<LatestTransactionModel> list) {
        int curSize = listData.size();
        listData.addAll(list);
        notifyItemRangeInserted(curSize, listData.size() - curSize);
    }

    @Override
    public int getItemCount() {
        // A null list means zero rows.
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
    public LatestTransactionSaleAdapter.ViewHolder onCreateViewHolder(@NotNull ViewGroup viewGroup, int i) {
        View convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_latest_transaction_item, viewGroup, false);
        return new LatestTransactionSaleAdapter.ViewHolder(convertView);
    }

    @Override
    public void onBindViewHolder(@NotNull LatestTransactionSaleAdapter.ViewHolder viewHolder, int position) {
        // A null list gives zero rows, so this is reached only with a list present.
        LatestTransactionModel transactionModel = getItem(position);
        viewHolder.tvTransactionDate.setText(DateUtils.getListLatestTransactionTimeDisplay(transactionModel.getTransactionDate()));
        String unitInfo = mContext.getString(R.string.latest_transaction_block) + " " + transactionModel.getBlock() + " #" + transactionModel.getUnitNumber();
        viewHolder.tvUnitBlock.setText(unitInfo);
        viewHolder.tvSize.setText(CommonUtils.formatLatestTransactionSize(transactionModel.getRawSize()));
        // The main price uses the sale formatter, unlike the rent list's formatCurrency.
        String price = CommonUtils.formatLatestTransactionPrice(transactionModel.getRawPrice());
        viewHolder.tvPrice.setText(price);

        // Both branches set visibility because holders are recycled; without the else, a row with
        // psf 0 would keep the line from an earlier row. A psf of 1500 shows formatCurrency(1500)
        // followed by " psf".
        if(transactionModel.getRawPsf() > 0){
            viewHolder.tvPrice0.setVisibility(View.VISIBLE);
            String strPsf = CommonUtils.formatCurrency(transactionModel.getRawPsf());
            viewHolder.tvPrice0.setText(String.format("%s psf", strPsf));
        } else {
            viewHolder.tvPrice0.setVisibility(View.GONE);
        }
    }

    /**
     * Looks up the row's views once per inflated row so each bind only sets values.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvTransactionDate;
        private TextView tvUnitBlock;
        private TextView tvSize;
        private TextView tvPrice;
        private TextView tvPrice0;

        public ViewHolder(View itemView) {
            super(itemView);

            tvTransactionDate = itemView.findViewById(R.id.tvTransactionDate);
            tvUnitBlock = itemView.findViewById(R.id.tvUnitBlock);
            tvSize = itemView.findViewById(R.id.tvSize);
            tvPrice = itemView.findViewById(R.id.tvPrice);
            tvPrice0 = itemView.findViewById(R.id.tvPrice0);
        }
    }
}
