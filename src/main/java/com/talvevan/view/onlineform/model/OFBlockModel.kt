/*
 * Holds a block record as five nullable strings and lets Android pass it between components as a
 * Parcelable. The parcel constructor and writeToParcel must stay in step: fields are written and
 * read back in the same order, so adding or reordering a field means changing both.
 */
package com.talvevan.view.onlineform.model

import android.os.Parcel
import android.os.Parcelable

class OFBlockModel(): Parcelable {
    var id: String? = null
    var createdDate: String? = null
    var updatedDate: String? = null
    var blockNumber: String? = null
    var condoId: String? = null

    /**
     * Reads fields by position only, so any mismatch with writeToParcel shifts every later value
     * into the wrong property.
     */
    constructor(parcel: Parcel) : this() {
        id = parcel.readString()
        createdDate = parcel.readString()
        updatedDate = parcel.readString()
        blockNumber = parcel.readString()
        condoId = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(createdDate)
        parcel.writeString(updatedDate)
        parcel.writeString(blockNumber)
        parcel.writeString(condoId)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<OFBlockModel> {
        override fun createFromParcel(parcel: Parcel): OFBlockModel {
            return OFBlockModel(parcel)
        }

        override fun newArray(size: Int): Array<OFBlockModel?> {
            return arrayOfNulls(size)
        }
    }
}
