/*
 * Declares what a facility-booking controller must offer: fetching facilities, their days and
 * slots, quotas, add-ons and the user's own bookings; creating, validating, updating, cancelling
 * and deleting bookings; and opening each screen of the booking flow. The fetches for lists and
 * quotas take a Map<String, String> of request parameters. Every request method returns void, so
 * results cannot come back as return values. The int constants give each request its own codes,
 * and the interface does not fix the order in which the methods are called.
 */
package com.talvevan.controller.inf;

import com.talvevan.entities.models.BookingFacilityModel;
import com.talvevan.entities.models.BookingFacilityOrderModel;
import com.talvevan.entities.models.BookingPostModel;
import com.talvevan.entities.models.CardModel;
import com.talvevan.entities.models.FacilityQoutaModel;
import com.talvevan.entities.models.ValidateBookingPostModel;
import com.talvevan.view.bookfacility.BookingSlotAddOnModel;

import java.util.List;
import java.util.Map;

public interface IBookingFacilityController extends IMyBaseController {

    /**
     * Codes run from 0 to 42 with no gaps. From 1 on, each operation owns three consecutive codes
     * for start, success and fail, for example CREATE_BOOKING 7, CREATE_BOOKING_SUCCESS 8 and
     * CREATE_BOOKING_FAIL 9, so the next free triple is 43 to 45.
     */
    int NO_INTERNET = 0;
    int GET_LIST_BOOKING_FACILITY = 1;
    int GET_LIST_BOOKING_FACILITY_SUCCESS = 2;
    int GET_LIST_BOOKING_FACILITY_FAIL = 3;
    int GET_LIST_BOOKING_FACILITY_SLOT = 4;
    int GET_LIST_BOOKING_FACILITY_SLOT_SUCCESS = 5;
    int GET_LIST_BOOKING_FACILITY_SLOT_FAIL = 6;
    int CREATE_BOOKING = 7;
    int CREATE_BOOKING_SUCCESS = 8;
    int CREATE_BOOKING_FAIL = 9;
    int VALIDATE_BOOKING = 10;
    int VALIDATE_BOOKING_SUCCESS = 11;
    int VALIDATE_BOOKING_FAIL = 12;
    int GET_LIST_MY_BOOKING_FACILITY = 13;
    int GET_LIST_MY_BOOKING_FACILITY_SUCCESS = 14;
    int GET_LIST_MY_BOOKING_FACILITY_FAIL = 15;
    int CANCEL_BOOKING = 16;
    int CANCEL_BOOKING_SUCCESS = 17;
    int CANCEL_BOOKING_FAIL = 18;
    int GET_QOUTA = 19;
    int GET_QOUTA_SUCCESS = 20;
    int GET_QOUTA_FAIL = 21;
    int GET_QUOTA_EXEMPT = 22;
    int GET_QUOTA_EXEMPT_SUCCESS = 23;
    int GET_QUOTA_EXEMPT_FAIL = 24;
    int DELETE_HISTORY_BOOKING = 25;
    int DELETE_HISTORY_BOOKING_SUCCESS = 26;
    int DELETE_HISTORY_FAIL = 27;
    int GET_DETAIL_FACILITY = 28;
    int GET_DETAIL_FACILITY_SUCCESS = 29;
    int GET_DETAIL_FACILITY_FAIL = 30;
    int UPDATE_BOOKING = 31;
    int UPDATE_BOOKING_SUCCESS = 32;
    int UPDATE_BOOKING_FAIL = 33;
    int GET_LIST_ADD_ON = 34;
    int GET_LIST_ADD_ON_SUCCESS = 35;
    int GET_LIST_ADD_ON_FAIL = 36;
    int GET_DETAIL_BOOKING = 37;
    int GET_DETAIL_BOOKING_SUCCESS = 38;
    int GET_DETAIL_BOOKING_FAIL = 39;
    int GET_LIST_DAY_FACILITY = 40;
    int GET_LIST_DAY_FACILITY_SUCCESS = 41;
    int GET_LIST_DAY_FACILITY_FAIL = 42;

    void getListBookingFacility(Map<String, String> params);

    /**
     * Opens facility detail from a facility model, while the overload below starts from an
     * existing order and passes its isUpdate flag along.
     */
    void startBookingFacilityDetail(BookingFacilityModel model);

    void startBookingFacilityDetail(BookingFacilityOrderModel model, boolean isUpdate);

    void getListBookingFacilitySlot(Map<String, String> params);

    void getListDayFacility(Map<String, String> params);

    void startTermsAndConditionsScreen(BookingFacilityOrderModel orderModel,boolean isUpdate);

    void createBookingFacility(BookingPostModel model);

    void updateBookingFacility(BookingPostModel model);

    /**
     * The card, the order, a display title and the isUpdateBooking flag all travel together into
     * the payment screen.
     */
    void startPayment(CardModel model,BookingFacilityOrderModel orderModel, String title, boolean isUpdateBooking);

    void validateBookingFacility(ValidateBookingPostModel model);

    void getListMyBookingFacility(Map<String, String> params);

    void cancelBooking(String id);

    void startTermOfUse(String url);

    /**
     * The quota list and the title travel beside the facility model.
     */
    void startOverQouta(BookingFacilityModel bookingFacilityModel, List<FacilityQoutaModel> qoutaList, String title);

    void getQuota(Map<String, String> params);

    void getQuotaExempt(Map<String, String> params);

    void deleteHistory(String id);

    /**
     * This variant takes only a booking id, while the variant that takes an already loaded order
     * is spelled starBookingDetail, so a search for one name does not find the other.
     */
    void startBookingDetail(String bookingId, boolean isHistory, boolean isViewBookingDetail);

    void starBookingDetail(BookingFacilityOrderModel orderModel, String title, boolean isHistory, boolean isViewBookingDetail);

    void getDetailBookingFacility(String id);

    void getListAddOn(Map<String, String> params);

    /**
     * The four booleans are positional (isFree, isFromHistory, isUpdateBooking,
     * isViewBookingDetail), so swapping two of them still compiles and silently changes the
     * meaning.
     */
    void startPaymentThankYou(BookingFacilityOrderModel orderModel, String title, boolean isFree, boolean isFromHistory, boolean isUpdateBooking, boolean isViewBookingDetail);

    void getDetailBooking(String id);

    /**
     * Hands over the validation post model, the add-on list and the facility together, plus the
     * same isUpdate flag used by the detail and terms screens.
     */
    void startAddOnActivity(ValidateBookingPostModel validatePostModel, List<BookingSlotAddOnModel> listAddOn, BookingFacilityModel facilityModel, boolean isUpdate);
}
