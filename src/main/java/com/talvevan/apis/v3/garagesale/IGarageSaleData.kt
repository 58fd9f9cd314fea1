/*
 * Wraps seven garage sale REST calls (detail, list, delete, categories, like, create and update)
 * as Retrofit methods returning Flowable<AppDataResponse<…>>. The public Restful interface
 * declares the HTTP verbs and paths. Repo gets a Restful from AppService.create with the payload
 * class each endpoint returns, then invokes the matching method, so each Repo method maps onto
 * exactly one Restful call. Requests run when the returned Flowable is subscribed.
 */
package com.talvevan.apis.v3.garagesale

import com.talvevan.base.service.AppDataResponse
import com.talvevan.base.service.AppService
import com.talvevan.entities.models.CategoryGarageSaleModel
import com.talvevan.entities.models.GarageSaleLikeModelV3
import com.talvevan.entities.models.GarageSaleModel
import com.talvevan.entities.models.GarageSalePostModel
import com.talvevan.entities.models.GarageSaleUpdateModel

import io.reactivex.Flowable

import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.QueryMap

interface IGarageSaleData {
    interface Restful {

        @Headers("Content-type: application/json")
        @GET("v1/garagesale/{id}")
        fun getGarageSaleDetail(@Path("id") id: String
        ): Flowable<AppDataResponse<GarageSaleModel>>

        @Headers("Content-type: application/json")
        @GET("garagesale")
        fun getListGarageSale(@QueryMap params: Map<String, String>
        ): Flowable<AppDataResponse<Array<GarageSaleModel>>>

        @Headers("Content-type: application/json")
        @DELETE("v1/garagesale/{id}")
        fun deleteGarageSale(@Path("id") id: String
        ): Flowable<AppDataResponse<GarageSaleModel>>


        @Headers("Content-type: application/json")
        @GET("garagesale/category")
        fun listCategoryGarageSale(
        ): Flowable<AppDataResponse<Array<CategoryGarageSaleModel>>>


        @Headers("Content-type: application/json")
        @PUT("v1/feeds/like/{likeId}")
        fun likeGarageSale(@Path("likeId") likeId: String,
                           @Body model: GarageSaleLikeModelV3
        ): Flowable<AppDataResponse<GarageSaleModel>>

        @Headers("Content-type: application/json")
        @POST("v1/garagesale")
        fun postGarageSale(@Body model: GarageSalePostModel
        ): Flowable<AppDataResponse<CategoryGarageSaleModel>>

        @Headers("Content-type: application/json")
        @PUT("v1/garagesale/{id}")
        fun updateGarageSale(@Path("id") id: String,
                             @Body model: GarageSaleUpdateModel
        ): Flowable<AppDataResponse<GarageSaleModel>>

        companion object {
            // Used by every Repo method; T only types resultClass, since the returned Restful is
            // the same interface for all endpoints.
            fun <T> create(resultClass: Class<T>): Restful {
                return AppService.create(Restful::class.java, resultClass)
            }
        }
    }

    object Repo {
        fun listCategoryGarageSale() = Restful.create(Array<CategoryGarageSaleModel>::class.java).listCategoryGarageSale()
        fun postGarageSale(model: GarageSalePostModel) = Restful.create(CategoryGarageSaleModel::class.java).postGarageSale(model)
        fun getListGarageSale(params: Map<String, String>) = Restful.create(Array<GarageSaleModel>::class.java).getListGarageSale(params)
        /**
         * likeId is read from the model itself, so the model must carry it before the call; the
         * same object also becomes the request body.
         */
        fun likeGarageSale(model: GarageSaleLikeModelV3) = Restful.create(GarageSaleModel::class.java).likeGarageSale(model.likeId, model)

        fun deleteGarageSale(id:String) = Restful.create(GarageSaleModel::class.java).deleteGarageSale(id)
        /**
         * id fills the {id} path segment and model becomes the PUT body, both passed through
         * unchanged.
         */
        fun updateGarageSale(id:String,model: GarageSaleUpdateModel) = Restful.create(GarageSaleModel::class.java).updateGarageSale(id,model)

        fun getGarageSaleDetail(id: String) = Restful.create(GarageSaleModel::class.java).getGarageSaleDetail(id)

    }
}
