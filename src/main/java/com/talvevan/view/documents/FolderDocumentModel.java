package com.talvevan.view.documents;

import com.fenrotor.entities.model.BaseModel;
import com.google.gson.annotations.SerializedName;

/**
 * A document inside a folder: its title and the URL of the document.
 */
public class FolderDocumentModel extends BaseModel {

    @SerializedName("title")
    private String title;
    @SerializedName("document")
    private String document;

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
}
