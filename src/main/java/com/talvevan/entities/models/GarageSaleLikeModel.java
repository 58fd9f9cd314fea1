package com.talvevan.entities.models;

import com.google.gson.annotations.SerializedName;

/**
 * Body of a garage-sale like; likeId is the item id and goes in the path. position is the liked
 * row, kept locally.
 */
public class GarageSaleLikeModel implements IAppModel.ILikeModel {

    private transient String likeId;
    @SerializedName("type")
    private String type;
    @SerializedName("isLike")
    private Boolean isLike;
    private transient int position = -1;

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

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
