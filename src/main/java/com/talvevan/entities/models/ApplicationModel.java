package com.talvevan.entities.models;

import com.fenrotor.entities.model.BaseModel;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of GET application/info: whether the installed version should be updated.
 */
public class ApplicationModel extends BaseModel {

    @SerializedName("isRecommendUpdate")
    private boolean isRecommendUpdate;

    public boolean isRecommendUpdate() {
        return isRecommendUpdate;
    }

    public void setRecommendUpdate(boolean isRecommendUpdate) {
        this.isRecommendUpdate = isRecommendUpdate;
    }
}
