/*
 * Shows the signed-in user's chat channels whose channelTypeNew is GarageSale, newest first, and
 * swaps the list for an empty-inbox message when nothing matches. A load asks IChatController for
 * GET_LIST_HISTORY. handleMessage receives the GET_LIST_HISTORY_SUCCESS reply, whose msg.obj is a
 * DatabaseReference, and setDataListView attaches dataEvent to a filtered query on it. Each
 * snapshot rebuilds the adapter's list and then sets whether the list or the announcement is
 * visible. Loads start from authStateListener and from swipe refresh, and only run while a user is
 * signed in.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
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
import com.fenrotor.activities.BaseFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class InboxGarageSaleFragment extends BaseFragment implements Handler.Callback,
        View.OnClickListener {

    private View rootView;
    /**
     * The hosting Activity, taken in onCreateView and cast to Activity for the adapter and the
     * loading bar.
     */
    private Context mContext;

    // Controller.
    private IChatController controller;

    private FirebaseDatabase firebaseDatabase;

    private InboxCustomAdapter inboxAdapter;

    // Endless scroll.
    private EndlessScrollListener scrollListener;
    private int offset = 0;
    private final int limit = Constants.List.LIMIT;

    // Holder
    private ViewHolder holder;

    /**
     * Kept as a field so that the same instance can be removed in setDataListView and
     * onDestroyView.
     */
    ValueEventListener dataEvent =
            new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    showHideLoadingBar(false);
                    List<ChannelModel> channelModels = new ArrayList<>();
                    for (DataSnapshot postSnapshot: dataSnapshot.getChildren()) {
                        ChannelModel channel = postSnapshot.getValue(ChannelModel.class);
                        // Keeps channels that have a last message and are not flagged as deleted;
                        // a last message with empty text still counts here.
                        if (channel.getLastMessage() != null && !channel.isHasDeleted()) {
                            channelModels.add(channel);
                        }
                    }

                    // order by the latest message.
                    Collections.sort(channelModels, (o1, o2) ->
                            (-Long.valueOf(o1.getUpdatedDate()).compareTo(Long.valueOf(o2.getUpdatedDate()))));

                    // The adapter is created on the first snapshot and reused afterwards, so later
                    // snapshots only replace its list.
                    if (inboxAdapter == null) {
                        inboxAdapter = new InboxCustomAdapter((Activity) mContext, InboxGarageSaleFragment.this,
                                R.layout.layout_inbox_item, channelModels);
                    } else {
                        inboxAdapter.setListData(channelModels);
                    }

                    holder.recyclerView.setAdapter(inboxAdapter);

                    // Show message on for announcement when list data empty.
                    processShowMessageOnWhenListDataEmpty();
                }

                @Override
                public void onCancelled(DatabaseError databaseError) {
                    showHideLoadingBar(false);
                    // With an adapter the visibility follows its last list; without one no data
                    // was ever loaded, so the empty-message panel is shown.
                    if (null != inboxAdapter) {
                        processShowMessageOnWhenListDataEmpty();
                    } else {
                        holder.rlMessageAnnouncement.setVisibility(View.VISIBLE);
                    }
                }
            };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_layout_inbox_chat, container, false);
        mContext = getActivity();
        // initController must run before any request uses controller, and initView must run before
        // initListener, which reads holder views and the recycler's layout manager.
        initController();
        initView();
        // No load is started directly here; the first request comes from authStateListener, which
        // FirebaseAuth calls when it is registered in initListener.
        initListener();
        initData();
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

    FirebaseAuth.AuthStateListener authStateListener = new FirebaseAuth.AuthStateListener() {
        @Override
        public void onAuthStateChanged(FirebaseAuth firebaseAuth) {
            // Called on registration and on each sign-in or sign-out, so signing in triggers a
            // load.
            getInboxHistory();
        }
    };

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Removing the auth listener stops sign-in changes from calling getInboxHistory after the
        // view is gone.
        FirebaseAuth.getInstance().removeAuthStateListener(authStateListener);
        // dataEvent is removed from a query built from histories, the user id from AppConfig,
        // channels and the same GarageSale filter.
        FirebaseDatabase.getInstance().getReference("histories").child(AppConfig.getInstance().getUserId())
                .child("channels").orderByChild("channelTypeNew")
                .equalTo("GarageSale").removeEventListener(dataEvent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * getInboxHistory
     */
    private void getInboxHistory() {
        // With no signed-in user nothing is requested and the loading bar is left as it is.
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
     * setDataListView
     */
    private void setDataListView(DatabaseReference databaseReference) {
        // Drops cached row views and redraws with the current data before the query delivers, so
        // row views from the previous load are not reused.
        if (holder.recyclerView != null) {
            holder.recyclerView.getRecycledViewPool().clear();
            if (null != inboxAdapter) {
                inboxAdapter.notifyDataSetChanged();
            }
        }

        // The same channelTypeNew equals GarageSale query is built twice: first dataEvent is
        // removed from it, then it is added again, and from then on it receives the current
        // matches and every later change.
        databaseReference.orderByChild("channelTypeNew")
                .equalTo("GarageSale").removeEventListener(dataEvent);
        databaseReference.orderByChild("channelTypeNew")
                .equalTo("GarageSale").addValueEventListener(dataEvent);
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

        holder.rlMessageAnnouncement = (RelativeLayout) rootView.findViewById(R.id.rlMessage);
        // Title for empty message.
        holder.tvEmptyMessageTitle = (TextView) rootView.findViewById(com.pontiacland.R.id.tvTitle);
        // Both empty-message texts are set once here; processShowMessageOnWhenListDataEmpty only
        // toggles the panel's visibility.
        holder.tvEmptyMessageTitle.setText(getText(R.string.inbox_empty_messages_title));
        // Message for empty message.
        holder.tvEmptyMessageContent = (TextView) rootView.findViewById(R.id.tvMessage);
        holder.tvEmptyMessageContent.setText(getText(R.string.inbox_empty_messages_content));

        holder.recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        holder.recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));

        // Swipe refresh view
        holder.swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(com.pontiacland.R.id.swipe_refresh_layout);

        // Loading bar.
        holder.loadingBar = (RelativeLayout) rootView.findViewById(com.pontiacland.R.id.loadingBar);
        // Prepares the loading bar view; showHideLoadingBar afterwards only toggles its
        // visibility.
        CommonUtils.createScreenLoadingTopBar((Activity) mContext, holder.loadingBar);
    }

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

        // The refresh lambda reads scrollListener when it runs, so it sees the instance assigned
        // here.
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
        // v must be a row of recyclerView; a view that is not a laid-out child gives NO_POSITION
        // and the click is ignored.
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
     * processShowMessageOnWhenListDataEmpty
     */
    private void processShowMessageOnWhenListDataEmpty() {
        // Requires inboxAdapter to be non-null; for example, zero channels hides
        // swipeRefreshLayout and shows rlMessageAnnouncement, while one or more does the reverse.
        if (inboxAdapter.getListData().size() > 0) {
            // Hide message on when list data not empty.
            holder.rlMessageAnnouncement.setVisibility(View.GONE);
            holder.swipeRefreshLayout.setVisibility(View.VISIBLE);
        } else {
            // Show message when list data empty.
            holder.rlMessageAnnouncement.setVisibility(View.VISIBLE);
            holder.swipeRefreshLayout.setVisibility(View.GONE);
        }
    }

    /**
     * initData
     */
    private void initData() {

    }

    /**
     * Caches the views looked up in initView, including the empty-message panel and its texts, so
     * the callbacks don't search the layout again.
     */
    private static class ViewHolder {
        RecyclerView recyclerView;
        SwipeRefreshLayout swipeRefreshLayout;
        RelativeLayout loadingBar;

        RelativeLayout rlMessageAnnouncement;
        TextView tvEmptyMessageTitle;
        TextView tvEmptyMessageContent;
    }
}
