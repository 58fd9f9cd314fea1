/*
 * Fetches and updates notification settings by message code. handleMessage waits the shared
 * controller delay, runs on the Activity's UI thread and checks connectivity. It then calls
 * getSettingNotifications with no payload, or updateSettingNotifications with a
 * SettingNotificationsModel. Each API callback passes any error body to handleRestfulError and
 * sends FAIL, sends SUCCESS with a non-null response, and sends FAIL otherwise.
 */
package com.talvevan.controller.impls;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import com.talvevan.R;
import com.talvevan.apis.impls.SettingNotificationsApis;
import com.talvevan.apis.inf.ISettingNotificationsApis;
import com.talvevan.constant.Constants;
import com.talvevan.controller.inf.ISettingNotificationsController;
import com.talvevan.entities.models.SettingNotificationsModel;
import com.talvevan.utilitiy.CommonUtils;
import com.talvevan.utilitiy.DialogUtils;

public class SettingNotificationsController extends MyBaseController implements ISettingNotificationsController {

    @SuppressWarnings("unused")
    private Context mContext;
    private ISettingNotificationsApis iSettingNotificationsApis;

    public SettingNotificationsController(Context context) {
        super(context);
        this.mContext = context;
        // The context reaches the base class as well; it is stored before initApis because
        // SettingNotificationsApis is built from it.
        initApis();
    }

    @Override
    public void initApis() {
        // Base setup runs first, then this controller's API object is created.
        super.initApis();
        iSettingNotificationsApis = new SettingNotificationsApis(mContext);
    }

    @Override
    public boolean handleMessage(int msgWhat, Object msgObj) {
        new Handler().postDelayed(() -> {
            // With a non-Activity context, the task does nothing and sends no message.
            if (mContext instanceof Activity) {
                ((Activity) mContext).runOnUiThread(() -> {
                    if (CommonUtils.checkInternetIsConnected(mContext)) {
                        switch (msgWhat) {
                            case GET_SETTING_NOTIFICATIONS:
                                getSettingNotifications();
                                break;

                            case UPDATE_SETTING_NOTIFICATIONS:
                                // UPDATE with a payload that is not a SettingNotificationsModel is
                                // ignored without a FAIL reply.
                                if (msgObj instanceof SettingNotificationsModel)
                                    updateSettingNotifications((SettingNotificationsModel) msgObj);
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
     * Called directly, it skips the delay and the connectivity check that handleMessage applies;
     * either way, the result comes back only through notifyMessage.
     */
    public void getSettingNotifications() {
        iSettingNotificationsApis.getSettingsNotification((responseModel, errorBody) -> {
            if (errorBody != null) {
                handleRestfulError(errorBody.getData());
                notifyMessage(GET_SETTING_NOTIFICATIONS_FAIL, 0, 0, null);
            } else if (responseModel != null) {
                notifyMessage(GET_SETTING_NOTIFICATIONS_SUCCESS, 0, 0, responseModel);
            } else
                notifyMessage(GET_SETTING_NOTIFICATIONS_FAIL, 0, 0, null);
        });
    }

    @Override
    public void updateSettingNotifications(SettingNotificationsModel model) {
        // The model is sent as given; FAIL carries null both for an error body and for an empty
        // response.
        iSettingNotificationsApis.updateSettingsNotification(model, (responseModel, errorBody) -> {
            if (errorBody != null) {
                handleRestfulError(errorBody.getData());
                notifyMessage(UPDATE_SETTING_NOTIFICATIONS_FAIL, 0, 0, null);
            } else if (responseModel != null) {
                notifyMessage(UPDATE_SETTING_NOTIFICATIONS_SUCCESS, 0, 0, responseModel);
            } else
                notifyMessage(UPDATE_SETTING_NOTIFICATIONS_FAIL, 0, 0, null);
        });
    }

}
