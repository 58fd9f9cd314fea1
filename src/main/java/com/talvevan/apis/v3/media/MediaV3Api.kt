/*
 * Uploads a local file as a single multipart part and returns the server's MediaModel in a
 * Flowable. Repo wraps the File in a multipart/form-data RequestBody, names the part, and hands it
 * to a Restful whose base address is read from a string resource. Image uploads post to the root
 * path of their host, while PDF uploads post to v1/media/files.
 */
package com.talvevan.apis.v3.media

import com.talvevan.R
import com.talvevan.base.service.AppDataResponse
import com.talvevan.base.service.AppService
import com.talvevan.entities.models.MediaModel

import io.reactivex.Flowable

import java.io.File

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part

interface MediaV3Api {
    private interface Restful {

        @Multipart
        @POST("/")
        fun uploadImage(@Part file: MultipartBody.Part?
        ): Flowable<AppDataResponse<MediaModel>>

        @Multipart
        @POST("v1/media/files")
        fun uploadPDF(@Part file: MultipartBody.Part?
        ): Flowable<AppDataResponse<MediaModel>>

        companion object {
            // Images go to the media host, PDFs to the REST host
            fun <T> create(resultClass: Class<T>): Restful {
                return AppService.create(Restful::class.java, resultClass, AppService.setting(R.string.media_host_name))
            }

            fun <T> createPDF(resultClass: Class<T>): Restful {
                return AppService.create(Restful::class.java, resultClass, AppService.setting(R.string.release_rest_domain_name))
            }
        }
    }

    object Repo {
        fun uploadImage(file: File): Flowable<AppDataResponse<MediaModel>> {
            val requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file)
            // The part goes under field name "image" with file.name as its filename, so a.jpg
            // arrives as image with filename a.jpg.
            val body = MultipartBody.Part.createFormData("image", file.name, requestFile)

            return Restful.create(MediaModel::class.java).uploadImage(body)
        }

        fun uploadPDF(file: File): Flowable<AppDataResponse<MediaModel>> {
            val requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file)
            // Same wrapping as uploadImage, but the field name is "file" and the Restful comes
            // from createPDF.
            val body = MultipartBody.Part.createFormData("file", file.name, requestFile)

            return Restful.createPDF(MediaModel::class.java).uploadPDF(body)
        }
    }
}
