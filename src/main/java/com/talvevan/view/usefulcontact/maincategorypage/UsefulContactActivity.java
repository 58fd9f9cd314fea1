/*
 * Shows the useful-contact categories as a three-column grid under an auto-scrolling banner, with
 * a loading bar, pull-to-refresh, a tutorial button and a recommend-a-service link. Requests go
 * out through three controllers, each given its own Handler. Banner, contact-list and recommend
 * replies arrive in usefulContactHandler, and tutorial replies arrive in this activity's
 * handleMessage. onCreate builds the controllers and views before anything else and then fetches
 * the banner; the first contact page is requested in onAttachedToWindow. The shared offset drives
 * paging: refresh sets it to 0, and it is set to the adapter's list size after each page is
 * applied.
 */
package com.talvevan.view.usefulcontact.maincategorypage;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.constraint.ConstraintLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.common.collect.Lists;
import com.talvevan.R;
import com.talvevan.constant.AppConfig;
import com.talvevan.constant.Constants;
import com.talvevan.controller.impls.MainController;
import com.talvevan.controller.impls.TutorialController;
import com.talvevan.controller.impls.UsefulContactController;
import com.talvevan.controller.inf.ITutorialController;
import com.talvevan.controller.inf.IUsefulContactController;
import com.talvevan.entities.models.RecommendAServiceModel;
import com.talvevan.entities.models.TutorialModel;
import com.talvevan.entities.models.UsefulContactModel;
import com.talvevan.utilitiy.CommonUtils;
import com.talvevan.utilitiy.EndlessScrollListener;
import com.talvevan.utilitiy.GlideProcessLoadDataToView;
import com.talvevan.utilitiy.ImageUtils;
import com.talvevan.utilitiy.ShowImageUtils;
import com.talvevan.utilitiy.logging.DebugLog;
import com.talvevan.view.customview.MyRecyclerView;
import com.talvevan.view.customview.viewpager.AutoScrollViewPager;
import com.talvevan.view.customview.viewpager.transforms.FlipHorizontalTransformer;
import com.talvevan.view.usefulcontact.UsefulContactBaseActivity;
import com.talvevan.view.usefulcontact.extensions.ProcessList;
import com.talvevan.view.usefulcontact.maincategorypage.bannermain.UsefulContactBannerMainAdapter;
import com.talvevan.view.usefulcontact.models.UsefulContactMainBannerModel;
import com.talvevan.view.usefulcontact.models.UsefulContactsBannerModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Deprecated
public class UsefulContactActivity extends UsefulContactBaseActivity implements Handler.Callback, View.OnClickListener {
    private final String TAG = UsefulContactActivity.class.getSimpleName();

    private IUsefulContactController controller;
    private MainController mainController;
    private TutorialController tutorialController;
    private UsefulContactAdapter usefulContactAdapter;
    private ViewHolder holder;
    String condoID;
    /**
     * Count of contacts already shown. It is sent as the offset of the next page request and also
     * decides whether a reply replaces the list or extends it.
     */
    private int offset = 0;
    /**
     * Set when a list request fails. While it is true, the endless scroll listener stops asking
     * for more pages; pull-to-refresh clears it.
     */
    private boolean isLoadEnd = false;
    private EndlessScrollListener scrollListener;
    /**
     * Reference to the adapter's list, read back after each page so its size can become the next
     * offset.
     */
    private List<UsefulContactModel> UsefulContactModelList;

    private UsefulContactBannerMainAdapter mPagerAdapter;


    /**
     * Whatever the reply, once the switch ends this callback hides the loading bar and stops the
     * refresh spinner.
     */
    private final Handler.Callback usefulContactHandler = msg -> {
        switch (msg.what) {
            case IUsefulContactController.GET_LIST_USEFUL_CONTACT_BANNER_SUCCESS:
                if (msg.obj != null) {
                    processAfterGetListUsefulContactBannerSuccess(msg.obj);
                }
                break;
            case IUsefulContactController.GET_LIST_USEFUL_CONTACT_SUCCESS:
                processAfterGetUsefulContactSuccess(msg.obj);
                break;
            case IUsefulContactController.GET_LIST_USEFUL_CONTACT_FAIL:
                // A failed page marks the end of loading, so scrolling no longer triggers requests
                // until the next refresh.
                isLoadEnd = true;
                break;
            case IUsefulContactController.GET_RECOMMEND_SERVICE_SUCCESS:
                if (msg.obj != null) {
                    RecommendAServiceModel model = (RecommendAServiceModel) msg.obj;
                    String linkWebView = model.getValue();
                    if (model != null && !TextUtils.isEmpty(linkWebView)) {
                        CommonUtils.startWebView(this, linkWebView, getString(R.string.title_activity_recommend_a_service));
                    }


                }
                break;
        }
        showHideLoadingBar(false);
        if (holder.swipeRefreshLayout != null)
            holder.swipeRefreshLayout.setRefreshing(false);


        // Returning false means the message is not marked as consumed, so the Handler's own
        // handleMessage also runs.
        return false;
    };


    /**
     * Replies from the main controller are ignored.
     */
    private final Handler.Callback mainControllerHandler = msg -> false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_useful_contact);
        initController();
        initView();
        initListener();
        condoID = AppConfig.getInstance().getCondoId();
        // At this point offset is still 0, so the banner request asks for the first batch.
        getListUsefulContactBanner();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Auto-scroll runs only while the activity is in the foreground and is stopped again in
        // onPause.
        holder.viewPager.startAutoScroll();
    }

    @Override
    protected void onPause() {
        super.onPause();
        holder.viewPager.stopAutoScroll();
    }

    /**
     * Requests banner type 1 at the current offset, with the limit set by BANNER_ITEM_SIZE_LIMIT.
     * condoId is sent only when a condo id is set.
     */
    private void getListUsefulContactBanner() {
        Map<String, String> map = new HashMap<String, String>();
        if (!TextUtils.isEmpty(condoID)) {
            map.put("condoId", condoID);
        }
        map.put("offset", String.valueOf(offset));
        map.put("limit", String.valueOf(Constants.UsefulContacts.BANNER_ITEM_SIZE_LIMIT));
        map.put("bannerType", "1");

        controller.handleMessage(IUsefulContactController.GET_LIST_USEFUL_CONTACT_BANNER, map);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // initData must run first so that condoID is set before the first page request reads it.
        initData();


        getListUsefulContact();


    }

    /**
     * Receives replies from the tutorial controller, which was given a Handler wrapping this
     * activity.
     */
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case ITutorialController.GET_LIST_IMAGES_TUTORIAL_SUCCESS:
                if (msg.obj != null)
                    processAfterGetListImagesTutorialSuccess((TutorialModel) msg.obj);
                break;
        }
        showHideLoadingBar(false);
        return false;
    }

    /**
     * A null or empty server list falls back to the locally built default banners, so the pager
     * always gets content.
     */
    private void processAfterGetListUsefulContactBannerSuccess(Object object) {
        List<UsefulContactsBannerModel> infoUsefulContactBanner = (List<UsefulContactsBannerModel>) object;
        if (infoUsefulContactBanner != null && infoUsefulContactBanner.size() > 0) {
            initBanner(infoUsefulContactBanner);
        } else {
            initBanner(ProcessList.Companion.getListDefaultLocalMainBanner());
        }
    }


    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == com.pontiacland.R.id.imgBack) {
            onBackPressed();
        } else if (id == com.pontiacland.R.id.ivQuestion) {
            // Asks for the tutorial images. The loading bar stays visible until handleMessage
            // hides it.
            tutorialController.handleMessage(ITutorialController.GET_LIST_IMAGES_TUTORIAL, "5");
            showHideLoadingBar(true);
        } else if (id == R.id.usefulContact_tv_recommend) {
            // The reply arrives as GET_RECOMMEND_SERVICE_SUCCESS and opens its link in a web view
            // when the link is not empty.
            controller.handleMessage(IUsefulContactController.GET_RECOMMEND_SERVICE);
            showHideLoadingBar(true);
        }
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /*
    Loads the next page of useful contacts starting at the current offset
     */
    private void getListUsefulContact() {

        Map<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(condoID)) {
            params.put("condoId", condoID);
        }
        params.put("offset", String.valueOf(offset));
        // The page size is Constants.List.LIMIT, and the offset is how many contacts are already
        // shown.
        params.put("limit", String.valueOf(Constants.List.LIMIT));

        controller.handleMessage(IUsefulContactController.GET_LIST_USEFUL_CONTACT, params);
        showHideLoadingBar(true);
    }

    private void processAfterGetUsefulContactSuccess(Object obj) {
        if (obj != null) {
            List<UsefulContactModel> list = (List<UsefulContactModel>) obj;
            setDataListView(list);
        }
    }

    private void setDataListView(List<UsefulContactModel> list) {
        // The update is queued on the UI thread through the swipe layout. If there is no adapter
        // yet, one is created with the list. If offset is 0 (first page or refresh), the list is
        // replaced. Otherwise it is appended. The offset then becomes the full list size, so after
        // a first page of 20 the next request starts at 20.
        holder.swipeRefreshLayout.post(() -> {
            if (usefulContactAdapter == null) {
                usefulContactAdapter = new UsefulContactAdapter(this, list, getHeightItemMenu());

                holder.recyclerView.setAdapter(usefulContactAdapter);
            } else if (offset == 0) {
                usefulContactAdapter.setListData(list);
            } else {
                usefulContactAdapter.addListData(list);
            }

            UsefulContactModelList = usefulContactAdapter.getListData();
            offset = UsefulContactModelList.size();
        });
    }

    private void initController() {
        // Each controller gets its own Handler, so replies are routed by which controller sent
        // them and not only by message code.
        controller = new UsefulContactController(this);
        controller.addHandler(new Handler(usefulContactHandler));

        mainController = new MainController(this);
        mainController.addHandler(new Handler(mainControllerHandler));

        tutorialController = new TutorialController(this);
        tutorialController.addHandler(new Handler(this));
    }

    private void processAfterGetListImagesTutorialSuccess(TutorialModel tutorialModel) {
        // The tutorial is shown only when the reply carries at least one image.
        if (tutorialModel.getImages().length > 0) {
            if (tutorialModel.images != null && tutorialModel.images.size() > 0) {

                ShowImageUtils.showImagesNotStrokeCirclePageIndicator(this, tutorialModel.getImages());
                DebugLog.v(TAG, " server size category: " + tutorialModel.getImages().length);

            }
        }
    }

    private void initView() {
        holder = new ViewHolder();
        holder.mRootView = (ConstraintLayout) findViewById(R.id.rootView);
        holder.rlSlider = (RelativeLayout) findViewById(R.id.flSliderPhoto);
        holder.viewPager = (AutoScrollViewPager) findViewById(R.id.pageBanner);
        holder.recyclerView = (MyRecyclerView) findViewById(R.id.recyclerView);
        // When the grid changes size, the adapter is rebuilt with the current list and a new item
        // height taken from the measured layout. Before any data has arrived, listDataTemp stays
        // null and the new adapter reports zero items.
        holder.recyclerView.setmListener((width, height, oldWidth, oldHeight) -> {
            // Recreate the adapter with the current list data and item height
            List<UsefulContactModel> listDataTemp = null;
            if (usefulContactAdapter != null) {
                listDataTemp = usefulContactAdapter.getListData();
                usefulContactAdapter = null;
            }
            usefulContactAdapter = new UsefulContactAdapter(UsefulContactActivity.this, listDataTemp, UsefulContactActivity.this.getHeightItemMenu());
            holder.recyclerView.setAdapter(usefulContactAdapter);
        });
        // GridLayoutManager extends LinearLayoutManager, which lets initListener cast it for the
        // endless scroll listener.
        holder.recyclerView.setLayoutManager(new GridLayoutManager(getApplicationContext(), 3));

        holder.swipeRefreshLayout = (SwipeRefreshLayout) findViewById(com.pontiacland.R.id.swipe_refresh_layout);
        holder.mRecommend = (TextView) findViewById(R.id.usefulContact_tv_recommend);
        holder.mRecommend.setOnClickListener(this);
        holder.swipeRefreshLayout = (SwipeRefreshLayout) findViewById(com.pontiacland.R.id.swipe_refresh_layout);
        holder.loadingBar = (RelativeLayout) findViewById(com.pontiacland.R.id.loadingBar);
        CommonUtils.createScreenLoadingTopBar(this, holder.loadingBar);
    }

    private void initListener() {
        findViewById(com.pontiacland.R.id.imgBack).setOnClickListener(this);
        // A refresh resets the scroll listener's page state, sets offset to 0 and clears isLoadEnd
        // before reloading. Because offset is 0, setDataListView then replaces the list instead of
        // appending to it.
        holder.swipeRefreshLayout.setOnRefreshListener(() -> {
            holder.swipeRefreshLayout.setRefreshing(true);
            scrollListener.reset();
            offset = 0;
            isLoadEnd = false;
            getListUsefulContact();
        });

        scrollListener = new EndlessScrollListener((LinearLayoutManager) holder.recyclerView.getLayoutManager()) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                // Ignored once a failure has set isLoadEnd, so a failing request is not retried on
                // every scroll.
                if (!isLoadEnd) {
                    getListUsefulContact();
                }
            }
        };
        holder.recyclerView.addOnScrollListener(scrollListener);

    }

    private void initData() {
        condoID = AppConfig.getInstance().getCondoId();
        UsefulContactModelList = new ArrayList<>();
    }

    public void handleItemClick(View view) {
        // Converts the clicked cell into its adapter position. NO_POSITION means the view is not
        // currently bound, and such clicks are only logged.
        int position = holder.recyclerView.getChildLayoutPosition(view);
        if (position != RecyclerView.NO_POSITION) {
            UsefulContactModel usefulContactModel = usefulContactAdapter.getListData().get(position);
            controller.startUsefulContactDetail(usefulContactModel);
        }
        DebugLog.v("UsefulContactActivity", "position: " + position);
    }

    private static class ViewHolder {
        AutoScrollViewPager viewPager;
        RelativeLayout rlSlider;
        MyRecyclerView recyclerView;

        SwipeRefreshLayout swipeRefreshLayout;
        TextView mRecommend;

        private ConstraintLayout mRootView;
        private RelativeLayout loadingBar;
    }

    private void showHideLoadingBar(boolean status) {
        if (holder.loadingBar != null) {
            if (status) holder.loadingBar.setVisibility(View.VISIBLE);
            else holder.loadingBar.setVisibility(View.GONE);
        }
    }


    /**
     * Called by the adapter for known keywords. If ImageUtils reports that the mipmap name is
     * found, the bundled resource idIconDefault is loaded. Otherwise the icon is loaded from the
     * model's URL.
     */
    public void processSetImagesForIcon(UsefulContactModel model, String nameIcon, int idIconDefault, ImageView icon) {
        boolean isIdentifield = ImageUtils.checkIdentifierOnMipmap(UsefulContactActivity.this, nameIcon);
        if (!isIdentifield) {
            GlideProcessLoadDataToView.setImagesForUsefulContact(UsefulContactActivity.this, model.getIconUrl(), icon);
        } else {
            GlideProcessLoadDataToView.setImagesForUsefulContact(UsefulContactActivity.this, idIconDefault, icon);
        }
    }


    private int getHeightItemMenu() {
        // Half the measured height of the swipe layout, so two rows fill the visible area. The
        // result is 0 if the layout has not been measured yet.
        return holder.swipeRefreshLayout.getMeasuredHeight() / 2;
    }

    /**
     * Builds the banner pages. ProcessList prepares the list, and Guava's Lists.partition then
     * cuts it into groups of NUMBER_BANNER_ITEM_MAIN_CATEGORY, each becoming one page model. With
     * a group size of 2 and 5 items, the pages hold 2, 2 and 1 banners.
     */
    private void initBanner(List<UsefulContactsBannerModel> infoUsefulContactBanner) {
        List<UsefulContactMainBannerModel> lisUsefulContactsBanner4Fragment = new ArrayList<>();
        List<UsefulContactsBannerModel> lisUsefulContactsBannerApi =
                ProcessList.Companion.getLisUsefulContactsBanner(infoUsefulContactBanner, Constants.UsefulContacts.NUMBER_BANNER_ITEM_MAIN_CATEGORY);

        List<List<UsefulContactsBannerModel>> pairsUsefulContactsBanner = Lists.partition(lisUsefulContactsBannerApi, Constants.UsefulContacts.NUMBER_BANNER_ITEM_MAIN_CATEGORY);

        for (List<UsefulContactsBannerModel> _module_ : pairsUsefulContactsBanner) {
            lisUsefulContactsBanner4Fragment.add(new UsefulContactMainBannerModel(_module_));
        }

        // A fresh pager adapter is created on every banner reply, so earlier pages are not kept.
        mPagerAdapter = new UsefulContactBannerMainAdapter(getSupportFragmentManager());
        mPagerAdapter.addItems(lisUsefulContactsBanner4Fragment);

        holder.viewPager.setAdapter(mPagerAdapter);
        holder.viewPager.setCurrentItem(0);


        //---Set animation to page-view
        holder.viewPager.setPageTransformer(true, new FlipHorizontalTransformer());

        // Auto-scroll starts as soon as the banner is set, and the interval between page changes
        // comes from DEFAULT_INTERVAL_TIME.
        holder.viewPager.startAutoScroll();
        long intervalKeepViewPager = Constants.UsefulContacts.DEFAULT_INTERVAL_TIME;// milisecond
        holder.viewPager.setInterval(intervalKeepViewPager);
        //---End set animation to page-view

    }
}
