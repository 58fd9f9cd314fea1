/*
 * Reads and updates the user's notification settings through a Restful instance created once in
 * the constructor. Both methods run the request on the RxJava io scheduler and deliver the answer
 * on the Android main thread to a BaseAppApi that wraps the caller's IResultAck. Results go
 * through unchanged.
 */
package com.talvevan.apis.impls;

import android.content.Context;

import com.talvevan.R;
import com.talvevan.apis.inf.IResultAck;
import com.talvevan.apis.inf.ISettingNotificationsApis;
import com.talvevan.entities.models.SettingNotificationsModel;
import com.talvevan.utilitiy.CommonUtils;
import com.fenrotor.entities.model.BaseModel;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class SettingNotificationsApis implements ISettingNotificationsApis {
    private Context mContext;
    /**
     * Created in initApi during construction and used by both methods.
     */
    private Restful restApis;

    public SettingNotificationsApis(Context context) {
        mContext = context;
        // Must follow the assignment of mContext, since initApi reads resources through it.
        initApi();
    }

    private void initApi() {
        restApis = CommonUtils.createRestfulApi(mContext, Restful.class,
                mContext.getResources().getString(R.string.release_rest_domain_name));
    }

    @Override
    public void getSettingsNotification(IResultAck<SettingNotificationsModel, ?> resultAck) {
        // Takes no input and answers with one SettingNotificationsModel.
        restApis.getSettingsNotification().map(model -> model).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseAppApi<>(resultAck));
    }

    @Override
    public void updateSettingsNotification(SettingNotificationsModel postBody, IResultAck<BaseModel, ?> resultAck) {
        // The same model type is sent as the update body, and the answer is a plain BaseModel
        // rather than the saved settings.
        restApis.updateSettingsNotification(postBody).map(model -> model).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseAppApi<>(resultAck));
    }
}
