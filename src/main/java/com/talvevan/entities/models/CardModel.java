/*
 * Holds a payment card as Gson maps it, used both to list saved cards and to submit a new one, so
 * which fields are set depends on the direction. Two flags are nullable Boolean objects read
 * through getters that treat null as false. isSelected is transient, so Gson neither writes nor
 * reads it.
 */
package com.talvevan.entities.models;

import com.fenrotor.entities.model.BaseModel;
import com.google.gson.annotations.SerializedName;

/**
 * A saved payment card. The server identifies it by token; cardNonce and the number/expiry/CVV
 * fields are only filled when a card is being added. selected is the local row state.
 */
public class CardModel extends BaseModel implements IAppModel.ICardModel {

    @SerializedName("token")
    private String token;
    @SerializedName("cardType")
    private String cardType;
    @SerializedName("last4")
    private String last4;
    /**
     * The field name differs in case from the JSON key cardholderName; the annotation, not the
     * field name, fixes the key.
     */
    @SerializedName("cardholderName")
    private String cardHolderName;
    @SerializedName("cardNumber")
    private String cardNumber;
    /**
     * Month and year are strings kept as entered; no range or format check happens here.
     */
    @SerializedName("expirationMonth")
    private String expireMonth;
    @SerializedName("expirationYear")
    private String expireYear;
    @SerializedName("cvv")
    private String cvv;
    @SerializedName("cardNonce")
    private String cardNonce;
    /**
     * Boxed so that a reply without isDefault leaves it null; getIsDefault maps that null to false
     * instead of failing on unboxing.
     */
    @SerializedName("isDefault")
    private Boolean isDefault;
    @SerializedName("isEncrypted")
    private Boolean isEncrypted;
    private transient boolean isSelected;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getCardType() {
        return cardType;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public String getLast4() {
        return last4;
    }

    public void setLast4(String last4) {
        this.last4 = last4;
    }

    public String getCardHolderName() {
        return cardHolderName;
    }

    public void setCardHolderName(String cardHolderName) {
        this.cardHolderName = cardHolderName;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public String getExpireMonth() {
        return expireMonth;
    }

    public void setExpireMonth(String expireMonth) {
        this.expireMonth = expireMonth;
    }

    public String getExpireYear() {
        return expireYear;
    }

    public void setExpireYear(String expireYear) {
        this.expireYear = expireYear;
    }

    public String getCvv() {
        return cvv;
    }

    public void setCvv(String cvv) {
        this.cvv = cvv;
    }

    public String getCardNonce() {
        return cardNonce;
    }

    public void setCardNonce(String cardNonce) {
        this.cardNonce = cardNonce;
    }

    /**
     * null gives false and Boolean.TRUE gives true; the null check runs first, so auto-unboxing
     * never sees null.
     */
    public boolean getIsDefault() {
        return isDefault != null && isDefault;
    }

    /**
     * Takes a primitive, so once this setter is called the field can no longer be null.
     */
    public void setIsDefault(boolean isDefault) {
        this.isDefault = isDefault;
    }

    public boolean isEncrypted() {
        return isEncrypted != null && isEncrypted;
    }

    public void setEncrypted(boolean isEncrypted) {
        this.isEncrypted = isEncrypted;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }
}
