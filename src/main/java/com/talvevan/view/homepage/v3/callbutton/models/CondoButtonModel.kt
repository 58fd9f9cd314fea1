/*
 * Describes one call button. @Parcelize generates the Parcelable code, so the model can travel
 * between components, and its nullable styling fields are optional.
 */
package com.talvevan.view.homepage.v3.callbutton.models

import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

@Parcelize
class CondoButtonModel (
    var condoId: String,
    var name: String,
    var icon: String?,
    var textSize: Int?,
    var textColor: String?,
    var backgroundColor: String?,
    var phoneNumber: String,
    var position: Int,
    var confirmContent: String
): Parcelable {
}
