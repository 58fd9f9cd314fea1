/*
 * Shows the folders tab, a paged list of folders requested through DocumentController and returned
 * as Handler messages. onViewCreated starts the first load itself by calling refreshData once the
 * controller exists. Later loads come from swipe refresh, from scrolling to the end of the list
 * and from the DOCUMENT_TAB_FOLDER_TAP event. Tapping a folder opens its document list, passing
 * the folder's title and id.
 */
package com.talvevan.view.documents;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.talvevan.R;
import com.talvevan.constant.AppConfig;
import com.talvevan.constant.Constants;
import com.talvevan.controller.impls.DocumentController;
import com.talvevan.controller.inf.IDocumentController;
import com.talvevan.events.EventCode;
import com.talvevan.events.EventDispatcher;
import com.talvevan.events.EventListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FoldersDocumentFragment extends BaseTabDocumentFragment implements Handler.Callback, EventListener {

    private DocumentController controller;

    private List<FolderModel> mData = new ArrayList<>();

    /**
     * Number of folders already loaded, used as the next request's offset; refreshData resets it
     * to 0.
     */
    private int offset = 0;

    private final int limit = Constants.List.LIMIT;

    public static FoldersDocumentFragment newInstance() {
        Bundle args = new Bundle();
        FoldersDocumentFragment fragment = new FoldersDocumentFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected String getNoResultTitle() {
        return getString(R.string.document_folder_message_title);
    }

    @Override
    protected String getNoResultDesc1() {
        return getString(R.string.document_folder_message_desc1);
    }

    @Override
    protected String getNoResultDesc2() {
        return getString(R.string.document_folder_message_desc2);
    }

    @Override
    protected List<?> getData() {
        return mData;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.initController();
        EventDispatcher.getInstance().addListener(EventCode.DOCUMENT_TAB_FOLDER_TAP, this);
        // Must come after initController, because getListFolder sends its request through the
        // controller.
        refreshData();
    }

    @Override
    protected int getDocumentType() {
        return DOCUMENT_TYPE_FOLDERS;
    }

    @Override
    protected void onItemClick(int position) {
        FolderModel model = mData.get(position);
        // Passes the folder's title and id to the controller to open that folder's document list.
        this.controller.startFolderDocument(model.getTitle(), model.getId());
    }

    private void initController() {
        this.controller = new DocumentController(this.getContext());
        this.controller.addHandler(new Handler(this));
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case IDocumentController.GET_LIST_FOLDERS_SUCCESS: {
                this.processAfterListGetFolderSuccess(msg.obj);
                break;
            }
            case IDocumentController.GET_LIST_FOLDERS_FAIL: {
                // On failure, the list container is shown and the spinners stop, leaving any
                // folders already loaded in place.
                loadDataComplete(false);
                break;
            }
            default: {
                break;
            }
        }
        return false;
    }

    private void setDataListView(List<FolderModel> result) {
        // Offset 0 marks a fresh load: previous folders are dropped, and an empty result shows the
        // no-result panel. Example: after 20 folders, a page of 20 more gives begin 20, inserts
        // the range (20, 20) and sets offset to 40.
        if (offset == 0) {
            mData.clear();
            mAdapter.notifyDataSetChanged();
            if (result.isEmpty()) {
                loadDataComplete(true);
            } else {
                loadDataComplete(false);
            }
        } else {
            loadDataComplete(false);
        }
        int begin = mData.size();
        mData.addAll(result);
        mAdapter.notifyItemRangeInserted(begin, result.size());
        offset = mData.size();
    }

    private void processAfterListGetFolderSuccess(Object obj) {
        if (obj != null) {
            List<FolderModel> result = (List<FolderModel>) obj;
            this.setDataListView(result);
        }
    }

    private void getListFolder() {
        Map<String, String> param = new HashMap<>();
        param.put("condoId", AppConfig.getInstance().getCondoId());
        param.put("offset", String.valueOf(offset));
        // Besides the paging values, each request fixes the timezone to Asia/Singapore and asks
        // for descending sort order.
        param.put("timezone", "Asia/Singapore");
        param.put("sortType", "DESC");
        param.put("limit", String.valueOf(limit));
        controller.handleMessage(IDocumentController.GET_LIST_FOLDERS, param);
        showHideLoadingBar(true);
    }

    @Override
    protected void refreshData() {
        // super clears the adapter and resets the scroll listener before offset goes back to 0 and
        // the first page is requested.
        super.refreshData();
        offset = 0;
        getListFolder();
    }

    @Override
    protected void loadMore() {
        getListFolder();
    }

    // ========== EVENTS ==========

    @Override
    public void onEvent(int eventType, Object[] argues) {
        if (eventType == EventCode.DOCUMENT_TAB_FOLDER_TAP) {
            // The tab-tap event reloads the list from the first page.
            refreshData();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering here pairs with the addListener call in onViewCreated, so a destroyed view
        // receives no refresh events.
        EventDispatcher.getInstance().removeListener(EventCode.DOCUMENT_TAB_FOLDER_TAP, this);
    }

}
