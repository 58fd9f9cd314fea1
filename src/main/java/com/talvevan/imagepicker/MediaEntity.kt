/*
 * Carries one picked media item between Android components as a Parcelable. The parcel constructor
 * reads fields in the same order writeToParcel writes them, and CREATOR rebuilds instances through
 * that constructor. Equality and hashing use only the path, so two entries with the same path but
 * different ids or selection states compare equal and collide in sets.
 */
package com.talvevan.imagepicker

import android.os.Parcel
import android.os.Parcelable

data class MediaEntity(val id: Long,
                       val displayName: String?,
                       val path: String,
                       val size: Long,
                       var selected: Boolean) : Parcelable {

    /**
     * The read order must match writeToParcel exactly (long, string, string, long, byte), or the
     * fields are misassigned.
     */
    constructor(parcel: Parcel) : this(
            parcel.readLong(),
            parcel.readString(),
            parcel.readString(),
            parcel.readLong(),
            parcel.readByte() != 0.toByte())

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeString(displayName)
        parcel.writeString(path)
        parcel.writeLong(size)
        // The flag is stored as 1 or 0, and any nonzero byte reads back as true.
        parcel.writeByte(if (selected) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun equals(other: Any?): Boolean {
        return if (other != null) {
            // A non-MediaEntity argument casts to null, so the path comparison yields false.
            val media = other as? MediaEntity
            return this.path == media?.path
        } else {
            super.equals(other)
        }
    }

    override fun hashCode(): Int {
        return path.hashCode()
    }

    /**
     * Matches the bare suffix with no dot, so "docx" maps to "doc", "pptx" maps to "ppt", and any
     * other ending, including "jpeg", falls back to "jpg". For example, "report.xlsx" gives "xls".
     */
    fun getExtension(): String {
        if (path.endsWith("pdf")) {
            return "pdf"
        } else if (path.endsWith("png")) {
            return "png"
        } else if (path.endsWith("doc") || path.endsWith("docx")) {
            return "doc"
        } else if (path.endsWith("ppt") || path.endsWith("pptx")) {
            return "ppt"
        } else if (path.endsWith("xls") || path.endsWith("xlsx")) {
            return "xls"
        } else {
            return "jpg";
        }
    }

    companion object CREATOR : Parcelable.Creator<MediaEntity> {
        override fun createFromParcel(parcel: Parcel): MediaEntity {
            return MediaEntity(parcel)
        }

        override fun newArray(size: Int): Array<MediaEntity?> {
            return arrayOfNulls(size)
        }
    }
}
