/*
 * Links an app to a condo by their ids. Gson fills the nested app and condo objects from the "app"
 * and "condo" keys when the JSON includes them, along with two status flags.
 */
package com.talvevan.entities.models;

import com.google.gson.annotations.SerializedName;
import com.fenrotor.entities.model.BaseModel;

public class AppCondoModel extends BaseModel {

    @SerializedName("appId")
    private String appId;

    @SerializedName("condoId")
    private String condoId;

    /**
     * Boxed Booleans stay null when the key is absent, so getDeleted and getEnable can return
     * null. Unboxing them in a condition would then throw NullPointerException.
     */
    @SerializedName("isDeleted")
    private Boolean isDeleted;

    @SerializedName("isEnable")
    private Boolean isEnable;

    /**
     * The field name differs from its JSON key "app"; the annotation, not the name, sets the
     * mapping.
     */
    @SerializedName("app")
    private AppModel appModel;

    @SerializedName("condo")
    private CondoModel condoModel;

    public Boolean getDeleted() {
        return isDeleted;
    }

    public void setDeleted(Boolean deleted) {
        isDeleted = deleted;
    }

    public Boolean getEnable() {
        return isEnable;
    }

    public void setEnable(Boolean enable) {
        isEnable = enable;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getCondoId() {
        return condoId;
    }

    public void setCondoId(String condoId) {
        this.condoId = condoId;
    }

    public AppModel getAppModel() {
        return appModel;
    }

    public void setAppModel(AppModel appModel) {
        this.appModel = appModel;
    }

    public CondoModel getCondoModel() {
        return condoModel;
    }

    public void setCondoModel(CondoModel condoModel) {
        this.condoModel = condoModel;
    }
}
