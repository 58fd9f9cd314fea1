/*
 * Gives the announcement screens three REST calls: fetch a filtered list, fetch one announcement
 * by id, and mark one as read. The constructor builds the Restful interface once, against the
 * release REST domain. Each call then subscribes a fresh BaseAppApi, which forwards the reply or a
 * BaseErrorModel to the caller's ack.
 */
package com.talvevan.apis.impls;

import android.content.Context;

import com.talvevan.R;
import com.talvevan.apis.inf.IAnnouncementApis;
import com.talvevan.apis.inf.IResultAck;
import com.talvevan.entities.models.AnnouncementModel;
import com.talvevan.utilitiy.CommonUtils;
import com.fenrotor.entities.model.BaseModel;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.Map;

/**
 * Announcement REST calls. Requests run on the io scheduler and results reach the ack on the main
 * thread through BaseAppApi.
 */
public class Announcement implements IAnnouncementApis {

    /**
     * Used only when the interface is built, to read the domain string resource.
     */
    private Context mContext;
    private Restful restApis;

    public Announcement(Context context) {
        mContext = context;
        initApi();
    }

    private void initApi() {
        // The base address comes from release_rest_domain_name, so changing that resource moves
        // all three calls at once.
        restApis = CommonUtils.createRestfulApi(mContext, Restful.class,
                mContext.getResources().getString(R.string.release_rest_domain_name));
    }

    @Override
    public void getListAnnouncement(Map<String, String> mapData, IResultAck<List<AnnouncementModel>, ?> callback) {
        // Subscribing starts the request at once; mapData is passed to the list request unchanged.
        restApis
                .getListAnnouncement(mapData)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseAppApi<>(callback));
    }

    @Override
    public void getDetailAnnouncement(String announcementId, IResultAck<AnnouncementModel, ?> callback) {
        restApis
                .getDetailAnnouncement(announcementId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseAppApi<>(callback));
    }

    @Override
    public void readAnnouncement(String announcementId, IResultAck<BaseModel, ?> callback) {
        // A successful read yields a plain BaseModel; its code and message stay at 0 and null when
        // the reply omits them.
        restApis
                .readAnnouncement(announcementId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseAppApi<>(callback));
    }
}
