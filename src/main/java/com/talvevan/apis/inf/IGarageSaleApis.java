/*
 * Declares the garage sale listings: categories, a filtered list, a single listing, and creating,
 * liking, editing and deleting a listing. The nested Restful interface binds each operation to a
 * Retrofit call returning an RxJava Observable. The outer interface provides callback counterparts
 * that report through IResultAck. Listing operations sit under the garagesale path, and detail,
 * update and delete place the listing's id in the URL.
 */
package com.talvevan.apis.inf;

import com.talvevan.entities.models.CategoryGarageSaleModel;
import com.talvevan.entities.models.GarageSaleLikeModel;
import com.talvevan.entities.models.GarageSaleModel;
import com.talvevan.entities.models.GarageSalePostModel;
import com.talvevan.entities.models.GarageSaleUpdateModel;
import com.fenrotor.entities.model.BaseModel;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

public interface IGarageSaleApis {
    interface Restful {

        /**
         * Takes no parameters, so the whole category list comes back in one call.
         */
        @GET("garagesale/category")
        @Headers("Content-type: application/json")
        Observable<List<CategoryGarageSaleModel>> getListCategoryGarageSale();

        @GET("garagesale")
        @Headers("Content-type: application/json")
        Observable<List<GarageSaleModel>> getListGarageSale(@QueryMap Map<String, String> options);

        @GET("garagesale/{id}")
        @Headers("Content-type: application/json")
        Observable<GarageSaleModel> getGarageSaleDetail(@Path("id") String id);

        @Headers("Content-type: application/json")
        @POST("garagesale")
        Observable<BaseModel> postGarageSale(@Body GarageSalePostModel postModel);

        /**
         * This like call targets the feeds/like/{likeId} path, not a garagesale path, and uses the
         * same path and method as likeFindBuddy in IFindBuddyApis.
         */
        @Headers("Content-type: application/json")
        @PUT("feeds/like/{likeId}")
        Observable<BaseModel> likeGarageSale(@Path("likeId") String likeId, @Body GarageSaleLikeModel likeModel);

        /**
         * The outer updateGarageSale receives only the update model, while this call also needs
         * the listing id for the path.
         */
        @Headers("Content-type: application/json")
        @PUT("garagesale/{id}")
        Observable<BaseModel> updateGarageSale(@Path("id") String garageSaleId, @Body GarageSaleUpdateModel postModel);

        /**
         * This is a true HTTP DELETE with no body, unlike feed removal in IChatterBoxApis, which
         * suspends through a PUT.
         */
        @DELETE("garagesale/{id}")
        @Headers("Content-type: application/json")
        Observable<BaseModel> deleteGarageSale(@Path("id") String garageSaleId);
    }

    /**
     * 获取车库促销种类
     *
     * @param callback 结果返回
     */
    void getListCategoryGarageSale(IResultAck<List<CategoryGarageSaleModel>, ?> callback);

    /**
     * 获取车库促销列表
     *
     * @param mapData  参数
     * @param callback 结果返回
     */
    void getListGarageSale(Map<String, String> mapData, IResultAck<List<GarageSaleModel>, ?> callback);

    /**
     * 获取车库促销详细数据
     *
     * @param garageSaleId GarageSale id
     * @param callback     结果返回
     */
    void getGarageSaleDetail(String garageSaleId, IResultAck<GarageSaleModel, ?> callback);

    /**
     * 车库促销发布
     *
     * @param postModel GarageSalePostModel
     * @param callback  结果返回
     */
    void postGarageSale(GarageSalePostModel postModel, IResultAck<BaseModel, ?> callback);

    /***
     * post like
     * @param likeModel Like Model
     * @param callback call back
     */
    void likeGarageSale(GarageSaleLikeModel likeModel, IResultAck<BaseModel, ?> callback);

    /**
     * 车库促销修改发布
     *
     * @param postModel GarageSaleUpdateModel
     * @param callback  结果返回
     */
    void updateGarageSale(GarageSaleUpdateModel postModel, IResultAck<BaseModel, ?> callback);

    /**
     * 车库促销删除发布
     *
     * @param garageSaleId id
     * @param callback  结果返回
     */
    void deleteGarageSale(String garageSaleId, IResultAck<BaseModel, ?> callback);
}
