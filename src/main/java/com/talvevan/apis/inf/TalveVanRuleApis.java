/*
 * Fetches the condo rules list with a single GET filtered by query options. Restful returns an
 * RxJava Observable, and the outer method delivers the same list through an IResultAck callback.
 */
package com.talvevan.apis.inf;

import com.talvevan.entities.models.CondoRuleModel;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.QueryMap;

public interface TalveVanRuleApis {
    interface Restful {

        @GET("condorules")
        @Headers("Content-type: application/json")
        Observable<List<CondoRuleModel>> getListCondoRule(@QueryMap Map<String, String> options);
    }

    /**
     * 获取规则列表
     *
     * @param mapData  API 参数
     * @param callback 结果返回
     */
    void getListCondoRule(Map<String, String> mapData, IResultAck<List<CondoRuleModel>, ?> callback);
}
