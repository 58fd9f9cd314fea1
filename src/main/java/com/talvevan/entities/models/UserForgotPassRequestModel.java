package com.talvevan.entities.models;

import com.google.gson.annotations.SerializedName;

/**
 * Body of the forgot-password call: only the e-mail address the reset link goes to.
 */
public class UserForgotPassRequestModel implements IAppModel.IUserForgotPassRequestModel {

    @SerializedName("email")
    private String email;

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }
}
