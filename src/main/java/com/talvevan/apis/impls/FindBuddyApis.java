/*
 * Wraps the find-buddy requests: listing, posting, deleting, updating, liking and fetching one
 * entry, all through a REST client built from the release domain string when the object is made.
 * Each method creates a BaseAppApi around the caller's callback and starts the request. The
 * request runs on the RxJava io scheduler and is observed on the Android main thread, so callbacks
 * can touch views. Calls are asynchronous and return at once. The shared field restApis is
 * assigned only in initApi.
 */
package com.talvevan.apis.impls;

import android.content.Context;

import com.talvevan.R;
import com.talvevan.apis.inf.IFindBuddyApis;
import com.talvevan.apis.inf.IResultAck;
import com.talvevan.entities.models.FindBuddyLikeModel;
import com.talvevan.entities.models.FindBuddyModel;
import com.talvevan.entities.models.FindBuddyPostModel;
import com.talvevan.entities.models.FindBuddyUpdateModel;
import com.talvevan.utilitiy.CommonUtils;
import com.fenrotor.entities.model.BaseModel;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.Map;

public class FindBuddyApis implements IFindBuddyApis {

    private Context mContext;
    private Restful restApis;

    public FindBuddyApis(Context context) {
        this.mContext = context;
        // Depends on mContext already being set; swapping these two lines would make initApi read
        // resources from a null Context.
        initApi();
    }

    private void initApi() {
        restApis = CommonUtils.createRestfulApi(mContext, Restful.class,
                mContext.getResources().getString(R.string.release_rest_domain_name));
    }

    @Override
    public void getListFindBuddy(Map<String, String> params, final IResultAck<List<FindBuddyModel>, ?> callback) {
        // A fresh subscriber is made for every call, so each request reports only to the callback
        // passed with it.
        BaseAppApi baseAppApi = new BaseAppApi<>(callback);
        restApis
                .getListFindBuddy(params)
                .map((x) -> x)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(baseAppApi);
    }

    @Override
    public void postFindBuddy(FindBuddyPostModel findBuddy, final IResultAck<BaseModel, ?> callback) {
        BaseAppApi baseAppApi = new BaseAppApi<>(callback);
        restApis
                .postFindBuddy(findBuddy)
                .map((x) -> x)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(baseAppApi);
    }

    @Override
    public void deleteFindBuddy(String id, IResultAck<BaseModel, ?> callback) {
        BaseAppApi baseAppApi = new BaseAppApi<>(callback);
        restApis.deleteFindBuddy(id)
                .map((x) -> x)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(baseAppApi);
    }

    @Override
    public void updateFindBuddy(String id, FindBuddyUpdateModel findBuddy, IResultAck<BaseModel, ?> callback) {
        BaseAppApi baseAppApi = new BaseAppApi<>(callback);
        restApis.updateFindBuddy(id, findBuddy)
                .map((x) -> x)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(baseAppApi);
    }

    @Override
    public void likeFindBuddy(FindBuddyLikeModel like, IResultAck<BaseModel, ?> callback) {
        BaseAppApi baseAppApi = new BaseAppApi<>(callback);
        // getLikeId is called before the request is built, so a null like throws
        // NullPointerException here on the caller's thread rather than inside the stream.
        restApis.likeFindBuddy(like.getLikeId(), like)
                .map((x) -> x)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(baseAppApi);
    }

    @Override
    public void getFindBuddyDetail(String id, IResultAck<BaseModel, ?> callback) {
        BaseAppApi baseAppApi = new BaseAppApi<>(callback);
        restApis.getFindBuddyDetail(id)
                .map((x) -> x)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(baseAppApi);
    }
}
