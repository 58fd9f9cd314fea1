/*
 * Wraps the garage-sale requests: paged listing, categories, like, post, update, delete and
 * detail, over a REST client created in the constructor from the release domain string resource.
 * Every method follows one pattern. It builds the request, runs it on the RxJava io scheduler,
 * observes it on the Android main thread and subscribes a BaseAppApi that wraps the caller's
 * callback. Nothing is cached between calls. The only state is the Context and the client built
 * from it, and every call returns before its result comes back.
 */
package com.talvevan.apis.impls;

import android.content.Context;

import com.talvevan.R;
import com.talvevan.apis.inf.IGarageSaleApis;
import com.talvevan.apis.inf.IResultAck;
import com.talvevan.entities.models.CategoryGarageSaleModel;
import com.talvevan.entities.models.GarageSaleLikeModel;
import com.talvevan.entities.models.GarageSaleModel;
import com.talvevan.entities.models.GarageSalePostModel;
import com.talvevan.entities.models.GarageSaleUpdateModel;
import com.talvevan.utilitiy.CommonUtils;
import com.fenrotor.entities.model.BaseModel;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.Map;

public class GarageSaleApis implements IGarageSaleApis {

    private Context mContext;
    private Restful restApis;

    public GarageSaleApis(Context context) {
        this.mContext = context;
        // Order matters: initApi reads the string resource through mContext.
        initApi();
    }

    private void initApi() {
        restApis = CommonUtils.createRestfulApi(mContext, Restful.class,
                mContext.getResources().getString(R.string.release_rest_domain_name));
    }

    @Override
    public void getListGarageSale(Map<String, String> params, final IResultAck<List<GarageSaleModel>, ?> callback) {
        restApis
                .getListGarageSale(params)
                .map((x) -> x)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseAppApi(callback));
    }

    @Override
    public void getListCategoryGarageSale(IResultAck<List<CategoryGarageSaleModel>, ?> callback) {
        BaseAppApi baseAppApi = new BaseAppApi<>(callback);
        restApis.getListCategoryGarageSale()
                .map((x) -> x)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(baseAppApi);
    }

    @Override
    public void likeGarageSale(GarageSaleLikeModel like, IResultAck<BaseModel, ?> callback) {
        BaseAppApi baseAppApi = new BaseAppApi<>(callback);
        // Like and update both take the identifier argument from the model they send (getLikeId
        // here, getId in updateGarageSale). Those getters must therefore return the target's id
        // before the call.
        restApis.likeGarageSale(like.getLikeId(), like)
                .map((x) -> x)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(baseAppApi);
    }

    @Override
    public void postGarageSale(GarageSalePostModel garageSale, IResultAck<BaseModel, ?> callback) {
        BaseAppApi baseAppApi = new BaseAppApi<>(callback);
        restApis.postGarageSale(garageSale)
                .map((x) -> x)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(baseAppApi);
    }

    @Override
    public void updateGarageSale(GarageSaleUpdateModel garageSale, IResultAck<BaseModel, ?> callback) {
        BaseAppApi baseAppApi = new BaseAppApi<>(callback);
        restApis.updateGarageSale(garageSale.getId(), garageSale)
                .map((x) -> x)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(baseAppApi);
    }

    @Override
    public void deleteGarageSale(String id, IResultAck<BaseModel, ?> callback) {
        BaseAppApi baseAppApi = new BaseAppApi<>(callback);
        restApis.deleteGarageSale(id)
                .map((x) -> x)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(baseAppApi);
    }

    @Override
    public void getGarageSaleDetail(String id, IResultAck<GarageSaleModel, ?> callback) {
        BaseAppApi baseAppApi = new BaseAppApi<>(callback);
        restApis.getGarageSaleDetail(id)
                .map(x -> x)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(baseAppApi);
    }
}
