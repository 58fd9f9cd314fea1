/*
 * Loads the tutorial images for a given type. After the shared controller delay and on the UI
 * thread, handleMessage either shows an alert and reports NO_INTERNET or calls getTutorialByType,
 * which passes the API result on as a SUCCESS or FAIL message.
 */
package com.talvevan.controller.impls;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import com.talvevan.R;
import com.talvevan.apis.impls.TutorialApis;
import com.talvevan.apis.inf.ITutorialApis;
import com.talvevan.constant.Constants;
import com.talvevan.controller.inf.ITutorialController;
import com.talvevan.utilitiy.CommonUtils;
import com.talvevan.utilitiy.DialogUtils;

public class TutorialController extends MyBaseController implements ITutorialController {

    private ITutorialApis tutorialApis;
    private Context mContext;

    public TutorialController(Context context) {
        super(context);
        mContext = context;
        initApis();
    }

    @Override
    public void initApis() {
        tutorialApis = new TutorialApis(mContext);
    }

    @Override
    public boolean handleMessage(final int what, final Object object) {
        // Needs an Activity context and a Looper on the calling thread; with any other context the
        // message is dropped. Always returns false.
        new Handler().postDelayed(() -> {
            if (mContext instanceof Activity) {
                ((Activity) mContext).runOnUiThread(() -> {
                    if (!CommonUtils.checkInternetIsConnected(mContext)) {
                        DialogUtils.showCustomAlertOk(mContext, "", mContext.getString(R.string.network_not_available));
                        notifyMessage(NO_INTERNET,
                                0, 0, null);
                    } else {
                        switch (what) {
                            case GET_LIST_IMAGES_TUTORIAL:
                                // Only a String payload is used as the tutorial type; any other
                                // object sends nothing back.
                                if (object instanceof String) {
                                    getTutorialByType((String) object);
                                }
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
    public void getTutorialByType(String type) {
        tutorialApis.getTutorialByType(type, (responseData, errorModel) -> {
            // An error runs handleRestfulError before FAIL is sent. A null response with no error
            // also gives FAIL, so each callback produces exactly one result message.
            if (errorModel != null) {
                handleRestfulError(errorModel.getData());
                notifyMessage(GET_LIST_IMAGES_TUTORIAL_FAIL, 0, 0, null);
            } else if (responseData != null) {
                notifyMessage(GET_LIST_IMAGES_TUTORIAL_SUCCESS, 0, 0, responseData);
            } else {
                notifyMessage(GET_LIST_IMAGES_TUTORIAL_FAIL, 0, 0, null);
            }
        });
    }
}
