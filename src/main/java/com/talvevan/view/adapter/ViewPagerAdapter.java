/*
 * Keeps an ordered list of fragments for a FragmentStatePagerAdapter to page through. addItems
 * replaces the whole list and addItem appends to it, and neither of them notifies the pager, so
 * the caller has to call notifyDataSetChanged; clear empties the list and notifies by itself.
 */
package com.talvevan.view.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class ViewPagerAdapter extends FragmentStatePagerAdapter {
    private List<Fragment> mItems;

    public ViewPagerAdapter(FragmentManager fm) {
        super(fm);
        mItems = new ArrayList<>();
    }

    public void addItems(List<Fragment> items) {
        mItems.clear();
        mItems.addAll(items);
    }

    public void addItem(Fragment item) {
        mItems.add(item);
    }

    public void clear() {
        mItems.clear();
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        // A position outside the list returns null instead of throwing.
        if (position >= 0 && position < mItems.size()) {
            return mItems.get(position);
        }
        return null;
    }

    @Override
    public int getCount() {
        return mItems.size();
    }
}
