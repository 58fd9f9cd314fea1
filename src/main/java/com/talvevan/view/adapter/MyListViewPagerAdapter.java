/*
 * Supplies the three tabs of the listings screen, each with a localized title. Two tabs show the
 * for-sale and for-rent listings, built in my-listing mode, and the third shows the find-a-buddy
 * page. Positions map to the Constants.MyListing tab indexes, and getCount fixes the tab count at
 * 3.
 */
package com.talvevan.view.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.talvevan.R;
import com.talvevan.constant.Constants;
import com.talvevan.view.fragment.FindABuddyFragment;
import com.talvevan.view.garagesale.GarageSaleForRentFragment;
import com.talvevan.view.garagesale.GarageSaleForSaleFragment;
import com.fenrotor.activities.BaseFragment;

public class MyListViewPagerAdapter extends FragmentPagerAdapter {

     private Context mContext;
    /**
     * Never reassigned, so both garage-sale tabs are always created in my-listing mode.
     */
    private boolean isMyListingActivity = true;
    public MyListViewPagerAdapter(Context context, FragmentManager fm) {
        super(fm);
        mContext = context;
    }

    /**
     * MyListViewPagerAdapter constructor
     */
    public MyListViewPagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    @Override
    public Fragment getItem(int position) { // fragment of the tab at this position
        BaseFragment fragment = null;
        switch (position) {
            case Constants.MyListing.TAB_INDEX_FOR_SALE:
                fragment = new GarageSaleForSaleFragment();
                fragment = GarageSaleForSaleFragment.newInstance(isMyListingActivity);
                break;
            case Constants.MyListing.TAB_INDEX_FOR_RENT:
                fragment = new GarageSaleForRentFragment();
                fragment = GarageSaleForRentFragment.newInstance(isMyListingActivity);
                break;
            case Constants.MyListing.TAB_INDEX_FIND_A_BUDDUY:
                 fragment = new FindABuddyFragment();
                break;
        }
        // A position that matches none of the three tab constants returns null.
        return fragment;
    }

    @Override
    public int getItemPosition(Object object) {
        return super.getItemPosition(object);
    }

    @Override
    public CharSequence getPageTitle(int position) { // Generate title based on item position
        switch (position) {
            case Constants.MyListing.TAB_INDEX_FOR_SALE:
                return mContext.getString(R.string.my_listing_for_sale);
            case Constants.MyListing.TAB_INDEX_FOR_RENT:
                return mContext.getString(R.string.my_listing_for_rent);
            case Constants.MyListing.TAB_INDEX_FIND_A_BUDDUY:
                return mContext.getString(R.string.my_listing_find_a_buddy_title);
        }
        // Positions outside the three tabs get no title.
        return null;
    }

    @Override
    public int getCount() {
        // Must match the number of tab constants handled in getItem and getPageTitle, or the pager
        // asks for a fragment that comes back null.
        return 3;
    }
}
