/*
 * Hosts three condo payment pages (payment, reminder and history) as child fragments in a
 * ViewPager, with a RecyclerTabLayout laid out as a grid serving as the tab bar. When a page is
 * selected, the pager listener does several things in turn. It updates the host activity's toolbar
 * and hides the keyboard, then clears the activity's search text. It then posts the event for that
 * tab so the child page can react, rebinds the tabs and tells the optional
 * IGetTabSelectedPaymentCondoFragment listener. Incoming PAYMENT_CENTER_CONDO and
 * SET_TAB_REMINDER_SELECTED events switch the page from outside. The event listeners are
 * registered while the view is created and removed in onDestroyView.
 */
package com.talvevan.view.payment.condo;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talvevan.R;
import com.talvevan.constant.Constants;
import com.talvevan.events.EventCode;
import com.talvevan.events.EventDispatcher;
import com.talvevan.events.EventListener;
import com.talvevan.utilitiy.CommonUtils;
import com.talvevan.utilitiy.logging.DebugLog;
import com.talvevan.view.adapter.ViewPagerFragmentStatePagerAdapter;
import com.talvevan.view.customview.GridSpacingItemDecorationCustomSpacingVerticalAndHorizontal;
import com.talvevan.view.customview.RecyclerTabLayout.RecyclerTabLayout;
import com.talvevan.view.customview.RecyclerTabLayout.RecyclerTabLayoutAdapter;
import com.talvevan.view.payment.PaymentCenterActivity;
import com.talvevan.view.payment.condo.history.PaymentCondoHistoryFragment;
import com.talvevan.view.payment.condo.payment.PaymentCondoPaymentFragment;
import com.talvevan.view.payment.condo.reminder.PaymentCondoReminderFragment;
import com.fenrotor.activities.BaseFragment;

public class PaymentCondoFragment extends BaseFragment implements  EventListener {
    private final String TAG = PaymentCondoFragment.class.getSimpleName();
    private ViewHolder mHolder;
    private View rootView;
    private FragmentActivity mContext;
    private FragmentManager fragManager;
    private RecyclerTabLayoutAdapter recyclerTabLayoutAdapter;
    /**
     * Child-page adapter; the order of its addFrag calls in initView (payment, reminder, history)
     * fixes each page's position, which the PaymentCondo tab index constants used throughout this
     * class must match.
     */
    private ViewPagerFragmentStatePagerAdapter paymentCondoAdapter;

    public static PaymentCondoFragment newInstance() {
        return new PaymentCondoFragment();
    }

    /**
     * An instance method, not a static one: it builds a separate fragment, hands it the listener
     * through setListener and attaches an empty arguments bundle, so the listener is held only in
     * the field.
     */
    public PaymentCondoFragment newInstance(IGetTabSelectedPaymentCondoFragment listener) {
        PaymentCondoFragment fragment = new PaymentCondoFragment();
        Bundle args = new Bundle();
        fragment.setListener(listener);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Called with the new position on every page selection; when null, no one is told.
     */
    IGetTabSelectedPaymentCondoFragment mListener = null ;

    public PaymentCondoFragment() {
    }

    public IGetTabSelectedPaymentCondoFragment getListener() {
        return mListener;
    }

    public void setListener(IGetTabSelectedPaymentCondoFragment listener) {
        this.mListener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_payment_condo, container, false);
        mContext = getActivity();
        fragManager = getChildFragmentManager();
        // initView must run before initListener, since the page listener and the event handlers
        // use mHolder and recyclerTabLayoutAdapter, which initView creates.
        initController();
        initView(rootView);
        initListener();
        setListViewData();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onEvent(int event, Object... params) {
        // Moving the pager here lets the page listener in initListener do the rest of the
        // selection work, such as posting the child page's event, when the page actually changes.
        if (event == EventCode.PAYMENT_CENTER_CONDO) {
            mHolder.pagerFragment.setCurrentItem(Constants.PaymentCondo.PAYMENT_TAB_INDEX);
        }
        // The toolbar is also updated directly, so it shows the reminder state even when the pager
        // is already on that page and no selection callback fires.
        if (event == EventCode.SET_TAB_REMINDER_SELECTED) {
            mHolder.pagerFragment.setCurrentItem(Constants.PaymentCondo.REMINDER_TAB_INDEX);
            ((PaymentCenterActivity) mContext).setUpdateToolBarReminder();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removes both registrations made in initListener, which runs on each onCreateView, so a
        // destroyed view no longer receives tab-switch events.
        EventDispatcher.getInstance().removeListener(this, new int[]{EventCode.PAYMENT_CENTER_CONDO});
        EventDispatcher.getInstance().removeListener(this, new int[]{EventCode.SET_TAB_REMINDER_SELECTED});
    }

    private static class ViewHolder {
        ViewPager pagerFragment;
        RecyclerTabLayout recyclerTabLayout;
    }

    private void initController() {
    }

    private void initView(View view) {
        mHolder = new ViewHolder();
        mHolder.pagerFragment = view.findViewById(com.pontiacland.R.id.pagerFragment);
        paymentCondoAdapter = new ViewPagerFragmentStatePagerAdapter(fragManager);
        paymentCondoAdapter.addFrag(PaymentCondoPaymentFragment.newInstance(), getString(R.string.payment_center_tab_text_condo_payment));
        paymentCondoAdapter.addFrag(PaymentCondoReminderFragment.newInstance(), getString(R.string.payment_center_tab_text_condo_reminder));
        paymentCondoAdapter.addFrag(PaymentCondoHistoryFragment.newInstance(), getString(R.string.payment_center_tab_text_condo_history));
        mHolder.pagerFragment.setAdapter(paymentCondoAdapter);
        // Keeps Constants.ViewPagerSetting.SCREEN_OFF_LIMIT pages on each side of the current one
        // alive, so those child fragments are not torn down while another tab is shown.
        mHolder.pagerFragment.setOffscreenPageLimit(Constants.ViewPagerSetting.SCREEN_OFF_LIMIT);
        // The page listener is not attached yet because initListener runs later, so this first
        // selection posts no tab event and leaves the toolbar unchanged.
        mHolder.pagerFragment.setCurrentItem(Constants.PaymentCondo.PAYMENT_TAB_INDEX);
        mHolder.recyclerTabLayout = (RecyclerTabLayout) view.findViewById(R.id.recyclerTabLayout);
        // Tabs are cells of a grid with SPAN_COUNT columns; the same margin_default size is passed
        // for both spacing arguments of the decoration.
        mHolder.recyclerTabLayout.setLayoutManager(new GridLayoutManager(mContext, Constants.PaymentCenter.SPAN_COUNT));
        int spacin = getResources().getDimensionPixelSize(R.dimen.margin_default);
        mHolder.recyclerTabLayout.addItemDecoration(new GridSpacingItemDecorationCustomSpacingVerticalAndHorizontal(Constants.PaymentCenter.SPAN_COUNT, spacin, spacin, false));
        recyclerTabLayoutAdapter = new RecyclerTabLayoutAdapter(this, mHolder.pagerFragment);
        mHolder.recyclerTabLayout.setAdapter(recyclerTabLayoutAdapter);
    }

    private void initListener() {
        EventDispatcher.getInstance().addListener(this, new int[]{EventCode.PAYMENT_CENTER_CONDO});
        EventDispatcher.getInstance().addListener(this, new int[]{EventCode.SET_TAB_REMINDER_SELECTED});
        mHolder.pagerFragment.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                DebugLog.v("EventDispatcher", "onPageSelected");
                // Updates the toolbar for the new tab and hides the keyboard; the setCurrentItem
                // inside targets the page that is already selected.
                setPageSelected(position);
                ((PaymentCenterActivity) getActivity()).setTextSearch("");
                processEventDispatcher(position);
                recyclerTabLayoutAdapter.notifyDataSetChanged();
                if (mListener != null) {
                    mListener.tabSelected(position);
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * Public so a caller can switch the page; without a PaymentCenterActivity host, or before
     * onCreateView sets mContext, only the pager moves.
     */
    public void setPageSelected(int position) {
        mHolder.pagerFragment.setCurrentItem(position);
        if (mContext != null && mContext instanceof PaymentCenterActivity) {
            CommonUtils.hideKeyBoard(mContext);
            // Reminder and history get their own toolbar; every other position, including payment,
            // gets the default one.
            if (position == Constants.PaymentCondo.REMINDER_TAB_INDEX) {
                ((PaymentCenterActivity) mContext).setUpdateToolBarReminder();
            } else if (position == Constants.PaymentCondo.HISTORY_TAB_INDEX) {
                ((PaymentCenterActivity) mContext).setUpdateToolBarHistory();
            } else
                ((PaymentCenterActivity) mContext).setUpdateToolBarDefault();
        }
    }

    /**
     * Posts one event per known tab index, and any other position posts nothing.
     * PaymentCondoHistoryFragment listens for the history event to reset and reload its list.
     */
    public void processEventDispatcher(int position) {
        if (position == Constants.PaymentCondo.PAYMENT_TAB_INDEX) {
            EventDispatcher.getInstance().post(EventCode.PAYMENT_CENTER_CONDO_PAYMENT);// đã chọn lại tab payment
        } else if (position == Constants.PaymentCondo.REMINDER_TAB_INDEX) {
            DebugLog.v(TAG, "onEvent page selected reminder");
            EventDispatcher.getInstance().post(EventCode.PAYMENT_CENTER_CONDO_REMINDER);
        } else if (position == Constants.PaymentCondo.HISTORY_TAB_INDEX) {
            DebugLog.v(TAG, "onEvent page selected history");
            EventDispatcher.getInstance().post(EventCode.PAYMENT_CENTER_CONDO_HISTORY);
        }
    }

    private void setListViewData() {
    }


    /**
     * Extends Parcelable, so implementations must be parcelable too; tabSelected receives the
     * pager position just chosen.
     */
    public interface IGetTabSelectedPaymentCondoFragment extends  Parcelable {

        void tabSelected(int position);
    }
}
