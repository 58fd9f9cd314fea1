/*
 * A serializable pair sent with a booking request; the @SerializedName keys fix the JSON names
 * Gson uses, so renaming the Java fields leaves the wire format unchanged.
 */
package com.talvevan.view.bookfacility;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * An add-on chosen for a booking: which add-on and how many.
 */
public class AddOnRequestModel implements Serializable {

    @SerializedName("addonId")
    private String addonId;
    @SerializedName("quantity")
    private int quantity;

    public String getAddonId() {
        return addonId;
    }

    public void setAddonId(String addonId) {
        this.addonId = addonId;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }
}
