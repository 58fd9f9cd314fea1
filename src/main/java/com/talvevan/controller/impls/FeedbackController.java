/*
 * Handles feedback by loading feedback categories, submitting a FeedbackModel through
 * FeedbackApis, and moving between the thank-you and my-condo screens. handleMessage waits a fixed
 * delay and then, only for an Activity context, runs a connectivity check on the UI thread. It
 * dispatches GET_LIST_CATEGORY_FEEDBACK or SEND_FEEDBACK according to the payload's type. Each API
 * callback reports through notifyMessage a SUCCESS code with its data or a FAIL code with null,
 * and an offline request shows an alert and reports NO_INTERNET.
 */
package com.talvevan.controller.impls;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.talvevan.R;
import com.talvevan.apis.impls.FeedbackApis;
import com.talvevan.apis.inf.IFeedbackApis;
import com.talvevan.application.TalveVanApplication;
import com.talvevan.constant.Constants;
import com.talvevan.controller.inf.IFeedbackController;
import com.talvevan.entities.models.FeedbackModel;
import com.talvevan.utilitiy.CommonUtils;
import com.talvevan.utilitiy.DialogUtils;
import com.talvevan.view.activity.FeedbackActivity;
import com.talvevan.view.activity.FeedbackThankYouActivity;
import com.talvevan.view.activity.MyCondoActivity;
import com.talvevan.view.onlineform.flow.ReceiptDetailActivity;
import com.fenrotor.activities.BaseApplication;

import java.util.HashMap;

public class FeedbackController extends MyBaseController implements IFeedbackController {

    private Context mContext;
    private IFeedbackApis feedbackApis;

    public FeedbackController() {
        this(TalveVanApplication.getInstance().getApplicationContext());
    }

    public FeedbackController(Context context) {
        super(context);
        mContext = context;
        initApis();
    }

    @Override
    public void initApis() {
        feedbackApis = new FeedbackApis(mContext);
    }

    @Override
    public boolean handleMessage(final int code, final Object obj) {
        Handler mHandler = new Handler();
        mHandler.postDelayed(() -> {
            if (mContext instanceof Activity) {
                ((Activity) mContext).runOnUiThread(() -> {
                    if (CommonUtils.checkInternetIsConnected(mContext)) {
                        switch (code) {
                            case GET_LIST_CATEGORY_FEEDBACK:
                                // Categories need a HashMap of query parameters; a payload of any
                                // other type is dropped without a notification.
                                if (obj instanceof HashMap) {
                                    @SuppressWarnings("unchecked")
                                    HashMap<String, String> parmas = (HashMap<String, String>) obj;
                                    getListCategoryFeedback(parmas);
                                }
                                break;
                            case SEND_FEEDBACK:
                                // A send request whose payload is not a FeedbackModel is dropped
                                // in the same silent way.
                                if (obj instanceof FeedbackModel) {
                                    postFeedback((FeedbackModel) obj);
                                }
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

    /**
     * Takes a raw HashMap, so the String-typed map from handleMessage reaches the API without any
     * further type check.
     */
    public void getListCategoryFeedback(HashMap parmas) {
        feedbackApis.getListCategoryFeedback(parmas, (listData, error) -> {
            if (error != null) {
                handleRestfulError(error.getData());
                notifyMessage(GET_LIST_CATEGORY_FEEDBACK_FAIL, 0, 0, null);
            } else if (listData != null) {
                notifyMessage(GET_LIST_CATEGORY_FEEDBACK_SUCCESS, 0, 0, listData);
            } else {
                notifyMessage(GET_LIST_CATEGORY_FEEDBACK_FAIL, 0, 0, null);
            }
        });
    }

    public void postFeedback(FeedbackModel feedbackModel) {
        // The success payload is whatever the API returns for the post; a null response without an
        // error still counts as a failed send.
        feedbackApis.postFeedback(feedbackModel, (listData, error) -> {
            if (error != null) {
                handleRestfulError(error.getData());
                notifyMessage(SEND_FEEDBACK_FAIL, 0, 0, null);
            } else if (listData != null) {
                notifyMessage(SEND_FEEDBACK_SUCCESS, 0, 0, listData);
            } else {
                notifyMessage(SEND_FEEDBACK_FAIL, 0, 0, null);
            }
        });
    }

    @Override
    public void startThankYou() {
        // Passes ReceiptDetailActivity and FeedbackActivity here, and does so before the thank-you
        // screen is started; startMyCondo passes a longer list.
        BaseApplication.getInstance().destroyActivityByListClass(
                null,
                false,
                ReceiptDetailActivity.class,
                FeedbackActivity.class);

        Intent intent = new Intent(mContext, FeedbackThankYouActivity.class);
        // mContext must be an Activity, because the transition call right after this casts it;
        // that cast fails for the application context from the no-arg constructor.
        mContext.startActivity(intent);
        ((Activity) mContext).overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
    }

    @Override
    public void startMyCondo() {
        // The list names MyCondoActivity, which is also the target of the new intent, together
        // with both feedback screens.
        BaseApplication.getInstance().destroyActivityByListClass(
                null,
                false,
                MyCondoActivity.class,
                FeedbackActivity.class,
                FeedbackThankYouActivity.class);

        Intent intent = new Intent(mContext, MyCondoActivity.class);
        // As in startThankYou, the transition cast that follows needs mContext to be an Activity.
        mContext.startActivity(intent);
        ((Activity) mContext).overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
    }
}
