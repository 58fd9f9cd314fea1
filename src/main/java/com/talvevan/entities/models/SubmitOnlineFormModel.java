/*
 * Carries the data for one online form submission under explicit JSON keys: form and subcategory
 * ids, vehicle and IU numbers, two proof strings, an item count, a price, a total and a token. It
 * also holds two unannotated extras, itemName and categoryId. Values are only stored; nothing here
 * checks or derives them, and the class relies on the implicit no-argument constructor.
 */
package com.talvevan.entities.models;

import com.google.gson.annotations.SerializedName;
import com.fenrotor.entities.model.BaseModel;

public class SubmitOnlineFormModel extends BaseModel implements IAppModel.ISubmitOnlineFormModel {
    /**
     * The Java field is onlineFormID, but the JSON key is onlineFormId, so code that builds JSON
     * by hand must use a lowercase d.
     */
    @SerializedName("onlineFormId")
    private String onlineFormID;

    @SerializedName("vehicleNumber")
    private String vehicleNumber;

    @SerializedName("iuNumber")
    private String iuNumber;

    @SerializedName("proofOfCar")
    private String proofOfCar;

    @SerializedName("proofOfOwnershipPhoto")
    private String proofOfOwnershipPhoto;

    /**
     * numberOfItems is a string, not a number, so any arithmetic with price must parse it first.
     */
    @SerializedName("numberOfItems")
    private String numberOfItems;

    /**
     * price and total are doubles that default to 0.0 and are independent: setting price or
     * numberOfItems does not update total.
     */
    @SerializedName("price")
    private double price;

    @SerializedName("total")
    private double total;

    @SerializedName("token")
    private String token;

    @SerializedName("onlineFormSubCategoryId")
    private String onlineFormSubCategoryId;

    // extra

    private String itemName;
    private String categoryId;

    public String getOnlineFormID() {
        return onlineFormID;
    }

    public void setOnlineFormID(String onlineFormID) {
        this.onlineFormID = onlineFormID;
    }

    public String getVehicleNumber() {
        return vehicleNumber;
    }

    public void setVehicleNumber(String vehicleNumber) {
        this.vehicleNumber = vehicleNumber;
    }

    public String getIuNumber() {
        return iuNumber;
    }

    public void setIuNumber(String iuNumber) {
        this.iuNumber = iuNumber;
    }

    public String getProofOfCar() {
        return proofOfCar;
    }

    public void setProofOfCar(String proofOfCar) {
        this.proofOfCar = proofOfCar;
    }

    public String getProofOfOwnershipPhoto() {
        return proofOfOwnershipPhoto;
    }

    public void setProofOfOwnershipPhoto(String proofOfOwnershipPhoto) {
        this.proofOfOwnershipPhoto = proofOfOwnershipPhoto;
    }

    public String getNumberOfItems() {
        return numberOfItems;
    }

    public void setNumberOfItems(String numberOfItems) {
        this.numberOfItems = numberOfItems;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public double getTotal() {
        return total;
    }

    public void setTotal(double total) {
        this.total = total;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getOnlineFormSubCategoryId() {
        return onlineFormSubCategoryId;
    }

    public void setOnlineFormSubCategoryId(String onlineFormSubCategoryId) {
        this.onlineFormSubCategoryId = onlineFormSubCategoryId;
    }
}
