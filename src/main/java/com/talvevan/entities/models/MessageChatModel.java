package com.talvevan.entities.models;

/**
 * One chat message as stored in the Firebase Realtime Database. type is "image" for a picture
 * (imageUrl) and anything else for text. updatedDate is in milliseconds. The public no-arg
 * constructor and the getter/setter pairs are what the database bean mapper reads and writes.
 */
public class MessageChatModel {

    private String senderId;
    private String type;
    private String text;
    private String imageUrl;
    private long updatedDate;

    public MessageChatModel() {
    }

    public String getSenderId() {
        return senderId;
    }

    public void setSenderId(String senderId) {
        this.senderId = senderId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public long getUpdatedDate() {
        return updatedDate;
    }

    public void setUpdatedDate(long updatedDate) {
        this.updatedDate = updatedDate;
    }
}
