/*
 * Holds one add-on offered on a booking slot, together with the user's selection state: whether it
 * is checked, how many were chosen, and the picker label, which starts as "choose quantity".
 * getQuantity gives the largest amount that can be chosen, taken as the smaller of the remaining
 * count and maxQuantity.
 */
package com.talvevan.view.bookfacility;

import com.fenrotor.entities.model.BaseModel;

public class BookingSlotAddOnModel extends BaseModel {
    private BookingAddOnModel addon;

    private String addonId;
    private int remaining;
    private String slotId;
    private int maxQuantity;
    private boolean isChecked;
    private int selectedQuantity;
    private String valueChoose = "choose quantity";


    public String getSlotId() {
        return slotId;
    }

    public void setSlotId(String slotId) {
        this.slotId = slotId;
    }

    public int getRemaining() {
        return remaining;
    }

    public void setRemaining(int remaining) {
        this.remaining = remaining;
    }

    public String getAddonId() {
        return addonId;
    }

    public void setAddonId(String addonId) {
        this.addonId = addonId;
    }

    public int getMaxQuantity() {
        return maxQuantity;
    }

    public void setMaxQuantity(int maxQuantity) {
        this.maxQuantity = maxQuantity;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public BookingAddOnModel getAddon() {
        return addon;
    }

    public void setAddon(BookingAddOnModel addon) {
        this.addon = addon;
    }

    public int getSelectedQuantity() {
        return selectedQuantity;
    }

    public void setSelectedQuantity(int selectedQuantity) {
        this.selectedQuantity = selectedQuantity;
    }

    public String getValueChoose() {
        return valueChoose;
    }

    public void setValueChoose(String valueChoose) {
        this.valueChoose = valueChoose;
    }

    /**
     * Example: with remaining 3 and maxQuantity 5 it returns 3; with remaining 8 and maxQuantity 5
     * it returns 5. A zero in either field gives 0.
     */
    public int getQuantity() {
        return Math.min(remaining, maxQuantity);
    }
}
