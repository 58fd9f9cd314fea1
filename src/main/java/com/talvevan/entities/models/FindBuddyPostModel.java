/*
 * Holds the four fields of a find-a-buddy post for Gson to send under the title, content, condoId
 * and type keys. FindBuddyUpdateModel extends this class and copies these fields one by one
 * through the setters, so any new field here needs a matching copy there before it can reach an
 * edit.
 */
package com.talvevan.entities.models;

import com.google.gson.annotations.SerializedName;

/**
 * Body of a new find-a-buddy post.
 */
public class FindBuddyPostModel {

    @SerializedName("title")
    private String title;
    @SerializedName("content")
    private String content;
    @SerializedName("condoId")
    private String condoId;
    @SerializedName("type")
    private String type;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCondoId() {
        return condoId;
    }

    public void setCondoId(String condoId) {
        this.condoId = condoId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
