package com.talvevan.entities.models;

import com.fenrotor.entities.model.BaseModel;
import com.google.gson.annotations.SerializedName;

/**
 * Id and name of a condo, as listed by condo/name and kept in Realm as a CondoDto.
 */
public class CondoNameModel extends BaseModel implements IAppModel.TalveVanName {

    @SerializedName("name")
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
