/*
 * Hosts four tabs in a ViewPager: loan, news, sale and rent. Their adapter positions equal the
 * PROPERTY_TAB_* constants because the fragments are added in that order. The static start methods
 * choose the first tab through an intent extra, and a string "type" extra, when present, takes
 * precedence over it. Each page selection is broadcast through EventDispatcher as
 * PROPERTY_REFRESH_DATA with the position, and the tab fragments listen for it to reload. The
 * favorite button shows only on the news tab and toggles that fragment's filter, and back presses
 * are offered first to the current fragment when it is a BaseFragment.
 */
package com.talvevan.view.properties;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.talvevan.R;
import com.talvevan.constant.Constants;
import com.talvevan.events.EventCode;
import com.talvevan.events.EventDispatcher;
import com.talvevan.utilitiy.CommonUtils;
import com.talvevan.view.adapter.ViewPagerAdapter;
import com.fenrotor.activities.BaseFragment;
import com.fenrotor.activities.BaseFragmentActivity;

public class PropertyActivity extends BaseFragmentActivity implements View.OnClickListener {
    /**
     * Intent extra key that holds the index of the tab to open first.
     */
    private static final String DEFAULT_INDEX_KEY = "DEFAULT_INDEX_KEY";
    /**
     * Tab indexes. They must match the order of addItem calls in initViewPager and the tabs set up
     * in customTabLayout.
     */
    public static final int PROPERTY_TAB_LOAN = 0;
    public static final int PROPERTY_TAB_NEWS = 1;
    public static final int PROPERTY_TAB_SALE = 2;
    public static final int PROPERTY_TAB_RENT = 3;
    private HomeVH mHomeVH;

    /**
     * The four start methods differ only in the tab index they put in the intent.
     */
    public static void startLoan(Context context) {
        Intent intent = new Intent(context, PropertyActivity.class);
        intent.putExtra(DEFAULT_INDEX_KEY, PROPERTY_TAB_LOAN);
        context.startActivity(intent);
    }

    public static void startNews(Context context) {
        Intent intent = new Intent(context, PropertyActivity.class);
        intent.putExtra(DEFAULT_INDEX_KEY, PROPERTY_TAB_NEWS);
        context.startActivity(intent);
    }

    public static void startSale(Context context) {
        Intent intent = new Intent(context, PropertyActivity.class);
        intent.putExtra(DEFAULT_INDEX_KEY, PROPERTY_TAB_SALE);
        context.startActivity(intent);
    }

    public static void startRent(Context context) {
        Intent intent = new Intent(context, PropertyActivity.class);
        intent.putExtra(DEFAULT_INDEX_KEY, PROPERTY_TAB_RENT);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_property);
        mHomeVH = new HomeVH(this);
        // Both clicks go to onClick, which tells them apart by view id.
        mHomeVH.mBackButton.setOnClickListener(this);
        mHomeVH.mFavorite.setOnClickListener(this);
        initViewPager();
        CommonUtils.loadUserAvatar(mHomeVH.mAvatar);
    }

    private void initViewPager() {
        // The order of addItem below sets each fragment's position, which is also the index
        // broadcast on page selection.
        mHomeVH.mAdapter = new ViewPagerAdapter(getSupportFragmentManager());
        mHomeVH.mAdapter.addItem(PropertyLoanFragment.newInstance());
        mHomeVH.mAdapter.addItem(PropertyNewsFragment.newInstance());
        mHomeVH.mAdapter.addItem(new LatestTransactionSaleFragment());
        mHomeVH.mAdapter.addItem(new LatestTransactionRentFragment());
        mHomeVH.mViewPager.setAdapter(mHomeVH.mAdapter);
        // With four pages, a limit of 4 keeps every page alive off screen. Fragments are therefore
        // not torn down on swipe and keep their event registrations.
        mHomeVH.mViewPager.setOffscreenPageLimit(4);
        // setupWithViewPager creates the tabs from the adapter, so customTabLayout must run after
        // it to find them with getTabAt.
        mHomeVH.mTabView.setupWithViewPager(mHomeVH.mViewPager);
        customTabLayout();
        // a numeric "type" extra of 25 opens the news tab, any other value the loan tab
        String type = getIntent().getStringExtra("type");
        if (!TextUtils.isEmpty(type)) {
            // A value that is not a number makes parseInt throw a NumberFormatException.
            int index = Integer.parseInt(type);
            if (Constants.NotificationCode.PROPERTY_NEWS_DETAIL == index) {
                // The news tab is selected after a 100 ms delay, while the other path selects the
                // loan tab at once.
                mHomeVH.mViewPager.postDelayed(() -> mHomeVH.mViewPager.setCurrentItem(PROPERTY_TAB_NEWS), 100);
            } else {
                mHomeVH.mViewPager.setCurrentItem(PROPERTY_TAB_LOAN);
            }
        } else {
            final int defaultIndex = getIntent().getIntExtra(DEFAULT_INDEX_KEY, PROPERTY_TAB_LOAN);
            // post runs the selection from the pager's message queue after onCreate has returned,
            // not inline.
            mHomeVH.mViewPager.post(() -> mHomeVH.mViewPager.setCurrentItem(defaultIndex));
        }
        // The listener is added after the start tab is requested. The posted and delayed
        // selections run later, so they can reach it, while the immediate loan selection above
        // runs before it.
        mHomeVH.mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The position is autoboxed, and the fragments read it back as an Integer in
                // objects[0].
                EventDispatcher.getInstance().post(EventCode.PROPERTY_REFRESH_DATA, position);
                if (position == PROPERTY_TAB_NEWS) {
                    // Entering the news tab always shows the favorite button unselected.
                    mHomeVH.mFavorite.setSelected(false);
                    mHomeVH.mFavorite.setVisibility(View.VISIBLE);
                } else {
                    mHomeVH.mFavorite.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void customTabLayout() {

        LayoutInflater inflater = LayoutInflater.from(getApplicationContext());
        // All four custom tab views come from one inflated layout. Each is picked out by id and
        // given to its tab.
        View propertyTabView = inflater.inflate(R.layout.layout_property_tab_view, null);

//        Tab loan
        View tabView = propertyTabView.findViewById(R.id.propertyTabView_ll_tab_loan);
        TabLayout.Tab tab = mHomeVH.mTabView.getTabAt(PROPERTY_TAB_LOAN);
        // getTabAt returns null for an index with no tab, and that tab is then left as it is.
        if (tab != null)
            tab.setCustomView(tabView);

//        Tab news
        tabView = propertyTabView.findViewById(R.id.propertyTabView_ll_tab_news);
        tab = mHomeVH.mTabView.getTabAt(PROPERTY_TAB_NEWS);
        if (tab != null)
            tab.setCustomView(tabView);
//      tab sale
        tabView = propertyTabView.findViewById(R.id.propertyTabView_ll_tab_sale);
        tab = mHomeVH.mTabView.getTabAt(PROPERTY_TAB_SALE);
        if (tab != null)
            tab.setCustomView(tabView);
        // tab rent
        tabView = propertyTabView.findViewById(R.id.propertyTabView_ll_tab_rent);
        tab = mHomeVH.mTabView.getTabAt(PROPERTY_TAB_RENT);
        if (tab != null)
            tab.setCustomView(tabView);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.property_fl_back:
                onBackPressed();
                break;
            case R.id.property_iv_favorite:
                final int position = mHomeVH.mViewPager.getCurrentItem();
                Fragment fragment = mHomeVH.mAdapter.getItem(position);
                // The favorite acts only when the current page is the news fragment. It flips the
                // button's selected state and passes the new state to filter.
                if (fragment instanceof PropertyNewsFragment) {
                    boolean selected = !mHomeVH.mFavorite.isSelected();
                    mHomeVH.mFavorite.setSelected(selected);
                    ((PropertyNewsFragment) fragment).filter(selected);
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        int position = mHomeVH.mViewPager.getCurrentItem();
        final Fragment fragment = mHomeVH.mAdapter.getItem(position);
        if (fragment instanceof BaseFragment) {
            // Back leaves the activity only when the fragment's canBackPress returns true. For the
            // loan tab, that is the result of its web view's backToFirst.
            if (((BaseFragment) fragment).canBackPress()) {
                super.onBackPressed();
            }
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Holds the views looked up after setContentView. mAdapter is assigned later, in
     * initViewPager.
     */
    private static class HomeVH {
        ViewPagerAdapter mAdapter;
        ViewPager mViewPager;
        TabLayout mTabView;
        ImageView mFavorite;
        ImageView mAvatar;
        FrameLayout mBackButton;

        private HomeVH(PropertyActivity activity) {
            mViewPager = activity.findViewById(R.id.property_viewPager);
            mTabView = activity.findViewById(R.id.property_tabView);
            mFavorite = activity.findViewById(R.id.property_iv_favorite);
            mAvatar = activity.findViewById(R.id.property_iv_avatar);
            mBackButton = activity.findViewById(R.id.property_fl_back);
        }
    }
}
