/*
 * Shows the "Sale" garage-sale listings as a paginated two-column grid, fetched through
 * GarageSaleController. The controller's results arrive as Handler messages in handleMessage,
 * which feeds setDataRecyclerView to replace or append a page and then toggles the empty-state
 * panel. Paging and filter state lives in offset, keySearch, categorySelected and isLoved. Local
 * broadcasts, swipe-to-refresh, an EventDispatcher event and onResume reset that state and request
 * again. Edits and deletions made on other screens are read from AppConfig on resume. onCreateView
 * must run first, since it creates the controller, views, listeners and adapter the other paths
 * use.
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

/**
 * {@link BaseFragment} subclass.
 */
public class GarageSaleForSaleFragment extends BaseFragment implements Handler.Callback, EventListener {
    private static final String TAG = "ForSaleFragment";

    /**
     * Same list instance handed to the adapter in initData; after each page setDataRecyclerView
     * rebinds it to the adapter's getListData so both stay in step.
     */
    private List<GarageSaleModel> garageSaleForSaleModelsList;
    private GarageSaleAdapter garageSaleAdapter;
    private GarageSaleController controller;
    /**
     * Only removeParams reads this map; getParams builds and returns a fresh local map on every
     * request.
     */
    private Map<String, String> params;
    private Context mContext;

    private View rootView;
    private ViewHolder holder;
    private String appCondoID;
    /**
     * Number of items already loaded, sent as the "offset" request parameter; setDataRecyclerView
     * sets it to the list size after each page, and deleteGarageSaleIfNeed lowers it by one per
     * removed row.
     */
    private int offset = 0;
    /**
     * Fallback value for "isMyListing", used only when the fragment arguments do not set that flag
     * to true.
     */
    private int isMyListing = 0;
    private final int limit = Constants.List.LIMIT;
    private EndlessScrollListener scrollListener;
    private boolean isBack = false;
    private boolean isMyListingActivity = false;
    /**
     * Sent verbatim as "isLoved" on every request; set from the search broadcast and reset to "0"
     * after returning from posting.
     */
    private String isLoved = "0";
    private String categorySelected = "";
    private String keySearch = "";
    private String type = "Sale";
    /**
     * Item whose like was last toggled, kept so the LIKE_GARAGE_SALE_SUCCESS message can refresh
     * its row.
     */
    private GarageSaleModel itemLikeModel = null;

    /**
     * Replaces key and category with the broadcast extras (either may become null when missing),
     * empties the grid and restarts paging from the first page.
     */
    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("BroadcastingMessageCategory")) {
                keySearch = intent.getStringExtra("key");
                categorySelected = intent.getStringExtra("Category");
                clearData();
                offset = 0;
                getListGarageSale();
            }
        }
    };

    /**
     * Acts only when the "tabSelected" extra is "sale"; comparing from the literal side means a
     * missing extra just skips the reload instead of throwing.
     */
    private BroadcastReceiver mMessageReceiverSearch = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("SearchGarageSale")) {
                String tabSelected = intent.getStringExtra("tabSelected");
                if ("sale".equals(tabSelected)) {
                    clearData();
                    offset = 0;
                    keySearch = intent.getStringExtra("key");
                    categorySelected = intent.getStringExtra("Category");
                    isLoved = intent.getStringExtra("isLoved");
                    getListGarageSale();
                }
                DebugLog.v(TAG, "tabSelected: " + tabSelected);
                DebugLog.v(TAG, "key" + keySearch);
                DebugLog.v(TAG, "category:" + categorySelected);
            }
        }
    };

    public GarageSaleForSaleFragment() {
        // Required empty public constructor
    }

    /**
     * Builds the request from the current fields, so callers must set offset and filters before
     * calling.
     */
    private void getListGarageSale() {
        this.getListGarageSale(getParams(isMyListing, keySearch, offset, limit, type, categorySelected));
    }

    /**
     * The flag is stored in the arguments and re-read by getParams on every request, where true
     * forces "isMyListing" to 1.
     */
    public static GarageSaleForSaleFragment newInstance(boolean isMyListing) {
        GarageSaleForSaleFragment fragment = new GarageSaleForSaleFragment();
        Bundle args = new Bundle();
        args.putBoolean("isMyListing", isMyListing);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_garage_sale_for_sale, container, false);
        // Captured here and reused by the controller, adapter, broadcast registration and the
        // unregister in onDestroy.
        mContext = getActivity();

        // When AppConfig has no condo id, appCondoID stays null and is passed to the adapter as
        // such.
        if (AppConfig.getInstance() != null && AppConfig.getInstance().getCondoId() != null) {
            appCondoID = AppConfig.getInstance().getCondoId();
        } else {
            DebugLog.v(TAG, "CondoId is null");
        }
        // initView must precede initListener and initData, because both use the holder views it
        // looks up.
        initController();
        initView();
        initListener();
        // Unregistering first keeps a second onCreateView on the same instance from registering
        // the receivers twice, since they are only removed in onDestroy.
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mMessageReceiver);
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mMessageReceiverSearch);
        LocalBroadcastManager.getInstance(mContext).registerReceiver(mMessageReceiver,
                new IntentFilter("BroadcastingMessageCategory"));
        LocalBroadcastManager.getInstance(mContext).registerReceiver(mMessageReceiverSearch,
                new IntentFilter("SearchGarageSale"));
        // initData creates a new empty list and adapter, discarding any rows from an earlier view.
        initData();
        offset = 0;
        // A category saved in AppConfig overrides the default only when it is non-empty, and the
        // saved key comes with it; both apply to the first fetch in onResume.
        if (AppConfig.getInstance() != null && !TextUtils.isEmpty(AppConfig.getInstance().getCategorySelected())) {
            categorySelected = AppConfig.getInstance().getCategorySelected();
            keySearch = AppConfig.getInstance().getKeySearch();
        }

        // Listener
        EventDispatcher.getInstance().addListener(this, new int[]{EventCode.MY_LISTING_REFRESH_DATA_FOR_SALE});

        return rootView;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onResume() {
        super.onResume();
        DebugLog.v(TAG, "onResum");
        // After returning from posting an item, the search key, love filter and parent's love icon
        // are reset so a fresh first page is shown; the category filter is kept.
        if (AppConfig.getInstance().isBackFromPostForSale()) {
          AppConfig.getInstance().setBackFromPostForSale(false);
          offset = 0;
          keySearch = "";
          isLoved = "0";
          if (getParentFragment() instanceof GarageSaleV3Fragment) {
            ((GarageSaleV3Fragment) getParentFragment()).updateStatusIconLoveFilter(false);
          }
        }
        // Requests the first page only while offset is 0; pages already loaded are kept on resume.
        if (offset == 0) {
            getListGarageSale();
        }
        // The fetch above is asynchronous, so these updates and deletions act on the rows already
        // loaded.
        updateGarageSaleIfNeed();
        deleteGarageSaleIfNeed();

        // set empty message on my listing activity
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

        // Listener
        EventDispatcher.getInstance().removeListener(this, new int[]{EventCode.MY_LISTING_REFRESH_DATA_FOR_SALE});
    }

    @Override
    public void onDestroy() {
        // Unregistered here rather than in onDestroyView, matching the unregister-then-register
        // done in onCreateView.
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mMessageReceiver);
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mMessageReceiverSearch);
        super.onDestroy();
    }

    private void initView() {
        holder = new ViewHolder();
        int spacing = getResources().getDimensionPixelSize(R.dimen.margin_default);
        holder.rlMessageAnnouncement = (RelativeLayout) rootView.findViewById(R.id.rlMessage);
        holder.tvEmptyMessageTitle = (TextView) rootView.findViewById(com.pontiacland.R.id.tvTitle);
        holder.tvEmptyMessageContent = (TextView) rootView.findViewById(R.id.tvMessage);
        holder.recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerViewForSale);
        // Two columns; the decoration uses the same column count, margin_default spacing and
        // includes the outer edges.
        holder.recyclerView.setLayoutManager(new GridLayoutManager(mContext, 2));
        holder.recyclerView.addItemDecoration(new GridSpacingItemDecoration(2, spacing, true));
        holder.swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_refresh_layoutForSale);
    }

    private void initData() {
        params = new HashMap<>();
        garageSaleForSaleModelsList = new ArrayList<>();

        // The adapter shares garageSaleForSaleModelsList and receives this fragment; mContext is
        // cast to Activity, which getActivity always supplies.
        garageSaleAdapter = new GarageSaleAdapter((Activity) mContext, this, garageSaleForSaleModelsList, appCondoID);
        holder.recyclerView.setAdapter(garageSaleAdapter);
        garageSaleAdapter.notifyDataSetChanged();
    }

    /**
     * A null or empty page changes neither the list nor offset. Otherwise offset 0 replaces the
     * rows and any other offset appends. offset then equals the total, e.g. 20 loaded plus a page
     * of 20 gives 40.
     */
    private void setDataRecyclerView(List<GarageSaleModel> list) {
        if (list != null && !list.isEmpty()) {
            if (offset == 0) {
                garageSaleAdapter.setListData(list);
                DebugLog.v(TAG, "offset:" + offset);
                DebugLog.v(TAG, "setListData" + garageSaleForSaleModelsList.size());
            } else if (offset != 0) {
                garageSaleAdapter.addListData(list);
                DebugLog.v(TAG, "offset:" + offset);
                DebugLog.v(TAG, "addListData" + garageSaleForSaleModelsList.size());
            }
            garageSaleForSaleModelsList = garageSaleAdapter.getListData();
            offset = garageSaleForSaleModelsList.size();
            DebugLog.v(TAG, "list size:" + garageSaleForSaleModelsList.size());
        }
    }

    private void scrollToPositionItemClick() {
        // On return from a detail screen, the stored model either replaces its row and is scrolled
        // to, or is removed when the parent's love filter is on and the item is no longer liked.
        // The flag is cleared only when a valid position exists.
        isBack = AppConfig.getInstance().isBackForSaleToGarageSale();
        GarageSaleModel garageSaleModel = AppConfig.getInstance().getGarageSaleSaleModel();
        if (isBack && garageSaleModel != null) {
            int position = garageSaleModel.getPosition();
            if (position != -1) {
                if (getParentFragment() instanceof GarageSaleV3Fragment
                        && ((GarageSaleV3Fragment) getParentFragment()).isEnableLoveFilter()) {
                    if (!garageSaleModel.getIsLike()) {
                        garageSaleForSaleModelsList.remove(position);
                        garageSaleAdapter.notifyDataSetChanged();
                    }
                } else {
                    garageSaleForSaleModelsList.set(position, garageSaleModel);
                    garageSaleAdapter.notifyItemChanged(position);
                    holder.recyclerView.scrollToPosition(position);
                }
                AppConfig.getInstance().setBackForSaleToGarageSale(false);
            }
        }
    }

    /**
     * Clears rows only; callers reset offset themselves. The null check covers calls made before
     * initData has created the list.
     */
    public void clearData() {
        if (garageSaleForSaleModelsList != null) {
            garageSaleForSaleModelsList.clear();
            garageSaleAdapter.notifyDataSetChanged();
        }
    }

    private static class ViewHolder {
        RecyclerView recyclerView;
        TextView tvEmptyMessageTitle;
        TextView tvEmptyMessageContent;
        RelativeLayout rlMessageAnnouncement;
        SwipeRefreshLayout swipeRefreshLayout;
    }

    @Override
    public boolean handleMessage(Message message) {
        // Only the two success codes change data, but any message hides the loading bar, stops the
        // refresh spinner and re-evaluates the empty state.
        switch (message.what) {
            case IGarageSaleController.GET_LIST_GARAGE_SALE_SUCCESS: {
                processAfterGetListGarageSaleSuccess(message.obj);
                break;
            }
            case IGarageSaleController.LIKE_GARAGE_SALE_SUCCESS:
                // Passing the model as payload allows a partial rebind; the position was recorded
                // when the like was tapped.
                garageSaleAdapter.notifyItemChanged(itemLikeModel.getPosition(), itemLikeModel);
                break;
        }
        showHideLoadingBar(false);
        if (holder.swipeRefreshLayout != null) {
            holder.swipeRefreshLayout.setRefreshing(false);
        }
        processShowMessageOnWhenListDataEmpty();

        return false;
    }

    /**
     * Handler(this) binds to the calling thread's looper, the main thread during onCreateView, so
     * controller replies reach handleMessage on the UI thread.
     */
    private void initController() {
        controller = new GarageSaleController(mContext);
        controller.addHandler(new Handler(this));
    }

    private void initListener() {
        // A refresh resets the endless-scroll counters, empties the grid and restarts at offset 0.
        // keySearch is cleared only when the parent reports an empty search box; category and
        // isLoved are kept.
        holder.swipeRefreshLayout.setOnRefreshListener(() -> {
            holder.swipeRefreshLayout.setRefreshing(true);
            scrollListener.reset();
            clearData();
            offset = 0;
            if (getParentFragment() instanceof GarageSaleV3Fragment
                    && ((GarageSaleV3Fragment) getParentFragment()).isEmptyKeySearch()) {
                keySearch = "";
            }
            getListGarageSale();
        });

        scrollListener = new EndlessScrollListener((GridLayoutManager) holder.recyclerView.getLayoutManager()) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                // Ignored while offset is 0, so it cannot duplicate the first-page request. It
                // also clears the back-navigation state so a stale clicked position is not
                // restored.
                if (offset != 0) {
                    Log.v(TAG, "onLoadMore 16843752");
                    AppConfig.getInstance().setBackForSaleToGarageSale(false);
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
     * Unchecked cast: the controller is expected to put a List<GarageSaleModel> in message.obj for
     * this code.
     */
    private void processAfterGetListGarageSaleSuccess(Object obj) {
        if (obj != null) {
            setDataRecyclerView((List<GarageSaleModel>) obj);
        }
    }

    private void processShowMessageOnWhenListDataEmpty() {
        // Show empty message
        if (garageSaleAdapter.getListData().size() > 0) {
            holder.rlMessageAnnouncement.setVisibility(View.GONE);
            holder.swipeRefreshLayout.setVisibility(View.VISIBLE);
        } else {
            holder.rlMessageAnnouncement.setVisibility(View.VISIBLE);
            holder.swipeRefreshLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the loading bar; handleMessage hides it when the controller replies.
     */
    public void getListGarageSale(Map<String, String> params) {
        controller.handleMessage(IGarageSaleController.GET_LIST_GARAGE_SALE, params);
        showHideLoadingBar(true);
    }

    private Map<String, String> getParams(int ismylisting, String keySearch, int offset, int limit, String type,
                                          String category) {
        Map<String, String> params = new HashMap<>();
        params.put("offset", String.valueOf(offset));
        params.put("limit", String.valueOf(limit));
        params.put("type", type);
        // The argument flag wins; otherwise the ismylisting parameter is sent, e.g. false plus 0
        // gives "0".
        params.put("isMyListing",
                String.valueOf(getArguments() != null && getArguments().getBoolean("isMyListing") ? 1 : ismylisting));
        // Read from the field, not a parameter, so it always reflects the latest broadcast or
        // reset.
        params.put("isLoved", isLoved);

        // Category is omitted when empty or equal to the literal "category".
        if (!TextUtils.isEmpty(category)
                && !"category".equals(category)) {
            params.put("category", categorySelected);
        } else {
            removeParams("category");
        }

        // The key is sent only when non-empty, so null and "" both mean no text search.
        if (!TextUtils.isEmpty(keySearch)) {
            params.put("key", keySearch);
        } else {
            removeParams("key");
        }

        return params;
    }

    /**
     * Removes every entry with the given key from the params field.
     */
    private void removeParams(String key) {
        Iterator<Map.Entry<String, String>> iterator = params.entrySet().iterator();
        while (iterator.hasNext()) {
            if (iterator.next().getKey().equals(key)) {
                iterator.remove();
            }
        }
    }

    public void handleItemClick(View v) {
        // NO_POSITION is returned when the tapped view is not currently laid out; such taps are
        // ignored.
        int position = holder.recyclerView.getChildLayoutPosition(v);
        if (position != RecyclerView.NO_POSITION) {
            GarageSaleModel model = garageSaleAdapter.getListData().get(position);
            // The position is stored on the model and in AppConfig so the row can be located again
            // after the detail screen returns.
            model.setPosition(position);
            controller.startGarageSaleDetail(model, Constants.GarageSale.TAB_INDEX_FOR_SALE, isMyListingActivity);
            DebugLog.v(TAG, "item click position: " + position);
            AppConfig.getInstance().setPositionItemClickGarageSale(position);
        }
    }

    public void handleLikeClick(View v) {
        // Same position lookup as item clicks; taps on views without a layout position do nothing.
        int position = holder.recyclerView.getChildLayoutPosition(v);
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        itemLikeModel = garageSaleForSaleModelsList.get(position);
        itemLikeModel.setPosition(position);
        DebugLog.v(TAG, "like position: " + position);
        Boolean isLike;
        GarageSaleLikeModel model = new GarageSaleLikeModel();
        // Optimistic toggle: the like flag and count change locally before the request, e.g. a
        // liked item with 5 likes becomes unliked with 4. The row is redrawn only on the success
        // message.
        if (itemLikeModel.getIsLike()) {
            isLike = false;
            model.setIsLike(isLike);
            itemLikeModel.setNumberOfLike(itemLikeModel.getNumberOfLike() - 1L);
            itemLikeModel.setIsLike(isLike);
        } else {
            DebugLog.v(TAG, "" + itemLikeModel.getIsLike());
            isLike = true;
            model.setIsLike(isLike);
            itemLikeModel.setNumberOfLike(itemLikeModel.getNumberOfLike() + 1L);
            itemLikeModel.setIsLike(isLike);
        }
        // The like request carries the type "GarageSale" and the listing id, wrapped in a
        // one-element Object array for the controller.
        model.setType("GarageSale");
        model.setLikeId(itemLikeModel.getId());
        Object[] objects = new Object[1];
        objects[0] = model;
        showHideLoadingBar(true);
        controller.handleMessage(IGarageSaleController.LIKE_GARAGE_SALE, objects);
    }

    private void showHideLoadingBar(boolean isShow) {
        // The loading bar belongs to whichever host is present, the parent GarageSaleV3Fragment or
        // a MyListingActivity; with neither, nothing is shown.
        if (getParentFragment() instanceof GarageSaleV3Fragment) {
            ((GarageSaleV3Fragment) getParentFragment()).showHideLoadingBar(isShow);
        } else if (mContext instanceof MyListingActivity) {
            ((MyListingActivity) mContext).showHideLoadingBar(isShow);
        }
    }

    @Override
    public void onEvent(int eventId, Object[] objects) {
        DebugLog.v("EventDispatcher", "onEvent");
        // Only MY_LISTING_REFRESH_DATA_FOR_SALE is handled; other event ids are ignored.
        switch (eventId) {
            case EventCode.MY_LISTING_REFRESH_DATA_FOR_SALE:
                DebugLog.v("EventDispatcher", " garage sale for sale  list");
                reloadList();
                break;
        }
    }

    /**
     * Clears the search key but keeps the category and love filter before requesting the first
     * page again.
     */
    private void reloadList() {
        clearData();
        offset = 0;
        keySearch = "";
        getListGarageSale();
    }

    /**
     * Replaces every row whose id matches case-insensitively, then clears the AppConfig slot so
     * the update is applied only once.
     */
    public void updateGarageSaleIfNeed() {
        if (AppConfig.getInstance().getUpdateGarageSaleItemSale() != null && garageSaleAdapter != null) {
            for (int i = 0; i < garageSaleAdapter.getListData().size(); i++) {
                if (AppConfig.getInstance().getUpdateGarageSaleItemSale().
                        getId().equalsIgnoreCase(garageSaleAdapter.getListData().get(i).getId())) {

                    garageSaleAdapter.getListData().set(i, AppConfig.getInstance().getUpdateGarageSaleItemSale());
                    garageSaleAdapter.notifyItemChanged(i);
                }
            }
            AppConfig.getInstance().setUpdateGarageSaleItemSale(null);
        }
    }

    /**
     * Each match is removed and offset decremented so the next page starts at the right index. i
     * is decremented because later rows shift left, e.g. with 3 rows and a match at 1, i returns
     * to 0 and then checks the former row 2 at index 1.
     */
    public void deleteGarageSaleIfNeed() {
        if (AppConfig.getInstance().getDeleteGarageSaleItemSaleModel() != null && garageSaleAdapter != null) {
            for (int i = 0; i < garageSaleAdapter.getListData().size(); i++) {
                if (AppConfig.getInstance().getDeleteGarageSaleItemSaleModel().
                        getId().equalsIgnoreCase(garageSaleAdapter.getListData().get(i).getId())) {

                    garageSaleAdapter.getListData().remove(i);
                    garageSaleAdapter.notifyItemRemoved(i);
                    offset--;
                    i--;

                }
            }
            // Clearing the slot makes the deletion apply only once, even if onResume runs again.
            AppConfig.getInstance().setDeleteGarageSaleItemSaleModel(null);
        }
    }
}
