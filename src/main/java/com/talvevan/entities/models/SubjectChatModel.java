package com.talvevan.entities.models;

/**
 * The item a chat is about (a garage-sale item, a find-a-buddy post...), as stored under
 * items/<id> in the Firebase Realtime Database. Dates are in milliseconds.
 */
public class SubjectChatModel {

    private String id;
    private String title;
    private String desc;
    private String imageUrl;
    private long createdDate;
    private long updatedDate;

    public SubjectChatModel() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public long getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(long createdDate) {
        this.createdDate = createdDate;
    }

    public long getUpdatedDate() {
        return updatedDate;
    }

    public void setUpdatedDate(long updatedDate) {
        this.updatedDate = updatedDate;
    }
}
