/*
 * Holds one advertiser template as Gson maps it from JSON. Each field is bound by @SerializedName
 * to the key of the same name, and the getters and setters pass values through with no checks or
 * conversion.
 */
package com.talvevan.entities.models;

import com.fenrotor.entities.model.BaseModel;
import com.google.gson.annotations.SerializedName;

/**
 * An advertiser's template shown in a useful-contact sub-category. Only "Premium" templates have a
 * detail page.
 */
public class AdvertiseCondoModel extends BaseModel implements IAppModel.IAdvertiseCondoModel {

    @SerializedName("heading")
    private String heading;
    @SerializedName("shortDesc")
    private String shortDesc;
    /**
     * Image address kept exactly as sent; nothing here checks that it is a well-formed URL.
     */
    @SerializedName("profilePictureUrl")
    private String profilePictureUrl;
    /**
     * Raw string from the server; no enum or check limits it to known template types, so any
     * comparison with "Premium" must match its exact spelling and case.
     */
    @SerializedName("templateType")
    private String templateType;

    public String getHeading() {
        return heading;
    }

    public void setHeading(String heading) {
        this.heading = heading;
    }

    public String getShortDesc() {
        return shortDesc;
    }

    public void setShortDesc(String shortDesc) {
        this.shortDesc = shortDesc;
    }

    public String getProfilePictureUrl() {
        return profilePictureUrl;
    }

    public void setProfilePictureUrl(String profilePictureUrl) {
        this.profilePictureUrl = profilePictureUrl;
    }

    public String getTemplateType() {
        return templateType;
    }

    public void setTemplateType(String templateType) {
        this.templateType = templateType;
    }
}
