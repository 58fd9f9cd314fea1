/*
 * Pages two tabs of recent transactions: position 0 is the sale list and every other position is
 * the rent list, each tab titled from a string resource.
 */
package com.talvevan.view.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.talvevan.R;
import com.talvevan.view.properties.LatestTransactionRentFragment;
import com.talvevan.view.properties.LatestTransactionSaleFragment;

@Deprecated
public class LatestTransactionPagerAdapter extends FragmentPagerAdapter {
    private Context mContext;

    public LatestTransactionPagerAdapter(Context context, FragmentManager fm) {
        super(fm);
        mContext = context;
    }

    @Override
    public Fragment getItem(int position) {
        // A new fragment is built on each call; FragmentPagerAdapter calls this only when the
        // page's fragment is not already in the manager.
        if(position == 0){
            return new LatestTransactionSaleFragment();
        }else {
            return new LatestTransactionRentFragment();
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Generate title based on item position
        if(position == 0){
          return mContext.getString(R.string.latest_transaction_tab_sale);
        }else {
            return mContext.getString(R.string.latest_transaction_tab_rent);
        }
    }

    @Override
    public int getCount() {
        // Fixed at two pages, which matches the two branches in getItem and getPageTitle.
        return 2;
    }
}
