/*
 * Fetches news items, single news details and like or unlike actions through a Restful instance
 * built in the constructor. All three calls go through one private generic helper that applies the
 * shared threading and hands results to the caller's IResultAck. Because of this, the scheduler
 * setup exists in one place in this class.
 */
package com.talvevan.apis.impls;

import android.content.Context;

import com.google.gson.JsonObject;
import com.talvevan.R;
import com.talvevan.apis.inf.IPropertyNewsApis;
import com.talvevan.apis.inf.IResultAck;
import com.talvevan.entities.models.PropertyNewsModel;
import com.talvevan.utilitiy.CommonUtils;
import com.fenrotor.entities.model.BaseModel;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.Map;

public class PropertyNewsApis implements IPropertyNewsApis {
    private Context mContext;
    /**
     * Created once by initApi and shared by all three calls.
     */
    private Restful restApis;

    public PropertyNewsApis(Context context) {
        this.mContext = context;
        initApi();
    }

    private void initApi() {
        restApis = CommonUtils.createRestfulApi(mContext,
                Restful.class,
                mContext.getResources().getString(R.string.release_rest_domain_name));
    }

    @Override
    public void getNewsList(Map<String, Object> queries, IResultAck<List<PropertyNewsModel>, ?> resultAck) {
        subscribe(restApis.getNewsList(queries), resultAck);
    }

    @Override
    public void getNewsDetail(String id, IResultAck<PropertyNewsModel, ?> resultAck) {
        subscribe(restApis.getNewsDetail(id), resultAck);
    }

    @Override
    public void likeOrUnLikeNews(JsonObject postBody, String id, IResultAck<BaseModel, ?> resultAck) {
        // The body comes before the id, both here and in the Restful call.
        subscribe(restApis.likeOrUnLikeNews(postBody, id), resultAck);
    }

    /**
     * Tying the Observable's T to the ack's first type parameter makes the compiler reject a
     * stream whose item type does not match the ack. It subscribes on the io scheduler, observes
     * on the main thread, and passes items unchanged to a new BaseAppApi.
     */
    private <T> void subscribe(Observable<T> observable, IResultAck<T, ?> resultAck) {
        observable.map(model -> model)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseAppApi<>(resultAck));
    }
}
