/*
 * Gson fills name and keyword from their JSON keys; everything else a role carries comes from
 * BaseModel.
 */
package com.talvevan.entities.models;

import com.fenrotor.entities.model.BaseModel;
import com.google.gson.annotations.SerializedName;

/**
 * A user role; its id is the role id stored in AppConfig.
 */
public class RoleModel extends BaseModel implements IAppModel.IUserRoleModel {

    @SerializedName("name")
    private String name;
    /**
     * The keyword is a string separate from name, and this class does not check either one.
     */
    @SerializedName("keyword")
    private String keyword;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }
}
