/*
 * Parcelable description of what WebViewFragment shows: a title, a URL or HTML string, the load
 * type and optional action button settings. The fragment receives it through its arguments bundle,
 * so every field must go through writeToParcel and the Parcel constructor in the same order.
 */
package com.talvevan.view.customview.webview.model

import android.os.Parcel
import android.os.Parcelable

class WebViewFragmentModel(
    var title: String = "",
    var url: String = "",
    var dataHtml: String = "",
    var floatingActionButton: FloatingActionButtonWebViewModel? = null,
    var showFloatingActionButton: Boolean = false,
    var loadDataType: Int = -1,
) : Parcelable {
    /**
     * Starts from the defaults, then overwrites each field in write order; a null string fails at
     * !!.
     */
    constructor(parcel: Parcel) : this() {
        title = parcel.readString()!!
        url = parcel.readString()!!
        dataHtml = parcel.readString()!!
        floatingActionButton =
            parcel.readParcelable(FloatingActionButtonWebViewModel::class.java.classLoader)
        // The boolean travels as one byte, 1 for true and 0 for false.
        showFloatingActionButton = parcel.readByte() != 0.toByte()
        loadDataType = parcel.readInt()

    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeString(url)
        parcel.writeString(dataHtml)
        // writeParcelable records the class name or a null marker, so a missing button reads back
        // as null.
        parcel.writeParcelable(floatingActionButton, flags)
        parcel.writeByte(if (showFloatingActionButton) 1 else 0)
        parcel.writeInt(loadDataType)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<WebViewFragmentModel> {
        override fun createFromParcel(parcel: Parcel): WebViewFragmentModel {
            return WebViewFragmentModel(parcel)
        }

        override fun newArray(size: Int): Array<WebViewFragmentModel?> {
            return arrayOfNulls(size)
        }
    }
}
