/*
 * Holds Gson-mapped loan details: per-year rate strings yr1 to yr4 plus yrOther, rate type,
 * lock-in period, subsidy and voucher text, an enable flag, an email list and an image array.
 * Every accessor reads or writes one field directly, with no conversion or checks.
 */
package com.talvevan.entities.models;

import com.google.gson.annotations.SerializedName;
import com.fenrotor.entities.model.BaseModel;

import java.util.List;

public class HousingLoanModel extends BaseModel implements IAppModel.IHousingLoanModel {

    /**
     * Rates are kept as the strings the JSON gives, so any arithmetic needs parsing by the caller.
     */
    @SerializedName("yr1")
    private String yr1;
    @SerializedName("yr2")
    private String yr2;
    @SerializedName("yr3")
    private String yr3;
    @SerializedName("yr4")
    private String yr4;
    @SerializedName("yrOther")
    private String yrOther;

    @SerializedName("rateType")
    private String rateType;

    @SerializedName("lockInPeriod")
    private String lockInPeriod;

    @SerializedName("legalSubsidy")
    private String legalSubsidy;

    @SerializedName("IKEAVoucher")
    private String IKEAVoucher;

    /**
     * Primitive, so a missing key reads false.
     */
    @SerializedName("isEnable")
    private boolean isEnable;

    /**
     * Returned and stored as the same list reference, so changes a caller makes to the list are
     * visible through this model.
     */
    @SerializedName("emails")
    private List<String> emails;

    /**
     * getImages returns this array itself, so writing into the returned array changes the model,
     * and setImages stores the caller's array the same way. Unlike CondoModel, no List conversion
     * or null guard is applied.
     */
    @SerializedName("images")
    private String[] images;

    private String loanUrl;
    private String loanWYS;

    public boolean isEnable() {
        return isEnable;
    }

    public void setEnable(boolean enable) {
        isEnable = enable;
    }

    public String getYr1() {
        return yr1;
    }

    public void setYr1(String yr1) {
        this.yr1 = yr1;
    }

    public String getYr2() {
        return yr2;
    }

    public void setYr2(String yr2) {
        this.yr2 = yr2;
    }

    public String getYr3() {
        return yr3;
    }

    public void setYr3(String yr3) {
        this.yr3 = yr3;
    }

    public String getYr4() {
        return yr4;
    }

    public void setYr4(String yr4) {
        this.yr4 = yr4;
    }

    public String getYrOther() {
        return yrOther;
    }

    public void setYrOther(String yrOther) {
        this.yrOther = yrOther;
    }

    public String getRateType() {
        return this.rateType;
    }

    public void setRateType(String rateType) {
        this.rateType = rateType;
    }

    public String getLockInPeriod() {
        return this.lockInPeriod;
    }

    public void setLockInPeriod(String lockInPeriod) {
        this.lockInPeriod = lockInPeriod;
    }

    public String getLegalSubsidy() {
        return this.legalSubsidy;
    }

    public void setLegalSubsidy(String legalSubsidy) {
        this.legalSubsidy = legalSubsidy;
    }

    public String getIKEAVoucher() {
        return this.IKEAVoucher;
    }

    public void setIKEAVoucher(String IKEAVoucher) {
        this.IKEAVoucher = IKEAVoucher;
    }

    public List<String> getEmails() {
        return emails;
    }

    public void setEmails(List<String> emails) {
        this.emails = emails;
    }

    public String[] getImages() {
        return images;
    }

    public void setImages(String[] images) {
        this.images = images;
    }

    public String getLoanUrl() {
        return loanUrl;
    }

    public void setLoanUrl(String loanUrl) {
        this.loanUrl = loanUrl;
    }

    public String getLoanWYS() {
        return loanWYS;
    }

    public void setLoanWYS(String loanWYS) {
        this.loanWYS = loanWYS;
    }
}
