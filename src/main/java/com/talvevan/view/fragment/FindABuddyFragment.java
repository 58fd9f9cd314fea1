/*
 * Lists posts of type "FindABuddy" in a vertical RecyclerView, loading them page by page with an
 * offset and showing an empty-state message when there are none. onCreateView wires up a
 * controller, whose replies arrive on a Handler callback, along with the views, the refresh and
 * scroll listeners and the adapter, then registers for a refresh event. getListFindBuddy sends
 * offset/limit params. A successful reply replaces the list when offset is 0 and appends to it
 * otherwise, and offset then becomes the new list size. Edits and deletions made on other screens
 * are picked up in onResume through flags in the shared AppConfig singleton.
 */
package com.talvevan.view.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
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
import com.talvevan.controller.impls.FindBuddyController;
import com.talvevan.controller.inf.IFindBuddyController;
import com.talvevan.entities.models.FindBuddyLikeModel;
import com.talvevan.entities.models.FindBuddyModel;
import com.talvevan.events.EventCode;
import com.talvevan.events.EventDispatcher;
import com.talvevan.events.EventListener;
import com.talvevan.utilitiy.CommonUtils;
import com.talvevan.utilitiy.EndlessScrollListener;
import com.talvevan.utilitiy.logging.DebugLog;
import com.talvevan.view.activity.MyListingActivity;
import com.talvevan.view.adapter.FindBuddyAdapter;
import com.fenrotor.activities.BaseFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A simple {@link Fragment} subclass.
 */
public class FindABuddyFragment extends BaseFragment implements Handler.Callback, EventListener {
    private static String TAG = FindABuddyFragment.class.getSimpleName();
    private Context mContext;
    private EndlessScrollListener scrollListener;
    private FindBuddyAdapter findBuddyAdapter;
    private FindBuddyController mFindBuddyController;
    /**
     * Rebuilt by setDataForParams for every request.
     */
    private Map<String, String> params;
    /**
     * Number of items already loaded, sent as the request offset. A value of 0 means the next
     * reply replaces the list. For example, after a first reply of 10 items, offset becomes 10 and
     * the next page is requested from 10.
     */
    private int offset = 0;
    /**
     * Reassigned to the adapter's list after each load, so the positions used by handleLikeClick
     * index the same data the adapter shows.
     */
    private List<FindBuddyModel> findBuddyModelList;
    /**
     * Sent as the isMyListing request parameter.
     */
    private final int isMyListing = 1;
    private final int limit = Constants.List.LIMIT;
    private String screen;
    private String appUserID;
    private String appCondoID;
    private ViewHolder holder;

    public FindABuddyFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle
            savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_find_abuddy, container, false);
        mContext = getActivity();
        holder = new ViewHolder();
        initController();
        initViews(rootView);
        initListenerViews();
        initData();
        // No request is sent here. The list is first filled by the refresh event or by a
        // pull-to-refresh.
        offset = 0;

        // Registered here and removed in onDestroyView, so refresh events are handled only while
        // this view exists.
        EventDispatcher.getInstance().addListener(this, new int[]{EventCode.MY_LISTING_REFRESH_DATA_FIND_A_BUDDY});
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so changes made on an edit or delete screen show up as soon as the
        // user returns.
        processUpdateOrDeleteItem();
    }

    private void processUpdateOrDeleteItem() {
        if (AppConfig.getInstance().isUpdateFindABuddy()) {
            FindBuddyModel model = AppConfig.getInstance().getFindBuddyModel();
            // The update is applied only when the model has a position of 0 or more and the list
            // is non-empty. The flag and model are cleared only in that case, so otherwise the
            // update stays pending for a later resume.
            if (model != null && model.getPosition() >= 0 && findBuddyModelList.size() > 0) {
                findBuddyModelList.set(model.getPosition(), model);
                findBuddyAdapter.notifyItemChanged(model.getPosition());
                AppConfig.getInstance().setUpdateFindABuddy(false);
                AppConfig.getInstance().setFindBuddyModel(null);
            }
        }

        if (AppConfig.getInstance().isActionDeleteFindABuddy()) {
            FindBuddyModel model = AppConfig.getInstance().getFindBuddyModel();
            // After removing the row, offset is set to the remaining count so the next page starts
            // right after the items still shown. For example, with 10 loaded and one deleted,
            // offset becomes 9.
            findBuddyAdapter.removeItemAt(model.getPosition());
            this.offset = findBuddyAdapter.getListData().size();
            AppConfig.getInstance().setActionDeleteFindABuddy(false);
            AppConfig.getInstance().setFindBuddyModel(null);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventDispatcher.getInstance().removeListener(this, new int[]{EventCode.MY_LISTING_REFRESH_DATA_FIND_A_BUDDY});
    }

    private void initViews(View rootView) {
        holder.rlMessageAnnouncement = (RelativeLayout) rootView.findViewById(R.id.rlMessage);
        holder.tvEmptyMessageTitle = (TextView) rootView.findViewById(com.pontiacland.R.id.tvTitle);
        holder.tvEmptyMessageTitle.setText(getText(R.string.my_listing_empty_messages_title));
        holder.tvEmptyMessageContent = (TextView) rootView.findViewById(R.id.tvMessage);
        holder.tvEmptyMessageContent.setText(getText(R.string.my_listing_empty_messages_content));


        holder.rvFindBuddy = (RecyclerView) rootView.findViewById(com.pontiacland.R.id.rvFindBuddy);
        holder.rvFindBuddy.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        holder.loadingBar = (RelativeLayout) rootView.findViewById(com.pontiacland.R.id.loadingBar);
        holder.swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(com.pontiacland.R.id.swipe_refresh_layout);
        // Sets up the fragment's own loading bar. Loading shown during requests goes through
        // showHideLoadingBar on the host activity instead.
        CommonUtils.createScreenLoadingTopBar((Activity) mContext, holder.loadingBar);
    }

    private void initData() {
        // The list and adapter are created only when both the user id and the condo id are
        // non-empty.
        if (AppConfig.getInstance() != null && !TextUtils.isEmpty(AppConfig.getInstance().getUserId()) && !TextUtils.isEmpty(AppConfig.getInstance().getCondoId())) {
            appUserID = AppConfig.getInstance().getUserId();
            appCondoID = AppConfig.getInstance().getCondoId();
            params = new HashMap<>();
            findBuddyModelList = new ArrayList<>();
            findBuddyAdapter = new FindBuddyAdapter((Activity) mContext, this, findBuddyModelList, appUserID, appCondoID);
            holder.rvFindBuddy.setAdapter(findBuddyAdapter);
            findBuddyAdapter.notifyDataSetChanged();
        }

    }

    private void initListenerViews() {
        holder.swipeRefreshLayout.setOnRefreshListener(() -> {
            holder.swipeRefreshLayout.setRefreshing(true);
            // Resets the endless-scroll state together with offset, so paging restarts from the
            // top when the fresh first page arrives.
            scrollListener.reset();
            DebugLog.v(TAG, "swipeRefreshLayout");
            this.offset = 0;
            getListFindBuddy();

        });

        scrollListener = new EndlessScrollListener((LinearLayoutManager) holder.rvFindBuddy.getLayoutManager()) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                Log.v(TAG, "onLoadMore ");
                // Load-more is ignored while offset is 0, that is, before the first page arrives
                // or right after a refresh. Otherwise a scroll could send a second request from 0.
                if (FindABuddyFragment.this.offset != 0) {
                    getListFindBuddy();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        };
        holder.rvFindBuddy.addOnScrollListener(scrollListener);
    }

    private void initController() {
        mFindBuddyController = new FindBuddyController(mContext);
        // A Handler built with only a callback uses the current thread's looper. Controller
        // replies therefore reach findBuddyControllerHandlerCallback on the thread that ran
        // onCreateView.
        mFindBuddyController.addHandler(new Handler(findBuddyControllerHandlerCallback));
    }

    private void getListFindBuddy() {
        // Nothing is requested without a condo id, and the loading bar is shown only when a
        // request actually goes out.
        if (!TextUtils.isEmpty(appCondoID)) {
            mFindBuddyController.handleMessage(IFindBuddyController.GET_LIST_FIND_BUDDY, setDataForParams());
            showHideLoadingBar(true);
        }

    }

    /**
     * Called with the row position stored in the view's tag. It flips the like state and adjusts
     * the count by one locally before sending the new state and item id to the controller. For
     * example, 5 likes and not liked becomes 6 and liked. The row is then refreshed with the model
     * as payload.
     */
    public void handleLikeClick(View view) {
        int position = (int) view.getTag();
        FindBuddyModel model = findBuddyModelList.get(position);

        FindBuddyLikeModel likeModel = new FindBuddyLikeModel();
        if (model.getIsLike() == true) {
            likeModel.setIsLike(false);
            model.setNumberOfLike(model.getNumberOfLike() - 1);
            model.setIsLike(false);
        } else {
            DebugLog.v(TAG, "" + model.getIsLike());

            likeModel.setIsLike(true);
            model.setNumberOfLike(model.getNumberOfLike() + 1);
            model.setIsLike(true);
        }
        likeModel.setType("FindABuddy");
        likeModel.setLikeId(model.getId());
        Object objects[] = {likeModel};
        mFindBuddyController.handleMessage(IFindBuddyController.LIKE_FIND_BUDDY, objects);
        findBuddyAdapter.notifyItemChanged(position, model);

    }

    /**
     * Skips a tag of -1. The position is stored on the model so onResume can put the edited copy
     * back at the same index. Own posts open the editor; other users' posts open a chat.
     */
    public void handleEditItem(View view) {
        int position = (int) view.getTag();
        if (position != -1) {
            FindBuddyModel findBuddyModel;
            findBuddyModel = findBuddyAdapter.getListData().get(position);
            findBuddyModel.setPosition(position);
            final String userId = findBuddyModel.getUser().getId();
            if (findBuddyModel != null) {
                if (isMyUserID(userId)) {
                    mFindBuddyController.startEditFindBuddy(findBuddyModel, "MyListing", 2);
                } else {
                    mFindBuddyController.startChat(findBuddyModel);
                }

            }
        }
    }

    /**
     * Compares against appUserID, which is set only in initData.
     */
    private boolean isMyUserID(String userId) {
        DebugLog.v(TAG, "appUserID: " + appUserID);
        if (appUserID.equals(userId)) {
            return true;
        } else {
            return false;
        }
    }


    /**
     * Builds a new map on each call, capturing offset at that moment. With offset 0, the first
     * page is requested.
     */
    private Map<String, String> setDataForParams() {
        params = new HashMap<>();
        params.put("type", "FindABuddy");
        params.put("isMyListing", String.valueOf(isMyListing));
        params.put("offset", String.valueOf(offset));
        params.put("limit", String.valueOf(limit));
        return params;
    }

    /**
     * For every reply, the loading bar and refresh spinner are stopped and the empty-state view is
     * updated. Only a GET_LIST_FIND_BUDDY_SUCCESS reply carries a list to apply.
     */
    private Handler.Callback findBuddyControllerHandlerCallback = (Message msg) -> {
        if (msg.what == IFindBuddyController.GET_LIST_FIND_BUDDY_SUCCESS) {
            processAfterGetListFindBuddySuccess(msg.obj);
        }

        showHideLoadingBar(false);
        if (holder.swipeRefreshLayout != null) {
            holder.swipeRefreshLayout.setRefreshing(false);
        }
        processShowMessageOnFindABuddy();
        return false;
    };




    private void processAfterGetListFindBuddySuccess(Object obj) {
        if (obj != null) {
            setDataRecyclerView((List<FindBuddyModel>) obj);
        }
    }

    /**
     * Offset 0 replaces the adapter data; any other value appends to it. Afterwards offset equals
     * the number of items now loaded.
     */
    private void setDataRecyclerView(List<FindBuddyModel> listData) {
        if (this.offset == 0) {
            findBuddyAdapter.setListData(listData);

        } else {
            findBuddyAdapter.addListData(listData);

        }
        findBuddyModelList = findBuddyAdapter.getListData();
        this.offset = findBuddyModelList.size();
    }

    /**
     * A loading bar is shown only when the host is a MyListingActivity; with any other host this
     * does nothing.
     */
    private void showHideLoadingBar(boolean show) {
        if (mContext instanceof MyListingActivity) {
            ((MyListingActivity) mContext).showHideLoadingBar(show);
        }

    }

    @Override
    public void onEvent(int eventType, Object[] data) {
        DebugLog.v("EventDispatcher", "onEvent");
        if (eventType == EventCode.MY_LISTING_REFRESH_DATA_FIND_A_BUDDY) {
            DebugLog.v("EventDispatcher", "find a buddy reload  list");

            // The offset is reset and the adapter cleared before the reload, so the list empties
            // at once and the reply replaces it.
            this.offset = 0;
            if (findBuddyAdapter != null) {
                findBuddyAdapter.clear();
            }
            getListFindBuddy();
        }
    }

    private void processShowMessageOnFindABuddy(){
        // When the adapter list is empty, the message is shown and the whole swipe layout, list
        // included, is hidden.
        if (findBuddyAdapter.getListData().size() > 0) {
            holder.rlMessageAnnouncement.setVisibility(View.GONE);
            holder.swipeRefreshLayout.setVisibility(View.VISIBLE);
        } else {
            holder.rlMessageAnnouncement.setVisibility(View.VISIBLE);
            holder.swipeRefreshLayout.setVisibility(View.GONE);
        }
    }
    /**
     * Controller replies do not come here; they go to findBuddyControllerHandlerCallback. This
     * implementation just returns false.
     */
    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    /**
     * Holds the views found once in initViews, so later steps do not look them up again.
     */
    private static class ViewHolder {
        private RecyclerView rvFindBuddy;
        private RelativeLayout loadingBar;
        private SwipeRefreshLayout swipeRefreshLayout;
        private TextView tvEmptyMessageContent;
        private TextView tvEmptyMessageTitle;
        private RelativeLayout rlMessageAnnouncement;
    }
}
