/*
 * Holds three strings for a car sale submission, each bound by Gson to the JSON key of the same
 * name; mileage is kept as text and nothing is validated.
 */
package com.talvevan.entities.models;

import com.google.gson.annotations.SerializedName;
import com.fenrotor.entities.model.BaseModel;

@Deprecated
public class SellMyCarModel extends BaseModel implements IAppModel.ISellMyCar {
    @SerializedName("vehicleNumber")
    private String vehicleNumber;

    /**
     * The key is spelled vehicleMilage, so JSON that uses any other spelling leaves this null.
     */
    @SerializedName("vehicleMilage")
    private String vehicleMilage;

    @SerializedName("passportNumber")
    private String passportNumber;

    public SellMyCarModel() {
    }

    public String getVehicleNumber() {
        return vehicleNumber;
    }

    public void setVehicleNumber(String vehicleNumber) {
        this.vehicleNumber = vehicleNumber;
    }

    public String getVehicleMilage() {
        return vehicleMilage;
    }

    public void setVehicleMilage(String vehicleMilage) {
        this.vehicleMilage = vehicleMilage;
    }

    public String getPassportNumber() {
        return passportNumber;
    }

    public void setPassportNumber(String passportNumber) {
        this.passportNumber = passportNumber;
    }
}
