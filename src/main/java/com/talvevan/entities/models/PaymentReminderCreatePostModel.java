/*
 * Built by its setters and serialized by Gson under the keys in @SerializedName. Nothing comes
 * from BaseModel, so the body holds only these three values. Any value left unset stays null, and
 * Gson by default omits null fields.
 */
package com.talvevan.entities.models;

import com.google.gson.annotations.SerializedName;

/**
 * Body of a new payment reminder: who is reminded, for which payment method and on which date.
 */
public class PaymentReminderCreatePostModel implements IAppModel.IPaymentReminderModle {

    @SerializedName("userId")
    private String userId;
    @SerializedName("paymentMethodId")
    private String paymentMethodId;
    /**
     * The date is a string sent as is; its format is not checked here.
     */
    @SerializedName("remindedDate")
    private String remindedDate;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getPaymentMethodId() {
        return paymentMethodId;
    }

    public void setPaymentMethodId(String paymentMethodId) {
        this.paymentMethodId = paymentMethodId;
    }

    public String getRemindedDate() {
        return remindedDate;
    }

    public void setRemindedDate(String remindedDate) {
        this.remindedDate = remindedDate;
    }
}
