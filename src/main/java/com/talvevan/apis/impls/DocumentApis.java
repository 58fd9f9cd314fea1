/*
 * Fetches document listings, covering council minutes, folders and the documents in a folder, for
 * the caller's IResultAck. Each method forwards its params map to the Restful proxy built in the
 * constructor and runs the request on the io scheduler. It then delivers on the Android main
 * thread and subscribes a BaseAppApi around the callback. The three methods differ only in the
 * endpoint and the item type they parse.
 */
package com.talvevan.apis.impls;

import android.content.Context;

import com.talvevan.R;
import com.talvevan.apis.inf.IDocumentApis;
import com.talvevan.apis.inf.IResultAck;
import com.talvevan.entities.models.CouncilMinuteModel;
import com.talvevan.utilitiy.CommonUtils;
import com.talvevan.view.documents.FolderDocumentModel;
import com.talvevan.view.documents.FolderModel;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.Map;

public class DocumentApis implements IDocumentApis {
    private Context mContext;
    private Restful restApis;

    public DocumentApis(Context context) {
        mContext = context;
        initApi();
    }

    private void initApi() {
        // The host comes from the release_rest_domain_name resource, like the other API classes.
        restApis = CommonUtils.createRestfulApi(mContext, Restful.class, mContext.getResources().getString(R.string.release_rest_domain_name));
    }

    @Override
    public void getListCouncilMinute(Map<String, String> params, IResultAck<List<CouncilMinuteModel>, ?> result) {
        // The map step returns the list unchanged; the thread switch after it is what puts the
        // callback on the main thread.
        Observable<List<CouncilMinuteModel>> observable = restApis.getListCouncilMinute(params);
        observable.map(new Function<List<CouncilMinuteModel>, List<CouncilMinuteModel>>() {
            @Override
            public List<CouncilMinuteModel> apply(List<CouncilMinuteModel> list) throws Exception {
                return list;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseAppApi<>(result));
    }

    @Override
    public void getListFolders(Map<String, String> params, IResultAck<List<FolderModel>, ?> result) {
        // Folders are requested with the caller's params as given.
        Observable<List<FolderModel>> observable = restApis.getListFolders(params);
        observable.map(new Function<List<FolderModel>, List<FolderModel>>() {
            @Override
            public List<FolderModel> apply(List<FolderModel> list) throws Exception {
                return list;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseAppApi<>(result));
    }

    @Override
    public void getListFolderDocument(Map<String, String> params, IResultAck<List<FolderDocumentModel>, ?> result) {
        // The folder to list is chosen only by what the caller puts in params, since there is no
        // separate id argument.
        Observable<List<FolderDocumentModel>> observable = restApis.getListFolderDocument(params);
        observable.map(new Function<List<FolderDocumentModel>, List<FolderDocumentModel>>() {
            @Override
            public List<FolderDocumentModel> apply(List<FolderDocumentModel> list) throws Exception {
                return list;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseAppApi<>(result));
    }

}
