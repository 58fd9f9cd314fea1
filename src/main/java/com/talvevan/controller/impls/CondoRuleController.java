/*
 * Fetches condo rule lists and opens a rule's document. handleMessage waits a fixed delay and,
 * only when the context is an Activity, runs a connectivity check on the UI thread. It then
 * handles the single GET_LIST_CONDO_RULE request, whose HashMap payload becomes the query
 * parameters for CondoRuleApis. The API callback is mapped through notifyMessage to a SUCCESS code
 * with the list or a FAIL code with null.
 */
package com.talvevan.controller.impls;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import com.talvevan.R;
import com.talvevan.apis.impls.CondoRuleApis;
import com.talvevan.apis.inf.TalveVanRuleApis;
import com.talvevan.application.TalveVanApplication;
import com.talvevan.constant.Constants;
import com.talvevan.controller.inf.TalveVanRuleController;
import com.talvevan.entities.models.CondoRuleModel;
import com.talvevan.utilitiy.CommonUtils;
import com.talvevan.utilitiy.DialogUtils;

import java.util.HashMap;
import java.util.Map;

public class CondoRuleController extends MyBaseController implements TalveVanRuleController {

    private Context mContext;
    private TalveVanRuleApis condoRuleApis;

    public CondoRuleController() {
        // The application context is not an Activity, so work queued through handleMessage is
        // skipped for instances built this way.
        this(TalveVanApplication.getInstance().getApplicationContext());
    }

    public CondoRuleController(Context context) {
        super(context);
        mContext = context;
        initApis();
    }

    @Override
    public void initApis() {
        condoRuleApis = new CondoRuleApis(mContext);
    }

    @Override
    public boolean handleMessage(final int code, final Object obj) {
        Handler mHandler = new Handler();
        mHandler.postDelayed(() -> {
            if (mContext instanceof Activity) {
                ((Activity) mContext).runOnUiThread(() -> {
                    if (CommonUtils.checkInternetIsConnected(mContext)) {
                        switch (code) {
                            case GET_LIST_CONDO_RULE:
                                // Only a HashMap is accepted; any other Map implementation or
                                // payload type results in no request and no notification.
                                if (obj instanceof HashMap) {
                                    HashMap<String, String> params = (HashMap<String, String>) obj;
                                    getListCondoRule(params);
                                }
                                break;
                        }
                    } else {
                        DialogUtils.showCustomAlertOk(mContext, "", mContext.getString(R.string.network_not_available));
                        notifyMessage(NO_INTERNET, 0, 0, null);
                    }
                });
            }
        }, Constants.ControllerDelayTime.TIME);

        // The return value carries no result; outcomes are reported asynchronously via
        // notifyMessage.
        return false;
    }

    public void getListCondoRule(Map<String, String> params) {
        condoRuleApis.getListCondoRule(params, (listData, error) -> {
            if (error != null) {
                handleRestfulError(error.getData());
                notifyMessage(GET_LIST_CONDO_RULE_FAIL, 0, 0, null);
            } else if (listData != null) {
                notifyMessage(GET_LIST_CONDO_RULE_SUCCESS, 0, 0, listData);
            } else {
                notifyMessage(GET_LIST_CONDO_RULE_FAIL, 0, 0, null);
            }
        });
    }

    @Override
    public void startCondoRuleDetail(CondoRuleModel model) {
        // Picks the viewer by suffix. For example, "rules.pdf" goes to the Google Docs web view
        // titled with the council minute string, and "rules.html" goes to the plain web view
        // titled as documents. The match is case-sensitive, so ".PDF" takes the plain path.
        String url = model.getDocument();
        if (url.endsWith(".pdf")) {
            CommonUtils.startWebViewGoogleDoc(mContext, url, mContext.getString(R.string.title_activity_council_minute));
        } else {
            CommonUtils.startWebView(mContext, url, mContext.getString(R.string.title_activity_documents));
        }
    }
}
