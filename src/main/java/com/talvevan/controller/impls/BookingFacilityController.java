/*
 * Lets the booking-facility screens ask for server data and open the other booking screens. A
 * screen sends a request code and payload to handleMessage, which waits
 * Constants.ControllerDelayTime.TIME and then, on the Activity's UI thread, checks the network. It
 * then calls the matching method. Each of those methods calls IBookingFacilityApis and reports
 * back through notifyMessage with a SUCCESS or FAIL code. The start methods pack models and flags
 * into Intent extras under fixed keys, and the target screen must read those same keys. Nothing is
 * stored between calls except the API client and the context.
 */
package com.talvevan.controller.impls;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;

import com.talvevan.R;
import com.talvevan.apis.impls.BookingFacilityApis;
import com.talvevan.apis.inf.IBookingFacilityApis;
import com.talvevan.application.TalveVanApplication;
import com.talvevan.constant.Constants;
import com.talvevan.controller.inf.IBookingFacilityController;
import com.talvevan.entities.models.BookingFacilityModel;
import com.talvevan.entities.models.BookingFacilityOrderModel;
import com.talvevan.entities.models.BookingPostModel;
import com.talvevan.entities.models.CardModel;
import com.talvevan.entities.models.FacilityQoutaModel;
import com.talvevan.entities.models.ValidateBookingPostModel;
import com.talvevan.utilitiy.CommonUtils;
import com.talvevan.utilitiy.DialogUtils;
import com.talvevan.view.activity.AddCardActivity;
import com.talvevan.view.activity.ChangesCardActivity;
import com.talvevan.view.bookfacility.BookingAddOnActivity;
import com.talvevan.view.bookfacility.BookingFacilityDetailActivity;
import com.talvevan.view.bookfacility.BookingFacilityOverQouta;
import com.talvevan.view.bookfacility.BookingPaymentSummaryActivity;
import com.talvevan.view.bookfacility.BookingReceiptAndBookingDetail;
import com.talvevan.view.bookfacility.BookingSlotAddOnModel;
import com.talvevan.view.bookfacility.TermsAndConditionsBookingActivity;
import com.fenrotor.activities.BaseApplication;
import com.fenrotor.entities.model.BaseModel;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BookingFacilityController extends MyBaseController implements IBookingFacilityController {
    /**
     * Created once in initApis from mContext and reused for every request this controller sends.
     */
    private IBookingFacilityApis bookingApis;
    /**
     * Kept here as well as in the base class, so the API client, dialogs and Intents all use the
     * same context; handleMessage and the start methods need it to be an Activity.
     */
    private Context mContext;

    /**
     * Falls back to the application context. With that context handleMessage finds no Activity and
     * dispatches nothing, and the start methods' Activity cast fails.
     */
    public BookingFacilityController() {
        this(TalveVanApplication.getInstance().getApplicationContext());
    }

    public BookingFacilityController(Context mContext) {
        super(mContext);
        this.mContext = mContext;
        // Runs after mContext is assigned, because initApis builds the API client from it;
        // swapping these two lines would pass null to BookingFacilityApis.
        initApis();
    }

    @Override
    public void initApis() {
        bookingApis = new BookingFacilityApis(mContext);
    }

    @Override
    public boolean handleMessage(int what, Object obj) {
        // The no-argument Handler is bound to the calling thread's Looper, so this must be called
        // from a thread that has one, such as the main thread.
        new Handler().postDelayed(() -> {
            // A context that is not an Activity makes the whole request a silent no-op: no API
            // call and no notifyMessage.
            if (mContext instanceof Activity) {
                ((Activity) mContext).runOnUiThread(() -> {
                    // The network is checked when the delayed task runs, not when handleMessage is
                    // called.
                    if (CommonUtils.checkInternetIsConnected(mContext)) {
                        // A payload of the wrong type for its code is skipped without any FAIL
                        // message, so the screen waiting for a reply gets none.
                        switch (what) {
                            case GET_LIST_BOOKING_FACILITY:
                                if (obj instanceof HashMap<?, ?>) {
                                    getListBookingFacility((HashMap<String, String>) obj);
                                }
                                break;
                            case GET_LIST_BOOKING_FACILITY_SLOT:
                                if (obj instanceof HashMap<?, ?>) {
                                    getListBookingFacilitySlot((HashMap<String, String>) obj);
                                }
                                break;
                            case CREATE_BOOKING:
                                // CREATE_BOOKING and UPDATE_BOOKING expect an array whose element
                                // at index 1 is the BookingPostModel; index 0 is not read for
                                // them.
                                if (obj instanceof Object[]) {
                                    createBookingFacility((BookingPostModel) ((Object[]) obj)[1]);
                                }
                                break;
                            case GET_LIST_MY_BOOKING_FACILITY:
                                if (obj instanceof HashMap<?, ?>) {
                                    getListMyBookingFacility((HashMap<String, String>) obj);
                                }
                                break;
                            case CANCEL_BOOKING:
                                // CANCEL_BOOKING reads the booking id from index 0 of the array,
                                // unlike create and update, which read index 1.
                                if (obj instanceof Object[]) {
                                    cancelBooking((String) ((Object[]) obj)[0]);
                                }
                                break;
                            case VALIDATE_BOOKING:
                                if (obj instanceof ValidateBookingPostModel) {
                                    validateBookingFacility((ValidateBookingPostModel) obj);
                                }
                                break;
                            case UPDATE_BOOKING:
                                if (obj instanceof Object[]) {
                                    updateBookingFacility((BookingPostModel) ((Object[]) obj)[1]);
                                }
                                break;
                            case GET_QOUTA:
                                if (obj instanceof HashMap<?, ?>) {
                                    getQuota((HashMap<String, String>) obj);
                                }
                                break;
                            case GET_QUOTA_EXEMPT:
                                if (obj instanceof HashMap<?, ?>) {
                                    getQuotaExempt((HashMap<String, String>) obj);
                                }
                                break;
                            case GET_LIST_ADD_ON:
                                // Only this case accepts any Map; the other map-based cases need a
                                // HashMap, and other Map types are skipped.
                                if (obj instanceof Map<?, ?>) {
                                    getListAddOn((Map<String, String>) obj);
                                }
                                break;
                            case DELETE_HISTORY_BOOKING:
                                if (obj instanceof String) {
                                    deleteHistory((String) obj);
                                }
                                break;
                            case GET_DETAIL_BOOKING:
                                if (obj instanceof String) {
                                    getDetailBooking((String) obj);
                                }
                                break;
                            case GET_DETAIL_FACILITY:
                                if (obj instanceof String) {
                                    getDetailBookingFacility((String) obj);
                                }
                                break;
                            case GET_LIST_DAY_FACILITY:
                                if (obj instanceof HashMap<?, ?>) {
                                    getListDayFacility((HashMap<String, String>) obj);
                                }
                                break;
                        }
                    } else {
                        // Without a connection the user sees an OK dialog and listeners get
                        // NO_INTERNET instead of the request's own FAIL code.
                        DialogUtils.showCustomAlertOk(mContext, "", mContext.getString(R.string.network_not_available));
                        notifyMessage(NO_INTERNET, 0, 0, null);
                    }
                });
            }
        }, Constants.ControllerDelayTime.TIME);
        // Always returns false right away; the outcome arrives later through notifyMessage.
        return false;
    }

    @Override
    public void getListDayFacility(Map<String, String> params) {
        // The id is read before removeParams runs on the map, so it still reaches the API as its
        // own argument. For example, {facilityId: "7", x: "1"} sends "7" as the id with the
        // reduced map as the other parameters.
        String facilityId = params.get("facilityId");
        if (!TextUtils.isEmpty(params.get("facilityId"))) {
            CommonUtils.removeParams(params, "facilityId");
        }
        // Callbacks here and in the other request methods share one rule. An error runs
        // handleRestfulError and then reports FAIL with null. A non-null body reports SUCCESS with
        // that body. A null body with no error also reports FAIL.
        bookingApis.getListDayFacility(facilityId, params, (body, error) -> {
            if (error != null) {
                handleRestfulError(error.getData());
                notifyMessage(GET_LIST_DAY_FACILITY_FAIL, 0, 0, null);
            } else if (body != null) {
                notifyMessage(GET_LIST_DAY_FACILITY_SUCCESS, 0, 0, body);
            } else {
                notifyMessage(GET_LIST_DAY_FACILITY_FAIL, 0, 0, null);
            }
        });
    }

    @Override
    public void getListBookingFacility(Map<String, String> params) {
        // Passes the whole caller map to the API unchanged.
        bookingApis.getBookingFacility(params, (body, error) -> {
            if (error != null) {
                handleRestfulError(error.getData());
                notifyMessage(GET_LIST_BOOKING_FACILITY_FAIL, 0, 0, null);
            } else if (body != null) {
                notifyMessage(GET_LIST_BOOKING_FACILITY_SUCCESS, 0, 0, body);
            } else {
                notifyMessage(GET_LIST_BOOKING_FACILITY_FAIL, 0, 0, null);
            }
        });
    }

    @Override
    public void getDetailBookingFacility(String id) {
        // The id goes straight to the API; this method does not check it for null or empty.
        bookingApis.getDetailBookingFacility(id, (body, error) -> {
            if (error != null) {
                handleRestfulError(error.getData());
                notifyMessage(GET_DETAIL_FACILITY_FAIL, 0, 0, null);
            } else if (body != null) {
                notifyMessage(GET_DETAIL_FACILITY_SUCCESS, 0, 0, body);
            } else {
                notifyMessage(GET_DETAIL_FACILITY_FAIL, 0, 0, null);
            }
        });
    }

    @Override
    public void getListMyBookingFacility(Map<String, String> params) {
        bookingApis.getMyBookingFacility(params, (body, error) -> {
            if (error != null) {
                handleRestfulError(error.getData());
                notifyMessage(GET_LIST_MY_BOOKING_FACILITY_FAIL, 0, 0, null);
            } else if (body != null) {
                notifyMessage(GET_LIST_MY_BOOKING_FACILITY_SUCCESS, 0, 0, body);
            } else {
                notifyMessage(GET_LIST_MY_BOOKING_FACILITY_FAIL, 0, 0, null);
            }
        });
    }

    @Override
    public void getListBookingFacilitySlot(Map<String, String> params) {
        // Unlike getListDayFacility, facilityId stays in the map, so it is passed both as the id
        // argument and inside params.
        bookingApis.getBookingFacilitySlot(params.get("facilityId"), params, (body, error) -> {
            if (error != null) {
                handleRestfulError(error.getData());
                notifyMessage(GET_LIST_BOOKING_FACILITY_SLOT_FAIL, 0, 0, null);
            } else if (body != null) {
                notifyMessage(GET_LIST_BOOKING_FACILITY_SLOT_SUCCESS, 0, 0, body);
            } else {
                notifyMessage(GET_LIST_BOOKING_FACILITY_SLOT_FAIL, 0, 0, null);
            }
        });
    }

    @Override
    public void cancelBooking(String id) {
        // A null or empty id sends no request and reports nothing, so the caller gets neither
        // CANCEL_BOOKING_SUCCESS nor CANCEL_BOOKING_FAIL.
        if (!TextUtils.isEmpty(id)) {
            bookingApis.cancelBooking(id
                    , (body, error) -> {
                        if (error != null) {
                            handleRestfulError(error.getData());
                            notifyMessage(CANCEL_BOOKING_FAIL, 0, 0, null);
                        } else if (body != null) {
                            notifyMessage(CANCEL_BOOKING_SUCCESS, 0, 0, body);
                        } else {
                            notifyMessage(CANCEL_BOOKING_FAIL, 0, 0, null);
                        }
                    });
        }
    }

    @Override
    public void deleteHistory(String id) {
        // The id is not checked here, unlike cancelBooking.
        bookingApis.deleteHistory(id
                , (body, error) -> {
                    if (error != null) {
                        handleRestfulError(error.getData());
                        notifyMessage(DELETE_HISTORY_FAIL, 0, 0, null);
                    } else if (body != null) {
                        // The success code carries a _BOOKING suffix that the fail code
                        // DELETE_HISTORY_FAIL does not, so listeners must match both names
                        // exactly.
                        notifyMessage(DELETE_HISTORY_BOOKING_SUCCESS, 0, 0, body);
                    } else {
                        notifyMessage(DELETE_HISTORY_FAIL, 0, 0, null);
                    }
                });
    }

    @Override
    public void getQuota(Map<String, String> params) {
        // Quota and quota-exempt requests forward the caller's map as is and follow the shared
        // callback rule.
        bookingApis.getQouta(params, (body, error) -> {
            if (error != null) {
                handleRestfulError(error.getData());
                notifyMessage(GET_QOUTA_FAIL, 0, 0, null);
            } else if (body != null) {
                notifyMessage(GET_QOUTA_SUCCESS, 0, 0, body);
            } else {
                notifyMessage(GET_QOUTA_FAIL, 0, 0, null);
            }
        });
    }

    @Override
    public void getQuotaExempt(Map<String, String> params) {
        bookingApis.getQuotaExempt(params, (body, error) -> {
            if (error != null) {
                handleRestfulError(error.getData());
                notifyMessage(GET_QUOTA_EXEMPT_FAIL, 0, 0, null);
            } else if (body != null) {
                notifyMessage(GET_QUOTA_EXEMPT_SUCCESS, 0, 0, body);
            } else {
                notifyMessage(GET_QUOTA_EXEMPT_FAIL, 0, 0, null);
            }
        });
    }

    @Override
    public void createBookingFacility(BookingPostModel model) {
        bookingApis.createBookingFacility(model, (body, error) -> {
            if (error != null) {
                // The error's data model is kept, so the quota check and the generic handler both
                // work on the same object.
                BaseModel bM = error.getData();
                // error code 1048 is passed on to the screen instead of the generic error handling
                if (Constants.ErrorCode.QUOTA_EXCEED == bM.getCode()) {
                    // Handing bM to the listener lets the screen read the quota error itself;
                    // handleRestfulError is skipped for this code, so no generic error is shown.
                    notifyMessage(CREATE_BOOKING_FAIL, 0, 0, bM);
                } else {
                    handleRestfulError(bM);
                    notifyMessage(CREATE_BOOKING_FAIL, 0, 0, null);
                }
            } else if (body != null) {
                notifyMessage(CREATE_BOOKING_SUCCESS, 0, 0, body);
            } else {
                // With no error and no body, the listener gets FAIL with null, the same as for a
                // generic error.
                notifyMessage(CREATE_BOOKING_FAIL, 0, 0, null);
            }
        });
    }

    @Override
    public void updateBookingFacility(BookingPostModel model) {
        // The model's own id picks the booking to update, so the model must be taken from an
        // existing booking.
        bookingApis.updateBookingFacility(model.getId(), model, (body, error) -> {
            if (error != null) {
                handleRestfulError(error.getData());
                notifyMessage(UPDATE_BOOKING_FAIL, 0, 0, null);
            } else if (body != null) {
                notifyMessage(UPDATE_BOOKING_SUCCESS, 0, 0, body);
            } else {
                notifyMessage(UPDATE_BOOKING_FAIL, 0, 0, null);
            }
        });
    }

    @Override
    public void validateBookingFacility(ValidateBookingPostModel model) {
        // Follows the same quota-exceed split as createBookingFacility, sending
        // VALIDATE_BOOKING_FAIL with or without the error model.
        bookingApis.validateBookingFacility(model, (body, error) -> {
            if (error != null) {
                BaseModel bM = error.getData();
                // error code 1048 is passed on to the screen instead of the generic error handling
                if (Constants.ErrorCode.QUOTA_EXCEED == bM.getCode()) {
                    notifyMessage(VALIDATE_BOOKING_FAIL, 0, 0, bM);
                } else {
                    handleRestfulError(bM);
                    notifyMessage(VALIDATE_BOOKING_FAIL, 0, 0, null);
                }
            } else if (body != null) {
                notifyMessage(VALIDATE_BOOKING_SUCCESS, 0, 0, body);
            } else {
                notifyMessage(VALIDATE_BOOKING_FAIL, 0, 0, null);
            }
        });
    }

    @Override
    public void getListAddOn(Map<String, String> params) {
        // facilityId and slotId go to the API as separate arguments; only the event dates and an
        // optional bookingId go into the new parameter map.
        String facilityId = params.get("facilityId");
        String slotId = params.get("slotId");
        String slotEventStartDate = params.get("eventStartDate");
        String slotEventEndDate = params.get("eventEndDate");

        // A fresh map is built instead of reusing params, so no other caller keys are sent. A
        // missing date key is still put in, with a null value.
        Map<String, String> paramsData = new HashMap<>();
        paramsData.put("eventStartDate", slotEventStartDate);
        paramsData.put("eventEndDate", slotEventEndDate);

        // For example, {facilityId: "F1", slotId: "S1", eventStartDate: "A", eventEndDate: "B",
        // bookingId: ""} sends {eventStartDate: "A", eventEndDate: "B"} with no bookingId. A
        // non-empty bookingId is added to that map.
        if (!TextUtils.isEmpty(params.get("bookingId"))) {
            paramsData.put("bookingId", params.get("bookingId"));
        } else {
            CommonUtils.removeParams(params, "bookingId");
        }
        bookingApis.getListAddOnAtTime(facilityId, slotId, paramsData, (body, error) -> {
            if (error != null) {
                handleRestfulError(error.getData());
                notifyMessage(GET_LIST_ADD_ON_FAIL, 0, 0, null);
            } else if (body != null) {
                notifyMessage(GET_LIST_ADD_ON_SUCCESS, 0, 0, body);
            } else {
                notifyMessage(GET_LIST_ADD_ON_FAIL, 0, 0, null);
            }
        });
    }

    @Override
    public void getDetailBooking(String id) {
        // The detail request reports under GET_DETAIL_BOOKING codes, which are separate from
        // GET_DETAIL_FACILITY used by getDetailBookingFacility.
        bookingApis.getDetailBooking(id, (body, error) -> {
            if (error != null) {
                handleRestfulError(error.getData());
                notifyMessage(GET_DETAIL_BOOKING_FAIL, 0, 0, null);
            } else if (body != null) {
                notifyMessage(GET_DETAIL_BOOKING_SUCCESS, 0, 0, body);
            } else {
                notifyMessage(GET_DETAIL_BOOKING_FAIL, 0, 0, null);
            }
        });
    }

    @Override
    public void startBookingFacilityDetail(BookingFacilityModel facilityModel) {
        // Opens the facility detail screen from a facility, under the upper-case key
        // BOOKING_FACILITY_MODEL. The override below starts the same screen from an order under a
        // different key.
        Intent intent = new Intent(mContext, BookingFacilityDetailActivity.class);
        intent.putExtra("BOOKING_FACILITY_MODEL", facilityModel);
        // The transition is set just after startActivity by casting mContext to Activity, as in
        // every start method here.
        mContext.startActivity(intent);
        ((Activity) mContext).overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
    }

    @Override
    public void startBookingFacilityDetail(BookingFacilityOrderModel orderModel, boolean isUpdateBooking) {
        Intent intent = new Intent(mContext, BookingFacilityDetailActivity.class);
        // The lower-case key booking_facility_order_model is shared by the detail, payment, terms
        // and receipt screens, so changing it means changing every reader.
        intent.putExtra("booking_facility_order_model", orderModel);
        intent.putExtra("isUpdateBooking", isUpdateBooking);
        mContext.startActivity(intent);
        ((Activity) mContext).overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
    }

    @Override
    public void startPayment(CardModel model, BookingFacilityOrderModel orderModel, String title, boolean isUpdateBooking) {
        Intent intent = new Intent(mContext, BookingPaymentSummaryActivity.class);
        // The card, order, title and update flag are all passed to the payment summary screen as
        // Intent extras.
        intent.putExtra("CARD_MODEL", model);
        intent.putExtra("booking_facility_order_model", orderModel);
        intent.putExtra("SCREEN_TITLE", title);
        intent.putExtra("isUpdateBooking", isUpdateBooking);
        mContext.startActivity(intent);
        ((Activity) mContext).overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
    }

    @Override
    public void startPaymentThankYou(BookingFacilityOrderModel orderModel, String title, boolean isFree, boolean isFromHistory
            , boolean isUpdateBooking, boolean isViewBookingDetail) {
        // Before the receipt opens, BaseApplication is asked to destroy the listed booking-flow
        // screens: detail, add-on, card, terms, payment summary and over-quota.
        BaseApplication.getInstance().destroyActivityByListClass(null, false
                , BookingFacilityDetailActivity.class, BookingAddOnActivity.class
                , AddCardActivity.class
                , ChangesCardActivity.class, TermsAndConditionsBookingActivity.class, BookingPaymentSummaryActivity.class
                , BookingFacilityOverQouta.class
        );
        // The receipt screen is also used by starBookingDetail and startBookingDetail. Only this
        // path sends IS_FREE and isUpdateBooking.
        Intent intent = new Intent(mContext, BookingReceiptAndBookingDetail.class);
        intent.putExtra("isUpdateBooking", isUpdateBooking);
        intent.putExtra("SCREEN_TITLE", title);
        intent.putExtra("booking_facility_order_model", orderModel);
        intent.putExtra("IS_FREE", isFree);
        intent.putExtra("isFromHistoryTab", isFromHistory);
        intent.putExtra("is_view_booking_detail", isViewBookingDetail);
        mContext.startActivity(intent);
        ((Activity) mContext).overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
    }

    @Override
    public void starBookingDetail(BookingFacilityOrderModel orderModel, String title, boolean isFromHistory, boolean isViewBookingDetail) {
        // Opens the same receipt screen without IS_FREE or isUpdateBooking, so the screen gets its
        // defaults for those extras.
        Intent intent = new Intent(mContext, BookingReceiptAndBookingDetail.class);
        intent.putExtra("SCREEN_TITLE", title);
        intent.putExtra("booking_facility_order_model", orderModel);
        intent.putExtra("isFromHistoryTab", isFromHistory);
        intent.putExtra("is_view_booking_detail", isViewBookingDetail);
        mContext.startActivity(intent);
        ((Activity) mContext).overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
    }

    @Override
    public void startBookingDetail(String itemId, boolean isFromHistory, boolean isViewBookingDetail) {
        // The receipt screen is opened by item id only, for callers that have no loaded order
        // model.
        Intent intent = new Intent(mContext, BookingReceiptAndBookingDetail.class);
        // Only the item id and the two flags are sent. The receiving screen gets no title or order
        // model from this path.
        intent.putExtra("itemId", itemId);
        intent.putExtra("isFromHistoryTab", isFromHistory);
        intent.putExtra("is_view_booking_detail", isViewBookingDetail);
        mContext.startActivity(intent);
        ((Activity) mContext).overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
    }

    @Override
    public void startOverQouta(BookingFacilityModel model, List<FacilityQoutaModel> qoutaModels, String title) {
        Intent intent = new Intent(mContext, BookingFacilityOverQouta.class);
        intent.putExtra("SCREEN_TITLE", title);
        intent.putExtra("ORDER_MODEL", model);
        // The cast succeeds only if the caller's List implementation is Serializable; otherwise it
        // throws before the extra is added.
        intent.putExtra("QOUTA_MODELS", (Serializable) qoutaModels);
        mContext.startActivity(intent);
        ((Activity) mContext).overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
    }

    @Override
    public void startTermOfUse(String url) {
        // Opens the given URL through the shared web-view helper, titled with the term_of_service
        // string; no Intent extras or transition are set here.
        CommonUtils.startWebViewGoogleDoc(mContext, url, mContext.getString(R.string.term_of_service));
    }

    @Override
    public void startTermsAndConditionsScreen(BookingFacilityOrderModel orderModel, boolean isUpdateBooking) {
        // Passes the same order model and update flag that the detail screen received, so the
        // booking flow keeps one order from screen to screen.
        Intent intent = new Intent(mContext, TermsAndConditionsBookingActivity.class);
        intent.putExtra("booking_facility_order_model", orderModel);
        intent.putExtra("isUpdateBooking", isUpdateBooking);
        mContext.startActivity(intent);
        ((Activity) mContext).overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
    }

    @Override
    public void startAddOnActivity(ValidateBookingPostModel requestModel, List<BookingSlotAddOnModel> listAddOn, BookingFacilityModel mModel, boolean isUpdateBooking) {
        Intent intent = new Intent(mContext, BookingAddOnActivity.class);
        intent.putExtra("requestModel", requestModel);
        // The add-on list carries the same Serializable requirement as the quota list in
        // startOverQouta; the request model and facility go with it.
        intent.putExtra("addOns", (Serializable) listAddOn);
        intent.putExtra("facility", mModel);
        intent.putExtra("isUpdateBooking", isUpdateBooking);
        mContext.startActivity(intent);
        ((Activity) mContext).overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
    }

}
