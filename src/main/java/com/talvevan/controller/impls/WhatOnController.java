/*
 * Fetches and opens what's-on entries. After the shared delay and a connectivity check,
 * handleMessage routes list, read and detail requests to WhatOnApis. Each callback answers with a
 * SUCCESS message carrying the response, or a FAIL message with null after passing any error to
 * handleRestfulError. startWhatOnDetail opens the detail screen directly, with the model as an
 * extra.
 */
package com.talvevan.controller.impls;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.talvevan.R;
import com.talvevan.apis.impls.WhatOnApis;
import com.talvevan.apis.inf.IWhatOnApis;
import com.talvevan.application.TalveVanApplication;
import com.talvevan.constant.Constants;
import com.talvevan.controller.inf.IWhatOnController;
import com.talvevan.entities.models.WhatOnModel;
import com.talvevan.utilitiy.CommonUtils;
import com.talvevan.utilitiy.DialogUtils;
import com.talvevan.view.noticeboard.event.DetailWhatOnActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * What On Controller.
 *
 */
public class WhatOnController extends MyBaseController implements IWhatOnController {
    private IWhatOnApis whatOnApis;
    private Context mContext;

    public WhatOnController() {
        // Uses the application context. With it, handleMessage drops messages and
        // startWhatOnDetail's cast to Activity fails, so use the Activity constructor for those.
        this(TalveVanApplication.getInstance().getApplicationContext());
    }

    public WhatOnController(Context context) {
        super(context);
        mContext = context;
        // Builds the API client at once, so requests can be made as soon as the controller exists.
        initApis();

    }

    @Override
    public void initApis() {
        whatOnApis = new WhatOnApis(mContext);
    }

    @Override
    public boolean handleMessage(final int what, final Object object) {
        // Delayed on the calling thread's Looper, then run on the UI thread; it needs an Activity
        // context. Always returns false.
        new Handler().postDelayed(() -> {
            if (mContext instanceof Activity) {
                ((Activity) mContext).runOnUiThread(() -> {
                    // Offline, an alert is shown and NO_INTERNET is sent, and no request is made.
                    if (!CommonUtils.checkInternetIsConnected(mContext)) {
                        DialogUtils.showCustomAlertOk(mContext, "",
                                mContext.getString(R.string.network_not_available));
                        notifyMessage(NO_INTERNET,
                                0, 0, null);
                    } else {
                        switch (what) {
                            case GET_LIST_WHAT_ON:
                                // List parameters must be a HashMap; any other type gets no reply.
                                if (object instanceof HashMap) {
                                    getListWhatOn((Map<String, String>) object);
                                }
                                break;
                            case READ_WHAT_ON:
                                // Read and detail both take the id as the first element of a
                                // String array; an empty array throws.
                                if (object instanceof String[]) {
                                    String id = ((String[]) object)[0];
                                    readWhatOn(id);
                                }
                                break;
                            case GET_DETAIL_WHAT_ON:
                                if (object instanceof String[]) {
                                    String id = ((String[]) object)[0];
                                    getDetailWhatOn(id);
                                }
                                break;
                            default:
                                break;
                        }
                    }
                });
            }
        }, Constants.ControllerDelayTime.TIME);
        return false;
    }

    @Override
    public void getListWhatOn(Map<String, String> param) {
        whatOnApis.getListWhatOn(param,
                (responseData, errorModel) -> {
                    // An empty list still counts as a success here; only an error or a null
                    // response fails.
                    if (errorModel != null) {
                        handleRestfulError(errorModel.getData());
                        notifyMessage(GET_LIST_WHAT_ON_FAIL, 0, 0, null);
                    } else if (responseData != null) {
                        notifyMessage(GET_LIST_WHAT_ON_SUCCESS, 0, 0, responseData);
                    } else {
                        notifyMessage(GET_LIST_WHAT_ON_FAIL, 0, 0, null);
                    }
                });
    }

    @Override
    public void readWhatOn(String id) {
        // Reports READ_WHAT_ON_SUCCESS with the response; errors pass through handleRestfulError
        // before READ_WHAT_ON_FAIL.
        whatOnApis.readWhatOn(id, (responseData, errorModel) -> {
            if (errorModel != null) {
                handleRestfulError(errorModel.getData());
                notifyMessage(READ_WHAT_ON_FAIL, 0, 0, null);
            } else if (responseData != null) {
                notifyMessage(READ_WHAT_ON_SUCCESS, 0, 0, responseData);
            } else {
                notifyMessage(READ_WHAT_ON_FAIL, 0, 0, null);
            }
        });
    }

    @Override
    public void getDetailWhatOn(String id) {
        // Follows the same result rule as the read request, using the detail codes.
        whatOnApis.getDetailWhatOn(id, (responseData, errorModel) -> {
            if (errorModel != null) {
                handleRestfulError(errorModel.getData());
                notifyMessage(GET_DETAIL_WHAT_ON_FAIL, 0, 0, null);
            } else if (responseData != null) {
                notifyMessage(GET_DETAIL_WHAT_ON_SUCCESS, 0, 0, responseData);
            } else {
                notifyMessage(GET_DETAIL_WHAT_ON_FAIL, 0, 0, null);
            }
        });
    }

    @Override
    public void startWhatOnDetail(WhatOnModel whatOnModel) {
        // Needs an Activity context for the transition; the model is passed under "WHAT_ON_MODEL".
        Intent intent = new Intent(mContext, DetailWhatOnActivity.class);
        intent.putExtra("WHAT_ON_MODEL", whatOnModel);
        mContext.startActivity(intent);
        ((Activity) mContext).overridePendingTransition(R.anim.left_to_right,
                R.anim.right_to_left);
    }
}
