package com.talvevan.view.thirdpartyaffiliate

import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

/**
 * Parcelable so it can be stored in the dialog's argument Bundle. Null fields fall back to
 * defaults when drawn.
 */
@Parcelize
data class ButtonModel(
    var title: String? = null,      // Title of the button
    var titleColor: String? = null, // Hex of title color
    var titleTextSize: Int? = null, // titleTextSize of title
    var backgroundColor: String? = null, // Hex of button color
    var url: String? = null         // URL will be open once the button is clicked
) : Parcelable
