/*
 * Binds each chat message from a Firebase query to a ChatHolder, marks whether the signed-in user
 * sent it, and shows it as either an image or text. populateViewHolder picks the sender side and
 * setDataForItemChat chooses the branch by message type. Every bind ends by asking the owning
 * ChatActivity to clear unread counts. The activity passed to the five-argument constructor is
 * used on every bind: for the loading bar, Glide, the image viewer and the destroyed check.
 */
package com.talvevan.view.adapter;

import android.text.TextUtils;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.firebase.ui.database.FirebaseRecyclerAdapter;
import com.google.firebase.database.Query;
import com.talvevan.R;
import com.talvevan.constant.AppConfig;
import com.talvevan.entities.models.MessageChatModel;
import com.talvevan.utilitiy.ImageUtils;
import com.talvevan.utilitiy.ShowImageUtils;
import com.talvevan.utilitiy.logging.DebugLog;
import com.talvevan.view.chattingwith.ChatActivity;
import com.talvevan.view.holder.ChatHolder;

public class MyChatFirebaseRecyclerAdapter extends FirebaseRecyclerAdapter<MessageChatModel, ChatHolder> {

    private static final String TAG = "ChatActivity";

    ChatActivity chatActivity;

    /**
     * Leaves chatActivity null, so populateViewHolder, which calls it on its first line, needs the
     * constructor that takes the activity.
     */
    public MyChatFirebaseRecyclerAdapter(Class<MessageChatModel> modelObject, int chatItem, Class<ChatHolder> viewHolderClass, Query ref) {
        super(modelObject, chatItem, viewHolderClass, ref);
    }

    public MyChatFirebaseRecyclerAdapter(Class<MessageChatModel> modelObject, int chatItem, Class<ChatHolder> viewHolderClass, Query ref, ChatActivity chatActivity) {
        super(modelObject, chatItem, viewHolderClass, ref);
        this.chatActivity = chatActivity;
    }

    @Override
    protected void populateViewHolder(ChatHolder viewHolder, final MessageChatModel messageChatModel, final int position) {
        chatActivity.showHideLoadingBar(false);
        // Get current user id
        if (!TextUtils.isEmpty(AppConfig.getInstance().getUserId()) && AppConfig.getInstance().getUserId().equalsIgnoreCase(messageChatModel.getSenderId())) {
            viewHolder.setIsSender(true);
        } else {
            viewHolder.setIsSender(false);
        }
        setDataForItemChat(viewHolder, messageChatModel);
    }

    private void setDataForItemChat(ChatHolder viewHolder, MessageChatModel messageChatModel) {
        // Only a type equal to "image", in any case, takes the image path; any other type is drawn
        // as text. The type must be non-null.
        if (messageChatModel.getType().equalsIgnoreCase("image")) {
            processShowImage(viewHolder, messageChatModel);
        } else {
            processShowMessage(viewHolder, messageChatModel);
        }
        // Clean un read msg
        chatActivity.cleanUnread();
    }

    /**
     * process to show image when current message show channel have type "image"
     *
     * @param viewHolder:      viewHolder
     * @param messageChatModel: messageChatModel
     */
    private void processShowImage(ChatHolder viewHolder, MessageChatModel messageChatModel) {
        viewHolder.loadingBar.setVisibility(View.VISIBLE);
        viewHolder.tvText.setVisibility(View.GONE);

        //if image url empty or activity destroyed -> hide
        if (!TextUtils.isEmpty(messageChatModel.getImageUrl()) && !chatActivity.isDestroyed()) {
            DebugLog.v(TAG, messageChatModel.getImageUrl());
            Glide.with(chatActivity).load(ImageUtils.getChatSmallImage(messageChatModel.getImageUrl())).diskCacheStrategy(DiskCacheStrategy.NONE).placeholder(R.mipmap.image_default).fitCenter().into(viewHolder.imageChat);
            viewHolder.imageChat.setOnClickListener(view -> ShowImageUtils.showImage(chatActivity, new String[]{messageChatModel.getImageUrl()}));

            viewHolder.loadingBar.setVisibility(View.GONE);
            viewHolder.imageChat.setVisibility(View.VISIBLE);
            viewHolder.layoutImageLoading.setVisibility(View.VISIBLE);
            viewHolder.setTime(messageChatModel.getUpdatedDate());
            viewHolder.tvTime.setVisibility(View.VISIBLE);
        }else{
            viewHolder.loadingBar.setVisibility(View.GONE);
            viewHolder.imageChat.setVisibility(View.GONE);
            viewHolder.tvTime.setVisibility(View.GONE);
        }
    }

    /**
     * process to show message when current message show channel have type "text"
     *
     * @param viewHolder: viewHolder
     * @param messageChatModel: messageChatModel
     */
    private void processShowMessage(ChatHolder viewHolder, MessageChatModel messageChatModel) {
        viewHolder.loadingBar.setVisibility(View.GONE);
        viewHolder.layoutImageLoading.setVisibility(View.GONE);
        // The text is trimmed only for this test, so whitespace-only text hides both text and
        // time, while non-empty text is shown untrimmed. getText must be non-null.
        if (!TextUtils.isEmpty(messageChatModel.getText().trim())) {
            viewHolder.setTime(messageChatModel.getUpdatedDate());
            viewHolder.tvTime.setVisibility(View.VISIBLE);
            viewHolder.setText(messageChatModel.getText());
            viewHolder.tvText.setVisibility(View.VISIBLE);
        } else {
            viewHolder.tvText.setVisibility(View.GONE);
            viewHolder.tvTime.setVisibility(View.GONE);
        }
    }
}
