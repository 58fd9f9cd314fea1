/*
 * Holds one user's notification preferences as Gson reads them: a user id, an enable flag, a
 * deleted flag, seven per-channel push flags and seven description strings, one per channel,
 * matched by name. Each flag is a primitive boolean, so a key absent from the JSON leaves it
 * false. The class stores every value independently, and nothing here makes the channel flags
 * depend on isEnable or isDeleted, so any such rule has to live in the caller.
 */
package com.talvevan.entities.models;

import com.google.gson.annotations.SerializedName;
import com.fenrotor.entities.model.BaseModel;

public class SettingNotificationsModel extends BaseModel implements IAppModel.ISettingNotification {
    /**
     * userId names whose preferences these are; it is a plain string with no check that it is set.
     */
    @SerializedName("userId")
    private String userId;

    /**
     * The field isEnable pairs with the accessors isEnable and setEnable; Gson reads and writes
     * the field itself, so renaming the accessors does not change the JSON key.
     */
    @SerializedName("isEnable")
    private boolean isEnable;

    /**
     * A missing isDeleted key leaves this false, so such a payload reads as not deleted.
     */
    @SerializedName("isDeleted")
    private boolean isDeleted;

    /**
     * Seven channel flags, one per kind of push: find a buddy, new chatterbox, chat, garage sale,
     * chatterbox, love and news. Each defaults to false.
     */
    @SerializedName("isReceiverPushFindABuddy")
    private boolean isReceiverPushFindABuddy;

    @SerializedName("isReceiverPushNewChatterbox")
    private boolean isReceiverPushNewChatterbox;

    @SerializedName("isReceiverPushChat")
    private boolean isReceiverPushChat;

    @SerializedName("isReceiverPushGarageSale")
    private boolean isReceiverPushGarageSale;

    @SerializedName("isReceiverPushChatterbox")
    private boolean isReceiverPushChatterbox;

    @SerializedName("isReceiverPushLove")
    private boolean isReceiverPushLove;

    @SerializedName("isReceiverPushNews")
    private boolean isReceiverPushNews;

    /**
     * Description texts, one per channel flag above. As object fields they stay null when their
     * key is absent, unlike the flags.
     */
    @SerializedName("chatDescription")
    private String chatDescription;

    @SerializedName("garageSaleDescription")
    private String garageSaleDescription;

    @SerializedName("chatterboxDescription")
    private String chatterboxDescription;

    @SerializedName("newChatterboxDescription")
    private String newChatterboxDescription;

    @SerializedName("findABuddyDescription")
    private String findABuddyDescription;

    @SerializedName("loveDescription")
    private String loveDescription;

    @SerializedName("newsDescription")
    private String newsDescription;

    public SettingNotificationsModel() {
    }

    public String getNewsDescription() {
        return newsDescription;
    }

    public void setNewsDescription(String newsDescription) {
        this.newsDescription = newsDescription;
    }

    public boolean isReceiverPushNews() {
        return isReceiverPushNews;
    }

    public void setReceiverPushNews(boolean receiverPushNews) {
        isReceiverPushNews = receiverPushNews;
    }

    /**
     * Getter for newChatterboxDescription; its setter sits further down, next to the
     * findABuddyDescription accessors.
     */
    public String getNewChatterboxDescription() {
        return newChatterboxDescription;
    }

    public boolean isDeleted() {
        return isDeleted;
    }

    public void setDeleted(boolean deleted) {
        isDeleted = deleted;
    }

    public boolean isEnable() {
        return isEnable;
    }

    public void setEnable(boolean enable) {
        isEnable = enable;
    }

    /**
     * Each channel flag's setter drops the leading "is" of the field name; for example, the field
     * isReceiverPushChat uses setReceiverPushChat.
     */
    public boolean isReceiverPushFindABuddy() {
        return isReceiverPushFindABuddy;
    }

    public void setReceiverPushFindABuddy(boolean receiverPushFindABuddy) {
        isReceiverPushFindABuddy = receiverPushFindABuddy;
    }

    public boolean isReceiverPushChat() {
        return isReceiverPushChat;
    }

    public void setReceiverPushChat(boolean receiverPushChat) {
        isReceiverPushChat = receiverPushChat;
    }

    public boolean isReceiverPushGarageSale() {
        return isReceiverPushGarageSale;
    }

    public void setReceiverPushGarageSale(boolean receiverPushGarageSale) {
        isReceiverPushGarageSale = receiverPushGarageSale;
    }

    public boolean isReceiverPushChatterbox() {
        return isReceiverPushChatterbox;
    }

    public void setReceiverPushChatterbox(boolean receiverPushChatterbox) {
        isReceiverPushChatterbox = receiverPushChatterbox;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public boolean isReceiverPushLove() {
        return isReceiverPushLove;
    }

    public void setReceiverPushLove(boolean receiverPushLove) {
        isReceiverPushLove = receiverPushLove;
    }

    public String getChatDescription() {
        return chatDescription;
    }

    public void setChatDescription(String chatDescription) {
        this.chatDescription = chatDescription;
    }

    public String getGarageSaleDescription() {
        return garageSaleDescription;
    }

    public void setGarageSaleDescription(String garageSaleDescription) {
        this.garageSaleDescription = garageSaleDescription;
    }

    public String getChatterboxDescription() {
        return chatterboxDescription;
    }

    public void setChatterboxDescription(String chatterboxDescription) {
        this.chatterboxDescription = chatterboxDescription;
    }

    public boolean isReceiverPushNewChatterbox() {
        return isReceiverPushNewChatterbox;
    }

    public void setReceiverPushNewChatterbox(boolean receiverPushNewChatterbox) {
        isReceiverPushNewChatterbox = receiverPushNewChatterbox;
    }

    public void setNewChatterboxDescription(String newChatterboxDescription) {
        this.newChatterboxDescription = newChatterboxDescription;
    }

    public String getFindABuddyDescription() {
        return findABuddyDescription;
    }

    public void setFindABuddyDescription(String findABuddyDescription) {
        this.findABuddyDescription = findABuddyDescription;
    }

    public String getLoveDescription() {
        return loveDescription;
    }

    public void setLoveDescription(String loveDescription) {
        this.loveDescription = loveDescription;
    }
}
