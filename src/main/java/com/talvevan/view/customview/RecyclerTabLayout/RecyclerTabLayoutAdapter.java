/*
 * Builds one tab row per page of a ViewPager, taking titles and the row count from the pager's
 * adapter, and marks the pager's current page as selected. Tapping a tab moves the pager to that
 * page and rebinds every row so the highlight follows. When the owning fragment is a
 * PaymentCondoFragment, it is also told which page was picked. The pager given to the constructor
 * needs an adapter set before the list binds or counts, since both read it.
 */
package com.talvevan.view.customview.RecyclerTabLayout;

import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvevan.R;
import com.talvevan.view.payment.condo.PaymentCondoFragment;

public class RecyclerTabLayoutAdapter extends RecyclerView.Adapter<RecyclerTabLayoutAdapter.ViewHolder> {

    ViewPager viewPager;
    Fragment mFragment;

    public RecyclerTabLayoutAdapter(Fragment fragment, ViewPager viewPager) {
        this.mFragment = fragment;
        this.viewPager = viewPager;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new ViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_item_recycler_tabs, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        // Titles come from the pager adapter at the same index, so tab order always matches page
        // order.
        holder.title.setText(viewPager.getAdapter().getPageTitle(position));

        // Selection state is recomputed on every bind from the pager, so no selected index is
        // stored in the adapter.
        if (position == viewPager.getCurrentItem())
            holder.rlTabsBackGround.setSelected(true);
        else
            holder.rlTabsBackGround.setSelected(false);

        holder.rlTabsBackGround.setOnClickListener(view -> {
            viewPager.setCurrentItem(position);
            // A full rebind lets the previously selected tab clear its state and the tapped one
            // set it; only the clicked row would refresh otherwise.
            notifyDataSetChanged();
            if (mFragment instanceof PaymentCondoFragment) {
                ((PaymentCondoFragment) mFragment).setPageSelected(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // With no pager attached the list shows no tabs.
        if (viewPager != null)
            return viewPager.getAdapter().getCount();
        else
            return 0;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout rlTabsBackGround;

        TextView title;

        public ViewHolder(View itemView) {
            super(itemView);
            rlTabsBackGround = itemView.findViewById(R.id.rlTabsBackGround);
            title = itemView.findViewById(com.pontiacland.R.id.tvTitle);
        }

    }


}
