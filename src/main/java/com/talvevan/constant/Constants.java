/*
 * Collects the app's fixed values into nested interfaces of Constants, one per feature or concern:
 * tab and menu positions, bundle and intent keys, server error and notification codes, status
 * strings, image sizes, delays, fonts and lookup lists. Code reads them as Constants.Group.NAME,
 * and the only logic is a few values derived from others, as in Animation, DialogId, Role and
 * SettingKeyword. Each int, long, float, boolean and String field set from a constant expression
 * is copied into every class that reads it, so a changed value takes effect only once those
 * classes are recompiled. Several groups hold the same text or number under different names, so a
 * comparison against one also matches the other.
 */
package com.talvevan.constant;

import com.talvevan.R;

import java.util.Arrays;

/**
 * Nested interfaces are implicitly static and their fields implicitly public static final, so no
 * instance is needed and no field can be reassigned; only the contents of the arrays and lists
 * below can still change at run time.
 */
public interface Constants {
    String STRING_EMPTY = "";
    String STRING_SPACE = " ";

    interface Encrypt {
        /**
         * Stored as Base64-style text in 64-character lines joined with \n, with a shorter final
         * line, so whatever decodes it must strip or tolerate the breaks:
         * java.util.Base64.getDecoder() rejects them while getMimeDecoder() skips them. Any
         * changed character alters the key, so edit it only as a whole.
         */
        String PUBLIC_KEY = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAyg6fMDPMp4T+AARZRMb6\n" +
                "LfsKecXRZjGKOQL4yJAMGP26lbQIsH1IL/hZ4QyDF3vLYEmaXcU9pbmOavXz7kkK\n" +
                "1PNw67n7vcDyB3sdlPPCP7XQcFXwzz+hy7VH0AaM2ymaJ9j+dD25F50tzcT7MZiB\n" +
                "ufTZ5DvbjJhveClVEulc4wFqspV4PEFVWvtnsY5Fx8+/YsbCgouneP+EfXYKRJRD\n" +
                "TwqZQgHlzGi0ZqxslXsXjBR1G1lJ0L4Oz/eN16De5JEU5t2NMg1kRBrXUN/z4gDX\n" +
                "AHZde23mVcVNXg8Kk9J3H/rOjzy87k1k2OJ1YB8SjI3VK47M3NqEgiEwYZpZMd3w\n" +
                "TQIDAQAB";
    }

    interface NoticeBoard {
        /**
         * Zero-based and contiguous, 0 to 2, so values used as positions stay inside a three-tab
         * range.
         */
        int ANNOUNCEMENT_INDEX_TAB = 0;
        int EVENT_INDEX_TAB = 1;
        int DOCUMENT_INDEX_TAB = 2;
    }

    interface Reminder {
        int MAX_YEAR_USER_CAN_SELECT = 2;
    }

    interface HomeScreen {
        String PONTIAC_LAND_PACKAGE_NAME = "com.pontiacland";
        String TALVEVAN_PACKAGE_NAME = "com.talvevan";
        /**
         * TOTAL_ITEM_9 equals TOTAL_ROW_3 times SPAN_COUNT, 3 × 3 = 9, so nine items in a grid of
         * SPAN_COUNT columns fill exactly three rows; TOTAL_ROW_4 would give 4 × 3 = 12 cells.
         */
        int TOTAL_ITEM_9 = 9;
        int TOTAL_ROW_3 = 3;
        int TOTAL_ROW_4 = 4;
        int SPAN_COUNT = 3;

        /**
         * Declared long, the type taken by millisecond delay methods such as Handler.postDelayed,
         * so they pass without a cast.
         */
        long BANNER_DELAY_MS = 3000;
        long BANNER_DELAY_5000 = 5000;
        String CONDOS = "condos";
        String BANNERS = "banners";
    }

    interface HomeBanner {
        String EXPIRY_DATE = "expiryDate";
    }

    interface LeftMenu {
        //left menu
        int SETTING_POSITION = 0;
        /**
         * Zero-based and contiguous, 0 to 2; a new row taking a position in between would push the
         * later values up by one.
         */
        int TERM_OF_SERVICE_POSITION = 1;
        int PRIVACY_POLICY_POSITION = 2;
    }

    interface BottomBar {
        /**
         * Six contiguous indexes, 0 to 5; as compile-time constant ints they can be switch case
         * labels, and a seventh tab would take 6.
         */
        int HOME_TAB_INDEX = 0;
        int LISTING_TAB_INDEX = 1;
        int BOOKING_TAB_INDEX = 2;
        int VISITOR_TAB_INDEX = 3;
        int FEEDBACK_TAB_INDEX = 4;
        int CHAT_TAB_INDEX = 5;
    }

    interface MyCondoMenu {
        //mycondo menu
        String CONDO_RULES_POSISTION = "condo rules";
        String ONLINE_FORMS_POSISTION = "online forms";
        String DOCUMENTS_POSISTION = "documents";
        String REPORT_DEFECTS_POSISTION = "report defects";
        String NOVADE_PACKAGE_NAME = "com.upvise.novade";
    }

    interface requestPermissions {
        //Request permissions
        int REQUEST_ID_MULTIPLE_PERMISSIONS = 1;
        int REQUEST_PHONE_CALL = 1;
    }

    interface Animation {
        float ANIMATION_SPEED = 0.5F;
        /**
         * Computed from ANIMATION_SPEED: 0.5F × 600 = 300.0F, and the cast truncates toward zero
         * to 300L. The cast of a constant is itself a constant expression, so this value is also
         * inlined at compile time.
         */
        long LONG_ANIMATION_SPEED = (long) (ANIMATION_SPEED * 600);
    }

    interface ImageAnimation {
        /**
         * Holds a generated Android resource id, not image data, so it goes to calls that take a
         * drawable or mipmap id.
         */
        int IMAGE = R.mipmap.handwriting;
    }

    interface ImageExt {
        /**
         * Lowercase with no leading dot; an extension cut from a file name needs the dot removed
         * and the case lowered first, since "JPG".equals(JPG) is false.
         */
        String JPG = "jpg";
        String PNG = "png";
        String JPEG = "jpeg";
    }

    interface DialCode {
        /**
         * Numbers without the plus sign; Country keeps Singapore's code as the string "+65", so
         * code mixing the two forms must add or strip the "+".
         */
        int SINGAPORE = 65;
        int MALAYSIA = 60;
        int INDONESIA = 62;
        int HONG_KONG = 852;
        int AUSTRALIA = 61;
        int VIETNAM = 84;
    }

    interface ImageSize {
        /**
         * The chat thumbnail box of 160 by 120 is 4:3 landscape, while CHAT_IMAGE_WIDTH by
         * CHAT_IMAGE_HEIGHT, 1440 by 2560, is a 9:16 portrait frame.
         */
        int CHAT_WIDTH = 160;
        int CHAT_HEIGHT = 120;

        int CHAT_IMAGE_WIDTH = 1440;
        int CHAT_IMAGE_HEIGHT = 2560;

        int USER_AVATAR_WIDTH = 100;
        int USER_AVATAR_HEIGHT = 100;

        /**
         * On the 0 to 100 scale that Bitmap.compress takes, 100 is the highest quality; lower
         * values give smaller files with less detail.
         */
        int QUALITY = 100;

        int WHAT_ON_IMG_WIDTH = 720;
        int WHAT_ON_HEIGHT = 540;

        int PROOF_IMG_WIDTH = 480;
        int PROOF_IMG_HEIGHT = 640;

        /**
         * A 9:16 ratio split into x and y parts; for example 720 × 16 / 9 = 1280, which is the
         * widthResize by heightResize frame below.
         */
        int PROOF_ASPECT_X = 9;
        int PROOF_ASPECT_Y = 16;

        int CONDO_IMG_WIDTH = 320;
        int CONDO_IMG_HEIGHT = 480;

        /**
         * NORMAL_SIZE keeps the dot, so "photo" + NORMAL_SIZE gives "photo.jpeg"; EXTENSION is the
         * same word without it, in the form the ImageExt values use.
         */
        String NORMAL_SIZE = ".jpeg";
        String EXTENSION = "jpeg";
        int ADVERTISE_IMG_WIDTH = 300;
        int ADVERTISE_HEIGHT = 300;

        /**
         * Still public static final despite the camel-case names; 720 by 1280 keeps the 9:16 ratio
         * of PROOF_ASPECT_X to PROOF_ASPECT_Y.
         */
        int widthResize = 720;
        int heightResize = 1280;
    }


    interface ResponseStatus {
        // check success from response json
        String SUCCESS = "true";
        String FAIL = "false";
    }

    interface ErrorCode {
        //ErrorCode
        int PLEASE_ADD_A_VALID_CREDIT_OR_DEBIT_CARD = 1309;
        int YOUR_CARD_WAS_DECLINED = 1000;

        /**
         * NOT_AUTHORIZED_CODE and UNKNOW_AUTHENTICATION are both 1100, so a 1100 response matches
         * either name, and only one of them may label a case in a single switch because duplicate
         * case labels do not compile.
         */
        int NOT_AUTHORIZED_CODE = 1100;
        int UNKNOW_AUTHENTICATION = 1100;

        int INVALID_AUTHORIZATION_HEADER = 1103;

        int TOKEN_NOT_FOUND = 1102;

        int ACCOUNT_NOT_FOUND = 1104;

        int WRONG_USER_NAME_OR_PASSWORD = 1105;

        int INVALID_TOKEN = 1106;
        int TOKEN_EXPIRE = 1107;

        int EMAIL_IS_USED = 1008;
        int INVALID_EMAIL_FORMAT = 1006;
        int INVALID_PASSWORD = 1007;
        int INVALID_PHONE_NUMBER = 1013;

        int BLOCK_UNIT_NOT_FOUND = 1014;
        int RESOURCE_NOT_FOUND = 1002;

        int PASSWORD_USED_BEFORE = 1012;

        int CONDO_NOT_REGISTERED = 1017;

        int ACCOUNT_HAS_NOT_CHANGED_INFO = 1120;

        int INVALID_VERIFY_PHONE_CODE = 1114;

        int VERIFY_PHONE_CODE_EXPIRE = 1115;

        int LIMIT_QUOTA = 1116;

        int WAITING_APPROVE = 1118;

        int DISABLE_USER = 1208;

        int EMAIL_AND_MOBILE_PHONE_COMBINATION_NOT_FOUND = 1514;

        int CHATTER_BOX_THREAD_LOCKED = 1093;

        int WRONG_PASSWORD = 1121;

        int FORCE_UPDATE = 1206;

        int QUOTA_EXCEED = 1048;
    }

    interface NotificationType {
        //notification type
        int TYPE_MESSAGE = 0;
        /**
         * PUSH and NEW_CLEANING_TASK are both 1, so a type of 1 satisfies a check against either
         * name and only one can be a case label in one switch.
         */
        int PUSH = 1;
        int NEW_CLEANING_TASK = 1;
        int PUSH_LOCAL = 2;
    }

    interface ActivityRequestCode {
        /**
         * Distinct values 1 to 13, so the handler for returned results can tell which launch came
         * back; a new code would take 14, and requests started through AndroidX fragments must fit
         * in the lower 16 bits.
         */
        int CAMERA_REQUEST = 1;
        int CHOOSE_PHOTO_REQUEST = 2;
        int PIC_CROP = 3;
        int CARD = 4;
        int TOKEN = 5;
        int REQUEST_CONNECT_DEVICE = 6;
        int REQUEST_ENABLE_BT = 7;
        int COMMENT_RATING = 8;
        int VERIFY_OTP = 9;//check verify OTP
        int SHOW_TERMS_OF_SERVICE = 10;
        int VERIFY_OTP_IMPORT_USER = 11;
        int SHOW_TERMS_OF_SERVICE_REGISTER = 12;
        int SHOW_TERMS_OF_SERVICE_IMPORT_USER = 13;
    }

    interface SplashPage {
        /**
         * If SPLASH_TIME_OUT is counted in the same milliseconds as PROGRESS_INTERVAL, 3000 / 30 =
         * 100 intervals fit in it, so a progress value raised by one each interval from 0 reaches
         * 100 as the timeout ends.
         */
        int SPLASH_TIME_OUT = 3000;
        int SHOW_STATUS_BAR_TIME_OUT = 400;
        int PROGRESS_INTERVAL = 30; // progress interval, in milliseconds
    }

    interface GooglePlayService {
        /**
         * At 9000 it stays clear of the 1 to 13 used by ActivityRequestCode, so its result cannot
         * be mistaken for one of those.
         */
        int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;
    }

    interface Logentries {
        String TOKEN = "YOUR_LOGENTRIES_TOKEN";
    }

    interface ViewPagerSetting {
        /**
         * AUTO_SLIDE_TIME of 4000 equals TimeDelay.SECONDS_4; as a ViewPager offscreen page limit,
         * SCREEN_OFF_LIMIT keeps three pages on each side of the current one alive.
         */
        int AUTO_SLIDE_TIME = 4000;
        int SCREEN_OFF_LIMIT = 3;
    }

    interface LoginOption {
        String EMAIL = "email";
        String SMS = "sms";
    }

    interface Orientation {
        String LANDSCAPE = "Landscape";
        String PORTRAIT = "Portrait";
    }

    interface Glide {
        /**
         * When handed to Glide's RoundedCorners the radius is read as pixels with no dp
         * conversion; ROUNDED_CORNERS_RADIUS holds the same 30 as ROUNDED_CORNERS_RADIUS_30.
         */
        int ROUNDED_CORNERS_RADIUS = 30;

        int ROUNDED_CORNERS_RADIUS_10 = 10;
        int ROUNDED_CORNERS_RADIUS_15 = 15;
        int ROUNDED_CORNERS_RADIUS_20 = 20;
        int ROUNDED_CORNERS_RADIUS_25 = 25;
        int ROUNDED_CORNERS_RADIUS_30 = 30;
        int ROUNDED_CORNERS_RADIUS_35 = 35;
        int ROUNDED_CORNERS_RADIUS_40 = 40;
        int ROUNDED_CORNERS_RADIUS_45 = 45;
        int ROUNDED_CORNERS_RADIUS_50 = 50;
        int ROUNDED_CORNERS_RADIUS_55 = 55;
        int ROUNDED_CORNERS_RADIUS_60 = 60;

        int ROUNDED_CORNERS_RADIUS_CHATTERBOX = 15;
        int ROUNDED_CORNERS_RADIUS_POST_EDIT_CHATTERBOX = 50;
        int ROUNDED_CORNERS_RADIUS_POST_EDIT_COMMENT_CHATTERBOX = 50;
    }

    interface BundleId {
        /**
         * Bundle keys match by exact, case-sensitive text, so writer and reader of an extra must
         * use the same constant, and two constants with equal text would overwrite each other in
         * one Bundle.
         */
        String MY_CONDO_MODEL = "MY_CONDO_MODEL";

        String IS_OWNER = "IS_OWNER";

        String WEBVIEW_TITLE = "WEBVIEW_TITLE";
        String WEBVIEW_LOADING_URL = "url";
        String SCREEN_TITLE = "SCREEN_TITLE";
        String WEBVIEW_LOAD_FROM_DATA = "WEBVIEW_LOAD_FROM_DATA";
        String WEBVIEW_DATA_HTML_STRING = "webview_data_html_string";
        String LOAD_DATA_STRING = "loaddatastring";

        String IS_FROM_GARAGE_SALE = "IS_FROM_GARAGE_SALE";

        String IS_FREE = "IS_FREE";
        String IS_PDF = "IS_PDF";
        String CARD_MODEL = "CARD_MODEL";
        String BOOKING = "booking";
        String IS_UPDATE_BOOKING = "isUpdateBooking";
        String IS_VIEW_BOOKING_DETAIL = "is_view_booking_detail";
        String QOUTA_MODELS = "QOUTA_MODELS";
        String BOOKING_FACILITY_MODEL = "BOOKING_FACILITY_MODEL";
        String GET_SUMMARY_POST_MODEL = "get_summary_post_model";
        String GET_PAYMENT_METHOD_TRANSACTION_MODEL = "get_payment_method_transaction_model";
        String IS_FROM_LOGIN = "IS_FROM_LOGIN";

        String BOOKING_ADD_ON_REQUEST_MODEL = "requestModel";

        String BOOKING_FACILITY_ORDER_MODEL = "booking_facility_order_model";

        String BOOKING_ADD_FACILITY = "facility";
        String BOOKING_ADD_ON_ADDONS = "addOns";
        String REQUIRES_REDIRECT_URL = "requires_redirect_url";

        String IS_FROM_PAYMENT_MANAGE_LIST_CARD = "IS_FROM_PAYMENT_MANAGE_LIST_CARD";

        String ONLINE_FORM_MODEL = "ONLINE_FORM_MODEL";

        String SELECTED_TAB = "selected_tab";

        String ORDER_MODEL = "ORDER_MODEL";

        String WEBVIEW = "WEBVIEW";

        String WEBVIEW_LINE_BELOW_NAVIGATIONBAR = "WEBVIEW__LINE_BELOW_NAVIGATIONBAR";

        String START_TO_PAYMENT_SUMMARY = "start_to_payment_summary";

        String IS_FROM_HISTORY_TAB = "isFromHistoryTab";

        String START_FROM_LIST_PAYMENT_METHOD = "startFromListPaymentMethod";

        String BACK_TO_PAYMENT_HISTORY = "back_to_payment_history";
    }

    interface IntentPutExtra {
        String SPLASH_START_NEXT = "SPLASH_START_NEXT";

        String OTP_MODEL = "otp_model";
        String PAYMENT_REMINDER_FORM_PUSH = "payment_reminder_form_push";
        String USER_FORGOT_PASS_REQUEST_MODEL = "userForgotPassRequestModel";

        String USER_REGISTER_POST_MODEL = "UserRegisterPostModel";
        String FIRST_UPDATE_PROFILE_POST_MODEL = "FirstUpdateProfilePostModel";
        String TOKEN_MODEL = "token_model";

        String ANNOUNCEMENT_ID = "ANNOUNCEMENT_ID";
        /**
         * Upper-case "GARAGE_SALE_MODEL" here, while BundleSerializable and GarageSale use
         * "garage_sale_model"; keys are case-sensitive, so an extra put under one is not found
         * under the other.
         */
        String GARAGE_SALE_MODEL = "GARAGE_SALE_MODEL";

        String CHATTER_BOX_MODEL = "CHATTER_BOX_MODEL";
        String CATEGORY_SELECTED = "CATEGORY_SELECTED";

        String USEFUL_CONTACT_MODEL = "USEFUL_CONTACT_MODEL";
        String START_GARAGE_SALE_DETAIL_FROM_CHAT = "start_garage_sale_from_chat";

        String FIND_BUDDY_MODEL = "FIND_BUDDY_MODEL";

        String MY_FEEDBACK_MODEL = "MY_FEEDBACK_MODEL";

        String ANNOUNCEMENT_MODEL = "ANNOUNCEMENT_MODEL";
        String USER_MODEL = "USER_MODEL";

        String ITEM_ID = "itemId";
        String SUBJECT_MODEL = "SUBJECT_MODEL";
        String PIN_INFO = "pinInfo";
        String WHAT_ON_MODEL = "WHAT_ON_MODEL";
        String WHAT_ON_ID = "WHAT_ON_ID";
        String CONDO_MODEL = "CONDO_MODEL";

        String WYSIWYG_PAGE_ID = "wysiwygPageId";
        String LINK_YOUTUBE = "linkYoutube";
        String USEFUL_CONTACT_SUBCATEGORY = "useful_contact_subcategory";

        String SELL_MY_CAR_MODEL = "sellMyCarModel";
        String SUMMARY_POST_MODEL = "summary_post_model";
        String VENDOR_ID = "vendor_id";
        String VENDOR_MODEL = "vendor_model";
        String CONDO_ID = "condoId";
        String CHAT_SUBJECT_TYPE = "CHAT_SUBJECT_TYPE";
        String CHAT_USER_MODEL = "CHAT_USER_MODEL";

        String ADVERTISE_ID = "ADVERTISE_ID";
        String ADVERTISE_MODEL = "ADVERTISE_MODEL";
        String IS_FROM_NOTIFICATION_CENTER = "is_from_notification_center";

        String TAB_SELECTED = "TAB_SELECTED";

        String ACTION_TYPE_EDIT = "ActionEdit";

        //Payment Center + Condo Payment
        String PAYMENT_CENTER_CONDO_PAYMENT = "payment_center_condo_payment";
        String PAYMENT_CENTER_CONDO_PAYMENT_ID = "payment_center_condo_payment_id";
    }

    interface Role {
        /**
         * Spelled java.util.List because the nested interface List declared in Constants shadows
         * the simple name inside this file. Arrays.asList returns a fixed-size list backed by its
         * array: contains works for role checks, set would change the entry for every caller, and
         * add or remove throw UnsupportedOperationException. The RoleUser fields it reads are
         * string constants, so declaring RoleUser later causes no initialization-order problem.
         */
        java.util.List<String> LIST_ROLE_ID_TALVEVAN = Arrays.asList(RoleUser.OWNER, RoleUser.TENANT, RoleUser.USER);
        /**
         * Holds the single role CONDO_STAFF, so contains on it is an exact match against
         * "condo_staff".
         */
        java.util.List<String> LIST_ROLE_ID_FEEDBACK_APP = Arrays.asList(RoleUser.CONDO_STAFF);
    }

    interface BundleSerializable {
        /**
         * Same text as GarageSale.GARAGE_SALE_MODEL, so the two names are interchangeable as keys.
         */
        String GARAGE_SALE_MODEL = "garage_sale_model";
        String CHATTER_BOX_MODEL = "chatter_box_model";
    }

    interface Config {
        int MESSAGE_LENGTH = 200;
        /**
         * Four, the same as MaxLenghtField.OTP.
         */
        int MAX_PIN_COD_LENGTH = 4;
    }

    interface USER_STATUS {
        /**
         * Compared by exact text, so "waitingapprove" matches none; the numeric
         * ErrorCode.WAITING_APPROVE, 1118, is a separate value.
         */
        String NEED_CONDO = "NeedCondo";
        String APPROVE = "Approve";
        String WAITING_APPROVE = "WaitingApprove";
    }

    interface RoleUser {
        /**
         * Role builds its lists from OWNER, TENANT, USER and CONDO_STAFF, so changing one of these
         * strings changes what those lists contain.
         */
        String OWNER = "owner";
        String TENANT = "tenant";
        String USER = "user";
        String CONDO_VENDOR = "condo_vendor";
        String CONDO_STAFF = "condo_staff";
        String FAKE_USER = "fake_user";
        String SYSTEM_ADMIN = "system_admin";
        String CONDO_MANAGER = "condo_manager";
    }

    interface PaymentGateway {
        String BRAIN_TREE = "Braintree";
    }

    interface MaxLenghtField {
        /**
         * Maximum character counts per input field, for example 50 for EMAIL and 4 for OTP.
         */
        int BLOCK = 3;
        int STACK = 2;
        int FLOOR = 2;
        int EMAIL = 50;
        int FIRST_NAME = 50;
        int LAST_NAME = 50;
        int PASSWORD = 50;
        int MOBILE_NUMBER = 30;
        int OTP = 4;
        int SEARCH_CONDO = 50;
        int DESC_FEEDBACK = 50;
    }

    interface FontLink {
        /**
         * Paths relative to the assets folder, as Typeface.createFromAsset takes them; a path
         * naming no file makes that call throw.
         */
        String FONT_MONTSERRAR_REGULAR = "fonts/Montserrat-Regular.ttf";
        String FONT_MONTSERRAR_BOLD = "fonts/Montserrat-Bold.ttf";
        String FONT_MONTSERRAR_MEDIUM = "fonts/Montserrat-Medium.ttf";
        String FONT_MONTSERRAR_BLACK = "fonts/Montserrat-Black.ttf";
        String FONT_MONTSERRAR_SEMI_BOLD = "fonts/Montserrat-SemiBold.ttf";
        String FONT_MONTSERRAR_BLACK_ITALIC = "fonts/Montserrat-BlackItalic.ttf";

    }

    interface GarageSaleType {
        String RENT = "Rent";
        String SALE = "Sale";
    }

    interface BookingFacility {
        String SLOT_TYPE_TOTAL = "total";
        String SLOT_TYPE_NORMAL = "total";
        String SLOT_TYPE_OFF_PEAK = "off_peak";
        String SLOT_TYPE_PEAK = "peak";

        String SLOT_TYPE_ID_NORMAL = "normal_hours";
        String SLOT_TYPE_ID_OFFPEAK = "off_peak";
        String SLOT_TYPE_ID_PEAK = "peak";


        /**
         * A literal placeholder for String.replace; a leading brace is regex syntax, so passing it
         * to replaceAll as the pattern throws PatternSyntaxException unless it is wrapped in
         * Pattern.quote.
         */
        String PATTERN_QOUTA_RESET_TIME = "{qoutaResetTime}";

        int LIST_LOST_TIME_COLUMN = 4;
    }

    interface LatestTransactionType {
        /**
         * Same text as GarageSaleType and GarageSale's TYPE_RENT and TYPE_SALE.
         */
        String RENT = "Rent";
        String SALE = "Sale";
    }

    interface ChatChannel {
        String CHAT = "Chat";
        String FIND_BUDDY = "FindABuddy";
        String GARAGE = "GarageSale";
        String UNIT_LOG = "UnitLog";
        String FEEDBACK = "Feedback";
        String HAS_DELETED = "hasDeleted";
    }

    interface listLoveFilter {
        /**
         * Flags travel as the strings "1" and "0", so compare with equals;
         * Boolean.parseBoolean("1") returns false and cannot be used to read them.
         */
        String MY_LOVE = "1";
        String DEFAULT = "0";
    }

    interface StringBoolean {
        /**
         * Capitalized "Yes" and "No", distinct from the "true" and "false" of ResponseStatus;
         * equals is case-sensitive, whereas equalsIgnoreCase would also accept "yes".
         */
        String YES = "Yes";
        String NO = "No";
    }

    interface DataSampleDebug {
        /**
         * Constant booleans: an if on one is settled at compile time, so setting it to false lets
         * the compiler drop the guarded block in each class that reads it once that class is
         * recompiled.
         */
        boolean LOGIN_SCREEN = true;
        boolean REGISTER_SCREEN = true;
        boolean ADD_UNIT_BLOCK_SCREEN = true;
        boolean CHANGE_PASSWORD_SCREEN = true;
        boolean ADD_CREDIT_CARD = true;
    }

    interface Country {
        /**
         * Both hold "+65", the string form of DialCode.SINGAPORE with a leading plus.
         */
        String PHONE_CODE_SINGAPORE = "+65";
        String PHONE_CODE = "+65";
    }

    interface List {
        /**
         * This interface's name is why Role and FileExtension write java.util.List in full. LIMIT
         * and CHATTERBOX_COMMENT_LIMIT are counts, 20 and 10.
         */
        int LIMIT = 20;
        int CHATTERBOX_COMMENT_LIMIT = 10;
    }

    interface IntentAction {
        /**
         * A broadcast action matches by exact text, so sender and receiver filter must use this
         * same constant.
         */
        String AVATAR_RECEIVER = "AVATAR_RECEIVER";
    }

    interface DialogId {
        int CONDO_NOT_REGISTERED_DIALOG = 0;
        /**
         * Each id is the previous plus one, giving 0, 1 and 2; inserting a dialog into the chain
         * renumbers every id after it.
         */
        int CAN_NOT_CALL_API_DIALOG = CONDO_NOT_REGISTERED_DIALOG + 1;
        int LOG_OUT_DIALOG = CAN_NOT_CALL_API_DIALOG + 1;
    }

    interface TimePicker {
        int TIME_START = 7;
        /**
         * Both slot lists have 15 entries: empty strings at indices 0 and 14 bracket 13 hourly
         * slots starting 8AM through 8PM, so the real slots sit at 1 to 13. The field is final but
         * the array is not, so any caller can overwrite an element and every reader sees the
         * change.
         */
        String[] LAUNDRY_TIME_LIST = {"", "8AM-9AM", "9AM-10AM", "10AM-11AM", "11AM-12PM", "12PM-1PM", "1PM-2PM", "2PM-3PM", "3PM-4PM", "4PM-5PM", "5PM-6PM", "6PM-7PM", "7PM-8PM", "8PM-9PM", ""};
        String[] HOUSE_CLEANING_TIME_LIST = {"", "8AM", "9AM", "10AM", "11AM", "12PM", "1PM", "2PM", "3PM", "4PM", "5PM", "6PM", "7PM", "8PM", ""};
        /**
         * Monday is index 0, so java.time.DayOfWeek.getValue() minus 1 indexes it, while
         * java.util.Calendar numbers Sunday as 1 and does not line up directly.
         */
        String[] DAY_OF_WEEK = {"Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday", "Sunday"};
    }

    interface ReplaceString {
        /**
         * Asterisk-wrapped markers for literal replacement; a leading '*' is a regex quantifier,
         * so replaceAll with one of these as its pattern throws PatternSyntaxException while
         * String.replace works.
         */
        String PATTERN = "*name*"; // these string change by user name
        String BOOKING_DEPOSITT = "*priceDeposit*";
        String BOOKING_PRICE = "*priceCharge*";
    }

    interface BookingStatus {
        String CONFIRM = "confirmed";
        String CANCELLED = "cancelled";
        /**
         * Contains a space; MyBookingStatus repeats CONFIRM and AWAITING with the same text, so
         * either interface matches the same values.
         */
        String AWAITING = "awaiting payment";
    }

    interface MyBookingStatus {
        String CONFIRM = "confirmed";
        String AWAITING = "awaiting payment";
    }

    interface BookingPaymentStatus {
        String TITLE_TOTAL = "total";
        /**
         * PAID is "Paid" and TITLE_PAID is "paid"; equals tells them apart, so use the one whose
         * case matches the text being compared.
         */
        String PAID = "Paid";
        String TITLE_PAID = "paid";
        String N_SLASH_A = "N/A";
        String TITLE_TOP_UP = "top up";
    }

    interface BookingDepositStatus {
        String DUE = "Due";
        String FORFEITED = "Forfeited";
        String N_SLASH_A = "N/A";
        String PENDING = "Pending";
        String RETURNED = "Returned";
    }

    interface AdvertiseTemplateType {
        String USEFUL_CONTACT = "UsefulContacts";
    }

    interface UsefulContactType {
        String ESSENTIALSERVICES = "EssentialServices";
        /**
         * "FixMyCar" differs from UsefulContacts.FIX_MY_CAR, "fixmycar", only in case, so
         * equalsIgnoreCase matches them but equals does not.
         */
        String FIXMYCAR = "FixMyCar";
    }

    interface LikeType {
        String CHATTER_BOX = "Chatterbox";
        String GARAGE_LIKE = "GarageSale";
        String SPONSOR_ADS = "SponsorAds";
        String FIND_A_BUDDY = "FindABuddy";
        boolean LIKE_FALSE = false;
        boolean LIKE_TRUE = true;
    }

    interface commentType {
        /**
         * Same text as LikeType and ChatterBox's CHATTER_BOX and SPONSOR_ADS strings, so they are
         * interchangeable wherever only the text is compared.
         */
        String CHATTER_BOX = "Chatterbox";
        String SPONSOR_ADS = "SponsorAds";
    }

    interface ICategoryListener {
        String EVENT_BROADCASTING_GET_CATEGORY = "BroadcastingMessageCategory";
        String EVENT_BROADCASTING_SEARCH_GARAGE_SALE = "SearchGarageSale";
        String LIST_CATEGORY = "categoryList";
    }

    interface LoadDataType {
        /**
         * Distinct ints 0 to 2, usable as switch case labels for choosing how content is loaded.
         */
        int LINK = 0;
        int DATA_STRING_HTML = 1;
        int PDF = 2;
    }

    interface ChatTag {
        String CHANNEL = "channels";
        String USERS = "users";
        String CHANNEL_TYPE = "channelTypeNew";
        String CHANNEL_STATUS = "status";
        String IS_CM = "isCM";
        String MESSAGES = "messages";
        String HISTORY = "histories";
        String LAST_MESSAGE = "lastMessage";
        String LAST_ONLINE = "lastOnline";
        String OFFLINE = "offline";
        String ONLINE = "online";
        String IMAGE_URL = "imageUrl";
        String UNREAD = "unread";
        String END_CHAT_DATE = "endChatDate";
        String UPDATED_DATE = "updatedDate";
        String NOTIFICATION = "notifications";
        String IMAGE_DEFAULT = "https://media.example/81f46746/ef39/45ba/973c/046910925bee/original.png";
        /**
         * Same text, "updatedDate", as UPDATED_DATE, so both names address the same stored field.
         */
        String CHANNEL_UPDATED_TIME = "updatedDate";
        String ITEMS = "items";

    }

    interface NotificationCenter {
        String MY_CONDO = "my condo";
        String CHATTER_BOX = "chatterbox";
        String FIND_A_BUDDY = "find a buddy";
        String SOCIAL = "social";
        String GARAGE_SALE = "garage sale";

        String TODAY = "today";
        String YESTERDAY = "yesterday";
        String GROUP_TYPE = "groupType";
        String IS_NOTIFICATION_ACTIVITY = "isNotificationActivity";
        int MY_CONDO_CONTENT_MAX_LINES = 4;
        int OTHER_CONTENT_MAX_LINES = 5;
        /**
         * Grouping flags as the strings "0" and "1", compared with equals; the max-line counts are
         * 4 for my condo content and 5 for the rest.
         */
        String UN_GROUP = "0";
        String GROUP = "1";
    }

    interface MyProfile {
        String NUMBER_SIGN = "#";
        /**
         * Ends with a space so it can be prefixed directly: "block " + "12" gives "block 12", and
         * "#" + "05" gives "#05".
         */
        String BLOCK = "block ";

    }

    interface GarageSale {
        String GARAGE_SALE_MODEL = "garage_sale_model";
        String SOLD = "SOLD";
        String RENTED = "RENTED";
        String PER_DAY = "per day";
        /**
         * A dp value, so it needs scaling by screen density before use as pixels: at density 2.0,
         * 21 dp is 42 px.
         */
        int SPACING_ITEM = 21; // dp
        String LOCAL_HOME = "@home";
        String LOCAL_NEARBY = "@nearby";
        String CATEGORY = "category";
        boolean INCLUDE_EDGE_TRUE = true;
        int SCREEN_FOR_SALE = 0;
        int SCREEN_FOR_RENT = 1;
        int SPAN_COUNT = 2; // columns
        String TAB_SELECTED = "tabSelected";
        String TAB_SALE = "sale";
        String TAB_RENT = "rent";
        /**
         * TYPE_RENT and TYPE_SALE are capitalized like GarageSaleType, while TAB_RENT and TAB_SALE
         * are lowercase, so the two sets never equal each other.
         */
        String TYPE_RENT = "Rent";
        String TYPE_SALE = "Sale";
        String IS_SHOW_ALL_CATEGORY = "isShowAllCategory";
        int TAB_INDEX_FOR_SALE = 0;
        int TAB_INDEX_FOR_RENT = 1;
        String IS_LOVED = "isLoved";
        String GARAGE_SALE_KEY_BUNDLE_ACTION = "isSingleSelection";
        boolean ACTION_SINGLE_SELECTION_TRUE = true;
        boolean ACTION_SINGLE_SELECTION_FALSE = false;
        String ACTION_TYPE_EDIT = "ActionEdit";
        String STRING_EMPTY = "";
        String STRING_KEY_SEARCH = "key";
        String PUT_EXTRA_CATEGORY = "Category";
        String STRING_EDIT = "Edit";
        String TAG_CATEGORY = "categoryDialog";
        boolean IS_CHECKED = true;
        boolean IS_UN_CHECKED = false;

    }

    interface FeedBack {
        /**
         * Same text, "condoId", as IntentPutExtra.CONDO_ID.
         */
        String CONDO_ID = "condoId";
    }

    interface FindBuddy {
        String FIND_A_BUDDY = "FindABuddy";
        String ACTIVITY = "ACTIVITY";
        String MY_LISTING = "MyListing";
        String STRING_ACTION_EDIT = "edit";
        boolean IS_EDIT = true;
    }

    interface ChatterBox {
        String POSITION_ITEM_CLICK = "position_item_click";
        /**
         * Holds the text "0", not a number, so it can be shown as a label without conversion.
         * PATTERN_REPLACE has the same regex caveat as BookingFacility's placeholder.
         */
        String NUMBER_OF_LIKE_DEFAULT = "0";
        int MAX_LINE_INPUT_COMMENT = 8;
        String TYPE_CHATTER_BOX = "Chatterbox";
        String TYPE_SPONSOR_ADS = "SponsorAds";
        String PATTERN_REPLACE = "{commentCount}";
        String STRING_ACTION_EDIT = "edit";
        boolean IS_EDIT = true;
    }

    interface Notification {
        String NOTIFICATION = "notification";
        String USERS = "users";

        String IS_PUSH_NEW = "isPushNew";
        String IS_FEED_BACK_NEW = "isFeedbackNew";
        String IS_CHAT_NEW = "isChatNew";
        String IS_CHATTER_BOX_NEW = "isChatterboxNew";
        String IS_FIND_A_BUDDY_NEW = "isFindABuddyNew";
        String IS_GARAGE_SALE_NEW = "isGarageSaleNew";
        String IS_MY_CONDO_NEW = "isMyCondoNew";
        String IS_REPLY_NEW = "isReplyNew";
        String IS_RESOLE_NEW = "isResolveNew";
        String IS_VISITOR_NEW = "isVisitorNew";
        String EVENT_BROADCASTING_GET_MYCONDO = "BroadcastingMessageMyCondo";
        String EVENT_BROADCASTING_GET_SOCIAL = "BroadcastingMessageSocial";
        String EVENT_BROADCASTING_GET_GARAGE_SALE = "BroadcastingMessageGarageSale";
        String EVENT_BROADCASTING_GET_CHATTER_BOX = "BroadcastingMessageChatterbox";
        String EVENT_BROADCASTING_GET_FIND_A_BUDDY = "BroadcastingMessageFindABuddy";
        String EVENT_BROADCASTING_GET_LIST_ANNOUNCEMENT = "BroadcastingMessageAnnouncement";
        String EVENT_BROADCASTING_GET_LIST_EVENTS = "BroadcastingMessageEvents";
        String NOTICE_BOARD_TAB_DOCUMENT_BROADCASTING_GET_LIST = "noticeBoardTabDocumentBroadcastingGetList";
    }

    interface DisplaySettings {
        String ROOT = "display_settings";
        String IS_HIDE_USEFUL_CONTACT_CATEGORY = "isHideUsefulCategory";
    }

    interface Switches {
        String SWITCHES = "switches";
        String GARAGE_SALE = "garageSale";
        String CHATTER_BOX = "chatterBox";
        String FIND_A_BUDDY = "findABuddy";
        String PROPERTY = "property";
    }

    interface IURegistration {
        /**
         * A string "1", as are CarLable.NumberItems, BicycleTag.BICYCLE_TAG_NUMBER and
         * AccessCard.ACCESS_CARD_NUMBER.
         */
        String NumberItems = "1";

    }

    interface CarLable {
        String NumberItems = "1";

    }

    interface ChatType {
        String TEXT = "text";
        String IMAGE = "image";
    }

    interface ListPaymentType {
        String USER_PAY = "user pay";
        String MERCHANT_PAY = "merchant pay";
    }

    interface ListPaymentAmountType {
        String VARIABLE = "variable";
        String FIXED = "fixed";
    }

    interface WebView3DSecure {
        /**
         * Not the Activity result codes: RESULT_OK is -1, though FAILURE shares 0 with
         * RESULT_CANCELED.
         */
        int SUCCESS = 1;
        int FAILURE = 0;
    }

    interface UsefulContacts {
        /**
         * BANNER_TYPE values are the strings "1" to "3"; DEFAULT_INTERVAL_TIME of 3000 equals
         * TimeDelay.SECONDS_3. TEMPLATE_TYPE_PREMIUM is capitalized and TEMPLATE_TYPE_STANDARD is
         * not, so equals needs the exact case of each.
         */
        int BANNER_INDIVIDUAL_LIMIT = 1;
        int BANNER_ITEM_SIZE_LIMIT = 100;
        String URL_LOCAL = "url_local";
        String BANNER_TYPE_MAIN = "1";
        String BANNER_TYPE_SUB = "2";
        String BANNER_TYPE_INDIVIDUAL = "3";
        String FIND_ME_TUTOR = "findmetutor";
        String FIX_MY_HOME = "fixmyhome";
        String FIND_ME_COACH = "findmecoach";
        String FIX_MY_CAR = "fixmycar";
        String ESSENTIAL_SERVICES = "essentialservices";
        String HOME_SERVICES = "homeservices";
        String TEMPLATE_TYPE_STANDARD = "standard";
        String TEMPLATE_TYPE_PREMIUM = "Premium";
        int NUMBER_BANNER_ITEM_MAIN_CATEGORY = 4;
        int NUMBER_BANNER_ITEM_SUB_CATEGORY = 2;
        int DEFAULT_INTERVAL_TIME = 3000; // 3s
    }

    interface MerchantType {
        String MCST = "mcst";
        String OTHERS = "others";
    }

    interface PaymentStockType {
        String UN_LIMITED = "unlimited";
        String LIMITED = "limited";
    }

    interface PaymentStatus {
        String REQUIRES_REDIRECT = "requires_redirect";
        String SUCCEEDED = "succeeded";
        String REQUIRES_CAPTURE = "requires_capture";
        String REFUNDED = "refunded";
    }

    interface PaymentCenter {
        int INFO_TAB_INDEX = 0;
        int CONDO_TAB_INDEX = 1;
        int SPAN_COUNT = 3;
        int MANAGE_TAB_INDEX = 2;
    }

    interface CardBrand {
        /**
         * Brand names are lowercase, with a space in "american express". The lengths count spaces
         * in the formatted number: 16 digits in four groups of four have 3 spaces, 16 + 3 = 19,
         * which is OTHER_CARD_NUMBERS_WITH_SPACE.
         */
        String VISA_CARD = "visa";
        String MASTER_CARD = "mastercard";
        String AMERICAN_EXPRESS_CARD = "american express";
        int AMERICAN_EXPRESS_CARD_NUMBERS_WITH_SPACE = 18;
        int AMERICAN_EXPRESS_MAX_NUMBER_CVC = 4;
        int AMERICAN_EXPRESS_CARD_NUMBER_START_FIRST = 3;
        int OTHER_CARD_NUMBERS_WITH_SPACE = 19;
        int OTHER_CARD_NUMBERS_MAX_NUMBER_CVC = 3;
    }

    interface MyFeedback {
        String EVENT_BROADCASTING_GET_SENT = "broadcastingmessagesent";
        /**
         * Same text, "broadcastingmessageactive", as MyBooking.EVENT_BROADCASTING_GET_ACTIVE, so a
         * receiver filtering on that string alone gets both broadcasts.
         */
        String EVENT_BROADCASTING_GET_ACTIVE = "broadcastingmessageactive";
        String EVENT_BROADCASTING_GET_RESOLVED = "broadcastingmessageresolved";
        String PENDING = "Pending";
        String NEW = "New";
        String RESOLVED = "Resolved";
        int SENT_TAB_INDEX = 0;
        int ACTIVE_TAB_INDEX = 1;
        int RESOLVED_TAB_INDEX = 2;
    }

    interface MyListing {
        String IS_MY_LISTING = "isMyListing";
        /**
         * Same 0 and 1 as GarageSale's TAB_INDEX_FOR_SALE and TAB_INDEX_FOR_RENT.
         */
        int TAB_INDEX_FOR_SALE = 0;
        int TAB_INDEX_FOR_RENT = 1;
        int TAB_INDEX_FIND_A_BUDDUY = 2;
    }

    interface PostNewItem {
        String LISTENER_SINGLE_SELECTION = "listenerSingleSelection";
    }

    interface PaymentCondo {
        int PAYMENT_TAB_INDEX = 0;
        int REMINDER_TAB_INDEX = 1;
        int HISTORY_TAB_INDEX = 2;
    }

    interface MyBooking {
        /**
         * ACTIVE_BOOKING and ACTIVE_DEPOSIT are both "1", HISTORY_BOOKING is "0"; DESC and ASC
         * repeat sortType. Tabs run 0 to 3 as book, active, deposit, history.
         */
        String ACTIVE_BOOKING = "1";
        String HISTORY_BOOKING = "0";
        String ACTIVE_DEPOSIT = "1";
        String DESC = "DESC";
        String ASC = "ASC";
        String EVENT_BROADCASTING_GET_BOOK = "broadcastingmessagebook";
        String EVENT_BROADCASTING_GET_ACTIVE = "broadcastingmessageactive";
        String EVENT_BROADCASTING_GET_HISTORY = "broadcastingmessagehistory";
        String EVENT_BROADCASTING_GET_DEPOSIT = "broadcastingmessagedeposit";
        int BOOK_TAB_INDEX = 0;
        int ACTIVE_TAB_INDEX = 1;
        int DEPOSIT_TAB_INDEX = 2;
        int HISTORY_TAB_INDEX = 3;
    }

    interface sortType {
        String DESC = "DESC";
        String ASC = "ASC";
    }

    interface ImageScaleMode {

        String MODE_FILL = "fill";
    }

    interface BicycleTag {
        String BICYCLE_TAG_NUMBER = "1";

    }

    interface AccessCard {
        String ACCESS_CARD_NUMBER = "1";
    }

    interface OnlineFormCardSelect {
        String NEW_CARD = "NewCard";
        String LOST_CARD = "LostCard";
        String FAULTY_CARD = "FaultyCard";
        String FIRST_CAR = "FirstCar";
        String SECOND_CAR = "SecondCar";
    }

    interface OnlineFormType {
        String ACCESS_CARD = "AccessCard";
        String BICYCLE_TAG = "BicycleTag";
        String TRANSPONDER = "Transponder";
        String IU_REGISTRATION = "IURegistration";
        String CAR_LABEL = "CarLabel";
    }

    interface MyFeedbackReply {
        String TAG_FEEDBACK = "feedbackReply";
        /**
         * Distinct ints 0 to 2, as list view-type ids must be.
         */
        int USER_REPLY = 0;
        int ADMIN_REPLY = 1;
        int VIEW_MORE = 2;

    }

    interface TutorialType {
        /**
         * The strings "1" to "9", compared as text.
         */
        String GARAGE_SALE = "1";
        String MY_FEEDBACKS = "2";
        String CHATTER_BOX = "3";
        String FIND_A_BUDDY = "4";
        String USEFUL_CONTACTS = "5";
        String PAYMENT = "6";
        String MY_BOOKING = "7";
        String ONLINE_FORMS = "8";
        String VMS_TUTORIAL = "9";

    }

    interface TimeDelay {
        /**
         * Millisecond counts, each n × 1000 for SECONDS_n.
         */
        int SECONDS_3 = 3000; //3s
        int SECONDS_4 = 4000; //4s
        int SECONDS_5 = 5000; //5s
        int SECONDS_10 = 10000; //10s
    }

    interface FileExtension {
        /**
         * PDF keeps the dot, so name.endsWith(PDF) tests a file name; ".doc" is not a suffix of
         * "a.docx", so DOC_EX needs both entries, and upper-case names fail unless lowered first.
         */
        String PDF = ".pdf";
        java.util.List<String> DOC_EX = Arrays.asList(".doc", ".docx");
    }

    interface PackageNames {
        String WHATS_APP = "com.whatsapp";
    }

    interface ListAvatarDefault {
        int COLUMN = 4;
        int SPACING_VERTICAL = 2; // dp
        int SPACING_HORIZONTAL = 30; // dp
        /**
         * The same 100 as ImageSize.USER_AVATAR_WIDTH; the spacing values are dp.
         */
        int RE_SIZE_WITH = 100;
    }

    interface CallPhone {
        /**
         * AMBULANCE and FIRE_EMERGENCY hold the same number, so either leads to the same call.
         */
        String AMBULANCE = "995";
        String FIRE_EMERGENCY = "995";
        String POLICE_EMERGENCY = "999";
        String AVA_HOTLINE = "18002262250";
        String NEA_HOTLINE = "18002255632";
        String DENGUE_HOTLINE = "18009336483";
    }

    interface CallButtonType {
        /**
         * Button ids 0 to 8, independent of the CallPhone numbers.
         */
        int CALL_POLICE_EMERGENCY = 0;
        int CALL_AMBULANCE = 1;
        int CALL_FIRE_EMERGENCY = 2;
        int DENGUE_HOTLINE = 3;
        int NEA_HOT_LINE = 4;
        int AVA_HOT_LINE = 5;
        int EMAIL_MANAGEMENT = 6;
        int CALL_MANAGEMENT = 7;
        int CALL_SECURITY = 8;
    }

    interface CustomCalendar {
        /**
         * Seven columns make one row per week, so TWO_WEEK cells fill 14 / 7 = 2 rows and ONE_WEEK
         * one row; spacing is in dp.
         */
        int COLUMN = 7;
        int SPACING_VERTICAL = 15; // dp
        int SPACING_HORIZONTAL = 32; // dp
        int TWO_WEEK = 14;
        int ONE_WEEK = 7;
    }

    interface ImageViewer {
        int WITH_PADDING = 140;
    }

    interface talveVanConst {
        String EMAIL = "admin@company.example";

    }

    interface FloatEquality {
        /**
         * A tolerance of 1e-7 for tests such as Math.abs(a - b) < Equality; for magnitudes of 1
         * and above distinct floats differ by at least about 1.19e-7, so only equal values fall
         * within it.
         */
        float Equality = 0.0000001f;
    }

    interface SettingKeyword {
        String OMISE_VAT = "OmiseVAT";
        String TERM_OF_SERVICE = "TermOfUseUrl";
        String PRIVACY_POLICY = "PrivacyPolicyUrl";
        String ANDROID_APP_URL = "AndoirdAppUrl";
        String IOS_APP_URL = "iOSAppUrl";
        String LIVE_CHAT = "LiveChatUrl";
        String FAQUrl = "TermOfUseUrl";
        String TIME_INTERVAL_SYNC = "TIME_INTERVAL_SYNC";
        /**
         * 5 × 60 × 1000 = 300,000 ms, computed in int with no overflow.
         */
        int TIME_INTERVAL_DEFAULT = 5 * 60 * 1000; //5 minutes
    }

    interface HomeItemMenu {
        /**
         * Lowercase menu keys matched with equals; several share text with NotificationCenter and
         * MyCondoMenu.
         */
        String MY_CONDO = "my condo";
        String CONDO_RULES = "condo rules";
        String ONLINE_FORMS = "online forms";
        String DOCUMENTS = "documents";
        String PROPERTY = "property";
        String GARAGE_SALE = "garage sale";
        String CHATTERBOX = "chatterbox";
        String FIND_A_BUDDY = "find a buddy";
        String BOOK_A_FACILITY = "book a facility";
        String PAYMENT = "payment";
        String USEFUL_CONTACTS = "useful contacts";
        String FEED_BACK = "feedback";
        String NOTICE_BOARD = "notice board";
    }

    interface Money {
        /**
         * A String.format pattern with the grouping flag: String.format("%,d", 1234567) gives
         * "1,234,567" in a locale grouping with commas, others use their own separator. The
         * argument must be integral, since a double throws IllegalFormatConversionException;
         * DOLLAR is prefixed separately.
         */
        String FORMAT_TYPE = "%,d";
        String DOLLAR = "$";
    }

    interface ControllerDelayTime {
        int TIME = 300;
    }

    interface Maintenance {
        String ROOT = "maintenance";
    }

    interface ProductFlavors {
        /**
         * Flavor names compared by exact text against the build's flavor string.
         */
        String STAGING = "staging";
        String DEVELOP1 = "develop1";
        String PRODUCTION = "production";
        String ICONDOQA1 = "icondoqa1";
    }

    interface ServerName {
        String SERVER_TEST = "test";
        String SERVER_DEV = "dev";
        String SERVER_DEV_1 = "dev1";
        String SERVER_DEV_2 = "dev2";
        String SERVER_STAGING = "staging";
        String SERVER_SANDBOX = "sandbox";
        String SERVER_TEST1 = "test1";
        String SERVER_TEST2 = "test2";
        String SERVER_TEST3 = "test3";
    }

    interface NotificationActionClick {
        /**
         * The value, not the name, is what is compared: NAV_FIND_A_BUDDY_DETAIL holds
         * "nav_find_a_buddy".
         */
        String NAV_VMS_VISITOR = "nav_vms_visitor";
        String NAV_WELCOME_SCREEN = "nav_welcome_screen";
        String NAV_WHAT_ON_SCREEN = "nav_what_on_screen";
        String NAV_CHAT = "nav_chat";
        String NAV_FEEDBACK = "nav_feedback";
        String NAV_ANNOUNCEMENT_SCREEN = "nav_announcement_screen";
        String NAV_FEEDBACK_DETAIL = "nav_feedback_detail";
        String NAV_CHATTERBOX_DETAIL = "nav_chatterbox_detail";
        String NAV_FIND_A_BUDDY_DETAIL = "nav_find_a_buddy";
        String NAV_GARAGE_SALE_DETAIL = "nav_garage_sale_detail";
        String NAV_NEWS_DETAIL = "nav_news_detail";
        String NAV_PAYMENT_METHOD_DETAIL = "nav_payment_method_detail";
        String NAV_ONLINE_FORM_DETAIL = "nav_online_form_detail";
        String NAV_MY_BOOKING_SCREEN = "nav_my_booking_screen";
        String NAV_MY_CONDO = "nav_my_condo";
        String NAV_HOME_SCREEN = "nav_home_screen";
        String NAV_BOOKING_DETAIL = "nav_booking_detail";
    }

    interface NotificationCode {
        //received notification codes
        int NONE_CODE = 0;
        int WELCOME_CONDO_CODE = 1;
        int LATEST_TRANSACTION_CODE = 2;
        int WHAT_ON_NEW_POST_CODE = 3;
        int ANNOUNCEMENT_NEW_POST_CODE = 4;
        int REPLY_CHAT_FEEDBACK_CODE = 5;
        int BOOKING_PAYMENT_REMINDER_CODE = 6;
        int EVENT_REMINDER_24_HOURS_BEFORE_BOOKING_EVENT_CODE = 7;
        int EVENT_REMINDER_1_HOUR_BEFORE_BOOKING_EVENT_CODE = 8;
        int GARAGE_SALE_NEW_POST_CODE = 9;
        int GARAGE_SALE_NEW_CHAT_MESSAGE_CODE = 10;
        int GARAGE_SALE_LIKE_CODE = 11;
        int FIND_A_BUDDY_NEW_POST_CODE = 12;
        int FIND_A_BUDDY_NEW_CHAT_MESSAGE_CODE = 13;
        int FIND_A_BUDDY_LIKE_CODE = 14;
        int CHATTERBOX_USER_COMMENT_ON_YOUR_POST_CODE = 15;
        int CHATTERBOX_OTHER_USER_COMMENT_CODE = 16;
        int CHATTERBOX_LIKE_CODE = 17;
        int CHATTERBOX_LIKE_COMMENT_CODE = 18;
        int CHATTERBOX_NEW_POST_CODE = 19;
        int MY_FEEDBACK_RESOLVE_CODE = 20;
        int MY_FEEDBACK_REOPEN_CODE = 21;
        int MY_FEEDBACK_NEW_REPLY_CODE = 22;
        int CHAT_PRIVATE = 23;
        int CHATTERBOX_REPLY_COMMENT = 24;
        int PROPERTY_NEWS_DETAIL = 25;
        int PAYMENT_REMINDER_CODE = 26;
        int BOOKING_PAYMENT_DEPOSIT_HOLD_RELEASED = 27;
        int BOOKING_PAYMENT_DEPOSIT_FORFEITED = 28;
        int BOOKING_PAYMENT_FEE_REFUNDED = 29;
        int BOOKING_PAYMENT_REFUNDED_BOOKING_DEPOSIT = 30;
        int ONLINE_FORM_RELEASED_DEPOSIT = 31;
        int ONLINE_FORM_FORFEITED_DEPOSIT = 32;
        int ONLINE_FORM_REFUNDED_FEE = 33;
        int ONLINE_FORM_REFUNDED_DEPOSIT = 34;
        int ONLINE_FORM_APPROVED_APPLICATION = 35;
        int ONLINE_FORM_REJECTED_APPLICATION = 36;
        int VMS_NEW_VISITOR_NOTIFY = 37;
    }
}
