/*
 * Holds one time slot. Five public fields are filled from JSON: availability, the two slot ids,
 * and the start and stop times. Private flags for position, update, selection, enablement and
 * clickability have no JSON keys. The JSON fields can be used directly or through the accessors,
 * which read and write the same fields.
 */
package com.talvevan.entities.models;

import com.google.gson.annotations.SerializedName;
import com.fenrotor.entities.model.BaseModel;

public class DurationBookingModel extends BaseModel {

    /**
     * Boxed Boolean, so a missing key gives null; getAvailable returns it unchanged, and unboxing
     * it needs a null check.
     */
    @SerializedName("isAvailable")
    public Boolean isAvailable;
    @SerializedName("slotTimeId")
    public String slotTimeId;
    @SerializedName("slotTimeTypeId")
    public String slotTimeTypeId;
    @SerializedName("startTime")
    public String startTime;
    @SerializedName("stopTime")
    public String stopTime;

    /**
     * Starts at -1 until setPostion assigns a value; getPostion and setPostion are its only
     * accessors.
     */
    private int position = -1;
    private boolean isUpdate;
    private boolean isSelected;
    private boolean isEnable;
    private boolean isClickable;

    /**
     * Kept apart from isAvailable; setAvailable never touches it, so the two can hold different
     * values.
     */
    private boolean isAvailableDefault = false;

    public Boolean getAvailable() {
        return isAvailable;
    }

    public void setAvailable(Boolean available) {
        isAvailable = available;
    }

    public String getSlotTimeId() {
        return slotTimeId;
    }

    public void setSlotTimeId(String slotTimeId) {
        this.slotTimeId = slotTimeId;
    }

    public String getSlotTimeTypeId() {
        return slotTimeTypeId;
    }

    public void setSlotTimeTypeId(String slotTimeTypeId) {
        this.slotTimeTypeId = slotTimeTypeId;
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

    public boolean isUpdate() {
        return isUpdate;
    }

    public void setUpdate(boolean update) {
        isUpdate = update;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public int getPostion() {
        return position;
    }

    public void setPostion(int postion) {
        this.position = postion;
    }

    public boolean isEnable() {
        return isEnable;
    }

    public void setEnable(boolean enable) {
        isEnable = enable;
    }

    public boolean isClickable() {
        return isClickable;
    }

    public void setClickable(boolean clickable) {
        isClickable = clickable;
    }

    public boolean isAvailableDefault() {
        return isAvailableDefault;
    }

    public void setAvailableDefault(boolean availableDefault) {
        isAvailableDefault = availableDefault;
    }
}
