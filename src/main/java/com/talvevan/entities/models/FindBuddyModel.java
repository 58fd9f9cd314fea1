/*
 * Maps a find-a-buddy post from the server's JSON, with its author nested as a UserModel, and adds
 * a position field that a screen sets to remember the list row. The like state and the like count
 * are boxed, so a missing value stays apart from false or zero. Readers must check them for null
 * before unboxing.
 */
package com.talvevan.entities.models;

import com.fenrotor.entities.model.BaseModel;
import com.google.gson.annotations.SerializedName;

/**
 * A find-a-buddy post. isLike and numberOfLike are boxed and stay null when the server omits them.
 * position is the row the post was shown in, -1 until a screen sets it.
 */
public class FindBuddyModel extends BaseModel implements IAppModel.IFindBuddyModel {

    @SerializedName("title")
    private String title;
    @SerializedName("content")
    private String content;
    @SerializedName("type")
    private String type;
    @SerializedName("condoId")
    private String condoId;
    @SerializedName("userId")
    private String userId;
    @SerializedName("datePost")
    private String datePost;
    @SerializedName("imageUrl")
    private String imageUrl;
    /**
     * Unboxing a null isLike into a boolean throws NullPointerException, so test it against null
     * or compare with Boolean.TRUE.equals.
     */
    @SerializedName("isLike")
    private Boolean isLike;
    /**
     * The same holds for the count: this getter returns null as it is, unlike GarageSaleModel,
     * whose getter turns a null count into 0.
     */
    @SerializedName("numberOfLike")
    private Integer numberOfLike;
    /**
     * Holds the nested author object when the JSON includes a user key, and null otherwise.
     */
    @SerializedName("user")
    private UserModel user;
    /**
     * This field has neither transient nor SerializedName, so a Gson instance with default
     * settings reads and writes it under the name position. The -1 default survives only when the
     * JSON has no such key.
     */
    private int position = -1;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCondoId() {
        return condoId;
    }

    public void setCondoId(String condoId) {
        this.condoId = condoId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getDatePost() {
        return datePost;
    }

    public void setDatePost(String datePost) {
        this.datePost = datePost;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public Boolean getIsLike() {
        return isLike;
    }

    public void setIsLike(Boolean isLike) {
        this.isLike = isLike;
    }

    public Integer getNumberOfLike() {
        return numberOfLike;
    }

    public void setNumberOfLike(Integer numberOfLike) {
        this.numberOfLike = numberOfLike;
    }

    public UserModel getUser() {
        return user;
    }

    public void setUser(UserModel user) {
        this.user = user;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
