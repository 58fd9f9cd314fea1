/*
 * Lists the documents inside one folder, whose id and title arrive as the intent extras "folderId"
 * and "title". onCreate runs the setup in order: controller and handler, then views, then
 * listeners for swipe refresh and endless scroll, then the empty list and adapter, and finally the
 * first request. Each request sends condoId, folderId, offset and limit through
 * DocumentController. The reply reaches handleMessage, which places the page in the adapter and
 * hides the loading bar and refresh spinner. Row taps come back from FolderDocumentAdapter's view
 * holders through handleItemClick.
 */
package com.talvevan.view.documents;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvevan.R;
import com.talvevan.constant.AppConfig;
import com.talvevan.constant.Constants;
import com.talvevan.controller.impls.DocumentController;
import com.talvevan.controller.inf.IDocumentController;
import com.talvevan.utilitiy.CommonUtils;
import com.talvevan.utilitiy.EndlessScrollListener;
import com.fenrotor.activities.BaseFragmentActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FolderDocumentActivity extends BaseFragmentActivity implements Handler.Callback, View.OnClickListener {

    private DocumentController controller;

    private ViewHolder holder;

    private EndlessScrollListener scrollListener;

    /**
     * Number of documents already held by the adapter; 0 makes the next result replace the list
     * instead of extending it.
     */
    private int offset = 0;

    private final int limit = Constants.List.LIMIT;

    /**
     * One map reused by every request; getListDocument overwrites its four keys each time.
     */
    private Map<String, String> searchOption;

    private List<FolderDocumentModel> folderDocumentModelList;

    private FolderDocumentAdapter folderDocumentAdapter;

    private String mFolderId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_folder_document);
        // The order matters: initListener reads the holder views set by initView, and
        // getListDocument needs the controller and the map created in initData.
        initController();
        initView();
        initListener();
        initData();
        getListDocument();
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Any message, success or not, ends the loading state; only a success carrying a non-null
        // list changes the rows.
        if (msg.what == IDocumentController.GET_LIST_FOLDER_DOCUMENT_SUCCESS) {
            this.processAfterGetFolderDocumentSuccess(msg.obj);
        }
        this.showHideLoadingBar(false);
        if (this.holder.swipeRefreshLayout != null) {
            holder.swipeRefreshLayout.setRefreshing(false);
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.folderDocument_fl_back) {
            onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    private void setDataListView(List<FolderDocumentModel> list) {
        // The empty panel appears only when the first page comes back empty; an empty later page
        // leaves the list shown.
        if (this.offset == 0 && list.size() == 0) {
            this.holder.mNoResult.setVisibility(View.VISIBLE);
            this.holder.swipeRefreshLayout.setVisibility(View.GONE);
        } else {
            this.holder.mNoResult.setVisibility(View.GONE);
            this.holder.swipeRefreshLayout.setVisibility(View.VISIBLE);
        }
        if (this.folderDocumentAdapter == null) {
            this.folderDocumentAdapter = new FolderDocumentAdapter(this, list);
        } else {
            // A first page replaces the adapter's list, while later pages are appended.
            if (this.offset == 0) {
                this.folderDocumentAdapter.setListData(list);
            } else {
                this.folderDocumentAdapter.addListData(list);
            }
        }
        // The list reference is read again from the adapter because setListData swaps it, and
        // offset then counts every item held. Example: a first page of 20 gives offset 20; a next
        // page of 5 is appended and gives 25.
        this.folderDocumentModelList = this.folderDocumentAdapter.getListData();
        this.offset = this.folderDocumentModelList.size();
    }

    private void processAfterGetFolderDocumentSuccess(Object obj) {
        if (obj != null) {
            List<FolderDocumentModel> result = (List<FolderDocumentModel>) obj;
            this.setDataListView(result);
        }
    }

    private void initController() {
        this.controller = new DocumentController(this);
        this.controller.addHandler(new Handler(this));
    }

    private void initView() {
        this.holder = new ViewHolder();
        this.holder.mFolderName = this.findViewById(R.id.folderDocument_tv_folderName);
        CommonUtils.loadUserAvatar(this.findViewById(R.id.folderDocument_iv_avatar));
        this.holder.recyclerView = this.findViewById(R.id.folderDocument_recyclerView);
        // The endless scroll listener built in initListener casts this manager, so it must stay a
        // LinearLayoutManager.
        this.holder.recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        this.holder.swipeRefreshLayout = this.findViewById(R.id.folderDocument_swipeRefresh);
        this.holder.mNoResult = this.findViewById(R.id.folderDocument_noResult);
        this.holder.loadingBar = this.findViewById(com.pontiacland.R.id.loadingBar);
        CommonUtils.createScreenLoadingTopBar(this, this.holder.loadingBar);
        this.holder.mFolderName.setText(this.getIntent().getStringExtra("title"));
        this.mFolderId = this.getIntent().getStringExtra("folderId");
    }

    private void initListener() {
        this.findViewById(R.id.folderDocument_fl_back).setOnClickListener(this);
        this.holder.swipeRefreshLayout.setOnRefreshListener(() -> {
            // Resetting the scroll listener and the offset before the request makes the reply
            // replace the list from the top.
            this.holder.swipeRefreshLayout.setRefreshing(true);
            this.scrollListener.reset();
            this.offset = 0;
            this.getListDocument();
        });
        this.scrollListener = new EndlessScrollListener((LinearLayoutManager) this.holder.recyclerView.getLayoutManager()) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                FolderDocumentActivity.this.getListDocument();
            }
        };
        this.holder.recyclerView.addOnScrollListener(this.scrollListener);
    }

    private void initData() {
        this.searchOption = new HashMap<>();
        this.folderDocumentModelList = new ArrayList<>();
        // The adapter keeps this same ArrayList, so appended pages land in the list the activity
        // holds.
        this.folderDocumentAdapter = new FolderDocumentAdapter(this, folderDocumentModelList);
        this.holder.recyclerView.setAdapter(this.folderDocumentAdapter);
    }

    public void handleItemClick(View itemView) {
        // getChildLayoutPosition returns NO_POSITION for a view that is not currently laid out, so
        // such taps are ignored; rows with an empty document are not opened.
        int itemPosition = this.holder.recyclerView.getChildLayoutPosition(itemView);
        if (itemPosition != RecyclerView.NO_POSITION) {
            FolderDocumentModel model = this.folderDocumentAdapter.getListData().get(itemPosition);
            if (!TextUtils.isEmpty(model.getDocument())) {
                this.controller.startDocumentDetail(model);
            }
        }
    }

    private void getListDocument() {
        this.searchOption.put("condoId", AppConfig.getInstance().getCondoId());
        this.searchOption.put("folderId", mFolderId);
        this.searchOption.put("offset", String.valueOf(this.offset));
        this.searchOption.put("limit", String.valueOf(this.limit));
        this.controller.handleMessage(IDocumentController.GET_LIST_FOLDER_DOCUMENT, searchOption);
        // The loading bar stays up until handleMessage receives a reply.
        this.showHideLoadingBar(true);
    }

    private void showHideLoadingBar(boolean isShow) {
        if (this.holder.loadingBar != null) {
            if (isShow) {
                this.holder.loadingBar.setVisibility(View.VISIBLE);
            } else {
                this.holder.loadingBar.setVisibility(View.GONE);
            }
        }
    }

    // ========== HOLDER ==========

    private static class ViewHolder {
        private TextView mFolderName;
        private SwipeRefreshLayout swipeRefreshLayout;
        private RecyclerView recyclerView;
        private RelativeLayout loadingBar;
        private View mNoResult;
    }

}
