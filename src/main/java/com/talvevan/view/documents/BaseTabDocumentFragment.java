/*
 * Provides the shared screen for a document tab: a swipe-to-refresh list, a "no result" panel and
 * a loading bar, while subclasses supply the texts, the document type and the backing list.
 * onViewCreated wires the adapter, the refresh gesture and endless scrolling. A swipe calls
 * refreshData and scrolling near the end calls loadMore, and subclasses override both to start a
 * request. When a subclass's request finishes, it calls loadDataComplete to choose between the
 * list and the empty panel and to stop both progress indicators.
 */
package com.talvevan.view.documents;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvevan.R;
import com.talvevan.utilitiy.CommonUtils;
import com.talvevan.utilitiy.EndlessScrollListener;
import com.talvevan.view.adapter.OnItemClickListener;
import com.talvevan.view.noticeboard.NoticeBoardActivity;
import com.fenrotor.activities.BaseFragment;

import java.util.List;

public abstract class BaseTabDocumentFragment extends BaseFragment {

	/**
	 * Type codes passed to ItemAdapter through getDocumentType, so one adapter class can render
	 * each kind of tab.
	 */
	public static final int DOCUMENT_TYPE_FORMS = 1;

	public static final int DOCUMENT_TYPE_CONDO_RULES = 2;

	public static final int DOCUMENT_TYPE_FOLDERS = 3;

	protected RecyclerView mRecyclerView;

	private OnItemClickListener mOnItemClickListener = this::onItemClick;

	private SwipeRefreshLayout mRefresh;

	private View mNoResult;

	private RelativeLayout mLoading;

	private EndlessScrollListener mEndlessScroll;

	protected ItemAdapter mAdapter;

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_base_tab_document, container, false);
	}

	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		mRecyclerView = view.findViewById(R.id.tabDocument_recyclerView);
		mRefresh = view.findViewById(R.id.tabDocument_refresh);
		mNoResult = view.findViewById(R.id.tabDocument_noResult);
		TextView title = view.findViewById(R.id.tabDocument_noResultTitle);
		title.setText(getNoResultTitle());
		TextView desc1 = view.findViewById(R.id.tabDocument_noResultDesc1);
		desc1.setText(getNoResultDesc1());
		TextView desc2 = view.findViewById(R.id.tabDocument_noResultDesc2);
		desc2.setText(getNoResultDesc2());
		// The subclass hooks run here, inside super.onViewCreated, so a subclass's list and
		// strings must exist before its own onViewCreated code runs; the subclasses here create
		// mData as a field initializer, so it already exists.
		mAdapter = new ItemAdapter(getDocumentType());
		mAdapter.setData(getData());
		mOnItemClickListener = this::onItemClick;
		mAdapter.setListener(mOnItemClickListener);
		mRecyclerView.setLayoutManager(new LinearLayoutManager(view.getContext()));
		mRecyclerView.setAdapter(mAdapter);
		mRefresh.setOnRefreshListener(this::refreshData);
		mLoading = (RelativeLayout) view.findViewById(com.pontiacland.R.id.loadingBar);
		CommonUtils.createScreenLoadingTopBar(getActivity(), mLoading);
		initLoadMore();
	}

	private void initLoadMore() {
		// The cast holds because onViewCreated installs a LinearLayoutManager before calling this
		// method.
		mEndlessScroll = new EndlessScrollListener((LinearLayoutManager) mRecyclerView.getLayoutManager()) {
			@Override
			public void onLoadMore(int page, int totalItemsCount) {
				// Delegates to the overridable loadMore, so the subclass decides how a page is
				// fetched; the base version does nothing.
				BaseTabDocumentFragment.this.loadMore();
			}
		};
		mRecyclerView.addOnScrollListener(mEndlessScroll);
	}

	protected abstract int getDocumentType();

	protected abstract String getNoResultTitle();

	protected abstract String getNoResultDesc1();

	protected abstract String getNoResultDesc2();

	protected abstract List<?> getData();

	/**
	 * Subclasses call this first to clear the adapter and reset the scroll listener, then set
	 * their offset to 0 and request the first page.
	 */
	@CallSuper
	protected void refreshData() {
		if (mAdapter != null) {
			mAdapter.clear();
		}
		if (mEndlessScroll != null) {
			mEndlessScroll.reset();
		}
	}

	protected void loadMore() {
	}

	/**
	 * With isEmpty true, the list container is swapped for the no-result panel; with false, the
	 * list is shown again, including after a failed request, so an earlier list stays visible. In
	 * both cases the pull-to-refresh spinner and the loading bar are stopped.
	 */
	public void loadDataComplete(boolean isEmpty) {
		if (isEmpty) {
			mRefresh.setVisibility(View.GONE);
			mNoResult.setVisibility(View.VISIBLE);
		} else {
			mRefresh.setVisibility(View.VISIBLE);
			mNoResult.setVisibility(View.GONE);
		}
		mRefresh.setRefreshing(false);
		showHideLoadingBar(false);
	}

	/**
	 * Forwards the call only when the host is a NoticeBoardActivity; in any other host it has no
	 * effect.
	 */
	protected void showHideLoadingBar(boolean show) {
		final Activity context = getActivity();
		if (context instanceof NoticeBoardActivity) {
			NoticeBoardActivity noticeBoardActivity = (NoticeBoardActivity) context;
			noticeBoardActivity.showHideLoadingBar(show);
		}
	}

	// ========== EVENTS ==========

	protected void onItemClick(int position) {
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		mOnItemClickListener = null;
	}

}
