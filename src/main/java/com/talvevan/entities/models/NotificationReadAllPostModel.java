package com.talvevan.entities.models;

import com.google.gson.annotations.SerializedName;

/**
 * Body of the mark-all-read call for one notification group ("chatterbox", "my condo",
 * "garage sale", "find a buddy").
 */
public class NotificationReadAllPostModel {

    @SerializedName("groupType")
    private String groupType;

    public NotificationReadAllPostModel() {
    }

    public NotificationReadAllPostModel(String groupType) {
        this.groupType = groupType;
    }

    public String getGroupType() {
        return groupType;
    }

    public void setGroupType(String groupType) {
        this.groupType = groupType;
    }
}
