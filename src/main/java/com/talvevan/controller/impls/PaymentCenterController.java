/*
 * Turns numbered request messages into payment API calls and opens the payment screens.
 * handleMessage waits a fixed delay, switches to the UI thread of the Activity held as context,
 * checks connectivity, then picks a request method by message code and casts its payload. Each
 * request method calls the matching IPaymentApis method, and its callback sends exactly one
 * SUCCESS or FAIL code through notifyMessage, after passing any error body to handleRestfulError.
 * The start methods build an Intent with named extras and launch the screen with a slide
 * animation; three of them then call BaseApplication's destroyActivityByListClass for earlier
 * screens of the flow.
 */
package com.talvevan.controller.impls;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.talvevan.R;
import com.talvevan.apis.impls.PaymentApis;
import com.talvevan.apis.inf.IPaymentApis;
import com.talvevan.constant.Constants;
import com.talvevan.controller.inf.IPaymentCenterController;
import com.talvevan.entities.models.PaymentMethodModel;
import com.talvevan.entities.models.PaymentReminderCreatePostModel;
import com.talvevan.entities.models.PaymentTransactionModel;
import com.talvevan.entities.models.PaymentTransactionPost;
import com.talvevan.entities.models.SummaryPaymentMethodPostModel;
import com.talvevan.utilitiy.CommonUtils;
import com.talvevan.utilitiy.DialogUtils;
import com.talvevan.view.activity.AddCardActivity;
import com.talvevan.view.payment.PaymentCenterActivity;
import com.talvevan.view.payment.condo.payment.PaymentCondoPaymentBillActivity;
import com.talvevan.view.payment.condo.payment.PaymentCondoPaymentSummaryActivity;
import com.talvevan.view.payment.condo.payment.PaymentTransactionDetailsActivity;
import com.talvevan.view.payment.condo.payment.TermsAndConditionsPaymentCondoPaymentActivity;
import com.talvevan.view.payment.condo.payment.WebView3DSecureInAppActivity;
import com.fenrotor.activities.BaseApplication;
import com.fenrotor.entities.model.BaseModel;

import java.util.HashMap;
import java.util.Map;

/**
 * Every path here treats the stored Context as an Activity: handleMessage only acts when it is
 * one, and the start methods cast it.
 */
public class PaymentCenterController extends MyBaseController implements IPaymentCenterController {

    @SuppressWarnings("unused")
    private Context mContext;
    /**
     * Created by initApis from mContext; the request methods use it without a null check, so they
     * rely on the constructor having run initApis.
     */
    private IPaymentApis iPaymentApis;

    public PaymentCenterController(Context context) {
        super();
        this.mContext = context;
        // Must come after the assignment above, because initApis builds PaymentApis from mContext;
        // if it ran first, PaymentApis would receive null.
        initApis();
    }

    @Override
    public void initApis() {
        // Replaces any previous instance, so calling initApis again gives a fresh PaymentApis
        // bound to the same context.
        iPaymentApis = new PaymentApis(mContext);
    }

    @Override
    public boolean handleMessage(int msgWhat, Object msgObj) {
        // Nothing runs synchronously: the work is posted with the
        // Constants.ControllerDelayTime.TIME delay on a Handler tied to the calling thread's
        // Looper, so handleMessage must be called from a thread that has one, such as the main
        // thread.
        new Handler().postDelayed(() -> {
            // If the context is not an Activity, the posted task does nothing at all, so no reply
            // of any kind is ever sent, not even FAIL or NO_INTERNET.
            if (mContext instanceof Activity) {
                ((Activity) mContext).runOnUiThread(() -> {
                    // Connectivity is checked when the delayed task runs, not when the message was
                    // sent.
                    if (CommonUtils.checkInternetIsConnected(mContext)) {
                        // An unknown msgWhat, or a payload of the wrong type for a known one,
                        // falls through with no reply; for example, CAPTURE_PAYMENT_TRANSACTION
                        // with an Integer id sends nothing.
                        switch (msgWhat) {
                            // GET_PAYMENT_INFO ignores msgObj entirely.
                            case GET_PAYMENT_INFO:
                                getPaymentInfo();
                                break;

                            case GET_LIST_PAYMENT_METHOD:
                                // Only a HashMap is accepted here, so a caller passing another Map
                                // type, such as a TreeMap, gets no request, even though
                                // getListPaymentMethod itself takes any Map.
                                if (msgObj instanceof HashMap)
                                    //noinspection unchecked
                                    getListPaymentMethod((HashMap<String, String>) msgObj);
                                break;

                            case GET_SUMMARY_PAYMENT_TRANSACTION:
                                if (msgObj instanceof SummaryPaymentMethodPostModel)
                                    getSummaryPaymentTransaction((SummaryPaymentMethodPostModel) msgObj);
                                break;

                            case CREATE_PAYMENT_METHOD_TRANSACTION:
                                if (msgObj instanceof PaymentTransactionPost)
                                    createPaymentMethodTransaction((PaymentTransactionPost) msgObj);
                                break;

                            case CAPTURE_PAYMENT_TRANSACTION:
                                if (msgObj instanceof String)
                                    capturePaymentTransaction((String) msgObj);
                                break;

                            case GET_DETAIL_PAYMENT_TRANSACTION:
                                if (msgObj instanceof String)
                                    getDetailPaymentTransaction((String) msgObj);
                                break;

                            case GET_LIST_HISTORY_PAYMENT_TRANSACTION:
                                if (msgObj instanceof HashMap)
                                    //noinspection unchecked
                                    getListHistoryPaymentTransaction((HashMap<String, String>) msgObj);
                                break;

                            case CREATE_PAYMENT_REMINDER:
                                if (msgObj instanceof PaymentReminderCreatePostModel)
                                    createPaymentReminder((PaymentReminderCreatePostModel) msgObj);
                                break;

                            case DELETE_PAYMENT_REMINDER:
                                if (msgObj instanceof String)
                                    deletePaymentReminder((String) msgObj);
                                break;

                            case GET_LIST_PAYMENT_REMINDER:
                                if (msgObj instanceof HashMap)
                                    //noinspection unchecked
                                    getListPaymentReminder((HashMap<String, String>) msgObj);
                                break;

                            case GET_DETAIL_PAYMENT_METHOD:
                                // Unlike the other cases, this one does not check the type: any
                                // payload becomes the id through toString, so an Integer 42
                                // becomes "42".
                                getDetailPaymentMethod(msgObj.toString());
                                break;
                        }
                    } else {
                        // When offline, the user sees the network alert, and listeners get
                        // NO_INTERNET with a null payload instead of the request's own FAIL code.
                        DialogUtils.showCustomAlertOk(mContext, "", mContext.getString(R.string.network_not_available));
                        notifyMessage(NO_INTERNET, 0, 0, null);
                    }
                });
            }
        }, Constants.ControllerDelayTime.TIME);
        // Returns false at once, before the delayed task has even run; results reach callers only
        // later, through notifyMessage.
        return false;
    }

    private void capturePaymentTransaction(String id) {
        // The error body is checked before the response, so a call that returned both is reported
        // as FAIL. A null response with no error body is also FAIL, but with a null payload. Here
        // the error-path FAIL carries the error data so the screen can read it.
        iPaymentApis.capturePaymentTransaction(id, (mResponseModel, mErrorBodyObj) -> {
            if (mErrorBodyObj != null) {
                BaseModel mErrorData = mErrorBodyObj.getData();
                handleRestfulError(mErrorData);
                notifyMessage(CAPTURE_PAYMENT_TRANSACTION_FAIL, 0, 0, mErrorData);
            } else if (mResponseModel != null) {
                notifyMessage(CAPTURE_PAYMENT_TRANSACTION_SUCCESS, 0, 0, mResponseModel);
            } else
                notifyMessage(CAPTURE_PAYMENT_TRANSACTION_FAIL, 0, 0, null);
        });
    }

    @Override
    public void getPaymentInfo() {
        // Same outcome order as capture, but the error-path FAIL carries null, so listeners cannot
        // read the server's error from this message.
        iPaymentApis.getPaymentInfo((mResponseModel, mErrorBodyObj) -> {
            if (mErrorBodyObj != null) {
                BaseModel mErrorData = mErrorBodyObj.getData();
                handleRestfulError(mErrorData);
                notifyMessage(GET_PAYMENT_INFO_FAIL, 0, 0, null);
            } else if (mResponseModel != null) {
                notifyMessage(GET_PAYMENT_INFO_SUCCESS, 0, 0, mResponseModel);
            } else
                notifyMessage(GET_PAYMENT_INFO_FAIL, 0, 0, null);
        });
    }

    @Override
    public void getListPaymentMethod(Map<String, String> map) {
        // The map is passed to the API unchanged; no keys are added or checked here.
        iPaymentApis.getListPaymentMethod(map, (mResponseModel, mErrorBodyObj) -> {
            if (mErrorBodyObj != null) {
                BaseModel mErrorData = mErrorBodyObj.getData();
                handleRestfulError(mErrorData);
                notifyMessage(GET_LIST_PAYMENT_METHOD_FAIL, 0, 0, null);
            } else if (mResponseModel != null) {
                notifyMessage(GET_LIST_PAYMENT_METHOD_SUCCESS, 0, 0, mResponseModel);
            } else
                notifyMessage(GET_LIST_PAYMENT_METHOD_FAIL, 0, 0, null);
        });
    }

    @Override
    public void getSummaryPaymentTransaction(SummaryPaymentMethodPostModel model) {
        // FAIL carries the error data when the server returned an error body, and null when the
        // response was simply empty.
        iPaymentApis.getSummaryPaymentTransaction(model, (mResponseModel, mErrorBodyObj) -> {
            if (mErrorBodyObj != null) {
                BaseModel mErrorData = mErrorBodyObj.getData();
                handleRestfulError(mErrorData);
                notifyMessage(GET_SUMMARY_PAYMENT_TRANSACTION_FAIL, 0, 0, mErrorData);
            } else if (mResponseModel != null) {
                notifyMessage(GET_SUMMARY_PAYMENT_TRANSACTION_SUCCESS, 0, 0, mResponseModel);
            } else
                notifyMessage(GET_SUMMARY_PAYMENT_TRANSACTION_FAIL, 0, 0, null);
        });
    }

    @Override
    public void createPaymentMethodTransaction(PaymentTransactionPost model) {
        // Same pattern as the summary call: the error-path FAIL includes the error data, and the
        // empty-response FAIL includes null.
        iPaymentApis.createPaymentMethodTransaction(model, (mResponseModel, mErrorBodyObj) -> {
            if (mErrorBodyObj != null) {
                BaseModel mErrorData = mErrorBodyObj.getData();
                handleRestfulError(mErrorData);
                notifyMessage(CREATE_PAYMENT_METHOD_TRANSACTION_FAIL, 0, 0, mErrorData);
            } else if (mResponseModel != null) {
                notifyMessage(CREATE_PAYMENT_METHOD_TRANSACTION_SUCCESS, 0, 0, mResponseModel);
            } else
                notifyMessage(CREATE_PAYMENT_METHOD_TRANSACTION_FAIL, 0, 0, null);
        });
    }

    @Override
    public void getDetailPaymentTransaction(String id) {
        // Looks up one transaction by the given id; both FAIL paths send a null payload.
        iPaymentApis.getDetailPaymentTransaction(id, (mResponseModel, mErrorBodyObj) -> {
            if (mErrorBodyObj != null) {
                BaseModel mErrorData = mErrorBodyObj.getData();
                handleRestfulError(mErrorData);
                notifyMessage(GET_DETAIL_PAYMENT_TRANSACTION_FAIL, 0, 0, null);
            } else if (mResponseModel != null) {
                notifyMessage(GET_DETAIL_PAYMENT_TRANSACTION_SUCCESS, 0, 0, mResponseModel);
            } else
                notifyMessage(GET_DETAIL_PAYMENT_TRANSACTION_FAIL, 0, 0, null);
        });
    }

    @Override
    public void getListHistoryPaymentTransaction(Map<String, String> map) {
        // History list request: the map is forwarded as given, and both FAIL paths carry null.
        iPaymentApis.getListHistoryPaymentTransaction(map, (mResponseModel, mErrorBodyObj) -> {
            if (mErrorBodyObj != null) {
                BaseModel mErrorData = mErrorBodyObj.getData();
                handleRestfulError(mErrorData);
                notifyMessage(GET_LIST_HISTORY_PAYMENT_TRANSACTION_FAIL, 0, 0, null);
            } else if (mResponseModel != null) {
                notifyMessage(GET_LIST_HISTORY_PAYMENT_TRANSACTION_SUCCESS, 0, 0, mResponseModel);
            } else
                notifyMessage(GET_LIST_HISTORY_PAYMENT_TRANSACTION_FAIL, 0, 0, null);
        });
    }

    @Override
    public void createPaymentReminder(PaymentReminderCreatePostModel model) {
        // Reminder creation reports CREATE_PAYMENT_REMINDER_FAIL with null whether the server sent
        // an error body or nothing.
        iPaymentApis.createPaymentReminder(model, (mResponseModel, mErrorBodyObj) -> {
            if (mErrorBodyObj != null) {
                BaseModel mErrorData = mErrorBodyObj.getData();
                handleRestfulError(mErrorData);
                notifyMessage(CREATE_PAYMENT_REMINDER_FAIL, 0, 0, null);
            } else if (mResponseModel != null) {
                notifyMessage(CREATE_PAYMENT_REMINDER_SUCCESS, 0, 0, mResponseModel);
            } else
                notifyMessage(CREATE_PAYMENT_REMINDER_FAIL, 0, 0, null);
        });
    }

    @Override
    public void deletePaymentReminder(String id) {
        // Deletion still needs a non-null response to count as success; an empty response with no
        // error body is reported as DELETE_PAYMENT_REMINDER_FAIL.
        iPaymentApis.deletePaymentReminder(id, (mResponseModel, mErrorBodyObj) -> {
            if (mErrorBodyObj != null) {
                BaseModel mErrorData = mErrorBodyObj.getData();
                handleRestfulError(mErrorData);
                notifyMessage(DELETE_PAYMENT_REMINDER_FAIL, 0, 0, null);
            } else if (mResponseModel != null) {
                notifyMessage(DELETE_PAYMENT_REMINDER_SUCCESS, 0, 0, mResponseModel);
            } else
                notifyMessage(DELETE_PAYMENT_REMINDER_FAIL, 0, 0, null);
        });
    }

    @Override
    public void getListPaymentReminder(Map<String, String> map) {
        // Reminder list: the same map forwarding and null-payload failures as the history list.
        iPaymentApis.getListPaymentReminder(map, (mResponseModel, mErrorBodyObj) -> {
            if (mErrorBodyObj != null) {
                BaseModel mErrorData = mErrorBodyObj.getData();
                handleRestfulError(mErrorData);
                notifyMessage(GET_LIST_PAYMENT_REMINDER_FAIL, 0, 0, null);
            } else if (mResponseModel != null) {
                notifyMessage(GET_LIST_PAYMENT_REMINDER_SUCCESS, 0, 0, mResponseModel);
            } else
                notifyMessage(GET_LIST_PAYMENT_REMINDER_FAIL, 0, 0, null);
        });
    }

    @Override
    public void getDetailPaymentMethod(String id) {
        // The error-path FAIL carries the error data, as in capture, summary and
        // create-transaction; the empty-response FAIL carries null.
        iPaymentApis.getDetailPaymentMethod(id, (mResponseModel, mErrorBodyObj) -> {
            if (mErrorBodyObj != null) {
                BaseModel mErrorData = mErrorBodyObj.getData();
                handleRestfulError(mErrorData);
                notifyMessage(GET_DETAIL_PAYMENT_METHOD_FAIL, 0, 0, mErrorData);
            } else if (mResponseModel != null) {
                notifyMessage(GET_DETAIL_PAYMENT_METHOD_SUCCESS, 0, 0, mResponseModel);
            } else
                notifyMessage(GET_DETAIL_PAYMENT_METHOD_FAIL, 0, 0, null);
        });
    }

    @Override
    public void startWebView3DSecureInApp(String requiresRedirectUrlStr, boolean startFromListPaymentMethod, boolean isFromNotificationCenter) {
        // The receiving activity reads these values back by the same key strings, so a key renamed
        // on only one side is read as missing.
        Intent intent = new Intent(mContext, WebView3DSecureInAppActivity.class);
        intent.putExtra("requires_redirect_url", requiresRedirectUrlStr);
        intent.putExtra("startFromListPaymentMethod", startFromListPaymentMethod);
        intent.putExtra("is_from_notification_center", isFromNotificationCenter);
        // The next line's cast requires mContext to be an Activity, or a ClassCastException is
        // thrown. The transition is set straight after startActivity so it applies to this launch.
        // The class list passed afterwards includes WebView3DSecureInAppActivity itself, the
        // screen just started, along with PaymentCenterActivity.
        mContext.startActivity(intent);
        ((Activity) mContext).overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
        //Destroy old activity
        BaseApplication.getInstance().destroyActivityByListClass(null, false, WebView3DSecureInAppActivity.class, PaymentCenterActivity.class);
    }

    @Override
    public void startTermsAndConditionsPaymentMethod(PaymentMethodModel item, boolean startFromListPaymentMethod) {
        // PaymentMethodModel is put as an extra, so it must be Serializable or Parcelable; the
        // same key "payment_center_condo_payment" is used by the details screen below.
        Intent intent = new Intent(mContext, TermsAndConditionsPaymentCondoPaymentActivity.class);
        intent.putExtra("payment_center_condo_payment", item);
        intent.putExtra("startFromListPaymentMethod", startFromListPaymentMethod);
        mContext.startActivity(intent);
        ((Activity) mContext).overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
    }

    @Override
    public void startPaymentCondoPaymentDetailsScreen(PaymentMethodModel item, boolean startFromListPaymentMethod) {
        // This overload hands the details screen a full model plus the startFromListPaymentMethod
        // flag, while the one below passes only an id and the notification flag;
        // PaymentTransactionDetailsActivity gets one set of extras or the other.
        Intent intent = new Intent(mContext, PaymentTransactionDetailsActivity.class);
        intent.putExtra("payment_center_condo_payment", item);
        intent.putExtra("startFromListPaymentMethod", startFromListPaymentMethod);
        mContext.startActivity(intent);
        ((Activity) mContext).overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
    }

    @Override
    public void startPaymentCondoPaymentDetailsScreen(String itemId, boolean isFromNotificationCenter) {
        // Id-only launch with is_from_notification_center; no model is attached, so the details
        // screen has only the id to work from.
        Intent intent = new Intent(mContext, PaymentTransactionDetailsActivity.class);
        intent.putExtra("itemId", itemId);
        intent.putExtra("is_from_notification_center", isFromNotificationCenter);
        mContext.startActivity(intent);
        ((Activity) mContext).overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
    }

    @Override
    public void startPaymentCondoPaymentSummaryScreen(SummaryPaymentMethodPostModel item, String screenTitle, boolean paymentReminderFormPush, boolean isFromNotificationCenter, boolean startFromListPaymentMethod) {
        // Carries the post model under "get_summary_post_model" together with the title and three
        // flags; after launching, AddCardActivity is passed to destroyActivityByListClass.
        Intent intent = new Intent(mContext, PaymentCondoPaymentSummaryActivity.class);
        intent.putExtra("get_summary_post_model", item);
        intent.putExtra("SCREEN_TITLE", screenTitle);
        intent.putExtra("payment_reminder_form_push", paymentReminderFormPush);
        intent.putExtra("is_from_notification_center", isFromNotificationCenter);
        intent.putExtra("startFromListPaymentMethod", startFromListPaymentMethod);
        mContext.startActivity(intent);
        ((Activity) mContext).overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
        //Destroy old activity
        BaseApplication.getInstance().destroyActivityByListClass(null, false, AddCardActivity.class);
    }

    @Override
    public void startPaymentCondoPaymentBillScreen(boolean startFromListPaymentMethod, PaymentTransactionModel item, boolean backToPaymentHistory, boolean isFromNotificationCenter) {
        // The list given to destroyActivityByListClass after launch covers every screen of this
        // flow, including PaymentCondoPaymentBillActivity, the class just started.
        Intent intent = new Intent(mContext, PaymentCondoPaymentBillActivity.class);
        intent.putExtra("startFromListPaymentMethod", startFromListPaymentMethod);
        intent.putExtra("get_payment_method_transaction_model", item);
        intent.putExtra("back_to_payment_history", backToPaymentHistory);
        intent.putExtra("is_from_notification_center", isFromNotificationCenter);
        mContext.startActivity(intent);
        ((Activity) mContext).overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
        //Destroy old activity
        BaseApplication.getInstance().destroyActivityByListClass(null, false, TermsAndConditionsPaymentCondoPaymentActivity.class, PaymentTransactionDetailsActivity.class, PaymentCondoPaymentSummaryActivity.class, PaymentCondoPaymentBillActivity.class, WebView3DSecureInAppActivity.class);
    }
}
