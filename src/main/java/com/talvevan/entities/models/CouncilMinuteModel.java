/*
 * Holds a Gson-mapped record of a title, a document reference, a condo id, a post date and an
 * enable flag, exposed through plain getters and setters.
 */
package com.talvevan.entities.models;

import com.google.gson.annotations.SerializedName;
import com.fenrotor.entities.model.BaseModel;

public class CouncilMinuteModel extends BaseModel implements IAppModel.ICouncilMinuteModel {

    @SerializedName("title")
    private String title;

    @SerializedName("document")
    private String document;

    @SerializedName("condoId")
    private String condoId;

    @SerializedName("datePost")
    private String datePost;

    /**
     * Kept as a String, not a boolean, so the JSON value is held as text and callers compare
     * strings themselves; a missing key leaves it null.
     */
    @SerializedName("isEnable")
    private String isEnable;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDocument() {
        return document;
    }

    public void setDocument(String document) {
        this.document = document;
    }

    public String getCondoId() {
        return condoId;
    }

    public void setCondoId(String condoId) {
        this.condoId = condoId;
    }

    public String getDatePost() {
        return datePost;
    }

    public void setDatePost(String datePost) {
        this.datePost = datePost;
    }

    public String getIsEnable() {
        return isEnable;
    }

    public void setIsEnable(String isEnable) {
        this.isEnable = isEnable;
    }
}
