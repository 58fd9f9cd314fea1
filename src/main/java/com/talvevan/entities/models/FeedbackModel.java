/*
 * Bundles one feedback item with the ids of its user, category, condo and unit, plus its title,
 * text and image list, each under a Gson key. Every field has both a setter and a serialized name,
 * so the same class can be read from JSON or written as a body. Any id left unset stays null.
 */
package com.talvevan.entities.models;

import com.fenrotor.entities.model.BaseModel;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A feedback sent by a resident about their unit: category, title, text and image URLs.
 */
public class FeedbackModel extends BaseModel implements IAppModel.IFeedbackModel {

    /**
     * The four ids are plain strings, and nothing checks their format or whether they exist.
     */
    @SerializedName("userId")
    private String userId;
    @SerializedName("categoryId")
    private String categoryId;
    @SerializedName("condoId")
    private String condoId;
    @SerializedName("unitId")
    private String unitId;
    @SerializedName("title")
    private String title;
    @SerializedName("content")
    private String content;
    /**
     * Holds image URLs, not image data. The list is stored and returned by reference, not copied.
     */
    @SerializedName("images")
    private List<String> images;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getCondoId() {
        return condoId;
    }

    public void setCondoId(String condoId) {
        this.condoId = condoId;
    }

    public String getUnitId() {
        return unitId;
    }

    public void setUnitId(String unitId) {
        this.unitId = unitId;
    }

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

    public List<String> getImages() {
        return images;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }
}
