package com.talvevan.apis.impls;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.talvevan.R;
import com.talvevan.apis.inf.IResultAck;
import com.talvevan.base.service.AppHttpCode;
import com.fenrotor.activities.BaseApplication;
import com.fenrotor.entities.model.BaseErrorModel;
import com.fenrotor.entities.model.BaseModel;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.IOException;
import java.net.SocketTimeoutException;

import okhttp3.ResponseBody;

import retrofit2.HttpException;
import retrofit2.Response;

/**
 * The subscriber of every *Apis request: it hands the emitted result, or the error, to its
 * IResultAck on the main thread.
 *
 * An HTTP error body such as {"code":1100,"message":"..."} or {"data":{"code":..,"message":..}}
 * becomes the BaseModel that BaseErrorModel.getData() returns; without a code in the body the HTTP
 * status is used. Transport failures get 503 (no connection), 408 (timeout) or -1, with a
 * readable message.
 */
public class BaseAppApi<T> implements Observer<T> {

    private final IResultAck<T, BaseErrorModel> ack;
    private Disposable disposable;

    @SuppressWarnings("unchecked")
    public BaseAppApi(IResultAck<T, ?> ack) {
        this.ack = (IResultAck<T, BaseErrorModel>) ack;
    }

    @Override
    public void onSubscribe(Disposable d) {
        this.disposable = d;
    }

    @Override
    public void onNext(T t) {
        deliver(t, null);
    }

    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
        deliver(null, createErrorModel(e));
    }

    @Override
    public void onComplete() {

    }

    /**
     * Stops delivery of a request still running.
     */
    public void dispose() {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    private void deliver(final T result, final BaseErrorModel error) {
        if (ack == null) {
            return;
        }
        runOnMainThread(() -> ack.onResult(result, error));
    }

    /**
     * Runs at once on the main thread, otherwise posts there.
     */
    public static void runOnMainThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }

    public static BaseErrorModel createErrorModel(Throwable e) {
        if (e instanceof HttpException) {
            HttpException httpException = (HttpException) e;
            Response<?> response = httpException.response();
            return createErrorModel(httpException.code(), response != null ? response.errorBody() : null);
        }

        BaseModel data = new BaseModel();
        if (e instanceof SocketTimeoutException) {
            data.setCode(AppHttpCode.TIMEOUT);
            data.setMessage(getString(R.string.network_not_available, "Timeout"));
        } else if (e instanceof IOException) {
            data.setCode(AppHttpCode.SERVICE_UNAVAILABLE);
            data.setMessage(getString(R.string.network_not_available, "Network connection error"));
        } else {
            data.setCode(AppHttpCode.UNIDENTIFIED_ERROR);
            data.setMessage(getString(R.string.system_error,
                    e != null && e.getMessage() != null ? e.getMessage() : "Unknown error"));
        }
        return wrap(data);
    }

    /**
     * Reads the error body of a failed HTTP reply (status httpCode) into a BaseErrorModel.
     */
    public static BaseErrorModel createErrorModel(int httpCode, ResponseBody errorBody) {
        BaseModel data = null;
        if (errorBody != null) {
            try {
                String text = errorBody.string();
                JsonElement element = TextUtils.isEmpty(text) ? null : new JsonParser().parse(text);
                if (element != null && element.isJsonObject()) {
                    JsonObject object = element.getAsJsonObject();
                    // Some replies wrap the error in a "data" object.
                    if (object.has("data") && object.get("data").isJsonObject()) {
                        object = object.getAsJsonObject("data");
                    }
                    data = new Gson().fromJson(object, BaseModel.class);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        if (data == null) {
            data = new BaseModel();
        }
        if (data.getCode() == 0) {
            data.setCode(httpCode);
        }
        if (TextUtils.isEmpty(data.getMessage())) {
            data.setMessage(getString(R.string.system_error, "System error"));
        }
        return wrap(data);
    }

    private static BaseErrorModel wrap(BaseModel data) {
        BaseErrorModel errorModel = new BaseErrorModel();
        errorModel.setData(data);
        return errorModel;
    }

    private static String getString(int resId, String fallback) {
        try {
            Context context = BaseApplication.getInstance().getAppContext();
            if (context != null) {
                return context.getString(resId);
            }
        } catch (Exception ignored) {
            // No application context yet (for example while the app is starting).
        }
        return fallback;
    }
}
