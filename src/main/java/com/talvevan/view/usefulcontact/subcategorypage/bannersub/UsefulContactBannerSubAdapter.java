/*
 * Shows the useful contact banners as a horizontally paged list of fragments, one fragment per
 * banner, built from the banner list held by the adapter. Callers fill or change that list through
 * addItems, remove and clear, and each of these calls notifyDataSetChanged. With two or more
 * banners the adapter reports a huge virtual page count and wraps positions back onto the list, so
 * swiping never reaches an end. Fragments for pages that leave the pager are collected into one
 * transaction, which is committed when the pager finishes the update.
 */
package com.talvevan.view.usefulcontact.subcategorypage.bannersub;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.view.ViewGroup;

import com.talvevan.view.usefulcontact.models.UsefulContactMainBannerModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Pager adapter for the useful contact banners; loops endlessly when there is more than one banner.
 */

public class UsefulContactBannerSubAdapter extends FragmentPagerAdapter {


    public UsefulContactBannerSubAdapter(FragmentManager fm) {
        super(fm);
        mFragmentManager = fm;
    }
    /**
     * Backing list shared by getItem and getCount; its size decides both the wrap-around and
     * whether looping is on at all.
     */
    private List<UsefulContactMainBannerModel> mBannerList = new ArrayList<>();
    private final FragmentManager mFragmentManager;
    /**
     * Pending removal transaction: created lazily by the first destroyItem of an update pass, then
     * committed and reset to null in finishUpdate, so each pass uses at most one transaction.
     */
    private FragmentTransaction mRemoveTransaction;

    public void addItems(List<UsefulContactMainBannerModel> banners) {
        this.mBannerList.addAll(banners);
        notifyDataSetChanged();
    }

    public void remove(int position){
        this.mBannerList.remove(position);
        notifyDataSetChanged();
    }

    public void clear(){
        this.mBannerList.clear();
        notifyDataSetChanged();
    }

    /**
     * Pages left behind are removed, not only detached as FragmentPagerAdapter does, so endless
     * swiping does not keep a fragment for every position passed. finishUpdate commits the removal.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (mRemoveTransaction == null) {
            mRemoveTransaction = mFragmentManager.beginTransaction();
        }
        mRemoveTransaction.remove((Fragment) object);
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        super.finishUpdate(container);
        if (mRemoveTransaction != null) {
            // Runs the removals at once, even after the activity state has been saved, so the
            // fragments are gone before the next update pass starts.
            mRemoveTransaction.commitNowAllowingStateLoss();
            mRemoveTransaction = null;
        }
    }


    @Override
    public Fragment getItem(int position) {
        // Maps a virtual page onto a real banner: with 3 banners, position 7 gives 7 % 3 = 1, the
        // second banner.
        position = position % mBannerList.size();
        UsefulContactBannerSubFragment usefulContactBannerFragment =  UsefulContactBannerSubFragment.newInstance(mBannerList.get(position));
        return  usefulContactBannerFragment;
    }

    @Override
    public int getCount() {
        // One banner gives a single page with no looping; an empty list gives 0 pages, so the
        // pager asks for no items.
        if(mBannerList.size() > 1){
            return Integer.MAX_VALUE;
        }else{
            return mBannerList.size();
        }

    }
}
