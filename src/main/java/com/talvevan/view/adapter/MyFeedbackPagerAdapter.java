package com.talvevan.view.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.talvevan.constant.Constants;
import com.talvevan.view.fragment.MyFeedbackInProgressFragment;
import com.talvevan.view.fragment.MyFeedbackResolvedFragment;
import com.talvevan.view.fragment.MyFeedbackSentFragment;

/**
 * The three My Feedback tabs in fixed order: sent (0), in progress (1) and resolved (2).
 * MyFeedbackActivity gives each tab a custom view, so no page titles are supplied.
 */
public class MyFeedbackPagerAdapter extends FragmentPagerAdapter {

    public MyFeedbackPagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case Constants.MyFeedback.SENT_TAB_INDEX:
                return new MyFeedbackSentFragment();
            case Constants.MyFeedback.ACTIVE_TAB_INDEX:
                return new MyFeedbackInProgressFragment();
            case Constants.MyFeedback.RESOLVED_TAB_INDEX:
                return new MyFeedbackResolvedFragment();
        }
        return null;
    }

    @Override
    public int getCount() {
        return 3;
    }
}
