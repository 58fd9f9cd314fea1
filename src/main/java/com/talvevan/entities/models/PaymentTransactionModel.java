/*
 * Gson fills the fields from the keys in @SerializedName when a transaction is read, and the
 * getters feed the detail screens. Amounts and dates stay strings as sent. Only two members derive
 * a value: getPayByCash turns a missing flag into false, and getFullName builds the payer's name
 * from the two name parts. startFromList is set by the app after parsing.
 */
package com.talvevan.entities.models;

import com.fenrotor.entities.model.BaseModel;
import com.google.gson.annotations.SerializedName;

/**
 * A payment made through a condo payment method, or for a facility booking. Amounts stay text as
 * sent. startFromList marks a transaction opened from the history list; it is local.
 */
public class PaymentTransactionModel extends BaseModel implements IAppModel.IPaymentTransactionModel {

    /**
     * These five fields are public while the rest are private. Reading the field directly or
     * through its getter gives the same value, and a direct write skips the setter.
     */
    @SerializedName("transactionId")
    public String transactionId;
    @SerializedName("sourceBrand")
    public String sourceBrand;
    @SerializedName("last4")
    public String last4;
    @SerializedName("status")
    public String status;
    @SerializedName("refundDate")
    public String refundDate;
    /**
     * The three amounts are strings. No arithmetic or formatting happens in this class, so callers
     * must parse them if they need numbers.
     */
    @SerializedName("refundAmount")
    private String refundAmount;
    @SerializedName("totalAmount")
    private String totalAmount;
    @SerializedName("destinationAmount")
    private String destinationAmount;
    @SerializedName("transactionDate")
    private String transactionDate;
    @SerializedName("note")
    private String note;
    @SerializedName("paymentType")
    private String paymentType;
    @SerializedName("merchantName")
    private String merchantName;
    @SerializedName("blockNumber")
    private String blockNumber;
    @SerializedName("firstName")
    private String firstName;
    @SerializedName("lastName")
    private String lastName;
    @SerializedName("userAvatar")
    private String userAvatar;
    @SerializedName("redirectUrl")
    private String redirectUrl;
    @SerializedName("paymentMethod")
    private PaymentMethodModel paymentMethod;
    @SerializedName("unit")
    private UnitModel unit;
    @SerializedName("refundByUser")
    private UserModel refundByUser;
    /**
     * A boxed Boolean, so a missing key stays null rather than false; getPayByCash folds null into
     * false.
     */
    @SerializedName("payByCash")
    private Boolean payByCash;
    private boolean startFromList;

    public String getTransactionId() {
        return transactionId;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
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

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getRefundDate() {
        return refundDate;
    }

    public void setRefundDate(String refundDate) {
        this.refundDate = refundDate;
    }

    public String getRefundAmount() {
        return refundAmount;
    }

    public void setRefundAmount(String refundAmount) {
        this.refundAmount = refundAmount;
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

    public String getTransactionDate() {
        return transactionDate;
    }

    public void setTransactionDate(String transactionDate) {
        this.transactionDate = transactionDate;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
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

    public String getBlockNumber() {
        return blockNumber;
    }

    public void setBlockNumber(String blockNumber) {
        this.blockNumber = blockNumber;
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

    public String getRedirectUrl() {
        return redirectUrl;
    }

    public void setRedirectUrl(String redirectUrl) {
        this.redirectUrl = redirectUrl;
    }

    public PaymentMethodModel getPaymentMethod() {
        return paymentMethod;
    }

    public void setPaymentMethod(PaymentMethodModel paymentMethod) {
        this.paymentMethod = paymentMethod;
    }

    public UnitModel getUnit() {
        return unit;
    }

    public void setUnit(UnitModel unit) {
        this.unit = unit;
    }

    public UserModel getRefundByUser() {
        return refundByUser;
    }

    public void setRefundByUser(UserModel refundByUser) {
        this.refundByUser = refundByUser;
    }

    /**
     * Null and false both give false. Only an explicit true, from the JSON or from
     * setPayByCash(true), gives true.
     */
    public boolean getPayByCash() {
        return payByCash != null && payByCash;
    }

    /**
     * The parameter is a primitive, so after any call the field is no longer null.
     */
    public void setPayByCash(boolean payByCash) {
        this.payByCash = payByCash;
    }

    public boolean isStartFromList() {
        return startFromList;
    }

    public void setStartFromList(boolean startFromList) {
        this.startFromList = startFromList;
    }

    /**
     * First and last name joined by a space; a missing part is left out.
     */
    public String getFullName() {
        // A null part becomes an empty string and each part is trimmed, so the result is never
        // null; when both parts are missing it is "".
        String first = firstName == null ? "" : firstName.trim();
        String last = lastName == null ? "" : lastName.trim();
        // The outer trim removes the joining space when one side is empty. For example, "Ann" and
        // "" give "Ann " and then "Ann", while "Ann" and "Lee" give "Ann Lee".
        return (first + " " + last).trim();
    }
}
