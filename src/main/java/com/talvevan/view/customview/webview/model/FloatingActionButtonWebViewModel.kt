/*
 * Parcelable settings for the web view's floating action button: title, action type, colour
 * strings and text size.
 */
package com.talvevan.view.customview.webview.model

import android.os.Parcel
import android.os.Parcelable

class FloatingActionButtonWebViewModel(
    var title: String = "",
    var actionType: Int = -1,
    var titleTextColor: String = "#000000",
    var backgroundColor: String = "#DEF4F5",
    var actionTextSize: Int,
) : Parcelable {
    /**
     * Reads the fields in exactly the order writeToParcel writes them, so any change to one side
     * must be made to the other; a null string fails at !!.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readInt()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeInt(actionType)
        parcel.writeString(titleTextColor)
        parcel.writeString(backgroundColor)
        parcel.writeInt(actionTextSize)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Parcel.readParcelable uses this CREATOR to rebuild the button model inside
     * WebViewFragmentModel.
     */
    companion object CREATOR : Parcelable.Creator<FloatingActionButtonWebViewModel> {
        override fun createFromParcel(parcel: Parcel): FloatingActionButtonWebViewModel {
            return FloatingActionButtonWebViewModel(parcel)
        }

        override fun newArray(size: Int): Array<FloatingActionButtonWebViewModel?> {
            return arrayOfNulls(size)
        }
    }
}
