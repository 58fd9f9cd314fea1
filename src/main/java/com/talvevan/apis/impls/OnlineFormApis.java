/*
 * Sends the app's online-form requests to a Restful instance and delivers each answer to a
 * caller-supplied IResultAck. The requests cover categories, form summary, submit, edit, resubmit,
 * request listing and deletion, and related lookups. The constructor stores the context and builds
 * the Restful instance once, and every method reuses it. Each method subscribes to what Restful
 * returns on the RxJava io scheduler and observes on the Android main thread. The stream goes to a
 * fresh BaseAppApi wrapping the caller's ack. Methods return right after subscribing, and calls do
 * not depend on each other's order.
 */
package com.talvevan.apis.impls;

import android.content.Context;

import com.google.gson.JsonObject;
import com.talvevan.R;
import com.talvevan.apis.inf.IOnlineFormApis;
import com.talvevan.apis.inf.IResultAck;
import com.talvevan.utilitiy.CommonUtils;
import com.talvevan.view.onlineform.model.OFCategoryModel;
import com.talvevan.view.onlineform.model.OFRequestModel;
import com.talvevan.view.onlineform.model.OFSubCategoryModel;
import com.talvevan.view.onlineform.model.OFUnitModel;
import com.talvevan.view.onlineform.model.OwnerShipStatusModel;
import com.fenrotor.entities.model.BaseModel;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OnlineFormApis implements IOnlineFormApis {
    private Context mContext;
    /**
     * Set once by initApi during construction and shared by every method below.
     */
    private Restful restApis;

    /**
     * The context must be non-null and able to read resources, because the constructor reads a
     * string resource from it at once; a null context fails here with a NullPointerException.
     */
    public OnlineFormApis(Context context) {
        mContext = context;
        // Must come after mContext is assigned, since initApi reads the domain through mContext.
        initApi();
    }

    private void initApi() {
        // Every call in this class targets the domain held in the release_rest_domain_name string
        // resource.
        restApis = CommonUtils.createRestfulApi(mContext, Restful.class,
                mContext.getResources().getString(R.string.release_rest_domain_name));
    }

    @Override
    public void getListCategory(Map<String, String> queries, IResultAck<List<OFCategoryModel>, ?> resultAck) {
        // subscribeOn(Schedulers.io()) moves the request work off the calling thread, and
        // observeOn(mainThread) makes resultAck run on the Android main thread; the queries map
        // goes to Restful as given.
        restApis.getListCategory(queries).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseAppApi<>(resultAck));
    }

    @Override
    public void getSubCategories(String categoryId,
                                 Map<String, String> queries,
                                 IResultAck<ArrayList<OFSubCategoryModel>, ?> resultAck) {
        // categoryId is passed apart from the queries map.
        restApis.getSubCategories(categoryId, queries).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseAppApi<>(resultAck));
    }

    @Override
    public void summaryOnlineForm(JsonObject postBody, IResultAck<OFRequestModel, ?> resultAck) {
        // Shares its body type and OFRequestModel answer with submitRequestOnlineForm; only the
        // Restful method differs.
        restApis.summaryOnlineForm(postBody).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseAppApi<>(resultAck));
    }

    @Override
    public void submitRequestOnlineForm(JsonObject postBody, IResultAck<OFRequestModel, ?> resultAck) {
        restApis.submitRequestOnlineForm(postBody).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseAppApi<>(resultAck));
    }

    @Override
    public void resubmitRequestOnlineForm(String requestId, JsonObject postBody, IResultAck<OFRequestModel, ?> resultAck) {
        // requestId identifies the request, and postBody carries the form content.
        restApis.resubmitRequestOnlineForm(requestId, postBody).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseAppApi<>(resultAck));
    }

    @Override
    public void editRequestOnlineForm(String requestId, JsonObject postBody, IResultAck<OFRequestModel, ?> resultAck) {
        restApis.editRequestOnlineForm(requestId, postBody).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseAppApi<>(resultAck));
    }

    @Override
    public void getListRequest(Map<String, String> queries, IResultAck<List<OFRequestModel>, ?> resultAck) {
        restApis.getListRequest(queries).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseAppApi<>(resultAck));
    }

    @Override
    public void getRequestDetail(String requestId, String templateId, IResultAck<OFRequestModel, ?> resultAck) {
        // The arguments go through in the order given, requestId first and templateId second.
        restApis.getRequestDetail(requestId, templateId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseAppApi<>(resultAck));
    }

    @Override
    public void deleteRequest(String requestId, HashMap<String, Boolean> queries, IResultAck<BaseModel, ?> resultAck) {
        // Unlike the String-valued maps elsewhere, these queries hold Boolean values; the answer
        // is a plain BaseModel.
        restApis.deleteRequest(requestId, queries).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseAppApi<>(resultAck));
    }

    @Override
    public void getOwnerShipStatus(IResultAck<List<OwnerShipStatusModel>, ?> resultAck) {
        // Takes no input; the list comes straight from Restful.
        restApis.getOwnerShipStatus().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseAppApi<>(resultAck));
    }

    @Override
    public void checkVehicleMaxActive(JsonObject postBody, IResultAck<BaseModel, ?> resultAck) {
        restApis.checkVehicleMaxActive(postBody).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseAppApi<>(resultAck));
    }

    @Override
    public void getListProxy(String categoryId, IResultAck<List<OFUnitModel>, ?> resultAck) {
        // Sends only categoryId, with no query map.
        restApis.getListProxy(categoryId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseAppApi<>(resultAck));
    }
}
