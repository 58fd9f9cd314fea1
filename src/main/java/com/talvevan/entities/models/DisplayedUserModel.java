/*
 * Read through Gson from notification JSON, it keeps first name, last name and avatar URL as
 * separate strings. Joining them into a display name, or falling back when the avatar is missing,
 * happens in the caller.
 */
package com.talvevan.entities.models;

import com.fenrotor.entities.model.BaseModel;
import com.google.gson.annotations.SerializedName;

/**
 * The user or influencer a notification is about, as the notification centre shows them.
 */
public class DisplayedUserModel extends BaseModel implements IAppModel.IDisplayedUserModel {

    @SerializedName("firstName")
    private String firstName;
    @SerializedName("lastName")
    private String lastName;
    /**
     * Stays null when the JSON has no avatarUrl key.
     */
    @SerializedName("avatarUrl")
    private String avatarUrl;

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }
}
