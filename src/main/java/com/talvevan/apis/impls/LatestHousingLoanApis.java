/*
 * Wraps two housing-loan requests that take no arguments: one asks for a quote and one fetches the
 * loan details. Both run on the RxJava io scheduler, deliver on the Android main thread and report
 * through a BaseAppApi wrapping the callback. The client is built once in the constructor from the
 * release domain string.
 */
package com.talvevan.apis.impls;

import android.content.Context;

import com.talvevan.R;
import com.talvevan.apis.inf.ILatestHousingLoanApis;
import com.talvevan.apis.inf.IResultAck;
import com.talvevan.entities.models.HousingLoanModel;
import com.talvevan.utilitiy.CommonUtils;
import com.fenrotor.entities.model.BaseModel;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class LatestHousingLoanApis implements ILatestHousingLoanApis {

    private Context mContext;
    private Restful restApis;

    public LatestHousingLoanApis(Context context) {
        this.mContext = context;
        initApi();
    }

    private void initApi() {
        restApis = CommonUtils.createRestfulApi(mContext, Restful.class,
                mContext.getResources().getString(R.string.release_rest_domain_name));
    }


    @Override
    public void requestQuote(IResultAck<BaseModel, ?> callback) {
        restApis
                .requestQuote()
                .map((x) -> x)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseAppApi(callback));
    }

    @Override
    public void getLoanDetails(IResultAck<HousingLoanModel, ?> callback) {
        restApis
                .getDetails()
                .map((x) -> x)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseAppApi(callback));
    }
}
