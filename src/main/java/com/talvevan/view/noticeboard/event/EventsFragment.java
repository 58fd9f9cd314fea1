/*
 * Lists noticeboard events page by page in a RecyclerView. getListWhatOn sends the condo id,
 * offset and limit through WhatOnController. Replies reach whatOnControllerHandler, which replaces
 * the list at offset 0 or appends to it otherwise, then sets offset to the number of items held. A
 * load from offset 0 comes from becoming visible, resuming, pulling to refresh or a local
 * broadcast, while endless scrolling fetches further pages. Pending and stale counters make
 * replies to requests superseded by a reset be ignored.
 */
package com.talvevan.view.noticeboard.event;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvevan.R;
import com.talvevan.constant.AppConfig;
import com.talvevan.constant.Constants;
import com.talvevan.controller.impls.MainController;
import com.talvevan.controller.impls.WhatOnController;
import com.talvevan.controller.inf.IWhatOnController;
import com.talvevan.entities.models.WhatOnModel;
import com.talvevan.utilitiy.CommonUtils;
import com.talvevan.utilitiy.EndlessScrollListener;
import com.talvevan.view.adapter.EventsAdapter;
import com.talvevan.view.customview.VerticalSpaceItemDecoration;
import com.talvevan.view.noticeboard.NoticeBoardActivity;
import com.fenrotor.activities.BaseFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EventsFragment extends BaseFragment implements Handler.Callback{

	private ViewHolder holder;
	private View rootView;
	private Map<String, String> params;
	private EndlessScrollListener scrollListener;
	/**
	 * The offset for the next request. 0 means load from the start, and after each accepted reply
	 * it equals the number of items held.
	 */
	private int offset = 0;
	private final int limit = Constants.List.LIMIT;
	/**
	 * Counts requests that have been sent and not yet answered.
	 */
	private int pendingRequests = 0;
	/**
	 * Counts how many of the pending replies to drop, because a reset to offset 0 came after they
	 * were sent.
	 */
	private int staleResponses = 0;
	private MainController mainController;
	private List<WhatOnModel> whatOnModelList;
	private Context mContext;
	private WhatOnController whatOnController;
	private EventsAdapter eventsAdapter;

	private BroadcastReceiver mMessageReceiver;

	@Override
	public View onCreateView(LayoutInflater paramLayoutInflater,
			ViewGroup paramViewGroup, Bundle paramBundle) {
		rootView = paramLayoutInflater.inflate(R.layout.fragment_events, paramViewGroup, false);

		initController();
		initView();
		initData();
		initListener();
		return rootView;
	}

	@Override
	public void onDestroyView() {
		// Pairs with the registration in initView, which runs from onCreateView, so each view
		// lifetime registers and unregisters the receiver once.
		LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mMessageReceiver);
		super.onDestroyView();
	}

	@Override
	public void onVisible() {
		// Resets to the first page without clearing the adapter; the reply then replaces the list
		// through setListData.
		offset = 0;
		getListWhatOn();
	}

	@Override
	public void onResume() {
		super.onResume();
		// A recorded clicked item means the user is back from a detail opened by handleItemClick,
		// so the record is cleared and the list kept as it was. Otherwise the adapter is emptied
		// and the first page fetched.
		if (AppConfig.getInstance().getWhatOnModelItemClicked() != null) {
			AppConfig.getInstance().setWhatOnModelItemClicked(null);
		} else {
			offset = 0;
			eventsAdapter.clearList();
			getListWhatOn();
		}
	}

	private void initController() {
		whatOnController = new WhatOnController(getActivity());
		whatOnController.addHandler(new Handler(whatOnControllerHandler));

		mainController = new MainController(getActivity());
		mainController.addHandler(new Handler(mainControllerHandler));
	}

	private void initView() {
		holder = new ViewHolder();
		mContext = getActivity();
		// Any local broadcast with this action reruns the onResume logic, which reloads the list
		// unless an item click is still recorded.
		mMessageReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				if(intent.getAction().equals("BroadcastingMessageEvents")){
					onResume();
				}
			}
		};
		LocalBroadcastManager.getInstance(mContext).registerReceiver(mMessageReceiver,
				new IntentFilter("BroadcastingMessageEvents"));
		holder.rlMessageAnnouncement = rootView.findViewById(R.id.rlMessage);
		holder.tvEmptyMessageTitle = rootView.findViewById(com.pontiacland.R.id.tvTitle);
		holder.tvEmptyMessageTitle.setText(getText(R.string.notice_board_event_empty_messages_title));
		holder.tvEmptyMessageContent = rootView.findViewById(R.id.tvMessage);
		holder.tvEmptyMessageContent.setText(getText(R.string.notice_board_event_empty_messages_content));
		holder.recyclerView = rootView.findViewById(R.id.rvList);
		holder.recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
		int verticalSpaceHeight = getResources().getDimensionPixelSize(R.dimen.margin_default);
		holder.recyclerView.addItemDecoration(new VerticalSpaceItemDecoration(verticalSpaceHeight));
		holder.swipeRefreshLayout = rootView.findViewById(com.pontiacland.R.id.swipe_refresh_layout);
		holder.loadingBar = rootView.findViewById(com.pontiacland.R.id.loadingBar);
		CommonUtils.createScreenLoadingTopBar(getActivity(), holder.loadingBar);
	}

	private void initData() {
		params = new HashMap<>();
		whatOnModelList = new ArrayList<>();
		// The adapter is created empty and attached at once; setDataListView later fills it in
		// place.
		eventsAdapter = new EventsAdapter(this, whatOnModelList);
		holder.recyclerView.setAdapter(eventsAdapter);
	}

	private void initListener() {
		holder.swipeRefreshLayout.setOnRefreshListener(() -> {
			holder.swipeRefreshLayout.setRefreshing(true);
			// Resetting the scroll listener and offset makes the refresh reload page one, and the
			// next accepted reply stops the spinner.
			scrollListener.reset();
			offset = 0;
			getListWhatOn();
		});

		scrollListener = new EndlessScrollListener((LinearLayoutManager) holder.recyclerView.getLayoutManager()) {
			@Override
			public void onLoadMore(int page, int totalItemsCount) {
				// Triggered only when new data needs to be appended to the list
				if(offset != 0) {
					// The offset check stops scrolling from requesting a page before the first
					// page has arrived, or after it came back empty, since offset stays 0 in both
					// cases.
					getListWhatOn();
				}
			}
		};
		// Adds the scroll listener to RecyclerView
		holder.recyclerView.addOnScrollListener(scrollListener);
	}

	private void getListWhatOn() {
		// Without a condo id nothing is sent and no spinner shows. The shared params map is
		// overwritten on every call.
		if (!TextUtils.isEmpty(AppConfig.getInstance().getCondoId())) {
			params.put("condoId", AppConfig.getInstance().getCondoId());
			params.put("offset", String.valueOf(offset));
			params.put("limit", String.valueOf(limit));
			// A reset marks every reply still pending as stale. For example, the first load is
			// sent (pending 1) and the user pulls to refresh before it returns, so stale becomes 1
			// and pending 2. The first reply is then dropped, and only the second fills the list.
			if (offset == 0) {
				staleResponses = pendingRequests;
			}
			pendingRequests++;
			whatOnController.handleMessage(IWhatOnController.GET_LIST_WHAT_ON, params);
			showHideLoadingBar(true);
		}
	}

	private void processAfterGetWhatOnSuccess(Object obj) {
		// A null payload leaves both the list and offset unchanged.
		if (obj != null) {
			setDataListView((List<WhatOnModel>) obj);
		}
	}

	private void processShowMessageOnWhenListDataEmpty() {
		if (eventsAdapter.getListData().size() > 0) {
			holder.rlMessageAnnouncement.setVisibility(View.GONE);
			holder.swipeRefreshLayout.setVisibility(View.VISIBLE);
		} else {
			holder.rlMessageAnnouncement.setVisibility(View.VISIBLE);
			holder.swipeRefreshLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * @description update list data
	 */
	private void setDataListView(List<WhatOnModel> list) {
		if (eventsAdapter == null) {
			eventsAdapter = new EventsAdapter(this, list);
		} else {
			// At offset 0 the reply replaces the list; any other offset appends it to the current
			// items.
			if (offset == 0) {
				eventsAdapter.setListData(list);
			} else {
				eventsAdapter.addListData(list);
			}
		}
		whatOnModelList = eventsAdapter.getListData();
		// The next page starts after what is held, so 20 items loaded give offset 20. An empty
		// first page leaves offset 0, which also blocks onLoadMore.
		offset = whatOnModelList.size();
	}

	public void handleItemClick(View v) {
		// NO_POSITION, returned for a view without a layout position, is ignored.
		int childPosition = holder.recyclerView.getChildLayoutPosition(v);
		if (childPosition != RecyclerView.NO_POSITION) {
			WhatOnModel whatOnModelClicked = eventsAdapter.getListData().get(childPosition);
			// The clicked model records its list position. Storing it in AppConfig is what makes
			// the next onResume skip the reload.
			whatOnModelClicked.setPosition(childPosition);
			AppConfig.getInstance().setWhatOnModelItemClicked(whatOnModelClicked);
			whatOnController.startWhatOnDetail(whatOnModelClicked);
		}
	}

	private void showHideLoadingBar(boolean isShow) {
		// The loading bar shown is the host activity's, and under any other host nothing is shown.
		if (mContext instanceof NoticeBoardActivity) {
			((NoticeBoardActivity) mContext).showHideLoadingBar(isShow);
		}
	}

	/**
	 * Every current reply, including failures, stops both spinners and re-evaluates the empty-state
	 * message.
	 */
	private final Handler.Callback whatOnControllerHandler = msg -> {
		// Replies to requests sent before the last reset to offset 0 are dropped; the newer
		// request stops the spinners when it returns.
		if (pendingRequests > 0) {
			pendingRequests--;
		}
		// pending is decremented before this check, so a dropped reply no longer counts as
		// outstanding.
		if (staleResponses > 0) {
			staleResponses--;
			return false;
		}
		switch (msg.what) {
			case IWhatOnController.GET_LIST_WHAT_ON_SUCCESS:
				processAfterGetWhatOnSuccess(msg.obj);
				break;
		}
		showHideLoadingBar(false);
		if (null != holder.swipeRefreshLayout) {
			holder.swipeRefreshLayout.setRefreshing(false);
		}
		processShowMessageOnWhenListDataEmpty();
		return false;
	};

	private final Handler.Callback mainControllerHandler = msg -> {
		switch (msg.what) {

		}
		return false;
	};

	/**
	 * The fragment's own callback does nothing, because controller replies are routed to the two
	 * callback fields instead.
	 */
	@Override
	public boolean handleMessage(Message msg) {
		return false;
	}

	private static class ViewHolder {
		RelativeLayout rlMessageAnnouncement;
		TextView tvEmptyMessageTitle;
		TextView tvEmptyMessageContent;
		RecyclerView recyclerView;
		SwipeRefreshLayout swipeRefreshLayout;
		RelativeLayout loadingBar;
	}

}
