/*
 * Holds one bookable time section of a facility: the facility, slot and slot-time ids, start and
 * stop times as strings, an availability flag and a list of available slots, all filled by Gson.
 * It also keeps an isSelected flag with no JSON annotation that callers can change through
 * setSelected. One object therefore carries both the parsed data and a selection state.
 */
package com.talvevan.entities.models;

import com.google.gson.annotations.SerializedName;
import com.fenrotor.entities.model.BaseModel;

import java.util.List;

public class BookingFacilitySectionModel extends BaseModel implements IAppModel.IBookingFacilitySessionModel {
    @SerializedName("facilityId")
    private String facilityId;
    @SerializedName("slotId")
    private String slotId;
    @SerializedName("slotTimeId")
    private String slotTimeId;
    @SerializedName("startTime")
    private String startTime;
    @SerializedName("stopTime")
    private String stopTime;

    @SerializedName("slotTimeTypeId")
    private String slotTimeTypeId;

    /**
     * Reads false when the key is missing. Its accessors are getIsAvailable and setIsAvailable,
     * not the isSelected style used below.
     */
    @SerializedName("isAvailable")
    private boolean isAvailable;

    /**
     * Read from the plural "slotsAvailable" key into a field named slotAvailable; null when the
     * key is absent.
     */
    @SerializedName("slotsAvailable")
    private List<BookingFacilitySlotModel> slotAvailable;

    /**
     * Starts false on each new object.
     */
    private boolean isSelected;


    public String getFacilityId() {
        return facilityId;
    }

    public void setFacilityId(String facilityId) {
        this.facilityId = facilityId;
    }

    public String getSlotId() {
        return slotId;
    }

    public void setSlotId(String slotId) {
        this.slotId = slotId;
    }

    public String getSlotTimeId() {
        return slotTimeId;
    }

    public void setSlotTimeId(String slotTimeId) {
        this.slotTimeId = slotTimeId;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getStopTime() {
        return stopTime;
    }

    public void setStopTime(String stopTime) {
        this.stopTime = stopTime;
    }

    public boolean getIsAvailable() {
        return isAvailable;
    }

    public void setIsAvailable(boolean available) {
        isAvailable = available;
    }

    public List<BookingFacilitySlotModel> getSlotAvailable() {
        return slotAvailable;
    }

    public void setSlotAvailable(List<BookingFacilitySlotModel> slotAvailable) {
        this.slotAvailable = slotAvailable;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public String getSlotTimeTypeId() {
        return slotTimeTypeId;
    }

    public void setSlotTimeTypeId(String slotTimeTypeId) {
        this.slotTimeTypeId = slotTimeTypeId;
    }
}
