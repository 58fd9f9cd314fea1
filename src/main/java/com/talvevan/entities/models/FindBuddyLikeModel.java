package com.talvevan.entities.models;

import com.google.gson.annotations.SerializedName;

/**
 * Body of a find-a-buddy like; likeId is the post id and goes in the path.
 */
public class FindBuddyLikeModel implements IAppModel.ILikeModel {

    private transient String likeId;
    @SerializedName("type")
    private String type;
    @SerializedName("isLike")
    private Boolean isLike;

    public String getLikeId() {
        return likeId;
    }

    public void setLikeId(String likeId) {
        this.likeId = likeId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Boolean getIsLike() {
        return isLike;
    }

    public void setIsLike(Boolean isLike) {
        this.isLike = isLike;
    }
}
