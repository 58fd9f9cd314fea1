/*
 * Bridges condo screens and CondoApis. A caller posts a request code and payload to handleMessage.
 * After a fixed delay, and only when the context is an Activity, it checks connectivity on the UI
 * thread and dispatches to one of three fetch methods. Each fetch method calls the matching
 * CondoApis method and turns its callback into a SUCCESS code carrying the data, or a FAIL code
 * with null, via notifyMessage. A request made while offline shows an alert and reports
 * NO_INTERNET instead.
 */
package com.talvevan.controller.impls;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import com.talvevan.R;
import com.talvevan.apis.impls.CondoApis;
import com.talvevan.apis.inf.TalveVanApis;
import com.talvevan.application.TalveVanApplication;
import com.talvevan.constant.Constants;
import com.talvevan.controller.inf.TalveVanController;
import com.talvevan.utilitiy.CommonUtils;
import com.talvevan.utilitiy.DialogUtils;

public class CondoController extends MyBaseController implements TalveVanController {

    /**
     * Used to build the API object, for the connectivity check and for dialogs; requests are only
     * dispatched when this is an Activity.
     */
    private Context mContext;
    private TalveVanApis condoApis;

    /**
     * The application context is not an Activity, so requests sent to handleMessage on an instance
     * built this way never reach the fetch methods.
     */
    public CondoController() {
        this(TalveVanApplication.getInstance().getApplicationContext());
    }

    public CondoController(Context context) {
        super(context);
        mContext = context;
        // Runs after mContext is assigned because initApis hands mContext to CondoApis.
        initApis();
    }

    @Override
    public void initApis() {
        condoApis = new CondoApis(mContext);
    }

    @Override
    public boolean handleMessage(final int code, final Object obj) {
        // new Handler() binds to the calling thread's Looper, so handleMessage must be called from
        // a thread that has one, such as the main thread.
        Handler mHandler = new Handler();
        mHandler.postDelayed(() -> {
            if (mContext instanceof Activity) {
                ((Activity) mContext).runOnUiThread(() -> {
                    // Connectivity is checked when the delayed task runs, not at the moment
                    // handleMessage is called.
                    if (CommonUtils.checkInternetIsConnected(mContext)) {
                        switch (code) {
                            case GET_LIST_CONDO:
                                getListCondo();
                                break;
                            case GET_CONDO_DETAIL:
                                // The payload must be a String array whose first element is the
                                // condo id; other payload types are dropped without a
                                // notification, and an empty array throws at the index.
                                if (obj instanceof String[]) {
                                    String[] condoId = (String[]) obj;
                                    getCondoDetail(condoId[0]);
                                }
                                break;
                            case GET_LIST_APP_CONDO:
                                getListAppCondo();
                                break;
                        }
                    } else {
                        DialogUtils.showCustomAlertOk(mContext, "", mContext.getString(R.string.network_not_available));
                        notifyMessage(NO_INTERNET, 0, 0, null);
                    }
                });
            }
        }, Constants.ControllerDelayTime.TIME);

        // Always false; results arrive later through notifyMessage, never through this return
        // value.
        return false;
    }

    public void getListCondo() {
        // Success needs both no error and a non-null list; a null list without an error is still
        // reported as a failure with null data.
        condoApis.getListCondo((listData, error) -> {
            if (error != null) {
                handleRestfulError(error.getData());
                notifyMessage(GET_LIST_CONDO_FAIL, 0, 0, null);
            } else if (listData != null) {
                notifyMessage(GET_LIST_CONDO_SUCCESS, 0, 0, listData);
            } else {
                notifyMessage(GET_LIST_CONDO_FAIL, 0, 0, null);
            }
        });
    }

    public void getCondoDetail(String condoId) {
        condoApis.getCondoDetail(condoId, (result, error) -> {
            if (error != null) {
                handleRestfulError(error.getData());
                notifyMessage(GET_CONDO_DETAIL_FAIL, 0, 0, null);
            } else if (result != null) {
                notifyMessage(GET_CONDO_DETAIL_SUCCESS, 0, 0, result);
            } else {
                notifyMessage(GET_CONDO_DETAIL_FAIL, 0, 0, null);
            }
        });
    }

    public void getListAppCondo() {
        condoApis.getListAppCondo((listData, error) -> {
            if (error != null) {
                handleRestfulError(error.getData());
                notifyMessage(GET_LIST_APP_CONDO_FAIL, 0, 0, null);
            } else if (listData != null) {
                notifyMessage(GET_LIST_APP_CONDO_SUCCESS, 0, 0, listData);
            } else {
                notifyMessage(GET_LIST_APP_CONDO_FAIL, 0, 0, null);
            }
        });
    }
}
