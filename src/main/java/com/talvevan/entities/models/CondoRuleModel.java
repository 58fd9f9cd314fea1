/*
 * Maps one condo rule entry from the server's JSON onto plain fields through Gson's SerializedName
 * keys, and inherits whatever BaseModel declares.
 */
package com.talvevan.entities.models;

import com.fenrotor.entities.model.BaseModel;
import com.google.gson.annotations.SerializedName;

/**
 * A condo rule document: its title and the URL of the document.
 */
public class CondoRuleModel extends BaseModel implements IAppModel.TalveVanRuleModel {

    @SerializedName("title")
    private String title;
    @SerializedName("document")
    private String document;
    @SerializedName("condoId")
    private String condoId;
    /**
     * datePost stays the raw string the server sends, and nothing here parses it, so formatting it
     * is the caller's job.
     */
    @SerializedName("datePost")
    private String datePost;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Returns the document URL unchanged. It is null when the JSON lacks the key.
     */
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
}
