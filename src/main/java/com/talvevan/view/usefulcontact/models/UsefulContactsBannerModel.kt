/*
 * Holds one banner's data for the useful-contacts view, filled from JSON by Gson with each key
 * mapped onto the matching field.
 */
package com.talvevan.view.usefulcontact.models

import com.google.gson.annotations.SerializedName
import com.talvevan.entities.models.AdvertiseCondoModel
import com.fenrotor.entities.model.BaseModel

/**
 * The annotations target the backing fields, which Gson reads, and advertiseCondoModel comes from
 * the "advertisingTemplate" key; isDefault has no annotation, so it matches by its own field name.
 */
data class UsefulContactsBannerModel(
    @field:SerializedName("condoId")
    var condoId: String?,
    @field:SerializedName("categoryId")
    var categoryId: String?,
    @field:SerializedName("subCategoryId")
    var subCategoryId: String?,
    @field:SerializedName("advertiserId")
    var advertiserId: String?,
    @field:SerializedName("templateId")
    var templateId: String?,
    @field:SerializedName("bannerType")
    var bannerType: String?,
    @field:SerializedName("position")
    var position: String?,
    @field:SerializedName("imageUrl")
    var imageUrl: String?,
    @field:SerializedName("containerColor")
    var containerColor: String?,
    @field:SerializedName("firstLineText")
    var firstLineText: String?,
    @field:SerializedName("firstLineColor")
    var firstLineColor: String?,
    @field:SerializedName("secondLineText")
    var secondLineText: String?,
    @field:SerializedName("secondLineColor")
    var secondLineColor: String?,
    var isDefault: Boolean = false,
    @field:SerializedName("advertisingTemplate")
    var advertiseCondoModel: AdvertiseCondoModel?
):
    BaseModel() {

    /**
     * Sets every string to empty text and isDefault to true, unlike the primary default of false;
     * Gson uses a no-argument constructor when one exists, so keys absent from the JSON keep these
     * values.
     */
    constructor() : this("", "", "", "", "", "", "", "", "", "", "", "", "", true, AdvertiseCondoModel())
}
