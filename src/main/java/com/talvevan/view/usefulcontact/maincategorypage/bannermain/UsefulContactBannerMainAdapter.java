package com.talvevan.view.usefulcontact.maincategorypage.bannermain;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.view.ViewGroup;

import com.talvevan.view.usefulcontact.models.UsefulContactMainBannerModel;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class UsefulContactBannerMainAdapter extends FragmentPagerAdapter {


    // List of banner pages in ViewPager
    private List<UsefulContactMainBannerModel> mBannerList = new ArrayList<>();
    private final FragmentManager mFragmentManager;
    private FragmentTransaction mRemoveTransaction;

    /**
     * Instantiates a new {@link UsefulContactBannerMainAdapter}.
     *
     * @param fm {@link FragmentManager}
     */
    public UsefulContactBannerMainAdapter(FragmentManager fm) {
        super(fm);
        mFragmentManager = fm;
    }

    /**
     * Add multiple items in ViewPager.
     */
    public void addItems(List<UsefulContactMainBannerModel> list) {
        this.mBannerList.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Remove item at position.
     */
    public void remove(int position) {
        this.mBannerList.remove(position);
        notifyDataSetChanged();
    }

    /**
     * Remove all items from ViewPager.
     */
    public void clear() {
        mBannerList.clear();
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
            mRemoveTransaction.commitNowAllowingStateLoss();
            mRemoveTransaction = null;
        }
    }

    /**
     * Return the {@link Fragment} associated with a specified position.
     * Positions wrap around the list so the pager can loop.
     *
     * @param position the position of fragment in the ViewPager.
     * @return Fragment for display.
     */
    @Override
    public Fragment getItem(int position) {
        // Positions past the end wrap back into the list. With 3 banners, position 7 shows 7 % 3 =
        // 1. getCount returns 0 for an empty list, so the pager never asks for an item when the
        // size is zero.
        final int realPosition = (position) % mBannerList.size();
        return UsefulContactBannerMainFragment.newInstance(mBannerList.get(realPosition));
    }

    /**
     * @return Loop-able(looping) Max count mBannerList
     */
    @Override
    public int getCount() {
        // With more than one banner the pager reports Integer.MAX_VALUE pages, so swiping seems
        // endless. With zero or one banner the real size is used and there is no looping.
        return mBannerList.size() > 1 ? Integer.MAX_VALUE : mBannerList.size();
    }

}
