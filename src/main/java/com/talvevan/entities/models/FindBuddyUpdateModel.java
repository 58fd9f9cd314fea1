package com.talvevan.entities.models;

import com.google.gson.annotations.SerializedName;

/**
 * Body of a find-a-buddy edit: the post fields copied from the edit screen's FindBuddyPostModel,
 * plus the id of the post being edited.
 */
public class FindBuddyUpdateModel extends FindBuddyPostModel {

    @SerializedName("id")
    private String id;

    public FindBuddyUpdateModel(String id, FindBuddyPostModel postModel) {
        setTitle(postModel.getTitle());
        setContent(postModel.getContent());
        setCondoId(postModel.getCondoId());
        setType(postModel.getType());
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
