/*
 * Supplies the notice-board tabs to a ViewPager: announcements, events and document folders, with
 * each tab index taken from Constants.NoticeBoard. getItem builds a new fragment for a position
 * and getPageTitle gives its label. getCount returns 3, so the pager only asks for positions 0 to
 * 2, and those must match the three tab constants for every page to get a fragment and a title.
 */
package com.talvevan.view.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.talvevan.R;
import com.talvevan.constant.Constants;
import com.talvevan.view.documents.FoldersDocumentFragment;
import com.talvevan.view.noticeboard.announcement.AnnouncementFragment;
import com.talvevan.view.noticeboard.event.EventsFragment;

public class NoticeBoardViewPagerAdapter extends FragmentStatePagerAdapter {
    private Context mContext;

    public NoticeBoardViewPagerAdapter(Context context, FragmentManager fm) {
        super(fm);
        mContext = context;
    }

    @Override
    public Fragment getItem(int position) {
        // A position that matches none of the tab constants returns null.
        Fragment fragment = null;
        switch (position) {
            case Constants.NoticeBoard.ANNOUNCEMENT_INDEX_TAB:
                fragment = new AnnouncementFragment();
                break;
            case Constants.NoticeBoard.EVENT_INDEX_TAB:
                fragment = new EventsFragment();
                break;
            case Constants.NoticeBoard.DOCUMENT_INDEX_TAB:
                fragment = FoldersDocumentFragment.newInstance();
                break;
            default:
                break;
        }

        return fragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        switch (position) {
            case Constants.NoticeBoard.ANNOUNCEMENT_INDEX_TAB:
                return mContext.getString(R.string.notice_Board_announcement);
            case Constants.NoticeBoard.EVENT_INDEX_TAB:
                return mContext.getString(R.string.notice_Board_events);
            case Constants.NoticeBoard.DOCUMENT_INDEX_TAB:
                // The document tab label is a fixed literal, while the other two labels come from
                // string resources.
                return "Document";
            default:
                return null;
        }
    }
    @Override
    public int getCount() {
        return 3;
    }



}
