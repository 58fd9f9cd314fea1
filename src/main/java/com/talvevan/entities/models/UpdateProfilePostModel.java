package com.talvevan.entities.models;

import com.google.gson.annotations.SerializedName;

/**
 * Body of PUT me. Only the avatar URL is sent.
 */
public class UpdateProfilePostModel {

    @SerializedName("avatarUrl")
    private String avatarUrl;

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }
}
