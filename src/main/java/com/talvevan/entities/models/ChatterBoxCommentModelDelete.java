package com.talvevan.entities.models;

import com.google.gson.annotations.SerializedName;

/**
 * Which comment to suspend. Only the id goes to the server (as the path); type, like and
 * position stay local so the reply can remove the right row.
 */
public class ChatterBoxCommentModelDelete {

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
