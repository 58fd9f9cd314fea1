package com.talvevan.view.onlineform.model

import android.os.Parcel
import android.os.Parcelable

class OFPaymentMethodModel() : Parcelable {
    var id: String? = null
    var createdDate: String? = null
    var updatedDate: String? = null
    /**
     * Unlike the other numbers, code is a non-null Int defaulting to 0, so it uses
     * writeInt/readInt with no null marker.
     */
    var code: Int = 0
    var message: String? = null
    var merchantType: String? = null
    var merchantId: String? = null
    var condoId: String? = null
    var title: String? = null
    var stock: Int? = null
    var maxPerTransaction: Int? = null
    var currency: String? = null
    var paymentType: String? = null
    var amountType: String? = null
    var destinationAmount: Float? = null
    var totalAmount: Float? = null
    var platformFeeType: String? = null
    var platformFeeValue: Float? = null
    var flatFee: Float? = null
    var addPaymentNameMetadata: Boolean? = null
    var allowReminder: Boolean? = null
    var allowRefund: Boolean? = null
    var isPayment: Boolean? = null

    constructor(parcel: Parcel) : this() {
        id = parcel.readString()
        createdDate = parcel.readString()
        updatedDate = parcel.readString()
        code = parcel.readInt()
        message = parcel.readString()
        merchantType = parcel.readString()
        merchantId = parcel.readString()
        condoId = parcel.readString()
        title = parcel.readString()
        // readValue returns Any?. The safe cast as? Int turns a written null, or a value of any
        // other type, into null instead of throwing.
        stock = parcel.readValue(Int::class.java.classLoader) as? Int
        maxPerTransaction = parcel.readValue(Int::class.java.classLoader) as? Int
        currency = parcel.readString()
        paymentType = parcel.readString()
        amountType = parcel.readString()
        // Float fields stay nullable so an absent amount stays distinct from 0.0. writeValue boxes
        // each one as a Float, and readValue returns it as a Float.
        destinationAmount = parcel.readValue(Float::class.java.classLoader) as? Float
        totalAmount = parcel.readValue(Float::class.java.classLoader) as? Float
        platformFeeType = parcel.readString()
        platformFeeValue = parcel.readValue(Float::class.java.classLoader) as? Float
        flatFee = parcel.readValue(Float::class.java.classLoader) as? Float
        // The boolean flags also go through readValue because they are nullable, and the typed
        // primitive calls would not carry null.
        addPaymentNameMetadata = parcel.readValue(Boolean::class.java.classLoader) as? Boolean
        allowReminder = parcel.readValue(Boolean::class.java.classLoader) as? Boolean
        allowRefund = parcel.readValue(Boolean::class.java.classLoader) as? Boolean
        isPayment = parcel.readValue(Boolean::class.java.classLoader) as? Boolean
    }

    /**
     * Each write here must line up with a read in the parcel constructor, both by position and by
     * kind of call. For example, a writeValue paired with readString would misread the stream from
     * that point on.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(createdDate)
        parcel.writeString(updatedDate)
        parcel.writeInt(code)
        parcel.writeString(message)
        parcel.writeString(merchantType)
        parcel.writeString(merchantId)
        parcel.writeString(condoId)
        parcel.writeString(title)
        parcel.writeValue(stock)
        parcel.writeValue(maxPerTransaction)
        parcel.writeString(currency)
        parcel.writeString(paymentType)
        parcel.writeString(amountType)
        parcel.writeValue(destinationAmount)
        parcel.writeValue(totalAmount)
        parcel.writeString(platformFeeType)
        parcel.writeValue(platformFeeValue)
        parcel.writeValue(flatFee)
        parcel.writeValue(addPaymentNameMetadata)
        parcel.writeValue(allowReminder)
        parcel.writeValue(allowRefund)
        parcel.writeValue(isPayment)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<OFPaymentMethodModel> {
        override fun createFromParcel(parcel: Parcel): OFPaymentMethodModel {
            return OFPaymentMethodModel(parcel)
        }

        override fun newArray(size: Int): Array<OFPaymentMethodModel?> {
            return arrayOfNulls(size)
        }
    }
}
