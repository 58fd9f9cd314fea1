/*
 * Fetches the condo rule list. getListCondoRule forwards the caller's params to the Restful proxy
 * built in the constructor and runs the request on the io scheduler. It then delivers the list, or
 * the error, on the Android main thread through a BaseAppApi wrapped around the IResultAck.
 */
package com.talvevan.apis.impls;

import android.content.Context;

import com.talvevan.R;
import com.talvevan.apis.inf.TalveVanRuleApis;
import com.talvevan.apis.inf.IResultAck;
import com.talvevan.entities.models.CondoRuleModel;
import com.talvevan.utilitiy.CommonUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.Map;

public class CondoRuleApis implements TalveVanRuleApis {
    private Context mContext;
    private Restful restApis;

    public CondoRuleApis(Context context) {
        mContext = context;
        initApi();
    }

    private void initApi() {
        // The host comes from the release_rest_domain_name resource.
        restApis = CommonUtils.createRestfulApi(mContext, Restful.class, mContext.getResources().getString(R.string.release_rest_domain_name));
    }

    @Override
    public void getListCondoRule(Map<String, String> params, IResultAck<List<CondoRuleModel>, ?> result) {
        // params are forwarded unchanged, and the map step that follows returns the list as
        // received.
        Observable<List<CondoRuleModel>> observable = restApis.getListCondoRule(params);
        observable.map(new Function<List<CondoRuleModel>, List<CondoRuleModel>>() {
            @Override
            public List<CondoRuleModel> apply(List<CondoRuleModel> condoModel) throws Exception {
                return condoModel;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseAppApi<>(result));
    }

}
