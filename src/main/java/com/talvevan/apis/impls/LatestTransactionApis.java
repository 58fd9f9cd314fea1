/*
 * Wraps a transaction listing and a consultant request over a REST client created in the
 * constructor from the release domain string. Both calls run on the RxJava io scheduler, deliver
 * on the Android main thread and report to a BaseAppApi built around the caller's callback.
 */
package com.talvevan.apis.impls;

import android.content.Context;

import com.talvevan.R;
import com.talvevan.apis.inf.ILatestTransactionApis;
import com.talvevan.apis.inf.IResultAck;
import com.talvevan.entities.models.AlertModel;
import com.talvevan.entities.models.LatestTransactionModel;
import com.talvevan.utilitiy.CommonUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.Map;

public class LatestTransactionApis implements ILatestTransactionApis {

    private Context mContext;
    private Restful restApis;

    public LatestTransactionApis(Context context) {
        this.mContext = context;
        // Runs after mContext is set, since initApi reads resources through it.
        initApi();
    }

    private void initApi() {
        restApis = CommonUtils.createRestfulApi(mContext, Restful.class,
                mContext.getResources().getString(R.string.release_rest_domain_name));
    }

    @Override
    public void getListTransaction(Map<String, String> params, IResultAck<List<LatestTransactionModel>, ?> callback) {
        restApis
                .getListTransaction(params)
                .map((x) -> x)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseAppApi(callback));
    }

    @Override
    public void requestConsultant(Map<String, String> params, IResultAck<AlertModel, ?> callback) {
        restApis
                .requestConsultant(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseAppApi(callback));
    }
}
