/*
 * Binds a list of payment reminders to RecyclerView rows, taking the time label, the date
 * formatting and delete handling from the owning PaymentCondoReminderFragment. The list is held by
 * reference, so after setListData the fragment and the adapter share one list, and appends go into
 * that same list.
 */
package com.talvevan.view.payment.condo.reminder;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvevan.R;
import com.talvevan.entities.models.PaymentReminderModel;

import java.util.List;

public class PaymentCondoReminderAdapter extends RecyclerView.Adapter<PaymentCondoReminderAdapter.ViewHolder>  {
    private Context mContext;
    private List<PaymentReminderModel> mListData;
    PaymentCondoReminderFragment mFragment;

    /**
     * The context is taken from the fragment once, at construction, and is used to inflate rows.
     */
    public PaymentCondoReminderAdapter(PaymentCondoReminderFragment fragment) {
        this.mContext = fragment.getContext();
        mFragment = fragment;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        PaymentReminderModel payment = getItem(position);
        // A null entry leaves the recycled row showing its previous text.
        if (payment != null) {
            if (payment.getPaymentMethod() != null) {
                holder.tvTitleReminder.setText(payment.getPaymentMethod().getTitle());
            } else {
                // Clearing the title stops a recycled row from keeping an earlier reminder's
                // method title.
                holder.tvTitleReminder.setText(null);
            }
            // Every row shows the same time label; only the title and the date vary per reminder.
            holder.tvTimeReminder.setText(mFragment.getReminder());
            holder.tvDateReminder.setText(mFragment.getDateStringReminder(payment.getRemindedDate()));

            // The row's root view is passed so the fragment can look up the adapter position from
            // the RecyclerView.
            holder.ivIconReminderDelete.setOnClickListener(v -> mFragment.handleItemClickedDelete(holder.rootView));
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int position) {
        // Inflate the layout for each list row
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_item_payment_condo_reminder, viewGroup, false);
        return new ViewHolder(view);
    }

    /**
     * Returns null before any list is set; otherwise a position outside the list throws from
     * List.get.
     */
    public PaymentReminderModel getItem(int position ) {
        if (mListData !=null)
            return mListData.get(position);
        return null;
    }

    public void setListData(List<PaymentReminderModel> listData) {
        this.mListData = listData;
        notifyDataSetChanged();
    }

    /**
     * Appends after the current end and notifies only the inserted range; for example, 20 existing
     * rows plus 10 new ones calls notifyItemRangeInserted(20, 10). setListData must have run
     * first, since this reads mListData.size().
     */
    public void addListData(List<PaymentReminderModel> listData) {
        int start = mListData.size();
        mListData.addAll(listData);
        notifyItemRangeInserted(start, listData.size());
    }

    public List<PaymentReminderModel> getListData() {
        return mListData;
    }

    @Override
    public int getItemCount() {
        // Zero rows until setListData is called.
        if (mListData !=null)
            return mListData.size();
        return 0;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        View rootView;
        TextView tvTitleReminder;
        TextView tvTimeReminder;
        TextView tvDateReminder;
        ImageView ivIconReminderDelete;
        public ViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            tvTitleReminder = itemView.findViewById(R.id.tvTitleReminder);
            tvDateReminder = itemView.findViewById(R.id.tvDateReminder);
            tvTimeReminder = itemView.findViewById(R.id.tvTimeReminder);
            ivIconReminderDelete = itemView.findViewById(R.id.ivIconReminderDelete);
        }

        @Override
        public void onClick(View view) {
        }
    }
}
