/*
 * A payment reminder mapped from JSON by Gson that links a user to a payment method, by id and as
 * a nested PaymentMethodModel, together with when it was reminded, its status and the scheduler
 * entry behind it. The date and status stay as raw strings and are not parsed here. position has
 * no serialized name and is set by callers, for example to remember where the item sits in a list;
 * it defaults to 0.
 */
package com.talvevan.entities.models;

import com.google.gson.annotations.SerializedName;
import com.fenrotor.entities.model.BaseModel;

public class PaymentReminderModel extends BaseModel implements IAppModel.IPaymentReminderModle {
    /**
     * Boxed, so an absent key reads as null; callers must check for null before unboxing.
     */
    @SerializedName("isDeleted")
    public Boolean isDeleted;
    @SerializedName("isEnable")
    public Boolean isEnable;
    @SerializedName("userId")
    public String userId;
    @SerializedName("paymentMethodId")
    public String paymentMethodId;
    @SerializedName("remindedDate")
    public String remindedDate;
    @SerializedName("status")
    public String status;
    @SerializedName("schedulerId")
    public String schedulerId;
    /**
     * The full nested method object, which may disagree with paymentMethodId if the server sends
     * both and they differ; this class does not reconcile the two.
     */
    @SerializedName("paymentMethod")
    public PaymentMethodModel paymentMethod;

    /**
     * Package-private and not part of the IAppModel getters shown here; it is kept only locally.
     */
    int position;

    public Boolean getDeleted() {
        return isDeleted;
    }

    public void setDeleted(Boolean deleted) {
        isDeleted = deleted;
    }
    public Boolean getEnable() {
        return isEnable;
    }

    public void setEnable(Boolean enable) {
        isEnable = enable;
    }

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

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getSchedulerId() {
        return schedulerId;
    }

    public void setSchedulerId(String schedulerId) {
        this.schedulerId = schedulerId;
    }

    public PaymentMethodModel getPaymentMethod() {
        return paymentMethod;
    }

    public void setPaymentMethod(PaymentMethodModel paymentMethod) {
        this.paymentMethod = paymentMethod;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
