package com.talvevan.entities.models;

import com.fenrotor.entities.model.BaseModel;
import com.google.gson.annotations.SerializedName;

/**
 * One of the stock avatars a user can pick instead of uploading a photo.
 */
public class AvatarDefaultModel extends BaseModel implements IAppModel.IAvatarDefaultModel {

    @SerializedName("url")
    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
