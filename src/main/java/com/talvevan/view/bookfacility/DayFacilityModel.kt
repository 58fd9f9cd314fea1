/*
 * Holds one day's date string and availability flag, read from JSON by Gson under these field
 * names.
 */
package com.talvevan.view.bookfacility

import com.google.gson.annotations.SerializedName

class DayFacilityModel(
    @field:SerializedName("date") var date: String?,
    @field:SerializedName("isAvailable") var isAvailable: Boolean?
)
