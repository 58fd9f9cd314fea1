package com.talvevan.view.chattingwith;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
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
import com.talvevan.controller.impls.MediaController;
import com.talvevan.controller.inf.IMediaController;
import com.talvevan.entities.models.ChannelModel;
import com.talvevan.entities.models.MediaModel;
import com.talvevan.entities.models.MessageChatModel;
import com.talvevan.entities.models.SubjectChatModel;
import com.talvevan.entities.models.UserChatModel;
import com.talvevan.utilitiy.CommonUtils;
import com.talvevan.utilitiy.DateUtils;
import com.talvevan.utilitiy.DialogUtils;
import com.talvevan.utilitiy.GlideCircleTransform;
import com.talvevan.utilitiy.ImageUtils;
import com.talvevan.utilitiy.ProcessRequestAppPermissions;
import com.talvevan.utilitiy.SelectOrTakePhotoUtility;
import com.talvevan.view.adapter.MyChatFirebaseRecyclerAdapter;
import com.talvevan.view.holder.ChatHolder;
import com.fenrotor.activities.BaseFragmentActivity;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * One-to-one chat with another resident (or the management) about a listing, a find-a-buddy post
 * or a chatterbox post, kept in the Firebase Realtime Database:
 * <ul>
 * <li>channels/&lt;channelId&gt;/messages/&lt;pushId&gt;: the messages {senderId, type "text" or
 * "image", text, imageUrl, updatedDate};</li>
 * <li>channels/&lt;channelId&gt;: users, channelTypeNew, itemId, lastMessage, updatedDate;</li>
 * <li>histories/&lt;userId&gt;/channels/&lt;channelId&gt;: each member's inbox entry, with their own
 * unread count;</li>
 * <li>users/&lt;id&gt; for the other member's name, avatar and presence, items/&lt;itemId&gt; for the
 * subject, notification/&lt;id&gt;/isChatNew for the other member's chat badge.</li>
 * </ul>
 * Extras: "CHAT_USER_MODEL" the other member's id, "SUBJECT_MODEL" the subject item id (may be
 * absent), "CHAT_SUBJECT_TYPE" the channel type. Opened from a push, only "itemId" is given: it is
 * the channel id or the channel's item id, and the rest is read from the user's inbox.
 */
public class ChatActivity extends BaseFragmentActivity implements View.OnClickListener {

    public static final String EXTRA_SUBJECT = "SUBJECT_MODEL";
    public static final String EXTRA_CHAT_USER = "CHAT_USER_MODEL";
    public static final String EXTRA_SUBJECT_TYPE = "CHAT_SUBJECT_TYPE";
    private static final String EXTRA_PUSH_ITEM_ID = "itemId";

    private static final String TYPE_TEXT = "text";
    private static final String TYPE_IMAGE = "image";
    private static final String IMAGE_VIEW_TAG = "chat_image";

    private ViewHolder holder;
    private DatabaseReference mRootRef;
    private MyChatFirebaseRecyclerAdapter mAdapter;
    private MainController mainController;
    private MediaController mediaController;
    private SelectOrTakePhotoUtility selectOrTakePhotoUtility;

    private String mUserId;
    private String mOtherUserId;
    private String mItemId;
    private String mSubjectType;
    private String mPushItemId;
    private String mChannelId;
    private boolean mIsCM;
    private int mMyUnread;
    private int mOtherUnread;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);

        Bundle extras = getIntent() != null ? getIntent().getExtras() : null;
        if (extras != null) {
            mOtherUserId = extras.getString(EXTRA_CHAT_USER);
            mItemId = extras.getString(EXTRA_SUBJECT);
            mSubjectType = extras.getString(EXTRA_SUBJECT_TYPE);
            mPushItemId = extras.getString(EXTRA_PUSH_ITEM_ID);
        }
        mUserId = AppConfig.getInstance().getUserId();
        mRootRef = FirebaseDatabase.getInstance().getReference();

        initController();
        initView();
        initListener();

        if (TextUtils.isEmpty(mUserId)) {
            finish();
            return;
        }
        if (FirebaseAuth.getInstance().getCurrentUser() == null) {
            mainController.loginWithFirebase();
        }
        resolveChannel();
    }

    @Override
    protected void onDestroy() {
        if (mAdapter != null) {
            mAdapter.cleanup();
        }
        if (mChannelId != null) {
            historyRef(mUserId).removeEventListener(myUnreadListener);
            if (!TextUtils.isEmpty(mOtherUserId)) {
                historyRef(mOtherUserId).removeEventListener(otherUnreadListener);
                mRootRef.child(Constants.ChatTag.USERS).child(mOtherUserId).removeEventListener(otherUserListener);
            }
            if (!TextUtils.isEmpty(mItemId)) {
                mRootRef.child(Constants.ChatTag.ITEMS).child(mItemId).removeEventListener(subjectListener);
            }
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.imgBack) {
            onBackPressed();
        } else if (id == R.id.btnSend) {
            sendTextMessage();
        } else if (id == R.id.ivSendPhoto) {
            doTakePhoto();
        } else if (id == R.id.layoutSubject) {
            // Only a garage-sale item has a detail screen that opens from a chat.
            if (Constants.ChatChannel.GARAGE.equalsIgnoreCase(mSubjectType) && !TextUtils.isEmpty(mItemId)) {
                mainController.startGarageSaleItemDetailFormChat(mItemId);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK || selectOrTakePhotoUtility == null) {
            return;
        }
        // 1 is the camera, 2 the gallery; the picture is copied into the utility's media file.
        if (requestCode == Constants.ActivityRequestCode.CAMERA_REQUEST || requestCode == Constants.ActivityRequestCode.CHOOSE_PHOTO_REQUEST) {
            selectOrTakePhotoUtility.handleDataIntent(requestCode, resultCode, data);
            File file = selectOrTakePhotoUtility.getMediaFile();
            if (file != null && file.exists() && file.length() > 0) {
                // 4: shrink the picture first; the upload follows on reply 5.
                mediaController.handleMessage(IMediaController.RESIZE_IMAGE, new Object[]{file, IMAGE_VIEW_TAG});
                showHideLoadingBar(true);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == ProcessRequestAppPermissions.REQUEST_ID_MULTIPLE_PERMISSIONS) {
            ProcessRequestAppPermissions.showDialogPermission(this, permissions, grantResults);
        }
    }

    public void showHideLoadingBar(boolean isShow) {
        if (holder != null && holder.loadingBar != null) {
            holder.loadingBar.setVisibility(isShow ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Marks the channel as read for the current user. Called whenever a message is shown; it writes
     * only when there is something unread.
     */
    public void cleanUnread() {
        if (mChannelId != null && mMyUnread > 0) {
            mMyUnread = 0;
            historyRef(mUserId).child(Constants.ChatTag.UNREAD).setValue(0);
        }
    }

    private void initController() {
        mainController = new MainController(this);
        mediaController = new MediaController(this);
        mediaController.addHandler(new Handler(mediaControllerHandler));
    }

    private void initView() {
        holder = new ViewHolder();
        holder.tvScreenTitle = findViewById(R.id.tvScreenTitle);
        holder.tvOnlineStatus = findViewById(R.id.tvOnlineStatus);
        holder.imgAvatar = findViewById(R.id.imgRightTop);
        holder.layoutSubject = findViewById(R.id.layoutSubject);
        holder.imgSubject = findViewById(R.id.imgSubject);
        holder.tvSubjectTitle = findViewById(R.id.tvSubjectTitle);
        holder.tvSubjectDesc = findViewById(R.id.tvSubjectDesc);
        holder.recyclerView = findViewById(R.id.rvChat);
        holder.edMessage = findViewById(R.id.edMessage);
        holder.btnSend = findViewById(R.id.btnSend);
        holder.loadingBar = findViewById(R.id.loadingBar);
        CommonUtils.createScreenLoadingTopBar(this, holder.loadingBar);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        // Newest messages at the bottom, as in any chat.
        layoutManager.setStackFromEnd(true);
        holder.recyclerView.setLayoutManager(layoutManager);
        holder.layoutSubject.setVisibility(View.GONE);
        holder.tvOnlineStatus.setVisibility(View.GONE);
        holder.btnSend.setEnabled(false);
    }

    private void initListener() {
        findViewById(R.id.imgBack).setOnClickListener(this);
        findViewById(R.id.ivSendPhoto).setOnClickListener(this);
        holder.btnSend.setOnClickListener(this);
        holder.layoutSubject.setOnClickListener(this);
        holder.edMessage.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                holder.btnSend.setEnabled(mChannelId != null && s.toString().trim().length() > 0);
            }
        });
    }

    // ---------------------------------------------------------------------------------------
    // channel
    // ---------------------------------------------------------------------------------------

    /**
     * Finds the channel in the user's inbox: the one with the same member and subject, or, from a
     * push, the one named by "itemId". A first conversation gets a new id built from its members
     * and subject.
     */
    private void resolveChannel() {
        showHideLoadingBar(true);
        mRootRef.child(Constants.ChatTag.HISTORY).child(mUserId).child(Constants.ChatTag.CHANNEL)
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        if (isFinishing() || isDestroyed()) {
                            return;
                        }
                        DataSnapshot found = TextUtils.isEmpty(mOtherUserId)
                                ? findChannelFromPush(dataSnapshot)
                                : findChannelWithUser(dataSnapshot);
                        if (found != null) {
                            ChannelModel channel = found.getValue(ChannelModel.class);
                            if (channel != null) {
                                if (TextUtils.isEmpty(mOtherUserId)) {
                                    mOtherUserId = otherMember(channel);
                                }
                                if (TextUtils.isEmpty(mItemId)) {
                                    mItemId = channel.getItemId();
                                }
                                if (TextUtils.isEmpty(mSubjectType)) {
                                    mSubjectType = channel.getChannelTypeNew();
                                }
                                mIsCM = channel.isIsCM();
                                mMyUnread = channel.getUnread();
                            }
                            mChannelId = found.getKey();
                        } else if (!TextUtils.isEmpty(mOtherUserId)) {
                            mChannelId = buildChannelId();
                        }
                        if (mChannelId == null || TextUtils.isEmpty(mOtherUserId)) {
                            // A push for a conversation that no longer exists.
                            showHideLoadingBar(false);
                            finish();
                            return;
                        }
                        openChannel();
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {
                        showHideLoadingBar(false);
                    }
                });
    }

    private DataSnapshot findChannelWithUser(DataSnapshot channels) {
        DataSnapshot best = null;
        long bestDate = -1;
        for (DataSnapshot item : channels.getChildren()) {
            ChannelModel channel = item.getValue(ChannelModel.class);
            if (channel == null || !hasMember(channel, mOtherUserId)) {
                continue;
            }
            boolean sameSubject = TextUtils.isEmpty(mItemId)
                    ? TextUtils.isEmpty(channel.getItemId()) && sameType(channel.getChannelTypeNew(), mSubjectType)
                    : mItemId.equals(channel.getItemId());
            if (sameSubject && channel.getUpdatedDate() > bestDate) {
                best = item;
                bestDate = channel.getUpdatedDate();
            }
        }
        return best;
    }

    private DataSnapshot findChannelFromPush(DataSnapshot channels) {
        if (TextUtils.isEmpty(mPushItemId)) {
            return null;
        }
        if (channels.hasChild(mPushItemId)) {
            return channels.child(mPushItemId);
        }
        DataSnapshot best = null;
        long bestDate = -1;
        for (DataSnapshot item : channels.getChildren()) {
            ChannelModel channel = item.getValue(ChannelModel.class);
            if (channel != null && mPushItemId.equals(channel.getItemId()) && channel.getUpdatedDate() > bestDate) {
                best = item;
                bestDate = channel.getUpdatedDate();
            }
        }
        return best;
    }

    /**
     * Same for both members: the two ids in order, then the item id, or the channel type when
     * there is no item. Characters not allowed in keys are replaced.
     */
    private String buildChannelId() {
        String first = mUserId.compareTo(mOtherUserId) <= 0 ? mUserId : mOtherUserId;
        String second = first.equals(mUserId) ? mOtherUserId : mUserId;
        String subject = !TextUtils.isEmpty(mItemId) ? mItemId
                : (!TextUtils.isEmpty(mSubjectType) ? mSubjectType : Constants.ChatChannel.CHAT);
        return (first + "_" + second + "_" + subject).replaceAll("[.#$\\[\\]/]", "-");
    }

    private void openChannel() {
        DatabaseReference messagesRef = channelRef().child(Constants.ChatTag.MESSAGES);
        mAdapter = new MyChatFirebaseRecyclerAdapter(MessageChatModel.class, R.layout.layout_chat_item,
                ChatHolder.class, messagesRef, this);
        mAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                holder.recyclerView.scrollToPosition(mAdapter.getItemCount() - 1);
            }
        });
        holder.recyclerView.setAdapter(mAdapter);
        // An empty conversation binds nothing, so the bar is hidden here as well.
        showHideLoadingBar(false);
        holder.btnSend.setEnabled(holder.edMessage.getText().toString().trim().length() > 0);

        historyRef(mUserId).addValueEventListener(myUnreadListener);
        historyRef(mOtherUserId).addValueEventListener(otherUnreadListener);
        mRootRef.child(Constants.ChatTag.USERS).child(mOtherUserId).addValueEventListener(otherUserListener);
        if (!TextUtils.isEmpty(mItemId)) {
            mRootRef.child(Constants.ChatTag.ITEMS).child(mItemId).addValueEventListener(subjectListener);
        }
        cleanUnread();
    }

    // ---------------------------------------------------------------------------------------
    // sending
    // ---------------------------------------------------------------------------------------

    private void sendTextMessage() {
        String text = holder.edMessage.getText().toString().trim();
        if (TextUtils.isEmpty(text) || mChannelId == null) {
            return;
        }
        sendMessage(TYPE_TEXT, text, null);
        holder.edMessage.setText("");
    }

    /**
     * Writes the message and updates the channel and both members' inbox entries: the sender's is
     * read, the receiver's unread count goes up by one and their chat badge is switched on.
     */
    private void sendMessage(String type, String text, String imageUrl) {
        long now = System.currentTimeMillis();
        DatabaseReference messagesRef = channelRef().child(Constants.ChatTag.MESSAGES);
        String key = messagesRef.push().getKey();

        Map<String, Object> message = new HashMap<>();
        message.put("senderId", mUserId);
        message.put("type", type);
        message.put("text", text);
        message.put(Constants.ChatTag.IMAGE_URL, imageUrl);
        message.put(Constants.ChatTag.UPDATED_DATE, now);
        messagesRef.child(key).setValue(message);

        Map<String, Object> users = new HashMap<>();
        users.put(mUserId, true);
        users.put(mOtherUserId, true);

        Map<String, Object> channel = new HashMap<>();
        channel.put(Constants.ChatTag.USERS, users);
        channel.put(Constants.ChatTag.CHANNEL_TYPE, TextUtils.isEmpty(mSubjectType) ? Constants.ChatChannel.CHAT : mSubjectType);
        channel.put("itemId", mItemId);
        channel.put(Constants.ChatTag.LAST_MESSAGE, message);
        channel.put(Constants.ChatTag.UPDATED_DATE, now);
        channel.put(Constants.ChatTag.IS_CM, mIsCM);
        channelRef().updateChildren(new HashMap<>(channel));

        Map<String, Object> mine = new HashMap<>(channel);
        mine.put(Constants.ChatTag.UNREAD, 0);
        mine.put(Constants.ChatChannel.HAS_DELETED, false);
        historyRef(mUserId).updateChildren(mine);

        Map<String, Object> theirs = new HashMap<>(channel);
        theirs.put(Constants.ChatTag.UNREAD, mOtherUnread + 1);
        theirs.put(Constants.ChatChannel.HAS_DELETED, false);
        historyRef(mOtherUserId).updateChildren(theirs);

        mRootRef.child("notification").child(mOtherUserId).child("isChatNew").setValue(true);
    }

    private void doTakePhoto() {
        if (mChannelId == null || !ProcessRequestAppPermissions.checkAndRequestPermissions(this)) {
            return;
        }
        CharSequence[] items = {getString(R.string.take_photo), getString(R.string.select_gallery)};
        new AlertDialog.Builder(this).setItems(items, (dialog, which) -> {
            if (selectOrTakePhotoUtility == null) {
                selectOrTakePhotoUtility = new SelectOrTakePhotoUtility(this);
                selectOrTakePhotoUtility.setNeedToCrop(false);
            }
            if (which == 0) {
                selectOrTakePhotoUtility.onImgCamera();
            } else {
                selectOrTakePhotoUtility.onImgGetPhoto();
            }
        }).show();
    }

    /**
     * 5: the picture was shrunk, upload it (request 1). 2: uploaded, send it as an image message.
     * 3, 6 or 0: it failed.
     */
    private final Handler.Callback mediaControllerHandler = msg -> {
        switch (msg.what) {
            case IMediaController.RESIZE_IMAGE_SUCCESS:
                if (msg.obj instanceof MediaModel && ((MediaModel) msg.obj).getImageFile() != null) {
                    mediaController.handleMessage(IMediaController.UPLOAD_IMAGE, new Object[]{((MediaModel) msg.obj).getImageFile(), IMAGE_VIEW_TAG});
                    return false;
                }
                break;
            case IMediaController.UPLOAD_IMAGE_SUCCESS:
                if (msg.obj instanceof MediaModel && !TextUtils.isEmpty(((MediaModel) msg.obj).getUrl())) {
                    sendMessage(TYPE_IMAGE, getString(R.string.chat_photo_message), ((MediaModel) msg.obj).getUrl());
                }
                break;
            case IMediaController.UPLOAD_IMAGE_FAIL:
                DialogUtils.showCustomAlertOk(this, getString(R.string.dialog_title_oops), getString(R.string.dialog_error));
                break;
            default:
                break;
        }
        showHideLoadingBar(false);
        return false;
    };

    // ---------------------------------------------------------------------------------------
    // listeners
    // ---------------------------------------------------------------------------------------

    private final ValueEventListener myUnreadListener = new ValueEventListener() {
        @Override
        public void onDataChange(DataSnapshot dataSnapshot) {
            mMyUnread = readInt(dataSnapshot.child(Constants.ChatTag.UNREAD));
            // New messages arriving while the chat is open are read at once.
            cleanUnread();
        }

        @Override
        public void onCancelled(DatabaseError databaseError) {
        }
    };

    private final ValueEventListener otherUnreadListener = new ValueEventListener() {
        @Override
        public void onDataChange(DataSnapshot dataSnapshot) {
            mOtherUnread = readInt(dataSnapshot.child(Constants.ChatTag.UNREAD));
        }

        @Override
        public void onCancelled(DatabaseError databaseError) {
        }
    };

    private final ValueEventListener otherUserListener = new ValueEventListener() {
        @Override
        public void onDataChange(DataSnapshot dataSnapshot) {
            if (isDestroyed()) {
                return;
            }
            UserChatModel user = dataSnapshot.getValue(UserChatModel.class);
            if (user != null) {
                holder.tvScreenTitle.setText(user.getFirstName());
                if (!TextUtils.isEmpty(user.getAvatar())) {
                    Glide.with(ChatActivity.this).load(ImageUtils.getUserAvatarUrl(user.getAvatar()))
                            .transform(new GlideCircleTransform(ChatActivity.this))
                            .diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.imgAvatar);
                }
            }
            Object online = dataSnapshot.child(Constants.ChatTag.ONLINE).getValue();
            Object lastOnline = dataSnapshot.child(Constants.ChatTag.LAST_ONLINE).getValue();
            if (Constants.ChatTag.ONLINE.equals(online)) {
                holder.tvOnlineStatus.setText(getString(R.string.chat_status_online));
                holder.tvOnlineStatus.setVisibility(View.VISIBLE);
            } else if (lastOnline instanceof Number) {
                holder.tvOnlineStatus.setText(getString(R.string.chat_status_last_seen) + " "
                        + DateUtils.getDateAndTimeNoHyphenWithUpperCaseAmPm(((Number) lastOnline).longValue()));
                holder.tvOnlineStatus.setVisibility(View.VISIBLE);
            } else {
                holder.tvOnlineStatus.setVisibility(View.GONE);
            }
        }

        @Override
        public void onCancelled(DatabaseError databaseError) {
        }
    };

    private final ValueEventListener subjectListener = new ValueEventListener() {
        @Override
        public void onDataChange(DataSnapshot dataSnapshot) {
            if (isDestroyed()) {
                return;
            }
            SubjectChatModel subject = dataSnapshot.getValue(SubjectChatModel.class);
            if (subject == null || TextUtils.isEmpty(subject.getTitle())) {
                holder.layoutSubject.setVisibility(View.GONE);
                return;
            }
            holder.layoutSubject.setVisibility(View.VISIBLE);
            holder.tvSubjectTitle.setText(subject.getTitle());
            holder.tvSubjectDesc.setText(subject.getDesc());
            if (!TextUtils.isEmpty(subject.getImageUrl())) {
                holder.imgSubject.setVisibility(View.VISIBLE);
                Glide.with(ChatActivity.this).load(ImageUtils.getImageBySize(subject.getImageUrl(), 100, 100))
                        .diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.imgSubject);
            } else {
                holder.imgSubject.setVisibility(View.GONE);
            }
        }

        @Override
        public void onCancelled(DatabaseError databaseError) {
        }
    };

    // ---------------------------------------------------------------------------------------
    // helpers
    // ---------------------------------------------------------------------------------------

    private DatabaseReference channelRef() {
        return mRootRef.child(Constants.ChatTag.CHANNEL).child(mChannelId);
    }

    private DatabaseReference historyRef(String userId) {
        return mRootRef.child(Constants.ChatTag.HISTORY).child(userId).child(Constants.ChatTag.CHANNEL).child(mChannelId);
    }

    private boolean hasMember(ChannelModel channel, String userId) {
        if (channel.getUsers() == null || userId == null) {
            return false;
        }
        for (String id : channel.getUsers().keySet()) {
            if (userId.equalsIgnoreCase(id)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The member that is not the current user (ids compared ignoring case), or null.
     */
    private String otherMember(ChannelModel channel) {
        if (channel.getUsers() == null) {
            return null;
        }
        for (String id : channel.getUsers().keySet()) {
            if (!id.equalsIgnoreCase(mUserId)) {
                return id;
            }
        }
        return null;
    }

    private static boolean sameType(String a, String b) {
        String left = TextUtils.isEmpty(a) ? Constants.ChatChannel.CHAT : a;
        String right = TextUtils.isEmpty(b) ? Constants.ChatChannel.CHAT : b;
        return left.equalsIgnoreCase(right);
    }

    private static int readInt(DataSnapshot snapshot) {
        Object value = snapshot.getValue();
        return value instanceof Number ? ((Number) value).intValue() : 0;
    }

    private static class ViewHolder {
        TextView tvScreenTitle;
        TextView tvOnlineStatus;
        ImageView imgAvatar;
        RelativeLayout layoutSubject;
        ImageView imgSubject;
        TextView tvSubjectTitle;
        TextView tvSubjectDesc;
        RecyclerView recyclerView;
        EditText edMessage;
        TextView btnSend;
        RelativeLayout loadingBar;
    }
}
