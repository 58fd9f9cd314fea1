package com.talvevan.entities.models;

import com.fenrotor.entities.model.BaseModel;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of a PIN or OTP request: how many more requests are allowed and when the PIN expires.
 */
public class ResendPinResponseModel extends BaseModel implements IAppModel.IResendPinResponseModel {

    @SerializedName("leftCount")
    private int leftCount;
    @SerializedName("expiryTime")
    private String expiryTime;

    public int getLeftCount() {
        return leftCount;
    }

    public void setLeftCount(int leftCount) {
        this.leftCount = leftCount;
    }

    public String getExpiryTime() {
        return expiryTime;
    }

    public void setExpiryTime(String expiryTime) {
        this.expiryTime = expiryTime;
    }
}
