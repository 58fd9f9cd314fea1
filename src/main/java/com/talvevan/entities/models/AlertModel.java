package com.talvevan.entities.models;

import com.fenrotor.entities.model.BaseModel;
import com.google.gson.annotations.SerializedName;

/**
 * Reply that is shown to the user as a dialog: a title here and the text in the base message.
 */
public class AlertModel extends BaseModel {

    @SerializedName("title")
    private String title;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
