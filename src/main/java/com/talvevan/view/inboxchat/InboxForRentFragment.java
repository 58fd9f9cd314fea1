/*
 * Shows the signed-in user's chat channels whose channelTypeNew is GarageSale as a list sorted
 * newest first. A load asks IChatController for GET_LIST_HISTORY. handleMessage picks up the
 * GET_LIST_HISTORY_SUCCESS reply, takes the DatabaseReference in msg.obj and attaches dataEvent to
 * a filtered query on it, and each snapshot rebuilds the adapter's list. Loads start when the view
 * is created, on every FirebaseAuth state change and on swipe refresh, and nothing is requested
 * while no user is signed in. inboxQuery holds the single query dataEvent listens to, and the
 * views it fills are kept in the ViewHolder built by initView.
 */
package com.talvevan.view.inboxchat;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;
import com.talvevan.R;
import com.talvevan.constant.AppConfig;
import com.talvevan.constant.Constants;
import com.talvevan.controller.impls.ChatController;
import com.talvevan.controller.inf.IChatController;
import com.talvevan.entities.models.ChannelModel;
import com.talvevan.utilitiy.CommonUtils;
import com.talvevan.utilitiy.EndlessScrollListener;
import com.talvevan.view.adapter.InboxCustomAdapter;
import com.talvevan.view.customview.SimpleDividerItemDecoration;
import com.fenrotor.activities.BaseFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class InboxForRentFragment extends BaseFragment implements Handler.Callback,
        View.OnClickListener {

    private View rootView;
    /**
     * The hosting Activity, taken in onCreateView; it is cast to Activity for the adapter and the
     * loading bar, so the fragment must be attached when its view is created.
     */
    private Context mContext;

    // Controller.
    private IChatController controller;

    private FirebaseDatabase firebaseDatabase;

    private InboxCustomAdapter inboxAdapter;

    // Query that dataEvent is currently attached to.
    private Query inboxQuery;

    // Endless scroll.
    private EndlessScrollListener scrollListener;
    private int offset = 0;
    private final int limit = Constants.List.LIMIT;

    // Holder
    private ViewHolder holder;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_layout_inbox_chat, container, false);
        mContext = getActivity();
        // The order matters: initController must run before any request uses controller, and
        // initView must run before initListener, which reads holder views and the recycler's
        // layout manager.
        initController();
        initView();
        initListener();
        initData();
        // This load and the call FirebaseAuth makes to authStateListener when it is registered in
        // initListener can each start a request.
        getInboxHistory();
        return rootView;
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Any controller reply ends the request, so the loading bar is hidden first;
        // processAfterGetInboxSuccess shows it again until dataEvent receives the snapshot.
        showHideLoadingBar(false);

        if (msg.what == IChatController.GET_LIST_HISTORY_SUCCESS) {
            // Process after get inbox success.
            processAfterGetInboxSuccess(msg.obj);
        }

        // Stops the pull-to-refresh spinner whatever the reply was.
        if (null != holder.swipeRefreshLayout) {
            holder.swipeRefreshLayout.setRefreshing(false);
        }

        // Returning false leaves the message unconsumed, so the Handler's own handleMessage still
        // runs.
        return false;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
    }

    /**
     * getInboxHistory
     */
    private void getInboxHistory() {
        // With no signed-in user nothing is requested and the loading bar is left as it is;
        // authStateListener calls here again after sign-in.
        if (null != FirebaseAuth.getInstance().getCurrentUser()) {
            controller.handleMessage(IChatController.GET_LIST_HISTORY);
            showHideLoadingBar(true);
        }
    }

    /**
     * processAfterGetInboxSuccess
     *
     * @param databaseReference
     */
    private void processAfterGetInboxSuccess(Object databaseReference) {
        // A null reference is ignored and the list keeps its current data.
        if (null != databaseReference) {
            showHideLoadingBar(true);

            // Set data.
            setDataListView((DatabaseReference) databaseReference);
        }
    }

    /**
     * Callback when data from Firebase was changed.
     */
    ValueEventListener dataEvent =
            new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    showHideLoadingBar(false);
                    List<ChannelModel> channelModels = new ArrayList<>();
                    for (DataSnapshot postSnapshot: dataSnapshot.getChildren()) {
                        ChannelModel channel = postSnapshot.getValue(ChannelModel.class);
                        // Keeps only channels that have a last message with non-empty text;
                        // TextUtils.isEmpty treats null text as empty too.
                        if (channel.getLastMessage() != null && !TextUtils.isEmpty(channel.getLastMessage().getText())) {
                            channelModels.add(channel);
                        }
                    }

                    // order by the latest message.
                    Collections.sort(channelModels, (o1, o2) ->
                            (-Long.valueOf(o1.getUpdatedDate()).compareTo(Long.valueOf(o2.getUpdatedDate()))));

                    // The adapter is created on the first snapshot and reused afterwards, so later
                    // snapshots only replace its list.
                    if (inboxAdapter == null) {
                        inboxAdapter = new InboxCustomAdapter((Activity) mContext, InboxForRentFragment.this,
                                R.layout.layout_inbox_item, channelModels);
                    } else {
                        inboxAdapter.setListData(channelModels);
                    }
                    holder.recyclerView.setAdapter(inboxAdapter);
                }

                @Override
                public void onCancelled(DatabaseError databaseError) {
                    // On a cancelled read the list keeps its last data and only the progress
                    // indicators are cleared.
                    showHideLoadingBar(false);
                    if (null != holder.swipeRefreshLayout) {
                        holder.swipeRefreshLayout.setRefreshing(false);
                    }
                }
            };

    /**
     * setDataListView
     */
    private void setDataListView(DatabaseReference databaseReference) {
        // Drops cached row views and redraws with the current data before the new query delivers,
        // so row views from the previous load are not reused.
        if (holder.recyclerView != null) {
            holder.recyclerView.getRecycledViewPool().clear();
            if (null != inboxAdapter) {
                inboxAdapter.notifyDataSetChanged();
            }
        }

        // Get channel data by type.
        if (null != inboxQuery) {
            // Detaching from the previous query first keeps one live query; otherwise each reload
            // would leave the old query also delivering snapshots to dataEvent.
            inboxQuery.removeEventListener(dataEvent);
        }
        // Only children whose channelTypeNew equals GarageSale are delivered; dataEvent is called
        // with the current matches and again on every change to them.
        inboxQuery = databaseReference.orderByChild("channelTypeNew")
                .equalTo("GarageSale");
        inboxQuery.addValueEventListener(dataEvent);
    }

    /**
     * initController
     */
    private void initController() {
        controller = new ChatController(mContext);
        // The Handler uses this fragment as its callback and the looper of the thread that created
        // it, which is how controller replies reach handleMessage.
        controller.addHandler(new Handler(this));
    }

    /**
     * initView
     */
    private void initView() {
        holder = new ViewHolder();

        holder.recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        holder.recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        holder.recyclerView.addItemDecoration(new SimpleDividerItemDecoration(mContext));

        // Swipe refresh view
        holder.swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(com.pontiacland.R.id.swipe_refresh_layout);

        // Loading bar.
        holder.loadingBar = (RelativeLayout) rootView.findViewById(com.pontiacland.R.id.loadingBar);
        // Prepares the loading bar view; showHideLoadingBar afterwards only toggles its
        // visibility.
        CommonUtils.createScreenLoadingTopBar((Activity) mContext, holder.loadingBar);
    }

    /**
     * FirebaseAuth calls this on registration and on each sign-in or sign-out, so signing in
     * triggers a load; onDestroyView removes it.
     */
    FirebaseAuth.AuthStateListener authStateListener = new FirebaseAuth.AuthStateListener() {
        @Override
        public void onAuthStateChanged(FirebaseAuth firebaseAuth) {
            getInboxHistory();
        }
    };

    /**
     * initListener
     */
    private void initListener() {
        FirebaseAuth.getInstance().addAuthStateListener(authStateListener);

        // Resets paging and reloads; with no signed-in user getInboxHistory does nothing, so the
        // spinner is stopped here, otherwise handleMessage stops it.
        holder.swipeRefreshLayout.setOnRefreshListener(() -> {
            // Request data from server.
            holder.swipeRefreshLayout.setRefreshing(true);
            scrollListener.reset();
            offset = 0;
            getInboxHistory();
            if (null == FirebaseAuth.getInstance().getCurrentUser()) {
                holder.swipeRefreshLayout.setRefreshing(false);
            }
        });

        // The refresh lambda reads scrollListener when it runs, not when it is created, so it sees
        // the instance assigned here.
        scrollListener = new EndlessScrollListener((LinearLayoutManager) holder.recyclerView.getLayoutManager()) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                // Requests more only when offset is non-zero; the refresh sets it back to 0.
                if (offset != 0) {
                    getInboxHistory();
                }
            }
        };
        holder.recyclerView.addOnScrollListener(scrollListener);
    }

    /**
     * handleItemClick
     *
     * @param v
     */
    public void handleItemClick(View v) {
        // v must be a row of recyclerView; getChildLayoutPosition gives NO_POSITION for a view
        // that is not a laid-out child, and such clicks are ignored.
        int position = holder.recyclerView.getChildLayoutPosition(v);
        if (position != RecyclerView.NO_POSITION) {
            // Start chat.
            controller.startChat(inboxAdapter.getItem(position), inboxAdapter.getItem(position).getItemId());
        }
    }

    /**
     * show/ hide loading bar
     *
     * @param isShow
     */
    private void showHideLoadingBar(boolean isShow) {
        // Does nothing when the layout has no loadingBar view.
        if (holder.loadingBar != null) {
            if (isShow) {
                // Show loading bar.
                holder.loadingBar.setVisibility(View.VISIBLE);
            } else {
                // Hide loading bar.
                holder.loadingBar.setVisibility(View.GONE);
            }
        }
    }

    /**
     * initData
     */
    private void initData() {

    }

    /**
     * Caches the views looked up in initView so the callbacks don't search the layout again.
     */
    private static class ViewHolder {
        RecyclerView recyclerView;
        SwipeRefreshLayout swipeRefreshLayout;
        RelativeLayout loadingBar;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removing the auth listener stops sign-in changes from calling getInboxHistory after the
        // view is gone; dataEvent is then removed from a query rebuilt from histories, the user id
        // from AppConfig, channels and the same GarageSale filter.
        FirebaseAuth.getInstance().removeAuthStateListener(authStateListener);
        FirebaseDatabase.getInstance().getReference("histories").child(AppConfig.getInstance().getUserId())
                .child("channels").orderByChild("channelTypeNew")
                .equalTo("GarageSale").removeEventListener(dataEvent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
