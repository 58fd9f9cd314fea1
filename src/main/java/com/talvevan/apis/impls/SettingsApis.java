/*
 * Loads app settings and condo lists from a Restful instance created once in the constructor. Each
 * of the three methods takes no input and gets a list from Restful, passing it through an identity
 * map. The request runs on the io scheduler, and the list reaches the caller's IResultAck on the
 * Android main thread through a new BaseAppApi. The calls share no state except the Restful
 * instance.
 */
package com.talvevan.apis.impls;

import android.content.Context;

import com.talvevan.R;
import com.talvevan.apis.inf.IResultAck;
import com.talvevan.apis.inf.ISettingsApis;
import com.talvevan.entities.models.CondoModel;
import com.talvevan.entities.models.CondoNameModel;
import com.talvevan.entities.models.SettingModel;
import com.talvevan.utilitiy.CommonUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class SettingsApis implements ISettingsApis {
    private Context mContext;
    /**
     * Assigned once in initApi and shared by all three loaders.
     */
    private Restful restApis;

    public SettingsApis(Context context) {
        // Context must be set first, because initApi reads the domain string through it.
        mContext = context;
        initApi();
    }

    private void initApi() {
        // All three requests use the domain from the release_rest_domain_name resource.
        restApis = CommonUtils.createRestfulApi(mContext, Restful.class,
                mContext.getResources().getString(R.string.release_rest_domain_name));
    }

    @Override
    public void getSettings(IResultAck<List<SettingModel>, ?> resultAck) {
        restApis.getSettings().map(list -> list).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseAppApi<>(resultAck));
    }

    @Override
    public void getListCondo(IResultAck<List<CondoModel>, ?> resultAck) {
        // Condo models and condo name models come from separate Restful calls, so fetching both
        // takes two requests.
        restApis.getListCondo().map(list -> list).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseAppApi<>(resultAck));
    }

    @Override
    public void getListCondoName(IResultAck<List<CondoNameModel>, ?> resultAck) {
        restApis.getListCondoName().map(list -> list).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseAppApi<>(resultAck));
    }
}
