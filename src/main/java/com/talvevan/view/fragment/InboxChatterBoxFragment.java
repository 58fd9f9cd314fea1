/*
 * Shows the signed-in user's chat channels as a newest-first list, with pull-to-refresh and an
 * empty-state message. A fetch starts from the Firebase auth listener or from a refresh:
 * getInboxHistory asks the ChatController for the history, and the reply reaches handleMessage
 * carrying a DatabaseReference. setDataListView then attaches the shared ValueEventListener to
 * that reference, filtered to channelTypeNew equal to Chat. From then on each database change
 * rebuilds the list in onDataChange, which reuses one adapter and switches between the list and
 * the empty message. Both the auth listener and the data listener are detached in onDestroyView.
 */
package com.talvevan.view.fragment;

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

/**
 * This class process inbox view and all functions in Inbox
 */
public class InboxChatterBoxFragment extends BaseFragment implements Handler.Callback, View.OnClickListener {
    private View rootView;
    private Context mContext;

    private IChatController controller;
    private ViewHolder holder;
    private int offset = 0;
    private final int limit = Constants.List.LIMIT;
    private InboxCustomAdapter inboxAdapter;

    private EndlessScrollListener scrollListener;
    private FirebaseDatabase firebaseDatabase;

    public InboxChatterBoxFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_layout_inbox_chat, container, false);
        // Set before initController and initView, which pass it to the controller and cast it to
        // Activity.
        mContext = getActivity();
        initController();
        initView();
        initListener();
        initData();
        return rootView;
    }

    @Override
    public boolean handleMessage(Message message) {
        // The bar is hidden for any reply; on success, processAfterGetInboxSuccess shows it again
        // until onDataChange or onCancelled delivers a result.
        showHideLoadingBar(false);

        if (message.what == IChatController.GET_LIST_HISTORY_SUCCESS) {
            processAfterGetInboxSuccess(message.obj);
        }

        // Stops the pull-to-refresh spinner for every reply, whether or not it succeeded.
        if (holder.swipeRefreshLayout != null) {
            holder.swipeRefreshLayout.setRefreshing(false);
        }

        return false;
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        FirebaseAuth.getInstance().removeAuthStateListener(authStateListener);
        // Detaches dataEvent from the histories/<user id>/channels query, filtered the same way as
        // in setDataListView, using the user id that AppConfig holds when the view is destroyed.
        FirebaseDatabase.getInstance().getReference("histories").child(AppConfig.getInstance().getUserId()).child("channels")
                .orderByChild("channelTypeNew").equalTo("Chat").removeEventListener(dataEvent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void getInboxHistory() {
        // Nothing is requested without a signed-in Firebase user, and in that case the loading bar
        // stays hidden.
        if (FirebaseAuth.getInstance().getCurrentUser() != null) {
            controller.handleMessage(IChatController.GET_LIST_HISTORY);
            showHideLoadingBar(true);
        }
    }

    private void processAfterGetInboxSuccess(Object object) {
        // A null reply object is ignored, and the list stays as it was.
        if (object != null) {
            showHideLoadingBar(true);
            setDataListView((DatabaseReference) object);
        }
    }

    private void setDataListView(DatabaseReference databaseReference) {
        if (holder.recyclerView != null) {

            // Drops the pooled item views before the new data is bound, so rows built for earlier
            // data are not reused.
            holder.recyclerView.getRecycledViewPool().clear();

            if (inboxAdapter != null) {
                inboxAdapter.notifyDataSetChanged();
            }
        }
        // Removing before adding keeps one registration of dataEvent on this query when the
        // history is fetched again, so a single change does not trigger several rebuilds.
        databaseReference.orderByChild("channelTypeNew").equalTo("Chat").removeEventListener(dataEvent);
        databaseReference.orderByChild("channelTypeNew").equalTo("Chat").addValueEventListener(dataEvent);
    }

    /**
     * This method initialize Controller for fragment
     */
    private void initController() {
        controller = new ChatController(mContext);
        // Replies from the controller arrive in handleMessage through this Handler.
        controller.addHandler(new Handler(this));
    }

    /**
     * This method initialize view of fragment
     */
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

        // Hands the loading bar to CommonUtils for setup; showHideLoadingBar later only toggles
        // its visibility.
        CommonUtils.createScreenLoadingTopBar((Activity) mContext, holder.loadingBar);
    }

    /**
     * This method process Click or Touch Event of fragment
     */
    private void initListener() {
        // Firebase calls this listener when it is registered and on each sign-in change; that
        // first call is what starts the initial history fetch once the view is built.
        FirebaseAuth.getInstance().addAuthStateListener(authStateListener);

        holder.swipeRefreshLayout.setOnRefreshListener(() -> {
            holder.swipeRefreshLayout.setRefreshing(true);
            scrollListener.reset();
            offset = 0;
            getInboxHistory();
            // getInboxHistory sends nothing without a signed-in user, so no reply will come to
            // stop the spinner, and it is stopped here instead.
            if (FirebaseAuth.getInstance().getCurrentUser() == null) {
                holder.swipeRefreshLayout.setRefreshing(false);
            }
        });

        scrollListener = new EndlessScrollListener((LinearLayoutManager) holder.recyclerView.getLayoutManager()) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                if (offset != 0) {
                    getInboxHistory();
                }
            }
        };

        holder.recyclerView.addOnScrollListener(scrollListener);
    }

    /**
     * Refetches the history on every auth state change; getInboxHistory itself skips the request
     * once the user has signed out.
     */
    FirebaseAuth.AuthStateListener authStateListener = firebaseAuth -> getInboxHistory();

    ValueEventListener dataEvent = new ValueEventListener() {
        @Override
        public void onDataChange(DataSnapshot dataSnapshot) {
            // Each snapshot holds the whole filtered channel list, so the list is rebuilt from
            // scratch rather than merged with the old one.
            showHideLoadingBar(false);
            List<ChannelModel> listData = new ArrayList<>();
            for (DataSnapshot item :
                    dataSnapshot.getChildren()) {
                ChannelModel channelModel = item.getValue(ChannelModel.class);
                // Only channels that have a last message and are not flagged as deleted are shown.
                if (channelModel.getLastMessage() != null && !channelModel.isHasDeleted()) {
                    listData.add(channelModel);
                }
            }
            // Negating the comparison sorts by updatedDate in descending order: channels updated
            // at 200 and 100 come out as 200, then 100.
            Collections.sort(listData, (o1, o2) -> -Long.valueOf(o1.getUpdatedDate()).compareTo(Long.valueOf(o2.getUpdatedDate())));

            // The adapter is created on the first snapshot and only receives new data after that.
            // handleItemClick and the empty-state check therefore rely on at least one snapshot
            // having arrived.
            if (inboxAdapter == null) {
                inboxAdapter = new InboxCustomAdapter((Activity) mContext, InboxChatterBoxFragment.this, R.layout.layout_inbox_item_only_text, listData);
            } else {
                inboxAdapter.setListData(listData);
            }

            holder.recyclerView.setAdapter(inboxAdapter);
            processShowMessageOnWhenListDataEmpty();
        }

        @Override
        public void onCancelled(DatabaseError databaseError) {
            showHideLoadingBar(false);
            // If no snapshot has arrived yet there is no adapter to check, so the empty message is
            // shown directly.
            if (inboxAdapter != null) {
                processShowMessageOnWhenListDataEmpty();
            } else {
                holder.rlMessageAnnouncement.setVisibility(View.VISIBLE);
                holder.swipeRefreshLayout.setVisibility(View.GONE);
            }
        }
    };

    /**
     * This method process click item inbox list
     */
    public void handleItemClick(final View v) {
        // Maps the clicked row view to its adapter position; NO_POSITION means the view is not
        // bound to a position, and the click is ignored.
        int recyclerViewItemPosition = holder.recyclerView.getChildLayoutPosition(v);
        if (recyclerViewItemPosition != RecyclerView.NO_POSITION) {
            // Opens the chat for that channel and passes the channel's item id along with it.
            controller.startChat(inboxAdapter.getItem(recyclerViewItemPosition), inboxAdapter.getItem(recyclerViewItemPosition).getItemId());

        }
    }

    /**
     * This method process show hide loading bar
     */
    private void showHideLoadingBar(boolean isShow) {
        // findViewById returns null when the layout lacks the view, hence the guard.
        if (holder.loadingBar != null) {
            if (isShow) {
                holder.loadingBar.setVisibility(View.VISIBLE);
            } else {
                holder.loadingBar.setVisibility(View.GONE);
            }
        }
    }

    /**
     * This method process show message when inbox list empty
     */
    private void processShowMessageOnWhenListDataEmpty() {
        // Shows either the list or the empty message, never both, based on the adapter's current
        // data; the adapter must already exist.
        if (inboxAdapter.getListData().size() > 0) {
            holder.rlMessageAnnouncement.setVisibility(View.GONE);
            holder.swipeRefreshLayout.setVisibility(View.VISIBLE);
        } else {
            holder.rlMessageAnnouncement.setVisibility(View.VISIBLE);
            holder.swipeRefreshLayout.setVisibility(View.GONE);
        }
    }

    private void initData() {

    }

    /**
     * Holds the view references found once in initView.
     */
    private static class ViewHolder {
        private RelativeLayout rlMessageAnnouncement;
        private TextView tvEmptyMessageTitle;
        private TextView tvEmptyMessageContent;
        private RecyclerView recyclerView;
        private SwipeRefreshLayout swipeRefreshLayout;
        private RelativeLayout loadingBar;
    }
}
