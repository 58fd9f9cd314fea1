/*
 * Uploads image and PDF files either as RxJava Observables or through IResultAck callbacks;
 * Restful sends each file as one multipart part.
 */
package com.talvevan.apis.inf;

import com.talvevan.entities.models.MediaModel;

import io.reactivex.Observable;

import java.io.File;

import okhttp3.MultipartBody;

import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

public interface IMediaApis {

    Observable<MediaModel> uploadImage(File imgFile);

    void uploadImage(File arg, IResultAck<MediaModel, ?> ack);

    Observable<MediaModel> uploadPDF(File pdfFile);

    void uploadPDF(File arg, IResultAck<MediaModel, ?> ack);

    interface Restful {

        /**
         * The leading slash makes Retrofit resolve this path against the host root and drop any
         * path in the base URL, unlike the relative media/files path.
         */
        @Multipart
        @POST("/")
        Observable<MediaModel> uploadImage(@Part MultipartBody.Part img);

        @Multipart
        @POST("media/files")
        Observable<MediaModel> uploadPDF(@Part MultipartBody.Part pdf);
    }
}
