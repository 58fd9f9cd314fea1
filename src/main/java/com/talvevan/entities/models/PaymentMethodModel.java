/*
 * A payment method setup read from JSON by Gson, giving the merchant, condo, stock and
 * per-transaction limit, currency and fee settings. Money values arrive as strings and are parsed
 * only when needed: getInclusiveFee turns totalAmount and destinationAmount into a fee when the
 * user pays. The class also acts as a PopUpModel, so a spinner popup can list methods by their
 * title through getDisplay. Fields are public, so they can be read and written directly as well as
 * through the accessors. isDeleted and isEnable use boxed Booleans, so a key missing from the JSON
 * yields null rather than false.
 */
package com.talvevan.entities.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.talvevan.view.customview.smarttextview.spinner.PopUpModel;
import com.fenrotor.entities.model.BaseModel;

import org.jetbrains.annotations.NotNull;

public class PaymentMethodModel extends BaseModel implements IAppModel.IPaymentMethodModel, PopUpModel {
    @SerializedName("merchantType")
    public String merchantType;
    @SerializedName("merchantId")
    public String merchantId;
    @SerializedName("condoId")
    public String condoId; //ref to condoModel
    @SerializedName("title")
    public String title; // Title of payment method
    @SerializedName("icon")
    public String icon; // Icon of Payment Method
    @SerializedName("termCondition")
    public String termCondition; // term condition of Payment Method
    @SerializedName("stockType")
    public String stockType; //Stock type of Payment Method
    /**
     * Boxed, so a missing stock value stays null; unboxing it without a check throws
     * NullPointerException.
     */
    @SerializedName("stock")
    public Integer stock;
    /**
     * Kept as a string and not parsed anywhere in this class; callers must convert it before
     * comparing quantities.
     */
    @SerializedName("maxPerTransaction")
    public String maxPerTransaction; //maximum purchase per transaction
    @SerializedName("currency")
    public String currency;
    /**
     * Compared case-insensitively with "user pay" in getInclusiveFee to decide whether a fee is
     * charged to the user.
     */
    @SerializedName("paymentType")
    public String paymentType;
    @SerializedName("amountType")
    public String amountType;
    @SerializedName("destinationAmount")
    public String destinationAmount; // <Amount merchant will receive>
    @SerializedName("totalAmount")
    public String totalAmount; // <Amount user will pay include fee>/<amount for purchase with quantity>
    @SerializedName("platformFeeType")
    public String platformFeeType;
    @SerializedName("allowReminder")
    public Boolean allowReminder; //Allow Reminder
    @SerializedName("allowRefund")
    public Boolean allowRefund;
    @Expose
    @SerializedName("isDeleted")
    public Boolean isDeleted;
    @SerializedName("isEnable")
    public Boolean isEnable;

    /**
     * These four overrides satisfy the IAppModel contract and simply pass the boxed values
     * through, null included.
     */
    @Override
    public Boolean getDeleted() {
        return isDeleted;
    }

    @Override
    public void setDeleted(Boolean deleted) {
        isDeleted = deleted;
    }
    @Override
    public Boolean getEnable() {
        return isEnable;
    }

    @Override
    public void setEnable(Boolean enable) {
        isEnable = enable;
    }

    public String getMerchantType() {
        return merchantType;
    }

    public void setMerchantType(String merchantType) {
        this.merchantType = merchantType;
    }

    public String getMerchantId() {
        return merchantId;
    }

    public void setMerchantId(String merchantId) {
        this.merchantId = merchantId;
    }

    public String getCondoId() {
        return condoId;
    }

    public void setCondoId(String condoId) {
        this.condoId = condoId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getTermCondition() {
        return termCondition;
    }

    public void setTermCondition(String termCondition) {
        this.termCondition = termCondition;
    }

    public String getStockType() {
        return stockType;
    }

    public void setStockType(String stockType) {
        this.stockType = stockType;
    }

    public Integer getStock() {
        return stock;
    }

    public void setStock(Integer stock) {
        this.stock = stock;
    }

    public String getMaxPerTransaction() {
        return maxPerTransaction;
    }

    public void setMaxPerTransaction(String maxPerTransaction) {
        this.maxPerTransaction = maxPerTransaction;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getPaymentType() {
        return paymentType;
    }

    public void setPaymentType(String paymentType) {
        this.paymentType = paymentType;
    }

    public String getAmountType() {
        return amountType;
    }

    public void setAmountType(String amountType) {
        this.amountType = amountType;
    }

    public String getDestinationAmount() {
        return destinationAmount;
    }

    public void setDestinationAmount(String destinationAmount) {
        this.destinationAmount = destinationAmount;
    }

    public String getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(String totalAmount) {
        this.totalAmount = totalAmount;
    }

    public String getPlatformFeeType() {
        return platformFeeType;
    }

    public void setPlatformFeeType(String platformFeeType) {
        this.platformFeeType = platformFeeType;
    }

    /**
     * Returns totalAmount minus destinationAmount as a double when paymentType is "user pay" in
     * any letter case, and 0 otherwise. For example, total "105.50" and destination "100" give
     * 5.5. A null paymentType or amount, or text that is not a number, throws an exception. The
     * result is not rounded, so small binary floating-point errors can show.
     */
    public double getInclusiveFee() {
        if(paymentType.equalsIgnoreCase("user pay")) return Double.parseDouble(totalAmount) - Double.parseDouble(destinationAmount);
        else return 0;
    }

    public Boolean getAllowReminder() {
        return allowReminder;
    }

    public void setAllowReminder(Boolean allowReminder) {
        this.allowReminder = allowReminder;
    }

    public Boolean getAllowRefund() {
        return allowRefund;
    }

    public void setAllowRefund(Boolean allowRefund) {
        this.allowRefund = allowRefund;
    }

    /**
     * The label the popup list shows for this method is its title.
     */
    @Override
    public @NotNull String getDisplay() {
        return getTitle();
    }
}
