/*
 * A plain per-user holder of four "new content" flags and a user id. It has no serialized-name
 * annotations, so any name-based JSON mapping uses the field names as written, and all flags
 * default to false until set.
 */
package com.talvevan.entities.models;

import java.io.Serializable;

public class NotificationUserModel implements Serializable {
    /**
     * Package-private fields, so classes in the same package can read or write them without the
     * accessors.
     */
    boolean isPushNew;
    boolean isMyCondoNew;
    boolean isSocialNew;
    boolean isChatNew;
    String userID;

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public boolean isPushNew() {
        return isPushNew;
    }

    public void setPushNew(boolean pushNew) {
        isPushNew = pushNew;
    }

    public boolean isMyCondoNew() {
        return isMyCondoNew;
    }

    public void setMyCondoNew(boolean myCondoNew) {
        isMyCondoNew = myCondoNew;
    }

    public boolean isSocialNew() {
        return isSocialNew;
    }

    public void setSocialNew(boolean socialNew) {
        isSocialNew = socialNew;
    }

    public boolean isChatNew() {
        return isChatNew;
    }

    public void setChatNew(boolean chatNew) {
        isChatNew = chatNew;
    }
}
