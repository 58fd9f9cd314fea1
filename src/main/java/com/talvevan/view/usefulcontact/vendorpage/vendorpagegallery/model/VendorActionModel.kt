/*
 * Mutable holder for one vendor-page entry, built on BaseModel. Text fields start as empty
 * strings, actionType starts at -1 and the optional fields start as null, so a new instance
 * carries no content. Separate icon, name, color and text-color fields style the info, gallery and
 * action parts. actionType alone picks which derived flag is true, and for any value exactly one
 * of them is. Gallery entries carry a nullable list of VendorGalleryModel.
 */
package com.talvevan.view.usefulcontact.vendorpage.vendorpagegallery.model

import com.fenrotor.entities.model.BaseModel

class VendorActionModel : BaseModel() {

    var infoIcon: String = ""
    var infoName: String = ""
    var infoBackgroundColor: String = ""
    var galleryIcon: String = ""
    var galleryName: String = ""
    var galleryBackgroundColor: String = ""
    /**
     * Stays null until set, so callers must null-check it even when isGallery is true.
     */
    var galleries: ArrayList<VendorGalleryModel>? = null
    var actionIcon: String = ""
    var actionType: Int = -1
    var actionBackgroundColor: String? = null
    var whatsappPhoneNumber: String = ""
    var whatsappGroupId: String = ""
    var confirmTitle1: String = ""
    var confirmTitle2: String = ""
    var confirmContent: String = ""
    var alertTitle1: String = ""
    var alertTitle2: String = ""
    var alertContent: String = ""
    var contentWYS: String = ""
    var websiteLink: String? = null
    var websiteLink2: String? = null
    var phoneNumber: String = ""
    var whatsappLink: String = ""
    var whatsappDefaultMessage: String? = null
    var thirdPartyIcon: String = ""
    var actionName: String? = null
    var buttonContent: String? = null
    var buttonColor: String? = null
    var buttonContentColor: String? = null
    var buttonContentSize: Int? = null
    /**
     * The fields with a 2 suffix mirror the first button's content, colors and size for a second
     * button.
     */
    var buttonContent2: String? = null
    var buttonColor2: String? = null
    var buttonContentColor2: String? = null
    var buttonContentSize2: Int? = null
    var eventTitle: String? = null
    var venue: String? = null
    var eventStartDate: String? = null
    var eventEndDate: String? = null
    var comment: String? = null
    var infoContentWYS: String? = null
    var infoTextColor: String? = null
    var actionTextColor: String? = null
    var galleryTextColor: String? = null
    var videoLink: String? = null

    // Action type 6 is WYSIWYG content, 7 is a gallery; anything else is an action button
    val isWyswyg get() = this.actionType == 6
    val isGallery get() = this.actionType == 7
    /**
     * With the default actionType of -1, an untouched instance counts as an action button.
     */
    val isActionButton get() = isWyswyg.not() && isGallery.not()

}
