/*
 * Supplies the four booking tabs to a view pager by mapping each tab index constant to a fresh
 * fragment, with the booking-facility fragment used for any other position. FragmentPagerAdapter
 * calls getItem only when a tab's fragment is not already held by the FragmentManager.
 */
package com.talvevan.view.unitbooking;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.talvevan.constant.Constants;

import org.jetbrains.annotations.NotNull;

public class UnitBookingPagerAdapter extends FragmentPagerAdapter {
    public UnitBookingPagerAdapter(Context context, FragmentManager fm) {
        super(fm);
    }

    @Override
    public int getItemPosition(@NotNull Object object) {
        return super.getItemPosition(object);
    }

    @Override
    public Fragment getItem(int position) {

            switch (position) {
                case Constants.MyBooking.BOOK_TAB_INDEX:
                    return UnitBookingFacilityFragment.newInstance();
                case Constants.MyBooking.ACTIVE_TAB_INDEX:
                    return new UnitBookingActiveFragment();
                case Constants.MyBooking.DEPOSIT_TAB_INDEX:
                    return new UnitBookingDepositFragment();
                case Constants.MyBooking.HISTORY_TAB_INDEX:
                    return new UnitBookingHistoryFragment();
            }
        // A position that matches none of the four tab constants falls back to the
        // booking-facility tab.
        return UnitBookingFacilityFragment.newInstance();
    }

    @Override
    public int getCount() {

        // Fixed at four pages, so it must stay in step with the tab constants handled in getItem.
        return 4;
    }
}
