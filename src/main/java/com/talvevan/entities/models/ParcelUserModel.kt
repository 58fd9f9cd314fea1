/*
 * Holds a user's account, contact, residence and status values and lets Android pass the object
 * between components as a Parcelable. writeToParcel writes the parcelled fields in a fixed order,
 * and the Parcel constructor reads them back in exactly that order, so the two must always change
 * together. CREATOR is what the platform calls to rebuild single instances and arrays. Plain
 * Booleans travel as single bytes, the nullable isEncrypted goes through writeValue and readValue,
 * and proofUrl goes as a string list.
 */
package com.talvevan.entities.models

import android.os.Parcel
import android.os.Parcelable

/**
 * The empty primary constructor lets callers build an instance and set properties one at a time;
 * the Parcel constructor chains to it before reading.
 */
class ParcelUserModel() : Parcelable {
    var id: String? = null
    var createdDate: String? = null
    var updatedDate: String? = null
    var code: Int = 0

    /**
     * Non-null with an empty default, which is why the Parcel constructor can assert the string it
     * reads here with !!.
     */
    var message: String = ""

    var value: String? = null
    var isInfluencer: Boolean = false
    var email: String? = null
    var area: String? = null
    var avatarUrl: String? = null

    var firstName: String? = null
    var lastName: String? = null
    var password: String? = null
    /**
     * Nullable, so unlike the other flags it cannot be packed into one byte; writeValue keeps null
     * distinct from false across the round trip.
     */
    var isEncrypted: Boolean? = null
    var confirmPassword: String? = null
    var oldPassword: String? = null

    var phoneNumber: String? = null

    var pin: String? = null
    var roleId: String? = null
    var condoId: String? = null
    var unitId: String? = null

    var blockNumber: String? = null
    var floorNumber: String? = null
    var stackNumber: String? = null
    var role: RoleModel? = null
    var condo: CondoModel? = null
    var unit: UnitModel? = null
    var proofUrl: MutableList<String>? = null

    var userStatus: String? = null

    var tenancyExpiry: String? = null
    var leftCount: Int = 0

    var isNeedCondo: Boolean = false
    var isWaitingApprove: Boolean = false

    /**
     * Each read must match the position of its write in writeToParcel; adding, removing or
     * reordering a field in only one of them shifts every later read onto the wrong value.
     */
    constructor(parcel: Parcel) : this() {
        id = parcel.readString()
        createdDate = parcel.readString()
        updatedDate = parcel.readString()
        code = parcel.readInt()
        // The assertion holds for parcels written by writeToParcel because message is never null
        // there; a null at this position would throw.
        message = parcel.readString()!!
        value = parcel.readString()
        // A written 1 reads back as true and a 0 as false; any non-zero byte also counts as true.
        isInfluencer = parcel.readByte() != 0.toByte()
        email = parcel.readString()
        area = parcel.readString()
        avatarUrl = parcel.readString()
        firstName = parcel.readString()
        lastName = parcel.readString()
        password = parcel.readString()
        isEncrypted = parcel.readValue(Boolean::class.java.classLoader) as? Boolean
        confirmPassword = parcel.readString()
        oldPassword = parcel.readString()
        phoneNumber = parcel.readString()
        pin = parcel.readString()
        roleId = parcel.readString()
        condoId = parcel.readString()
        unitId = parcel.readString()
        blockNumber = parcel.readString()
        floorNumber = parcel.readString()
        stackNumber = parcel.readString()
        // Returns null when a null list was written, so proofUrl keeps its null state after
        // unparcelling.
        proofUrl = parcel.createStringArrayList()
        userStatus = parcel.readString()
        tenancyExpiry = parcel.readString()
        leftCount = parcel.readInt()
        isNeedCondo = parcel.readByte() != 0.toByte()
        isWaitingApprove = parcel.readByte() != 0.toByte()
    }

    /**
     * Joins the two names with one space, e.g. "Ann" and "Lee" give "Ann Lee".
     */
    val fullName: String?
        get() {
            return "$firstName $lastName"
        }

    /**
     * The flags argument is not used; the write order below defines the layout the Parcel
     * constructor expects.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(createdDate)
        parcel.writeString(updatedDate)
        parcel.writeInt(code)
        parcel.writeString(message)
        parcel.writeString(value)
        parcel.writeByte(if (isInfluencer) 1 else 0)
        parcel.writeString(email)
        parcel.writeString(area)
        parcel.writeString(avatarUrl)
        parcel.writeString(firstName)
        parcel.writeString(lastName)
        parcel.writeString(password)
        parcel.writeValue(isEncrypted)
        parcel.writeString(confirmPassword)
        parcel.writeString(oldPassword)
        parcel.writeString(phoneNumber)
        parcel.writeString(pin)
        parcel.writeString(roleId)
        parcel.writeString(condoId)
        parcel.writeString(unitId)
        parcel.writeString(blockNumber)
        parcel.writeString(floorNumber)
        parcel.writeString(stackNumber)
        parcel.writeStringList(proofUrl)
        parcel.writeString(userStatus)
        parcel.writeString(tenancyExpiry)
        parcel.writeInt(leftCount)
        parcel.writeByte(if (isNeedCondo) 1 else 0)
        parcel.writeByte(if (isWaitingApprove) 1 else 0)
    }

    /**
     * Zero means the parcel contents hold no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Named CREATOR because the platform looks up that static field to rebuild ParcelUserModel
     * objects.
     */
    companion object CREATOR : Parcelable.Creator<ParcelUserModel> {
        override fun createFromParcel(parcel: Parcel): ParcelUserModel {
            return ParcelUserModel(parcel)
        }

        /**
         * Gives an array of nulls of the requested size for the platform to fill.
         */
        override fun newArray(size: Int): Array<ParcelUserModel?> {
            return arrayOfNulls(size)
        }
    }


}
