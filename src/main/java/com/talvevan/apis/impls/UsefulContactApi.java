/*
 * Handles useful-contact data through a Restful instance created in the constructor. This covers
 * contact banners and lists, category and advertisement details, ratings, banner analytics and
 * service recommendations. Each method runs its request on the io scheduler and delivers the
 * answer on the Android main thread to a BaseAppApi wrapping the caller's IResultAck. Some methods
 * make that wrapper before building the chain and others inline it, which has the same effect. The
 * only shared state is the context and the Restful instance.
 */
package com.talvevan.apis.impls;

import android.content.Context;

import com.talvevan.R;
import com.talvevan.apis.inf.IResultAck;
import com.talvevan.apis.inf.IUsefulContactApis;
import com.talvevan.entities.models.AdvertiseCondoModel;
import com.talvevan.entities.models.RatingModel;
import com.talvevan.entities.models.RecommendAServiceModel;
import com.talvevan.entities.models.UsefulContactModel;
import com.talvevan.utilitiy.CommonUtils;
import com.talvevan.view.usefulcontact.models.UsefulContactsBannerModel;
import com.fenrotor.entities.model.BaseModel;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.Map;

public class UsefulContactApi implements IUsefulContactApis {
    private Context mContext;
    /**
     * Built once by initApi and reused by every method in the class.
     */
    private Restful restApis;

    public UsefulContactApi(Context context) {
        mContext = context;
        // Runs after mContext is assigned, because initApi reads the domain resource through the
        // context.
        initApi();
    }

    private void initApi() {
        restApis = CommonUtils.createRestfulApi(mContext,
                Restful.class,
                mContext.getResources().getString(R.string.release_rest_domain_name));
    }

    @Override
    public void getListUsefulContactBanner(Map<String, String> queries, IResultAck<List<UsefulContactsBannerModel>, ?> resultAck) {
        // The banner list uses the query map as given and passes through the identity map
        // unchanged.
        restApis.getListUsefulContactBanner(queries).map(list -> list)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseAppApi<>(resultAck));
    }

    @Override
    public void advertisingAnalytics(String bannerId, IResultAck<Boolean, ?> resultAck) {
        // The banner id is a plain String and the answer is a Boolean, not a model.
        BaseAppApi baseApi = new BaseAppApi<>(resultAck);
        restApis.advertisingAnalytics(bannerId)
                .map(model -> model)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(baseApi);
    }

    @Override
    public void getListUsefulContact(Map<String, String> queries, IResultAck<List<UsefulContactModel>, ?> resultAck) {
        // The condoId entry is read out of queries as a separate argument, while the whole map,
        // including condoId, is still sent. If the key is missing, Map.get yields null for that
        // argument. A null queries map throws a NullPointerException before any request starts.
        restApis.getListUsefulContact(queries.get("condoId"), queries).map(list -> list)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseAppApi<>(resultAck));
    }

    @Override
    public void getDetailCategory(String category, IResultAck<UsefulContactModel, ?> resultAck) {
        // The category string is sent as given, and the answer is one UsefulContactModel rather
        // than a list.
        restApis.getDetailCategory(category).map(model -> model)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseAppApi<>(resultAck));
    }

    @Override
    public void rating(String advertiseId, RatingModel post, IResultAck<BaseModel, ?> resultAck) {
        // The advertiseId picks the target, and the RatingModel is the body; the answer is a plain
        // BaseModel.
        restApis.rating(advertiseId, post).map(model -> model)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseAppApi<>(resultAck));
    }

    @Override
    public void getDetailAdvertise(String advertiseId, IResultAck<AdvertiseCondoModel, ?> resultAck) {
        // Uses the same advertiseId as rating and answers with AdvertiseCondoModel.
        restApis.getDetailAdvertise(advertiseId).map(model -> model)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseAppApi<>(resultAck));
    }

    @Override
    public void getRecommendService(IResultAck<RecommendAServiceModel, ?> resultAck) {
        BaseAppApi baseApi = new BaseAppApi<>(resultAck);
        // Takes no input; the wrapper made just above receives the single RecommendAServiceModel.
        restApis.getRecommendService()
                .map(model -> model)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(baseApi);
    }
}
