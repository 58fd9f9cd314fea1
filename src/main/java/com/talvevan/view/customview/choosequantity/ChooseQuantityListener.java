package com.talvevan.view.customview.choosequantity;

/**
 * Result of {@link ChooseQuantityDialog}, reported when Done is pressed.
 */
public interface ChooseQuantityListener {

    /**
     * @param selectedItem the chosen quantity, or -1 when the selection was cleared
     * @param message      the chosen row's text
     */
    void onChooseQuantity(int selectedItem, String message);
}
