/*
 * Holds one payment transaction record as nullable, mutable properties and lets it travel between
 * Android components inside a Parcel. writeToParcel writes the properties in a fixed sequence, and
 * the Parcel constructor reads them back in that same sequence. The two lists must change
 * together: adding, removing or reordering a field in only one of them shifts every later read
 * onto the wrong value. The CREATOR companion is what the platform calls to rebuild single
 * instances and arrays.
 */
package com.talvevan.view.onlineform.model

import android.os.Parcel
import android.os.Parcelable

/**
 * The no-argument primary constructor leaves every property null, so callers fill fields in
 * afterwards; the Parcel constructor chains to it before reading.
 */
class OFPaymentTransaction() : Parcelable {
    var id: String? = null
    var createdDate: String? = null
    var updatedDate: String? = null
    var code: Int? = null
    var message: String? = null
    var condoId: String? = null
    var userId: String? = null
    var transactionId: String? = null
    var transactionDate: String? = null
    var itemId: String? = null
    var itemType: String? = null
    var totalAmount: Float? = null
    var payByCash: Boolean? = null
    var destinationAmount: Float? = null
    var quantity: Int? = null
    var paymentType: String? = null
    var paymentName: String? = null
    var merchantId: String? = null
    var merchantType: String? = null
    var connectAccount: String? = null
    var firstName: String? = null
    var lastName: String? = null
    var blockId: String? = null
    var unitId: String? = null
    var blockNumber: String? = null
    var unitNumber: String? = null
    var sourceId: String? = null
    var sourceHolderName: String? = null
    var sourceBrand: String? = null
    var last4: String? = null
    var status: String? = null
    var allowRefund: Boolean? = null
    var refundDate: String? = null
    var isRead: Boolean? = null

    /**
     * Reads each field in exactly the order writeToParcel writes it. String fields use readString,
     * which returns null when null was written.
     */
    constructor(parcel: Parcel) : this() {
        id = parcel.readString()
        createdDate = parcel.readString()
        updatedDate = parcel.readString()
        // Nullable numbers and booleans go through readValue because writeValue stores a type tag
        // with each value, so a null Int comes back as null rather than 0; the as? cast yields
        // null if the stored value is of another type.
        code = parcel.readValue(Int::class.java.classLoader) as? Int
        message = parcel.readString()
        condoId = parcel.readString()
        userId = parcel.readString()
        transactionId = parcel.readString()
        transactionDate = parcel.readString()
        itemId = parcel.readString()
        itemType = parcel.readString()
        // The Float amounts come back boxed, so a written 12.5 reads as 12.5 and a written null
        // stays null.
        totalAmount = parcel.readValue(Float::class.java.classLoader) as? Float
        payByCash = parcel.readValue(Boolean::class.java.classLoader) as? Boolean
        destinationAmount = parcel.readValue(Float::class.java.classLoader) as? Float
        quantity = parcel.readValue(Int::class.java.classLoader) as? Int
        paymentType = parcel.readString()
        paymentName = parcel.readString()
        merchantId = parcel.readString()
        merchantType = parcel.readString()
        connectAccount = parcel.readString()
        firstName = parcel.readString()
        lastName = parcel.readString()
        blockId = parcel.readString()
        unitId = parcel.readString()
        blockNumber = parcel.readString()
        unitNumber = parcel.readString()
        sourceId = parcel.readString()
        sourceHolderName = parcel.readString()
        sourceBrand = parcel.readString()
        last4 = parcel.readString()
        status = parcel.readString()
        allowRefund = parcel.readValue(Boolean::class.java.classLoader) as? Boolean
        refundDate = parcel.readString()
        isRead = parcel.readValue(Boolean::class.java.classLoader) as? Boolean
    }

    /**
     * The flags argument is not used here because every field is a string or a boxed primitive,
     * and none of them is a nested Parcelable.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(createdDate)
        parcel.writeString(updatedDate)
        // Uses writeValue rather than writeInt, so a null code is preserved; this pairs with the
        // readValue call in the constructor.
        parcel.writeValue(code)
        parcel.writeString(message)
        parcel.writeString(condoId)
        parcel.writeString(userId)
        parcel.writeString(transactionId)
        parcel.writeString(transactionDate)
        parcel.writeString(itemId)
        parcel.writeString(itemType)
        parcel.writeValue(totalAmount)
        parcel.writeValue(payByCash)
        parcel.writeValue(destinationAmount)
        parcel.writeValue(quantity)
        parcel.writeString(paymentType)
        parcel.writeString(paymentName)
        parcel.writeString(merchantId)
        parcel.writeString(merchantType)
        parcel.writeString(connectAccount)
        parcel.writeString(firstName)
        parcel.writeString(lastName)
        parcel.writeString(blockId)
        parcel.writeString(unitId)
        parcel.writeString(blockNumber)
        parcel.writeString(unitNumber)
        parcel.writeString(sourceId)
        parcel.writeString(sourceHolderName)
        parcel.writeString(sourceBrand)
        parcel.writeString(last4)
        parcel.writeString(status)
        // allowRefund and isRead keep three states (true, false or null) through writeValue,
        // matching the constructor's readValue calls.
        parcel.writeValue(allowRefund)
        parcel.writeString(refundDate)
        parcel.writeValue(isRead)
    }

    /**
     * Returns 0 because the parceled data carries no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The companion must be named CREATOR so that Android's Parcelable lookup finds it as the
     * static CREATOR field.
     */
    companion object CREATOR : Parcelable.Creator<OFPaymentTransaction> {
        override fun createFromParcel(parcel: Parcel): OFPaymentTransaction {
            return OFPaymentTransaction(parcel)
        }

        /**
         * Returns an all-null array of the requested size, for the platform to fill.
         */
        override fun newArray(size: Int): Array<OFPaymentTransaction?> {
            return arrayOfNulls(size)
        }
    }
}
