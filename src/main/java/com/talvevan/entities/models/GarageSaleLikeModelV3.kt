/*
 * Parcelable like state with a flag, type and like id, all defaulted.
 */
package com.talvevan.entities.models

import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

@Parcelize
data class GarageSaleLikeModelV3(
    var isLike: Boolean = false,
    var type: String = "",
    var likeId: String = ""
) : Parcelable
