package com.talvevan.entities.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Body of the payment summary request: the payment method, the amount as text, how many units and
 * the user's note. It also travels between the payment screens as an extra.
 */
public class SummaryPaymentMethodPostModel implements Serializable {

    @SerializedName("paymentMethodId")
    private String paymentMethodId;
    @SerializedName("amount")
    private String amount;
    @SerializedName("quantity")
    private int quantity;
    @SerializedName("note")
    private String note;

    public String getPaymentMethodId() {
        return paymentMethodId;
    }

    public void setPaymentMethodId(String paymentMethodId) {
        this.paymentMethodId = paymentMethodId;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }
}
