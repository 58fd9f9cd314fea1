/*
 * Carries the fields that a booking create or update sends, as a plain Serializable request body
 * rather than a BaseModel, with every field mapped by @SerializedName. It has no server-only
 * fields such as statuses, transactions or user objects. Its add-ons use AddOnRequestModel rather
 * than the AddOnValidateModel that the booking reply holds. Setters store values as given, so any
 * field left unset stays null.
 */
package com.talvevan.entities.models;

import com.google.gson.annotations.SerializedName;
import com.talvevan.view.bookfacility.AddOnRequestModel;

import java.io.Serializable;
import java.util.List;

/**
 * Body of a booking create or update, copied from the validated BookingFacilityOrderModel. id is
 * set only when an existing booking is updated.
 */
public class BookingPostModel implements Serializable {

    @SerializedName("id")
    private String id;
    @SerializedName("userId")
    private String userId;
    /**
     * Durations to book, as ids. The setter stores the given list itself, not a copy, so later
     * changes to that list show in the body.
     */
    @SerializedName("listDurationId")
    private List<String> listDurationId;
    /**
     * Date and times are strings sent as given; no format is applied here.
     */
    @SerializedName("date")
    private String date;
    @SerializedName("startTime")
    private String startTime;
    @SerializedName("endTime")
    private String endTime;
    /**
     * Amounts stay strings, so they go out exactly as the validated bill gave them, with no
     * rounding through a double.
     */
    @SerializedName("amount")
    private String amount;
    @SerializedName("totalAmount")
    private String totalAmount;
    @SerializedName("paymentAmount")
    private String paymentAmount;
    @SerializedName("depositAmount")
    private String depositAmount;
    @SerializedName("paidAmount")
    private String paidAmount;
    /**
     * paidAmount and topupAmount are sent alongside the totals; this class does not check that the
     * amounts add up.
     */
    @SerializedName("topupAmount")
    private String topupAmount;
    @SerializedName("note")
    private String note;
    @SerializedName("bookingAddons")
    private List<AddOnRequestModel> bookingAddons;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public List<String> getListDurationId() {
        return listDurationId;
    }

    public void setListDurationId(List<String> listDurationId) {
        this.listDurationId = listDurationId;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(String totalAmount) {
        this.totalAmount = totalAmount;
    }

    public String getPaymentAmount() {
        return paymentAmount;
    }

    public void setPaymentAmount(String paymentAmount) {
        this.paymentAmount = paymentAmount;
    }

    public String getDepositAmount() {
        return depositAmount;
    }

    public void setDepositAmount(String depositAmount) {
        this.depositAmount = depositAmount;
    }

    public String getPaidAmount() {
        return paidAmount;
    }

    public void setPaidAmount(String paidAmount) {
        this.paidAmount = paidAmount;
    }

    public String getTopupAmount() {
        return topupAmount;
    }

    public void setTopupAmount(String topupAmount) {
        this.topupAmount = topupAmount;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public List<AddOnRequestModel> getBookingAddons() {
        return bookingAddons;
    }

    public void setBookingAddons(List<AddOnRequestModel> bookingAddons) {
        this.bookingAddons = bookingAddons;
    }
}
