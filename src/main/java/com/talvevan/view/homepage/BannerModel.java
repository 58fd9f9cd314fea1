package com.talvevan.view.homepage;

import com.google.gson.annotations.SerializedName;
import com.talvevan.entities.models.IAppModel;

import java.io.Serializable;

/**
 * A banner of the home page. linkType is one of IAppModel.BannerType ("announcement",
 * "condo event", "website", "empty") and value is what the banner opens: the announcement or event
 * id, or the web address.
 */
public class BannerModel implements Serializable {

    @SerializedName("title")
    private String title;
    @SerializedName("linkType")
    private String linkType;
    @SerializedName("value")
    private String value;

    /**
     * The placeholder banner shown while no banner is loaded; it shows the date and opens nothing.
     */
    public static BannerModel getEmpty() {
        BannerModel banner = new BannerModel();
        banner.setTitle("");
        banner.setLinkType(IAppModel.BannerType.EMPTY);
        banner.setValue("");
        return banner;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Never null: a banner sent without a link type counts as "empty".
     */
    public String getLinkType() {
        return linkType == null ? IAppModel.BannerType.EMPTY : linkType;
    }

    public void setLinkType(String linkType) {
        this.linkType = linkType;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
