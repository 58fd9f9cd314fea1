/*
 * Holds one sub-category under a UsefulContactModel: its name, the id of its parent category, an
 * icon URL and its templates, each an AdvertiseCondoModel. It has only accessors and no checks.
 */
package com.talvevan.entities.models;

import com.fenrotor.entities.model.BaseModel;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A sub-category of useful contacts with the advertiser templates listed under it.
 */
public class UsefulContactSubCategoryModel extends BaseModel implements IAppModel.IUsefulContactSubCategoryModel {

    @SerializedName("name")
    private String name;
    /**
     * The parent category's id is kept as text, as sent. Nothing here checks it against the
     * enclosing UsefulContactModel.
     */
    @SerializedName("categoryId")
    private String categoryId;
    @SerializedName("iconUrl")
    private String iconUrl;
    /**
     * Stays null when the reply omits the key, so an absent list and an empty one look different
     * to callers.
     */
    @SerializedName("templates")
    private List<AdvertiseCondoModel> templates;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public List<AdvertiseCondoModel> getTemplates() {
        return templates;
    }

    public void setTemplates(List<AdvertiseCondoModel> templates) {
        this.templates = templates;
    }
}
