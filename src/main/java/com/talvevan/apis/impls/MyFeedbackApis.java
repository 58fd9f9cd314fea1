/*
 * Wraps feedback-thread requests: listing threads, fetching one, replying, marking one read and
 * paging its replies. Most methods subscribe a BaseAppApi around the callback.
 * getListReplyFeedback instead uses a HeaderCallback whose result type is a BaseHeaderModel
 * wrapping the reply list. All requests run on the RxJava io scheduler and deliver on the Android
 * main thread. The client is built once in the constructor from the release domain string.
 */
package com.talvevan.apis.impls;

import android.content.Context;

import com.talvevan.R;
import com.talvevan.apis.BaseHeaderModel;
import com.talvevan.apis.HeaderCallback;
import com.talvevan.apis.inf.IMyFeedbackApis;
import com.talvevan.apis.inf.IResultAck;
import com.talvevan.entities.models.MyFeedbackModel;
import com.talvevan.entities.models.MyFeedbackReplyModel;
import com.talvevan.entities.models.ReplyFeedbackModel;
import com.talvevan.utilitiy.CommonUtils;
import com.fenrotor.entities.model.BaseModel;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.Map;

public class MyFeedbackApis implements IMyFeedbackApis {

    private Context mContext;
    private Restful restApis;

    public MyFeedbackApis(Context context) {
        this.mContext = context;
        initApi();
    }

    private void initApi() {
        restApis = CommonUtils.createRestfulApi(mContext, Restful.class,
                mContext.getResources().getString(R.string.release_rest_domain_name));
    }

    @Override
    public void getListMyFeedback(Map<String, String> params, final IResultAck<List<MyFeedbackModel>, ?> callback) {
        BaseAppApi baseAppApi = new BaseAppApi<>(callback);
        restApis
                .getListMyFeedback(params)
                .map((x) -> x)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(baseAppApi);
    }

    @Override
    public void getMyFeedback(Map<String, String> params, IResultAck<MyFeedbackModel, ?> callback) {
        BaseAppApi baseAppApi = new BaseAppApi<>(callback);
        // The id is read from the map but the key stays in it, so feedbackId is passed both on its
        // own and inside params.
        restApis
                .getMyFeedback(params.get("feedbackId"), params)
                .map((x) -> x)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(baseAppApi);
    }

    @Override
    public void postFeedbackReply(ReplyFeedbackModel sendFeedbackModel, IResultAck<BaseModel, ?> callback) {
        BaseAppApi baseAppApi = new BaseAppApi<>(callback);
        // The reply model carries its own feedback id, which is sent as a separate argument
        // alongside the body.
        restApis
                .postFeedbackReply(sendFeedbackModel.getFeedbackId(), sendFeedbackModel)
                .map((x) -> x)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(baseAppApi);
    }

    @Override
    public void readFeedback(String id, IResultAck<BaseModel, ?> callback) {
        BaseAppApi baseAppApi = new BaseAppApi<>(callback);
        restApis
                .readFeedback(id)
                .map((x) -> x)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(baseAppApi);
    }

    @Override
    public void getListReplyFeedback(Map<String, String> options,
                                     IResultAck<BaseHeaderModel<List<MyFeedbackReplyModel>>, ?> callback) {
        // Mutates the caller's map, which therefore must be modifiable. Example: {feedbackId=42,
        // page=1} becomes feedbackId "42" and options {page=1, sortType=DESC}. get must come
        // before remove or the id would be lost, and a missing key yields null as the id.
        options.put("sortType", "DESC");
        String feedbackId = options.get("feedbackId");
        options.remove("feedbackId");
        HeaderCallback headerCallback = new HeaderCallback<>(callback);
        restApis.getReplyFeedback(feedbackId, options)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(headerCallback);
    }
}
