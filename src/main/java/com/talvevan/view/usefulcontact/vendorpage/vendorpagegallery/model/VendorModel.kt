/*
 * Holds one vendor's display data (media, name, caption, colours and font sizes) plus up to three
 * optional action configurations. getActionButtonModel turns one of those actions into the
 * ActionButtonModel the page-action code uses. It copies the action's fields one by one and takes
 * the button name from the vendor.
 */
package com.talvevan.view.usefulcontact.vendorpage.vendorpagegallery.model

import com.talvevan.view.usefulcontact.wysiwygpage.models.ActionButtonModel
import com.fenrotor.entities.model.BaseModel

class VendorModel : BaseModel() {
    var picture : String = ""
    var video : String = ""
    var name : String = ""
    var caption : String = ""
    var backgroundColor : String? = null
    var nameFontColor: String? = null
    var nameFontSize = 0f
    var captionFontColor: String? = null
    var captionFontSize = 0f
    /**
     * The three button slots are independent and each may be null; getActionButtonModel accepts
     * only a non-null action, so callers must pick a slot and skip empty ones.
     */
    var button1 : VendorActionModel? = null
    var button2 : VendorActionModel? = null
    var button3 : VendorActionModel? = null

    /**
     * Builds a fresh ActionButtonModel on every call, so changing the result never touches this
     * vendor or the source action.
     */
    fun getActionButtonModel(actionModel :VendorActionModel) : ActionButtonModel {
        var actionButtonModel = ActionButtonModel()
        actionButtonModel.apply {
            id = actionModel.id
            // The label comes from the vendor, not from the action, so all three buttons of one
            // vendor carry the same name.
            name = this@VendorModel.name
            actionType = actionModel.actionType
            confirmTitle1 = actionModel.confirmTitle1
            confirmTitle2 = actionModel.confirmTitle2
            confirmContent = actionModel.confirmContent
            alertTitle1 = actionModel.alertTitle1
            alertTitle2 = actionModel.alertTitle2
            alertContent = actionModel.alertContent
            whatsappPhoneNumber = actionModel.whatsappPhoneNumber
            whatsappLink = actionModel.whatsappLink
            whatsappGroupId = actionModel.whatsappGroupId
            // A null default message is stored as an empty string, as is a null video link below;
            // the other nullable fields are copied as they are.
            whatsappDefaultMessage = actionModel.whatsappDefaultMessage ?: ""
            websiteLink = actionModel.websiteLink
            videoLink = actionModel.videoLink ?: ""
            phoneNumber = actionModel.phoneNumber
            thirdPartyIcon = actionModel.thirdPartyIcon

            //button 1
            buttonContent = actionModel.buttonContent
            buttonContentColor = actionModel.buttonContentColor
            buttonContentSize = actionModel.buttonContentSize
            buttonColor = actionModel.buttonColor

            //button 2
            buttonContent2 = actionModel.buttonContent2
            buttonContentColor2 = actionModel.buttonContentColor2
            buttonContentSize2 = actionModel.buttonContentSize2
            buttonColor2 = actionModel.buttonColor2
            websiteLink2 = actionModel.websiteLink2

            //EVENT
            eventTitle = actionModel.eventTitle
            venue = actionModel.venue
            comment = actionModel.comment
            // Event dates are passed through the model's setter methods rather than assigned as
            // properties.
            setEventStartDate(actionModel.eventStartDate)
            setEventEndDate(actionModel.eventEndDate)
        }
        return actionButtonModel
    }
}
