/*
 * Turns card-related controller messages into calls on the card REST API and reports each outcome
 * back as a success or failure message through notifyMessage. handleMessage is the async entry
 * point: it waits a fixed delay, moves onto the Activity's UI thread, checks connectivity, and
 * then dispatches on the message id to the matching card method. Each card method makes one
 * cardApis call. Its callback sorts the outcome into an error, an empty reply or a usable result.
 * The start* methods do not touch the network; they build Intents for the add-card, change-card
 * and payment screens and need mContext to be an Activity.
 */
package com.talvevan.controller.impls;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;

import com.talvevan.R;
import com.talvevan.apis.impls.CardApis;
import com.talvevan.apis.inf.ICardApis;
import com.talvevan.application.TalveVanApplication;
import com.talvevan.constant.Constants;
import com.talvevan.controller.inf.ICardController;
import com.talvevan.entities.models.BookingFacilityOrderModel;
import com.talvevan.entities.models.CardModel;
import com.talvevan.entities.models.SubmitOnlineFormModel;
import com.talvevan.entities.models.SummaryPaymentMethodPostModel;
import com.talvevan.utilitiy.CommonUtils;
import com.talvevan.utilitiy.DialogUtils;
import com.talvevan.view.activity.AddCardActivity;
import com.talvevan.view.activity.ChangesCardActivity;
import com.talvevan.view.activity.OnlineFormPaymentActivity;
import com.talvevan.view.activity.WelcomeToOnlinePaymentActivity;
import com.talvevan.view.bookfacility.BookingPaymentSummaryActivity;
import com.fenrotor.activities.BaseApplication;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class CardController extends MyBaseController implements ICardController {

    /**
     * Created in initApis from mContext; every network call in this controller goes through it.
     */
    private ICardApis cardApis;

    /**
     * Must be an Activity for handleMessage to do anything and for the start* methods, which cast
     * it to Activity.
     */
    private Context mContext;

    public CardController() {
        // The application context is not an Activity, so a controller built this way ignores every
        // handleMessage call and fails the Activity cast in the start* methods.
        this(TalveVanApplication.getInstance().getApplicationContext());
    }

    public CardController(Context mContext) {
        super(mContext);
        this.mContext = mContext;
        // Runs after mContext is assigned because CardApis is built from that context.
        initApis();
    }

    @Override
    public void initApis() {
        cardApis = new CardApis(mContext);
    }

    @Override
    public boolean handleMessage(final int msgId, final Object data) {
        // Returns at once; the real work is posted with a delay of
        // Constants.ControllerDelayTime.TIME to a Handler on the calling thread's Looper, so
        // callers only learn the result later through notifyMessage.
        new Handler().postDelayed(() -> {
            // With a non-Activity context the message is dropped silently, and not even
            // NO_INTERNET is sent.
            if (mContext instanceof Activity) {
                ((Activity) mContext).runOnUiThread(() -> {
                    // Connectivity is checked when the delayed task runs, not when the message was
                    // sent.
                    if ((CommonUtils.checkInternetIsConnected(mContext))) {
                        switch (msgId) {
                            case GET_LIST_CARD:
                                // If data is not a HashMap the case does nothing and sends no
                                // failure message; the same holds for the other typed cases below.
                                if (data instanceof HashMap)
                                    getListCard((HashMap<String, String>) data);
                                break;

                            case GET_CARD_TOKEN:
                                getCardToken();
                                break;
                            case CREATE_CARD:
                                if (data instanceof HashMap)
                                    createCard((HashMap<String, String>) data);
                                break;
                            case DELETE_CARD:
                                if (data instanceof HashMap)
                                    deleteCard((HashMap<String, String>) data);
                                break;
                            case UPDATE_CARD_DEFAULT:
                                if (data instanceof HashMap)
                                    updateDefaultCard((HashMap<String, String>) data);
                                break;
                            case GET_CARD_DEFAULT:
                                // Any Boolean, true or false, picks the variant that reports an
                                // empty token separately; any other data, null included, picks
                                // getCardDefault.
                                if (data instanceof Boolean) getCDResponseEmpty();
                                else getCardDefault();
                                break;

                            case GET_CARD_INFO_BY_BOOKING_ID:
                                if (data instanceof String)
                                    getCardInfoByBookingId((String) data);
                                break;
                        }

                    } else {
                        // When offline, no msgId is processed; the user sees the dialog and
                        // listeners get NO_INTERNET.
                        DialogUtils.showCustomAlertOk(mContext, "", mContext.getString(R.string.network_not_available));
                        notifyMessage(NO_INTERNET, 0, 0, null);
                    }
                });
            }
        }, Constants.ControllerDelayTime.TIME);
        return false;


    }

    @Override
    public void getListCard(final Map<String, String> mapData) {

        // The callback has three outcomes. An error body goes to handleRestfulError and then the
        // FAIL id is sent with a null payload. A null list with no error sends FAIL without
        // handleRestfulError. Otherwise SUCCESS carries the list. The create, delete, update and
        // token methods below follow the same pattern.
        cardApis.getListCard(mapData, (cardModelList, errorModel) -> {
            if (errorModel != null) {
                handleRestfulError(errorModel.getData());
                notifyMessage(GET_LIST_CARD_FAIL, 0, 0, null);
            } else {
                if (cardModelList != null) {
                    notifyMessage(GET_LIST_CARD_SUCCESS, 0, 0, cardModelList);
                } else {
                    notifyMessage(GET_LIST_CARD_FAIL, 0, 0, null);
                }
            }
        });
    }

    @Override
    public void getCardToken() {
        // Takes no input; SUCCESS carries the token model returned by the API.
        cardApis.getCardToken((cardTokenModel, errorModel) -> {
            if (errorModel != null) {
                handleRestfulError(errorModel.getData());
                notifyMessage(GET_CARD_TOKEN_FAIL, 0, 0, null);
            } else {
                if (cardTokenModel != null) {
                    notifyMessage(GET_CARD_TOKEN_SUCCESS, 0, 0, cardTokenModel);
                } else {
                    notifyMessage(GET_CARD_TOKEN_FAIL, 0, 0, null);
                }
            }
        });
    }


    @Override
    public void createCard(final Map<String, String> mapData) {
        cardApis.createCard(mapData, (cardModel, errorModel) -> {
            if (errorModel != null) {
                handleRestfulError(errorModel.getData());
                notifyMessage(CREATE_CARD_FAIL, 0, 0, null);
            } else {
                if (cardModel != null) {
                    notifyMessage(CREATE_CARD_SUCCESS, 0, 0, cardModel);
                } else {
                    notifyMessage(CREATE_CARD_FAIL, 0, 0, null);
                }
            }
        });
    }

    @Override
    public void deleteCard(final Map<String, String> mapData) {
        // SUCCESS carries the server's base response, not the map that was sent.
        cardApis.deleteCard(mapData, (baseModel, errorModel) -> {
            if (errorModel != null) {
                handleRestfulError(errorModel.getData());
                notifyMessage(DELETE_CARD_FAIL, 0, 0, null);
            } else {
                if (baseModel != null) {
                    notifyMessage(DELETE_CARD_SUCCESS, 0, 0, baseModel);
                } else {
                    notifyMessage(DELETE_CARD_FAIL, 0, 0, null);
                }
            }
        });
    }


    @Override
    public void updateDefaultCard(final Map<String, String> mapData) {
        cardApis.updateDefaultCard(mapData, (baseModel, errorModel) -> {
            if (errorModel != null) {
                handleRestfulError(errorModel.getData());
                notifyMessage(UPDATE_CARD_DEFAULT_FAIL, 0, 0, null);
            } else {
                if (baseModel != null) {
                    notifyMessage(UPDATE_CARD_DEFAULT_SUCCESS, 0, 0, baseModel);
                } else {
                    notifyMessage(UPDATE_CARD_DEFAULT_FAIL, 0, 0, null);
                }
            }
        });
    }

    @Override
    public void getCardDefault() {
        cardApis.getCardDefault((defaultCardModel, errorModel) -> {
            if (errorModel != null) {
                handleRestfulError(errorModel.getData());
                notifyMessage(GET_CARD_DEFAULT_FAIL, 0, 0, null);
            } else {
                // Success needs a model with a non-empty token; a reply whose token is null or ""
                // is reported as GET_CARD_DEFAULT_FAIL, the same as a null model.
                if (defaultCardModel != null && !TextUtils.isEmpty(defaultCardModel.getToken())) {
                    notifyMessage(GET_CARD_DEFAULT_SUCCESS, 0, 0, defaultCardModel);
                } else {
                    notifyMessage(GET_CARD_DEFAULT_FAIL, 0, 0, null);
                }
            }
        });
    }

    /**
     * Private, so it is reached only through GET_CARD_INFO_BY_BOOKING_ID with a String payload.
     */
    private void getCardInfoByBookingId(String orderId) {
        cardApis.getCardInfoByBookingId(orderId, (defaultCardModel, errorModel) -> {
            if (errorModel != null) {
                handleRestfulError(errorModel.getData());
                notifyMessage(GET_CARD_INFO_BY_BOOKING_ID_FAIL, 0, 0, null);
            } else {
                if (defaultCardModel != null) {
                    notifyMessage(GET_CARD_INFO_BY_BOOKING_ID_SUCCESS, 0, 0, defaultCardModel);
                } else {
                    notifyMessage(GET_CARD_INFO_BY_BOOKING_ID_FAIL, 0, 0, null);
                }
            }
        });
    }

    /**
     * Like getCardDefault, but a default card without a token is reported as its own result.
     */
    private void getCDResponseEmpty() {
        cardApis.getCardDefault((defaultCardModel, errorModel) -> {
            if (errorModel != null) {
                handleRestfulError(errorModel.getData());
                notifyMessage(GET_CARD_DEFAULT_FAIL, 0, 0, null);
            } else {
                // For example, a token "" gives GET_CARD_DEFAULT_EMPTY here but
                // GET_CARD_DEFAULT_FAIL in getCardDefault; a null model still gives FAIL.
                if (defaultCardModel != null) {
                    if (TextUtils.isEmpty(defaultCardModel.getToken()))
                        notifyMessage(GET_CARD_DEFAULT_EMPTY, 0, 0, null);
                    else
                        notifyMessage(GET_CARD_DEFAULT_SUCCESS, 0, 0, defaultCardModel);
                } else {
                    notifyMessage(GET_CARD_DEFAULT_FAIL, 0, 0, null);
                }
            }
        });
    }


    @Override
    public void startAddCard(boolean isFromPaymentManageListCard, Object object, String screenTitle) {
        Intent intent = new Intent(mContext, AddCardActivity.class);
        // The same flag is also stored under "start_to_payment_summary", so both extras always
        // match in this path.
        intent.putExtra("IS_FROM_PAYMENT_MANAGE_LIST_CARD", isFromPaymentManageListCard);
        intent.putExtra("start_to_payment_summary", isFromPaymentManageListCard);
        // A non-Serializable object throws ClassCastException here; null passes the cast.
        intent.putExtra("ORDER_MODEL", (Serializable) object);
        intent.putExtra("SCREEN_TITLE", screenTitle);
        mContext.startActivity(intent);
        ((Activity) mContext).overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
        // Called after startActivity, with the class that was just launched.
        BaseApplication.getInstance().
                destroyActivityByListClass(null, false, AddCardActivity.class);
    }

    @Override
    public void startAddCardFromPayment(boolean isGotoSummary, SummaryPaymentMethodPostModel summaryPaymentMethodPostModel, String screenTitle, boolean itemId, boolean isGotoFromListPaymentMethod) {
        Intent intent = new Intent(mContext, AddCardActivity.class);
        // Unlike startAddCard, the summary flag and the list-payment flag come from separate
        // parameters here.
        intent.putExtra("startFromListPaymentMethod", isGotoFromListPaymentMethod);
        intent.putExtra("start_to_payment_summary", isGotoSummary);
        intent.putExtra("get_summary_post_model", summaryPaymentMethodPostModel);
        intent.putExtra("SCREEN_TITLE", screenTitle);
        // Despite the key name, a boolean is stored here.
        intent.putExtra("itemId", itemId);
        mContext.startActivity(intent);
        ((Activity) mContext).overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
        BaseApplication.getInstance().
                destroyActivityByListClass(null, false, AddCardActivity.class);
    }

    @Override
    public void startChangeCard() {
        Intent intent = new Intent(mContext, ChangesCardActivity.class);
        mContext.startActivity(intent);
        ((Activity) mContext).overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
        // Called after the launch with three activity classes, the new ChangesCardActivity
        // included.
        BaseApplication.getInstance().
                destroyActivityByListClass(null, false, ChangesCardActivity.class, WelcomeToOnlinePaymentActivity.class, AddCardActivity.class);
    }

    @Override
    public void startPayment(CardModel cardModel, Object order , String screenTitle) {
        Intent intent = null;
        // The runtime type of order picks the payment screen; each screen gets the card under
        // "CARD_MODEL" but the order under a different key.
        if (order instanceof SubmitOnlineFormModel) {
            intent = new Intent(mContext, OnlineFormPaymentActivity.class);
            intent.putExtra("CARD_MODEL", cardModel);
            intent.putExtra("ORDER_MODEL", (Serializable) order);
            // The screenTitle parameter is not used for online forms; the title comes from the
            // order's item name.
            intent.putExtra("SCREEN_TITLE", ((SubmitOnlineFormModel) order).getItemName());
        }
        else if (order instanceof BookingFacilityOrderModel) {
            intent = new Intent(mContext, BookingPaymentSummaryActivity.class);
            intent.putExtra("CARD_MODEL", cardModel);
            intent.putExtra("booking_facility_order_model", (BookingFacilityOrderModel) order);
            intent.putExtra("SCREEN_TITLE", screenTitle);
        }

        // Any other order type, null included, leaves intent null, so nothing is launched and no
        // error is raised.
        if (intent != null) {
            mContext.startActivity(intent);
            ((Activity) mContext).overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
        }
    }

}
