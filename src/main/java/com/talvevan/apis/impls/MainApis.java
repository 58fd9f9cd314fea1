/*
 * Groups app-wide requests (contact form, messaging token, banners, application info) with a
 * purely local logout. Unlike the feature classes, it builds its client from the RestApis
 * interface, and its chains have no map step. Each request runs on the RxJava io scheduler, is
 * observed on the Android main thread and reports through a BaseAppApi around the callback.
 * logOutLocal touches only the AppConfig singleton and makes no network call.
 */
package com.talvevan.apis.impls;

import android.content.Context;

import com.talvevan.R;
import com.talvevan.apis.inf.IMainApis;
import com.talvevan.apis.inf.IResultAck;
import com.talvevan.apis.inf.RestApis;
import com.talvevan.constant.AppConfig;
import com.talvevan.entities.models.ApplicationModel;
import com.talvevan.entities.models.ContactUsModel;
import com.talvevan.entities.models.TokenModel;
import com.talvevan.entities.models.UserModel;
import com.talvevan.utilitiy.CommonUtils;
import com.talvevan.view.homepage.BannerModel;
import com.fenrotor.entities.model.BaseModel;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class MainApis implements IMainApis {

    private Context mContext;
    private RestApis restApis;

    public MainApis(Context mContext) {
        this.mContext = mContext;
        // initApi must follow the assignment because it reads resources through mContext.
        initApi();
    }

    private void initApi() {
        restApis = CommonUtils.createRestfulApi(mContext, RestApis.class,
                mContext.getResources().getString(R.string.release_rest_domain_name));
    }

    @Override
    public void contactUs(ContactUsModel contactUsModel, final IResultAck<BaseModel, ?> callback) {
        BaseAppApi baseAppApi = new BaseAppApi<>(callback);
        restApis.contactUs(contactUsModel)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(baseAppApi);
    }

    @Override
    public void getFirebaseToken(IResultAck<TokenModel, ?> callback) {
        BaseAppApi baseAppApi = new BaseAppApi<>(callback);
        restApis.getFirebaseToken()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(baseAppApi);
    }

    @Override
    public void logOutLocal() {
        AppConfig.getInstance().setToken("", true);
        AppConfig.getInstance().setUserId("", true);
        AppConfig.getInstance().setUserInfo(new UserModel());
    }

    @Override
    public void getListBanners(IResultAck<List<BannerModel>, ?> callback) {
        BaseAppApi api = new BaseAppApi<>(callback);
        restApis.getListBanners()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(api);
    }

    @Override
    public void getApplicationInfo(IResultAck<ApplicationModel, ?> callback) {
        BaseAppApi api = new BaseAppApi<>(callback);
        restApis.getApplicationInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(api);
    }
}
