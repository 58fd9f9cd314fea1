/*
 * Gson fills these fields from the keys in @SerializedName. The replier's identity arrives flat,
 * as a userId plus name and avatar strings rather than a nested user object, so a reply can be
 * drawn from this object alone.
 */
package com.talvevan.entities.models;

import com.fenrotor.entities.model.BaseModel;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One reply in a feedback thread, with the replier's name and avatar as sent by the server.
 */
public class MyFeedbackReplyModel extends BaseModel implements IAppModel.IMyFeedbackReplyModel {

    @SerializedName("userId")
    private String userId;
    @SerializedName("content")
    private String content;
    /**
     * This is null when the key is missing, so callers must check it before iterating.
     */
    @SerializedName("images")
    private List<String> images;
    /**
     * The two name parts are separate and untrimmed. There is no full-name helper here as there is
     * in the payment models, so callers join them and must handle nulls.
     */
    @SerializedName("userFirstName")
    private String userFirstName;
    @SerializedName("userLastName")
    private String userLastName;
    @SerializedName("userAvatar")
    private String userAvatar;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public List<String> getImages() {
        return images;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }

    public String getUserFirstName() {
        return userFirstName;
    }

    public void setUserFirstName(String userFirstName) {
        this.userFirstName = userFirstName;
    }

    public String getUserLastName() {
        return userLastName;
    }

    public void setUserLastName(String userLastName) {
        this.userLastName = userLastName;
    }

    public String getUserAvatar() {
        return userAvatar;
    }

    public void setUserAvatar(String userAvatar) {
        this.userAvatar = userAvatar;
    }
}
