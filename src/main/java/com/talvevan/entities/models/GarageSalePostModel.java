/*
 * Holds a new garage-sale listing for Gson to send. It is filled either all at once by the
 * seven-argument constructor or field by field after the empty one. It is also Serializable, so
 * Java serialization can write it whole. Both Java serialization and Gson skip the transient
 * screen field, so screen comes back as 0 after either round trip.
 */
package com.talvevan.entities.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Body of a new garage-sale item. screen is the tab it was posted from (0 sale, 1 rent), kept
 * locally and not sent.
 */
public class GarageSalePostModel implements IAppModel.IGarageSalePostModel, Serializable {

    @SerializedName("title")
    private String title;
    @SerializedName("type")
    private String type;
    @SerializedName("categoryId")
    private String categoryId;
    @SerializedName("price")
    private String price;
    @SerializedName("content")
    private String content;
    @SerializedName("condoId")
    private String condoId;
    @SerializedName("images")
    private List<String> images;
    /**
     * 0 is both the default and the sale tab, so a model never given a screen looks as if it came
     * from the sale tab.
     */
    private transient int screen;

    /**
     * The empty constructor also serves Gson; it leaves every field null and screen at 0.
     */
    public GarageSalePostModel() {
    }

    /**
     * Several neighbouring parameters are Strings, so the compiler cannot catch them being passed
     * in the wrong order. screen is not a parameter here and must be set separately.
     */
    public GarageSalePostModel(String title, String type, String categoryId, String price,
                               String content, String condoId, List<String> images) {
        this.title = title;
        this.type = type;
        this.categoryId = categoryId;
        this.price = price;
        this.content = content;
        this.condoId = condoId;
        // The list is stored by reference, so later changes made by the caller show up in what is
        // sent.
        this.images = images;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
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

    public List<String> getImages() {
        return images;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }

    public int getScreen() {
        return screen;
    }

    public void setScreen(int screen) {
        this.screen = screen;
    }
}
