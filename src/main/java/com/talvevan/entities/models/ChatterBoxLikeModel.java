package com.talvevan.entities.models;

import com.google.gson.annotations.SerializedName;

/**
 * Body of PUT feeds/{id}/like. The post id is the path; type is "Chatterbox" or "SponsorAds".
 */
public class ChatterBoxLikeModel implements IAppModel.ILikeModel {

    @SerializedName("id")
    private String id;
    @SerializedName("type")
    private String type;
    @SerializedName("isLike")
    private boolean isLike;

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

    public boolean isLike() {
        return isLike;
    }

    public void setLike(boolean isLike) {
        this.isLike = isLike;
    }
}
