package com.talvevan.view.documents;

import com.fenrotor.entities.model.BaseModel;
import com.google.gson.annotations.SerializedName;

/**
 * A document folder; its id selects the documents listed inside it.
 */
public class FolderModel extends BaseModel {

    @SerializedName("title")
    private String title;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
