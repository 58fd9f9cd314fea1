/*
 * Carries the type, text, condo id and image list of a chatter box post, with the image list
 * written under the "images" key. Unlike ChatterBoxModel, it does not extend BaseModel.
 */
package com.talvevan.entities.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ChatterBoxPostModel {


    @SerializedName("type")
    private String type;
    @SerializedName("content")
    private String content;
    @SerializedName("condoId")
    private String condoId;

    @SerializedName("images")
    private List<ImagesModel> listImage;

    public ChatterBoxPostModel() {
    }

    /**
     * Stores the image list as passed, without copying it, so later changes to that list show up
     * in this object.
     */
    public ChatterBoxPostModel(String type, String content, String condoId, List<ImagesModel> listImageUrl) {
        this.type = type;
        this.content = content;
        this.condoId = condoId;
        this.listImage = listImageUrl;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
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

    /**
     * Returns the same list that setListImage or the constructor stored.
     */
    public List<ImagesModel> getImageUrl() {
        return listImage;
    }

    public void setListImage(List<ImagesModel> listImageUrl) {
        this.listImage = listImageUrl;
    }
}
