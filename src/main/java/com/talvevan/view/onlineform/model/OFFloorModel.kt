package com.talvevan.view.onlineform.model

import android.os.Parcel
import android.os.Parcelable

class OFFloorModel() : Parcelable {

    var id: String? = null
    var createdDate: String? = null
    var updatedDate: String? = null
    var floorNumber: String? = null
    var blockId: String? = null
    var block: OFBlockModel? = null

    constructor(parcel: Parcel) : this() {
        id = parcel.readString()
        createdDate = parcel.readString()
        updatedDate = parcel.readString()
        floorNumber = parcel.readString()
        blockId = parcel.readString()
        // Passing the block class's loader lets the parcel find OFBlockModel's CREATOR. A null
        // block written by writeParcelable reads back as null.
        block = parcel.readParcelable(OFBlockModel::class.java.classLoader)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(createdDate)
        parcel.writeString(updatedDate)
        parcel.writeString(floorNumber)
        parcel.writeString(blockId)
        parcel.writeParcelable(block, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<OFFloorModel> {
        override fun createFromParcel(parcel: Parcel): OFFloorModel {
            return OFFloorModel(parcel)
        }

        override fun newArray(size: Int): Array<OFFloorModel?> {
            return arrayOfNulls(size)
        }
    }
}
