/*
 * Holds one Gson-mapped transaction row for a condo. The block, unit, date, size, price, psf and
 * type are kept as strings, and three float fields hold numeric values. The string and float forms
 * are stored separately: setting one never updates the other, so a caller that needs both must set
 * both.
 */
package com.talvevan.entities.models;

import com.google.gson.annotations.SerializedName;
import com.fenrotor.entities.model.BaseModel;

public class LatestTransactionModel extends BaseModel implements IAppModel.ILatestTransactionModel {

    @SerializedName("condoId")
    private String condoId;

    @SerializedName("transactionDate")
    private String transactionDate;

    @SerializedName("block")
    private String block;

    @SerializedName("unitNumber")
    private String unitNumber;

    @SerializedName("size")
    private String size;

    /**
     * Kept as text; a caller that needs a number uses rawPrice or parses this value.
     */
    @SerializedName("price")
    private String price;

    @SerializedName("psf")
    private String psf;

    @SerializedName("type")
    private String type;

    /**
     * Primitive, so a missing key reads false.
     */
    @SerializedName("isEnable")
    private boolean isEnable;

    /**
     * Not annotated and not derived from size, price or psf; each stays 0.0f until its own setter
     * is called.
     */
    private float rawSize;
    private float rawPrice;
    private float rawPsf;

    public boolean isEnable() {
        return isEnable;
    }

    public void setEnable(boolean enable) {
        isEnable = enable;
    }

    public String getTransactionDate() {
        return transactionDate;
    }

    public void setTransactionDate(String transactionDate) {
        this.transactionDate = transactionDate;
    }

    public String getBlock() {
        return block;
    }

    public void setBlock(String block) {
        this.block = block;
    }

    public String getUnitNumber() {
        return unitNumber;
    }

    public void setUnitNumber(String unitNumber) {
        this.unitNumber = unitNumber;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getPsf() {
        return psf;
    }

    public void setPsf(String psf) {
        this.psf = psf;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCondoId() {
        return condoId;
    }

    public void setCondoId(String condoId) {
        this.condoId = condoId;
    }

    public float getRawSize() {
        return rawSize;
    }

    public void setRawSize(float rawSize) {
        this.rawSize = rawSize;
    }

    public float getRawPrice() {
        return rawPrice;
    }

    public void setRawPrice(float rawPrice) {
        this.rawPrice = rawPrice;
    }

    public float getRawPsf() {
        return rawPsf;
    }

    public void setRawPsf(float rawPsf) {
        this.rawPsf = rawPsf;
    }
}
