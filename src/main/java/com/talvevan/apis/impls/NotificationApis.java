/*
 * Wraps the notification requests: a parameterised listing, marking one notification read by id,
 * and marking all read from a posted model. Each call builds a BaseAppApi around the caller's
 * callback, runs the request on the RxJava io scheduler and delivers on the Android main thread,
 * returning to the caller at once. The client is made in the constructor from the release domain
 * string, after the Context is stored.
 */
package com.talvevan.apis.impls;

import android.content.Context;

import com.talvevan.R;
import com.talvevan.apis.inf.INotificationApis;
import com.talvevan.apis.inf.IResultAck;
import com.talvevan.entities.models.NotificationModel;
import com.talvevan.entities.models.NotificationReadAllPostModel;
import com.talvevan.utilitiy.CommonUtils;
import com.fenrotor.entities.model.BaseModel;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.Map;

public class NotificationApis implements INotificationApis {

    private Context mContext;
    private Restful restApis;

    public NotificationApis(Context mContext) {
        this.mContext = mContext;
        initApi();
    }

    private void initApi() {
        restApis = CommonUtils.createRestfulApi(mContext, Restful.class,
                mContext.getResources().getString(R.string.release_rest_domain_name));
    }

    @Override
    public void getListNotifications(Map<String, String> param, IResultAck<List<NotificationModel>, ?> callback) {
        BaseAppApi baseAppApi = new BaseAppApi<>(callback);
        restApis
                .getListNotifications(param)
                .map((x) -> x)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(baseAppApi);
    }

    @Override
    public void updateNotificationRead(String id, IResultAck<BaseModel, ?> callback) {
        BaseAppApi baseAppApi = new BaseAppApi<>(callback);
        restApis
                .updateNotificationRead(id)
                .map((x) -> x)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(baseAppApi);
    }

    @Override
    public void updateNotificationReadAll(NotificationReadAllPostModel notificationRead, IResultAck<BaseModel, ?> callback) {
        BaseAppApi baseAppApi = new BaseAppApi<>(callback);
        restApis
                .updateNotificationReadAll(notificationRead)
                .map((x) -> x)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(baseAppApi);
    }
}
