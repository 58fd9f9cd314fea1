/*
 * Holds one parcelable banner's display data: an image, up to three text lines with optional
 * colours and sizes, and link targets such as a website, video, WhatsApp or phone number. The
 * integer contentType selects the banner's kind, and each predicate below compares it with one
 * fixed code. A null contentType makes every such predicate return false. Premium status is read
 * from the nested advertising template instead.
 */
package com.talvevan.view.usefulcontact.models

import android.os.Parcelable
import com.talvevan.entities.models.CondoModel
import com.talvevan.entities.models.UserModel
import kotlinx.android.parcel.Parcelize

/**
 * Parcelize generates the Parcel read and write code from the constructor properties, so the
 * nested CondoModel, UserModel and AdvertisingTemplate types must be parcelable as well.
 */
@Parcelize
data class UsefulContactBannerModel(
    var id: String,
    var condoId: String,
    var categoryId: String,
    var contentType: Int?,
    var subCategoryId: String,
    var advertiserId: String,
    var templateId: String?,
    var vendorId: String?,
    var groupId: String?,
    var bannerType: Int,
    var position: Int,
    var imageUrl: String,
    var containerColor: String?,
    var firstLineText: String,
    var firstLineColor: String?,
    var firstLineSize: Int?,
    var secondLineText: String?,
    var secondLineColor: String?,
    var secondLineSize: Int?,
    var thirdLineText: String?,
    var thirdLineColor: String?,
    var thirdLineSize: Int?,
    var createdBy: String,
    var condo: CondoModel?,
    var templateType: String?,
    var createdByUser: UserModel?,
    var video: String?,
    var websiteTitle: String?,
    var website: String?,
    var wysiwygPageId: String?,
    var advertisingTemplate: AdvertisingTemplate?,
    var confirmTitle1: String?,
    var confirmTitle2: String?,
    var confirmContent: String?,
    var whatsappPhoneNumber: String?,
    var whatsappGroupId: String?,
    var whatsappDefaultMessage: String?,
    var phoneNumber: String?,
    var customBannerId: String
) : Parcelable {
    /**
     * The null case falls through to run and yields false; for example, contentType 1 gives true
     * and null gives false.
     */
    fun isAds() = contentType?.let {
        it == 1
    } ?: kotlin.run {
        false
    }

    fun isVendor() = contentType?.let {
        it == 2
    } ?: kotlin.run {
        false
    }


    fun isWYSIWYG() = contentType?.let {
        it == 3
    } ?: kotlin.run {
        false
    }

    fun isWebSite() = contentType?.let {
        it == 4
    } ?: kotlin.run {
        false
    }


    fun isVideo() = contentType?.let {
        it == 5
    } ?: kotlin.run {
        false
    }


    fun isPopup() = contentType?.let {
        it == 6
    } ?: kotlin.run {
        false
    }

    fun isWhatsApp() = contentType?.let {
        it == 7
    } ?: kotlin.run {
        false
    }

    fun isPhoneNumber() = contentType?.let {
        it == 8
    } ?: kotlin.run {
        false
    }

    /**
     * This ignores contentType: "premium" in any letter case counts, and a null template gives
     * false.
     */
    fun isAdsPremium() = advertisingTemplate?.let {
        it.templateType.equals("Premium", true)
    } ?: kotlin.run {
        false
    }

    /**
     * Each code is compared with ==, so at most one contentType predicate can be true at once.
     */
    fun isCustomBanner() = contentType?.let {
        it == 9
    } ?: kotlin.run {
        false
    }

    fun isOnlineForm() = contentType?.let {
        it == 10
    } ?: kotlin.run {
        false
    }

    @Parcelize
    data class AdvertisingTemplate(var id: String, var templateType: String) : Parcelable

}
