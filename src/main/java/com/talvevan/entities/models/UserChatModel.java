/*
 * Plain bean for a chat member (id, first name and avatar), read and written by property name.
 */
package com.talvevan.entities.models;

/**
 * A chat member as stored under users/<id> in the Firebase Realtime Database.
 */
public class UserChatModel {

    private String id;
    private String firstName;
    private String avatar;

    /**
     * The Firebase Realtime Database needs this no-argument constructor to build the object from a
     * snapshot.
     */
    public UserChatModel() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
