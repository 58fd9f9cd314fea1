/*
 * Wraps three REST endpoints for "what on" items: a list filtered by a query map, marking one item
 * as read by id, and fetching one item's detail by id. The proxy is built once in the constructor
 * from the release domain string resource. Each call runs on the RxJava io scheduler and reports
 * on the Android main thread through a BaseAppApi subscriber wrapping the caller's ack.
 */
package com.talvevan.apis.impls;

import android.content.Context;

import com.talvevan.R;
import com.talvevan.apis.inf.IResultAck;
import com.talvevan.apis.inf.IWhatOnApis;
import com.talvevan.entities.models.WhatOnModel;
import com.talvevan.utilitiy.CommonUtils;
import com.fenrotor.entities.model.BaseModel;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.Map;

public class WhatOnApis implements IWhatOnApis {

    private IWhatOnApis.Restful restApis;
    private Context mContext;

    public WhatOnApis(Context context){
        mContext = context;
        initApi();
    }
    /**
     * Private and called only from the constructor, so unlike UserApis this proxy is never rebuilt
     * after a token change and lasts for the object's lifetime.
     */
    private void initApi(){
        restApis = CommonUtils.createRestfulApi(mContext, Restful.class,
                mContext.getResources().getString(R.string.release_rest_domain_name));
    }

    @Override
    public void getListWhatOn(Map<String, String> params, IResultAck<List<WhatOnModel>, ?> ack) {
        restApis
                .getListWhatOn(params)
                .map(activityModels -> activityModels)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseAppApi(ack));
    }

    @Override
    public void readWhatOn(String eventId, IResultAck<BaseModel, ?> ack) {
        restApis.
                readWhatOn(eventId)
                .map(baseModel->baseModel)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseAppApi(ack));
    }

    @Override
    public void getDetailWhatOn(String eventId, IResultAck<WhatOnModel, ?> ack) {
        restApis
                .getDetailWhatOn(eventId)
                .map(whatOnModel -> whatOnModel)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseAppApi(ack));
    }
}
