/*
 * Holds one announcement as Gson reads it from JSON: list and detail titles, body text, signature,
 * contact details, dates, images, a file and a cover picture, plus read, sticky and enable flags.
 * Each field maps to the JSON key in its SerializedName annotation and has a plain getter and
 * setter pair. Dates stay as strings, so any parsing or comparing happens in the caller. The
 * position field carries no annotation and sits alongside the parsed data.
 */
package com.talvevan.entities.models;

import com.google.gson.annotations.SerializedName;
import com.fenrotor.entities.model.BaseModel;

public class AnnouncementModel extends BaseModel implements IAppModel.IAnnouncementModel {

    @SerializedName("titleListView")
    private String titleListView;
    @SerializedName("titleDetail")
    private String titleDetail;
    /**
     * The JSON key is "description", not "desc". Renaming this field keeps the mapping, but
     * changing the annotation breaks it.
     */
    @SerializedName("description")
    private String desc;
    @SerializedName("signature")
    private String signature;
    @SerializedName("phone")
    private String phone;
    @SerializedName("website")
    private String website;
    @SerializedName("datePost")
    private String datePost;
    @SerializedName("condoId")
    private String condoId;
    @SerializedName("expiryDate")
    private String expiryDate;
    /**
     * Stays null when the JSON has no images key. The getter hands out this same array, so writing
     * into it changes the model.
     */
    @SerializedName("images")
    private String[] images;
    /**
     * Primitive flags read false when their key is missing from the JSON, so an absent flag and an
     * explicit false look the same.
     */
    @SerializedName("isRead")
    private boolean isRead;
    @SerializedName("isSticky")
    private boolean isSticky;
    @SerializedName("isFileEnable")
    private boolean isFileEnable;
    /**
     * Each enable flag pairs with a value field of the same name (phone, website, file). Flag and
     * value are stored separately, and nothing here checks that an enabled item has a value.
     */
    @SerializedName("isPhoneEnable")
    private boolean isPhoneEnable;
    @SerializedName("isWebsiteEnable")
    private boolean isWebsiteEnable;
    @SerializedName("file")
    private String file;
    @SerializedName("coverPicture")
    private String coverPicture;
    /**
     * Starts at -1, a value no list index can take, so 0 or above means a position was set.
     */
    private int position = -1;


    public String getTitleListView() {
        return titleListView;
    }

    public void setTitleListView(String titleListView) {
        this.titleListView = titleListView;
    }

    public String getTitleDetail() {
        return titleDetail;
    }

    public void setTitleDetail(String titleDetail) {
        this.titleDetail = titleDetail;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getWebsite() {
        return website;
    }

    public void setWebsite(String website) {
        this.website = website;
    }

    public String getDatePost() {
        return datePost;
    }

    public void setDatePost(String datePost) {
        this.datePost = datePost;
    }

    public String getCondoId() {
        return condoId;
    }

    public void setCondoId(String condoId) {
        this.condoId = condoId;
    }

    public String getExpiryDate() {
        return expiryDate;
    }

    public void setExpiryDate(String expiryDate) {
        this.expiryDate = expiryDate;
    }

    public String[] getImages() {
        return images;
    }

    public void setImages(String[] images) {
        this.images = images;
    }

    public boolean isRead() {
        return isRead;
    }

    public void setRead(boolean read) {
        isRead = read;
    }

    public boolean isSticky() {
        return isSticky;
    }

    public void setSticky(boolean sticky) {
        isSticky = sticky;
    }

    public boolean isPhoneEnable() {
        return isPhoneEnable;
    }

    public void setPhoneEnable(boolean phoneEnable) {
        isPhoneEnable = phoneEnable;
    }

    public boolean isWebsiteEnable() {
        return isWebsiteEnable;
    }

    public void setWebsiteEnable(boolean websiteEnable) {
        isWebsiteEnable = websiteEnable;
    }

    public boolean isFileEnable() {
        return isFileEnable;
    }

    public void setFileEnable(boolean fileEnable) {
        isFileEnable = fileEnable;
    }

    public String getFile() {
        return file;
    }

    public void setFile(String file) {
        this.file = file;
    }

    public String getCoverPicture() {
        return coverPicture;
    }

    public void setCoverPicture(String coverPicture) {
        this.coverPicture = coverPicture;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
