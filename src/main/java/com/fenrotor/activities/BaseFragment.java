package com.fenrotor.activities;

import android.support.v4.app.Fragment;
import android.view.View;

/**
 * Base of the app's fragments. Pages of a view pager get onVisible when the user switches to
 * them, and a hosting activity asks canBackPress before it handles Back itself.
 */
public class BaseFragment extends Fragment {

    /** The view that onCreateView returned; fails before it exists or after it is gone. */
    public final View requireView() {
        View view = getView();
        if (view == null) {
            throw new IllegalStateException("Fragment " + this + " has no view");
        }
        return view;
    }

    /**
     * Called when this fragment, already resumed, becomes the page the user sees (a pager calls
     * setUserVisibleHint(true) on it). Does nothing by default.
     */
    public void onVisible() {

    }

    /**
     * Whether the host may go on with its own Back handling. A fragment that consumes Back itself
     * (for example to go back inside a web view) returns false.
     */
    public boolean canBackPress() {
        return true;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        boolean wasVisible = getUserVisibleHint();
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && !wasVisible && isResumed()) {
            onVisible();
        }
    }
}
