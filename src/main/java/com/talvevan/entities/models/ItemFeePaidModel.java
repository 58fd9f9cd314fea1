/*
 * Holds five display strings for one paid fee. The caller sets all of them and none is parsed
 * here, and isEmpty reports whether the whole item is blank.
 */
package com.talvevan.entities.models;

import android.text.TextUtils;

/**
 * One line of the "fee paid" list on a booking receipt, already formatted for display.
 */
public class ItemFeePaidModel {

    private String amount;
    private String transactionDate;
    private String receiptID;
    private String cardEnding;
    /**
     * refundDate follows the same rule as the other fields, so an item that holds only a refund
     * date is not empty.
     */
    private String refundDate;

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getTransactionDate() {
        return transactionDate;
    }

    public void setTransactionDate(String transactionDate) {
        this.transactionDate = transactionDate;
    }

    public String getReceiptID() {
        return receiptID;
    }

    public void setReceiptID(String receiptID) {
        this.receiptID = receiptID;
    }

    public String getCardEnding() {
        return cardEnding;
    }

    public void setCardEnding(String cardEnding) {
        this.cardEnding = cardEnding;
    }

    public String getRefundDate() {
        return refundDate;
    }

    public void setRefundDate(String refundDate) {
        this.refundDate = refundDate;
    }

    /**
     * True when no line of the item has been filled in.
     */
    public boolean isEmpty() {
        // TextUtils.isEmpty is true for both null and "", so a newly created item is empty.
        // Setting any single field, for example only receiptID to "R1", makes the result false,
        // and a lone space " " also counts as filled.
        return TextUtils.isEmpty(amount) && TextUtils.isEmpty(transactionDate) && TextUtils.isEmpty(receiptID)
                && TextUtils.isEmpty(cardEnding) && TextUtils.isEmpty(refundDate);
    }
}
