/*
 * Holds the data for a page's action buttons: a primary button, a second button, and confirm and
 * alert texts. It also decides which kind of action to run. Each predicate compares actionType
 * with a code chosen by the module string, so the same number can mean different actions depending
 * on whether the module contains module_vendor. Event dates are kept as raw strings and are
 * converted to epoch milliseconds only when read.
 */
package com.talvevan.view.usefulcontact.wysiwygpage.models

import com.talvevan.extensions.convertUTCStringToDate
import com.fenrotor.entities.model.BaseModel

open class ActionButtonModel : BaseModel() {
    var vendorId: String? = null
    var eventTitle: String? = null
    /**
     * Private, so reads go through getEventStartDate, which returns milliseconds rather than the
     * raw string.
     */
    private var eventStartDate: String? = null
    private var eventEndDate: String? = null
    var venue: String? = null
    var comment: String? = null

    var actionDisplay = false


    var isDeleted = false

    var buttonContent: String? = null

    var buttonColor: String? = null

    var buttonContentSize: Int? = null

    fun setEventStartDate(dateString: String?) {
        eventStartDate = dateString
    }

    // Falls back to the current time when the date is missing or unparsable
    fun getEventStartDate(): Long {
        if (eventStartDate != null) {
            val date = eventStartDate?.convertUTCStringToDate()
            if (date != null) {
                return date.time
            }
        }
        return System.currentTimeMillis()
    }

    fun setEventEndDate(dateString: String?) {
        eventEndDate = dateString
    }

    /**
     * Uses the same conversion as the start date, so an event missing both dates gets a start and
     * an end at about the moment of reading.
     */
    fun getEventEndDate(): Long {
        if (eventEndDate != null) {
            val date = eventEndDate?.convertUTCStringToDate()
            if (date != null) {
                return date.time
            }
        }
        return System.currentTimeMillis()
    }
    var buttonContentColor: String? = null

    var isEnable = false

    /**
     * -1 matches none of the codes checked below, so a model with no type set answers false to
     * every predicate.
     */
    var actionType: Int = -1
    var actionName: String = ""
    var actionTextSize: Int = 12
    var actionTextColor: String = ""
    var actionBackgroundColor: String = ""

    // second button
    var buttonContent2: String? = null

    var buttonColor2: String? = null

    var buttonContentSize2: Int? = null

    var buttonContentColor2: String? = null

    var websiteLink2: String? = null

    var confirmTitle1: String = ""
    var confirmTitle2: String = ""
    var confirmContent: String = ""
    var alertTitle1: String = ""
    var alertTitle2: String = ""
    var alertContent: String = ""
    var whatsappLink: String = ""
    var whatsappPhoneNumber: String = ""
    var whatsappGroupId: String = ""
    var whatsappDefaultMessage: String = ""
    var name: String = ""
    var videoLink: String = ""
    var phoneNumber: String = ""
    var thirdPartyIcon: String = ""

    var websiteLink: String? = null

    var wysiwygPageId: String? = null

    /**
     * This is a case-insensitive substring match, so a module such as MODULE_VENDOR_X also counts
     * as a vendor module.
     */
    fun isVendorModule(module: String): Boolean {
        return module.contains("module_vendor", true)
    }

    // Action type codes differ between vendor modules and other modules
    fun isPopup(module: String) : Boolean {
        if (isVendorModule(module)) {
            return actionType == 1
        }
        return actionType == 1
    }

    fun isWhasapp(module: String) : Boolean {
        if (isVendorModule(module)) {
            return actionType == 2
        }
        return actionType == 2
    }

    fun isWebLink(module: String) : Boolean {
        if (isVendorModule(module)) {
            return actionType == 3
        }
        return actionType == 3
    }

    /**
     * Code 8 means video only for vendor modules, while for module_news it is claimed by
     * isGotoWyswyg, so callers must pass the module string exactly as received.
     */
    fun isVideo(module: String) : Boolean {
        if (isVendorModule(module)) {
            return actionType == 8
        }
        return actionType == 4
    }

    fun isCallPhone(module: String) : Boolean {
        if (isVendorModule(module)) {
            return actionType == 4
        }
        return actionType == 5
    }

    fun isThirdPartyAffiliate(module: String) : Boolean {
        if (isVendorModule(module)) {
            return actionType == 5
        }
        return actionType == 6
    }

    /**
     * Only vendor modules have a calendar action, and any other module gets false whatever
     * actionType holds.
     */
    fun isCalendarEvent(module: String) : Boolean {
        return isVendorModule(module) && actionType == 9
    }

    /**
     * This is an exact, case-sensitive comparison, unlike isVendorModule. Code 7 opens a vendor
     * only in module_news and matches no predicate in other non-vendor modules.
     */
    fun isGotoVendor(module: String) : Boolean {
        return module == "module_news" && actionType == 7
    }

    fun isGotoWyswyg(module: String) : Boolean {
        return module == "module_news" && actionType == 8
    }
}
