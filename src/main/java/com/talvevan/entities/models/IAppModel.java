/*
 * Holds fixed string names as compile-time constants, sorted into nested interfaces by the kind of
 * record they describe, such as users, bookings, payments, notifications, posts and adverts.
 * Nothing here keeps state or runs logic. Callers write a constant such as
 * IAppModel.IUserModel.EMAIL instead of the literal "email", so each name is spelled in one place.
 * Every field is an implicitly public static final String set from a literal, so the compiler
 * copies its value into each class that reads it, and a changed value only takes effect in classes
 * compiled again afterwards.
 */
package com.talvevan.entities.models;

import com.fenrotor.entities.model.IBaseModel;

/**
 * Declares no fields of its own, only the nested groups below. Extending IBaseModel makes that
 * type's members reachable through IAppModel too. A class that implements IAppModel inherits every
 * nested interface as a member type, so it can write IUserModel.EMAIL without the IAppModel
 * prefix.
 */
public interface IAppModel extends IBaseModel {

    /**
     * IS_ENABLE and IS_DELETED here repeat the "isEnable" and "isDeleted" strings that many other
     * groups also declare. Each group's constant is independent, so changing the text in one group
     * does not change it anywhere else.
     */
    interface IAppModels {
        String NAME = "name";
        /**
         * Both list names start with "list", which keeps them apart from the single-id strings
         * used elsewhere, such as IAppCondoModel.CONDO_ID ("condoId").
         */
        String LIST_ROLE_ID = "listRoleId";
        String EMAIL_TEMPLATE_FOLDER = "emailTemplateFolder";
        String IS_ENABLE = "isEnable";
        String IS_DELETED = "isDeleted";
        String LIST_CONDO_ID = "listCondoId";
    }

    /**
     * Holds an id name and an object name for each side of the link, CONDO_ID ("condoId") with
     * CONDO ("condo") and APP_ID ("appId") with APP ("app"). The two forms are different strings
     * and can't stand in for each other.
     */
    interface IAppCondoModel {
        String CONDO_ID = "condoId";
        String APP_ID = "appId";
        String IS_ENABLE = "isEnable";
        String IS_DELETED = "isDeleted";
        String CONDO = "condo";
        String APP = "app";
    }

    /**
     * PAYMENT_METHOD ("paymentMethod") and PAYMENT_METHOD_ID ("paymentMethodId") are separate
     * strings. IPaymentTransactionModel declares both names again with the same values.
     */
    interface IPaymentReminderModle {
        String USER_ID = "userId";
        String IS_ENABLE = "isEnable";
        String IS_DELETED = "isDeleted";
        String REMINDED_DATE = "remindedDate";
        String SCHEDULER_ID = "schedulerId";
        String PAYMENT_METHOD = "paymentMethod";
        String PAYMENT_METHOD_ID = "paymentMethodId";
        String STATUS = "status";
    }

    /**
     * The largest payment group. It mixes id names (USER_ID, UNIT_ID, BLOCK_ID, CONDO_ID), amount
     * names (AMOUNT, TOTAL_AMOUNT, DESTINATION_AMOUNT) and display names (FIRST_NAME, LAST_NAME,
     * USER_AVATAR, MERCHANT_NAME) in one flat set.
     */
    interface IPaymentTransactionModel {
        String ITEM_ID = "itemId";
        String ALLOW_REFUND = "allowRefund";
        String PAYMENT_INTENT_ID = "paymentIntentId";
        String BLOCK_ID = "blockId";
        String CONDO_ID = "condoId";
        String CURRENCY = "currency";
        String CUSTOMER_ID = "customerId";
        String PAYMENT_METHOD = "paymentMethod";
        String PAYMENT_NAME = "paymentName";
        String MERCHANT_ID = "merchantId";
        String UNIT = "unit";
        String UNIT_ID = "unitId";
        String USER_ID = "userId";
        String STATUS = "status";
        String QUANTITY = "quantity";
        String SOURCE_ID = "sourceId";
        String SOURCE_BRAND = "sourceBrand";
        String SOURCE_HOLDER_NAME = "sourceHolderName";
        String TOTAL_AMOUNT = "totalAmount";
        String NOTE = "note";
        /**
         * The value is "last4", the same text that ICardModel.LAST_4 holds.
         */
        String LAST_4 = "last4";
        String REFUND_BY = "refundBy";
        /**
         * REFUND_BY ("refundBy") and REFUND_BY_USER ("refundByUser") differ only by the suffix, so
         * each must be picked by its exact constant name.
         */
        String REFUND_BY_USER = "refundByUser";
        String REFUND_DATE = "refundDate";
        String DESTINATION_AMOUNT = "destinationAmount";
        /**
         * Unlike its neighbours, this constant's name is in lower camel case, so code must
         * reference it as IPaymentTransactionModel.unitNumber. Its value equals
         * IUnitModel.UNIT_NUMBER and ILatestTransactionModel.UNIT_NUMBER.
         */
        String unitNumber = "unitNumber";
        String FIRST_NAME = "firstName";
        String LAST_NAME = "lastName";
        String USER_AVATAR = "userAvatar";
        String AMOUNT = "amount";
        String TRANSACTION_ID = "transactionId";
        String TRANSACTION_DATE = "transactionDate";
        String BLOCK_NUMBER = "blockNumber";
        String PAYMENT_TYPE = "paymentType";
        String PAYMENT_METHOD_ID = "paymentMethodId";
        String REDIRECT_URL = "redirectUrl";
        /**
         * Holds "payByCash", the same string that TalveVanModel declares under the different name
         * IS_PAY_BY_CASH.
         */
        String PAY_BY_CASH = "payByCash";
        String CONNECT_ACCOUNT = "connectAccount";
        String MERCHANT_NAME = "merchantName";
        String ITEM_TYPE = "itemType";
        String MERCHANT_TYPE = "merchantType";
    }

    /**
     * Stock names (STOCK_TYPE, STOCK, MAX_PER_TRANSACTION) sit beside amount and fee names.
     * ALLOW_REFUND and DESTINATION_AMOUNT repeat the values declared in IPaymentTransactionModel.
     */
    interface IPaymentMethodModel {

        String CONDO_ID = "condoId";
        String STOCK_TYPE = "stockType";
        String STOCK = "stock";
        String MAX_PER_TRANSACTION = "maxPerTransaction";
        String TOTAL_AMOUNT = "totalAmount";
        String ICON = "icon";
        String TERM_CONDITION = "termCondition";
        String IS_DELETED = "isDeleted";
        String IS_ENABLE = "isEnable";
        String CURRENCY = "currency";
        String PAYMENT_TYPE = "paymentType";
        String AMOUNT_TYPE = "amountType";
        String MERCHANT_ID = "merchantId";
        String MERCHANT_TYPE = "merchantType";
        String ALLOW_REMINDER = "allowReminder";
        String PLATFORM_FEE_TYPE = "platformFeeType";
        String TITLE = "title";
        String ALLOW_REFUND = "allowRefund";
        String DESTINATION_AMOUNT = "destinationAmount";
    }

    interface IPaymentInfoModel {
        /**
         * CONDOID has no underscore, yet its value is the same "condoId" that other groups expose
         * as CONDO_ID. Code must use whichever constant name the group it reads from declares.
         */
        String CONDOID = "condoId";
        String URL = "url";
    }

    /**
     * KEYWORD, VALUE and DESC are three separate strings in this group. DESC holds the short
     * "desc" rather than "description".
     */
    interface IRecommendAServiceModel {
        String CLIENT = "client";
        String KEYWORD = "keyword";
        String VALUE = "value";
        String DESC = "desc";
        String IS_ENABLE = "isEnable";
        String IS_DELETED = "isDeleted";
    }

    /**
     * IS_LIKE and NUMBER_OF_LIKE repeat the "isLike" and "numberOfLike" strings also declared in
     * ILikeModel, IGarageSaleModel, ICommentChatterBoxModel, IChatterBox and IFindBuddyModel.
     */
    interface IPropertyNewsModel {
        String TITLE = "title";
        String DESCRIPTION = "description";
        String THUMBNAIL = "thumbnail";
        String CONTENT = "content";
        String SOURCE = "source";
        String AUTHOR = "author";
        String DATE_POST = "datePost";
        String EXPIRY_DATE = "expiryDate";
        String IS_LIKE = "isLike";
        String NUMBER_OF_LIKE = "numberOfLike";

    }


    /**
     * TYPE and IMAGES are the only two names here, and both strings recur in several other groups.
     */
    interface ITutorialModel {
        String TYPE = "type";
        String IMAGES = "images";
    }

    /**
     * Unlike the groups around it, these constants hold the text of four banner kinds rather than
     * field-style names. CONDO_EVENT contains a space ("condo event"), so a comparison must use
     * that exact spaced text. EMPTY is the four-letter word "empty", not a zero-length string.
     */
    interface BannerType {
        String WEBSITE = "website";
        String CONDO_EVENT = "condo event";
        String ANNOUNCEMENT = "announcement";
        String EMPTY = "empty";
    }



    /**
     * FEEDBACK_ID ("feedbackId") is the name that ties a reply to its feedback entry. USER_ID,
     * CONTENT and IMAGES use the same values as IFeedbackModel.
     */
    interface IReplyFeedbackModel {
        String USER_ID = "userId";
        String FEEDBACK_ID = "feedbackId";
        String  CONTENT = "content";
        String IMAGES = "images";

    }

    /**
     * USERFIRSTNAME, USERLASTNAME and USERAVATAR drop underscores from the constant names but keep
     * the values "userFirstName", "userLastName" and "userAvatar". These differ from the plain
     * "firstName" and "lastName" in IDisplayedUserModel.
     */
    interface IMyFeedbackReplyModel {
        String TITLE = "title";
        String USER_ID = "userId";
        String IMAGES = "images";
        String  CONTENT = "content";
        String USERFIRSTNAME = "userFirstName";
        String USERLASTNAME = "userLastName";
        String USERAVATAR = "userAvatar";

    }

    /**
     * Pairs object names with id names (USER with USER_ID, CONDO with CONDO_ID, CATEGORY with
     * CATEGORY_ID) and RESOLVE_BY with RESOLVE_BY_USER. Three separate date names, DATE_RECEIVED,
     * PROGRESS_DATE and DATE_RESOLVED, record successive points in time.
     */
    interface IMyFeedbackModel {
        String TITLE = "title";
        String CATEGORY = "category";
        String CATEGORY_ID = "categoryId";
        String USER = "user";
        String UNIT = "unit";
        String CONDO = "condo";
        String USER_ID = "userId";
        String CONDO_ID = "condoId";
        String STATUS = "status";
        String IS_ENABLE = "isEnable";
        String IS_NEW = "isNew";
        String DATE_RECEIVED = "dateReceived";
        String DATE_RESOLVED = "dateResolved";
        String PROGRESS_DATE = "progressDate";
        String IMAGES = "images";
        String CONTENT = "content";
        String REPLIES = "replies";
        String TICKET_NUMBER = "ticketNumber";
        /**
         * The value is singular, "numberPendingDay", so a lookup written as "numberPendingDays"
         * would not match.
         */
        String NUMBER_PENDING_DAY = "numberPendingDay";
        String RESOLVE_BY = "resolveBy";
        String RESOLVE_BY_USER = "resolveByUser";


    }

    /**
     * Nearly the same set as ICancelByUserModel with identical values. This group adds
     * DISPLAYED_FIRST_NAME, and ICancelByUserModel instead adds SHARE_CUSTOMER_ID, so the two are
     * not interchangeable for those names.
     */
    interface IDisplayedUserModel {
        String FIRST_NAME = "firstName";
        String LAST_NAME = "lastName";
        String USER_STATUS = "userStatus";
        String PHONE_NUMBER = "phoneNumber";
        String DISPLAYED_FIRST_NAME = "displayedFirstName";
        String AVATAR_URL = "avatarUrl";
        String AGENT = "agent";
        String EMAIL_CONTACT = "emailContact";
        String CUSTOM_USER_ROLE = "customUserRole";
        String ROLE_ID = "roleId";
        String EMAIL = "email";
        String IS_ENABLE = "isEnable";
    }

    /**
     * Each displayed party has an object name and an id name: DISPLAYED_INFLUENCER with
     * DISPLAYED_INFLUENCER_ID, and DISPLAYED_USER with DISPLAYED_USER_ID. ITEM_ID and
     * ITEM_ADDITION_ID are two distinct item references.
     */
    interface INotification {
        String TITLE = "title";
        String BODY = "body";
        String ITEM_ID = "itemId";
        String ITEM_ADDITION_ID = "itemAdditionId";
        String IS_READ = "isRead";
        String IS_DELETED = "isDeleted";
        String TYPE = "type";
        String DISPLAYED_INFLUENCER = "displayedInfluencer";
        String DISPLAYED_INFLUENCER_ID = "displayedInfluencerId";
        String DISPLAYED_ACTION = "displayedAction";
        String DISPLAYED_CONTENT = "displayedContent";
        String DISPLAYED_USER = "displayedUser";
        String DISPLAYED_IMAGE = "displayedImage";
        String USER_ID = "userId";
        String DISPLAYED_USER_ID = "displayedUserId";
        String GROUP_TYPE = "groupType";
        String IS_ENABLE = "isEnable";
    }


    interface IRatingModel {
        String RATING_VALUE = "ratingValue";
    }

    /**
     * Names for a pushed message. DATA and CLICK_ACTION are the only two declared without spaces
     * around the equals sign. Their values still follow the camel-case pattern, "data" and
     * "clickAction".
     */
    interface INotifyMessage {
        String TYPE = "type";
        String PUSH_ID = "pushId";
        String ITEM_ID = "itemId";
        /**
         * This is the only value in the group written in snake case, "badge_number". A camel-case
         * "badgeNumber" would be a different string.
         */
        String BADGE_NUMBER = "badge_number";
        String USER_ID = "userId";
        String TITLE = "title";
        String BODY = "body";
        String CHAT_TYPE = "chatType";
        String DATA="data";
        String CLICK_ACTION="clickAction";
    }


    /**
     * Names for quota details. MAX and CURRENT sit beside COUNT, and START_TIME with END_TIME
     * bound a period.
     */
    interface IFacilityQoutaModel {
        String MAX = "max";
        /**
         * The constant is named COUNT but its value is "remain", so code that reads or matches by
         * the string must use "remain", not "count".
         */
        String COUNT = "remain";
        String UNIT = "unit";
        String TYPE = "type";
        String ISNOLIMIT = "isNoLimit";
        String CURRENT = "current";
        String LEVEL = "level";
        String START_TIME = "startTime";
        String END_TIME = "endTime";
    }

    /**
     * Several pairs in this group share one value. ADDRESSLINE1 and ADVERTISER_ADDRESSLINE1 are
     * both "addressLine1", ADDRESSLINE2 and ADVERTISER_ADDRESSLINE2 are both "addressLine2",
     * POSTALCODE and ADVERTISER_POSTALCODE are both "postalCode", and WEBSITE and
     * ADVERTISER_WEBSITE are both "website". Either constant of a pair yields the same string.
     */
    interface IAdvertiseCondoModel {

        String SHORTDESC = "shortDesc";
        /**
         * DESC holds "descWys", while ADVERTISER_DESC further down holds "desc". The two select
         * different entries.
         */
        String DESC = "descWys";
        String EMAIL = "email";
        String PHONENUMBER = "phoneNumber";
        String WEBSITE = "website";
        String POSTALCODE = "postalCode";
        String ADDRESSLINE1 = "addressLine1";
        String ADDRESSLINE2 = "addressLine2";
        String OPENINGHOUR = "openingHour";
        String OPENINGHOUREXT = "openingHourExt";
        String RATINGVALUE = "ratingValue";
        String PICTURES = "pictures";
        String PROFILENAME = "profileName";
        String ISPHONEENABLE = "isPhoneEnable";
        String ISWEBSITEENABLE = "isWebsiteEnable";
        String ISLOCATIONENABLE = "isLocationEnable";
        String ISSMSENABLE = "isSmsEnable";
        String PROFILEPICTUREURL = "profilePictureUrl";

        /**
         * PHONE and SMS are separate from PHONEMAINPAGE and SMSMAINPAGE below. Each has its own
         * flag name, ISPHONEENABLE/ISSMSENABLE versus ISPHONEMAINPAGEENABLE/ISSMSMAINPAGEENABLE.
         */
        String PHONE = "phone";
        String SMS = "sms";
        String HEADING = "heading";
        String OPENINGHOURNOTE = "openingHourNote";

        String ADVERTISERID = "advertiserId";
        /**
         * ADVERTISER_ID holds the bare "id", whereas ADVERTISERID above holds "advertiserId".
         * Despite the similar names they pick different entries.
         */
        String ADVERTISER_ID = "id";
        String BUSINESSNAME = "businessName";
        String CATEGORYID = "categoryId";
        String SUBCATEGORYID = "subCategoryId";
        String ADVERTISER_ADDRESSLINE1 = "addressLine1";
        String ADVERTISER_ADDRESSLINE2 = "addressLine2";
        String ADVERTISER_POSTALCODE = "postalCode";
        String CONTACTNAME = "contactName";
        String MOBILENUMBER = "mobileNumber";

        String CONDOID = "condoId";
        String ISEXPIRED = "isExpired";
        String PHONEMAINPAGE = "phoneMainPage";
        String SMSMAINPAGE = "smsMainPage";
        String FREQUENCY = "frequency";
        String ISPHONEMAINPAGEENABLE = "isPhoneMainPageEnable";
        String ISSMSMAINPAGEENABLE = "isSmsMainPageEnable";
        String EXPIRYDATE = "expiryDate";
        String HEADINGMAINPAGE = "headingMainPage";
        String SUBCATEGORY = "subCategory";
        String ADVERTISINGTEMPLATE = "advertisingTemplate";
        /**
         * ISRATING is a flag string distinct from RATINGVALUE ("ratingValue") and MYRATINGVALUE
         * ("myRatingValue").
         */
        String ISRATING = "isRating";
        String TEMPLATETYPE = "templateType";
        String TEMPLATENAME = "templateName";
        String TEMPLATEID = "templateId";
        String ADVERTISER  =  "advertiser";
        String ADVERTISER_DESC = "desc";
        String ADVERTISER_WEBSITE = "website";
        /**
         * MYRATINGVALUE ("myRatingValue") is kept apart from RATINGVALUE ("ratingValue"). The
         * latter also matches IRatingModel.RATING_VALUE.
         */
        String MYRATINGVALUE = "myRatingValue";

    }

    /**
     * TEMPLATEID holds "templateId", the same value as IAdvertiseCondoModel.TEMPLATEID. Both
     * constants yield one string.
     */
    interface IAdvertisPictureModel {
        String IMAGEURL = "imageUrl";
        String TEMPLATEID = "templateId";
    }

    /**
     * CATEGORYID ("categoryId") links to IUsefulContactModel, whose SUBCATEGORIES name
     * ("subCategories") is plural. TEMPLATES here is plural as well.
     */
    interface IUsefulContactSubCategoryModel {
        String NAME = "name";
        String CATEGORYID = "categoryId";
        String PRIORITY = "priority";
        String DESC = "desc";
        String ICONURL = "iconUrl";
        String TEMPLATES = "templates";

    }

    /**
     * NAME, PRIORITY, DESC and ICONURL repeat the values of IUsefulContactSubCategoryModel. This
     * group adds the condo names CONDOID and CONDO and the KEYWORD name.
     */
    interface IUsefulContactModel {
        String NAME = "name";
        String CONDOID = "condoId";
        String KEYWORD = "keyword";
        String PRIORITY = "priority";
        String DESC = "desc";
        String ICONURL = "iconUrl";
        String SUBCATEGORIES = "subCategories";
        String CONDO = "condo";

    }

    /**
     * A two-name group. TYPE ("type") and IS_LIKE ("isLike") are the same strings that many larger
     * groups also declare.
     */
    interface ILikeModel {
        String TYPE = "type";
        String IS_LIKE = "isLike";

    }

    /**
     * Two constant names, DialogGarageSaleModel_CREATEDDATE and DialogGarageSaleModel_ID, are in
     * mixed case and must be typed exactly so. Their values are the plain "createdDate" and "id".
     */
    interface IDialogGarageSaleModel {
        String DIALOGGARAGESALEMODEL_NAME = "name";
        String DIALOGGARAGESALEMODEL_PRIORITY = "priority";
        String DialogGarageSaleModel_CREATEDDATE = "createdDate";
        String DIALOGGARAGESALEMODEL_UPDATEDDATE = "updatedDate";
        String DialogGarageSaleModel_ID = "id";


    }

    /**
     * Every name carries the GARAGE_SALE prefix, but the values are the plain field strings, for
     * example GARAGE_SALE_POST_TITLE is just "title".
     */
    interface IGarageSalePostModel {
        String GARAGE_SALE_POST_CONTENT = "content";
        String GARAGE_SALE_POST_CATEGORYID = "categoryId";
        String GARAGE_SALE_POST_IMAGES = "images";
        String GARAGE_SALE_POST_CONDOID = "condoId";
        String GARAGE_SALE_POST_PRICE = "price";
        String GARAGE_SALE_POST_TYPE = "type";
        String GARAGE_SALE_POST_TITLE = "title";
        String GARAGE_SALE_POST_MARK_RESOLVED = "markResolved";
        /**
         * Holds "id", not "condoId". The condo id string in this group is
         * GARAGE_SALE_POST_CONDOID.
         */
        String GARAGE_SALE_EDIT_CONDO_ID = "id";


    }

    /**
     * The constant names are used as they stand. GARAGE_SALE_DATA_POST holds "datePost",
     * GARAGE_SALE_CATAGORY_ID holds "categoryId" and GARAGE_SALE_TTITLE holds "title", so the
     * value, not the spelling of the name, decides what is matched.
     */
    interface IGarageSaleModel {
        String GARAGE_SALE_MARK_RESOLVED = "markResolved";
        String GARAGE_SALE_CONTENT = "content";
        String GARAGE_SALE_PRICE = "price";
        String GARAGE_SALE_TYPE = "type";
        String GARAGE_SALE_USER = "user";
        String GARAGE_SALE_IS_ENABLE = "isEnable";
        String GARAGE_SALE_USER_ID = "userId";
        String GARAGE_SALE_CATAGORY_ID = "categoryId";
        String GARAGE_SALE_CONDO_ID = "condoId";
        String GARAGE_SALE_TTITLE = "title";
        String GARAGE_SALE_DATA_POST = "datePost";
        String GARAGE_SALE_IMAGES = "images";
        String GARAGE_SALE_NUMBER_OF_LIKE = "numberOfLike";
        String GARAGE_SALE_IS_LIKE = "isLike";
    }

    /**
     * Only three names. The comment is identified by ID ("id"), and IMAGES and CONTENT carry the
     * replacement text and pictures.
     */
    interface IChatterBoxUpdateComment {
        String ID = "id";
        String IMAGES = "images";
        String CONTENT = "content";
    }

    /**
     * The QUOTE_ names describe a quoted entry separately from the new comment's own CONTENT and
     * IMAGES. For example, QUOTE_CONTENT ("quoteContent") and CONTENT ("content") are distinct
     * strings.
     */
    interface IChatterBoxPostComment {
        String TYPE = "type";
        String CONTENT = "content";
        String IMAGES = "images";
        String PARENT_ID = "parentId";
        String QUOTE_INFLUENCER_ID = "quoteInfluencerId";
        String QUOTE_USER_ID = "quoteUserId";
        String QUOTE_CONTENT = "quoteContent";
        String QUOTE_IMAGES = "quoteImages";

        String QUOTE_DATE = "quoteDate";
        String QUOTE_TITLE = "quoteTitle";
    }

    /**
     * WIDTH, HEIGHT and ORIENTATION describe one image. FEED_ID ("feedId") is the same string as
     * ICommentChatterBoxModel.FEED_ID.
     */
    interface ImagesModel {
        String IMAGE_URL = "imageUrl";
        String ORIENTATION = "orientation";
        String WIDTH = "width";
        String HEIGHT = "height";
        String IS_ENABLE = "isEnable";
        String FEED_ID = "feedId";
    }

    /**
     * For the quoted party this group holds object names QUOTE_INFLUENCER and QUOTE_USER alongside
     * QUOTE_USER_ID. IChatterBoxPostComment instead declares QUOTE_INFLUENCER_ID, and the two
     * groups do not share those names.
     */
    interface ICommentChatterBoxModel {
        String CONTENT = "content";
        String IS_ENABLE = "isEnable";
        String IS_LIKE = "isLike";
        String NUMBER_OF_LIKE = "numberOfLike";
        String TYPE = "type";
        String USER = "user";
        String USER_ID = "userId";
        String FEED_ID = "feedId";
        String PARENT_ID = "parentId";
        String IMAGES = "images";
        String INFLUENCER = "influencer";
        String QUOTE_DATE = "quoteDate";
        String QUOTE_CONTENT = "quoteContent";
        String QUOTE_USER_ID = "quoteUserId";
        String QUOTE_INFLUENCER = "quoteInfluencer";
        String QUOTE_USER = "quoteUser";
        String QUOTE_IMAGES = "quoteImages";
        String QUOTE_TITLE = "quoteTitle";
    }

    /**
     * IMAGE_URL and IMAGEURL both hold "imageUrl", so either yields the same string. COMMENT_COUNT
     * ("commentCount") and NUMBER_OF_COMMENT ("numberOfComment") are two different strings.
     */
    interface IChatterBox {
        String TAG = "tag";
        String ID = "id";
        String INFLUENCER = "influencer";
        String NAME = "name";
        String IS_PHONE_ENABLE = "isPhoneEnable";
        String PHONE = "phone";
        String IS_WEB_SITE_ENABLE = "isWebsiteEnable";
        String WEBSITE = "website";
        String CONTENT = "content";
        String IMAGE_URL = "imageUrl";
        String IS_COMMENT = "isComment";
        String COMMENT_COUNT = "commentCount";
        String NUMBER_OF_COMMENT = "numberOfComment";
        String USER = "user";
        String USER_ID = "userId";
        String CONDO = "condo";
        String CONDO_ID = "condoId";
        String IS_LIKE = "isLike";
        String NUMBER_OF_LIKE = "numberOfLike";
        String IS_ENABLE = "isEnable";
        String TYPE = "type";
        String IMAGES = "images";
        String IMAGEURL = "imageUrl";
        String DATE_POST = "datePost";
        String TITLE = "title";
        String CAN_CHAT = "canChat";
        String EXTERNAL = "external";
        String IS_LOCKED = "isLocked";
    }

    /**
     * FIND_BUDDY_ID holds the plain "id". The other names repeat values found in IChatterBox, such
     * as "numberOfComment" and "datePost".
     */
    interface IFindBuddyModel {
        String IS_COMMENT = "isComment";
        String USER = "user";
        String TAG = "tag";
        String TITLE = "title";
        String DATE_POST = "datePost";
        String IMAGE_URL = "imageUrl";
        String NUMBER_OF_COMMENT = "numberOfComment";
        String NUMBER_OF_LIKE = "numberOfLike";
        String CONTENT = "content";
        String FIND_BUDDY_ID = "id";
        String NAME = "name";
        String USER_ID = "userId";
        String CONDO_ID = "condoId";
        String IS_LIKE = "isLike";
        String TYPE = "type";
        String CONDO = "condo";
        String IS_ENABLE = "isEnable";
    }

    /**
     * Amount names TOTALAMOUNT, PAYMENTAMOUNT and DEPOSITAMOUNT match the values in
     * IBookingBillModel and IBookingFacilityOrderModel. Time is given both as STARTTIME/ENDTIME
     * and as EVENTSTARTDATE/EVENTENDDATE.
     */
    interface IBookingFacilityOrderModelItem {
        String TOTALAMOUNT = "totalAmount";
        String FACILITYID = "facilityId";
        String FACILITYNAME = "facilityName";
        String FACILITY = "facility";
        String ISHISTORY = "isHistory";
        String STARTTIME = "startTime";
        String ENDTIME = "endTime";
        String EVENTSTARTDATE = "eventStartDate";
        String EVENTENDDATE = "eventEndDate";
        String PAYMENTAMOUNT = "paymentAmount";
        String DEPOSITAMOUNT = "depositAmount";
        String SECTION_ID = "sectionId";
        String SLOTTIMETYPEID = "slotTimeTypeId";
        String SLOT = "slot";
        String SLOTNAME = "slotName";
        String SLOTID = "slotId";
        String ISALLOWCANCEL = "isAllowCancel";

    }

    /**
     * The same amount and time strings as the order groups. Here they are written with
     * underscores, as START_TIME and EVENT_START_DATE, while the values stay "startTime" and
     * "eventStartDate".
     */
    interface IBookingBillModel {
        String START_TIME = "startTime";
        String END_TIME = "endTime";
        String EVENT_START_DATE = "eventStartDate";
        String EVENT_END_DATE = "eventEndDate";
        String DATE = "date";
        String TOTALAMOUNT = "totalAmount";
        String PAYMENTAMOUNT = "paymentAmount";
        String DEPOSITAMOUNT = "depositAmount";
        String SLOT_TIME_TYPE_ID = "slotTimeTypeId";

    }

    /**
     * Holds the order-level names. PAYMENTSTATUS, BOOKINGSTATUS and DEPOSIT_STATUS are three
     * separate status strings, and PAID_AMOUNT, FORFEIT_AMOUNT and TOP_UP_AMOUNT add amounts
     * beyond the billed ones.
     */
    interface IBookingFacilityOrderModel {
        String TOTALAMOUNT = "totalAmount";
        String PAYMENTAMOUNT = "paymentAmount";
        String DEPOSITAMOUNT = "depositAmount";
        String USER = "user";
        String UNITID = "unitId";
        String BOOKING_DATE = "bookingDate";
        String TOKEN = "token";
        String ITEMS = "items";
        String CONDO_ID = "condoId";
        String USER_ID = "userId";
        String PAYMENTSTATUS = "paymentStatus";
        String BOOKINGSTATUS = "bookingStatus";
        String SLOT = "slot";
        String START_TIME = "startTime";
        String END_TIME = "endTime";
        String IS_ALLOW_CANCEL = "isAllowCancel";
        String IS_ALLOW_UPDATE = "isAllowUpdate";
        String AMOUNT = "amount";
        /**
         * The value ends in upper-case letters, "bookByCM", so a match must keep that casing.
         */
        String BOOK_BY_CM = "bookByCM";
        String BLOCKID = "blockId";
        String FLOORID = "floorId";
        String DATE = "date";
        String EVENTSTARTDATE = "eventStartDate";
        String EVENTENDDATE = "eventEndDate";
        String CANCEL_BY_USER = "cancelByUser";
        String FACILITY = "facility";
        String LIST_DURATION_ID = "listDurationId";
        String DEPOSIT_STATUS = "depositStatus";
        String FORFEIT_AMOUNT = "forfeitAmount";
        String PAYMENT_TRANSACTION = "paymentTransaction";
        String PAID_AMOUNT = "paidAmount";
        String NOTE = "note";
        String RECEIPTNO = "receiptNo";
        /**
         * The value is "topupAmount" with a lower-case u, not "topUpAmount".
         */
        String TOP_UP_AMOUNT = "topupAmount";

    }

    /**
     * STOPTIME holds "stopTime" where other booking groups use "endTime". SLOT_AVAILABLE holds the
     * plural "slotsAvailable", which differs from the singular flag ISAVAILABLE ("isAvailable").
     */
    interface IBookingFacilitySessionModel {
        String FACILITY_ID = "facilityId";
        String SLOTTIMETYPEID = "slotTimeTypeId";
        String SLOTTIMEID = "slotTimeId";
        String SLOTID = "slotId";
        String STARTTIME = "startTime";
        String STOPTIME = "stopTime";
        String ISAVAILABLE = "isAvailable";
        String SLOT_AVAILABLE = "slotsAvailable";

    }

    /**
     * BOOKINGNOLIMIT and BOOKINGQUANTITY describe one restriction. RESTRICTIONLEVEL
     * ("restrictionLevel") and SLOTRULEID tie it to IBookingFacilitySlotRuleModel, whose
     * RESTRICTIONS name lists these entries.
     */
    interface IBookingFacilitySlotRuleRestrictionModel {
        String BOOKINGNOLIMIT = "bookingNoLimit";
        String BOOKINGQUANTITY = "bookingQuantity";
        String BOOKINGRESTRICTUNITID = "bookingRestrictUnitId";
        String SLOTTIMETYPEID = "slotTimeTypeId";
        String SLOTRULEID = "slotRuleId";
        String RESTRICTIONLEVEL = "restrictionLevel";

    }

    /**
     * Cancellation is split over three strings, CANCELLATION_MINUTES, CANCELLATION_HOURS and
     * CANCELLATION_DAYS. CANNOT_CANCEL holds "canNotCancel", with an upper-case N.
     */
    interface IBookingFacilitySlotRuleModel {
        String FACILITY_ID = "facilityId";
        String DEPOSITAMOUNT = "depositAmount";
        String PAYMENTAMOUNT = "paymentAmount";
        String TERMCONDITION_URL = "termConditionUrl";
        String CANNOT_CANCEL = "canNotCancel";
        String SLOT_AVAILABLE_ADVANCE = "slotAvailableAdvance";
        String CANCELLATION_MINUTES = "cancellationMinutes";
        String CANCELLATION_HOURS = "cancellationHours";
        String CANCELLATION_DAYS = "cancellationDays";
        String RESTRICTIONS = "restrictions";
    }

    /**
     * Links a slot to its rule through both RULE ("rule") and SLOT_RULE_ID ("slotRuleId").
     * SLOT_TYPE_ID holds "slotTypeId", which differs from "slotTimeTypeId" in the session and
     * restriction groups.
     */
    interface IBookingFacilitySlotModel {
        String FACILITY_ID = "facilityId";
        String SLOT_TYPE_ID = "slotTypeId";
        String SLOT_TIME_ID = "slotTimeId";
        String RULE = "rule";
        String SLOT_RULE_ID = "slotRuleId";
        String NAME = "name";
        String IS_AVAILABLE = "isAvailable";
    }

    interface IQuotaExemptModel {
        String IS_EXEMPT = "isExempt";
    }

    /**
     * ICON holds "iconUrl", not "icon". MAX_ADVANCE_DAYS ("maxAdvanceDays") and MAX_ADVANCE_DATE
     * ("maxAdvanceDate") are two separate strings.
     */
    interface IBookingFacilityModel {
        String DESCRIPTION = "description";
        String FACILITY_TYPE = "facilityType";
        String MAX_ADVANCE_DAYS = "maxAdvanceDays";
        String CONDO_ID = "condoId";
        String NAME = "name";
        String MIN_DURATION = "minDuration";
        String MAX_DURATION = "maxDuration";
        String TERM_CONDITION = "termCondition";
        String IMAGES = "images";
        String PRIORITY = "priority";
        String ICON = "iconUrl";
        String SLOTTYPEID = "slotTypeId";
        String SLOTS = "slots";
        String DURATIONTYPE = "durationType";
        String MIN_ADVANCE_DATE = "minAdvanceDate";
        String MAX_ADVANCE_DATE = "maxAdvanceDate";

    }


    interface ICardTokenModel{
        String CLIENT_TOKEN = "clientToken";
        String GATEWAY = "gateway";
    }

    /**
     * The expiry is named three ways, EXPIRE_DATE ("expirationDate"), EXPIRE_YEAR and
     * EXPIRE_MONTH, each a distinct string. IS_ENCRYPTED repeats the flag used by the password and
     * user groups.
     */
    interface ICardModel {

        String TOKEN = "token";
        String CARD_TYPE = "cardType";
        String EXPIRE_DATE = "expirationDate";
        String EXPIRE_YEAR = "expirationYear";
        String EXPIRE_MONTH = "expirationMonth";
        String MASKED_NUM = "maskedNumber";
        String LAST_4 = "last4";
        String CVV = "cvv";
        String CARD_HOLDER_NAME = "cardholderName";
        String IS_DEFAULT = "isDefault";
        String CARD_NUMBER = "cardNumber";
        String CARD_NONCE = "cardNonce";
        String IS_ENCRYPTED = "isEncrypted";
        String IMAGE_URL = "imageUrl";
    }


    /**
     * PROOF_OF_OWNER_SHIP_PHOTO holds "proofOfOwnershipPhoto", where "ownership" is one word.
     * ONLINE_FORM_ID and ONLINE_FORM_SUBCATEGORY_ID reference IOnlineFormModel and its
     * subcategories.
     */
    interface ISubmitOnlineFormModel {
        String TOKEN = "token";
        String IU_NUMBER = "iuNumber";
        String PRICE = "price";
        String TOTAL = "total";
        String NUMBER_OF_ITEMS = "numberOfItems";
        String VEHICLE_NUMBER = "vehicleNumber";
        String PROOF_OF_CAR = "proofOfCar";
        String PROOF_OF_OWNER_SHIP_PHOTO = "proofOfOwnershipPhoto";
        String ONLINE_FORM_ID = "onlineFormId";
        String ONLINE_FORM_SUBCATEGORY_ID = "onlineFormSubCategoryId";
    }

    interface IOnlineFormSubCategoryModel {
        String NAME = "name";
        String PRICE = "price";
    }

    interface IOnlineFormModel {

        /**
         * CATEGORY_ID holds "categoryTemplateId", not "categoryId", so this group's category name
         * differs from every other CATEGORY_ID.
         */
        String CATEGORY_ID = "categoryTemplateId";
        String NAME = "name";
        String CONDO_ID = "condoId";
        String PRICE = "price";
        /**
         * The value ends in upper case, "tcURL". SUBCATEGORY below holds the plural
         * "subCategories".
         */
        String TC_URL = "tcURL";
        String SUBCATEGORY = "subCategories";
        String COUNT_OF_REQUEST = "countOfRequest";
        String IS_DELETED = "isDeleted";
        String IS_ENABLE = "isEnable";

    }

    /**
     * ICouncilMinuteModel and TalveVanRuleModel declare the same five names with identical values.
     * They remain separate constants.
     */
    interface ICouncilMinuteModel {
        String CONDO_ID = "condoId";
        String TITLE = "title";
        String DATE_POST = "datePost";
        String DOCUMENT = "document";
        String IS_ENABLE = "isEnable";

    }

    interface TalveVanRuleModel {
        String CONDO_ID = "condoId";
        String TITLE = "title";
        String DATE_POST = "datePost";
        String DOCUMENT = "document";
        String IS_ENABLE = "isEnable";

    }


    /**
     * YR1 through YR4 and YR_OTHER hold five separate strings, "yr1" to "yr4" and "yrOther".
     * EMAILS is plural, "emails".
     */
    interface IHousingLoanModel {
        String IS_ENABLE ="isEnable";
        String IMAGES = "images";
        String IKEA_VOUCHER = "IKEAVoucher";
        String LEGAL_SUBSIDY = "legalSubsidy";
        String LOCK_IN_PERIOD = "lockInPeriod";
        String RATE_TYPE = "rateType";
        String YR1 = "yr1";
        String YR2 = "yr2";
        String YR3 = "yr3";
        String YR4 = "yr4";
        String YR_OTHER = "yrOther";
        String MESSAGE = "message";
        String EMAILS = "emails";
    }

    /**
     * ORDER_INDEX ("orderIndex") appears only in this group. KEYWORD repeats the "keyword" string
     * of IUserRoleModel and ISetting.
     */
    interface ICategoryFeedbackModel {
        String NAME = "name";
        String KEYWORD = "keyword";
        String ORDER_INDEX = "orderIndex";

    }

    /**
     * CONDOID holds "condoId" without an underscore in the constant name, beside UNIT_ID and
     * CATEGORY_ID written with underscores.
     */
    interface IFeedbackModel {
        String USER_ID = "userId";
        String CATEGORY_ID = "categoryId";
        String CONDOID = "condoId";
        String UNIT_ID = "unitId";
        String CONTENT = "content";
        String TITLE = "title";
        String IMAGES = "images";
    }

    /**
     * DESC holds "description", whereas several other groups use "desc". TITLEDETAIL and
     * TITLELISTVIEW are two separate title strings.
     */
    interface IAnnouncementModel {
        String SIGNATURE = "signature";
        String DESC = "description";
        String CONDO_ID = "condoId";
        String TITLEDETAIL = "titleDetail";
        String TITLELISTVIEW = "titleListView";
        String IMAGES = "images";
        String PHONE = "phone";
        String WEBSITE = "website";
        String ISPHONEENABLE = "isPhoneEnable";
        String ISWEBSITEENABLE = "isWebsiteEnable";
        String COVERPICTURE = "coverPicture";
        String ISFILEENABLE = "isFileEnable";
        String FILE = "file";
        String EXPIRY_DATE = "expiryDate";
        String DATE_POST = "datePost";
        String IS_STICKY =  "isSticky";
        String IS_READ = "isRead";

    }

    /**
     * Shares most names and values with IAnnouncementModel. Its read flag, however, is spelled
     * ISREAD, while IAnnouncementModel's is IS_READ; both hold "isRead".
     */
    interface IWhatOnModel {
        String COVERPICTURE = "coverPicture";
        String FILE = "file";
        String ISFILEENABLE = "isFileEnable";
        String SIGNATURE = "signature";
        String IMAGES = "images";
        String DESC = "description";
        String EXPIRY_DATE = "expiryDate";
        String TIME = "time";
        String DATE = "date";
        String DAY = "day";
        String TITLELISTVIEW = "titleListView";
        String OPEN_TIME = "openTime";
        String CONDO_ID = "condoId";
        String TITLEDETAIL = "titleDetail";
        String DATE_POST = "datePost";
        String VENUE = "venue";
        String SHORT_DESC = "shortDescription";
        String PHONE = "phone";
        String WEBSITE = "website";
        String ISPHONEENABLE = "isPhoneEnable";
        String ISWEBSITEENABLE = "isWebsiteEnable";
        String ISREAD = "isRead";

    }

    /**
     * FLOOR_ID ("floorId") and FLOOR ("floor") give the id and object forms for the same floor.
     */
    interface IUnitModel {
        String UNIT_NUMBER = "unitNumber";
        String FLOOR_ID = "floorId";
        String FLOOR = "floor";
        String STACK_NUMBER = "stackNumber";
        String IS_ENABLE = "isEnable";
    }

    /**
     * TRANSACTION_DATE and UNIT_NUMBER repeat strings declared in IPaymentTransactionModel. BLOCK
     * holds "block", not "blockNumber".
     */
    interface ILatestTransactionModel {
        String CONDO_ID = "condoId";
        String TYPE = "type";
        String TRANSACTION_DATE = "transactionDate";
        String BLOCK = "block";
        String UNIT_NUMBER = "unitNumber";
        String PRICE = "price";
        String PSF = "psf";
        String SIZE = "size";
        String IS_ENABLE = "isEnable";
    }

    /**
     * LEFTCOUNT holds "leftCount", which ITokenModel also declares with the same value.
     */
    interface IResendPinResponseModel {
        String LEFTCOUNT = "leftCount";
        String EXPIRYTIME = "expiryTime";
    }

    interface ITokenModel {
        String USER = "user";
        String USER_ID = "userId";
        String TOKEN = "token";
        String EXPIRE = "expire";
        String LEFTCOUNT = "leftCount";
        String FIREBASETOKEN = "firebaseToken";
    }

    interface IMediaModel {
        String SIGNATURE = "signature";
        String PATH = "path";
        String URL = "url";
    }

    interface IContactUsModel {
        String NAME = "name";
        String EMAIL = "email";
        String PHONE = "phone";
        String SUBJECT = "subject";
    }

    interface IUserRoleModel {
        String NAME = "name";
        String KEYWORD = "keyword";
    }

    interface TalveVanName {
        String NAME = "name";
    }

    /**
     * Several constant names differ from their values. ADDRESS is "address1",
     * MANAGEMENT_PHONE_NUMBER is "officePhone1", MANAGEMENT_PHONE_NUMBER_2 is "officePhone2",
     * TIME_ZONE is "timezone" with a lower-case z, and IS_PAY_BY_CASH is "payByCash".
     */
    interface TalveVanModel {
        String NAME = "name";
        String ADDRESS = "address1";
        String ADDRESS2 = "address2";
        String MANAGEMENT_PHONE_NUMBER = "officePhone1";
        String MANAGEMENT_PHONE_NUMBER_2 = "officePhone2";
        String SECURITY_PHONE_NUMBER = "securityPhone";
        String TIME_ZONE = "timezone";
        String POSTAL_CODE = "postalCode";
        String MCST_NUMBER = "mcstNumber";
        String LATITUDE = "latitude";
        String LONGITUDE = "longitude";
        String IS_ENABLE = "isEnable";
        String LATEST_TRANSACTION_SALE = "latestTransactionSale";
        String LATEST_TRANSACTION_RENT = "latestTransactionRent";
        String HOUSING_LOAN = "housingLoan";
        String IS_PAY_BY_CASH = "payByCash";
        String ONLINEFORMEMAIL = "onlineFormEmail";
        String NEWUSEREMAIL = "newUserEmail";
        String IMAGES = "images";
        String IS_NOVADE = "isNovade";
        String IMAGE_URL = "imageUrl";
        String BOOKING_EMAIL = "bookingEmail";
        String GENERALEMAIL = "generalEmail";
        String FEEDBACKEMAIL = "feedbackEmail";
        String EMAIL = "email";
        String COUNTRY = "country";

        /**
         * This constant's name is in mixed case, booking_Clone_Email, and must be typed that way.
         * Its value is "bookingCloneEmail".
         */
        String booking_Clone_Email = "bookingCloneEmail";

    }

    interface IUploadImageResponse {
        String URL = "url";
    }

    /**
     * NEED_PHONE and NEED_ACTIVE are two separate flag strings. PIN holds "pin", the same as
     * IVerifyPinModel.PIN and IUserModel.PIN.
     */
    interface ILoginRegisterResponse {
        String USER = "user";
        String TOKEN = "token";
        String USER_ID = "userId";
        String NEED_PHONE = "needPhone";
        String NEED_ACTIVE = "needActive";
        String ACCOUNT_ID = "accountId";
        String PIN = "pin";
    }

    interface IVerifyPinModel {
        String PHONE_NUMBER = "phoneNumber";
        String PIN = "pin";
    }

    interface IUserResetPassResponseModel {
        String TITLE = "title";
    }

    /**
     * IS_ENCRYPTED comes with PASSWORD here. IChangePasswordRequest pairs the same "isEncrypted"
     * string with OLD_PASS and NEW_PASS.
     */
    interface IUserResetPassRequestModel {
        String IS_ENCRYPTED = "isEncrypted";
        String PASSWORD = "password";
        String TOKEN = "token";
    }

    interface IChangePasswordRequest{
        String IS_ENCRYPTED = "isEncrypted";
        String OLD_PASS = "oldPassword";
        String NEW_PASS = "newPassword";
    }

    interface IUserForgotPassRequestModel {
        String EMAIL = "email";
    }

    interface ILoginRequestModel {
        String ACCESS_TOKEN = "accessToken";
        String EMAIL = "email";
        String PASSWORD = "password";
        /**
         * LOGIN_OPTION holds "otp", so the constant name and its value differ.
         */
        String LOGIN_OPTION = "otp";
    }

    interface IAvatarDefaultModel {
        String URL = "url";
        String IS_ENABLE = "isEnable";
        String IS_DELETED = "isDeleted";
    }

    interface ICancelByUserModel {
        String FIRST_NAME = "firstName";
        String LAST_NAME = "lastName";
        String AVATAR_URL = "avatarUrl";
        String USER_STATUS = "userStatus";
        String PHONE_NUMBER = "phoneNumber";
        String AGENT = "agent";
        String EMAIL_CONTACT = "emailContact";
        String CUSTOM_USER_ROLE = "customUserRole";
        String EMAIL = "email";
        String ROLE_ID = "roleId";
        String IS_ENABLE = "isEnable";
        String SHARE_CUSTOMER_ID = "shareCustomerId";
    }

    /**
     * PHONE holds "phoneNumber" and AREA holds "areaCode". PROOF_URL holds the plural "proofUrls".
     */
    interface IUserModel {
        String CONDO_ID = "condoId";
        String FIRST_NAME = "firstName";
        String LAST_NAME = "lastName";
        String EMAIL = "email";
        String ROLE_ID = "roleId";
        String USER_STATUS = "userStatus";
        String FLOOR_NUMBER = "floorNumber";
        String STACK_NUMBER = "stackNumber";
        String BLOCK_NUMBER = "blockNumber";
        String PHONE = "phoneNumber";
        String AREA = "areaCode";
        String AVATAR_URL = "avatarUrl";
        String PASSWORD = "password";
        String IS_ENCRYPTED = "isEncrypted";
        String UNIT_ID = "unitId";
        String CONDO = "condo";
        String UNIT = "unit";
        String ROLE = "role";
        String PROOF_URL = "proofUrls";
        String PIN = "pin";
    }

    /**
     * DEVICE_OS_VERSION holds "osVersion" and VERSION holds "appVersion", so neither value repeats
     * its constant name.
     */
    interface IGCMRegisterRequest {
        String REGISTRAR_ID = "registrarId";
        String USER_ID = "userId";
        String DEVICE_ID = "deviceId";
        String DEVICE_MODEL = "deviceModel";
        String DEVICE_OS = "deviceOs";
        String DEVICE_OS_VERSION = "osVersion";
        String VERSION = "appVersion";
    }

    interface ILanguage {
        String LANGUAGE = "language";
    }

    /**
     * Pairs a description string with a push flag for each feature, for example CHAT_DESCRIPTION
     * with IS_RECEIVER_PUSH_CHAT. The new-chatterbox pair uses NEW_CHATTERBOX_DESCRIPTION and the
     * mixed-case name is_Receiver_Push_New_Chatterbox.
     */
    interface ISettingNotification {
        String CHATTERBOX_DESCRIPTION = "chatterboxDescription";
        String LOVE_DESCRIPTION = "loveDescription";
        String FINDABUDDY_DESCRIPTION = "findABuddyDescription";
        String NEWS_DESCRIPTION = "newsDescription";
        String GARAGE_SALE_DESCRIPTION = "garageSaleDescription";
        String CHAT_DESCRIPTION = "chatDescription";
        String IS_RECEIVER_PUSH_CHATTER_BOX = "isReceiverPushChatterbox";
        String IS_RECEIVER_PUSH_LOVE = "isReceiverPushLove";
        String IS_RECEIVER_PUSH_FIND_A_BUDDY = "isReceiverPushFindABuddy";
        String IS_RECEIVER_PUSH_GARAGE_SALE = "isReceiverPushGarageSale";
        String IS_RECEIVER_PUSH_CHAT = "isReceiverPushChat";
        String IS_RECEIVER_PUSH_NEWS = "isReceiverPushNews";
        String IS_ENABLE = "isEnable";
        String IS_DELETED = "isDeleted";
        String NEW_CHATTERBOX_DESCRIPTION = "newChatterboxDescription";
        String is_Receiver_Push_New_Chatterbox = "isReceiverPushNewChatterbox";
        String USER_ID = "userId";

    }

    /**
     * PASS_PORT_NUMBER holds "passportNumber", where "passport" is one word.
     */
    interface ISellMyCar {
        String VEHICLE_MILAGE = "vehicleMilage";
        String VEHICLE_NUMBER = "vehicleNumber";
        String PASS_PORT_NUMBER = "passportNumber";
    }

    interface ISetting {
        String KEYWORD = "keyword";
        String DESC = "desc";
    }

    interface IGCMRegisterResponse {
        /**
         * STATUS holds "GCMStatus", starting with capitals, unlike the plain "status" in other
         * groups.
         */
        String STATUS = "GCMStatus";
        String VALUE = "value";
    }
}
