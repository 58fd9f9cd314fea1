/*
 * Gson fills keyword and desc from their JSON keys. Any other field of a setting comes from
 * BaseModel, since this class adds only these two strings and checks neither.
 */
package com.talvevan.entities.models;

import com.fenrotor.entities.model.BaseModel;
import com.google.gson.annotations.SerializedName;

/**
 * A server setting looked up by keyword through AppConfig.getSetting.
 */
public class SettingModel extends BaseModel implements IAppModel.ISetting {

    @SerializedName("keyword")
    private String keyword;
    @SerializedName("desc")
    private String desc;

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
