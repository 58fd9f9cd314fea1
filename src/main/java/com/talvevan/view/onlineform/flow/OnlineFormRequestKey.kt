/*
 * Holds the string constants of the online form flow: bundle and intent keys, form field names,
 * and status values. OnlineFormFlowActivity uses CATEGORY_MODEL, REQUEST_ITEM and REQUEST_CAN_EDIT
 * in start, getBundleData and onSaveInstanceState, so a value must stay the same across writing
 * and reading.
 */
package com.talvevan.view.onlineform.flow

object OnlineFormRequestKey {
    /**
     * Unlike CATEGORY_MODEL, these two carry the online_forms prefix. The exact strings matter
     * because saved instance state written under one value is read back under the same constant.
     */
    const val REQUEST_ITEM = "online_forms_request_item"
    const val REQUEST_CAN_EDIT = "online_forms_request_can_edit"

    const val CATEGORY_MODEL = "category_model"
    /**
     * A constant's name and its value do not always match word for word. SUB_CATEGORY_WYSWYG is
     * "subTcWys", TERMS_CONDITIONS is "tcWys" and SIGNATURE_DESCRIPTION is "tcSignature", so match
     * by value, not by name.
     */
    const val SUB_CATEGORY_WYSWYG = "subTcWys"
    const val SIGNATURE_DESCRIPTION = "tcSignature"
    const val SIGNATURE_URL = "signature"
    const val ONLINE_FORM_CATEGORY_TEMPLATE_ID = "onlineFormCategoryTemplateId"
    const val ONLINE_FORM_SUB_CATEGORY_ID = "onlineFormSubCategoryId"
    const val TERMS_CONDITIONS = "tcWys"
    const val NOTE_TO_MANAGEMENT = "noteToManagement"
    const val NOTE_TO_MANAGEMENT_DESCRIPTION = "noteToManagementDescription"
    const val ATTACHMENT_PHOTO = "attachmentPhoto"
    const val ATTACHMENT_PHOTO_DESCRIPTION = "attachmentPhotoDescription"

    const val USER_ID = "userId"
    const val UNIT_ID = "unitId"
    const val PERSON_IN_CHARGE = "personInCharge"
    const val CONTACT_NUMBER = "contactNumber"
    const val REQUIRE_ADD_NOTE = "requireAddNote"
    const val HAS_NOTE_TO_MANAGEMENT = "hasNoteToManagement"
    const val REQUIRE_ADD_ATTACHMENT = "requireAddAttachment"
    const val HAS_ATTACHMENT_PHOTO = "hasAttachmentPhoto"

    const val ITEM_DESCRIPTION = "itemDescription"
    const val COMPANY_NAME = "companyName"
    const val IU_NUMBER = "iuNumber"
    const val DELIVERY_COMPANY_NAME = "deliveryCompanyName"
    const val DELIVERY_DATE = "deliveryDate"
    const val MOVING_COMPANY_NAME = "movingCompanyName"
    const val START_DATE = "startDate"
    const val END_DATE = "endDate"
    const val TIME_OF_ARRIVAL = "timeOfArrival"
    const val COMPANY_ADDRESS = "companyAddress"
    const val VEHICLE_NUMBER = "vehicleNumber"
    const val VEHICLE_MAKE_AND_MODEL = "vehicleMakeAndModel"
    const val MOBILE_NUMBER = "mobileNumber"
    const val GUEST_NAME = "guestName"
    const val GUEST_MOBILE_NUMBER = "guestMobileNumber"
    const val IS_PROXIED = "isProxied"
    const val VOTE_TYPE = "voteType"
    const val VOTES = "votes"
    const val OWNERSHIP_STATUS = "ownershipStatus"
    const val MAX_VOTE = "maxVote"
    const val FEE = "fee"
    const val DATE_OF_ENTRY = "dateOfEntry"
    const val COMMENCEMENT_DATE = "commencementDate"
    const val RENOVATION_COMPANY_NAME = "renovationCompanyName"
    const val RENOVATION_START_DATE = "renovationStartDate"
    const val RENOVATION_END_DATE = "renovationEndDate"
    const val LIST_OF_RENOVATION_WORK = "listOfRenovationWork"
    const val HACKING_START_DATE = "hackingStartDate"
    const val HACKING_END_DATE = "hackingEndDate"
    const val DEPOSIT_FEE = "depositFee"
    const val BREED_TYPE = "breedType"
    const val PET_TYPE = "petType"

    /**
     * Spellings and case differ between these statuses. DEPOSIT_STATUS_RELEASED holds "Returned",
     * and ONLINE_FORM_STATUS_REFUNDED is lower-case while the other statuses start with a capital,
     * so a case-sensitive comparison must use exactly these strings.
     */
    const val DEPOSIT_STATUS_ON_HOLD = "OnHold"
    const val DEPOSIT_STATUS_RELEASED = "Returned"
    const val DEPOSIT_STATUS_FORFEITED = "Forfeited"

    const val ONLINE_FORM_STATUS_REFUNDED = "refunded"

    const val ONLINE_FORM_STATUS_REJECTED = "Rejected"

    const val ONLINE_FORM_STATUS_NEW = "New"

    const val ONLINE_FORM_STATUS_APPROVED = "Approved"
}
