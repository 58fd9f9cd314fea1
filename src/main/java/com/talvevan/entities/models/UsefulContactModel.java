/*
 * Holds one category of the useful-contacts tree as read from JSON: its display name, keyword and
 * icon URL, plus a list of UsefulContactSubCategoryModel entries, which in turn carry templates.
 * It has only getters and setters, and no value is checked or defaulted.
 */
package com.talvevan.entities.models;

import com.fenrotor.entities.model.BaseModel;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A useful-contact category. keyword names the kind of category (for example "fixmycar"), and
 * the sub-categories come with it.
 */
public class UsefulContactModel extends BaseModel implements IAppModel.IUsefulContactModel {

    @SerializedName("name")
    private String name;
    @SerializedName("keyword")
    private String keyword;
    @SerializedName("iconUrl")
    private String iconUrl;
    /**
     * The JSON key is plural, but the field and its accessors are singular. The list stays null
     * when the reply has no such key.
     */
    @SerializedName("subCategories")
    private List<UsefulContactSubCategoryModel> subCategory;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public List<UsefulContactSubCategoryModel> getSubCategory() {
        return subCategory;
    }

    public void setSubCategory(List<UsefulContactSubCategoryModel> subCategory) {
        this.subCategory = subCategory;
    }
}
