/*
 * Sends a quote request built from a SellMyCarModel and reports the outcome by message code.
 * handleMessage waits, switches to the Activity's UI thread, checks connectivity and forwards a
 * REQUEST_QUOTE_SELL_MY_CAR payload of the right type. The API callback then sends FAIL for an
 * error body or an empty response, and SUCCESS otherwise.
 */
package com.talvevan.controller.impls;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import com.talvevan.R;
import com.talvevan.apis.impls.SellMyCarApis;
import com.talvevan.apis.inf.ISellMyCarApis;
import com.talvevan.constant.Constants;
import com.talvevan.controller.inf.ISellMyCarController;
import com.talvevan.entities.models.SellMyCarModel;
import com.talvevan.utilitiy.CommonUtils;
import com.talvevan.utilitiy.DialogUtils;
import com.fenrotor.entities.model.BaseModel;

@Deprecated
public class SellMyCarController extends MyBaseController implements ISellMyCarController {

    @SuppressWarnings("unused")
    private Context mContext;
    private ISellMyCarApis iSellMyCarApis;


    public SellMyCarController(Context context) {
        // Unlike PaymentCenterController, this one also passes the context to the super
        // constructor. initApis runs only after mContext is set, because SellMyCarApis is built
        // from it.
        super(context);
        this.mContext = context;
        initApis();
    }

    @Override
    public void initApis() {
        // Runs the base setup before creating this controller's own API object.
        super.initApis();
        iSellMyCarApis = new SellMyCarApis(mContext);
    }


    @Override
    public boolean handleMessage(int msgWhat, Object msgObj) {
        new Handler().postDelayed(() -> {
            if (mContext instanceof Activity) {
                ((Activity) mContext).runOnUiThread(() -> {
                    if (CommonUtils.checkInternetIsConnected(mContext)) {
                        switch (msgWhat) {
                            case REQUEST_QUOTE_SELL_MY_CAR:
                                // A payload of another type is dropped with no reply.
                                if (msgObj instanceof SellMyCarModel) {
                                    requestQuoteSellMYCar((SellMyCarModel) msgObj);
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


    @Override
    public void requestQuoteSellMYCar(SellMyCarModel sellMyCarModel) {
        iSellMyCarApis.requestQuote(sellMyCarModel, (mResponseModel, mErrorBodyObj) -> {
            // The error body wins over the response; its data goes to handleRestfulError and is
            // not passed on with the FAIL code.
            if (mErrorBodyObj != null) {
                BaseModel mErrorData = mErrorBodyObj.getData();
                handleRestfulError(mErrorData);
                notifyMessage(REQUEST_QUOTE_SELL_MY_CAR_FAIL, 0, 0, null);
            } else if (mResponseModel != null) {
                notifyMessage(REQUEST_QUOTE_SELL_MY_CAR_SUCCESS, 0, 0, mResponseModel);
            } else
                notifyMessage(REQUEST_QUOTE_SELL_MY_CAR_FAIL, 0, 0, null);
        });
    }
}
