/*
 * Holds one booking limit as Gson maps it, tying a slot rule and a slot time type to a restriction
 * level, with a booking count and a no-limit switch.
 */
package com.talvevan.entities.models;

import com.fenrotor.entities.model.BaseModel;
import com.google.gson.annotations.SerializedName;

/**
 * A booking restriction of a slot rule: how many bookings a unit may make at the given level.
 */
public class BookingFacilityRuleRestrictionModel extends BaseModel implements IAppModel.IBookingFacilitySlotRuleRestrictionModel {

    @SerializedName("slotRuleId")
    private String slotRuleId;
    @SerializedName("slotTimeTypeId")
    private String slotTimeTypeId;
    /**
     * Free text as sent; no set of allowed levels is checked here.
     */
    @SerializedName("restrictionLevel")
    private String restrictionLevel;
    /**
     * Primitive int, so a missing key reads as 0, and a sent quantity of 0 cannot be told apart
     * from an absent one.
     */
    @SerializedName("bookingQuantity")
    private int bookingQuantity;
    /**
     * Kept apart from bookingQuantity, and nothing here clears the count when this is true, so
     * readers must check this flag before using the count. A missing key reads as false.
     */
    @SerializedName("bookingNoLimit")
    private boolean bookingNoLimit;

    public String getSlotRuleId() {
        return slotRuleId;
    }

    public void setSlotRuleId(String slotRuleId) {
        this.slotRuleId = slotRuleId;
    }

    public String getSlotTimeTypeId() {
        return slotTimeTypeId;
    }

    public void setSlotTimeTypeId(String slotTimeTypeId) {
        this.slotTimeTypeId = slotTimeTypeId;
    }

    public String getRestrictionLevel() {
        return restrictionLevel;
    }

    public void setRestrictionLevel(String restrictionLevel) {
        this.restrictionLevel = restrictionLevel;
    }

    public int getBookingQuantity() {
        return bookingQuantity;
    }

    public void setBookingQuantity(int bookingQuantity) {
        this.bookingQuantity = bookingQuantity;
    }

    public boolean isBookingNoLimit() {
        return bookingNoLimit;
    }

    public void setBookingNoLimit(boolean bookingNoLimit) {
        this.bookingNoLimit = bookingNoLimit;
    }
}
