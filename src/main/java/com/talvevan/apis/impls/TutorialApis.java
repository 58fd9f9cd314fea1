/*
 * Fetches one tutorial by type through a Restful instance built at construction and delivers it on
 * the Android main thread to the caller's IResultAck through a BaseAppApi.
 */
package com.talvevan.apis.impls;

import android.content.Context;

import com.talvevan.R;
import com.talvevan.apis.inf.IResultAck;
import com.talvevan.apis.inf.ITutorialApis;
import com.talvevan.entities.models.TutorialModel;
import com.talvevan.utilitiy.CommonUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class TutorialApis implements ITutorialApis {
    private Context mContext;
    private Restful restApis;

    public TutorialApis(Context context) {
        // Stored before initApi runs, since initApi reads resources through mContext.
        this.mContext = context;
        initApi();
    }

    private void initApi() {
        restApis = CommonUtils.createRestfulApi(mContext,
                Restful.class,
                mContext.getResources().getString(R.string.release_rest_domain_name));
    }

    @Override
    public void getTutorialByType(String type, IResultAck<TutorialModel, ?> resultAck) {
        // The type string goes to Restful as given, and the TutorialModel answer passes through
        // the identity map unchanged.
        restApis.getTutorialByType(type).map(model -> model)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseAppApi<>(resultAck));
    }
}
