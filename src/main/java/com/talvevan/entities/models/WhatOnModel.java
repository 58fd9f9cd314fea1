/*
 * Carries one condo event as read from JSON: two titles, a description, a signature, a venue, raw
 * day, date and time strings, contact details, an attachment, image URLs and a read flag. Three
 * boolean switches pair with the phone, website and file fields, and position is an extra value
 * held only on the client. Every member is a plain getter or setter; nothing is parsed, checked or
 * derived from another field.
 */
package com.talvevan.entities.models;

import com.fenrotor.entities.model.BaseModel;
import com.google.gson.annotations.SerializedName;

/**
 * A condo event ("what's on"). The JSON key "description" lands in desc. Dates and times stay as
 * sent. position is the row it was shown in, -1 until set.
 */
public class WhatOnModel extends BaseModel implements IAppModel.IWhatOnModel {

    /**
     * The two titles arrive separately, and neither falls back to the other when it is missing.
     */
    @SerializedName("titleListView")
    private String titleListView;
    @SerializedName("titleDetail")
    private String titleDetail;
    @SerializedName("description")
    private String desc;
    @SerializedName("signature")
    private String signature;
    @SerializedName("venue")
    private String venue;
    @SerializedName("day")
    private String day;
    /**
     * day, date and time arrive as separate strings and are never combined or parsed here.
     */
    @SerializedName("date")
    private String date;
    @SerializedName("time")
    private String time;
    /**
     * expiryDate is stored as text too. Nothing here compares it with the current time.
     */
    @SerializedName("expiryDate")
    private String expiryDate;
    @SerializedName("coverPicture")
    private String coverPicture;
    @SerializedName("phone")
    private String phone;
    @SerializedName("website")
    private String website;
    @SerializedName("file")
    private String file;
    /**
     * Null when the reply omits the key. getImages hands out this same array, so edits to it
     * change the model.
     */
    @SerializedName("images")
    private String[] images;
    /**
     * Each of the three enable flags is false unless the reply sends true. Their setters drop the
     * is prefix, for example setPhoneEnable.
     */
    @SerializedName("isPhoneEnable")
    private boolean isPhoneEnable;
    @SerializedName("isWebsiteEnable")
    private boolean isWebsiteEnable;
    @SerializedName("isFileEnable")
    private boolean isFileEnable;
    /**
     * Also false unless the reply sends true. setRead changes only this local copy.
     */
    @SerializedName("isRead")
    private boolean isRead;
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

    public String getVenue() {
        return venue;
    }

    public void setVenue(String venue) {
        this.venue = venue;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getExpiryDate() {
        return expiryDate;
    }

    public void setExpiryDate(String expiryDate) {
        this.expiryDate = expiryDate;
    }

    public String getCoverPicture() {
        return coverPicture;
    }

    public void setCoverPicture(String coverPicture) {
        this.coverPicture = coverPicture;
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

    public String getFile() {
        return file;
    }

    public void setFile(String file) {
        this.file = file;
    }

    public String[] getImages() {
        return images;
    }

    public void setImages(String[] images) {
        this.images = images;
    }

    public boolean isPhoneEnable() {
        return isPhoneEnable;
    }

    public void setPhoneEnable(boolean isPhoneEnable) {
        this.isPhoneEnable = isPhoneEnable;
    }

    public boolean isWebsiteEnable() {
        return isWebsiteEnable;
    }

    public void setWebsiteEnable(boolean isWebsiteEnable) {
        this.isWebsiteEnable = isWebsiteEnable;
    }

    public boolean isFileEnable() {
        return isFileEnable;
    }

    public void setFileEnable(boolean isFileEnable) {
        this.isFileEnable = isFileEnable;
    }

    public boolean isRead() {
        return isRead;
    }

    public void setRead(boolean isRead) {
        this.isRead = isRead;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
