package com.talvevan.apis.impls;

import android.content.Context;

import com.talvevan.R;
import com.talvevan.apis.inf.IMediaApis;
import com.talvevan.apis.inf.IResultAck;
import com.talvevan.entities.models.MediaModel;
import com.talvevan.utilitiy.CommonUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Media uploads as multipart POSTs. Images go to the media host (POST / with the part "image"),
 * PDFs to the REST host (POST media/files with the part "file"). The type given at construction
 * picks the host of this instance; the default is images.
 *
 * The Observable forms are returned unscheduled, so the caller chooses the threads; the callback
 * forms run on the io scheduler and answer on the main thread through BaseAppApi.
 */
public class MediaApis implements IMediaApis {

    public static final int MEDIA_TYPE_IMAGE = 1;
    public static final int MEDIA_TYPE_PDF = 2;

    private static final String PART_IMAGE = "image";
    private static final String PART_PDF = "file";

    private Context mContext;
    private int mMediaType;
    private Restful restApis;

    public MediaApis(Context context) {
        this(context, MEDIA_TYPE_IMAGE);
    }

    public MediaApis(Context context, int mediaType) {
        mContext = context;
        mMediaType = mediaType;
        initApi();
    }

    private void initApi() {
        int host = mMediaType == MEDIA_TYPE_PDF ? R.string.release_rest_domain_name
                : R.string.media_host_name;
        restApis = CommonUtils.createRestfulApi(mContext, Restful.class,
                mContext.getResources().getString(host));
    }

    @Override
    public Observable<MediaModel> uploadImage(File imgFile) {
        return restApis.uploadImage(createPart(PART_IMAGE, imgFile));
    }

    @Override
    public void uploadImage(File arg, IResultAck<MediaModel, ?> ack) {
        uploadImage(arg)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseAppApi<>(ack));
    }

    @Override
    public Observable<MediaModel> uploadPDF(File pdfFile) {
        return restApis.uploadPDF(createPart(PART_PDF, pdfFile));
    }

    @Override
    public void uploadPDF(File arg, IResultAck<MediaModel, ?> ack) {
        uploadPDF(arg)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseAppApi<>(ack));
    }

    private static MultipartBody.Part createPart(String name, File file) {
        RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        // The file name travels with the part, as in the other uploads.
        return MultipartBody.Part.createFormData(name, file.getName(), requestFile);
    }
}
