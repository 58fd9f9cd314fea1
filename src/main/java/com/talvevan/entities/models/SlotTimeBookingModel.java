package com.talvevan.entities.models;

import com.fenrotor.entities.model.BaseModel;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The durations of a court for one slot-time type.
 */
public class SlotTimeBookingModel extends BaseModel {

    @SerializedName("durations")
    private List<DurationBookingModel> durations;
    private transient List<DurationBookingModel> durationsLocal;

    public List<DurationBookingModel> getDurations() {
        return durations;
    }

    public void setDurations(List<DurationBookingModel> durations) {
        this.durations = durations;
    }

    /**
     * The durations as first received for this court, used to reset the court when another court
     * is picked. Until set, it is the durations list that came from the server.
     */
    public List<DurationBookingModel> getDurationsLocal() {
        if (durationsLocal == null) {
            durationsLocal = durations;
        }
        return durationsLocal;
    }

    public void setDurationsLocal(List<DurationBookingModel> durationsLocal) {
        this.durationsLocal = durationsLocal;
    }
}
