/*
 * Sends transaction-list and consultation requests to LatestTransactionApis and reports each
 * outcome as a message code. handleMessage waits the shared controller delay, switches to the UI
 * thread and checks connectivity. It then calls getListTransaction or callRequestConsultation with
 * the HashMap payload. Both callbacks pass server errors to handleRestfulError before sending the
 * matching FAIL code.
 */
package com.talvevan.controller.impls;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import com.talvevan.R;
import com.talvevan.apis.impls.LatestTransactionApis;
import com.talvevan.apis.inf.ILatestTransactionApis;
import com.talvevan.application.TalveVanApplication;
import com.talvevan.constant.Constants;
import com.talvevan.controller.inf.ILatestTransactionController;
import com.talvevan.entities.models.LatestTransactionModel;
import com.talvevan.utilitiy.CommonUtils;
import com.talvevan.utilitiy.DialogUtils;

import java.util.HashMap;
import java.util.Map;

public class LatestTransactionController extends MyBaseController implements ILatestTransactionController {

    private Context mContext;

    private ILatestTransactionApis latestTransactionApis;

    /**
     * Uses the application context; because that context is not an Activity, handleMessage on such
     * an instance never dispatches.
     */
    public LatestTransactionController() {
        this(TalveVanApplication.getInstance().getApplicationContext());
    }

    public LatestTransactionController(Context mContext) {
        super(mContext);
        this.mContext = mContext;
        initApis();
    }

    @Override
    public void initApis() {
        latestTransactionApis = new LatestTransactionApis(mContext);
    }

    @Override
    public boolean handleMessage(final int what, Object o) {
        Handler handler = new Handler();
        handler.postDelayed(() -> {
            if (mContext instanceof Activity) {
                ((Activity) mContext).runOnUiThread(() -> {
                    if (CommonUtils.checkInternetIsConnected(mContext)) {
                        switch (what) {
                            case GET_LIST_TRANSACTION:
                                // Both request codes take a query map; a null or non-HashMap
                                // payload produces neither an API call nor a reply.
                                if (o instanceof HashMap) {
                                    getListTransaction((HashMap) o);
                                }
                                break;
                            case REQUEST_CONSULTATION:
                                if (o instanceof HashMap) {
                                    callRequestConsultation((HashMap) o);
                                }
                                break;
                            default:
                                break;
                        }

                    } else {
                        DialogUtils.showCustomAlertOk(mContext, "", mContext.getString(R.string.network_not_available));
                        notifyMessage(NO_INTERNET, 0, 0, null);
                    }
                });
            }
        }, Constants.ControllerDelayTime.TIME);
        return false;
    }

    /**
     * Public and typed as Map, so it can also be called directly, without the delay or the
     * connectivity check.
     */
    public void getListTransaction(Map<String, String> queries) {
        latestTransactionApis.getListTransaction(queries, (latestTransactionModels, baseErrorModel) -> {
            if (baseErrorModel != null) {
                handleRestfulError(baseErrorModel.getData());
                notifyMessage(GET_LIST_TRANSACTION_FAIL, 0, 0, null);
            } else {
                // Any non-null list succeeds, including an empty one, unlike the garage-sale list,
                // which treats empty as failure.
                if (latestTransactionModels != null) {
                    notifyMessage(GET_LIST_TRANSACTION_SUCCESS, 0, 0, latestTransactionModels);
                } else {
                    notifyMessage(GET_LIST_TRANSACTION_FAIL, 0, 0, null);
                }
            }
        });
    }

    private void callRequestConsultation(HashMap<String, String> queries) {
        latestTransactionApis.requestConsultant(queries, (alertModel, errorModel) -> {

            if (errorModel != null) {
                handleRestfulError(errorModel.getData());
                notifyMessage(REQUEST_CONSULTATION_FAIL, 0, 0, null);
            } else {
                // A null result with no error is reported as REQUEST_CONSULTATION_FAIL; otherwise
                // the returned model is sent as the payload.
                if (alertModel != null) {
                    notifyMessage(REQUEST_CONSULTATION_SUCCESS, 0, 0, alertModel);
                } else {
                    notifyMessage(REQUEST_CONSULTATION_FAIL, 0, 0, null);
                }
            }

        });

    }

    @Override
    public void startTransactiontDetail(LatestTransactionModel latestTransactionModel) {

    }


}
