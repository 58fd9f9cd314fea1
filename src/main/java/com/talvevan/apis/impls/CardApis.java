/*
 * Sends the saved-card REST requests and returns each outcome to the caller's IResultAck. Each
 * method gets an Observable from the Restful proxy built in the constructor, runs it on the io
 * scheduler, delivers on the Android main thread and subscribes a BaseAppApi around the callback.
 * createCard, deleteCard and updateDefaultCard do not forward their params map. Each of them
 * copies one value into a new CardModel marked encrypted and sends that object as the request.
 */
package com.talvevan.apis.impls;

import android.content.Context;

import com.talvevan.R;
import com.talvevan.apis.inf.ICardApis;
import com.talvevan.apis.inf.IResultAck;
import com.talvevan.entities.models.CardModel;
import com.talvevan.entities.models.CardTokenModel;
import com.talvevan.utilitiy.CommonUtils;
import com.fenrotor.entities.model.BaseModel;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.Map;

public class CardApis implements ICardApis {
    private Context mContext;
    /**
     * Proxy built once in initApi and used by every method.
     */
    private Restful restApis;

    public CardApis(Context context) {
        mContext = context;
        initApi();
    }

    private void initApi() {
        // Points every request at the host in the release_rest_domain_name resource.
        restApis = CommonUtils.createRestfulApi(mContext, Restful.class, mContext.getResources().getString(R.string.release_rest_domain_name));
    }

    @Override
    public void getListCard(Map<String, String> params, IResultAck<List<CardModel>, ?> result) {
        // params are forwarded as they are, and the map step passes the list through unchanged.
        Observable<List<CardModel>> observable = restApis.getListCard(params);
        observable.map(new Function<List<CardModel>, List<CardModel>>() {
            @Override
            public List<CardModel> apply(List<CardModel> list) throws Exception {
                return list;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseAppApi<>(result));
    }

    @Override
    public void getCardToken(IResultAck<CardTokenModel, ?> result) {
        // Takes no input; the token model comes back through result on the main thread.
        Observable<CardTokenModel> observable = restApis.getCardToken();
        observable.map(new Function<CardTokenModel, CardTokenModel>() {
            @Override
            public CardTokenModel apply(CardTokenModel obj) throws Exception {
                return obj;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseAppApi<>(result));
    }

    @Override
    public void createCard(Map<String, String> params, IResultAck<CardModel, ?> result) {
        CardModel model = new CardModel();
        // Only cardNonce is read, so every other key in params is dropped. A missing key leaves
        // the nonce null in the request.
        model.setCardNonce(params.get("cardNonce"));
        // All three write calls set this flag on the CardModel they send.
        model.setEncrypted(true);
        Observable<CardModel> observable = restApis.createCard(model);
        observable.map(new Function<CardModel, CardModel>() {
            @Override
            public CardModel apply(CardModel obj) throws Exception {
                return obj;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseAppApi<>(result));
    }

    @Override
    public void deleteCard(Map<String, String> params, IResultAck<BaseModel, ?> result) {
        CardModel model = new CardModel();
        // The card is identified by its token alone; no other field of the model is filled.
        model.setToken(params.get("token"));
        model.setEncrypted(true);

        Observable<BaseModel> observable = restApis.deleteCard(model);
        observable.map(new Function<BaseModel, BaseModel>() {
            @Override
            public BaseModel apply(BaseModel obj) throws Exception {
                return obj;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseAppApi<>(result));
    }

    @Override
    public void updateDefaultCard(Map<String, String> params, IResultAck<BaseModel, ?> result) {
        CardModel model = new CardModel();
        // Same request shape as deleteCard, a token plus the encrypted flag, sent to a different
        // endpoint.
        model.setToken(params.get("token"));
        model.setEncrypted(true);

        Observable<BaseModel> observable = restApis.updateDefaultCard(model);
        observable.map(new Function<BaseModel, BaseModel>() {
            @Override
            public BaseModel apply(BaseModel obj) throws Exception {
                return obj;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseAppApi<>(result));
    }

    @Override
    public void getCardDefault(IResultAck<CardModel, ?> result) {
        // Takes no input; the default card comes back through the same io and main-thread path.
        Observable<CardModel> observable = restApis.getCardDefault();
        observable.map(new Function<CardModel, CardModel>() {
            @Override
            public CardModel apply(CardModel obj) throws Exception {
                return obj;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseAppApi<>(result));
    }

    @Override
    public void getCardInfoByBookingId(String bookingId, IResultAck<CardModel, ?> result) {
        // The booking id is the only argument passed to Restful.
        Observable<CardModel> observable = restApis.getCardInfoByBookingId(bookingId);
        observable.map(new Function<CardModel, CardModel>() {
            @Override
            public CardModel apply(CardModel obj) throws Exception {
                return obj;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseAppApi<>(result));
    }

}
