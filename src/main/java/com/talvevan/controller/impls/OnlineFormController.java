/*
 * Turns numbered requests from screens into calls on the online-form REST API, and opens the
 * online-form screens with their intent extras. handleMessage waits a fixed delay, then runs on
 * the UI thread only when the context is an Activity, checks connectivity, and sends the payload
 * to a private handler chosen by method ID. Each handler unpacks its payload, calls one
 * IOnlineFormApis method and, in the callback, reports back through notifyMessage with a paired
 * success or fail code. Callbacks use one shared rule: an error model first goes through
 * handleRestfulError and gives a fail code; otherwise a non-null result gives a success code
 * carrying it; any other case gives a fail code with null. The start methods cast mContext to
 * Activity for the slide animation, so they need an Activity context.
 */
package com.talvevan.controller.impls;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.google.gson.JsonObject;
import com.talvevan.R;
import com.talvevan.apis.impls.OnlineFormApis;
import com.talvevan.apis.inf.IOnlineFormApis;
import com.talvevan.application.TalveVanApplication;
import com.talvevan.constant.Constants;
import com.talvevan.controller.inf.IOnlineFormController;
import com.talvevan.entities.models.CardModel;
import com.talvevan.entities.models.SubmitOnlineFormModel;
import com.talvevan.utilitiy.CommonUtils;
import com.talvevan.utilitiy.DialogUtils;
import com.talvevan.view.activity.AccessCardActivity;
import com.talvevan.view.activity.AccessCardSelectCardActivity;
import com.talvevan.view.activity.AddCardActivity;
import com.talvevan.view.activity.BicycleTagActivity;
import com.talvevan.view.activity.CarLabelActivity;
import com.talvevan.view.activity.CarLabelSelectCardActivity;
import com.talvevan.view.activity.CardLabelMessageActivity;
import com.talvevan.view.activity.ChangesCardActivity;
import com.talvevan.view.activity.IUNumberRegistrationActivity;
import com.talvevan.view.activity.IURegistrationActivity;
import com.talvevan.view.activity.IURegistrationMessageActivity;
import com.talvevan.view.activity.IURegistrationSelectCardActivity;
import com.talvevan.view.activity.OnlineFormActivity;
import com.talvevan.view.activity.OnlineFormPaymentActivity;
import com.talvevan.view.activity.OnlineFormPaymentThankYouActivity;
import com.talvevan.view.activity.OnlineFormSubmitDocumentActivity;
import com.talvevan.view.activity.OnlineFormSubmitPhotoActivity;
import com.talvevan.view.activity.TransponderActivity;
import com.talvevan.view.activity.TransponderMessageActivity;
import com.talvevan.view.activity.TransponderSelectCardActivity;
import com.talvevan.view.activity.WelcomeToOnlinePaymentActivity;
import com.talvevan.view.onlineform.model.OFCategoryModel;
import com.fenrotor.activities.BaseApplication;
import com.fenrotor.entities.model.BaseModel;

import java.util.HashMap;
import java.util.Map;

/**
 * mContext is shared by API construction, the connectivity check, dialogs and every screen launch,
 * so the context passed in decides what the controller can do.
 */
public class OnlineFormController extends MyBaseController implements IOnlineFormController {

    /**
     * An application context, as the no-argument constructor supplies, makes handleMessage drop
     * every request after the delay and makes the start methods' Activity cast throw
     * ClassCastException.
     */
    private Context mContext;
    /**
     * Built in initApis from mContext; each network handler calls it and relies on its callback to
     * report the outcome.
     */
    private IOnlineFormApis onlineFormApis;

    /**
     * Uses the application-wide context, which lets requests reach no API call and no
     * notification, because handleMessage acts only for an Activity context.
     */
    public OnlineFormController (){
        this(TalveVanApplication.getInstance().getApplicationContext());
    }

    public OnlineFormController (Context pContext){
        super(pContext);
        // Must be set before initApis runs, because initApis builds the API object from mContext.
        this.mContext = pContext;
        initApis();
    }

    @Override
    public void initApis() {
        onlineFormApis = new OnlineFormApis(mContext);
    }

    @Override
    public boolean handleMessage(int pMethodID, final Object pData) {
        // The no-argument Handler binds to the calling thread's Looper, so handleMessage must be
        // called from a thread that has one. The whole dispatch is deferred by
        // Constants.ControllerDelayTime.TIME.
        new Handler().postDelayed(
                () -> {
                    // For a non-Activity context nothing happens: no API call and no NO_INTERNET
                    // notification, so the view gets no reply.
                    if (mContext instanceof Activity){
                        ((Activity)mContext).runOnUiThread(() -> {
                            // Connectivity is checked when the delayed task runs, not when
                            // handleMessage was called.
                            if (CommonUtils.checkInternetIsConnected(mContext)) {
                                switch (pMethodID) {
                                    case GET_LIST_CATEGORY:
                                        // A payload of the wrong type skips the call silently; no
                                        // fail code is sent, so a waiting view gets no reply.
                                        if (pData instanceof HashMap) {
                                            getListCategory((HashMap<String, String>) pData);
                                        }
                                        break;
                                    // The payload type checks for these cases happen inside the
                                    // private handlers, with the same silent skip on a mismatch.
                                    case GET_LIST_SUB_CATEGORY:
                                        getDetailCategory(pData);
                                        break;
                                    case SUBMIT_REQUEST:
                                        if (pData instanceof JsonObject) {
                                            submitOnlineForm((JsonObject) pData);
                                        }
                                        break;
                                    case GET_LIST_REQUEST:
                                        getListRequest(pData);
                                        break;
                                    case GET_REQUEST_DETAIL:
                                        getRequestDetail(pData);
                                        break;
                                    case DELETE_REQUEST:
                                        deleteRequest(pData);
                                        break;
                                    case RESUBMIT_REQUEST:
                                        resubmitRequest(pData);
                                        break;
                                    case EDIT_REQUEST:
                                        editRequest(pData);
                                        break;
                                    case GET_OWNERSHIP_STATUS:
                                        getOwnershipStatus();
                                        break;
                                    case SUMMARY_REQUEST:
                                        if (pData instanceof JsonObject) {
                                            callSummaryRequest((JsonObject) pData);
                                        }
                                        break;
                                    case CHECK_VEHICLE_MAX_ACTIVE:
                                        if (pData instanceof JsonObject) {
                                            checkVehicleMaxActive((JsonObject) pData);
                                        }
                                        break;
                                    case GET_LIST_PROXY:
                                        // Only a String is accepted; its toString is the string
                                        // itself, which is then used as the category ID.
                                        if (pData instanceof String) {
                                            getListProxy(pData.toString());
                                        }
                                        break;
                                }
                            } else {
                                // Shows an OK dialog with an empty title before telling listeners
                                // about the lost connection.
                                DialogUtils.showCustomAlertOk(mContext, "", mContext.getString(R.string.network_not_available));
                                notifyMessage(NO_INTERNET, 0, 0, null);
                            }
                        });
                    }
                }, Constants.ControllerDelayTime.TIME);
        // Always false, because the real work happens later in the posted task and its result
        // arrives only through notifyMessage.
        return false;
    }

    /**
     * Hands the options map to the API unchanged; it is the only network handler here besides
     * submitOnlineForm and checkVehicleMaxActive that callers can reach directly.
     */
    public void getListCategory(Map<String, String> options){
        onlineFormApis.getListCategory(options, ((domainModels, errorModel) -> {

            // The error check comes first, so an error wins even if a result is also present.
            if (errorModel != null){
                handleRestfulError(errorModel.getData());
                notifyMessage(GET_LIST_CATEGORY_FAIL, 0, 0, null);
            }

            else if (domainModels != null){
                notifyMessage(GET_LIST_CATEGORY_SUCCESS, 0, 0, domainModels);
            }

            else{
                notifyMessage(GET_LIST_CATEGORY_FAIL, 0, 0, null);
            }
        }));
    }

    private void getDetailCategory(Object pParams){
        if (pParams instanceof HashMap){
            // The map must hold the category ID under "id" as a String; any other type there
            // throws ClassCastException, and a missing key passes a null ID.
            HashMap map = (HashMap)pParams;
            String categoryId = (String)map.get("id");
            // Removes the ID so that only the other entries go as options, and this changes the
            // caller's map. Example: {"id":"7","page":"1"} gives categoryId "7" and sends
            // {"page":"1"}.
            map.remove("id");
            onlineFormApis.getSubCategories(categoryId, map, ((domainModels, errorModel) -> {

                if (errorModel != null){
                    handleRestfulError(errorModel.getData());
                    notifyMessage(GET_LIST_SUB_CATEGORY_FAIL, 0, 0, null);
                }

                else if (domainModels != null){
                    notifyMessage(GET_LIST_SUB_CATEGORY_SUCCESS, 0, 0, domainModels);
                }

                else{
                    notifyMessage(GET_LIST_SUB_CATEGORY_FAIL, 0, 0, null);
                }
            }));
        }
    }

    @Override
    public void submitOnlineForm(JsonObject pJsonObject) {
        onlineFormApis.submitRequestOnlineForm(pJsonObject, ((domainModel, errorModel) -> {

            if (errorModel != null) {
                handleRestfulError(errorModel.getData());
                notifyMessage(SUBMIT_REQUEST_FAIL, 0, 0, null);
            } else if (domainModel != null) {
                notifyMessage(SUBMIT_REQUEST_SUCCESS, 0, 0, domainModel);
            } else {
                notifyMessage(SUBMIT_REQUEST_FAIL, 0, 0, null);
            }
        }));
    }

    private void getListRequest(Object pParams){
        if (pParams instanceof HashMap){
            // The cast is unchecked, so keys and values are assumed to be Strings; the map is
            // passed on as is.
            onlineFormApis.getListRequest((Map<String, String>) pParams, ((domainModels, errorModel) -> {

                if (errorModel != null){
                    handleRestfulError(errorModel.getData());
                    notifyMessage(GET_LIST_REQUEST_FAIL, 0, 0, null);
                }

                else if (domainModels != null){
                    notifyMessage(GET_LIST_REQUEST_SUCCESS, 0, 0, domainModels);
                }

                else{
                    notifyMessage(GET_LIST_REQUEST_FAIL, 0, 0, null);
                }
            }));
        }
    }

    private void getRequestDetail(Object pParams){
        if (pParams instanceof HashMap){
            HashMap map = (HashMap)pParams;
            // Both "requestId" and "onlineFormCategoryTemplateId" must be present and non-null,
            // since toString is called on each; any value type works, e.g. 42 becomes "42".
            String requestId = map.get("requestId").toString();
            String templateId = map.get("onlineFormCategoryTemplateId").toString();
            onlineFormApis.getRequestDetail(requestId, templateId, ((domainModel, errorModel) -> {

                if (errorModel != null){
                    handleRestfulError(errorModel.getData());
                    notifyMessage(GET_REQUEST_DETAIL_FAIL, 0, 0, null);
                }

                else if (domainModel != null){
                    notifyMessage(GET_REQUEST_DETAIL_SUCCESS, 0, 0, domainModel);
                }

                else{
                    notifyMessage(GET_REQUEST_DETAIL_FAIL, 0, 0, null);
                }
            }));
        }
    }

    private void deleteRequest(Object pParams){
        if (pParams instanceof HashMap){
            // Needs a non-null "requestId" in the map; only that entry is read, and the other
            // entries are ignored.
            String requestId = ((HashMap)pParams).get("requestId").toString();
            HashMap<String, Boolean> dataSend = new HashMap<>();
            // The body sent with the delete call is always the single flag {"isHidden": true},
            // whatever the caller's map holds.
            dataSend.put("isHidden", true);
            onlineFormApis.deleteRequest(requestId, dataSend, ((domainModel, errorModel) -> {

                if (errorModel != null){
                    handleRestfulError(errorModel.getData());
                    notifyMessage(DELETE_REQUEST_FAIL, 0, 0, null);
                }

                else if (domainModel != null){
                    notifyMessage(DELETE_REQUEST_SUCCESS, 0, 0, domainModel);
                }

                else{
                    notifyMessage(DELETE_REQUEST_FAIL, 0, 0, null);
                }
            }));
        }
    }

    private void resubmitRequest(Object pParams){
        // Expects an Object[] of at least two items: [0] the request ID in any type, turned to
        // text by toString, and [1] a JsonObject body. For example new Object[]{123, json} sends
        // ID "123" with json; a shorter array or a non-JsonObject at [1] throws.
        if (pParams instanceof Object[]){
            String id = ((Object[]) pParams)[0].toString();
            JsonObject jsonObject = (JsonObject) ((Object[]) pParams)[1];
            onlineFormApis.resubmitRequestOnlineForm(id, jsonObject, ((submitOnlineFormModel, errorModel) -> {

                if (errorModel != null) {
                    handleRestfulError(errorModel.getData());
                    notifyMessage(RESUBMIT_REQUEST_FAIL, 0, 0, null);
                } else if (submitOnlineFormModel != null) {
                    notifyMessage(RESUBMIT_REQUEST_SUCCESS, 0, 0, submitOnlineFormModel);
                } else {
                    notifyMessage(RESUBMIT_REQUEST_FAIL, 0, 0, null);
                }
            }));
        }
    }

    private void editRequest(Object pParams){
        if (pParams instanceof Object[]){
            // Same payload shape as resubmitRequest: [0] the request ID, [1] the JsonObject body;
            // only the API call and the message codes differ.
            String id = ((Object[])pParams)[0].toString();
            JsonObject jsonObject = (JsonObject) ((Object[])pParams)[1];
            onlineFormApis.editRequestOnlineForm(id, jsonObject, ((submitOnlineFormModel, errorModel) -> {

                if (errorModel != null){
                    handleRestfulError(errorModel.getData());
                    notifyMessage(EDIT_REQUEST_FAIL, 0, 0, null);
                }

                else if (submitOnlineFormModel != null){
                    notifyMessage(EDIT_REQUEST_SUCCESS, 0, 0, submitOnlineFormModel);
                }

                else{
                    notifyMessage(EDIT_REQUEST_FAIL, 0, 0, null);
                }
            }));
        }
    }

    private void getOwnershipStatus(){
        // Takes no payload, so GET_OWNERSHIP_STATUS ignores whatever pData is passed with it.
        onlineFormApis.getOwnerShipStatus(((domainModels, errorModel) -> {

            if (errorModel != null){
                handleRestfulError(errorModel.getData());
                notifyMessage(GET_OWNERSHIP_STATUS_FAIL, 0, 0, null);
            }

            else if (domainModels != null){
                notifyMessage(GET_OWNERSHIP_STATUS_SUCCESS, 0, 0, domainModels);
            }

            else{
                notifyMessage(GET_OWNERSHIP_STATUS_FAIL, 0, 0, null);
            }
        }));
    }

    private void callSummaryRequest(JsonObject pJsonObject){
        // The JsonObject is sent as given; the success message carries the summary model the API
        // returns.
        onlineFormApis.summaryOnlineForm(pJsonObject, ((summaryOnlineFormModel, errorModel) -> {

            if (errorModel != null){
                handleRestfulError(errorModel.getData());
                notifyMessage(SUMMARY_REQUEST_FAIL, 0, 0, null);
            }

            else if (summaryOnlineFormModel != null){
                notifyMessage(SUMMARY_REQUEST_SUCCESS, 0, 0, summaryOnlineFormModel);
            }

            else{
                notifyMessage(SUMMARY_REQUEST_FAIL, 0, 0, null);
            }
        }));
    }

    @Override
    public void startAccessCard(OFCategoryModel model) {
        // Each category screen gets the OFCategoryModel under "ONLINE_FORM_MODEL", the key the
        // destination reads back; the same key holds other types in later methods.
        Intent intent = new Intent(mContext, AccessCardActivity.class);
        intent.putExtra("ONLINE_FORM_MODEL", model);
        // overridePendingTransition only applies when called right after startActivity, which is
        // why the animation call follows it in each start method.
        mContext.startActivity(intent);
        ((Activity)mContext).overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
    }

    @Override
    public void startAccessCardSelectCard(OFCategoryModel model) {
        Intent intent = new Intent(mContext, AccessCardSelectCardActivity.class);
        intent.putExtra("ONLINE_FORM_MODEL", model);
        mContext.startActivity(intent);
        ((Activity)mContext).overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
    }

    @Override
    public void startCardLabelMessage(OFCategoryModel model) {
        Intent intent = new Intent(mContext, CardLabelMessageActivity.class);
        intent.putExtra("ONLINE_FORM_MODEL", model);
        mContext.startActivity(intent);
        ((Activity)mContext).overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
    }

    @Override
    public void startCarLabel(OFCategoryModel model) {
        Intent intent = new Intent(mContext, CarLabelActivity.class);
        intent.putExtra("ONLINE_FORM_MODEL", model);
        mContext.startActivity(intent);
        ((Activity)mContext).overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
    }

    @Override
    public void startCarLabelSelectCard(OFCategoryModel model) {
        Intent intent = new Intent(mContext, CarLabelSelectCardActivity.class);
        intent.putExtra("ONLINE_FORM_MODEL", model);
        mContext.startActivity(intent);
        ((Activity)mContext).overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
    }

    @Override
    public void startTransponderMessage(OFCategoryModel model) {
        Intent intent = new Intent(mContext, TransponderMessageActivity.class);
        intent.putExtra("ONLINE_FORM_MODEL", model);
        mContext.startActivity(intent);
        ((Activity)mContext).overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
    }

    @Override
    public void startTransponder(OFCategoryModel model) {
        Intent intent = new Intent(mContext, TransponderActivity.class);
        intent.putExtra("ONLINE_FORM_MODEL", model);
        mContext.startActivity(intent);
        ((Activity)mContext).overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
    }

    @Override
    public void startTransponderSelectCard(OFCategoryModel model) {
        Intent intent = new Intent(mContext, TransponderSelectCardActivity.class);
        intent.putExtra("ONLINE_FORM_MODEL", model);
        mContext.startActivity(intent);
        ((Activity)mContext).overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
    }

    @Override
    public void startIURegistrationMessage(OFCategoryModel model) {
        Intent intent = new Intent(mContext, IURegistrationMessageActivity.class);
        intent.putExtra("ONLINE_FORM_MODEL", model);
        mContext.startActivity(intent);
        ((Activity)mContext).overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
    }

    @Override
    public void startUIRegistration(OFCategoryModel model) {
        Intent intent = new Intent(mContext, IURegistrationActivity.class);
        intent.putExtra("ONLINE_FORM_MODEL", model);
        mContext.startActivity(intent);
        ((Activity)mContext).overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
    }

    @Override
    public void startUIRegistrationSelectCard(OFCategoryModel model) {
        Intent intent = new Intent(mContext, IURegistrationSelectCardActivity.class);
        intent.putExtra("ONLINE_FORM_MODEL", model);
        mContext.startActivity(intent);
        ((Activity)mContext).overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
    }

    @Override
    public void startBicycleTag(OFCategoryModel model) {
        Intent intent = new Intent(mContext, BicycleTagActivity.class);
        intent.putExtra("ONLINE_FORM_MODEL", model);
        mContext.startActivity(intent);
        ((Activity)mContext).overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
    }

    @Override
    public void startPayment(CardModel cardModel, SubmitOnlineFormModel model, String screenTitle) {
        Intent intent = new Intent(mContext, OnlineFormPaymentActivity.class);
        // The payment screen gets three extras: the chosen card under "CARD_MODEL", the submitted
        // order under "ORDER_MODEL" and the title under "SCREEN_TITLE".
        intent.putExtra("CARD_MODEL", cardModel);
        intent.putExtra("ORDER_MODEL", model);
        intent.putExtra("SCREEN_TITLE", screenTitle);
        mContext.startActivity(intent);
        ((Activity)mContext).overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
    }

    @Override
    public void startPaymentThankYou(String uniqueRequestId, String screenTitle, boolean isFree) {
        Intent intent = new Intent(mContext, OnlineFormPaymentThankYouActivity.class);
        intent.putExtra("SCREEN_TITLE", screenTitle);
        // Here "ONLINE_FORM_MODEL" carries the unique request ID as a String, not a model, so the
        // thank-you screen must read it as a String.
        intent.putExtra("ONLINE_FORM_MODEL", uniqueRequestId);
        // The isFree flag goes to the thank-you screen, so it can tell a free request from a paid
        // one.
        intent.putExtra("IS_FREE", isFree);
        mContext.startActivity(intent);
        ((Activity)mContext).overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
    }

    @Override
    public void startOnlineForm() {
        // Passes every screen of the online-form flow, OnlineFormActivity included, to
        // BaseApplication's destroyActivityByListClass before a new OnlineFormActivity is started,
        // so the flow begins again from its first screen.
        BaseApplication.getInstance().destroyActivityByListClass(null, false,
                OnlineFormActivity.class, AccessCardActivity.class, CarLabelActivity.class,
                TransponderActivity.class, IURegistrationActivity.class, IUNumberRegistrationActivity.class,
                AddCardActivity.class, ChangesCardActivity.class, OnlineFormPaymentActivity.class,
                OnlineFormPaymentThankYouActivity.class, OnlineFormSubmitDocumentActivity.class,
                OnlineFormSubmitPhotoActivity.class, BicycleTagActivity.class,
                AccessCardSelectCardActivity.class, CarLabelSelectCardActivity.class,
                IURegistrationSelectCardActivity.class, TransponderSelectCardActivity.class,
                CardLabelMessageActivity.class, IURegistrationMessageActivity.class,
                TransponderMessageActivity.class, WelcomeToOnlinePaymentActivity.class);
        // No extras are sent, so the new list screen starts with no category or request chosen.
        Intent intent = new Intent(mContext, OnlineFormActivity.class);
        mContext.startActivity(intent);
        ((Activity)mContext).overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
    }

    @Override
    public void startSubmitDocument(SubmitOnlineFormModel model, String screenTitle) {
        Intent intent = new Intent(mContext, OnlineFormSubmitDocumentActivity.class);
        // The document and photo screens both take the submitted form model under
        // "ONLINE_FORM_MODEL" plus a "SCREEN_TITLE".
        intent.putExtra("ONLINE_FORM_MODEL", model);
        intent.putExtra("SCREEN_TITLE", screenTitle);
        mContext.startActivity(intent);
        ((Activity)mContext).overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
    }

    @Override
    public void startOnlineFormSubmitPhoto(SubmitOnlineFormModel model, String screenTitle) {
        Intent intent = new Intent(mContext, OnlineFormSubmitPhotoActivity.class);
        intent.putExtra("ONLINE_FORM_MODEL", model);
        intent.putExtra("SCREEN_TITLE", screenTitle);
        mContext.startActivity(intent);
        ((Activity)mContext).overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
    }

    @Override
    public void startIUNumber(SubmitOnlineFormModel model) {
        // Unlike the other start methods, the IU number screen gets only the submitted form model
        // and no title.
        Intent intent = new Intent(mContext, IUNumberRegistrationActivity.class);
        intent.putExtra("ONLINE_FORM_MODEL", model);
        mContext.startActivity(intent);
        ((Activity)mContext).overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
    }

    @Override
    public void checkVehicleMaxActive(JsonObject params) {
        onlineFormApis.checkVehicleMaxActive(params, (summaryModel, errorModel) -> {
            if (errorModel != null) {
                // Unlike the other callbacks, the error payload is inspected here, so getData must
                // return a non-null BaseModel when an error model is present.
                BaseModel baseModel = errorModel.getData();
                int errorCode = baseModel.getCode();
                // These codes go to the view with their message instead of the generic error handling
                if (errorCode == 1505 ||
                        errorCode == 1509 ||
                        errorCode == 1510) {
                    // The code travels in the first int argument and the server message as the
                    // payload, so the view can tell 1505, 1509 and 1510 apart; other failures send
                    // 0 and null.
                    notifyMessage(CHECK_VEHICLE_MAX_ACTIVE_FAIL, errorCode, 0, baseModel.getMessage());
                } else {
                    // Any other code takes the shared path: handleRestfulError first, then a bare
                    // fail message.
                    handleRestfulError(baseModel);
                    notifyMessage(CHECK_VEHICLE_MAX_ACTIVE_FAIL, 0, 0, null);
                }
            } else if (summaryModel != null) {
                // The success payload is the model the API hands back, which the view reads as the
                // summary result.
                notifyMessage(CHECK_VEHICLE_MAX_ACTIVE_SUCCESS, 0, 0, summaryModel);
            } else {
                notifyMessage(CHECK_VEHICLE_MAX_ACTIVE_FAIL, 0, 0, null);
            }
        });
    }

    private void getListProxy(String categoryId) {
        // Only called with a String category ID. Case 34 in handleMessage ignores other types.
        onlineFormApis.getListProxy(categoryId, (originModel, errorModel) -> {
            // Same three-way rule as the other handlers: the error comes first, then a non-null
            // origin model is passed on, and anything else is a fail with null.
            if (errorModel != null) {
                handleRestfulError(errorModel.getData());
                notifyMessage(GET_LIST_PROXY_FAIL, 0, 0, null);
            }
            else if (originModel != null) {
                notifyMessage(GET_LIST_PROXY_SUCCESS, 0, 0, originModel);
            }
            else {
                notifyMessage(GET_LIST_PROXY_FAIL, 0, 0, null);
            }
        });
    }
}
