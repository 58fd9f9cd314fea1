/*
 * Holds booking rules for the facility named by facilityId: cancellation limits in days, hours and
 * minutes, a flag that blocks cancelling, deposit and payment amounts, a slot advance setting,
 * restrictions and a terms URL. Gson fills each field from the JSON key in its annotation. Getters
 * return the values as stored, and setters replace them.
 */
package com.talvevan.entities.models;

import com.google.gson.annotations.SerializedName;
import com.fenrotor.entities.model.BaseModel;

import java.util.List;

public class BookingFacilityRuleModel extends BaseModel implements IAppModel.IBookingFacilitySlotRuleModel {

    @SerializedName("facilityId")
    private String facilityId;

    /**
     * The three cancellation parts are strings. A caller that wants a duration has to parse each
     * one and handle null when a key is absent.
     */
    @SerializedName("cancellationDays")
    private String cancellationDays;

    @SerializedName("cancellationHours")
    private String cancellationHours;

    @SerializedName("cancellationMinutes")
    private String cancellationMinutes;

    /**
     * Reads false when the key is missing, so a missing key looks the same as an explicit false.
     */
    @SerializedName("canNotCancel")
    private boolean canNotCancel;

    /**
     * Both amounts are primitive doubles and read 0.0 when their keys are missing.
     */
    @SerializedName("depositAmount")
    private double depositAmount;

    @SerializedName("paymentAmount")
    private double paymentAmount;

    /**
     * Kept as a string exactly as received; nothing here converts it to a number or date.
     */
    @SerializedName("slotAvailableAdvance")
    private String slotAvailableAdvance;


    /**
     * Null when the JSON has no restrictions key. setRestrictions stores the given list without
     * copying it.
     */
    @SerializedName("restrictions")
    private List<BookingFacilityRuleRestrictionModel> restrictions;

    @SerializedName("termConditionUrl")
    private String termConditionUrl;

    public String getFacilityId() {
        return facilityId;
    }

    public void setFacilityId(String facilityId) {
        this.facilityId = facilityId;
    }

    public String getSlotAvailableAdvance() {
        return slotAvailableAdvance;
    }

    public void setSlotAvailableAdvance(String slotAvailableAdvance) {
        this.slotAvailableAdvance = slotAvailableAdvance;
    }

    public boolean isCanNotCancel() {
        return canNotCancel;
    }

    public void setCanNotCancel(boolean canNotCancel) {
        this.canNotCancel = canNotCancel;
    }

    public String getCancellationMinutes() {
        return cancellationMinutes;
    }

    public void setCancellationMinutes(String cancellationMinutes) {
        this.cancellationMinutes = cancellationMinutes;
    }

    public String getCancellationHours() {
        return cancellationHours;
    }

    public void setCancellationHours(String cancellationHours) {
        this.cancellationHours = cancellationHours;
    }

    public String getCancellationDays() {
        return cancellationDays;
    }

    public void setCancellationDays(String cancellationDays) {
        this.cancellationDays = cancellationDays;
    }

    public double getDepositAmount() {
        return depositAmount;
    }

    public void setDepositAmount(double depositAmount) {
        this.depositAmount = depositAmount;
    }

    public double getPaymentAmount() {
        return paymentAmount;
    }

    public void setPaymentAmount(double paymentAmount) {
        this.paymentAmount = paymentAmount;
    }

    public String getTermConditionUrl() {
        return termConditionUrl;
    }

    public void setTermConditionUrl(String termConditionUrl) {
        this.termConditionUrl = termConditionUrl;
    }

    public List<BookingFacilityRuleRestrictionModel> getRestrictions() {
        return restrictions;
    }

    public void setRestrictions(List<BookingFacilityRuleRestrictionModel> restrictions) {
        this.restrictions = restrictions;
    }
}
