/*
 * Shows payment information as HTML in a web view, fetched through IPaymentCenterController. The
 * request is sent from getPaymentInfo, and the reply comes back on a Handler to handleMessage,
 * which loads the first PaymentInfoModel into the web view. A reload happens on each resume and on
 * each PAYMENT_CENTER_INFO event. The one exception is the resume right after the web view reports
 * an overridden URL load, which skips the reload. The listener registered in initListener is
 * removed in onDestroy, so both calls must use the same event code array.
 */
package com.talvevan.view.payment.info;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.talvevan.R;
import com.talvevan.constant.Constants;
import com.talvevan.controller.impls.PaymentCenterController;
import com.talvevan.controller.inf.IPaymentCenterController;
import com.talvevan.entities.models.PaymentInfoModel;
import com.talvevan.events.EventCode;
import com.talvevan.events.EventDispatcher;
import com.talvevan.events.EventListener;
import com.talvevan.utilitiy.CommonUtils;
import com.talvevan.utilitiy.WebViewJavaScriptInterface;
import com.talvevan.view.onlineform.MyWebView;
import com.talvevan.view.payment.PaymentCenterActivity;
import com.fenrotor.activities.BaseFragment;

import java.util.List;

public class PaymentInfoFragment extends BaseFragment implements Handler.Callback, EventListener {
    private MyWebView mWebView;
    /**
     * Set by the web view's URL-override callback and cleared by the next onResume, so exactly one
     * resume skips the API call.
     */
    private Boolean isShouldOverrideUrlLoading = false;
    private IPaymentCenterController iPaymentCenterController;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_payment_info, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // init controller
        initController();
        // init view
        initView(view);
        // register listener
        initListener(view);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Consumes the flag so that later resumes fetch again as usual.
        if (isShouldOverrideUrlLoading) {
            isShouldOverrideUrlLoading = false;
        } else {
            // call api
            getPaymentInfo();
        }

    }


    @Override
    public boolean handleMessage(Message msg) {
        // Only a success message with a non-null, non-empty list updates the page, and only its
        // first model is shown. Every message, whether success or not, still hides the loading bar
        // below.
        switch (msg.what) {
            case IPaymentCenterController.GET_PAYMENT_INFO_SUCCESS:
                if (msg.obj != null) {
                    List<PaymentInfoModel> list = (List<PaymentInfoModel>) msg.obj;
                    if (list.size() > 0) {
                        processDataWebView(list.get(0));
                    }
                }
                break;
            default:
                break;
        }
        showHideLoadingBar(false);
        // Returning false lets the Handler's own handleMessage run as well, as Handler.Callback
        // defines.
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventDispatcher.getInstance().removeListener(this, new int[]{EventCode.PAYMENT_CENTER_INFO});
    }

    private void initController() {
        // The Handler is built with this fragment as its callback, so controller results are
        // delivered to handleMessage.
        iPaymentCenterController = new PaymentCenterController(getActivity());
        iPaymentCenterController.addHandler(new Handler(this));
    }

    private void initView(View view) {
        mWebView = view.findViewById(R.id.paymentInfoWebView);
        // The JavaScript interface is attached before any content is loaded into the web view.
        WebViewJavaScriptInterface.Companion.attachWebView(mWebView, getActivity());
        mWebView.setWebViewLoadingListener(new MyWebView.WebViewLoadingListener() {

            @Override
            public void onShouldOverrideUrlLoading(boolean isRedirectUrl, String url) {
                isShouldOverrideUrlLoading = true;
            }

            @Override
            public void onPageStarted(@Nullable WebView view, @Nullable String url, @Nullable Bitmap favicon) {

            }

            @Override
            public void onLoadingFinish(@Nullable WebView view) {

            }
        });
    }

    /**
     * Shows the loading bar before sending the request; handleMessage hides it again when a reply
     * of any kind arrives.
     */
    private void getPaymentInfo() {
        showHideLoadingBar(true);
        iPaymentCenterController.handleMessage(IPaymentCenterController.GET_PAYMENT_INFO);
    }

    private void initListener(View view) {

        // reload payment info when the event is fired
        EventDispatcher.getInstance().addListener(this, new int[]{EventCode.PAYMENT_CENTER_INFO});

        // The next button moves the hosting PaymentCenterActivity to the condo tab; with any other
        // host activity it does nothing.
        view.findViewById(com.pontiacland.R.id.rpNext).setOnClickListener(view1 -> {
            if (getActivity() instanceof PaymentCenterActivity) { //cast will success
                ((PaymentCenterActivity) getActivity()).setPageSelected(Constants.PaymentCenter.CONDO_TAB_INDEX);
            }
        });
    }

    /**
     * A null model leaves the current page as it is.
     */
    private void processDataWebView(PaymentInfoModel paymentInfoModel) {
        if (paymentInfoModel != null) {
            String content = paymentInfoModel.getInfoWYS();
            mWebView.loadDataWithBaseURL(content);
        }
    }

    /**
     * Reloads for any event ID delivered, although only PAYMENT_CENTER_INFO is registered.
     */
    @Override
    public void onEvent(int eventId, Object[] object) {
        getPaymentInfo();
    }

    /**
     * Changes the host activity's bar only when CommonUtils.isSafeFragment accepts this fragment
     * and the host is a PaymentCenterActivity.
     */
    private void showHideLoadingBar(boolean isShow) {
        if (CommonUtils.isSafeFragment(this)) {
            if (getActivity() instanceof PaymentCenterActivity) { //cast will success
                ((PaymentCenterActivity) getActivity()).showHideLoadingBar(isShow);
            }
        }
    }

    /**
     * Passes on whatever the web view's backToFirst returns.
     */
    @Override
    public boolean canBackPress() {
        return mWebView.backToFirst();
    }
}
