/*
 * Shows the signed-in user's chat channels that are flagged isCM, newest first, with an
 * empty-state panel when none remain. A sign-in change or a pull-to-refresh calls getInboxHistory,
 * which asks the chat controller for the history only while a user is signed in. The controller
 * answers through a Handler into handleMessage. On success, the message carries a
 * DatabaseReference, and dataEvent is attached to it. From then on, every snapshot rebuilds the
 * adapter's list. The loading bar is shown while a request or the first snapshot is pending, and
 * onDestroyView detaches both listeners.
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

public class InboxOtherFragment extends BaseFragment implements Handler.Callback, View.OnClickListener {

    private View rootView;
    private Context mContext;

    private ViewHolder holder;

    private InboxCustomAdapter inboxAdapter;
    private IChatController controller;
    private EndlessScrollListener scrollListener;
    private FirebaseDatabase firebaseDatabase;

    private int offset = 0;
    private final int limit = Constants.List.LIMIT;

    /**
     * The order matters: the controller and the holder views must exist before initListener
     * registers the auth listener. FirebaseAuth calls that listener right after registration,
     * which starts the first load through the controller and the views.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_layout_inbox_chat, container, false);
        mContext = getActivity();
        initController();
        initView();
        initListener();
        initData();
        return rootView;
    }

    /**
     * Hides the loading bar and stops the refresh spinner for every message, not only for success.
     * Returning false lets the Handler's own handleMessage run as well.
     */
    @Override
    public boolean handleMessage(Message msg) {
        showHideLoadingBar(false);
        if (msg.what == IChatController.GET_LIST_HISTORY_SUCCESS) {
            processAfterGetInboxSuccess(msg.obj);
        }
        if (holder.swipeRefreshLayout != null) {
            holder.swipeRefreshLayout.setRefreshing(false);
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
        }
    }

    /**
     * Removing the auth listener stops later sign-in changes from starting loads after the views
     * are gone. dataEvent is detached from the query at histories/<userId>/channels filtered on
     * isCM equal to true.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        FirebaseAuth.getInstance().removeAuthStateListener(authStateListener);
        FirebaseDatabase.getInstance().getReference("histories")
                .child(AppConfig.getInstance().getUserId())
                .child("channels")
                .orderByChild("isCM")//CMChat
                .equalTo(true).removeEventListener(dataEvent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Handler(this) uses the looper of the thread running onCreateView, so controller results
     * reach handleMessage on that thread.
     */
    private void initController() {
        controller = new ChatController(mContext);
        controller.addHandler(new Handler(this));
    }

    private void initView() {

        holder = new ViewHolder();

        holder.rlMessageAnnouncement = rootView.findViewById(R.id.rlMessage);
        holder.tvEmptyMessageTitle = rootView.findViewById(com.pontiacland.R.id.tvTitle);
        holder.tvEmptyMessageTitle.setText(getText(R.string.inbox_empty_messages_title));

        holder.tvEmptyMessageContent = rootView.findViewById(R.id.tvMessage);
        holder.tvEmptyMessageContent.setText(getText(R.string.inbox_empty_messages_content));

        holder.recyclerView = rootView.findViewById(R.id.recyclerView);
        holder.recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));

        holder.swipeRefreshLayout = rootView.findViewById(com.pontiacland.R.id.swipe_refresh_layout);
        holder.loadingBar = rootView.findViewById(com.pontiacland.R.id.loadingBar);
        CommonUtils.createScreenLoadingTopBar((Activity) mContext, holder.loadingBar);
    }

    /**
     * Each snapshot rebuilds the list from scratch. Only channels that have a last message and are
     * not marked deleted are kept. If any child fails to parse, the catch leaves the adapter
     * showing the previous list.
     */
    ValueEventListener dataEvent = new ValueEventListener() {
        @Override
        public void onDataChange(DataSnapshot dataSnapshot) {
            try {
                showHideLoadingBar(false);
                List<ChannelModel> listChannel = new ArrayList<>();
                for (DataSnapshot items : dataSnapshot.getChildren()) {
                    // list message
                    ChannelModel channelModel = items.getValue(ChannelModel.class);
                    if (channelModel.getLastMessage() != null && !channelModel.isHasDeleted()) {
                        listChannel.add(channelModel);
                    }
                }
                //sort by date chat
                Collections.sort(listChannel, (ChannelModel a, ChannelModel b) ->
                        -Long.valueOf(a.getUpdatedDate()).compareTo(Long.valueOf(b.getUpdatedDate())));

                // The adapter is created once, and later snapshots only swap its data. Setting it
                // on the RecyclerView again is harmless when it is the same instance.
                if (inboxAdapter == null) {
                    inboxAdapter = new InboxCustomAdapter((Activity) mContext, InboxOtherFragment.this, R.layout.layout_inbox_item_only_text, listChannel);
                } else {
                    inboxAdapter.setListData(listChannel);
                }
                holder.recyclerView.setAdapter(inboxAdapter);
                processShowMessageOnWhenListDataEmpty();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        // With no adapter yet, processShowMessageOnWhenListDataEmpty would have no list to read,
        // so the empty panel is shown directly.
        @Override
        public void onCancelled(DatabaseError databaseError) {
            showHideLoadingBar(false);
            if (inboxAdapter != null) {
                processShowMessageOnWhenListDataEmpty();
            } else {
                holder.rlMessageAnnouncement.setVisibility(View.VISIBLE);
            }
        }
    };

    private void initListener() {
        FirebaseAuth.getInstance().addAuthStateListener(authStateListener);

        // The scroll listener and offset are reset before the reload. If nobody is signed in,
        // getInboxHistory does nothing and no message arrives, so the spinner is stopped here
        // instead of in handleMessage.
        holder.swipeRefreshLayout.setOnRefreshListener(() -> {
            holder.swipeRefreshLayout.setRefreshing(true);
            scrollListener.reset();
            offset = 0;
            getInboxHistory();
            if (FirebaseAuth.getInstance().getCurrentUser() == null) {
                holder.swipeRefreshLayout.setRefreshing(false);
            }
        });

        scrollListener = new EndlessScrollListener((LinearLayoutManager) holder.recyclerView.getLayoutManager()) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                // Paging fetches only when offset is nonzero. After a refresh sets it to 0,
                // scrolling alone does not trigger a request.
                if (offset != 0) {
                    getInboxHistory();
                }

            }
        };
        holder.recyclerView.addOnScrollListener(scrollListener);
    }

    private void initData() {

    }

    /**
     * Fires on every auth change, including sign-out. getInboxHistory ignores the call when there
     * is no current user.
     */
    FirebaseAuth.AuthStateListener authStateListener = firebaseAuth -> {
        getInboxHistory();
    };

    /**
     * Get Inbox History
     */
    private void getInboxHistory() {
        // The loading bar shown here stays visible until handleMessage hides it for the
        // controller's reply.
        if (FirebaseAuth.getInstance().getCurrentUser() != null) {
            controller.handleMessage(IChatController.GET_LIST_HISTORY);
            showHideLoadingBar(true);
        }
    }

    /**
     * handleMessage has just hidden the bar, so it is shown again until dataEvent's first callback
     * arrives. A null obj leaves the list untouched.
     */
    private void processAfterGetInboxSuccess(Object obj) {
        if (obj != null) {
            showHideLoadingBar(true);
            setDataListView((DatabaseReference) obj);
        }
    }

    private void setDataListView(DatabaseReference databaseReference) {
        if (holder.recyclerView != null) {
            // Clearing the recycled pool and notifying the adapter makes existing rows rebind
            // before the new query delivers data.
            holder.recyclerView.getRecycledViewPool().clear();
            if (inboxAdapter != null) {
                inboxAdapter.notifyDataSetChanged();
            }
        }
        // addValueEventListener reports the current value at once and again on every change until
        // the listener is removed in onDestroyView. Any earlier registration on this query is
        // dropped first so only one stays attached.
        databaseReference
                .orderByChild("isCM")//CMChat
                .equalTo(true).removeEventListener(dataEvent);
        databaseReference
                .orderByChild("isCM")//CMChat
                .equalTo(true).addValueEventListener(dataEvent);
    }


    /**
     * Maps the tapped row view back to its adapter position. NO_POSITION means the view is not
     * currently laid out, so the tap is ignored.
     */
    public void handleItemClick(View v) {
        int position = holder.recyclerView.getChildLayoutPosition(v);
        if (position != RecyclerView.NO_POSITION) {
            controller.startChat(inboxAdapter.getItem(position), inboxAdapter.getItem(position).getItemId());
        }
    }

    /**
     * The null check covers a layout without a loading bar.
     */
    private void showHideLoadingBar(boolean isShow) {
        if (holder.loadingBar != null) {
            if (isShow == true) {
                holder.loadingBar.setVisibility(View.VISIBLE);
            } else {
                holder.loadingBar.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Caches the view lookups made once in initView, so the listeners and callbacks reuse them.
     */
    private static class ViewHolder {
        RecyclerView recyclerView;
        SwipeRefreshLayout swipeRefreshLayout;
        RelativeLayout rlMessageAnnouncement;
        TextView tvEmptyMessageTitle;
        TextView tvEmptyMessageContent;
        RelativeLayout loadingBar;

    }

    /**
     * Expects inboxAdapter to be set. A non-empty list shows the swipe layout and hides the panel,
     * while an empty one, for example when every channel is marked deleted, does the reverse.
     */
    private void processShowMessageOnWhenListDataEmpty() {
        if (inboxAdapter.getListData().size() > 0) {
            holder.rlMessageAnnouncement.setVisibility(View.GONE);
            holder.swipeRefreshLayout.setVisibility(View.VISIBLE);
        } else {
            holder.rlMessageAnnouncement.setVisibility(View.VISIBLE);
            holder.swipeRefreshLayout.setVisibility(View.GONE);
        }
    }
}
