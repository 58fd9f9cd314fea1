/*
 * Dispatches three news requests by message code: a news list from a map, one news item by id, and
 * a like or unlike built from a JsonObject. handleMessage delays, moves to the Activity's UI
 * thread and checks connectivity before choosing a private method. Each method checks its own
 * payload type and answers with the request's FAIL code when it does not match. API callbacks
 * report FAIL after passing any error body to handleRestfulError, and otherwise report SUCCESS
 * with whatever response arrived.
 */
package com.talvevan.controller.impls;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import com.google.gson.JsonObject;
import com.talvevan.R;
import com.talvevan.apis.impls.PropertyNewsApis;
import com.talvevan.apis.inf.IPropertyNewsApis;
import com.talvevan.constant.Constants;
import com.talvevan.controller.inf.IPropertyNewsController;
import com.talvevan.utilitiy.CommonUtils;
import com.talvevan.utilitiy.DialogUtils;

import java.util.Map;

public class PropertyNewsController extends MyBaseController implements IPropertyNewsController {

    private Context mContext;
    private IPropertyNewsApis mApi;

    public PropertyNewsController(Context context) {
        super();
        this.mContext = context;
        mApi = new PropertyNewsApis(mContext);
    }

    @Override
    public boolean handleMessage(int msgWhat, Object msgObj) {
        // Same delayed, Activity-only, connectivity-checked dispatch as the other controllers;
        // msgObj is passed through uncast and each method checks it.
        new Handler().postDelayed(() -> {
            if (mContext instanceof Activity) {
                ((Activity) mContext).runOnUiThread(() -> {
                    if (CommonUtils.checkInternetIsConnected(mContext)) {
                        switch (msgWhat) {
                            case GET_NEWS_LIST:
                                getNewsList(msgObj);
                                break;
                            case GET_NEWS_DETAIL:
                                getNewsDetail(msgObj);
                                break;
                            case LIKE_NEWS:
                                likeNews(msgObj);
                                break;
                        }
                    } else {
                        DialogUtils.showCustomAlertOk(mContext, "", mContext.getString(R.string.network_not_available));
                        notifyMessage(NO_INTERNET, 0, 0, null);
                    }
                });
            }
        }, Constants.ControllerDelayTime.TIME);

        return false;
    }

    private void getNewsList(Object body) {
        // Keys and values are not checked.
        if (body instanceof Map<?, ?>) {
            @SuppressWarnings("unchecked")
            Map<String, Object> mapBody = (Map<String, Object>)body;
            // Unlike the payment calls, there is no null check on the response: with no error
            // body, SUCCESS is sent even if responseModel is null.
            mApi.getNewsList(mapBody, (responseModel, errorBody) -> {
                if (errorBody != null) {
                    handleRestfulError(errorBody.getData());
                    notifyMessage(GET_NEWS_LIST_FAIL, 0, 0, null);
                } else {
                    notifyMessage(GET_NEWS_LIST_SUCCESS, 0, 0, responseModel);
                }
            });
        } else {
            // A payload that is not a Map gets an immediate FAIL reply without any network call.
            notifyMessage(GET_NEWS_LIST_FAIL, 0, 0, null);
        }
    }

    private void getNewsDetail(Object body) {
        if (body instanceof String) {
            mApi.getNewsDetail(body.toString(), (responseModel, errorBody) -> {
                if (errorBody != null) {
                    handleRestfulError(errorBody.getData());
                    notifyMessage(GET_NEWS_DETAIL_FAIL, 0, 0, null);
                } else {
                    notifyMessage(GET_NEWS_DETAIL_SUCCESS, 0, 0, responseModel);
                }
            });
        } else {
            notifyMessage(GET_NEWS_DETAIL_FAIL, 0, 0, null);
        }
    }

    private void likeNews(Object body) {
        if (body instanceof JsonObject) {
            JsonObject object = (JsonObject)body;
            // The JsonObject is sent whole, and its "newsId" member, read as a string, also
            // selects the news item, so the object must contain that key.
            mApi.likeOrUnLikeNews(object, object.get("newsId").getAsString(), (responseModel, errorBody) -> {
                if (errorBody != null) {
                    handleRestfulError(errorBody.getData());
                    notifyMessage(LIKE_NEWS_FAIL, 0, 0, null);
                } else {
                    notifyMessage(LIKE_NEWS_SUCCESS, 0, 0, responseModel);
                }
            });
        } else {
            notifyMessage(LIKE_NEWS_FAIL, 0, 0, null);
        }
    }

    @Override
    public void startNewsDetail() {

    }
}
