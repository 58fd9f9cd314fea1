package com.talvevan.apis;

import android.text.TextUtils;

import com.talvevan.apis.impls.BaseAppApi;
import com.talvevan.apis.inf.IResultAck;
import com.fenrotor.entities.model.BaseErrorModel;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.Collection;

import retrofit2.Response;

/**
 * Subscriber for requests declared as Observable<Response<T>>: a successful reply reaches the ack
 * as a BaseHeaderModel (body plus the "Total" header), a failed one as the same error BaseAppApi
 * builds. Delivery happens on the main thread.
 */
public class HeaderCallback<T> implements Observer<Response<T>> {

    /**
     * Header holding the total number of items of a paged list.
     */
    public static final String HEADER_TOTAL = "Total";

    private final IResultAck<BaseHeaderModel<T>, BaseErrorModel> ack;

    @SuppressWarnings("unchecked")
    public HeaderCallback(IResultAck<BaseHeaderModel<T>, ?> ack) {
        this.ack = (IResultAck<BaseHeaderModel<T>, BaseErrorModel>) ack;
    }

    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onNext(Response<T> response) {
        if (response.isSuccessful()) {
            T body = response.body();
            deliver(new BaseHeaderModel<>(body, readTotal(response, body)), null);
        } else {
            deliver(null, BaseAppApi.createErrorModel(response.code(), response.errorBody()));
        }
    }

    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
        deliver(null, BaseAppApi.createErrorModel(e));
    }

    @Override
    public void onComplete() {

    }

    /**
     * The "Total" header, or the size of the body when the header is missing or not a number.
     */
    private int readTotal(Response<T> response, T body) {
        String total = response.headers().get(HEADER_TOTAL);
        if (!TextUtils.isEmpty(total)) {
            try {
                return Integer.parseInt(total.trim());
            } catch (NumberFormatException ignored) {
                // falls back to the body size
            }
        }
        return body instanceof Collection ? ((Collection<?>) body).size() : 0;
    }

    private void deliver(final BaseHeaderModel<T> result, final BaseErrorModel error) {
        if (ack == null) {
            return;
        }
        BaseAppApi.runOnMainThread(() -> ack.onResult(result, error));
    }
}
