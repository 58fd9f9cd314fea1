/*
 * Gson fills one quota entry for each slot type from the facility's JSON, taking the numbers as
 * sent. Nothing checks that remain stays between 0 and max. When isNoLimit is true, remain and max
 * do not limit anything.
 */
package com.talvevan.entities.models;

import com.fenrotor.entities.model.BaseModel;
import com.google.gson.annotations.SerializedName;

/**
 * A booking quota of a facility for one slot type ("total", "peak", "off_peak"): how many bookings
 * are left, unless isNoLimit, and the period it covers.
 */
public class FacilityQoutaModel extends BaseModel implements IAppModel.IFacilityQoutaModel {

    @SerializedName("type")
    private String type;
    /**
     * remain and max are primitives, so an absent key reads as 0. With isNoLimit false, that looks
     * like a used-up quota: remain 0 of max 0.
     */
    @SerializedName("remain")
    private int remain;
    @SerializedName("max")
    private int max;
    @SerializedName("isNoLimit")
    private boolean isNoLimit;
    /**
     * startTime and endTime are raw server strings, and nothing here parses them or checks that
     * start comes before end.
     */
    @SerializedName("startTime")
    private String startTime;
    @SerializedName("endTime")
    private String endTime;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getRemain() {
        return remain;
    }

    public void setRemain(int remain) {
        this.remain = remain;
    }

    public int getMax() {
        return max;
    }

    public void setMax(int max) {
        this.max = max;
    }

    public boolean isNoLimit() {
        return isNoLimit;
    }

    public void setNoLimit(boolean isNoLimit) {
        this.isNoLimit = isNoLimit;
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
}
