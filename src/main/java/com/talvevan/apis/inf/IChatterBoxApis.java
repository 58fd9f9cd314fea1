/*
 * Covers the feed of posts and their comments: listing, reading, posting, editing, liking and
 * removing both, plus fetching a sponsored feed entry. The nested Restful interface is the
 * Retrofit declaration, and each method returns an RxJava Observable bound to one HTTP call. The
 * outer interface lists callback-style counterparts that report through IResultAck. Post
 * operations live under feeds/{id} and comment operations under feeds/comment/{id}, except listing
 * and creating comments, which hang off the post's own feeds/{id}/comment path. Removal is a PUT
 * to a suspend path rather than an HTTP DELETE.
 */
package com.talvevan.apis.inf;

import com.google.gson.JsonObject;
import com.talvevan.entities.models.ChatterBoxCommentModelDelete;
import com.talvevan.entities.models.ChatterBoxLikeCommentModel;
import com.talvevan.entities.models.ChatterBoxLikeModel;
import com.talvevan.entities.models.ChatterBoxModel;
import com.talvevan.entities.models.ChatterBoxPostCommentModel;
import com.talvevan.entities.models.ChatterBoxPostModel;
import com.talvevan.entities.models.ChatterBoxUpdateCommentModel;
import com.talvevan.entities.models.ChatterBoxUpdateModel;
import com.talvevan.entities.models.CommentChatterBoxModel;
import com.fenrotor.entities.model.BaseModel;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

public interface IChatterBoxApis {
    interface Restful {

        /**
         * IFindBuddyApis declares the same GET feeds path but parses the response into
         * FindBuddyModel, so only the query options passed here differ between the two requests.
         */
        @GET("feeds")
        @Headers("Content-type: application/json")
        Observable<List<ChatterBoxModel>> getListChatterBox(@QueryMap Map<String, String> options);

        /**
         * Sponsored entries come from their own path, yet they parse into the ordinary
         * ChatterBoxModel.
         */
        @GET("feeds/sponsors/{id}")
        @Headers("Content-type: application/json")
        Observable<ChatterBoxModel> getSponsorsAdsDetail(@Path("id") String advertiseId);

        /**
         * The post id goes in the path while ChatterBoxLikeModel is sent as the JSON body; the
         * outer likeChatterBox takes only the model.
         */
        @Headers("Content-type: application/json")
        @PUT("feeds/{id}/like")
        Observable<BaseModel> likeChatterBox(@Path("id") String id, @Body ChatterBoxLikeModel body);

        @Headers("Content-type: application/json")
        @POST("feeds")
        Observable<BaseModel> postChatterBox(@Body ChatterBoxPostModel postModel);

        /**
         * Removing a post is a PUT to its suspend path with an untyped Gson JsonObject body, so
         * the body's fields are not checked at compile time. The outer deleteChatterBox takes only
         * the post id.
         */
        @Headers("Content-type: application/json")
        @PUT("feeds/{id}/suspend")
        Observable<BaseModel> deleteChatterBox(@Path("id") String chatterBoxId, @Body JsonObject jsonObject);

        @Headers("Content-type: application/json")
        @PUT("feeds/{id}")
        Observable<BaseModel> updateChatterBox(@Path("id") String chatterBoxId, @Body ChatterBoxUpdateModel postModel);

        @GET("feeds/{id}")
        @Headers("Content-type: application/json")
        Observable<ChatterBoxModel> getChatterBoxDetail(@Path("id") String chatterBoxId);


        /**
         * Comments are fetched per post, and any further filtering travels as query map entries.
         */
        @GET("feeds/{id}/comment")
        @Headers("Content-type: application/json")
        Observable<List<CommentChatterBoxModel>> getListCommentChatterBox(@Path("id") String chatterBoxId,
                                                                          @QueryMap Map<String, String> options);

        /**
         * Returns the created CommentChatterBoxModel, unlike post creation, which only gets a
         * BaseModel back.
         */
        @Headers("Content-type: application/json")
        @POST("feeds/{id}/comment")
        Observable<CommentChatterBoxModel> postCommentChatterBox(@Path("id") String chatterBoxId,
                                                                 @Body ChatterBoxPostCommentModel postModel);

        /**
         * Mirrors deleteChatterBox for a comment: a PUT to the comment's suspend path with a
         * JsonObject body. The outer deleteCommentChatterBox receives a
         * ChatterBoxCommentModelDelete instead of an id.
         */
        @Headers("Content-type: application/json")
        @PUT("feeds/comment/{id}/suspend")
        Observable<BaseModel> deleteCommentChatterBox(@Path("id") String commentId, @Body JsonObject jsonObject);

        @Headers("Content-type: application/json")
        @PUT("feeds/comment/{id}/like")
        Observable<BaseModel> likeCommentChatterBox(@Path("id") String commentId, @Body ChatterBoxLikeCommentModel likeModel);

        @Headers("Content-type: application/json")
        @PUT("feeds/comment/{commentId}")
        Observable<CommentChatterBoxModel> updateCommentChatterBox(@Path("commentId") String commentId, @Body ChatterBoxUpdateCommentModel updateModel);
    }

    /**
     * 获取chatter box列表
     *
     * @param mapData  参数
     * @param callback 结果返回
     */
    void getListChatterBox(Map<String, String> mapData, IResultAck<List<ChatterBoxModel>, ?> callback);

    /**
     * 获取广告chatter box数据
     *
     * @param advertiseId 广告ID
     * @param callback    结果返回
     */
    void getSponsorsAdsDetail(String advertiseId, IResultAck<ChatterBoxModel, ?> callback);

    /**
     * chatterBox like
     *
     * @param likeModel chatterBox like Model
     * @param callback  结果返回
     */
    void likeChatterBox(ChatterBoxLikeModel likeModel, IResultAck<BaseModel, ?> callback);

    /**
     * chatter box发贴
     *
     * @param postModel ChatterBoxPostModel
     * @param callback  结果返回
     */
    void postChatterBox(ChatterBoxPostModel postModel, IResultAck<BaseModel, ?> callback);

    /**
     * chatterBox删除贴
     *
     * @param chatterBoxId   chatterBox id
     * @param callback       结果返回
     */
    void deleteChatterBox(String chatterBoxId, IResultAck<BaseModel, ?> callback);

    /**
     * chatterBox更新贴
     *
     * @param chatterBoxId chatterBox id
     * @param postModel    ChatterBoxUpdateModel
     * @param callback     结果返回
     */
    void updateChatterBox(String chatterBoxId, ChatterBoxUpdateModel postModel, IResultAck<BaseModel, ?> callback);


    /***
     * 获取chatterBox
     * @param chatterBoxId 获取id
     * @param callback call back
     */
    void getChatterBoxDetail(String chatterBoxId, IResultAck<ChatterBoxModel, ?> callback);

    /**
     * 获取评论列表
     *
     * @param chatterBoxId  chatterBox id
     * @param mapData       参数
     * @param iResultAck    结果返回
     */
    void getListCommentChatterBox(String chatterBoxId, Map<String, String> mapData, IResultAck<List<CommentChatterBoxModel>, ?> iResultAck);

    /**
     * 发评论
     *
     * @param postModel    CommentChatterBoxModel
     * @param callback     结果返回
     */
    void postCommentChatterBox(ChatterBoxPostCommentModel postModel, IResultAck<CommentChatterBoxModel, ?> callback);

    /**
     * 删除评论
     *
     * @param commentModel 删除评论model
     * @param callback     结果返回
     */
    void deleteCommentChatterBox(ChatterBoxCommentModelDelete commentModel, IResultAck<BaseModel, ?> callback);

    /**
     * 点赞评论
     *
     * @param likeCommentChatterBox 点赞评论
     * @param callback              结果返回
     */
    void likeCommentChatterBox(ChatterBoxLikeCommentModel likeCommentChatterBox, IResultAck<BaseModel, ?> callback);

    /**
     * 修改评论
     *
     * @param commentId 评论ID
     * @param   chatterBoxUpdateCommentModel 修改评论
     * @param iResultAck 结果返回
     */
    void updateCommentChatterBox(String commentId, ChatterBoxUpdateCommentModel chatterBoxUpdateCommentModel, IResultAck<CommentChatterBoxModel, ?> iResultAck);
}
