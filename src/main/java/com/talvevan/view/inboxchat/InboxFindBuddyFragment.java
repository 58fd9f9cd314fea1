package com.talvevan.view.inboxchat;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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

public class InboxFindBuddyFragment extends BaseFragment implements Handler.Callback,
        View.OnClickListener {

    /**
     * Member Object
     */
    private ViewHolder holder;
    private Context mContext;
    private View rootView;
    private IChatController controller;

    private int                  offset = 0;
    private final int            limit  = Constants.List.LIMIT;
    private InboxCustomAdapter   inboxAdapter;
    private EndlessScrollListener scrollListener;

    private FirebaseDatabase firebaseDatabase;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mContext = this.getActivity();
        rootView = inflater.inflate(R.layout.fragment_layout_inbox_chat, container, false);
        initController();
        initView();
        initListener();
        initData();
        return rootView;
    }

    @Override
    public boolean handleMessage(Message msg) {
        showHideLoadingBar(false);
        switch (msg.what) {
            case IChatController.GET_LIST_HISTORY_SUCCESS:
                processAfterGetInboxSuccess(msg.obj);
                break;
        }
        if (holder.swipeRefreshLayout != null) {
            holder.swipeRefreshLayout.setRefreshing(false);
        }
        return false;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        }
    }

    FirebaseAuth.AuthStateListener authStateListener = new FirebaseAuth.AuthStateListener() {
        @Override
        public void onAuthStateChanged(@NonNull FirebaseAuth firebaseAuth) {
            getInboxHistory();
        }
    };

    ValueEventListener dataEvent = new ValueEventListener() {
        @Override
        public void onDataChange(DataSnapshot dataSnapshot) {
            showHideLoadingBar(false);
            List<ChannelModel> models = new ArrayList<>();
            for (DataSnapshot d : dataSnapshot.getChildren()) {
                ChannelModel model = d.getValue(ChannelModel.class);
                if (model.getLastMessage() != null && !model.isHasDeleted()) {
                    models.add(model);
                }
            }
            //Sort message desc
            Collections.sort(models, (ChannelModel o1, ChannelModel o2) -> {
                return -Long.valueOf(o1.getUpdatedDate()).compareTo(Long.valueOf(o2.getUpdatedDate()));
            });


            if (inboxAdapter == null) {
                inboxAdapter = new InboxCustomAdapter((Activity) mContext, InboxFindBuddyFragment.this, R.layout.layout_inbox_item_only_text, models);
            } else {
                inboxAdapter.setListData(models);
            }
            holder.recyclerView.setAdapter(inboxAdapter);
            processShowMessageOnWhenListDataEmpty();
        }

        @Override
        public void onCancelled(DatabaseError databaseError) {
            showHideLoadingBar(false);
            if (inboxAdapter != null) {
                processShowMessageOnWhenListDataEmpty();
            }
        }
    };

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        FirebaseAuth.getInstance().removeAuthStateListener(authStateListener);
        FirebaseDatabase.getInstance().getReference("histories")
                .child(AppConfig.getInstance().getUserId())
                .child("channels")
                .orderByChild("channelTypeNew")
                .equalTo("FindABuddy")
                .removeEventListener(dataEvent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void getInboxHistory() {
        if (FirebaseAuth.getInstance().getCurrentUser() != null) {
            controller.handleMessage(IChatController.GET_LIST_HISTORY);
            showHideLoadingBar(true);
        }
    }

    private void processAfterGetInboxSuccess(Object data) {
        if (data != null) {
            showHideLoadingBar(true);
            DatabaseReference mRef = (DatabaseReference) data;
            setDataListView(mRef);
        }
    }

    private void setDataListView(DatabaseReference mRef) {
        if (holder.recyclerView != null) {
            holder.recyclerView.getRecycledViewPool().clear();
            if (inboxAdapter != null) {
                inboxAdapter.notifyDataSetChanged();
            }
        }
        mRef.orderByChild("channelTypeNew").equalTo("FindABuddy").removeEventListener(dataEvent);
        mRef.orderByChild("channelTypeNew").equalTo("FindABuddy").addValueEventListener(dataEvent);
    }

    /**
     * initController
     */
    private void initController() {
        controller = new ChatController(mContext);
        controller.addHandler(new Handler(this));
    }

    /**
     * initView
     */
    private void initView() {
        holder = new ViewHolder();
        holder.rlMessageAnnouncement = (RelativeLayout) rootView.findViewById(R.id.rlMessage);
        holder.tvEmptyMessageTitle = (TextView) rootView.findViewById(com.pontiacland.R.id.tvTitle);
        holder.tvEmptyMessageTitle.setText(getText(R.string.inbox_empty_messages_title));
        holder.tvEmptyMessageContent = (TextView) rootView.findViewById(R.id.tvMessage);
        holder.tvEmptyMessageContent.setText(getText(R.string.inbox_empty_messages_content));
        holder.recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        holder.recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        holder.swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(com.pontiacland.R.id.swipe_refresh_layout);
        holder.loadingBar = rootView.findViewById(com.pontiacland.R.id.loadingBar);

        CommonUtils.createScreenLoadingTopBar((Activity) mContext, holder.loadingBar);
    }

    /**
     * initListener
     */
    private void initListener() {
        FirebaseAuth.getInstance().addAuthStateListener(authStateListener);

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
                if (offset == 0)
                    return;
                getInboxHistory();
            }
        };
        holder.recyclerView.addOnScrollListener(scrollListener);
    }

    public void handleItemClick(View v) {
        int position = holder.recyclerView.getChildLayoutPosition(v);
        if (position != RecyclerView.NO_POSITION) {
            controller.startChat(inboxAdapter.getItem(position), inboxAdapter.getItem(position).getItemId());
        }
    }

    private void showHideLoadingBar(boolean isShow) {
        if (holder.loadingBar != null)
            if (isShow) {
                holder.loadingBar.setVisibility(View.VISIBLE);
            } else {
                holder.loadingBar.setVisibility(View.GONE);
            }
    }

    private static class ViewHolder {
        private RecyclerView recyclerView;
        private SwipeRefreshLayout swipeRefreshLayout;
        private TextView tvEmptyMessageTitle;
        private RelativeLayout rlMessageAnnouncement;
        private TextView tvEmptyMessageContent;
        private RelativeLayout loadingBar;
    }

    private void processShowMessageOnWhenListDataEmpty() {
        if (inboxAdapter.getListData().size() > 0) {
            holder.rlMessageAnnouncement.setVisibility(View.GONE);
            holder.swipeRefreshLayout.setVisibility(View.VISIBLE);
        } else {
            holder.rlMessageAnnouncement.setVisibility(View.VISIBLE);
            holder.swipeRefreshLayout.setVisibility(View.GONE);
        }
    }

    private void initData(){

    }

}
