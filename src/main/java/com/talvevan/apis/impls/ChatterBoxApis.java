/*
 * Sends the chatter-box REST requests, covering posts, comments, likes and sponsor ads, and
 * returns each outcome to the caller's IResultAck. Each method gets an Observable from the Restful
 * proxy, runs it on the io scheduler, delivers on the Android main thread and subscribes a
 * BaseAppApi around the callback. Deleting a post or a comment sends the item's id with a small
 * JSON body that sets isEnable to false. Several methods take the target id from the body object
 * rather than from a separate argument.
 */
package com.talvevan.apis.impls;

import android.content.Context;

import com.google.gson.JsonObject;
import com.talvevan.R;
import com.talvevan.apis.inf.IChatterBoxApis;
import com.talvevan.apis.inf.IResultAck;
import com.talvevan.entities.models.ChatterBoxCommentModelDelete;
import com.talvevan.entities.models.ChatterBoxLikeCommentModel;
import com.talvevan.entities.models.ChatterBoxLikeModel;
import com.talvevan.entities.models.ChatterBoxModel;
import com.talvevan.entities.models.ChatterBoxPostCommentModel;
import com.talvevan.entities.models.ChatterBoxPostModel;
import com.talvevan.entities.models.ChatterBoxUpdateCommentModel;
import com.talvevan.entities.models.ChatterBoxUpdateModel;
import com.talvevan.entities.models.CommentChatterBoxModel;
import com.talvevan.utilitiy.CommonUtils;
import com.fenrotor.converter.Converter;
import com.fenrotor.entities.model.BaseModel;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.Map;

public class ChatterBoxApis implements IChatterBoxApis {
    private Context mContext;
    /**
     * Stays null if initApi throws in the constructor. A method called after that fails with
     * NullPointerException when it reaches restApis, except getListChatterBox, whose catch block
     * absorbs it.
     */
    private Restful restApis;

    public ChatterBoxApis(Context context) {
        mContext = context;
        // Any exception from initApi, such as a missing string resource, is discarded, so
        // construction still completes.
        try {
            initApi();
        } catch (Exception e) {
            // ignored
        }
    }

    private void initApi() {
        // Points every request at the host in the release_rest_domain_name resource.
        restApis = CommonUtils.createRestfulApi(mContext, Restful.class, mContext.getResources().getString(R.string.release_rest_domain_name));
    }

    @Override
    public void getListChatterBox(Map<String, String> params, IResultAck<List<ChatterBoxModel>, ?> result) {
        // Exceptions thrown while building or subscribing are caught and dropped, and result is
        // not called for them. Errors that arise after subscription still reach BaseAppApi.
        try {
            BaseAppApi<List<ChatterBoxModel>> responseData = new BaseAppApi<>(result);
            Observable<List<ChatterBoxModel>> observable = restApis.getListChatterBox(params);
            observable.map(new Function<List<ChatterBoxModel>, List<ChatterBoxModel>>() {
                @Override
                public List<ChatterBoxModel> apply(List<ChatterBoxModel> value) throws Exception {
                    return value;
                }
            }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(responseData);
        } catch (Exception e) {

        }

    }

    @Override
    public void postChatterBox(ChatterBoxPostModel body, IResultAck<BaseModel, ?> result) {
        BaseAppApi<BaseModel> responseData = new BaseAppApi<>(result);
        // Prints the body, serialized by Converter, to standard output on each post.
        System.out.println("CHatterbox body " + Converter.convertEntityToString(body));

        // The map step below passes the response through unchanged.
        Observable<BaseModel> observable = restApis.postChatterBox(body);
        observable.map(new Function<BaseModel, BaseModel>() {
            @Override
            public BaseModel apply(BaseModel response) throws Exception {
                return response;
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(responseData);
    }

    @Override
    public void deleteChatterBox(String id, IResultAck<BaseModel, ?> result) {
        BaseAppApi<BaseModel> responseData = new BaseAppApi<>(result);
        // The delete is expressed as this body, isEnable=false, sent together with the post id.
        JsonObject body = new JsonObject();
        body.addProperty("isEnable", false);
        Observable<BaseModel> observable = restApis.deleteChatterBox(id, body);
        observable.map(new Function<BaseModel, BaseModel>() {
            @Override
            public BaseModel apply(BaseModel response) throws Exception {
                return response;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(responseData);
    }

    @Override
    public void updateChatterBox(String id, ChatterBoxUpdateModel body, IResultAck<BaseModel, ?> result) {
        BaseAppApi<BaseModel> responseData = new BaseAppApi<>(result);
        // id and body are passed separately; here the id is not read from the body.
        Observable<BaseModel> observable = restApis.updateChatterBox(id, body);
        observable.map(new Function<BaseModel, BaseModel>() {
            @Override
            public BaseModel apply(BaseModel response) throws Exception {
                return response;
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(responseData);
    }

    @Override
    public void getListCommentChatterBox(String id, Map<String, String> params, IResultAck<List<CommentChatterBoxModel>, ?> result) {
        BaseAppApi<List<CommentChatterBoxModel>> responseData = new BaseAppApi<>(result);
        // The post id and params are forwarded unchanged.
        Observable<List<CommentChatterBoxModel>> observable = restApis.getListCommentChatterBox(id, params);
        observable.map(new Function<List<CommentChatterBoxModel>, List<CommentChatterBoxModel>>() {
            @Override
            public List<CommentChatterBoxModel> apply(List<CommentChatterBoxModel> response) throws Exception {
                return response;
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(responseData);
    }

    @Override
    public void likeChatterBox(ChatterBoxLikeModel body, IResultAck<BaseModel, ?> result) {
        BaseAppApi<BaseModel> responseData = new BaseAppApi<>(result);
        // The post id comes from body.getId(), and the same body is sent along with it.
        Observable<BaseModel> observable = restApis.likeChatterBox(body.getId(), body);
        observable.map(new Function<BaseModel, BaseModel>() {
            @Override
            public BaseModel apply(BaseModel response) throws Exception {
                return response;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(responseData);
    }

    @Override
    public void likeCommentChatterBox(ChatterBoxLikeCommentModel body, IResultAck<BaseModel, ?> result) {
        BaseAppApi<BaseModel> responseData = new BaseAppApi<>(result);
        // The comment id is read from the like body itself.
        Observable<BaseModel> observable = restApis.likeCommentChatterBox(body.getId(), body);
        observable.map(new Function<BaseModel, BaseModel>() {
            @Override
            public BaseModel apply(BaseModel response) throws Exception {
                return response;
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(responseData);
    }

    @Override
    public void postCommentChatterBox(ChatterBoxPostCommentModel body, IResultAck<CommentChatterBoxModel, ?> result) {
        BaseAppApi<CommentChatterBoxModel> responseData = new BaseAppApi<>(result);
        // body.getId() supplies the target id, and the created comment is returned as a
        // CommentChatterBoxModel.
        Observable<CommentChatterBoxModel> observable = restApis.postCommentChatterBox(body.getId(), body);
        observable.map(new Function<CommentChatterBoxModel, CommentChatterBoxModel>() {
            @Override
            public CommentChatterBoxModel apply(CommentChatterBoxModel response) throws Exception {
                return response;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(responseData);
    }

    @Override
    public void updateCommentChatterBox(String id, ChatterBoxUpdateCommentModel body, IResultAck<CommentChatterBoxModel, ?> result) {
        BaseAppApi<CommentChatterBoxModel> responseData = new BaseAppApi<>(result);
        // The id argument is not used. The target comes from body.getId(), so the body must carry
        // the comment's id.
        Observable<CommentChatterBoxModel> observable = restApis.updateCommentChatterBox(body.getId(), body);
        observable.map(new Function<CommentChatterBoxModel, CommentChatterBoxModel>() {
            @Override
            public CommentChatterBoxModel apply(CommentChatterBoxModel response) throws Exception {
                return response;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(responseData);
    }

    @Override
    public void deleteCommentChatterBox(ChatterBoxCommentModelDelete body, IResultAck<BaseModel, ?> result) {
        BaseAppApi<BaseModel> responseData = new BaseAppApi<>(result);
        // Only the id from body is used. The rest of body is not sent; this isEnable=false object
        // is sent in its place.
        JsonObject objectData = new JsonObject();
        objectData.addProperty("isEnable", false);
        Observable<BaseModel> observable = restApis.deleteCommentChatterBox(body.getId(), objectData);
        observable.map(new Function<BaseModel, BaseModel>() {
            @Override
            public BaseModel apply(BaseModel response) throws Exception {
                return response;
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(responseData);
    }

    @Override
    public void getChatterBoxDetail(String chatterBoxId, IResultAck<ChatterBoxModel, ?> result) {
        BaseAppApi<ChatterBoxModel> responseData = new BaseAppApi<>(result);
        // chatterBoxId is passed through as the only argument of getChatterBoxDetail.
        Observable<ChatterBoxModel> observable = restApis.getChatterBoxDetail(chatterBoxId);
        observable.map(new Function<ChatterBoxModel, ChatterBoxModel>() {
            @Override
            public ChatterBoxModel apply(ChatterBoxModel response) throws Exception {
                return response;
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(responseData);
    }

    @Override
    public void getSponsorsAdsDetail(String adsId, IResultAck<ChatterBoxModel, ?> result) {
        BaseAppApi<ChatterBoxModel> responseData = new BaseAppApi<>(result);
        // The response is read as a ChatterBoxModel, the same type getChatterBoxDetail returns for
        // a post.
        Observable<ChatterBoxModel> observable = restApis.getSponsorsAdsDetail(adsId);
        observable.map(new Function<ChatterBoxModel, ChatterBoxModel>() {
            @Override
            public ChatterBoxModel apply(ChatterBoxModel response) throws Exception {
                return response;
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(responseData);
    }

}
