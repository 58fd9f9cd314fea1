/*
 * Describes one unit on the online form and makes it parcelable. A convenience constructor
 * converts an entity FloorModel into an OFFloorModel. blkString builds a display label from the
 * floor's block number, floor number and the stack number.
 */
package com.talvevan.view.onlineform.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.Gson
import com.talvevan.entities.models.FloorModel

class OFUnitModel() : Parcelable {
    var id: String? = null
    var createdDate: String? = null
    var updatedDate: String? = null
    var stackNumber: String? = null
    var unitNumber: String? = null
    var floorId: String? = null
    var floor: OFFloorModel? = null
    var isHolderProxyUnit: Boolean? = null

    /**
     * Sets only the unit's own fields; id, createdDate and updatedDate stay null.
     */
    constructor(
        stackNumber: String, unitNumber: String, floorId: String,
        floor: FloorModel?, isHolderProxyUnit: Boolean
    ) : this() {
        this.stackNumber = stackNumber
        this.unitNumber = unitNumber
        this.floorId = floorId
        // Only properties whose JSON names match in both classes carry over. A null floor
        // serializes to "null" and parses back to null.
        val gson = Gson()
        // Converts the entity floor into the online form floor model via JSON
        this.floor =
            gson.fromJson(gson.toJson(floor), OFFloorModel::class.java)
        this.isHolderProxyUnit = isHolderProxyUnit
    }

    constructor(parcel: Parcel) : this() {
        id = parcel.readString()
        createdDate = parcel.readString()
        updatedDate = parcel.readString()
        stackNumber = parcel.readString()
        unitNumber = parcel.readString()
        floorId = parcel.readString()
        // The floor reads as a nested Parcelable using OFFloorModel's class loader. This pairs
        // with writeParcelable in writeToParcel, so a null floor reads back as null.
        floor = parcel.readParcelable(OFFloorModel::class.java.classLoader)
        isHolderProxyUnit = parcel.readValue(Boolean::class.java.classLoader) as? Boolean
    }

    /**
     * With block number "12", floor number 3 and stack "05", the label is "12 #3-05". Any missing
     * part renders as the text "null", for example "null #null-05", because the ?: null fallback
     * leaves null unchanged.
     */
    val blkString: String get() {
        return "${floor?.block?.blockNumber ?: null} #${floor?.floorNumber ?: null}-$stackNumber"
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(createdDate)
        parcel.writeString(updatedDate)
        parcel.writeString(stackNumber)
        parcel.writeString(unitNumber)
        parcel.writeString(floorId)
        // Passes the caller's flags down so the nested floor writes itself under the same flags.
        parcel.writeParcelable(floor, flags)
        parcel.writeValue(isHolderProxyUnit)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<OFUnitModel> {
        override fun createFromParcel(parcel: Parcel): OFUnitModel {
            return OFUnitModel(parcel)
        }

        override fun newArray(size: Int): Array<OFUnitModel?> {
            return arrayOfNulls(size)
        }
    }
}
