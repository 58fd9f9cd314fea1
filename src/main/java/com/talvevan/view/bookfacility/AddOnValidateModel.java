package com.talvevan.view.bookfacility;

import java.io.Serializable;

/**
 * One add-on line of a validated booking bill: which add-on, how many, its name and the amount
 * charged for that quantity.
 */
public class AddOnValidateModel implements Serializable {
    private String addonId;
    private String addonName;
    private int quantity;
    private double paymentAmount;

    public String getAddonId() {
        return addonId;
    }

    public void setAddonId(String addonId) {
        this.addonId = addonId;
    }

    public String getAddonName() {
        return addonName;
    }

    public void setAddonName(String addonName) {
        this.addonName = addonName;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public double getPaymentAmount() {
        return paymentAmount;
    }

    public void setPaymentAmount(double paymentAmount) {
        this.paymentAmount = paymentAmount;
    }
}
