/*
 * Hosts three document tabs, for forms, condo rules and folders, in a ViewPager linked to a
 * TabLayout. onCreate sets the layout, binds views in MainDocumentVH, builds the pager and its
 * tabs, replaces each tab's view with a custom view taken from one inflated layout, and loads the
 * user avatar. Selecting a tab posts an event code through EventDispatcher. The forms fragment
 * listens for its own code and reloads its list from the start.
 */
package com.talvevan.view.documents;

import android.app.Activity;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.talvevan.R;
import com.talvevan.events.EventCode;
import com.talvevan.events.EventDispatcher;
import com.talvevan.utilitiy.CommonUtils;
import com.talvevan.view.adapter.ViewPagerAdapter;
import com.fenrotor.activities.BaseFragmentActivity;

public class MainDocumentActivity extends BaseFragmentActivity {

    private MainDocumentVH mHolder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_document);
        findViewById(R.id.mainDocument_fl_back).setOnClickListener(v -> onBackPressed());

        // MainDocumentVH looks up views in the activity, so it must be built after setContentView.
        mHolder = new MainDocumentVH(this);
        initViewPager();
        customTopTab();
        CommonUtils.loadUserAvatar(mHolder.mAvatar);
    }

    private void initViewPager() {
        mHolder.mAdapter = new ViewPagerAdapter(getSupportFragmentManager());
        // The order of addItem fixes tab positions 0, 1 and 2, which both the selection switch and
        // customTopTab rely on.
        mHolder.mAdapter.addItem(FormsDocumentFragment.newInstance());
        mHolder.mAdapter.addItem(CondoRulesDocumentFragment.newInstance());
        mHolder.mAdapter.addItem(FoldersDocumentFragment.newInstance());
        mHolder.mViewPager.setAdapter(mHolder.mAdapter);
        // With three pages, a limit of 3 keeps every fragment alive, so each stays registered for
        // its refresh event while the user switches tabs.
        mHolder.mViewPager.setOffscreenPageLimit(3);
        // setupWithViewPager creates the tabs from the adapter, so it must run before customTopTab
        // calls getTabAt.
        mHolder.mTopTab.setupWithViewPager(mHolder.mViewPager);
        mHolder.mTopTab.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Only selection posts an event; reselecting the current tab does nothing.
                final int position = tab.getPosition();
                // post the refresh event of the selected tab
                switch (position) {
                    case 0:
                        EventDispatcher.getInstance().post(EventCode.DOCUMENT_TAB_FORMS_TAP);
                        break;
                    case 1:
                        EventDispatcher.getInstance().post(EventCode.DOCUMENT_TAB_CONDO_RULES_TAP);
                        break;
                    case 2:
                        EventDispatcher.getInstance().post(EventCode.DOCUMENT_TAB_FOLDER_TAP);
                        break;
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    private void customTopTab() {
        // One layout holds all three tab views; each is found by id and attached to its matching
        // tab.
        View mainTabView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.layout_documents_tab_view, null);
        View formsTabView = mainTabView.findViewById(R.id.documentsTabView_ll_tab_forms);
        TabLayout.Tab formTab = mHolder.mTopTab.getTabAt(0);
        // getTabAt returns null when the index has no tab, so a missing tab just keeps its default
        // view.
        if (formTab != null) {
            formTab.setCustomView(formsTabView);
        }
        View condoRuleView = mainTabView.findViewById(R.id.documentsTabView_ll_tab_condoRule);
        TabLayout.Tab condoRuleTab = mHolder.mTopTab.getTabAt(1);
        if (condoRuleTab != null) {
            condoRuleTab.setCustomView(condoRuleView);
        }
        View folderTabView = mainTabView.findViewById(R.id.documentsTabView_ll_tab_folder);
        TabLayout.Tab folderTab = mHolder.mTopTab.getTabAt(2);
        if (folderTab != null) {
            folderTab.setCustomView(folderTabView);
        }
    }


    /**
     * Holds the activity's view references; mAdapter is set later in initViewPager, not in the
     * constructor.
     */
    private static class MainDocumentVH {
        private ViewPagerAdapter mAdapter;
        private TabLayout mTopTab;
        private ViewPager mViewPager;
        private ImageView mAvatar;

        MainDocumentVH(Activity activity) {
            mAvatar = activity.findViewById(R.id.mainDocument_iv_avatar);
            mTopTab = activity.findViewById(R.id.mainDocument_tabView);
            mViewPager = activity.findViewById(R.id.mainDocument_viewPager);
        }
    }
}
