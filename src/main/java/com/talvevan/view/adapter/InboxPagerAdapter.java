/*
 * Gives the inbox pager a new fragment and a title for each of its four fixed positions.
 * FragmentPagerAdapter calls getItem only when the FragmentManager does not already hold a
 * fragment for a position, while getPageTitle is asked for the tab labels; both switches and
 * getCount must stay in step with each other.
 */
package com.talvevan.view.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.talvevan.R;
import com.talvevan.view.fragment.InboxChatterBoxFragment;
import com.talvevan.view.inboxchat.InboxFindBuddyFragment;
import com.talvevan.view.inboxchat.InboxGarageSaleFragment;
import com.talvevan.view.inboxchat.InboxOtherFragment;

/**
 * The four inbox tabs in the order InboxActivity indexes them: garage sale (0), find a buddy (1),
 * chatterbox (2) and other, the management chats (3).
 */
public class InboxPagerAdapter extends FragmentPagerAdapter {

    /**
     * Used only to look up the tab titles.
     */
    private Context mContext;

    public InboxPagerAdapter(Context context, FragmentManager fragmentManager) {
        super(fragmentManager);
        mContext = context;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return new InboxGarageSaleFragment();
            case 1:
                return new InboxFindBuddyFragment();
            case 2:
                return new InboxChatterBoxFragment();
            case 3:
                return new InboxOtherFragment();
        }
        // Positions outside 0 to 3 give null; getCount keeps the pager within them.
        return null;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        switch (position) {
            case 0:
                return mContext.getString(R.string.home_menu_garage_sale);
            case 1:
                return mContext.getString(R.string.home_menu_find_a_buddy);
            case 2:
                return mContext.getString(R.string.home_menu_chatterbox);
            case 3:
                return mContext.getString(R.string.inbox_tab_other);
        }
        return null;
    }

    @Override
    public int getCount() {
        // Must match the cases in getItem and getPageTitle.
        return 4;
    }
}
