/*
 * Reads and updates notification settings through callback methods reporting to IResultAck and
 * matching Retrofit endpoints in Restful.
 */
package com.talvevan.apis.inf;

import com.talvevan.entities.models.SettingNotificationsModel;
import com.fenrotor.entities.model.BaseModel;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.PUT;

public interface ISettingNotificationsApis {

    void getSettingsNotification(IResultAck<SettingNotificationsModel, ?> ack);

    /**
     * Takes the same model type that getSettingsNotification delivers, so a fetched object can
     * have its fields changed and be sent back.
     */
    void updateSettingsNotification(SettingNotificationsModel body,
                                    IResultAck<BaseModel, ?> ack);

    interface Restful {
        @GET("me/settings")
        @Headers("Content-type: application/json")
        Observable<SettingNotificationsModel> getSettingsNotification();

        /**
         * Shares me/settings with the GET; only the HTTP method separates reading from writing.
         */
        @Headers("Content-type: application/json")
        @PUT("me/settings")
        Observable<BaseModel> updateSettingsNotification(@Body SettingNotificationsModel body);
    }
}
