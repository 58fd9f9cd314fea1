package com.talvevan.apis.inf;

import com.talvevan.entities.models.FindBuddyLikeModel;
import com.talvevan.entities.models.FindBuddyModel;
import com.talvevan.entities.models.FindBuddyPostModel;
import com.talvevan.entities.models.FindBuddyUpdateModel;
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

/**
 * Find buddy endpoints. They share "feeds" and "feeds/{id}" with IChatterBoxApis, so the same
 * resource is parsed into different models.
 */
public interface IFindBuddyApis {
    interface Restful {

        @GET("feeds")
        @Headers("Content-type: application/json")
        Observable<List<FindBuddyModel>> getListFindBuddy(@QueryMap Map<String, String> options);

        @GET("feeds/{id}")
        @Headers("Content-type: application/json")
        Observable<FindBuddyModel> getFindBuddyDetail(@Path("id") String id);

        @Headers("Content-type: application/json")
        @POST("feeds")
        Observable<BaseModel> postFindBuddy(@Body FindBuddyPostModel postModel);

        /**
         * Liking goes to "feeds/like/{likeId}", keyed by a like id rather than the post id.
         * IGarageSaleApis uses this same path, and the wrapper receives only the like model.
         */
        @Headers("Content-type: application/json")
        @PUT("feeds/like/{likeId}")
        Observable<BaseModel> likeFindBuddy(@Path("likeId") String likeId, @Body FindBuddyLikeModel likeModel);

        @Headers("Content-type: application/json")
        @PUT("feeds/{id}")
        Observable<BaseModel> updateFindBuddy(@Path("id") String findBuddyId, @Body FindBuddyUpdateModel postModel);

        /**
         * Deletion here is a real HTTP DELETE, unlike chatter box posts, which are suspended
         * through a PUT.
         */
        @DELETE("feeds/{id}")
        @Headers("Content-type: application/json")
        Observable<BaseModel> deleteFindBuddy(@Path("id") String findBuddyId);
    }

    /***
     * 获取find buddy
     * @param mapData API param
     * @param callback call back
     */
    void getListFindBuddy(Map<String, String> mapData, IResultAck<List<FindBuddyModel>, ?> callback);

    /**
     * Find buddy
     *
     * @param findBuddyId id find buddy
     * @param callback    lắng nghe kết quả trả về
     */
    void getFindBuddyDetail(String findBuddyId, IResultAck<BaseModel, ?> callback);

    /**
     * Find wing小伙伴
     *
     * @param postModel FindBuddyPostModel
     * @param callback  结果返回
     */
    void postFindBuddy(FindBuddyPostModel postModel, IResultAck<BaseModel, ?> callback);

    /***
     *  find buddy like
     * @param likeModel FindBuddyLikeModel
     * @param callback call back
     */
    void likeFindBuddy(FindBuddyLikeModel likeModel, IResultAck<BaseModel, ?> callback);

    /**
     * Find wing小伙伴修改发布
     *
     * @param postModel FindBuddyUpdateModel
     * @param callback  结果返回
     */
    void updateFindBuddy(String findBuddyId, FindBuddyUpdateModel postModel, IResultAck<BaseModel, ?> callback);

    /**
     * Find wing小伙伴删除发布
     *
     * @param findBuddyId id
     * @param callback    结果返回
     */
    void deleteFindBuddy(String findBuddyId, IResultAck<BaseModel, ?> callback);
}
