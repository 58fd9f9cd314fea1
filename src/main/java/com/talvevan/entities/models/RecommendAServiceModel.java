package com.talvevan.entities.models;

import com.fenrotor.entities.model.BaseModel;
import com.google.gson.annotations.SerializedName;

/**
 * The recommend-a-service setting; its link is the base value (getValue).
 */
public class RecommendAServiceModel extends BaseModel implements IAppModel.IRecommendAServiceModel {

    @SerializedName("keyword")
    private String keyword;

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }
}
