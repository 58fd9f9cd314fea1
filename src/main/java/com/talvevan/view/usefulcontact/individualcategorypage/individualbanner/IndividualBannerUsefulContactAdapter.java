/*
 * Turns a list of banner models into pager pages, one fragment per model, and makes the pager loop
 * without end when there are two or more models.
 */
package com.talvevan.view.usefulcontact.individualcategorypage.individualbanner;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.talvevan.view.usefulcontact.models.UsefulContactMainBannerModel;

import java.util.ArrayList;
import java.util.List;

public class IndividualBannerUsefulContactAdapter extends FragmentPagerAdapter {

    private final List<UsefulContactMainBannerModel> mBannerList = new ArrayList<>();

    public IndividualBannerUsefulContactAdapter(FragmentManager fm) {
        super(fm);
    }

    public void  addItems(List<UsefulContactMainBannerModel> listMainBannerData) {
        mBannerList.addAll(listMainBannerData);
        notifyDataSetChanged();
    }

    public void remove(int position) {
        mBannerList.remove(position);
        notifyDataSetChanged();
    }

    public void clear() {
        mBannerList.clear();
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        int newPosition = position % mBannerList.size();

        return IndividualBannerSubUsefulContactFragment.newInstance(mBannerList.get(newPosition));
    }

    @Override
    public int getCount() {
        // With two or more models the pager reports Integer.MAX_VALUE pages, and getItem folds the
        // page index back with a modulo, so page 7 with 3 models shows model 1. With zero or one
        // model the real size is used, so getItem never divides by zero.
        return mBannerList.size() > 1 ? Integer.MAX_VALUE : mBannerList.size();
    }
}
