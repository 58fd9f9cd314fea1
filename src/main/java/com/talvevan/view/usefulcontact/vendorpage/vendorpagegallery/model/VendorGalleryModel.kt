/*
 * Parcelable gallery item that can be handed between Android components. The three fields are
 * written and read back in one fixed order: vendorId, picture, positionInParentList.
 */
package com.talvevan.view.usefulcontact.vendorpage.vendorpagegallery.model

import android.os.Parcel
import android.os.Parcelable

/**
 * POJO class to hold data needed to display a vendor's gallery.
 **/
data class VendorGalleryModel (
            val vendorId: String?,
            val picture: String?,
            var positionInParentList: String = "")
            : Parcelable {

    /**
     * Reads in the same order that writeToParcel writes. A null third string becomes the empty
     * default.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString(),
            parcel.readString() ?: "") {}

    /**
     * When dest is null, nothing is written.
     */
    override fun writeToParcel(dest: Parcel?, flags: Int) {
        dest?.writeString(vendorId)
        dest?.writeString(picture)
        dest?.writeString(positionInParentList)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android rebuilds instances through this CREATOR by way of the Parcel constructor.
     */
    companion object CREATOR : Parcelable.Creator<VendorGalleryModel> {
        override fun createFromParcel(parcel: Parcel): VendorGalleryModel {
            return VendorGalleryModel(parcel)
        }

        override fun newArray(size: Int): Array<VendorGalleryModel?> {
            return arrayOfNulls(size)
        }
    }
}
