/*
 * Sends a single quote request through a Restful instance built from the release domain resource.
 * The answer is delivered on the Android main thread to the caller's IResultAck through a
 * BaseAppApi. The class is marked @Deprecated, so the compiler warns wherever it is used, but it
 * still works.
 */
package com.talvevan.apis.impls;

import android.content.Context;

import com.talvevan.R;
import com.talvevan.apis.inf.IResultAck;
import com.talvevan.apis.inf.ISellMyCarApis;
import com.talvevan.entities.models.SellMyCarModel;
import com.talvevan.utilitiy.CommonUtils;
import com.fenrotor.entities.model.BaseModel;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

@Deprecated
public class SellMyCarApis implements ISellMyCarApis {
    private Context mContext;
    private Restful restApis;

    /**
     * Reads a string resource from the context during construction, so the context must be
     * non-null.
     */
    public SellMyCarApis(Context context) {
        this.mContext = context;
        initApi();
    }

    private void initApi() {
        restApis = CommonUtils.createRestfulApi(mContext,
                Restful.class,
                mContext.getResources().getString(R.string.release_rest_domain_name));
    }

    @Override
    public void requestQuote(SellMyCarModel postBody, IResultAck<BaseModel, ?> resultAck) {
        // The SellMyCarModel is sent as the body, and the answer is a plain BaseModel passed
        // through the identity map unchanged.
        restApis.requestQuote(postBody).map(model -> model)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseAppApi<>(resultAck));
    }
}
