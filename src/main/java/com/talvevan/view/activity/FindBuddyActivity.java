/*
 * Sends the user straight on to the social Find a Buddy screen and closes itself as soon as it is
 * created. The rest of the class is a paged, searchable list of Find a Buddy posts. Views sit in a
 * ViewHolder, and requests go through FindBuddyController with a params map built from the search
 * text, loved filter, offset and limit. Results come back as Handler messages that fill the
 * adapter and advance offset. onResume reacts to flags that other screens set in the AppConfig
 * singleton, to reload, patch or remove one item. The holder, controllers, params and list must be
 * set up by initView, initController and initData before these members run.
 */
package com.talvevan.view.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.talvevan.constant.AppConfig;
import com.talvevan.constant.Constants;
import com.talvevan.controller.impls.FindBuddyController;
import com.talvevan.controller.impls.MainController;
import com.talvevan.controller.impls.TutorialController;
import com.talvevan.controller.inf.IFindBuddyController;
import com.talvevan.controller.inf.ITutorialController;
import com.talvevan.entities.models.FindBuddyLikeModel;
import com.talvevan.entities.models.FindBuddyModel;
import com.talvevan.entities.models.TutorialModel;
import com.talvevan.utilitiy.CommonUtils;
import com.talvevan.utilitiy.EndlessScrollListener;
import com.talvevan.utilitiy.ShowImageUtils;
import com.talvevan.utilitiy.logging.DebugLog;
import com.talvevan.view.adapter.FindBuddyAdapter;
import com.talvevan.view.social.SocialActivity;
import com.pontiacland.R;
import com.fenrotor.activities.BaseFragmentActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

@Deprecated
public class FindBuddyActivity extends BaseFragmentActivity implements View.OnClickListener {
    private static String TAG = "FindBuddyActivity";

    /**
     * Starts as the list object the adapter was given in initData, and is re-read from the adapter
     * after each page load, so index lookups in handleLikeClick and onResume use the adapter's
     * data.
     */
    private List<FindBuddyModel> findBuddyModelList;
    private FindBuddyAdapter findBuddyAdapter;
    /**
     * One map reused for every list request rather than rebuilt, so any key not rewritten keeps
     * its value from the previous call.
     */
    private Map<String, String> params;

    private FindBuddyController mFindBuddyController;
    private MainController mMainController;
    private TutorialController tutorialController;
    private String appCondoID;
    private String appUserID;
    private String screen;

    private EndlessScrollListener scrollListener;

    /**
     * Number of items already loaded. It is sent as the request offset and reset to 0 for every
     * fresh load, and 0 also tells setDataRecyclerView to replace rather than append and keeps
     * onLoadMore from requesting.
     */
    private int offset = 0;
    /**
     * Always sent as "0" in the isMyListing parameter.
     */
    private final int isMyListing = 0;
    private final int limit = Constants.List.LIMIT;
    /**
     * String flag, "1" or "0", that mirrors the loved filter icon's selected state and is sent as
     * the isLoved parameter.
     */
    private String isLoved = "0";
    private ViewHolder holder;
    /**
     * Post whose like was last toggled, kept so the LIKE_FIND_BUDDY_SUCCESS message can refresh
     * its row by position.
     */
    private FindBuddyModel itemLikeModel = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Redirects to the social Find a Buddy screen and closes this one
        SocialActivity.Companion.startFindABuddy(FindBuddyActivity.this);
        // Calling finish() right after starting the other screen removes this activity from the
        // back stack, so back from the social screen does not return here.
        finish();
    }

    /**
     * Resets to an unfiltered, unsearched first page: the cleared search text makes
     * setDataForParams drop "key", and the deselected icon makes getStatusIconLoveFilter set
     * isLoved to "0".
     */
    private void loadDataDefault() {
        holder.etSearch.setText("");
        holder.ivLovedFilter.setSelected(false);
        getStatusIconLoveFilter();
        offset = 0;
        getListFindBuddy();
    }

    @SuppressWarnings("WrongConstant")
    @Override
    protected void onResume() {
        super.onResume();
        // Set by handleEditItem and the new-post click before leaving; on return the list is
        // rebuilt from the first page and the flag is cleared so this runs once.
        if (AppConfig.getInstance().isBackFromFindABuddy()) {
            clearListData();
            loadDataDefault();
            AppConfig.getInstance().setBackFromFindABuddy(false);
        }

        // Another screen hands back an edited post with its list position, and the row is replaced
        // in place. The flag and model are cleared only when the list is non-empty, so with an
        // empty list the update stays pending for a later resume.
        if (AppConfig.getInstance().isUpdateFindABuddy()) {
            FindBuddyModel findBuddyModel = AppConfig.getInstance().getFindBuddyModel();
            if (findBuddyModel != null && findBuddyModel.getPosition() >= 0) {
                if (findBuddyModelList.size() > 0) {
                    findBuddyModelList.set(findBuddyModel.getPosition(), findBuddyModel);
                    findBuddyAdapter.notifyItemChanged(findBuddyModel.getPosition());
                    AppConfig.getInstance().setUpdateFindABuddy(false);
                    AppConfig.getInstance().setFindBuddyModel(null);
                }
            }
        }
        // A post deleted elsewhere is removed at its stored position, and offset drops to the
        // remaining count so the next page continues after the last loaded item, e.g. 20 loaded,
        // one deleted, offset 19.
        if (AppConfig.getInstance().isActionDeleteFindABuddy()) {
            FindBuddyModel findBuddyModel = AppConfig.getInstance().getFindBuddyModel();
            findBuddyAdapter.removeItemAt(findBuddyModel.getPosition());
            offset = findBuddyAdapter.getListData().size();
            AppConfig.getInstance().setActionDeleteFindABuddy(false);
            AppConfig.getInstance().setFindBuddyModel(null);
        }
    }

    /**
     * Sends nothing and leaves the loading bar hidden when initData read no condo id; otherwise
     * the reply arrives at findBuddyControllerHandlerCallback.
     */
    private void getListFindBuddy() {
        if (!TextUtils.isEmpty(appCondoID)) {
            mFindBuddyController.handleMessage(IFindBuddyController.GET_LIST_FIND_BUDDY, setDataForParams());
            showHideLoadingBar(true);
        }
    }

    /**
     * The view's tag holds the row index. The local post is flipped and its count adjusted before
     * the server answers, and the request carries the new state: a liked post with 5 likes becomes
     * unliked with 4 and sends isLike false.
     */
    public void handleLikeClick(View v) {
        int currentPosition = (int) v.getTag();
        itemLikeModel = findBuddyModelList.get(currentPosition);
        itemLikeModel.setPosition(currentPosition);
        FindBuddyLikeModel like = new FindBuddyLikeModel();
        boolean isLike = itemLikeModel.getIsLike();
        if (isLike) {
            like.setIsLike(false);
            itemLikeModel.setNumberOfLike(itemLikeModel.getNumberOfLike() - 1);
            itemLikeModel.setIsLike(false);
        } else {
            DebugLog.v(TAG, isLike + "");
            like.setIsLike(true);
            itemLikeModel.setNumberOfLike(itemLikeModel.getNumberOfLike() + 1);
            itemLikeModel.setIsLike(true);
        }
        like.setType("FindABuddy");
        like.setLikeId(itemLikeModel.getId());
        // The reply is handled in findBuddyControllerHandlerCallback, which redraws the row from
        // itemLikeModel.
        mFindBuddyController.handleMessage(IFindBuddyController.LIKE_FIND_BUDDY, new Object[]{like});
        showHideLoadingBar(true);
    }

    /**
     * A tag of -1 marks a view without a row and is ignored. The position is stored on the post so
     * a screen that edits it can hand back a model that onResume puts back at the same index.
     */
    public void handleEditItem(View v) {
        int currentPosition = (int) v.getTag();
        if (currentPosition != -1) {
            FindBuddyModel findBuddyModel = findBuddyAdapter.getListData().get(currentPosition);
            findBuddyModel.setPosition(currentPosition);
            String id = findBuddyModel.getUser().getId();
            if (findBuddyModel != null) {
                // Own posts open the editor; anyone else's post opens a chat, and the back flag
                // makes onResume reload the list on return.
                if (isMyUserID(id)) {
                    mFindBuddyController.startEditFindBuddy(findBuddyModel, FindBuddyActivity.class.getSimpleName(), 3);
                } else {
                    AppConfig.getInstance().setBackFromFindABuddy(true);
                    mFindBuddyController.startChat(findBuddyModel);
                }
            }
        }
    }

    /**
     * True when the signed-in user's id from AppConfig equals the poster's id.
     */
    private boolean isMyUserID(String postUserId) {
        DebugLog.v(TAG, "appUserID: " + appUserID);
        boolean isMyUserID = appUserID.equals(postUserId) ? true : false;
        return isMyUserID;
    }

    /**
     * Fills the single shared params map on every request. A non-empty search term is sent with the
     * current offset, so a load-more fetches the next page of results. An empty term removes "key"
     * so an earlier search does not linger.
     */
    private Map<String, String> setDataForParams() {
        String keySearch = holder.etSearch.getText().toString();
        if (!TextUtils.isEmpty(keySearch)) {
            params.put("key", keySearch);
        } else {
            removeParams();
        }
        // These keys are rewritten on every call. For example, after a first page of 20 items
        // offset is 20, so the next request sends "offset"="20" with the same type, limit and
        // loved flag.
        params.put("type", "FindABuddy");
        params.put("isMyListing", String.valueOf(isMyListing));
        params.put("offset", String.valueOf(offset));
        params.put("limit", String.valueOf(limit));
        params.put("isLoved", String.valueOf(isLoved));
        return params;
    }


    /**
     * Guarded because the list and adapter exist only after initData found both a user id and a
     * condo id.
     */
    public void clearListData() {
        if (findBuddyModelList != null && findBuddyAdapter != null) {
            findBuddyModelList.clear();
            findBuddyAdapter.notifyDataSetChanged();
        }

    }


    /**
     * Walks the entries with an explicit Iterator so the "key" entry can be removed during
     * iteration without a ConcurrentModificationException; all other entries stay.
     */
    private void removeParams() {
        Iterator<Map.Entry<String, String>> iter = params.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry<String, String> entry = iter.next();
            if (entry.getKey().equals("key")) {
                iter.remove();
            }
        }
    }

    /**
     * Must run after initView, since it uses the holder's views and the RecyclerView's layout
     * manager.
     */
    private void initListenerViews() {
        findViewById(R.id.imgBack).setOnClickListener(this);
        findViewById(R.id.etSearch).setOnClickListener(this);
        findViewById(R.id.ivSearch).setOnClickListener(this);
        findViewById(R.id.ivNewPost).setOnClickListener(this);
        findViewById(R.id.ivQuestion).setOnClickListener(this);
        findViewById(R.id.ivLovedFilter).setOnClickListener(this);
        // Pull to refresh: resetting scrollListener lets endless paging start over, then the list
        // is cleared and reloaded from offset 0 with the current loved filter. The spinner stops
        // in findBuddyControllerHandlerCallback.
        holder.swipeRefreshLayout.setOnRefreshListener(() -> {
            holder.swipeRefreshLayout.setRefreshing(true);
            scrollListener.reset();
            DebugLog.v(TAG, "swipeRefreshLayout");
            clearListData();
            getStatusIconLoveFilter();
            offset = 0;
            getListFindBuddy();
        });
        scrollListener = new EndlessScrollListener((LinearLayoutManager) holder.rvFindBuddy.getLayoutManager()) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                Log.v(TAG, "onLoadMore ");
                // offset stays 0 until a first page has arrived, so load-more waits for it instead
                // of sending a second first-page request; after that the next page starts at
                // offset.
                if (offset != 0) {
                    getListFindBuddy();
                }
            }

            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                super.onScrolled(view, dx, dy);
            }
        };
        holder.rvFindBuddy.addOnScrollListener(scrollListener);
        // Only the Done key runs a search, which hides the keyboard and loads the first page for
        // the typed text. Returning false leaves the event unconsumed, so the default editor
        // handling still runs.
        holder.etSearch.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                CommonUtils.hideKeyBoard(FindBuddyActivity.this);
                clearListData();
                offset = 0;
                getListFindBuddy();
            }
            return false;
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imgBack:
                onBackPressed();
                break;
            case R.id.ivQuestion:
                tutorialController.handleMessage(ITutorialController.GET_LIST_IMAGES_TUTORIAL, "4");
                showHideLoadingBar(true);
                break;
            // Toggles the icon first, then derives isLoved from the new state and reloads from the
            // first page; an unselected icon becomes selected and the next request sends isLoved
            // "1".
            case R.id.ivLovedFilter:
                holder.ivLovedFilter.setSelected(!holder.ivLovedFilter.isSelected());
                clearListData();
                setDataOfIsLoved();
                offset = 0;
                getListFindBuddy();
                break;
            case R.id.ivNewPost:
                // Set before opening the post screen so onResume reloads the list when the user
                // comes back.
                AppConfig.getInstance().setBackFromFindABuddy(true);
                mMainController.startPostFindBuddy();
                break;
            default:
                break;
        }
    }

    /**
     * Maps the icon's selected state to "1", otherwise "0".
     */
    protected void setDataOfIsLoved() {
        if (!holder.ivLovedFilter.isSelected()) {
            this.isLoved = "0";
        } else {
            this.isLoved = "1";
        }
    }

    /**
     * Gives the same mapping as setDataOfIsLoved and is called before reloads that do not toggle
     * the icon, so isLoved matches what the icon shows.
     */
    void getStatusIconLoveFilter() {
        if (holder.ivLovedFilter.isSelected()) {
            this.isLoved = "1";
        } else {
            this.isLoved = "0";
        }
    }

    /**
     * Fills the ViewHolder and gives the RecyclerView a vertical LinearLayoutManager, which the
     * endless scroll listener in initListenerViews casts to and needs.
     */
    private void initView() {
        holder = new ViewHolder();
        holder.etSearch = findViewById(R.id.etSearch);
        // The hint string and the filter drawable come from com.talvevan.R, while view ids come from
        // the imported R.
        holder.etSearch.setHint(getText(com.talvevan.R.string.find_buddy_search_text_hit));
        holder.ivSearch = findViewById(R.id.ivSearch);
        holder.ivLovedFilter = findViewById(R.id.ivLovedFilter);
        holder.ivLovedFilter.setImageResource(com.talvevan.R.drawable.loved_filter_selector_blue);

        holder.ivQuestion = findViewById(R.id.ivQuestion);
        holder.ivNewPost = findViewById(R.id.ivNewPost);
        holder.rvFindBuddy = findViewById(R.id.rvFindBuddy);
        holder.rvFindBuddy.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        holder.swipeRefreshLayout = findViewById(R.id.swipe_refresh_layout);
        holder.loadingBar = findViewById(R.id.loadingBar);
        CommonUtils.createScreenLoadingTopBar(this, holder.loadingBar);
    }

    /**
     * Everything here is created only when AppConfig holds both a user id and a condo id.
     * Otherwise params, the list and the adapter stay null and appCondoID stays empty, so
     * getListFindBuddy sends nothing.
     */
    private void initData() {
        if (AppConfig.getInstance() != null && !TextUtils.isEmpty(AppConfig.getInstance().getUserId()) && !TextUtils.isEmpty(AppConfig.getInstance().getCondoId())) {
            appUserID = AppConfig.getInstance().getUserId();
            appCondoID = AppConfig.getInstance().getCondoId();
            params = new HashMap<>();
            findBuddyModelList = new ArrayList<>();
            findBuddyAdapter = new FindBuddyAdapter(this, findBuddyModelList, appUserID, appCondoID);
            holder.rvFindBuddy.setAdapter(findBuddyAdapter);
            findBuddyAdapter.notifyDataSetChanged();
        }
    }

    /**
     * msg.obj is cast unchecked to a list of posts, and a null result is ignored.
     */
    private void processAfterGetListFindBuddySuccess(Object rs) {
        if (rs != null) {
            setDataRecyclerView((List<FindBuddyModel>) rs);
        }
    }

    /**
     * An offset of 0 means a fresh load, so the page replaces the adapter data; any other offset
     * appends. offset then becomes the total count: a first page of 10 gives 10, and the next 10
     * gives 20. A null or empty page changes nothing.
     */
    private void setDataRecyclerView(List<FindBuddyModel> list) {
        if (list != null && !list.isEmpty()) {
            if (offset == 0) {
                findBuddyAdapter.setListData(list);
            } else {
                findBuddyAdapter.addListData(list);
            }
            DebugLog.v(TAG, "offset" + offset + "List size: " + list.size());
            findBuddyModelList = findBuddyAdapter.getListData();
            offset = findBuddyModelList.size();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        CommonUtils.hideKeyBoard(this);
    }

    /**
     * Handles no message codes and only returns false, so the Handler's own handling still runs.
     */
    private Handler.Callback mainControllerHandlerCallback = (Message msg) -> {
        switch (msg.what) {
            default:
                break;
        }

        return false;
    };

    /**
     * Every reply, success or not, ends by hiding the loading bar and stopping the pull-to-refresh
     * spinner.
     */
    private Handler.Callback findBuddyControllerHandlerCallback = (Message msg) -> {
        switch (msg.what) {
            case IFindBuddyController.GET_LIST_FIND_BUDDY_SUCCESS:
                processAfterGetListFindBuddySuccess(msg.obj);
                break;
            case IFindBuddyController.LIKE_FIND_BUDDY_SUCCESS:
                if (itemLikeModel != null && itemLikeModel.getPosition() >= 0) {
                    // The updated model is passed as the change payload for that one row.
                    findBuddyAdapter.notifyItemChanged(itemLikeModel.getPosition(), itemLikeModel);
                }
                break;
            default:
                break;
        }

        showHideLoadingBar(false);
        if (holder.swipeRefreshLayout != null) {
            holder.swipeRefreshLayout.setRefreshing(false);
        }
        return false;
    };

    /**
     * This method will init all controllers and add all handler
     */
    private void initController() {
        // Each controller reports back through a Handler built on the calling thread's Looper,
        // with one of the callbacks below.
        mMainController = new MainController(this);
        mMainController.addHandler(new Handler(mainControllerHandlerCallback));

        mFindBuddyController = new FindBuddyController(this);
        mFindBuddyController.addHandler(new Handler(findBuddyControllerHandlerCallback));

        tutorialController = new TutorialController(this);
        tutorialController.addHandler(new Handler(tutorialControllerHandler));
    }

    /**
     * Any reply hides the loading bar; only a success carrying a TutorialModel shows the images.
     */
    private Handler.Callback tutorialControllerHandler = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {

                case ITutorialController.GET_LIST_IMAGES_TUTORIAL_SUCCESS:
                    if (msg.obj != null) {
                        processAfterGetListImagesTutorialSuccess((TutorialModel) msg.obj);
                    }
                    break;
                default:
                    break;
            }
            showHideLoadingBar(false);
            return false;
        }
    };

    private void processAfterGetListImagesTutorialSuccess(TutorialModel rs) {
        // Images are shown only when both the getImages() array and the images field are
        // non-empty.
        if (rs.getImages().length > 0 && rs.images != null && rs.images.size() > 0) {
            // Handler Images
            ShowImageUtils.showImagesNotStrokeCirclePageIndicator(this, rs.getImages());
            DebugLog.v(TAG, " server size category: " + rs.getImages().length);
        }
    }

    /**
     * Does nothing when the layout has no loading bar.
     */
    private void showHideLoadingBar(boolean isDisplay) {
        if (holder.loadingBar != null) {
            if (isDisplay) {
                holder.loadingBar.setVisibility(View.VISIBLE);
            } else {
                holder.loadingBar.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Holds the views found once in initView so handlers do not look them up again.
     */
    private static class ViewHolder {
        RecyclerView rvFindBuddy;
        SwipeRefreshLayout swipeRefreshLayout;
        EditText etSearch;
        ImageView ivSearch, ivLovedFilter, ivNewPost, ivQuestion;
        RelativeLayout loadingBar;
    }

}
