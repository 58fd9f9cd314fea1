/*
 * Sends payment requests through a Restful instance built once in the constructor and reports each
 * answer to the caller's IResultAck. These cover payment info, payment methods, transaction
 * summary, creation, capture, detail and history, and payment reminders. Each method first wraps
 * the ack in a new BaseAppApi and takes the Observable from Restful. It then applies an identity
 * map, runs the request on the RxJava io scheduler and delivers results on the Android main
 * thread. getDetailPaymentMethod skips the map step, and the outcome is the same. The class keeps
 * only the context and the Restful instance as state, and each call runs as its own subscription,
 * independent of the others.
 */
package com.talvevan.apis.impls;

import android.content.Context;

import com.talvevan.R;
import com.talvevan.apis.inf.IPaymentApis;
import com.talvevan.apis.inf.IResultAck;
import com.talvevan.entities.models.PaymentInfoModel;
import com.talvevan.entities.models.PaymentMethodModel;
import com.talvevan.entities.models.PaymentReminderCreatePostModel;
import com.talvevan.entities.models.PaymentReminderModel;
import com.talvevan.entities.models.PaymentTransactionModel;
import com.talvevan.entities.models.PaymentTransactionPost;
import com.talvevan.entities.models.SummaryPaymentMethodModel;
import com.talvevan.entities.models.SummaryPaymentMethodPostModel;
import com.talvevan.utilitiy.CommonUtils;
import com.fenrotor.entities.model.BaseModel;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PaymentApis implements IPaymentApis {
    private Context mContext;
    /**
     * Built by initApi in the constructor and reused by every method; it is never reassigned
     * afterwards.
     */
    private Restful restApis;

    /**
     * The context is read at once for a string resource, so it must be non-null when passed in.
     */
    public PaymentApis(Context context) {
        mContext = context;
        // Runs after mContext is set, because initApi needs mContext to look up the domain.
        initApi();
    }

    private void initApi() {
        // The release_rest_domain_name resource fixes the single domain used by all payment calls.
        restApis = CommonUtils.createRestfulApi(mContext, Restful.class,
                mContext.getResources().getString(R.string.release_rest_domain_name));
    }

    @Override
    public void getPaymentInfo(IResultAck<ArrayList<PaymentInfoModel>, ?> resultAck) {
        // The wrapper is made before the chain is built, and the stream's items go to it
        // unchanged.
        BaseAppApi baseApi = new BaseAppApi<>(resultAck);
        // map(list -> list) returns each emitted list as is, so the ack receives exactly what
        // Restful produced.
        restApis.getPaymentInfo().map(list -> list)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(baseApi);
    }

    @Override
    public void getListPaymentMethod(Map<String, String> queries, IResultAck<List<PaymentMethodModel>, ?> resultAck) {
        BaseAppApi baseApi = new BaseAppApi<>(resultAck);
        restApis.getListPaymentMethod(queries).map(list -> list)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(baseApi);
    }

    @Override
    public void getSummaryPaymentTransaction(SummaryPaymentMethodPostModel post, IResultAck<SummaryPaymentMethodModel, ?> resultAck) {
        BaseAppApi baseApi = new BaseAppApi<>(resultAck);
        // The post model is sent as given, and the answer is one SummaryPaymentMethodModel rather
        // than a list.
        restApis.getSummaryPaymentTransaction(post).map(model -> model)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(baseApi);
    }

    @Override
    public void createPaymentMethodTransaction(PaymentTransactionPost post, IResultAck<PaymentTransactionModel, ?> resultAck) {
        BaseAppApi baseApi = new BaseAppApi<>(resultAck);
        // Creating, capturing and fetching a transaction all answer with PaymentTransactionModel.
        restApis.createPaymentMethodTransaction(post).map(model -> model)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(baseApi);
    }

    @Override
    public void capturePaymentTransaction(String id, IResultAck<PaymentTransactionModel, ?> resultAck) {
        BaseAppApi baseApi = new BaseAppApi<>(resultAck);
        // Capture is addressed only by the transaction id and sends no body.
        restApis.capturePaymentTransaction(id).map(model -> model)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(baseApi);
    }

    @Override
    public void getDetailPaymentTransaction(String id, IResultAck<PaymentTransactionModel, ?> resultAck) {
        BaseAppApi baseApi = new BaseAppApi<>(resultAck);
        restApis.getDetailPaymentTransaction(id).map(model -> model)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(baseApi);
    }

    @Override
    public void getListHistoryPaymentTransaction(Map<String, String> queries, IResultAck<List<PaymentTransactionModel>, ?> resultAck) {
        BaseAppApi baseApi = new BaseAppApi<>(resultAck);
        // History uses the same query-map form as the method and reminder lists.
        restApis.getListHistoryPaymentTransaction(queries).map(list -> list)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(baseApi);
    }

    @Override
    public void createPaymentReminder(PaymentReminderCreatePostModel post, IResultAck<PaymentReminderModel, ?> resultAck) {
        BaseAppApi baseApi = new BaseAppApi<>(resultAck);
        // Creating a reminder answers with the new PaymentReminderModel, while deleting one
        // answers with a plain BaseModel.
        restApis.createPaymentReminder(post).map(model -> model)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(baseApi);
    }

    @Override
    public void deletePaymentReminder(String id, IResultAck<BaseModel, ?> resultAck) {
        BaseAppApi baseApi = new BaseAppApi<>(resultAck);
        restApis.deletePaymentReminder(id).map(model -> model)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(baseApi);
    }

    @Override
    public void getListPaymentReminder(Map<String, String> queries, IResultAck<List<PaymentReminderModel>, ?> resultAck) {
        BaseAppApi baseApi = new BaseAppApi<>(resultAck);
        restApis.getListPaymentReminder(queries).map(list -> list)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(baseApi);
    }

    @Override
    public void getDetailPaymentMethod(String methodId, IResultAck<PaymentMethodModel, ?> resultAck) {
        BaseAppApi baseApi = new BaseAppApi<>(resultAck);
        // There is no map step here, but the scheduling and delivery are the same as in the other
        // methods.
        restApis.getDetailPaymentMethod(methodId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(baseApi);
    }
}
