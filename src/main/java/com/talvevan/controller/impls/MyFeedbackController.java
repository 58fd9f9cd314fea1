/*
 * Routes feedback requests from the UI to the feedback API layer and reports each outcome back as
 * a message code. A caller passes a request code and payload to handleMessage, which after a fixed
 * delay runs on the Activity's UI thread, checks connectivity, and dispatches to the fetch, post
 * or mark-read method whose payload type matches. Each of those calls the matching IMyFeedbackApis
 * method and, in its callback, turns the result into a _SUCCESS message carrying the data or a
 * _FAIL message carrying null. Two further methods open the detail and reply screens with the
 * chosen feedback item as an extra.
 */
package com.talvevan.controller.impls;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.talvevan.R;
import com.talvevan.apis.impls.MyFeedbackApis;
import com.talvevan.apis.inf.IMyFeedbackApis;
import com.talvevan.application.TalveVanApplication;
import com.talvevan.constant.Constants;
import com.talvevan.controller.inf.IMyFeedbackController;
import com.talvevan.entities.models.MyFeedbackModel;
import com.talvevan.entities.models.ReplyFeedbackModel;
import com.talvevan.utilitiy.CommonUtils;
import com.talvevan.utilitiy.DialogUtils;
import com.talvevan.view.activity.MyFeedbackDetailActivity;
import com.talvevan.view.activity.ReplyFeedBackActivity;

import java.util.HashMap;
import java.util.Map;

public class MyFeedbackController extends MyBaseController implements IMyFeedbackController {

    /**
     * Used to build the API object, check connectivity, show dialogs and start screens; request
     * dispatch and the screen transitions only work when it is an Activity.
     */
    private Context mContext;
    private IMyFeedbackApis iMyFeedbackApis;

    public MyFeedbackController() {
        this(TalveVanApplication.getInstance().getApplicationContext());
    }

    public MyFeedbackController(Context context) {
        super(context);
        this.mContext = context;
        // Must run after mContext is assigned, since the API object is built from it.
        initApis();
    }

    @Override
    public void initApis() {
        this.iMyFeedbackApis = new MyFeedbackApis(mContext);
    }

    @Override
    public boolean handleMessage(int what, Object pData) {
        // The no-argument Handler binds to the calling thread's Looper, so handleMessage must be
        // called on a thread that has one; the request body runs after
        // Constants.ControllerDelayTime.TIME milliseconds.
        new Handler().postDelayed(() -> {
            // When the context is not an Activity the request is dropped with no message sent,
            // because runOnUiThread needs an Activity.
            if (this.mContext instanceof Activity) {
                ((Activity) this.mContext).runOnUiThread(() -> {
                    // Connectivity is checked when the delayed task runs, not when the request was
                    // made.
                    if (CommonUtils.checkInternetIsConnected(this.mContext)) {
                        switch (what) {
                            case GET_LIST_MY_FEEDBACK: {
                                // Here and in each case below, a payload of the wrong type,
                                // including null, is ignored and no message is sent.
                                if (pData instanceof HashMap) {
                                    getListMyFeedback((HashMap<String, String>) pData);
                                }
                                break;
                            }

                            case GET_MY_FEEDBACK: {
                                if (pData instanceof HashMap) {
                                    getMyFeedback((HashMap<String, String>) pData);
                                }
                                break;
                            }

                            case GET_LIST_REPLY_FEEDBACK: {
                                if (pData instanceof HashMap) {
                                    getListReplyFeedback((HashMap<String, String>) pData);
                                }
                                break;
                            }

                            case POST_FEEDBACK_REPLY: {
                                if (pData instanceof ReplyFeedbackModel) {
                                    postFeedbackReply((ReplyFeedbackModel) pData);
                                }
                                break;
                            }

                            case READ_FEEDBACK: {
                                // The String payload is the id of the feedback to mark as read.
                                if (pData instanceof String) {
                                    readFeedback((String) pData);
                                }
                                break;
                            }
                        }
                    } else {
                        // Offline, the user sees an alert and listeners get NO_INTERNET rather
                        // than the request's own failure code.
                        DialogUtils.showCustomAlertOk(mContext, "", mContext.getString(R.string.network_not_available));
                        this.notifyMessage(NO_INTERNET, 0, 0, null);
                    }
                });
            }
        }, Constants.ControllerDelayTime.TIME);

        // Always false, and returned before the delayed work runs, so it says nothing about the
        // request's outcome.
        return false;
    }

    @Override
    public void getListMyFeedback(Map<String, String> params) {
        // An API error goes to handleRestfulError before the failure message; a null or empty list
        // is also reported as GET_LIST_MY_FEEDBACK_FAIL, so listeners cannot tell an empty list
        // from an error by the code alone.
        iMyFeedbackApis.getListMyFeedback(params, (items, baseErrorModel) -> {
            if (baseErrorModel != null) {
                this.handleRestfulError(baseErrorModel.getData());
                this.notifyMessage(GET_LIST_MY_FEEDBACK_FAIL, 0, 0, null);
            } else if (items != null && items.size() > 0) {
                this.notifyMessage(GET_LIST_MY_FEEDBACK_SUCCESS, 0, 0, items);
            } else {
                this.notifyMessage(GET_LIST_MY_FEEDBACK_FAIL, 0, 0, null);
            }
        });
    }

    @Override
    public void getListReplyFeedback(Map<String, String> params) {
        // Success needs a non-null response whose data list is non-empty; the whole response
        // object, not only its data, is sent with the success code.
        iMyFeedbackApis.getListReplyFeedback(params, (item, baseErrorModel) -> {
            if (baseErrorModel != null) {
                this.handleRestfulError(baseErrorModel.getData());
                this.notifyMessage(GET_LIST_REPLY_FEEDBACK_FAIL, 0, 0, null);
            } else if (item != null && item.data != null && item.data.size() > 0) {
                this.notifyMessage(GET_LIST_REPLY_FEEDBACK_SUCCESS, 0, 0, item);
            } else {
                this.notifyMessage(GET_LIST_REPLY_FEEDBACK_FAIL, 0, 0, null);
            }
        });
    }

    @Override
    public void getMyFeedback(Map<String, String> params) {
        // Any non-null item counts as success; only an error model or a null item gives the
        // failure code.
        iMyFeedbackApis.getMyFeedback(params, (item, baseErrorModel) -> {
            if (baseErrorModel != null) {
                this.handleRestfulError(baseErrorModel.getData());
                this.notifyMessage(GET_MY_FEEDBACK_FAIL, 0, 0, null);
            } else if (item != null) {
                this.notifyMessage(GET_MY_FEEDBACK_SUCCESS, 0, 0, item);
            } else {
                this.notifyMessage(GET_MY_FEEDBACK_FAIL, 0, 0, null);
            }
        });
    }

    @Override
    public void startMyFeedbackDetail(MyFeedbackModel item) {
        // The item travels under the key MY_FEEDBACK_MODEL, which the detail screen must read back
        // under the same key.
        Intent myFeedbackDetailIntent = new Intent(this.mContext, MyFeedbackDetailActivity.class);
        myFeedbackDetailIntent.putExtra("MY_FEEDBACK_MODEL", item);
        // The cast on the next line requires mContext to be an Activity, and
        // overridePendingTransition must follow startActivity to apply the slide animation to this
        // transition.
        this.mContext.startActivity(myFeedbackDetailIntent);
        ((Activity) this.mContext).overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
    }

    @Override
    public void startReplyFeedback(MyFeedbackModel item) {
        // Uses the same MY_FEEDBACK_MODEL key as the detail screen, so both screens read the item
        // the same way.
        Intent replyFeedbackIntent = new Intent(this.mContext, ReplyFeedBackActivity.class);
        replyFeedbackIntent.putExtra("MY_FEEDBACK_MODEL", item);
        this.mContext.startActivity(replyFeedbackIntent);
        ((Activity) this.mContext).overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
    }

    @Override
    public void postFeedbackReply(ReplyFeedbackModel item) {
        // The reply model is sent as given; any non-null result is success and is forwarded to
        // listeners.
        iMyFeedbackApis.postFeedbackReply(item, (result, baseErrorModel) -> {
            if (baseErrorModel != null) {
                this.handleRestfulError(baseErrorModel.getData());
                this.notifyMessage(POST_FEEDBACK_REPLY_FAIL, 0, 0, null);
            } else if (result != null) {
                this.notifyMessage(POST_FEEDBACK_REPLY_SUCCESS, 0, 0, result);
            } else {
                this.notifyMessage(POST_FEEDBACK_REPLY_FAIL, 0, 0, null);
            }
        });
    }

    @Override
    public void readFeedback(String feedbackId) {
        // A null or unknown id is passed straight to the API, and whatever error it returns ends
        // as READ_FEEDBACK_FAIL.
        this.iMyFeedbackApis.readFeedback(feedbackId, (item, baseErrorModel) -> {
            if (baseErrorModel != null) {
                this.handleRestfulError(baseErrorModel.getData());
                this.notifyMessage(READ_FEEDBACK_FAIL, 0, 0, null);
            } else if (item != null) {
                this.notifyMessage(READ_FEEDBACK_SUCCESS, 0, 0, item);
            } else {
                this.notifyMessage(READ_FEEDBACK_FAIL, 0, 0, null);
            }
        });
    }
}
