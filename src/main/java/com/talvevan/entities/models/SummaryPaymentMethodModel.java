/*
 * Gson fills these fields from the keys in @SerializedName when the server answers a payment
 * request, and a confirm screen reads them through the getters. The amounts stay strings, so no
 * total or fee is computed here; quantity is the only number. The payer is given as name parts, a
 * block number and a nested unit. No value is checked or derived except the name that getFullName
 * joins.
 */
package com.talvevan.entities.models;

import com.fenrotor.entities.model.BaseModel;
import com.google.gson.annotations.SerializedName;

/**
 * The server's summary of a payment about to be made: the amount and quantity asked for, the
 * total with fees, the amount the merchant receives, the card that will be charged and who pays.
 */
public class SummaryPaymentMethodModel extends BaseModel {

    /**
     * The id sits beside the nested paymentMethod object, and nothing here keeps the two in step.
     */
    @SerializedName("paymentMethodId")
    private String paymentMethodId;
    @SerializedName("paymentMethod")
    private PaymentMethodModel paymentMethod;
    /**
     * All three amounts are kept as text. Any difference between amount, totalAmount and
     * destinationAmount comes from the server's arithmetic, not from this class.
     */
    @SerializedName("amount")
    private String amount;
    /**
     * A primitive int, so a missing key reads as 0.
     */
    @SerializedName("quantity")
    private int quantity;
    @SerializedName("note")
    private String note;
    @SerializedName("totalAmount")
    private String totalAmount;
    @SerializedName("destinationAmount")
    private String destinationAmount;
    @SerializedName("paymentType")
    private String paymentType;
    @SerializedName("merchantName")
    private String merchantName;
    /**
     * sourceId, sourceBrand and last4 describe the card to be charged. They are flat strings
     * alongside paymentMethod.
     */
    @SerializedName("sourceId")
    private String sourceId;
    @SerializedName("sourceBrand")
    private String sourceBrand;
    @SerializedName("last4")
    private String last4;
    @SerializedName("firstName")
    private String firstName;
    @SerializedName("lastName")
    private String lastName;
    @SerializedName("userAvatar")
    private String userAvatar;
    @SerializedName("blockNumber")
    private String blockNumber;
    @SerializedName("unit")
    private UnitModel unit;

    public String getPaymentMethodId() {
        return paymentMethodId;
    }

    public void setPaymentMethodId(String paymentMethodId) {
        this.paymentMethodId = paymentMethodId;
    }

    public PaymentMethodModel getPaymentMethod() {
        return paymentMethod;
    }

    public void setPaymentMethod(PaymentMethodModel paymentMethod) {
        this.paymentMethod = paymentMethod;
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

    public String getPaymentType() {
        return paymentType;
    }

    public void setPaymentType(String paymentType) {
        this.paymentType = paymentType;
    }

    public String getMerchantName() {
        return merchantName;
    }

    public void setMerchantName(String merchantName) {
        this.merchantName = merchantName;
    }

    public String getSourceId() {
        return sourceId;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public String getSourceBrand() {
        return sourceBrand;
    }

    public void setSourceBrand(String sourceBrand) {
        this.sourceBrand = sourceBrand;
    }

    public String getLast4() {
        return last4;
    }

    public void setLast4(String last4) {
        this.last4 = last4;
    }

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

    public String getUserAvatar() {
        return userAvatar;
    }

    public void setUserAvatar(String userAvatar) {
        this.userAvatar = userAvatar;
    }

    public String getBlockNumber() {
        return blockNumber;
    }

    public void setBlockNumber(String blockNumber) {
        this.blockNumber = blockNumber;
    }

    public UnitModel getUnit() {
        return unit;
    }

    public void setUnit(UnitModel unit) {
        this.unit = unit;
    }

    /**
     * First and last name joined by a space; a missing part is left out.
     */
    public String getFullName() {
        // A null part becomes an empty string and each part is trimmed, so the result is never
        // null; when both parts are missing it is "".
        String first = firstName == null ? "" : firstName.trim();
        String last = lastName == null ? "" : lastName.trim();
        // The outer trim removes the joining space when one part is empty. For example, a null
        // first name and a last name of " Tan " give " Tan" and then "Tan".
        return (first + " " + last).trim();
    }
}
