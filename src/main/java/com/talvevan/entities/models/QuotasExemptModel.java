/*
 * Carries one exemption flag from the JSON key isExempt, typed Boolean so that a missing key stays
 * null rather than becoming false.
 */
package com.talvevan.entities.models;

import com.google.gson.annotations.SerializedName;
import com.fenrotor.entities.model.BaseModel;

public class QuotasExemptModel extends BaseModel {
    @SerializedName("isExempt")
    private Boolean isExempt;

    public QuotasExemptModel() {
        super();
    }

    public Boolean getExempt() {
        return isExempt;
    }

    public void setExempt(Boolean exempt) {
        isExempt = exempt;
    }
}
