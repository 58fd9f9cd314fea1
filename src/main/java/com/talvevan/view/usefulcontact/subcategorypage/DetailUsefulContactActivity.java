/*
 * Shows one useful-contact category: onCreate reads the UsefulContactModel from the intent extras,
 * builds the views and registers a Handler with the controller. Once the window is attached, it
 * requests the banner list and the category detail. The controller answers through handleMessage:
 * the detail fills the four-column subcategory grid, and the banners become pages of an
 * auto-scrolling ViewPager. A tap on a grid cell comes back from the adapter's view holder to
 * handleSubcategoryClick, which asks the controller to open that subcategory's page.
 */
package com.talvevan.view.usefulcontact.subcategorypage;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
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
import com.talvevan.controller.impls.UsefulContactController;
import com.talvevan.controller.inf.IUsefulContactController;
import com.talvevan.entities.models.UsefulContactModel;
import com.talvevan.entities.models.UsefulContactSubCategoryModel;
import com.talvevan.utilitiy.CommonUtils;
import com.talvevan.utilitiy.ProcessRequestAppPermissions;
import com.talvevan.view.customview.SimpleDividerItemDecoration;
import com.talvevan.view.customview.viewpager.AutoScrollViewPager;
import com.talvevan.view.customview.viewpager.transforms.FlipHorizontalTransformer;
import com.talvevan.view.usefulcontact.UsefulContactBaseActivity;
import com.talvevan.view.usefulcontact.extensions.ProcessList;
import com.talvevan.view.usefulcontact.models.UsefulContactMainBannerModel;
import com.talvevan.view.usefulcontact.models.UsefulContactsBannerModel;
import com.talvevan.view.usefulcontact.subcategorypage.bannersub.UsefulContactBannerSubAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DetailUsefulContactActivity extends UsefulContactBaseActivity implements Handler.Callback, View.OnClickListener {

    private IUsefulContactController controller;
    private UsefulContactModel usefulContact;
    private ViewHolder holder;
    private UsefulContactSubcategoryAdapter subcategoryAdapter;
    private UsefulContactBannerSubAdapter mPagerAdapter;
    /**
     * Paging offset sent with the banner request; nothing in this class changes it, so each
     * request asks for the first page.
     */
    private int offset = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_useful_contact);

        // The model is read from the USEFUL_CONTACT_MODEL extra; initView reads its name and
        // getListUsefulContactBanner reads its id, so the extra must be present.
        if (getIntent() != null && getIntent().getExtras() != null) {
            this.usefulContact = (UsefulContactModel) getIntent().getExtras().get("USEFUL_CONTACT_MODEL");
        }

        // The controller and its Handler must exist before any request, and holder must be built
        // before replies arrive, because handleMessage, showHideLoadingBar and initBanner all use
        // it.
        initController();
        initView();
        initListener();
    }


    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Fetch object
        this.getListUsefulContactBanner();
        // The banner request goes first, then the detail request; only the detail request shows
        // the loading bar, and it is hidden by the detail reply or by any reply handleMessage does
        // not match.
        this.getDetailUsefulContact();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Auto-scroll runs only while the activity is in the foreground; onPause stops it again.
        holder.viewPager.startAutoScroll();
    }

    @Override
    protected void onPause() {
        super.onPause();
        holder.viewPager.stopAutoScroll();
    }

    @Override
    public boolean handleMessage(Message msg) {
        // A detail reply replaces the intent's model with the server's and rebuilds the grid. A
        // banner reply with a null payload is ignored and leaves the loading bar as it is. Every
        // other code, failures included, only hides the loading bar.
        switch (msg.what) {
            case IUsefulContactController.GET_DETAIL_USEFUL_CONTACT_SUCCESS:
                this.usefulContact = (UsefulContactModel) msg.obj;
                this.initData();
                showHideLoadingBar(false);
                break;

            case IUsefulContactController.GET_LIST_USEFUL_CONTACT_BANNER_SUCCESS:
                if (msg.obj != null) {
                    processAfterGetListUsefulContactBannerSuccess(msg.obj);
                }
                break;
            default:
                showHideLoadingBar(false);
                break;
        }
        // Returning false lets the Handler's own handleMessage run too; the plain Handler made in
        // initController does nothing there.
        return false;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Only the back image is given this listener, in initListener.
        if (id == com.pontiacland.R.id.imgBack) {
            this.onBackPressed();

        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only the call-phone permission result is handled; other request codes are ignored.
        switch (requestCode) {
            case ProcessRequestAppPermissions.REQUEST_ID_PERMISSIONS_CALL_PHONE:
                ProcessRequestAppPermissions.showDialogPermissionCallPhone(this, permissions, grantResults);
                break;
            default:
                break;
        }
    }

    private void initController() {
        this.controller = new UsefulContactController(this);
        // The Handler is created in onCreate on the main thread, so controller replies are
        // delivered on the main looper, where views may be changed.
        this.controller.addHandler(new Handler(this));
    }

    private void initView() {
        holder = new ViewHolder();
        holder.tvTitleCategory = (TextView) findViewById(R.id.tvTitleCategory);
        holder.tvTitleCategory.setText(this.usefulContact.getName());
        holder.tvSubCategoryName = (TextView) findViewById(R.id.tvSubCategoryName);
        holder.viewPager = (AutoScrollViewPager) findViewById(R.id.pageBanner);
        holder.imgAvatar = (ImageView) findViewById(com.pontiacland.R.id.imgRightTop);
        holder.imgSubCategory = (ImageView) findViewById(R.id.imgSubCategory);
        holder.rlSlider = (RelativeLayout) findViewById(R.id.flSliderPhoto);
        holder.closeContainer = (RelativeLayout) findViewById(R.id.closePlusContainer);
        holder.gridSubCategory = (RecyclerView) findViewById(R.id.gridSubCategory);
        // The span count 4 here must match the last argument of the divider decoration below, or
        // the spacing will not follow the columns.
        RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(this, 4);
        holder.gridSubCategory.setLayoutManager(mLayoutManager);
        holder.gridSubCategory.addItemDecoration(new SimpleDividerItemDecoration(getResources().getDimensionPixelSize(R.dimen.margin_2dp),
                getResources().getDimensionPixelSize(R.dimen.margin_default_large_5x), getResources().getDimensionPixelSize(R.dimen.margin_default_large_5x), true, 4));
        // Loading bar at the top of the screen
        holder.loadingBar = (RelativeLayout) findViewById(com.pontiacland.R.id.loadingBar);
        CommonUtils.createScreenLoadingTopBar(DetailUsefulContactActivity.this, holder.loadingBar);
    }

    private void initListener() {
        findViewById(com.pontiacland.R.id.imgBack).setOnClickListener(this);
    }

    private void initData() {
        // A new adapter is built on each detail reply, so the grid always shows the subcategory
        // list of the latest model.
        subcategoryAdapter = new UsefulContactSubcategoryAdapter(this, this.usefulContact.getSubCategory());
        holder.gridSubCategory.setAdapter(subcategoryAdapter);
    }

    /**
     * Handle action click sub category item.
     *
     * @param view
     */
    public void handleSubcategoryClick(View view) {
        // Clicks are ignored until the grid has data; the position comes from the clicked view's
        // place in the grid, and NO_POSITION means the view is not laid out, so nothing is opened.
        if (this.subcategoryAdapter != null && this.subcategoryAdapter.getListData() != null && this.subcategoryAdapter.getListData().size() > 0) {
            int position = holder.gridSubCategory.getChildLayoutPosition(view);
            if (position != RecyclerView.NO_POSITION) {
                UsefulContactSubCategoryModel clickItem = this.subcategoryAdapter.getListData().get(position);
                this.controller.startIndividualCategoryPage(clickItem);
            }
        }
    }

    /**
     * Fetch object Detail UsefulContact from Server.
     */
    private void getDetailUsefulContact() {
        if (this.usefulContact != null) {
            // The controller takes the id wrapped in a one-element array.
            String[] usefulContactId = {this.usefulContact.getId()};
            this.controller.handleMessage(IUsefulContactController.GET_DETAIL_USEFUL_CONTACT, usefulContactId);
            showHideLoadingBar(true);
        }
    }

    private void showHideLoadingBar(boolean isShow) {
        // The bar is only shown or hidden when the layout supplied one.
        if (holder.loadingBar != null) {
            if (isShow) {
                holder.loadingBar.setVisibility(View.VISIBLE);
            } else {
                holder.loadingBar.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Get Banner of Object Useful Contact.
     */
    private void getListUsefulContactBanner() {
        HashMap<String, String> map = new HashMap<>();
        // condoId is sent only when it is non-empty; the other parameters are always sent, with
        // the limit from BANNER_ITEM_SIZE_LIMIT.
        if (!TextUtils.isEmpty(AppConfig.getInstance().getCondoId()))
            map.put("condoId", AppConfig.getInstance().getCondoId());
        map.put("bannerType", "2");
        map.put("categoryId", usefulContact.getId());
        map.put("offset", String.valueOf(offset));
        map.put("limit", String.valueOf(Constants.UsefulContacts.BANNER_ITEM_SIZE_LIMIT));

        this.controller.handleMessage(IUsefulContactController.GET_LIST_USEFUL_CONTACT_BANNER, map);
    }

    /**
     * Notify for View when get list banner success.
     *
     * @param object list Useful Contacts Banner
     */
    private void processAfterGetListUsefulContactBannerSuccess(Object object) {
        // Unchecked cast of the controller's payload; an empty list falls back to the local
        // default banners, so the pager is never built empty.
        List<UsefulContactsBannerModel> listUsefulContactsBanner = (List<UsefulContactsBannerModel>) object;
        if (listUsefulContactsBanner != null && listUsefulContactsBanner.size() > 0) {
            this.initBanner(listUsefulContactsBanner);
        } else {
            // Add Default Banner
            this.initBanner(ProcessList.Companion.getListDefaultLocalSubBanner());
        }
    }

    /**
     * Initialize banner in Top.
     *
     * @param listUsefulContactsBanner.
     */
    private void initBanner(final List<UsefulContactsBannerModel> listUsefulContactsBanner) {
        List<UsefulContactMainBannerModel> mainBannerList = new ArrayList<>();
        // Get list of sub banners, two per page.
        List<UsefulContactsBannerModel> listBanner = ProcessList.Companion.getLisUsefulContactsBanner(listUsefulContactsBanner, Constants.UsefulContacts.NUMBER_BANNER_ITEM_SUB_CATEGORY);
        // Lists.partition cuts the list into consecutive pages of the given size, the last one
        // possibly shorter: 5 banners with a size of 2 give pages of 2, 2 and 1.
        final List<List<UsefulContactsBannerModel>> lists = Lists.partition(listBanner, Constants.UsefulContacts.NUMBER_BANNER_ITEM_SUB_CATEGORY);
        for (List<UsefulContactsBannerModel> items : lists) {
            UsefulContactMainBannerModel model = new UsefulContactMainBannerModel(items);
            mainBannerList.add(model);
        }
        // Each banner reply builds a new adapter and starts again at page 0, then sets the flip
        // animation and the auto-scroll interval.
        mPagerAdapter = new UsefulContactBannerSubAdapter(getSupportFragmentManager());
        mPagerAdapter.addItems(mainBannerList);
        holder.viewPager.setAdapter(mPagerAdapter);
        holder.viewPager.setCurrentItem(0);
        FlipHorizontalTransformer flipHorizontalTransformer = new FlipHorizontalTransformer();
        holder.viewPager.setPageTransformer(true, flipHorizontalTransformer);
        holder.viewPager.setInterval(Constants.UsefulContacts.DEFAULT_INTERVAL_TIME);
    }

    /**
     * Caches the views looked up once in initView.
     */
    private static class ViewHolder {
        ImageView imgAvatar;
        ImageView imgSubCategory;
        TextView tvTitleCategory;
        TextView tvSubCategoryName;
        AutoScrollViewPager viewPager;
        RelativeLayout rlSlider;
        RelativeLayout closeContainer;
        RecyclerView gridSubCategory;
        RelativeLayout loadingBar;
    }
}
