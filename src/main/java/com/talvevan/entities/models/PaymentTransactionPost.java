/*
 * The request body for creating a payment transaction, turned into JSON through the serialized
 * names on each field. Every value, including amount, quantity and the totals, is a string, so
 * callers format numbers before setting them, and nothing here checks that they parse or add up.
 * The full constructor fills all eight fields in the order paymentMethodId, amount, quantity,
 * note, totalAmount, destinationAmount, sourceId, clientRedirectUrl. Because each of these is a
 * String, swapping two arguments still compiles but sends wrong data. The empty constructor leaves
 * every field null for setter-based building; with Gson's default settings, null fields are left
 * out of the JSON.
 */
package com.talvevan.entities.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PaymentTransactionPost implements Serializable {
    @SerializedName("paymentMethodId")
    public String paymentMethodId;
    @SerializedName("amount")
    public String amount;
    @SerializedName("quantity")
    public String quantity;
    @SerializedName("note")
    public String note;
    @SerializedName("totalAmount")
    public String totalAmount;
    /**
     * Same key names as PaymentMethodModel's totalAmount and destinationAmount, so values read
     * there can be passed on here unchanged as strings.
     */
    @SerializedName("destinationAmount")
    public String destinationAmount;
    @SerializedName("sourceId")
    public String sourceId;
    @SerializedName("clientRedirectUrl")
    public String clientRedirectUrl;

    /**
     * Assigns the arguments straight to the fields with no parsing, trimming or null checks.
     */
    public PaymentTransactionPost(String paymentMethodId, String amount, String quantity, String note, String totalAmount, String destinationAmount, String sourceId, String clientRedirectUrl) {
        this.paymentMethodId = paymentMethodId;
        this.amount = amount;
        this.quantity = quantity;
        this.note = note;
        this.totalAmount = totalAmount;
        this.destinationAmount = destinationAmount;
        this.sourceId = sourceId;
        this.clientRedirectUrl = clientRedirectUrl;
    }

    /**
     * Needed for building the object field by field; it sets nothing.
     */
    public PaymentTransactionPost(){}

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

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(String totalAmount) {
        this.totalAmount = totalAmount;
    }

    public String getDestinationAmount() {
        return destinationAmount;
    }

    public void setDestinationAmount(String destinationAmount) {
        this.destinationAmount = destinationAmount;
    }

    public String getSourceId() {
        return sourceId;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public String getClientRedirectUrl() {
        return clientRedirectUrl;
    }

    public void setClientRedirectUrl(String clientRedirectUrl) {
        this.clientRedirectUrl = clientRedirectUrl;
    }
}
