/*
 * Holds a property's Gson-mapped profile: names, addresses, contact emails and phones,
 * coordinates, images, and settings such as timezone and pay-by-cash. Most methods pass fields
 * through. getManagementPhone chooses between two phone fields, and the images accessors convert
 * between the stored array and a List. getDisplay gives the name to PopUpModel, so the object can
 * appear as an item in a pop-up. Both constructors leave every other field at its default, with
 * contentWYS starting as an empty string.
 */
package com.talvevan.entities.models;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.talvevan.view.customview.smarttextview.spinner.PopUpModel;
import com.fenrotor.entities.model.BaseModel;

import java.util.Arrays;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class CondoModel extends BaseModel implements IAppModel.TalveVanModel, PopUpModel {

    @SerializedName("name")
    private String name;

    @SerializedName("address1")
    private String address;

    /**
     * Stores the array reference itself, so later edits to the caller's array show up through
     * getImages; the List overload below builds a new array instead.
     */
    public void setImages(String[] images) {
        this.images = images;
    }

    @SerializedName("images")
    private String[] images;

    /**
     * Starts empty rather than null, and keeps that value when the key is absent from the JSON.
     */
    @SerializedName("contentWYS")
    private String contentWYS = "";

    @SerializedName("address2")
    private String address2;

    @SerializedName("email")
    private String email;

    @SerializedName("country")
    private String country;

    @SerializedName("latestTransactionRent")
    private String latestTransactionRent;

    @SerializedName("latestTransactionSale")
    private String latestTransactionSale;

    @SerializedName("postalCode")
    private String postalCode;

    @SerializedName("imageUrl")
    private String imageUrl;

    /**
     * Primitive booleans here and for payByCash and isNovade read false when the key is missing.
     */
    @SerializedName("isEnable")
    private boolean isEnable;

    /**
     * The officePhone1 key fills managementPhoneNumber and officePhone2 fills
     * managementPhoneNumber2; getManagementPhone chooses between them.
     */
    @SerializedName("officePhone1")
    private String managementPhoneNumber;

    @SerializedName("officePhone2")
    private String managementPhoneNumber2;

    @SerializedName("securityPhone")
    private String securityPhoneNumber;

    /**
     * Boxed Double, so a missing coordinate is null rather than 0.0, and unboxing it without a
     * check throws.
     */
    @SerializedName("latitude")
    private Double latitude;

    @SerializedName("longitude")
    private Double longitude;

    @SerializedName("payByCash")
    private boolean isPayByCash;

    @SerializedName("timezone")
    private String timezone;

    @SerializedName("generalEmail")
    private String generalEmail;

    @SerializedName("newUserEmail")
    private String newUserEmail;

    @SerializedName("onlineFormEmail")
    private String onlineFormEmail;

    @SerializedName("feedbackEmail")
    private String feedbackEmail;

    @SerializedName("isNovade")
    private boolean isNovade;

    private boolean hasNewsConsultant;
    private String logo;
    private String loadingImage;

    private VMSSettingsModel vmsSetting;

    public VMSSettingsModel getVmsSetting() {
        return vmsSetting;
    }

    public void setVmsSetting(VMSSettingsModel vmsSetting) {
        this.vmsSetting = vmsSetting;
    }

    /**
     * Sets only the name, which is what getDisplay returns; every other field keeps its default.
     */
    public CondoModel(String name) {
        this.name = name;
    }

    public CondoModel() {

    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getLatestTransactionRent() {
        return latestTransactionRent;
    }

    public void setLatestTransactionRent(String latestTransactionRent) {
        this.latestTransactionRent = latestTransactionRent;
    }

    public String getLatestTransactionSale() {
        return latestTransactionSale;
    }

    public void setLatestTransactionSale(String latestTransactionSale) {
        this.latestTransactionSale = latestTransactionSale;
    }

    public String getPostalCode() {
        return postalCode;
    }

    public void setPostalCode(String postalCode) {
        this.postalCode = postalCode;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public boolean isEnable() {
        return isEnable;
    }

    public void setEnable(boolean enable) {
        isEnable = enable;
    }

    public String getManagementPhoneNumber() {
        return managementPhoneNumber;
    }

    /**
     * Returns the first number unless it is null or empty, and otherwise falls back to the second,
     * which may itself be null. Example: "" and "555" gives "555", and "123" and "555" gives
     * "123".
     */
    public String getManagementPhone() {
        if (!TextUtils.isEmpty(getManagementPhoneNumber()))
            return getManagementPhoneNumber();
        else
            return getManagementPhoneNumber2();
    }

    public void setManagementPhoneNumber(String managementPhoneNumber) {
        this.managementPhoneNumber = managementPhoneNumber;
    }

    public String getSecurityPhoneNumber() {
        return securityPhoneNumber;
    }

    public void setSecurityPhoneNumber(String securityPhoneNumber) {
        this.securityPhoneNumber = securityPhoneNumber;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    /**
     * Reads and writes the same securityPhoneNumber field as getSecurityPhoneNumber and
     * setSecurityPhoneNumber, so both pairs always see the same value.
     */
    public String getSecurityPhonenumber() {
        return securityPhoneNumber;
    }

    public void setSecurityPhonenumber(String securityPhonenumber) {
        this.securityPhoneNumber = securityPhonenumber;
    }

    public Double getLatitude() {
        return latitude;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public String getAddress2() {
        return address2;
    }

    public void setAddress2(String address2) {
        this.address2 = address2;
    }

    public boolean isPayByCash() {
        return isPayByCash;
    }

    public String getTimezone() {
        return timezone;
    }

    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }

    public void setPayByCash(boolean payByCash) {
        isPayByCash = payByCash;
    }

    public String getGeneralEmail() {
        return generalEmail;
    }

    public void setGeneralEmail(String generalEmail) {
        this.generalEmail = generalEmail;
    }

    public String getNewUserEmail() {
        return newUserEmail;
    }

    public void setNewUserEmail(String newUserEmail) {
        this.newUserEmail = newUserEmail;
    }

    public String getOnlineFormEmail() {
        return onlineFormEmail;
    }

    public void setOnlineFormEmail(String onlineFormEmail) {
        this.onlineFormEmail = onlineFormEmail;
    }

    public String getFeedbackEmail() {
        return feedbackEmail;
    }

    public void setFeedbackEmail(String feedbackEmail) {
        this.feedbackEmail = feedbackEmail;
    }

    public String getManagementPhoneNumber2() {
        return managementPhoneNumber2;
    }

    public void setManagementPhoneNumber2(String managementPhoneNumber2) {
        this.managementPhoneNumber2 = managementPhoneNumber2;
    }

    /**
     * Arrays.asList returns a fixed-size view backed by images. set() writes through to the array,
     * add and remove throw UnsupportedOperationException, and a null images array gives an
     * empty list.
     */
    public List<String> getImages() {
        if (images == null)
            return Arrays.asList();
        return Arrays.asList(images);
    }

    /**
     * Copies the list into a new array sized to the list, so later adds or removes on listImage do
     * not reach this model. A null list throws NullPointerException at the size call.
     */
    public void setImages(List<String> listImage) {
        if (listImage.size() < 0)
            return;
        this.images = listImage.toArray(new String[listImage.size()]);
    }

    public String getContentWYS() {
        return contentWYS;
    }

    public void setContentWYS(String contentWYS) {
        this.contentWYS = contentWYS;
    }

    public boolean isNovade() {
        return isNovade;
    }

    public void setNovade(boolean novade) {
        isNovade = novade;
    }

    /**
     * Backed by hasNewsConsultant; the accessor name differs from the field name, but both refer
     * to the same flag.
     */
    public boolean isHasPropertyConsultant() {
        return hasNewsConsultant;
    }

    public void setHasPropertyConsultant(boolean hasPropertyConsultant) {
        this.hasNewsConsultant = hasPropertyConsultant;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getLoadingImage() {
        return loadingImage;
    }

    public void setLoadingImage(String loadingImage) {
        this.loadingImage = loadingImage;
    }

    @NotNull
    @Override
    public String getDisplay() {
        return getName();
    }
}
