package com.talvevan.entities.models;

import com.fenrotor.entities.model.BaseModel;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of the sign-in, registration, PIN and unit calls: the session token, the user it belongs
 * to and, after a PIN request, how many tries are left.
 */
public class TokenModel extends BaseModel implements IAppModel.ITokenModel {

    @SerializedName("token")
    private String token;
    @SerializedName("userId")
    private String userId;
    @SerializedName("user")
    private UserModel user;
    @SerializedName("leftCount")
    private int leftCount;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public UserModel getUser() {
        return user;
    }

    public void setUser(UserModel user) {
        this.user = user;
    }

    public int getLeftCount() {
        return leftCount;
    }

    public void setLeftCount(int leftCount) {
        this.leftCount = leftCount;
    }
}
