package com.talvevan.view.inboxchat;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.talvevan.R;
import com.talvevan.constant.AppConfig;
import com.talvevan.constant.Constants;
import com.talvevan.controller.impls.MainController;
import com.talvevan.controller.inf.IMainController;
import com.talvevan.entities.models.ChannelModel;
import com.talvevan.utilitiy.GlideCircleTransform;
import com.talvevan.utilitiy.ImageUtils;
import com.talvevan.view.adapter.InboxPagerAdapter;
import com.talvevan.view.customview.BottomViewWithMyFeedback;
import com.fenrotor.activities.BaseFragmentActivity;

public class InboxActivity extends BaseFragmentActivity implements Handler.Callback, View.OnClickListener, TabLayout.OnTabSelectedListener {
    private int chatType = Constants.NotificationCode.GARAGE_SALE_NEW_CHAT_MESSAGE_CODE;

    private final int GARAGE_SALE_TAB_INDEX = 0;
    private final int FIND_A_BUDDY_TAB_INDEX = 1;
    private final int CHATTER_BOX_TAB_INDEX = 2;
    private final int OTHER_TAB_INDEX = 3;

    /**
     * Member Object
     */
    private ViewHolder holder;
    private IMainController mainController;

    private String userId;

    private DatabaseReference mRef;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inbox);
        if (getIntent() != null && getIntent().getExtras() != null) {
            chatType = getIntent().getExtras().getInt("chatType", Constants.NotificationCode.GARAGE_SALE_NEW_CHAT_MESSAGE_CODE);
        }
        initController();
        initView();
        setTabData();
        initListener();
        FirebaseAuth.getInstance().addAuthStateListener(authStateListener);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        initData();
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        FirebaseAuth.getInstance().removeAuthStateListener(authStateListener);
        FirebaseDatabase.getInstance().getReference("histories")
                .child(AppConfig.getInstance().getUserId())
                .child("channels")
                .orderByChild("unread")
                .startAt(1)
                .removeEventListener(inboxEvent);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case com.pontiacland.R.id.imgBack:
                onBackPressed();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        BottomViewWithMyFeedback bottom = new BottomViewWithMyFeedback(this);
        bottom.hideIconNewForChat();
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        int position = tab.getPosition();
        switch (position) {
            case GARAGE_SALE_TAB_INDEX:
                break;
            case CHATTER_BOX_TAB_INDEX:
                break;
            case OTHER_TAB_INDEX:
                break;
            case FIND_A_BUDDY_TAB_INDEX:
                break;
        }
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    /**
     * initController
     */
    private void initController() {
        mainController = new MainController(this);
    }

    /**
     * initView
     */
    private void initView() {
        holder = new ViewHolder();
        holder.tvScreenTitle = findViewById(com.pontiacland.R.id.tvScreenTitle);
        holder.tvScreenTitle.setTypeface(Typeface.createFromAsset(this.getAssets(), "fonts/Montserrat-SemiBold.ttf"));
        holder.tvScreenTitle.setText(this.getString(R.string.tab_home_inbox));
        holder.imgAvatar = findViewById(com.pontiacland.R.id.imgRightTop);

        holder.pagerFragment = (ViewPager) findViewById(com.pontiacland.R.id.pagerFragment);
        holder.pagerFragment.setAdapter(new InboxPagerAdapter(this, getSupportFragmentManager()));
        holder.pagerFragment.setCurrentItem(GARAGE_SALE_TAB_INDEX);

        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View tabView = inflater.inflate(R.layout.layout_tabs_top_chat, null, false);

        RelativeLayout tabGarageSale = tabView.findViewById(R.id.rlTab1);
        RelativeLayout tabFindBuddy = tabView.findViewById(R.id.rlTab2);
        RelativeLayout tabChatterBox = tabView.findViewById(R.id.rlTab3);
        RelativeLayout tabOther = tabView.findViewById(R.id.rlTab4);

        holder.tabs = (TabLayout) findViewById(com.pontiacland.R.id.tabs);
        holder.tabs.setupWithViewPager(holder.pagerFragment);
        holder.tabs.getTabAt(GARAGE_SALE_TAB_INDEX).setCustomView(tabGarageSale);
        holder.tabs.getTabAt(FIND_A_BUDDY_TAB_INDEX).setCustomView(tabFindBuddy);
        holder.tabs.getTabAt(CHATTER_BOX_TAB_INDEX).setCustomView(tabChatterBox);
        holder.tabs.getTabAt(OTHER_TAB_INDEX).setCustomView(tabOther);
        initDataOfAvatarTop();
    }

    /**
     * initListener
     */
    private void initListener() {
        findViewById(com.pontiacland.R.id.imgBack).setOnClickListener(this);
    }

    private void initDataOfAvatarTop() {
        if (AppConfig.getInstance().getUserInfo() == null)
            return;
        String url = AppConfig.getInstance().getUserInfo().getAvatarUrl();
        if (!TextUtils.isEmpty(url)) {
            Glide.with(this).load(ImageUtils.getUserAvatarUrl(url))
                    .transform(new GlideCircleTransform(this))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(holder.imgAvatar);
        }
    }

    private void setTabData() {
        setUnReadDataCount();

        switch (chatType) {
            case Constants.NotificationCode.REPLY_CHAT_FEEDBACK_CODE:
                holder.pagerFragment.setCurrentItem(OTHER_TAB_INDEX);
                break;
            case Constants.NotificationCode.GARAGE_SALE_NEW_CHAT_MESSAGE_CODE:
                holder.pagerFragment.setCurrentItem(GARAGE_SALE_TAB_INDEX);
                break;
            case Constants.NotificationCode.FIND_A_BUDDY_NEW_CHAT_MESSAGE_CODE:
                holder.pagerFragment.setCurrentItem(FIND_A_BUDDY_TAB_INDEX);
                break;
            case Constants.NotificationCode.CHAT_PRIVATE:
                holder.pagerFragment.setCurrentItem(CHATTER_BOX_TAB_INDEX);
                break;
        }
    }

    private void setUnReadDataCount() {
        FirebaseDatabase.getInstance().getReference("histories")
                .child(AppConfig.getInstance().getUserId())
                .child("channels")
                .orderByChild("unread")
                .startAt(1)
                .addValueEventListener(inboxEvent);
    }

    private void loginWithFireBase() {
        FirebaseAuth auth = FirebaseAuth.getInstance();
        if (auth.getCurrentUser() == null && isAttachedWindow) {
            MainController mController = new MainController(this);
            mController.loginWithFirebase();
        }
    }

    FirebaseAuth.AuthStateListener authStateListener = new FirebaseAuth.AuthStateListener() {
        @Override
        public void onAuthStateChanged(@NonNull FirebaseAuth firebaseAuth) {
            loginWithFireBase();
        }
    };

    ValueEventListener inboxEvent = new ValueEventListener() {
        @Override
        public void onDataChange(DataSnapshot dataSnapshot) {
            int countGarageSale = 0;
            int countFindABuddy = 0;
            int countChatterBox = 0;
            int countOther = 0;
            for (DataSnapshot d : dataSnapshot.getChildren()) {
                ChannelModel model = d.getValue(ChannelModel.class);
                if (!TextUtils.isEmpty(model.getChannelTypeNew())) {
                    switch (model.getChannelTypeNew()) {
                        case "GarageSale":
                            if (model.getUnread() > 0) {
                                countGarageSale += 1;
                            }
                            break;

                        case "FindABuddy":
                            if (model.getUnread() > 0) {
                                countFindABuddy += 1;
                            }
                            break;

                        case "Chat":
                            if (model.getUnread() > 0) {
                                countChatterBox += 1;
                            }
                            break;
                    }
                }
                if(model.isIsCM()&& model.getUnread() > 0){
                    countOther += 1;
                }
            }

            if (countGarageSale != 0) {
                View viewRoot = holder.tabs.getTabAt(GARAGE_SALE_TAB_INDEX).getCustomView();
                viewRoot.findViewById(R.id.layoutNotiCount).setVisibility(View.VISIBLE);
                ((TextView) viewRoot.findViewById(R.id.tvNotiCount)).setText(String.valueOf(countGarageSale));
            } else {
                View viewRoot = holder.tabs.getTabAt(GARAGE_SALE_TAB_INDEX).getCustomView();
                viewRoot.findViewById(R.id.layoutNotiCount).setVisibility(View.GONE);
                ((TextView) viewRoot.findViewById(R.id.tvNotiCount)).setText(String.valueOf(0));
            }
            if (countFindABuddy != 0) {
                View viewRoot = holder.tabs.getTabAt(FIND_A_BUDDY_TAB_INDEX).getCustomView();
                viewRoot.findViewById(R.id.layoutNotiCount).setVisibility(View.VISIBLE);
                ((TextView) viewRoot.findViewById(R.id.tvNotiCount)).setText(String.valueOf(countFindABuddy));
            } else {
                View viewRoot = holder.tabs.getTabAt(FIND_A_BUDDY_TAB_INDEX).getCustomView();
                viewRoot.findViewById(R.id.layoutNotiCount).setVisibility(View.GONE);
                ((TextView) viewRoot.findViewById(R.id.tvNotiCount)).setText(String.valueOf(0));
            }
            if (countChatterBox != 0) {
                View viewRoot = holder.tabs.getTabAt(CHATTER_BOX_TAB_INDEX).getCustomView();
                viewRoot.findViewById(R.id.layoutNotiCount).setVisibility(View.VISIBLE);
                ((TextView) viewRoot.findViewById(R.id.tvNotiCount)).setText(String.valueOf(countChatterBox));
            } else {
                View viewRoot = holder.tabs.getTabAt(CHATTER_BOX_TAB_INDEX).getCustomView();
                viewRoot.findViewById(R.id.layoutNotiCount).setVisibility(View.GONE);
                ((TextView) viewRoot.findViewById(R.id.tvNotiCount)).setText(String.valueOf(0));
            }
            if (countOther != 0) {
                View viewRoot = holder.tabs.getTabAt(OTHER_TAB_INDEX).getCustomView();
                viewRoot.findViewById(R.id.layoutNotiCount).setVisibility(View.VISIBLE);
                ((TextView) viewRoot.findViewById(R.id.tvNotiCount)).setText(String.valueOf(countOther));
            } else {
                View viewRoot = holder.tabs.getTabAt(OTHER_TAB_INDEX).getCustomView();
                viewRoot.findViewById(R.id.layoutNotiCount).setVisibility(View.GONE);
                ((TextView) viewRoot.findViewById(R.id.tvNotiCount)).setText(String.valueOf(0));
            }
        }

        @Override
        public void onCancelled(DatabaseError databaseError) {

        }
    };

    private void initData() {
    }

    private static class ViewHolder {
        TextView tvScreenTitle;
        RelativeLayout loadingBar;
        TabLayout tabs;
        ImageView imgAvatar;
        ViewPager pagerFragment;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
}
