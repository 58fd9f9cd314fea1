/*
 * Describes a bookable facility of a condo as Gson reads it: name, description, icon, type,
 * priority, duration and advance-booking limits, its slots, images, slot type and terms. The
 * advance limits come both as date strings and as a day count, and each is kept as received with
 * no check between them. Fields with setters can be changed after parsing, while maxAdvanceDays,
 * minAdvanceDate, maxAdvanceDate and images have getters only.
 */
package com.talvevan.entities.models;

import com.google.gson.annotations.SerializedName;
import com.fenrotor.entities.model.BaseModel;

import java.util.List;

public class BookingFacilityModel extends BaseModel implements IAppModel.IBookingFacilityModel {

    @SerializedName("condoId")
    private String condoId;

    @SerializedName("name")
    private String name;

    @SerializedName("description")
    private String description;

    /**
     * Read from the "iconUrl" key, although the field and its accessors are named icon.
     */
    @SerializedName("iconUrl")
    private String icon;

    @SerializedName("facilityType")
    private String facilityType;

    @SerializedName("priority")
    private String priority;

    @SerializedName("durationType")
    private String durationType;

    /**
     * Primitive ints read 0 when the key is missing. A minimum duration or advance-day count of 0
     * can therefore also mean the value was absent.
     */
    @SerializedName("minDuration")
    private int minDuration;

    @SerializedName("maxAdvanceDate")
    private String maxAdvanceDate;

    @SerializedName("minAdvanceDate")
    private String minAdvanceDate;

    @SerializedName("maxAdvanceDays")
    private int maxAdvanceDays;

    /**
     * Null when the JSON has no slots key. The getter returns the list itself rather than a copy.
     */
    @SerializedName("slots")
    private List<BookingFacilitySlotModel> slots;

    @SerializedName("images")
    private String[] images;

    @SerializedName("slotTypeId")
    private String slotTypeId;

    @SerializedName("termCondition")
    private String termCondition;

    /**
     * The only field here without a SerializedName annotation. termCondition and this field are
     * stored independently, and setting one leaves the other unchanged.
     */
    private String termConditionWys;

    public String getCondoId() {
        return condoId;
    }

    public void setCondoId(String condoId) {
        this.condoId = condoId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getFacilityType() {
        return facilityType;
    }

    public void setFacilityType(String facilityType) {
        this.facilityType = facilityType;
    }

    public String getPriority() {
        return priority;
    }

    public void setPriority(String priority) {
        this.priority = priority;
    }

    public int getMinDuration() {
        return minDuration;
    }

    public void setMinDuration(int minDuration) {
        this.minDuration = minDuration;
    }

    public int getMaxAdvanceDays() {
        return maxAdvanceDays;
    }

    public String getMinAdvanceDate() {
        return minAdvanceDate;
    }

    public String getMaxAdvanceDate() {
        return maxAdvanceDate;
    }

    public List<BookingFacilitySlotModel> getSlots() {
        return slots;
    }

    public void setSlots(List<BookingFacilitySlotModel> slots) {
        this.slots = slots;
    }

    public String[] getImages() {
        return images;
    }

    public String getSlotTypeId() {
        return slotTypeId;
    }

    public void setSlotTypeId(String slotTypeId) {
        this.slotTypeId = slotTypeId;
    }

    public String getTermCondition() {
        return termCondition;
    }

    public void setTermCondition(String termCondition) {
        this.termCondition = termCondition;
    }

    public String getTermConditionWys() {
        return termConditionWys;
    }

    public void setTermConditionWys(String termConditionWys) {
        this.termConditionWys = termConditionWys;
    }
}
