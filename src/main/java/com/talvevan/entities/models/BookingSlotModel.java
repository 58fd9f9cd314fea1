package com.talvevan.entities.models;

import com.fenrotor.entities.model.BaseModel;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A court (slot) of a facility on the chosen day, with its bookable durations in slotTime.
 * maxPerBooking is how many durations one booking may take (0 means no limit) and minPerBooking how
 * many it must take. position is the court's row, set locally.
 */
public class BookingSlotModel extends BaseModel {

    @SerializedName("name")
    private String name;
    @SerializedName("slotTime")
    private List<SlotTimeBookingModel> slotTime;
    @SerializedName("maxPerBooking")
    private int maxPerBooking;
    @SerializedName("minPerBooking")
    private int minPerBooking;
    private int position = -1;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<SlotTimeBookingModel> getSlotTime() {
        return slotTime;
    }

    public void setSlotTime(List<SlotTimeBookingModel> slotTime) {
        this.slotTime = slotTime;
    }

    public int getMaxPerBooking() {
        return maxPerBooking;
    }

    public void setMaxPerBooking(int maxPerBooking) {
        this.maxPerBooking = maxPerBooking;
    }

    public int getMinPerBooking() {
        return minPerBooking;
    }

    public void setMinPerBooking(int minPerBooking) {
        this.minPerBooking = minPerBooking;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
