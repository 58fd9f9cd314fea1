/*
 * Supplies the two garage sale tabs to a ViewPager. Position TAB_INDEX_FOR_SALE gets the for-sale
 * fragment and title, and every other position gets the for-rent ones. The page count is fixed at
 * two.
 */
package com.talvevan.view.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.talvevan.R;
import com.talvevan.constant.Constants;
import com.talvevan.view.garagesale.GarageSaleForRentFragment;
import com.talvevan.view.garagesale.GarageSaleForSaleFragment;

public class GarageSaleViewPagerAdapter extends FragmentPagerAdapter {
    private Context mContext;

    public GarageSaleViewPagerAdapter(Context context, FragmentManager fm) {
        super(fm);
        this.mContext = context;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls getItem only when the fragment manager holds no fragment for
        // this position. The new instance made here is therefore created once per tab and then
        // reused.
        if (position == Constants.GarageSale.TAB_INDEX_FOR_SALE) {
            return new GarageSaleForSaleFragment();
        } else {
            return new GarageSaleForRentFragment();
        }
    }

    @Override
    public int getItemPosition(Object object) {
        return super.getItemPosition(object);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        if (position == Constants.GarageSale.TAB_INDEX_FOR_SALE) {
            return mContext.getString(R.string.garage_sale_tab_title_for_sale);
        } else {
            return mContext.getString(R.string.garage_sale_tab_title_for_rent);
        }
    }

    @Override
    public int getCount() {
        return 2;
    }
}
