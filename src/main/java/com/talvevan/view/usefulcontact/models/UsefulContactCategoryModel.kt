/*
 * Category record for a useful contact; @Parcelize generates its Parcelable code so it can be
 * passed in a Bundle or Intent.
 */
package com.talvevan.view.usefulcontact.models

import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

@Parcelize
data class UsefulContactCategoryModel(
        var id: String,
        var keyword: String,
        var condoId: String,
        var name: String,
        var iconUrl: String,
        var desc: String,
        var priority: Int
) : Parcelable
