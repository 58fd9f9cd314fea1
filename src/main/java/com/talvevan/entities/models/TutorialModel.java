/*
 * Holds a tutorial's name and image list read from JSON, and exposes the images as an array.
 */
package com.talvevan.entities.models;

import com.google.gson.annotations.SerializedName;
import com.fenrotor.entities.model.BaseModel;

import java.util.List;

public class TutorialModel extends BaseModel implements IAppModel.ITutorialModel {
    /**
     * The field name is bound to the JSON key type, not to name.
     */
    @SerializedName("type")
    public String name;

    @SerializedName("images")
    public List<String> images;

    public TutorialModel() {

    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Copies the list into a new array on each call, and throws NullPointerException when images
     * is null.
     */
    public String[] getImages() {
        return images.toArray(new String[images.size()]);
    }

    public void setImages(List<String> images) {
        this.images = images;
    }
}
