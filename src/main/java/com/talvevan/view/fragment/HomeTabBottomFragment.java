/*
 * Builds the home screen's bottom bar: a five-tab TabLayout whose middle tab is a custom plus
 * button, and a slide-up panel of four quick actions behind a dimmed backdrop. onCreateView
 * inflates the layout, creates a MainController bound to the host activity, caches the views in a
 * ViewHolder and then wires the listeners, in that order because each step uses what the step
 * before it set. Tab selections and finished ripple actions are passed to the controller to open
 * the matching screen. showPlusContainer is the one place that shows or hides the panel and the
 * backdrop together.
 */
package com.talvevan.view.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.transition.TransitionManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.andexert.library.RippleView;
import com.talvevan.R;
import com.talvevan.controller.impls.MainController;
import com.fenrotor.activities.BaseFragment;

public class HomeTabBottomFragment extends BaseFragment implements View.OnClickListener, TabLayout.OnTabSelectedListener, Handler.Callback {
    private Activity mContext;
    private View rootView;
    /**
     * Created in initController with the host activity; every tab and quick-action handler routes
     * its navigation through it.
     */
    private MainController controller;
    private ViewHolder holder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_home_tab_bottom, container, false);
        // Set before initController because the MainController constructor takes it.
        mContext = getActivity();
        initController();
        initView();
        initListener();
        return rootView;
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Returns false for every message and acts on none; the Handler registered in
        // initController only gives the controller somewhere to post.
        return false;
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        // The close button and a tap on the backdrop both hide the panel with a transition, while
        // the plus tab's button opens it.
        if (i == R.id.btnPlus || i == R.id.closePlusContainer) {
            showPlusContainer(false, true);
        } else if (i == R.id.tabButtonPlus) {
            showPlusContainer(true, true);
        }
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Positions follow the order in which initView adds the tabs. Position 2 is the custom
        // plus tab and has no case, so selecting it starts no screen; the panel is opened by the
        // click listener on tabButtonPlus instead. Reordering the tabs means updating these cases.
        switch (tab.getPosition()) {
            case 0:
                controller.startHome();
                break;
            case 1:
                controller.startMyListing();
                break;
            case 3:
                controller.startMyBooking();
                break;
            case 4:
                controller.startInbox();
                break;
            default:
                break;
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    /**
     * This method initialize Controller for fragment
     */
    private void initController() {
        controller = new MainController(mContext);
        // Wraps this fragment as a Handler.Callback so that controller messages arrive in
        // handleMessage.
        controller.addHandler(new Handler(this));
    }

    /**
     * This method initialize View of fragment
     */
    private void initView() {
        holder = new ViewHolder();
        holder.tabs = rootView.findViewById(com.pontiacland.R.id.tabs);
        // The order of these addTab calls fixes the positions that onTabSelected switches on.
        holder.tabs.addTab(holder.tabs.newTab().setText(R.string.tab_home));
        holder.tabs.addTab(holder.tabs.newTab().setText(R.string.tab_home_my_listing));
        holder.tabs.addTab(holder.tabs.newTab().setCustomView(R.layout.tab_item_button_plus));
        holder.tabs.addTab(holder.tabs.newTab().setText(R.string.tab_home_my_booking));
        holder.tabs.addTab(holder.tabs.newTab().setText(R.string.tab_home_inbox));
        holder.tabs.addOnTabSelectedListener(this);

        holder.closePlusContainer = rootView.findViewById(R.id.closePlusContainer);
        holder.btnPlus = rootView.findViewById(R.id.btnPlus);
        holder.plusContainer = rootView.findViewById(R.id.plusContainer);
        holder.rpPostItemSale = rootView.findViewById(R.id.rpPostItemSale);
        holder.rpFindBuddy = rootView.findViewById(R.id.rpFindBuddy);
        holder.rpNewChatterBox = rootView.findViewById(R.id.rpNewChatterBox);
        holder.rpWriteFeedback = rootView.findViewById(R.id.rpWriteFeedback);
        // Starts the panel shifted down by the same offset that the hide branch of
        // showPlusContainer uses, so it begins in its hidden position.
        holder.plusContainer.animate().translationY(holder.plusContainer.getMeasuredHeight() * getResources().getDisplayMetrics().density);
    }

    /**
     * This method process Click or Touch Event of fragment
     */
    private void initListener() {
        holder.closePlusContainer.setOnClickListener(this);
        holder.btnPlus.setOnClickListener(this);
        // The plus button sits inside the plus tab's custom view, so it is looked up from rootView
        // here rather than cached in the ViewHolder.
        rootView.findViewById(R.id.tabButtonPlus).setOnClickListener(this);

        // Each quick action runs only after its ripple animation completes. It opens its screen
        // through the controller, then hides the panel without a transition.
        holder.rpPostItemSale.setOnRippleCompleteListener(rippleView -> {
            controller.startPostGarageSaleFromHome();
            showPlusContainer(false, false);
        });

        holder.rpFindBuddy.setOnRippleCompleteListener(rippleView -> {
            controller.startFindBuddy();
            showPlusContainer(false, false);
        });

        holder.rpNewChatterBox.setOnRippleCompleteListener(rippleView -> {
            controller.startPostChatterBox();
            showPlusContainer(false, false);
        });

        holder.rpWriteFeedback.setOnRippleCompleteListener(rippleView -> {
            controller.startFeedback();
            showPlusContainer(false, false);
        });
    }

    /**
     * This method process show hide plus container
     */
    private void showPlusContainer(boolean isShow, boolean animated) {
        // When animated, delayed transitions on both groups make the visibility and layout changes
        // below animate instead of snapping.
        if (animated) {
            TransitionManager.beginDelayedTransition(holder.closePlusContainer);
            TransitionManager.beginDelayedTransition(holder.plusContainer);
        }
        if (isShow) {
            // Showing makes the backdrop visible at half opacity and slides the panel back to
            // translationY 0.
            holder.closePlusContainer.setVisibility(View.VISIBLE);
            holder.closePlusContainer.animate().alpha(0.5f);
            holder.plusContainer.setVisibility(View.VISIBLE);
            holder.plusContainer.animate().translationY(0);
        } else {
            // Hiding also sets alpha back to 0 and pushes the panel down again, so the next show
            // animates from the hidden state.
            holder.closePlusContainer.setVisibility(View.GONE);
            holder.closePlusContainer.animate().alpha(0);
            holder.plusContainer.setVisibility(View.GONE);
            holder.plusContainer.animate().translationY(holder.plusContainer.getMeasuredHeight() * getResources().getDisplayMetrics().density);
        }
    }

    /**
     * Holds the view references found once in initView, so the handlers don't repeat findViewById.
     */
    private static class ViewHolder {
        private TabLayout tabs;
        private RelativeLayout closePlusContainer;
        private LinearLayout plusContainer;
        private RippleView rpPostItemSale;
        private ImageView btnPlus;
        private RippleView rpFindBuddy;
        private RippleView rpNewChatterBox;
        private RippleView rpWriteFeedback;
    }
}
