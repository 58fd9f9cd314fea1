package com.talvevan.entities.models;

import com.google.gson.annotations.SerializedName;

/**
 * Body of PUT feeds/comment/{id}/like. position is the comment's row in the list, kept locally so
 * the reply can update that row; it is not sent.
 */
public class ChatterBoxLikeCommentModel implements IAppModel.ILikeModel {

    @SerializedName("id")
    private String id;
    @SerializedName("type")
    private String type;
    @SerializedName("isLike")
    private boolean isLike;
    private transient int position = -1;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean getLike() {
        return isLike;
    }

    public void setLike(boolean isLike) {
        this.isLike = isLike;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
