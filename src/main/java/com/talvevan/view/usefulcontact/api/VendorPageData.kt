/*
 * Loads a vendor's detail by id as an RxJava Flowable of an AppDataResponse holding a VendorModel.
 * The call goes from the public Interactor through the private Repo to the private Retrofit
 * interface Restful that AppService.create builds.
 */
package com.talvevan.view.usefulcontact.api

import com.talvevan.base.service.AppDataResponse
import com.talvevan.base.service.AppService
import com.talvevan.view.usefulcontact.vendorpage.vendorpagegallery.model.VendorModel

import io.reactivex.Flowable

import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Path

interface VendorPageData {

    private interface Restful {
        /**
         * get Vendor Detail page
         */
        @GET("v1/vendor/{Id}")
        @Headers("Content-type: application/json")
        fun getDetailVendor(@Path(value = "Id") vendorId: String)
                : Flowable<AppDataResponse<VendorModel>>

        companion object {
            fun <T> create(resultClass: Class<T>): Restful {
                return AppService.create(Restful::class.java, resultClass)
            }
        }
    }

    private object Repo {

        fun getDetailVendor(vendorID: String): Flowable<AppDataResponse<VendorModel>> {
            // The vendor id fills the {Id} segment, so "v9" requests v1/vendor/v9. Nothing is sent
            // until the returned Flowable is subscribed.
            return Restful.create(VendorModel::class.java).getDetailVendor(vendorID)
        }
    }

    object Interactor {

        fun getDetailVendor(vendorID: String): Flowable<AppDataResponse<VendorModel>> {
            return Repo.getDetailVendor(vendorID)
        }
    }
}
