/*
 * Holds a court as Gson maps it: display name, owning facility id and slot type id. It also
 * appears nested under the key slot inside a booking.
 */
package com.talvevan.entities.models;

import com.fenrotor.entities.model.BaseModel;
import com.google.gson.annotations.SerializedName;

/**
 * A court (slot) of a facility.
 */
public class BookingFacilitySlotModel extends BaseModel implements IAppModel.IBookingFacilitySlotModel {

    @SerializedName("name")
    private String name;
    /**
     * Links to the facility by id only.
     */
    @SerializedName("facilityId")
    private String facilityId;
    /**
     * Kept as an id string; the slot type's details are not embedded.
     */
    @SerializedName("slotTypeId")
    private String slotTypeId;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFacilityId() {
        return facilityId;
    }

    public void setFacilityId(String facilityId) {
        this.facilityId = facilityId;
    }

    public String getSlotTypeId() {
        return slotTypeId;
    }

    public void setSlotTypeId(String slotTypeId) {
        this.slotTypeId = slotTypeId;
    }
}
