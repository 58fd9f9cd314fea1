/*
 * Wraps three feedback requests (a list, a post and a category list) over a REST client built once
 * per instance from the release domain string resource. The constructor stores the Context and
 * then builds the client, so every method can rely on restApis being set. Each method starts a
 * request, moves the work onto the RxJava io scheduler, and delivers results on the Android main
 * thread to a BaseAppApi subscriber wrapping the caller's callback. The method returns before any
 * result arrives.
 */
package com.talvevan.apis.impls;

import android.content.Context;

import com.talvevan.R;
import com.talvevan.apis.inf.IFeedbackApis;
import com.talvevan.apis.inf.IResultAck;
import com.talvevan.entities.models.CategoryFeedbackModel;
import com.talvevan.entities.models.FeedbackModel;
import com.talvevan.utilitiy.CommonUtils;
import com.fenrotor.entities.model.BaseModel;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.Map;

public class FeedbackApis implements IFeedbackApis {

    private Context mContext;
    private Restful restApis;

    public FeedbackApis(Context context) {
        this.mContext = context;
        // Must run after mContext is assigned, because initApi reads the string resource through
        // it.
        initApi();
    }

    private void initApi() {
        restApis = CommonUtils.createRestfulApi(mContext, Restful.class,
                mContext.getResources().getString(R.string.release_rest_domain_name));
    }

    @Override
    public void getListFeedback(Map<String, String> params, final IResultAck<List<FeedbackModel>, ?> callback) {
        restApis
                .getListFeedback(params)
                .map((x) -> x)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseAppApi(callback));
    }

    @Override
    public void postFeedback(FeedbackModel feedback, final IResultAck<List<BaseModel>, ?> callback) {
        restApis
                .postFeedback(feedback)
                .map((x) -> x)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseAppApi(callback));
    }

    @Override
    public void getListCategoryFeedback(Map<String, String> params, IResultAck<List<CategoryFeedbackModel>, ?> callback) {
        restApis
                .getListCategoryFeedback(params)
                .map((x) -> x)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseAppApi(callback));
    }
}
