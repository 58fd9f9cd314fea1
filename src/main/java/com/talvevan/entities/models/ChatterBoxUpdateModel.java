package com.talvevan.entities.models;

import com.google.gson.annotations.SerializedName;

/**
 * Body of PUT feeds/{id}: the edited post with its id. The post fields are copied from the
 * ChatterBoxPostModel built by the edit screen.
 */
public class ChatterBoxUpdateModel extends ChatterBoxPostModel {

    @SerializedName("id")
    private String id;

    public ChatterBoxUpdateModel(String id, ChatterBoxPostModel postModel) {
        super(postModel.getType(), postModel.getContent(), postModel.getCondoId(), postModel.getImageUrl());
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
