/*
 * Feeds home page banners to a ViewPager as fragments, one HomeBannerOneFragment per BannerModel.
 * Each mutator changes the banner list and notifies the pager. Because getItemPosition reports
 * every page as gone, each change makes the pager rebuild its pages from the current list. With
 * two or more banners, the page count is made effectively unbounded and positions wrap, giving an
 * endlessly scrolling carousel.
 */
package com.talvevan.view.adapter;

import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.view.ViewGroup;

import com.talvevan.view.fragment.HomeBannerOneFragment;
import com.talvevan.view.homepage.BannerModel;

import java.util.ArrayList;
import java.util.List;

public class HomeBannerPagerAdapter extends FragmentStatePagerAdapter {
    private List<BannerModel> mBannerList = new ArrayList<>();

    public HomeBannerPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public void addItem(BannerModel banner) {
        this.mBannerList.add(banner);
        notifyDataSetChanged();
    }

    public void addItems(List<BannerModel> banners) {
        this.mBannerList.addAll(banners);
        notifyDataSetChanged();
    }

    public void remove(int position) {
        this.mBannerList.remove(position);
        notifyDataSetChanged();
    }

    public void clear() {
        mBannerList.clear();
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        // Wrap around so the pager can scroll endlessly
        position = position % mBannerList.size();
        HomeBannerOneFragment homeBannerOneFragment = HomeBannerOneFragment.newInstance(mBannerList.get(position));
        return homeBannerOneFragment;
    }

    @Override
    public int getCount() {
        if (mBannerList.size() > 1) {
            return Integer.MAX_VALUE;
        }
        return mBannerList.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        return PagerAdapter.POSITION_NONE;
    }

}
