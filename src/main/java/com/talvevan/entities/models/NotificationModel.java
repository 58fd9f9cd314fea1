/*
 * A notification record mapped from JSON by Gson that also serves as a local section header row,
 * so a list can mix headers and notifications of the same type. Header rows are built through the
 * two-argument constructor and hold only the section flag and name. The display getters choose
 * between the nested influencer, the nested displayed user and flat fields, preferring the
 * influencer when it is present. getCreatedDateHeader turns the inherited created-date string into
 * a day label for grouping rows.
 */
package com.talvevan.entities.models;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.talvevan.utilitiy.CommonUtils;
import com.talvevan.utilitiy.DateUtils;
import com.fenrotor.entities.model.BaseModel;

import java.io.Serializable;

/**
 * Serializable, so every field type kept here, including DisplayedUserModel, must also be
 * serializable for the object to be written out whole.
 */
public class NotificationModel extends BaseModel implements IAppModel.INotification, Serializable {
    @SerializedName("title")
    private String title;
    @SerializedName("body")
    private String body;
    @SerializedName("type")
    private int type;
    @SerializedName("userId")
    private String userId;
    @SerializedName("groupType")
    private String groupType;
    @SerializedName("itemId")
    private String itemId;

    /**
     * A primitive, so a notification whose JSON lacks this key reads as unread (false).
     */
    @SerializedName("isRead")
    private boolean isRead;
    /**
     * Boxed, unlike isRead, so a missing key stays null rather than becoming false, and callers
     * must check for null before unboxing.
     */
    @SerializedName("isDeleted")
    private Boolean isDeleted;
    @SerializedName("isEnable")
    private Boolean isEnable;

    //lưu 1 biến xem thể hiện nó là section hay không - fakehearder -> này!
    private boolean isSection;

    //lưu biến xem thể hiện cái title của cái section này là gì
    private String nameSection;

    @SerializedName("itemAdditionId")
    private String itemAdditionId;
    @SerializedName("displayedContent")
    private String displayedContent;
    @SerializedName("displayedImage")
    private String displayedImage;
    @SerializedName("displayedUserId")
    private String displayedUserId;

    @SerializedName("displayedFirstName")
    private String displayedFirstName;
    @SerializedName("displayedInfluencerId")
    private String displayedInfluencerId;

    @SerializedName("displayedInfluencer")
    private DisplayedUserModel displayedInfluencer;

    @SerializedName("clickAction")
    private String clickAction;

    @SerializedName("displayedAction")
    private String displayedAction;
    @SerializedName("displayedUser")
    private DisplayedUserModel displayedUserModel;

    /**
     * The only constructor, meant for header rows; all server fields stay null, 0 or false here.
     */
    public NotificationModel(boolean isSection, String nameSection) {
        this.isSection = isSection;
        this.nameSection = nameSection;
    }

    public Boolean getDeleted() {
        return isDeleted;
    }

    public void setDeleted(Boolean deleted) {
        isDeleted = deleted;
    }

    public Boolean getEnable() {
        return isEnable;
    }

    public void setEnable(Boolean enable) {
        isEnable = enable;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getGroupType() {
        return groupType;
    }

    public void setGroupType(String groupType) {
        this.groupType = groupType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    /**
     * Autoboxes the primitive field, so this never returns null.
     */
    public Boolean getIsRead() {
        return isRead;
    }

    /**
     * Unboxing into the primitive field means passing null throws NullPointerException.
     */
    public void setIsRead(Boolean isRead) {
        this.isRead = isRead;
    }

    public String getDisplayedAction() {
        return displayedAction;
    }

    /**
     * Picks the first available source: influencer first name, then displayed user first name,
     * then the flat displayedFirstName. For example, with no influencer and a displayed user named
     * "An", it returns "An" even if displayedFirstName is set.
     */
    public String getDisplayedFirstName() {
        if (displayedInfluencer != null) return displayedInfluencer.getFirstName();
        else if (displayedUserModel != null) return displayedUserModel.getFirstName();
        return displayedFirstName;
    }

    public void setDisplayedAction(String displayedAction) {
        this.displayedAction = displayedAction;
    }

    public String getDisplayedContent() {
        return displayedContent;
    }

    public void setDisplayedContent(String displayedContent) {
        this.displayedContent = displayedContent;
    }

    public String getDisplayedImage() {
        return displayedImage;
    }

    public String getDisplayedUserId() {
        // Chooses by the id fields alone, so it can pick the user id while getDisplayedUserModel
        // picks the influencer model, if the influencer object is present but its id field is
        // null.
        return displayedInfluencerId == null?displayedUserId:displayedInfluencerId;
    }

    public DisplayedUserModel getDisplayedUserModel() {
        // Returns the nested influencer whenever it is non-null, otherwise the displayed user
        // model, which may itself be null.
        return displayedInfluencer == null?displayedUserModel:displayedInfluencer;
    }

    public void setDisplayedUserModel(DisplayedUserModel displayedUserModel) {
        this.displayedUserModel = displayedUserModel;
    }

    public void setDisplayedImage(String displayedImage) {
        this.displayedImage = displayedImage;
    }

    public boolean isSection() {
        return this.isSection;
    }

    public void setSection(boolean section) {
        this.isSection = section;
    }

    public String getNameSection() {
        return this.nameSection;
    }

    public void setNameSection(String nameSection) {
        this.nameSection = nameSection;
    }

    /**
     * Parses the inherited created-date string into a timestamp, then asks for a
     * today-or-yesterday label; an empty label falls back to a full date with weekday name,
     * two-digit day, short month and four-digit year.
     */
    public String getCreatedDateHeader() {
        long createdDate = DateUtils.convertStringToTimeStampWithTimezone(getCreatedDate());
        String s = CommonUtils.isTodayOrYesterday(createdDate);
        return TextUtils.isEmpty(s) ? DateUtils.getTimeFeedbackByFormat(createdDate, "EEEE dd MMM yyyy") : s;
    }

    public String getClickAction() {
        return clickAction;
    }

    public void setClickAction(String clickAction) {
        this.clickAction = clickAction;
    }
}
