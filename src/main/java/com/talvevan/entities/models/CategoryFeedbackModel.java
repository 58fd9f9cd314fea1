/*
 * Holds a feedback category as Gson maps it and serves as a spinner item, with getDisplay
 * returning the name, so a null name gives a null display value.
 */
package com.talvevan.entities.models;

import com.fenrotor.entities.model.BaseModel;
import com.google.gson.annotations.SerializedName;
import com.talvevan.view.customview.smarttextview.spinner.PopUpModel;

/**
 * A feedback category. As a PopUpModel it shows its name in the category spinner.
 */
public class CategoryFeedbackModel extends BaseModel implements IAppModel.ICategoryFeedbackModel, PopUpModel {

    @SerializedName("name")
    private String name;
    /**
     * Sent by the server alongside the name; getDisplay does not use it.
     */
    @SerializedName("keyword")
    private String keyword;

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

    @Override
    public String getDisplay() {
        return getName();
    }
}
