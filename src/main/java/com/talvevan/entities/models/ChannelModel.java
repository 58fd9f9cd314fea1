package com.talvevan.entities.models;

import java.util.Map;

/**
 * A chat channel as stored in the Firebase Realtime Database. users maps each member id to true;
 * channelTypeNew is the kind of subject ("GarageSale", "FindABuddy", "UnitLog"...); isCM marks a
 * channel with the condo management; unread counts the messages the user has not read.
 */
public class ChannelModel {

    private Map<String, Boolean> users;
    private String channelTypeNew;
    private String itemId;
    private MessageChatModel lastMessage;
    private int unread;
    private long updatedDate;
    private boolean isCM;
    private boolean hasDeleted;

    public ChannelModel() {
    }

    public Map<String, Boolean> getUsers() {
        return users;
    }

    public void setUsers(Map<String, Boolean> users) {
        this.users = users;
    }

    public String getChannelTypeNew() {
        return channelTypeNew;
    }

    public void setChannelTypeNew(String channelTypeNew) {
        this.channelTypeNew = channelTypeNew;
    }

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public MessageChatModel getLastMessage() {
        return lastMessage;
    }

    public void setLastMessage(MessageChatModel lastMessage) {
        this.lastMessage = lastMessage;
    }

    public int getUnread() {
        return unread;
    }

    public void setUnread(int unread) {
        this.unread = unread;
    }

    public long getUpdatedDate() {
        return updatedDate;
    }

    public void setUpdatedDate(long updatedDate) {
        this.updatedDate = updatedDate;
    }

    public boolean isIsCM() {
        return isCM;
    }

    public void setIsCM(boolean isCM) {
        this.isCM = isCM;
    }

    public boolean isHasDeleted() {
        return hasDeleted;
    }

    public void setHasDeleted(boolean hasDeleted) {
        this.hasDeleted = hasDeleted;
    }
}
