/*
 * Gson fills the two fields from their JSON keys. infoWYS holds the markup as a raw string that is
 * passed on unchanged, with no escaping or checking here.
 */
package com.talvevan.entities.models;

import com.fenrotor.entities.model.BaseModel;
import com.google.gson.annotations.SerializedName;

/**
 * Payment information of a condo, as HTML shown in a web view.
 */
public class PaymentInfoModel extends BaseModel implements IAppModel.IPaymentInfoModel {

    @SerializedName("condoId")
    private String condoId;
    @SerializedName("infoWYS")
    private String infoWYS;

    public String getCondoId() {
        return condoId;
    }

    public void setCondoId(String condoId) {
        this.condoId = condoId;
    }

    public String getInfoWYS() {
        return infoWYS;
    }

    public void setInfoWYS(String infoWYS) {
        this.infoWYS = infoWYS;
    }
}
