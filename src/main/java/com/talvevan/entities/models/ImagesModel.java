/*
 * Maps one picture entry from JSON: its URL, an orientation string, and its width and height in
 * pixels. width and height are ints, so an absent key reads as 0, and any aspect ratio taken from
 * them must guard against dividing by 0.
 */
package com.talvevan.entities.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One picture of a chatterbox post, with the size and orientation reported by the upload.
 */
public class ImagesModel implements IAppModel.ImagesModel, Serializable {

    @SerializedName("imageUrl")
    private String imageUrl;
    @SerializedName("orientation")
    private String orientation;
    @SerializedName("width")
    private int width;
    @SerializedName("height")
    private int height;

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getOrientation() {
        return orientation;
    }

    public void setOrientation(String orientation) {
        this.orientation = orientation;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
