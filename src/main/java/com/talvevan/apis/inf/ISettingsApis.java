/*
 * Fetches condo lists, condo names and setting variables, each without parameters, through
 * callbacks reporting to IResultAck and matching Retrofit GET endpoints in Restful.
 */
package com.talvevan.apis.inf;

import com.talvevan.entities.models.CondoModel;
import com.talvevan.entities.models.CondoNameModel;
import com.talvevan.entities.models.SettingModel;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Headers;

public interface ISettingsApis {

    void getListCondo(IResultAck<List<CondoModel>, ?> ack);

    void getListCondoName(IResultAck<List<CondoNameModel>, ?> ack);

    /**
     * Delivers settings as a list of SettingModel, not as a single object.
     */
    void getSettings(IResultAck<List<SettingModel>, ?> ack);

    interface Restful {
        @Headers("Content-type: application/json")
        @GET("condo")
        Observable<List<CondoModel>> getListCondo();

        /**
         * A separate endpoint from condo that yields CondoNameModel entries instead of full
         * CondoModel ones.
         */
        @Headers("Content-type: application/json")
        @GET("condo/name")
        Observable<List<CondoNameModel>> getListCondoName();

        @GET("variable")
        @Headers("Content-type: application/json")
        Observable<List<SettingModel>> getSettings();
    }
}
