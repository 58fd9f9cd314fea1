/*
 * Holds Gson-mapped merchant fields as public members with no accessors, so callers read and write
 * them directly.
 */
package com.talvevan.entities.models;

import com.google.gson.annotations.SerializedName;
import com.fenrotor.entities.model.BaseModel;

public class MerchantModel extends BaseModel {
    @SerializedName(value = "name")
    public String name;

    @SerializedName(value = "type")
    public String type;

    @SerializedName(value = "accEmail")
    public String accEmail;

    /**
     * Boxed Booleans here and in isDeleted stay null when the key is absent.
     */
    @SerializedName(value = "isEnable")
    public Boolean isEnable;

    @SerializedName(value = "isDeleted")
    public Boolean isDeleted;

    @SerializedName(value = "condoId")
    public String condoId;

    @SerializedName(value = "description")
    public String description;

}
