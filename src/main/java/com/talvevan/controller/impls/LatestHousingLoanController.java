/*
 * Routes housing-loan requests to LatestHousingLoanApis, reports results as message codes, and
 * opens the thank-you screen. handleMessage defers work by the shared controller delay, moves it
 * to the UI thread and checks connectivity before it calls requestQuote or getLoanDetails. Neither
 * of those reads the payload. Both callbacks pass server errors to handleRestfulError before
 * emitting a failure code.
 */
package com.talvevan.controller.impls;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.talvevan.R;
import com.talvevan.apis.impls.LatestHousingLoanApis;
import com.talvevan.apis.inf.ILatestHousingLoanApis;
import com.talvevan.application.TalveVanApplication;
import com.talvevan.constant.Constants;
import com.talvevan.controller.inf.ILatestHousingLoanController;
import com.talvevan.utilitiy.CommonUtils;
import com.talvevan.utilitiy.DialogUtils;
import com.talvevan.view.activity.LatestHousingLoanActivity;
import com.talvevan.view.activity.LatestHousingLoanThankYouActivity;
import com.fenrotor.activities.BaseApplication;

public class LatestHousingLoanController extends MyBaseController implements ILatestHousingLoanController {

    private Context mContext;


    private ILatestHousingLoanApis latestHousingLoanApis;

    /**
     * Falls back to the application context, which is not an Activity. On such an instance
     * handleMessage dispatches nothing, and startLatestHousingLoanThankYou throws at its Activity
     * cast.
     */
    public LatestHousingLoanController() {
        this(TalveVanApplication.getInstance().getApplicationContext());
    }

    public LatestHousingLoanController(Context mContext) {
        super(mContext);
        this.mContext = mContext;
        initApis();
    }

    @Override
    public void initApis() {
        latestHousingLoanApis = new LatestHousingLoanApis(mContext);
    }


    @Override
    public boolean handleMessage(final int what, Object o) {
        Handler handler = new Handler();
        handler.postDelayed(() -> {
            if (mContext instanceof Activity) {
                ((Activity) mContext).runOnUiThread(() -> {
                    if (CommonUtils.checkInternetIsConnected(mContext)) {
                        switch (what) {
                            case REQUEST_QUOTE:
                                // The payload o is ignored for both request codes.
                                requestQuote();
                                break;
                            case REQUEST_LOAN_GET_DETAIL:
                                getLoanDetails();
                                break;
                            default:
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

    public void requestQuote() {
        latestHousingLoanApis.requestQuote((housingLoanModel, errorModel) -> {
            if (errorModel != null) {
                handleRestfulError(errorModel.getData());
                notifyMessage(REQUEST_QUOTE_FAIL, 0, 0, null);
                return;
            }

            // A null quote with no error is reported as REQUEST_QUOTE_FAIL.
            if (housingLoanModel != null) {
                notifyMessage(REQUEST_QUOTE_SUCCESS, 0, 0, housingLoanModel);
            } else {
                notifyMessage(REQUEST_QUOTE_FAIL, 0, 0, null);
            }
        });
    }

    public void getLoanDetails() {
        latestHousingLoanApis.getLoanDetails((housingLoanModel, baseErrorModel) -> {
            // Failure here emits the generic REQUEST_FAIL code. Success is sent even when the
            // model is null, because only the error object is tested.
            if (baseErrorModel != null) {
                handleRestfulError(baseErrorModel.getData());
                notifyMessage(REQUEST_FAIL, 0, 0, null);
            } else {
                notifyMessage(REQUEST_LOAN_GET_DETAIL_SUCCESS, 0, 0, housingLoanModel);
            }
        });
    }

    @Override
    public void startLatestHousingLoanThankYou() {
        // The thank-you screen is started first, then BaseApplication is asked to destroy
        // LatestHousingLoanActivity instances, and then the transition is overridden; that last
        // step casts mContext to Activity.
        Intent intent = new Intent(mContext, LatestHousingLoanThankYouActivity.class);
        mContext.startActivity(intent);
        BaseApplication.getInstance().destroyActivityByListClass(null,false, LatestHousingLoanActivity.class);
        ((Activity) mContext).overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
    }

}
