/*
 * Shows housing-loan details in a web view and lets the user request a quote. A
 * LatestHousingLoanController receives request codes and replies through a Handler that
 * initController registers. handleMessage loads a returned HousingLoanModel into the web view and
 * shows a thank-you dialog when a quote request succeeds. Details are fetched when the view is
 * created and again whenever PROPERTY_REFRESH_DATA reports the loan tab. The loading bar shows for
 * each request and hides on any reply.
 */
package com.talvevan.view.properties;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.talvevan.R;
import com.talvevan.controller.impls.LatestHousingLoanController;
import com.talvevan.controller.inf.ILatestHousingLoanController;
import com.talvevan.dialogs.AlertTwoButtonDialogFragment;
import com.talvevan.dialogs.OnOkButtonListener;
import com.talvevan.entities.models.HousingLoanModel;
import com.talvevan.events.EventCode;
import com.talvevan.events.EventDispatcher;
import com.talvevan.events.EventListener;
import com.talvevan.utilitiy.CommonUtils;
import com.talvevan.utilitiy.WebViewJavaScriptInterface;
import com.talvevan.view.onlineform.MyWebView;
import com.fenrotor.activities.BaseFragment;

public class PropertyLoanFragment extends BaseFragment implements Handler.Callback, EventListener {
    private MyWebView mWebView;
    private LatestHousingLoanController controller;
    private Handler mHandler;
    private RelativeLayout loadingBar;


    public static PropertyLoanFragment newInstance() {
        return new PropertyLoanFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_property_loan, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mWebView = view.findViewById(R.id.propertyLoan_webView);
        view.findViewById(R.id.propertyLoan_tv_requestQuote).setOnClickListener(view1 -> doForRequestQuote());
        // The controller must exist before getLoanDetail below and before onDestroyView removes
        // the handler from it.
        initController();
        loadingBar = view.findViewById(com.pontiacland.R.id.loadingBar);
        CommonUtils.createScreenLoadingTopBar(getActivity(), loadingBar);
        EventDispatcher.getInstance().addListener(this, new int[]{EventCode.PROPERTY_REFRESH_DATA});
        WebViewJavaScriptInterface.Companion.attachWebView(mWebView, getActivity());
        getLoanDetail();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventDispatcher.getInstance().removeListener(this, new int[]{EventCode.PROPERTY_REFRESH_DATA});
        // A reply that arrives after the view is gone is no longer handled here.
        controller.removeHandler(mHandler);
    }

    @Override
    public void onEvent(int type, Object[] objects) {
        // page selected; reload when the loan tab becomes current
        if (type == EventCode.PROPERTY_REFRESH_DATA && objects != null
                && objects.length > 0 && objects[0] instanceof Integer) {
            int _type = (int) objects[0];
            if (_type == PropertyActivity.PROPERTY_TAB_LOAN) {
                getLoanDetail();
            }
        }
    }

    private void getLoanDetail() {
        // The bar is shown before the request is sent and hidden in handleMessage when any reply
        // arrives.
        showHideLoadingBar(true);
        controller.handleMessage(ILatestHousingLoanController.REQUEST_LOAN_GET_DETAIL);
    }

    private void initController() {
        controller = new LatestHousingLoanController(getContext());
        // Handler(this) sends the controller's replies to this fragment's handleMessage.
        mHandler = new Handler(this);
        controller.addHandler(mHandler);
    }

    @Override
    public boolean handleMessage(Message msg) {

        // Codes not listed here only hide the loading bar, so failed requests end with the bar
        // gone and no other change.
        switch (msg.what) {
            case ILatestHousingLoanController.REQUEST_LOAN_GET_DETAIL_SUCCESS:
                handleLoanResult(msg.obj);
                break;
            case ILatestHousingLoanController.REQUEST_QUOTE_SUCCESS:
                showDialogThankYou();
                break;
        }
        showHideLoadingBar(false);
        return false;
    }

    private void handleLoanResult(Object obj) {
        // Any other payload, including null, leaves the web view unchanged.
        if (obj instanceof HousingLoanModel) {
            mWebView.loadDataWithBaseURL(((HousingLoanModel) obj).getLoanWYS());
        }
    }

    private void doForRequestQuote() {
        // Only "yes" sends REQUEST_QUOTE, with the loading bar shown; "no" does nothing. A
        // successful reply leads to showDialogThankYou.
        AlertTwoButtonDialogFragment.Companion.showDialog(getFragmentManager(), null,
                "submit request?",
                "a mortgage specialist will be in contact to help you compare the latest housing loan rates and to secure the best package that most suit your needs\n\nthis is a complementary service brought to you by talveVan",
                "no",
                "yes",
                -1,
                getResources().getDimensionPixelOffset(R.dimen.loan_dialog_height),
                new OnOkButtonListener() {
                    @Override
                    public void onOkButton() {
                        showHideLoadingBar(true);
                        controller.handleMessage(ILatestHousingLoanController.REQUEST_QUOTE);
                    }

                    @Override
                    public void onCancel() {

                    }
                });
    }

    private void showDialogThankYou() {
        // There is just an "ok" button and a null listener, so the dialog only informs the user.
        AlertTwoButtonDialogFragment.Companion.showDialog(getFragmentManager(), null,
                "thank you!",
                "your request has been submitted\n\na mortgage specialist will be in touch with you shortly\n\nwe hope you have found this service useful",
                null,
                "ok",
                -1,
                getResources().getDimensionPixelOffset(R.dimen.loan_dialog_height),
                null);
    }

    private void showHideLoadingBar(boolean show) {
        // Does nothing until onViewCreated has assigned loadingBar.
        if (loadingBar != null) {
            if (show) {
                loadingBar.setVisibility(View.VISIBLE);
            } else {
                loadingBar.setVisibility(View.GONE);
            }
        }

    }

    @Override
    public boolean canBackPress() {
        // PropertyActivity calls this on back press when the loan tab is current, and lets the
        // activity close only if it returns true.
        return mWebView.backToFirst();
    }
}
