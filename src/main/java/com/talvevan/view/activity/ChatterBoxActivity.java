/*
 * onCreate hands off to the social screen's chatter-box entry and finishes at once; none of the
 * init methods are called from it. The rest of the class is a paged, searchable post list.
 * setDataForParams builds the request from offset, limit and the search key, and the controller's
 * reply fills or extends the adapter. Swipe-to-refresh, the search Done key and the reload event
 * all restart at offset 0, while endless scrolling advances the offset. Cross-screen state lives
 * in the AppConfig singleton: the clicked position, the update and delete flags, and the
 * back-to-list flag. onResume and scrollToPositionItemClick read these values and reset them to -1
 * or false so each change is applied only once.
 */
package com.talvevan.view.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.talvevan.constant.AppConfig;
import com.talvevan.constant.Constants;
import com.talvevan.controller.impls.ChatterBoxController;
import com.talvevan.controller.impls.MainController;
import com.talvevan.controller.impls.TutorialController;
import com.talvevan.controller.inf.IChatterBoxController;
import com.talvevan.controller.inf.ITutorialController;
import com.talvevan.entities.models.ChatterBoxLikeModel;
import com.talvevan.entities.models.ChatterBoxModel;
import com.talvevan.entities.models.TutorialModel;
import com.talvevan.events.EventCode;
import com.talvevan.events.EventDispatcher;
import com.talvevan.events.EventListener;
import com.talvevan.utilitiy.CommonUtils;
import com.talvevan.utilitiy.EndlessScrollListener;
import com.talvevan.utilitiy.ShowImageUtils;
import com.talvevan.utilitiy.logging.DebugLog;
import com.talvevan.view.adapter.ChatterBoxAdapter;
import com.talvevan.view.social.SocialActivity;
import com.pontiacland.R;
import com.fenrotor.activities.BaseFragmentActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ChatterBoxActivity extends BaseFragmentActivity implements View.OnClickListener, EventListener {

    private final String TAG = ChatterBoxActivity.class.getSimpleName();
    private ChatterBoxController chatterBoxController;
    private MainController mMainController;
    private EndlessScrollListener scrollListener;

    private ViewHolder holder;
    private ChatterBoxAdapter mChatterBoxAdapter;

    private List<ChatterBoxModel> mChatterBoxModelList;
    private Map<String, String> params;
    private ChatterBoxModel mChatterBoxModel;
    /**
     * Index of the first row of the next page. 0 means the response replaces the list rather than
     * being appended to it.
     */
    private int offset = 0;
    private final int isMyListing = 0;
    private final int limit = Constants.List.LIMIT;

    private boolean isBack = false;
    /**
     * -1 marks that no list position is recorded. Checks use "> unSelect" so that position 0 still
     * counts as recorded.
     */
    private int unSelect = -1;//position default RecyclerView Listing
    /**
     * Set when a search is submitted. Nothing in this class clears it, so after the first search
     * onLoadMore stops requesting further pages.
     */
    private boolean isImeActionDone = false;
    private String keySearch = "";

    private TutorialController tutorialController;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This screen now only forwards to the social screen
        SocialActivity.Companion.startChatterBox(this);
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        DebugLog.v(TAG, "onResume");

        // These flags and the updated model are read from AppConfig. Each branch clears its flag
        // and the stored position, so returning here again does not repeat the change.
        boolean actionUpdate = AppConfig.getInstance().isActionUpdateChatterBox();
        boolean actionDelete = AppConfig.getInstance().isActionDeleteChatterBox();

        if (actionUpdate) {
            int positionItemClickChatterBox = AppConfig.getInstance().getPositionItemClickChatterBox();
            mChatterBoxModel = AppConfig.getInstance().getChatterBoxModelUpdated();

            // Replaces the row in place only when a model was stored and a real position was
            // recorded, for example position 3 with the updated model.
            if (mChatterBoxModel != null && positionItemClickChatterBox > unSelect) {
                mChatterBoxAdapter.updateItemAt(positionItemClickChatterBox, mChatterBoxModel);
            }
            AppConfig.getInstance().setActionUpdateChatterBox(false);
            AppConfig.getInstance().setPositionItemClickChatterBox(unSelect);
        }

        if (actionDelete) {

            int positionItemClickChatterBox = AppConfig.getInstance().getPositionItemClickChatterBox();
            DebugLog.v(TAG, "actionDeleteChatterBox :" + positionItemClickChatterBox);

            // Removes the row at the recorded position; -1 means nothing was recorded, so nothing
            // is removed.
            if (mChatterBoxAdapter != null && positionItemClickChatterBox > unSelect) {
                mChatterBoxAdapter.removeItemAt(positionItemClickChatterBox);
            }
            AppConfig.getInstance().setActionDeleteChatterBox(false);
            AppConfig.getInstance().setPositionItemClickChatterBox(unSelect);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the listener that initView registers, so the dispatcher stops calling
        // onEvent on a destroyed activity.
        EventDispatcher.getInstance().removeListener(EventCode.RELOAD_LIST_CHATTER_BOX, this);
    }

    private void getListChatterBox() {
        // The reply arrives in chatterBoxHandlerCallback, which hides the loading bar shown here.
        chatterBoxController.handleMessage(IChatterBoxController.GET_LIST_CHATTER_BOX, setDataForParams());
        showHideLoadingBar(true);
    }

    private Map<String, String> setDataForParams() {

        // A fresh map is built on every request, so values from an earlier call, such as an old
        // key, do not carry over.
        params = new HashMap<>();
        params.put("type", "Chatterbox");
        params.put("isMyListing", String.valueOf(isMyListing));
        params.put("offset", String.valueOf(offset));
        params.put("limit", String.valueOf(limit));

        // An empty key means no search, so the key parameter is left out of the request.
        if (!TextUtils.isEmpty(keySearch)) {
            params.put("key", keySearch);

        } else {

            removeParams("key");
        }

        return params;
    }

    /**
     * Removes each entry whose key equals the given key. The iterator's own remove is used so that
     * deleting during iteration does not throw ConcurrentModificationException.
     */
    private void removeParams(String key) {

        Iterator iterator = params.entrySet().iterator();
        while (iterator.hasNext()) {

            Map.Entry<String, String> entry = (Map.Entry<String, String>) iterator.next();
            if (entry.getKey().equals(key)) iterator.remove();
        }
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.imgBack:
                onBackPressed();
                break;
            case R.id.ivNewPost:
                chatterBoxController.startPostChatterBox();
                break;
            case R.id.ivQuestion:
                tutorialController.handleMessage(ITutorialController.GET_LIST_IMAGES_TUTORIAL, "3");
                showHideLoadingBar(true);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Clears the back-to-list flag after the back navigation is handled, so a later reload
        // does not jump to an old position.
        AppConfig.getInstance().setBackToChatterBox(false);
    }


    private void initController() {

        chatterBoxController = new ChatterBoxController(this);
        // Each controller gets its own Handler and callback, so each reply type is handled
        // separately.
        chatterBoxController.addHandler(new Handler(chatterBoxHandlerCallback));

        mMainController = new MainController(this);
        mMainController.addHandler(new Handler(mainControllerHandler));

        tutorialController = new TutorialController(this);
        tutorialController.addHandler(new Handler(tutorialControllerHandler));
    }

    private void processAfterGetListImagesTutorialSuccess(TutorialModel model) {

        // Opens the viewer only when both the images array and the images list are non-empty.
        if (model.getImages().length > 0 && model.images != null && model.images.size() > 0) {
            ShowImageUtils.showImagesNotStrokeCirclePageIndicator(ChatterBoxActivity.this, model.getImages());
            DebugLog.v(TAG, " server size category: " + model.getImages().length);
        }
    }

    private void processAfterGetListChatterBoxSuccess(Object data) {
        if(data != null) {
            setDataRecyclerView((List<ChatterBoxModel>) data);
        }
    }

    private final Handler.Callback mainControllerHandler = message-> {

        int action = message.what;
        // Any reply from the main controller only hides the loading bar; the message type is not
        // checked.
        showHideLoadingBar(false);
        return false;
    };

    private final Handler.Callback chatterBoxHandlerCallback = message->{

        // Only a list success fills the adapter. Any other reply on this Handler, such as the one
        // after a like, still hides the loading bar and stops the refresh spinner below.
        if (message.what == IChatterBoxController.GET_LIST_CHATTER_BOX_SUCCESS) {

            processAfterGetListChatterBoxSuccess(message.obj);
        }
        showHideLoadingBar(false);
        if (holder.swipeRefreshLayout != null) {
            holder.swipeRefreshLayout.setRefreshing(false);
        }
        return false;
    };

    private final Handler.Callback tutorialControllerHandler = message -> {

        if (message.what == ITutorialController.GET_LIST_IMAGES_TUTORIAL_SUCCESS && message.obj != null) {

            processAfterGetListImagesTutorialSuccess((TutorialModel) message.obj);
        }
        showHideLoadingBar(false);
        return false;
    };

    private void setDataRecyclerView(List<ChatterBoxModel> lst) {

        // A null or empty page changes nothing, so reaching the end of the data leaves the list as
        // it is. Offset 0 replaces the data; any other offset appends the page.
        if (lst != null && !lst.isEmpty()) {

            if (offset == 0) {
                mChatterBoxAdapter.setListData(lst);
            } else {
                mChatterBoxAdapter.addListData(lst);
            }
            // The field is re-pointed at the adapter's list so that the like handler and the
            // reload code index the same rows the adapter shows.
            mChatterBoxModelList = mChatterBoxAdapter.getListData();
            scrollToPositionItemClick();
        }
    }

    private void scrollToPositionItemClick() {

        // When coming back from a detail screen, the list jumps to the recorded row, then clears
        // the position so later pages do not scroll again.
        isBack = AppConfig.getInstance().isBackToChatterBox();

        if(isBack){
            int positionItemClickChatterBox = AppConfig.getInstance().getPositionItemClickChatterBox();
            holder.rvChatterbox.scrollToPosition(positionItemClickChatterBox);
            AppConfig.getInstance().setPositionItemClickChatterBox(unSelect);
        }
    }

    private void initView() {
        holder = new ViewHolder();
        // Registers for the reload event; onDestroy removes this registration.
        EventDispatcher.getInstance().addListener(EventCode.RELOAD_LIST_CHATTER_BOX, this);


        holder.imgRightTop = (ImageView) findViewById(R.id.imgRightTop);
        holder.ivQuestion = (ImageView) findViewById(R.id.ivQuestion);
        holder.ivNewPost = (ImageView) findViewById(R.id.ivNewPost);


        holder.etSearch = (EditText) findViewById(R.id.etSearch);
        holder.etSearch.setHint(getText(com.talvevan.R.string.chatter_box_search_text_hit));
        holder.etSearch.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(com.talvevan.R.dimen.text_size_feed_desc));
        holder.etSearch.setTextColor(ContextCompat.getColor(ChatterBoxActivity.this, com.talvevan.R.color.primary_text));

        holder.rvChatterbox = (RecyclerView) findViewById(R.id.rvChatterbox);
        holder.rvChatterbox.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        holder.swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);

        holder.loadingBar = (RelativeLayout) findViewById(R.id.loadingBar);
        // The loading bar is styled by CommonUtils before showHideLoadingBar toggles it.
        CommonUtils.createScreenLoadingTopBar(ChatterBoxActivity.this, holder.loadingBar);


    }

    private void initListener() {

        findViewById(R.id.imgBack).setOnClickListener(this);
        findViewById(R.id.ivQuestion).setOnClickListener(this);
        findViewById(R.id.ivNewPost).setOnClickListener(this);

        holder.etSearch.setOnEditorActionListener((textView, i, keyEvent) -> {

            if (EditorInfo.IME_ACTION_DONE == i) {

                // The list is emptied and the offset set to 0 before the request, so the search
                // result replaces the old rows. The search text is read when Done is pressed.
                CommonUtils.hideKeyBoard(this);
                isImeActionDone = true;
                mChatterBoxModelList.clear();
                mChatterBoxAdapter.notifyDataSetChanged();
                offset = 0;
                keySearch = holder.etSearch.getText().toString();
                getListChatterBox();

            }
            // Returning false leaves the default IME handling in place.
            return false;
        });


        holder.swipeRefreshLayout.setOnRefreshListener(() -> {
            holder.swipeRefreshLayout.setRefreshing(true);
            // Resets the endless-scroll paging state so that page counting starts again after the
            // refresh.
            scrollListener.reset();

            DebugLog.v(TAG, "swipeRefreshLayout");
            offset = 0;
            // The refresh keeps the current search text, so it reloads the filtered list.
            keySearch = holder.etSearch.getText().toString();
            getListChatterBox();
        });

        scrollListener = new EndlessScrollListener((LinearLayoutManager) holder.rvChatterbox.getLayoutManager()) {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

            }

            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                if (!isImeActionDone) {
                    // The offset is the page number times the page size. For example, with a limit
                    // of 20, page 2 gives offset 40.
                    offset = page * limit;
                    // Clears the back flag so that appending a page does not scroll to an old
                    // position.
                    AppConfig.getInstance().setBackToChatterBox(false);
                    getListChatterBox();
                    Log.v(TAG, "onLoadMore ");
                }
            }
        };
        holder.rvChatterbox.addOnScrollListener(scrollListener);
    }

    private void initData() {
        mChatterBoxModelList = new ArrayList<>();
        mChatterBoxAdapter = new ChatterBoxAdapter(this, mChatterBoxModelList);
        holder.rvChatterbox.setAdapter(mChatterBoxAdapter);
        mChatterBoxAdapter.notifyDataSetChanged();
    }

    public void handleItemClick(View view) {

        // getChildLayoutPosition returns NO_POSITION for a view that is not laid out as a child,
        // so such a click is ignored.
        int itemPosition = holder.rvChatterbox.getChildLayoutPosition(view);
        if (itemPosition != RecyclerView.NO_POSITION) {
            ChatterBoxModel mChatterBoxModelItemClick = mChatterBoxAdapter.getListData().get(itemPosition);
            // The position is stored on the model and passed to the detail screen, which lets
            // onResume later update or remove the same row.
            mChatterBoxModelItemClick.setPosition(itemPosition);

            mMainController.startChatterBoxDetail(itemPosition,mChatterBoxModelItemClick);
            AppConfig.getInstance().setCenterNotificationToDetailChatterBox(false);


        }
    }

    public void HandleLikeClickChatterBox(View view) {

        if (view.getTag() != null && mChatterBoxModelList != null) {

            // The view's tag holds the row position as an Integer, and the unboxing cast relies on
            // that.
            int positionItemClickChatterBox = (int) view.getTag();

            ChatterBoxModel model = mChatterBoxModelList.get(positionItemClickChatterBox);

            ChatterBoxLikeModel chatterBoxLikeModel = new ChatterBoxLikeModel();

            /**
             * 2 cases:
             * ---- Case 1: ItemType là "Chatterbox"
             * ---- Case 2: ItemType là "SponsorAds"
             */

            if (model.getNumberOfLike() != null) {

                // Toggles locally before the server replies. For example, a liked post with 5
                // likes becomes unliked with 4, and the like request carries false.
                if (model.getIsLike()) {
                    chatterBoxLikeModel.setLike(false);
                    model.setNumberOfLike(model.getNumberOfLike() - 1);// lam tam thoi thi di back vao lai minh van thay giu nguyen like
                    model.setIsLike(false);
                } else {
                    chatterBoxLikeModel.setLike(true);
                    model.setNumberOfLike(model.getNumberOfLike() + 1);// lam tam thoi thi di back vao lai minh van thay giu nguyen like
                    model.setIsLike(true);
                }

                 /* Nếu ItemType là "Chatterbox" set "Chatterbox"
                    ItemType là "SponsorAds" thì set là "SponsorAds"*/

                if ("Chatterbox".equals(model.getType())) {
                    chatterBoxLikeModel.setType("Chatterbox");
                } else {
                    chatterBoxLikeModel.setType("SponsorAds");
                }

                // This sets the request's like value again to match the model, the same value set
                // in the branch above.
                chatterBoxLikeModel.setLike(model.getIsLike());
                chatterBoxLikeModel.setId(model.getId());
                chatterBoxController.handleMessage(IChatterBoxController.LIKE_CHATTER_BOX, chatterBoxLikeModel);
                showHideLoadingBar(true);
                mChatterBoxAdapter.notifyItemChanged(positionItemClickChatterBox, model);
                // The same post id can appear in several rows, so its new count and like state are
                // copied to each of them.
                updateAllItemTypeSponsorAds(model);
            }
        }
    }

    /*
     * Copies the like state to every list item with the same id.*/
    private void updateAllItemTypeSponsorAds(ChatterBoxModel model) {

        // Compares ids, so every row with the same id, including the clicked one, gets the new
        // count and the value from getLike, and is redrawn.
        for (int i = 0; i < mChatterBoxModelList.size(); i++) {
            ChatterBoxModel item = mChatterBoxModelList.get(i);
            if (item.getId().equals(model.getId())) {
                item.setNumberOfLike(model.getNumberOfLike());
                item.setLike(model.getLike());
                mChatterBoxAdapter.notifyItemChanged(i);
            }
        }
    }


    private static class ViewHolder {

        RelativeLayout loadingBar;
        RecyclerView rvChatterbox;
        SwipeRefreshLayout swipeRefreshLayout;
        ImageView imgRightTop;
        ImageView ivQuestion;
        ImageView ivNewPost;
        EditText etSearch;
    }

    /**
     * Does nothing while holder.loadingBar is null.
     */
    private void showHideLoadingBar(boolean isShow) {
        if (holder.loadingBar != null) {
            if (isShow) {
                holder.loadingBar.setVisibility(View.VISIBLE);
            } else {
                holder.loadingBar.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onEvent(int eventCode, Object[] data) {

        switch (eventCode) {
            // A reload clears the rows and fetches again from offset 0, keeping the current search
            // key.
            case EventCode.RELOAD_LIST_CHATTER_BOX:
                DebugLog.v(TAG, "onEvent RELOAD_LIST_CHATTER_BOX");
                mChatterBoxModelList.clear();
                mChatterBoxAdapter.notifyDataSetChanged();
                offset = 0;
                getListChatterBox();

                break;

        }
    }
}
