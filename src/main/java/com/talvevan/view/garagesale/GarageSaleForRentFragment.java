/*
 * Shows rental garage-sale listings in a two-column grid and loads them page by page through a
 * GarageSaleController. getParams builds a request map from the current offset, limit, type
 * "Rent", category, search key and isLoved; getListGarageSale sends it, and the reply comes back
 * through handleMessage on the Handler registered in initController. setDataRecyclerView then
 * replaces or appends rows and sets offset to the new list size. offset is both the paging
 * position and the "first page" flag: category and search broadcasts, swipe-to-refresh and the
 * refresh event clear the list and set it back to 0. onResume also applies item edits and
 * deletions that other screens leave in AppConfig.
 */
package com.talvevan.view.garagesale;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvevan.R;
import com.talvevan.constant.AppConfig;
import com.talvevan.constant.Constants;
import com.talvevan.controller.impls.GarageSaleController;
import com.talvevan.controller.inf.IGarageSaleController;
import com.talvevan.entities.models.GarageSaleLikeModel;
import com.talvevan.entities.models.GarageSaleModel;
import com.talvevan.events.EventCode;
import com.talvevan.events.EventDispatcher;
import com.talvevan.events.EventListener;
import com.talvevan.utilitiy.EndlessScrollListener;
import com.talvevan.utilitiy.logging.DebugLog;
import com.talvevan.view.activity.MyListingActivity;
import com.talvevan.view.adapter.GarageSaleAdapter;
import com.talvevan.view.customview.GridSpacingItemDecoration;
import com.talvevan.view.social.garagesale.GarageSaleV3Fragment;
import com.fenrotor.activities.BaseFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class GarageSaleForRentFragment extends BaseFragment implements
        Handler.Callback, EventListener {

    private static final String TAG = "ForRentFragment";
    private Context mContext;
    private View rootView;
    private ViewHolder holder;
    private GarageSaleController controller;
    private List<GarageSaleModel> garageSaleForRentModelsList;
    private GarageSaleAdapter garageSaleAdapter;
    private Map<String, String> params;
    private String appCondoID;
    /**
     * Count of rows already loaded, sent as the request offset; while it is 0 the next non-empty
     * reply replaces the list instead of appending.
     */
    private int offset = 0;
    private final int limit = Constants.List.LIMIT;
    /**
     * Sent as the isMyListing parameter; getParams turns it into 1 whenever the "isMyListing"
     * argument is true.
     */
    private int isMyListing = 0;
    /**
     * Stays false within this class and is passed to startGarageSaleDetail on item clicks.
     */
    private boolean isMyListingActivity = false;
    private String type = "Rent";
    private EndlessScrollListener scrollListener;
    private boolean isBack = false;
    /**
     * Sent as the isLoved parameter; the rent-tab search broadcast replaces it, and returning from
     * posting a rental resets it to "0".
     */
    private String isLoved = "0";
    /**
     * An empty value or the literal "category" means getParams sends no category filter.
     */
    private String categorySelected = "";
    private String keySearch = "";
    /**
     * Item whose like was last toggled; its stored position is used to redraw that row when the
     * like request succeeds.
     */
    private GarageSaleModel itemLikeModel = null;

    /**
     * On a category change, clears the rows and reloads from offset 0 with the new category,
     * keeping the current search key and isLoved.
     */
    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("BroadcastingMessageCategory")) {
                clearData();
                categorySelected = intent.getStringExtra("Category");
                offset = 0;
                getListGarageSale();
            }
        }
    };

    /**
     * Stores key and category for any tab, so another tab's search still changes the filters used
     * by this fragment's next load; only a "rent" search reloads now and updates isLoved.
     */
    private BroadcastReceiver mMessageReceiverSearch = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("SearchGarageSale")) {
                keySearch = intent.getStringExtra("key");
                categorySelected = intent.getStringExtra("Category");
                String tabSelected = intent.getStringExtra("tabSelected");
                // The constant is on the left, so a missing tabSelected extra gives false rather
                // than an exception.
                if("rent".equals(tabSelected)) {
                    clearData();
                    offset = 0;
                    keySearch = intent.getStringExtra("key");
                    categorySelected = intent.getStringExtra("Category");
                    isLoved = intent.getStringExtra("isLoved");
                    getListGarageSale();
                }
                DebugLog.v(TAG,"tabSelected: "+tabSelected);
                DebugLog.v(TAG,"key"+keySearch);
                DebugLog.v(TAG,"category"+categorySelected);
                DebugLog.v(TAG,"isLoved"+isLoved);
            }
        }
    };


    private static class ViewHolder {
        RecyclerView recyclerView;
        SwipeRefreshLayout swipeRefreshLayout;
        RelativeLayout rlMessageAnnouncement;
        TextView tvEmptyMessageContent;
        TextView tvEmptyMessageTitle;
    }

    public GarageSaleForRentFragment() {
    }

    /**
     * The flag is stored in the arguments rather than in a field, so getParams can read it on
     * every request and it survives fragment recreation.
     */
    public static GarageSaleForRentFragment newInstance(boolean isMyListing) {
        GarageSaleForRentFragment fragment = new GarageSaleForRentFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isMyListing", isMyListing);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_garage_sale_for_rent, container, false);
        mContext = getActivity();
        // If no condo id is configured, appCondoID stays null and is passed to the adapter as
        // null.
        if (AppConfig.getInstance() != null && AppConfig.getInstance().getCondoId() != null) {
            appCondoID = AppConfig.getInstance().getCondoId();
        } else {
            DebugLog.v(TAG, "CondoId is null");
        }
        // Order matters: initView creates the holder that initListener and initData use, and
        // initListener casts the GridLayoutManager that initView sets.
        initController();
        initView();
        initListener();
        // Unregistering first keeps a recreated view from registering the same receivers twice,
        // since they are otherwise removed only in onDestroy.
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mMessageReceiver);
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mMessageReceiverSearch);
        LocalBroadcastManager.getInstance(mContext).registerReceiver(mMessageReceiver,
                new IntentFilter("BroadcastingMessageCategory"));
        LocalBroadcastManager.getInstance(mContext).registerReceiver(mMessageReceiverSearch,
                new IntentFilter("SearchGarageSale"));
        initData();
        offset = 0;
        // Restores a saved category and key; no request is made here, because onResume loads the
        // first page while offset is 0.
        if (AppConfig.getInstance() != null && !TextUtils.isEmpty(AppConfig.getInstance().getCategorySelected())) {
            categorySelected = AppConfig.getInstance().getCategorySelected();
            keySearch = AppConfig.getInstance().getKeySearch();
        }
        // event 4: reload the rent list
        EventDispatcher.getInstance().addListener(this, new int[]{EventCode.MY_LISTING_REFRESH_DATA_FOR_RENT});
        return rootView;
    }

    private void getListGarageSale() {
        getListGarageSale(getParams(isMyListing, keySearch, offset, limit, type, categorySelected));
    }

    @Override
    public void onResume() {
        super.onResume();
        // After returning from posting a rental, search and love filters are reset and the first
        // page is reloaded; the category is kept and the current rows stay until the reply
        // replaces them.
        if (getParentFragment() instanceof GarageSaleV3Fragment && AppConfig.getInstance().isBackFromPostForRent()) {
            AppConfig.getInstance().setBackFromPostForRent(false);
            offset = 0;
            keySearch = "";
            isLoved = "0";
            ((GarageSaleV3Fragment) getParentFragment()).updateStatusIconLoveFilter(false);
            getListGarageSale();
        } else if (offset == 0) {
            // Requests the first page only while offset is 0; pages already loaded are kept.
            getListGarageSale();
        }
         // Applies pending edits and deletions to the rows currently held by the adapter, after
         // any reload request has been sent.
         updateGarageSaleIfNeed();
         deleteGarageSaleIfNeed();
        if (mContext instanceof MyListingActivity) {
            holder.tvEmptyMessageTitle.setText(getText(R.string.my_listing_empty_messages_title));
            holder.tvEmptyMessageContent.setText(getText(R.string.my_listing_empty_messages_content));
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the listener added in onCreateView, so each view registers it once.
        EventDispatcher.getInstance().removeListener(this, new int[]{EventCode.MY_LISTING_REFRESH_DATA_FOR_RENT});
    }

    @Override
    public void onDestroy() {
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mMessageReceiver);
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mMessageReceiverSearch);
        super.onDestroy();
    }

    @Override
    public boolean handleMessage(Message message) {
        // Replies from the controller. Whatever the code, the loading bar is hidden, the refresh
        // spinner stopped and the empty message updated afterwards.
        switch (message.what) {
            case IGarageSaleController.GET_LIST_GARAGE_SALE_SUCCESS:
                processAfterGetListGarageSaleSuccess(message.obj);
                break;
            case IGarageSaleController.LIKE_GARAGE_SALE_SUCCESS:
                // The model was already changed in handleLikeClick; this only redraws its row,
                // passing the model as payload.
                garageSaleAdapter.notifyItemChanged(itemLikeModel.getPosition(), itemLikeModel);
                break;
        }
        showHideLoadingBar(false);
        if (holder.swipeRefreshLayout != null) holder.swipeRefreshLayout.setRefreshing(false);
        processShowMessageOnWhenListDataEmpty();
        return false;
    }

    /**
     * A null reply leaves the list and offset unchanged.
     */
    private void processAfterGetListGarageSaleSuccess(Object object) {
        if (object != null) {
            List<GarageSaleModel> listData = (List<GarageSaleModel>) object;
            setDataRecyclerView(listData);
            DebugLog.v(TAG, "get list data success");
        }
    }

    private void setDataRecyclerView(List<GarageSaleModel> listData) {
        // An empty page neither replaces nor advances; after a clearData the list stays empty and
        // offset stays 0.
        if ((listData != null) && (!listData.isEmpty())) {
            if (offset == 0) {
                garageSaleAdapter.setListData(listData);
            } else if (offset != 0) {
                garageSaleAdapter.addListData(listData);
            }
            garageSaleForRentModelsList = garageSaleAdapter.getListData();
            // Example: offset 0 and 20 rows returned gives setListData and offset 20; a next page
            // of 5 appends and gives offset 25.
            offset = garageSaleForRentModelsList.size();
            DebugLog.v(TAG, "list size:" + garageSaleForRentModelsList.size());
        }
    }

    /**
     * get list data
     */
    public void getListGarageSale(Map<String, String> params) {
        // The request is asynchronous; rows arrive later in handleMessage.
        controller.handleMessage(IGarageSaleController.GET_LIST_GARAGE_SALE, params);
        showHideLoadingBar(true);
    }

    /**
     * Builds a fresh map on each call, so a missing category or key simply means that entry is
     * absent.
     */
    private Map<String, String> getParams(int isMyListing, String key, int offset, int limit, String type, String category) {
        Map<String, String> params = new HashMap<>();
        params.put("offset", String.valueOf(offset));
        params.put("limit", String.valueOf(limit));
        params.put("type", type);
        // Example: arguments with isMyListing true give "1"; without them the passed value (the
        // field, 0) is sent.
        isMyListing = getArguments() != null && getArguments().getBoolean("isMyListing") ? 1 : isMyListing;
        params.put("isMyListing", String.valueOf(isMyListing));
        params.put("isLoved", isLoved);
        // The value sent is the categorySelected field, which is also what every caller passes as
        // category.
        if (!TextUtils.isEmpty(category) && !"category".equals(category)) {
            params.put("category", categorySelected);
        } else {
            removeParams("category");
        }
        if (!TextUtils.isEmpty(key)) {
            params.put("key", key);
        } else {
            removeParams("key");
        }

        return params;
    }

    /**
     * Removes every entry with the given key from the params field created in initData, using the
     * iterator so removal during the loop is allowed.
     */
    private void removeParams(String key) {
        Iterator<Map.Entry<String, String>> it = params.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, String> pair = it.next();
            if (pair.getKey().equals(key)) {
                it.remove();
            }
        }
    }

    private void initData() {
        params = new HashMap<>();
        garageSaleForRentModelsList = new ArrayList<>();
        // The adapter starts with garageSaleForRentModelsList as its backing list and the fragment
        // as the receiver of item and like clicks.
        garageSaleAdapter = new GarageSaleAdapter((Activity) mContext, this, garageSaleForRentModelsList, appCondoID);
        holder.recyclerView.setAdapter(garageSaleAdapter);
        garageSaleAdapter.notifyDataSetChanged();
    }

    private void initView() {
        holder = new ViewHolder();
        int spacing = getResources().getDimensionPixelSize(R.dimen.margin_default);
        holder.rlMessageAnnouncement = (RelativeLayout) rootView.findViewById(R.id.rlMessage);
        holder.tvEmptyMessageTitle = (TextView) rootView.findViewById(com.pontiacland.R.id.tvTitle);
        holder.tvEmptyMessageContent = (TextView) rootView.findViewById(R.id.tvMessage);
        if (mContext instanceof MyListingActivity) {
            holder.tvEmptyMessageTitle.setText(getText(R.string.my_listing_empty_messages_title));
            holder.tvEmptyMessageContent.setText(getText(R.string.my_listing_empty_messages_content));
        }
        holder.recyclerView = (RecyclerView) rootView.findViewById(R.id.rvGarageSaleForRent);
        // Two columns; the spacing decoration is given the same span count so gaps match the grid.
        holder.recyclerView.setLayoutManager(new GridLayoutManager(mContext, 2));
        holder.recyclerView.addItemDecoration(new GridSpacingItemDecoration(2, spacing, true));
        holder.swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_refresh_layoutForRent);

    }

    private void initListener() {
        // Pull-to-refresh resets the endless-scroll counter, clears rows and reloads from 0; the
        // search key is dropped only when the parent reports an empty search box.
        holder.swipeRefreshLayout.setOnRefreshListener(() -> {
            holder.swipeRefreshLayout.setRefreshing(true);
            scrollListener.reset();
            clearData();
            offset = 0;
            if (getParentFragment() instanceof GarageSaleV3Fragment && ((GarageSaleV3Fragment) getParentFragment()).isEmptyKeySearch()) {
                keySearch = "";
            }
            getListGarageSale();
        });
        scrollListener = new EndlessScrollListener((GridLayoutManager) holder.recyclerView.getLayoutManager()) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                // Loading more is skipped while offset is 0, so no second request fires before the
                // first page arrives or right after a reset; paging follows offset, not the page
                // argument.
                if (offset != 0) {
                    Log.v(TAG, "onLoadMore 16843752");
                    // Loading a new page clears the saved scroll-back flag and clicked position.
                    AppConfig.getInstance().setBackForRentToGarageSale(false);
                    AppConfig.getInstance().setPositionItemClickGarageSale(-1);
                    getListGarageSale();
                }
            }

            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                super.onScrolled(view, dx, dy);
            }
        };
        holder.recyclerView.addOnScrollListener(scrollListener);
    }


    /**
     * The clicked row's position is stored on the model and in AppConfig before opening the detail
     * screen.
     */
    public void handleItemClick(View view) {
        int position = holder.recyclerView.getChildLayoutPosition(view);
        if (position != RecyclerView.NO_POSITION) {
            GarageSaleModel itemData = garageSaleAdapter.getListData().get(position);
            itemData.setPosition(position);
            controller.startGarageSaleDetail(itemData, Constants.GarageSale.TAB_INDEX_FOR_RENT, isMyListingActivity);
            AppConfig.getInstance().setPositionItemClickGarageSale(position);
        }
    }


    /**
     * Updates the like locally before sending. Example: a liked item with 5 likes becomes unliked
     * with 4, and the request carries isLike false.
     */
    public void handleLikeClick(View view) {
        int position = holder.recyclerView.getChildLayoutPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        itemLikeModel = garageSaleForRentModelsList.get(position);
        itemLikeModel.setPosition(position);
        GarageSaleLikeModel likeModel = new GarageSaleLikeModel();
        boolean isLike = itemLikeModel.getIsLike();
        if (isLike) {
            DebugLog.v(TAG, "" + isLike);
            likeModel.setIsLike(false);
            itemLikeModel.setNumberOfLike(itemLikeModel.getNumberOfLike() - 1L);
            itemLikeModel.setIsLike(false);
        } else {
            DebugLog.v(TAG, "" + isLike);
            likeModel.setIsLike(true);
            itemLikeModel.setNumberOfLike(itemLikeModel.getNumberOfLike() + 1L);
            itemLikeModel.setIsLike(true);
        }
        likeModel.setType("GarageSale");
        likeModel.setLikeId(itemLikeModel.getId());
        Object[] param = {likeModel};
        showHideLoadingBar(true);
        // The loading bar shown here is hidden in handleMessage when a reply arrives.
        controller.handleMessage(IGarageSaleController.LIKE_GARAGE_SALE, param);
    }

    public void clearData() {
        // Does nothing before initData has created the list and adapter.
        if (garageSaleForRentModelsList != null && garageSaleAdapter != null) {
            garageSaleForRentModelsList.clear();
            garageSaleAdapter.notifyDataSetChanged();
        }
    }

    private void initController() {
        controller = new GarageSaleController(mContext);
        // The Handler is made on the thread running onCreateView, so controller replies reach
        // handleMessage on the UI thread.
        controller.addHandler(new Handler(this));
    }

    /**
     * Delegates to the parent fragment or the My Listing activity; with neither, no loading bar is
     * shown.
     */
    private void showHideLoadingBar(boolean show) {
        if (getParentFragment() instanceof GarageSaleV3Fragment) {
            ((GarageSaleV3Fragment) getParentFragment()).showHideLoadingBar(show);
        } else if (mContext instanceof MyListingActivity) {
            ((MyListingActivity) mContext).showHideLoadingBar(show);
        }
    }

    @Override
    public void onEvent(int eventId, Object[] args) {
        if (eventId == EventCode.MY_LISTING_REFRESH_DATA_FOR_RENT) {
            DebugLog.v("EventDispatcher", " garage sale for rent  list");
            reloadList();
        }
    }

    /**
     * Unlike swipe-to-refresh, this does not reset the scroll listener, and it clears the key
     * unconditionally while keeping category and isLoved.
     */
    private void reloadList() {
        clearData();
        offset = 0;
        keySearch = "";
        getListGarageSale();
    }

    /**
     * Replaces every row whose id matches the stored edited item, ignoring case, then clears the
     * stored item so it is applied only once.
     */
    public void updateGarageSaleIfNeed() {

        if ((AppConfig.getInstance().getUpdateGarageSaleItemRent() != null) &&
                   ( garageSaleAdapter!=null))
        {
            for (int i = 0; i < garageSaleAdapter.getListData().size(); i++) {
                if (AppConfig.getInstance().getUpdateGarageSaleItemRent().
                        getId().equalsIgnoreCase(garageSaleAdapter.getListData().get(i).getId())) {
                    garageSaleAdapter.getListData().set(i,AppConfig.getInstance().getUpdateGarageSaleItemRent());
                    garageSaleAdapter.notifyItemChanged(i);

                }
            }
            AppConfig.getInstance().setUpdateGarageSaleItemRent(null);
        }
    }
    /**
     * Removes every row whose id matches the stored deleted item, then clears it so the deletion
     * is applied once.
     */
    public void deleteGarageSaleIfNeed() {
        if ((AppConfig.getInstance().getDeleteGarageSaleItemRentModel() != null)&&
                   ( garageSaleAdapter!=null))
        {
            for (int i = 0; i < garageSaleAdapter.getListData().size(); i++) {
                if (AppConfig.getInstance().getDeleteGarageSaleItemRentModel().
                        getId().equalsIgnoreCase(garageSaleAdapter.getListData().get(i).getId())) {
                    garageSaleAdapter.getListData().remove(i);
                    garageSaleAdapter.notifyItemRemoved(i);
                    // Keeps the next page request in line with the shorter list. Example: 20 rows
                    // with offset 20 and one removed leaves 19 rows and offset 19.
                    offset--;
                    // Stepping back re-checks the row that shifted into the removed index.
                    i--;

                }
            }
            AppConfig.getInstance().setDeleteGarageSaleItemRentModel(null);
        }
    }
    /**
     * When the adapter has no rows, the message is shown and the swipe layout hidden, so
     * pull-to-refresh is unavailable until rows exist.
     */
    private void processShowMessageOnWhenListDataEmpty() {
        if (garageSaleAdapter.getListData().size() > 0) {
            holder.rlMessageAnnouncement.setVisibility(View.GONE);
            holder.swipeRefreshLayout.setVisibility(View.VISIBLE);
        } else {
            holder.rlMessageAnnouncement.setVisibility(View.VISIBLE);
            holder.swipeRefreshLayout.setVisibility(View.GONE);
        }
    }

}
