/*
 * Describes an app as read from JSON: its name, status flags, an email template folder name, and
 * the ids of the condos and roles tied to it, each reached through a getter and setter pair.
 */
package com.talvevan.entities.models;

import com.google.gson.annotations.SerializedName;
import com.fenrotor.entities.model.BaseModel;

import java.util.List;

public class AppModel extends BaseModel {

    @SerializedName("name")
    private String name;
    /**
     * Like the enable flag below, this is a boxed Boolean, so its getter returns null when the
     * JSON leaves the key out.
     */
    @SerializedName("isDeleted")
    private Boolean isDeleted;

    @SerializedName("isEnable")
    private Boolean isEnable;

    @SerializedName("emailTemplateFolder")
    private String emailTemplateFolder;

    /**
     * Both id lists start as null and stay null if the key is missing, so callers must check for
     * null before iterating.
     */
    @SerializedName("listCondoId")
    private List<String> listCondoId = null;
    @SerializedName("listRoleId")
    private List<String> listRoleId = null;


    public Boolean getDeleted() {
        return isDeleted;
    }

    public void setDeleted(Boolean deleted) {
        isDeleted = deleted;
    }

    public Boolean getEnable() {
        return isEnable;
    }

    public void setEnable(Boolean enable) {
        isEnable = enable;
    }

    public List<String> getListCondoId() {
        return listCondoId;
    }

    public void setListCondoId(List<String> listCondoId) {
        this.listCondoId = listCondoId;
    }

    public List<String> getListRoleId() {
        return listRoleId;
    }

    public void setListRoleId(List<String> listRoleId) {
        this.listRoleId = listRoleId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEmailTemplateFolder() {
        return emailTemplateFolder;
    }

    public void setEmailTemplateFolder(String emailTemplateFolder) {
        this.emailTemplateFolder = emailTemplateFolder;
    }
}
