/*
 * Sends the condo REST requests, covering the condo list, one condo's detail and the app-condo
 * list, and returns each outcome to the caller's IResultAck. Every method takes an Observable from
 * the Restful proxy built in the constructor and passes the value through an identity map. It then
 * runs the request on the io scheduler, delivers on the Android main thread and subscribes a
 * BaseAppApi around the callback.
 */
package com.talvevan.apis.impls;

import android.content.Context;

import com.talvevan.R;
import com.talvevan.apis.inf.TalveVanApis;
import com.talvevan.apis.inf.IResultAck;
import com.talvevan.entities.models.AppCondoModel;
import com.talvevan.entities.models.CondoModel;
import com.talvevan.utilitiy.CommonUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import kotlin.ReplaceWith;

/**
 * Kotlin callers see a deprecation warning that points to TalveVanData.method in
 * com.talvevan.apis.TalveVanData. Java callers get no warning from this annotation.
 */
@kotlin.Deprecated(message = "Old structure", replaceWith = @ReplaceWith(expression = "TalveVanData.method", imports = {"com.talvevan.apis.TalveVanData"}))
public class CondoApis implements TalveVanApis {
    private Context mContext;
    // Built once in initApi; all three methods use it.
    private Restful restApis;

    public CondoApis(Context context) {
        mContext = context;
        initApi();
    }

    private void initApi() {
        // The host comes from the release_rest_domain_name resource, the same one the other API
        // classes read.
        restApis = CommonUtils.createRestfulApi(mContext, Restful.class, mContext.getResources().getString(R.string.release_rest_domain_name));
    }

    @Override
    public void getListCondo(IResultAck<List<CondoModel>, ?> result) {
        // No filter or query map is sent for the list.
        Observable<List<CondoModel>> observable = restApis.getListCondo();
        observable.map(new Function<List<CondoModel>, List<CondoModel>>() {
            @Override
            public List<CondoModel> apply(List<CondoModel> list) throws Exception {
                return list;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseAppApi<>(result));
    }


    @Override
    public void getCondoDetail(String idCondo, IResultAck<CondoModel, ?> result) {
        // idCondo is the only argument passed to Restful.
        Observable<CondoModel> observable = restApis.getCondoDetail(idCondo);
        observable.map(new Function<CondoModel, CondoModel>() {
            @Override
            public CondoModel apply(CondoModel condoModel) throws Exception {
                return condoModel;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseAppApi<>(result));
    }


    @Override
    public void getListAppCondo(IResultAck<List<AppCondoModel>, ?> result) {
        // This is a separate endpoint from getListCondo, and its items are parsed as AppCondoModel
        // instead of CondoModel.
        Observable<List<AppCondoModel>> observable = restApis.getListAppCondo();
        observable.map(new Function<List<AppCondoModel>, List<AppCondoModel>>() {
            @Override
            public List<AppCondoModel> apply(List<AppCondoModel> list) throws Exception {
                return list;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseAppApi<>(result));
    }

}
