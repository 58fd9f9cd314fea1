package com.talvevan.entities.models;

import com.fenrotor.entities.model.BaseModel;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of the avatar upload: the hosted URL of the image.
 */
public class UploadImageResponseModel extends BaseModel implements IAppModel.IUploadImageResponse {

    @SerializedName("url")
    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
