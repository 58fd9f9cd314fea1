/*
 * Describes one unit from JSON by stack and unit number, with its floor given both as an id and as
 * a nested FloorModel, plus an enable flag.
 */
package com.talvevan.entities.models;

import com.google.gson.annotations.SerializedName;
import com.fenrotor.entities.model.BaseModel;

public class UnitModel extends BaseModel implements IAppModel.IUnitModel {
    @SerializedName("stackNumber")
    private String stackNumber;

    @SerializedName("unitNumber")
    private String unitNumber;

    @SerializedName("floorId")
    private String floorId;

    /**
     * floorId and floor are set independently, and nothing here checks that they refer to the same
     * floor.
     */
    @SerializedName("floor")
    private FloorModel floor;

    /**
     * A missing isEnable key leaves this false, so such a unit reads as not enabled.
     */
    @SerializedName("isEnable")
    private boolean isEnable;

    public UnitModel() {
        super();
    }

    public FloorModel getFloor() {
        return floor;
    }

    public void setFloor(FloorModel floor) {
        this.floor = floor;
    }

    public String getStackNumber() {
        return stackNumber;
    }

    public void setStackNumber(String stackNumber) {
        this.stackNumber = stackNumber;
    }

    public String getUnitNumber() {
        return unitNumber;
    }

    public void setUnitNumber(String unitNumber) {
        this.unitNumber = unitNumber;
    }

    public String getFloorId() {
        return floorId;
    }

    public void setFloorId(String floorId) {
        this.floorId = floorId;
    }

    public boolean isEnable() {
        return isEnable;
    }

    public void setEnable(boolean enable) {
        isEnable = enable;
    }
}
