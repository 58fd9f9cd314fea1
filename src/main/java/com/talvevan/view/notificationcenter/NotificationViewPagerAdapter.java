/*
 * Supplies the four tabs of the notification center pager, turning each position from 0 to 3 into
 * a fragment and its title. getCount fixes the tab count at 4, which keeps positions within the
 * cases handled by getItem and getPageTitle.
 */
package com.talvevan.view.notificationcenter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.talvevan.R;

public class NotificationViewPagerAdapter extends FragmentPagerAdapter {

    private Context mContext;

    public NotificationViewPagerAdapter(Context context, FragmentManager fragmentManager) {
        super(fragmentManager);
        mContext = context;
    }

    @Override
    public Fragment getItem(int position) {

        // FragmentPagerAdapter calls this only when it has no fragment for the position yet, and
        // each call builds a new instance. Any position outside 0 to 3 returns null.
        switch (position) {
            case 0:
                return new NotificationMyCondoFragment();
            case 1:
                return new NotificationChatterBoxFragment();
            case 2:
                return new NotificationGarageSaleFragment();
            case 3:
                return new NotificationFindABuddyFragment();

        }
        return null;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        String tab_title = null;
        // The order here must match getItem so that each title labels its own fragment.
        switch (position) {
            case 0:
                tab_title = mContext.getString(R.string.notifications_mycondo);
                break;
            case 1:
                tab_title = mContext.getString(R.string.notifications_chatter_box);
                break;
            case 2:
                tab_title = mContext.getString(R.string.notifications_garage_sale);
                break;
            case 3:
                tab_title = mContext.getString(R.string.notifications_find_a_buddy);
                break;
        }
        return tab_title;
    }

    @Override
    public int getCount() {
        // get item count - equal to number of tabs
        return 4;
    }
}
