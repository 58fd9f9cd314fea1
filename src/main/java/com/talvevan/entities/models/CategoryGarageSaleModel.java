package com.talvevan.entities.models;

import com.fenrotor.entities.model.BaseModel;
import com.google.gson.annotations.SerializedName;

/**
 * A garage-sale category. selected is the local check state in the category dialog.
 */
public class CategoryGarageSaleModel extends BaseModel implements IAppModel.IDialogGarageSaleModel {

    @SerializedName("name")
    private String name;
    private boolean isSelected;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }
}
