/*
 * Shows a payment item's terms and conditions as HTML in a web view and leads on to the payment
 * details screen. The item comes from a serialized model in the intent or, if that is absent, is
 * fetched by id through PaymentCenterController, whose result arrives in handleMessage. Both paths
 * set the title and call loadData. Next forwards the loaded model, and the back key first steps
 * back once inside the web view before leaving.
 */
package com.talvevan.view.payment.condo.payment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.talvevan.R;
import com.talvevan.constant.AppConfig;
import com.talvevan.controller.impls.PaymentCenterController;
import com.talvevan.controller.inf.IPaymentCenterController;
import com.talvevan.entities.models.PaymentMethodModel;
import com.talvevan.utilitiy.CommonUtils;
import com.talvevan.utilitiy.GlideCircleTransform;
import com.talvevan.utilitiy.ImageUtils;
import com.talvevan.utilitiy.WebViewJavaScriptInterface;
import com.talvevan.view.onlineform.MyWebView;
import com.fenrotor.activities.BaseFragmentActivity;

import org.jetbrains.annotations.Nullable;

public class TermsAndConditionsPaymentCondoPaymentActivity extends BaseFragmentActivity implements Handler.Callback, View.OnClickListener {
    private ViewHolder mHolder;
    private PaymentMethodModel paymentMethodModel;
    private PaymentCenterController paymentCenterController;
    /**
     * When true, the next back press may step back inside the web view; it is cleared after one
     * such step and set again whenever content is loaded.
     */
    private boolean isBackWebView = true;
    private boolean startFromListPaymentMethod = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_condo_payment_terms_and_conditions);
        initController();
        initView();
        // Views and listeners exist before the intent is read, because loadData and the loading
        // view use them straight away.
        initListener();

        paymentMethodModel = (PaymentMethodModel) getIntent().getExtras().getSerializable("payment_center_condo_payment");
        startFromListPaymentMethod = getIntent().getExtras()
                .getBoolean("startFromListPaymentMethod", false);
        if (paymentMethodModel != null) {
            mHolder.tvScreenTitle.setText(paymentMethodModel.getTitle());
            loadData(paymentMethodModel);
            isBackWebView = true;
        } else {
            // Looks for the id under "payment_center_condo_payment_id" first and falls back to
            // "itemId".
            String paymentMethodID = getIntent().getStringExtra("payment_center_condo_payment_id");
            if (TextUtils.isEmpty(paymentMethodID)) {
                paymentMethodID = getIntent().getStringExtra("itemId");
            }
            mHolder.mLoadingView.setVisibility(View.VISIBLE);
            paymentCenterController.handleMessage(IPaymentCenterController.GET_DETAIL_PAYMENT_METHOD, paymentMethodID);
        }
    }

    private void initController() {
        paymentCenterController = new PaymentCenterController(this);
        paymentCenterController.addHandler(new Handler(this));
    }

    private void initView() {
        mHolder = new ViewHolder();
        mHolder.tvScreenTitle = findViewById(com.pontiacland.R.id.tvScreenTitle);
        mHolder.webView = findViewById(com.pontiacland.R.id.webView);
        // JavaScript, automatic window opening and DOM storage are turned on for the terms
        // content, and a JavaScript interface is attached below.
        mHolder.webView.getSettings().setJavaScriptEnabled(true);
        mHolder.webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        mHolder.webView.getSettings().setDomStorageEnabled(true);
        mHolder.webView.setWebViewLoadingListener(new MyWebView.WebViewLoadingListener() {
            @Override
            public void onPageStarted(@Nullable WebView view, @Nullable String url, @Nullable Bitmap favicon) {

            }

            @Override
            public void onLoadingFinish(@Nullable WebView view) {
                // The loading view stays up until the web view reports that its page has finished.
                mHolder.mLoadingView.setVisibility(View.GONE);
            }

            @Override
            public void onShouldOverrideUrlLoading(boolean isLoadSuccess, String url) {

            }
        });
        WebViewJavaScriptInterface.Companion.attachWebView(mHolder.webView, this);
        mHolder.imgRightTop = findViewById(com.pontiacland.R.id.imgRightTop);
        initDataOfAvatarTop();

        mHolder.mLoadingView = findViewById(com.pontiacland.R.id.loadingBar);
        CommonUtils.createScreenLoadingTopBar(this, mHolder.mLoadingView);
    }

    private void initListener() {
        findViewById(com.pontiacland.R.id.imgBack).setOnClickListener(v -> TermsAndConditionsPaymentCondoPaymentActivity.this.onBackPressed());
        findViewById(com.pontiacland.R.id.btnNext).setOnClickListener(v -> startPaymentCondoPaymentDetails());
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        // Steps back in the web view at most once per loaded content; the next press, or any press
        // with no history, closes the screen.
        if (isBackWebView && mHolder.webView.canGoBack()) {
            mHolder.webView.goBack();
            isBackWebView = false;
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case IPaymentCenterController.GET_DETAIL_PAYMENT_METHOD_SUCCESS:
                // Only a PaymentMethodModel payload is used; anything else leaves the screen
                // without content.
                if (msg.obj != null && msg.obj instanceof PaymentMethodModel) {
                    paymentMethodModel = (PaymentMethodModel) msg.obj;
                    mHolder.tvScreenTitle.setText(paymentMethodModel.getTitle());
                    loadData(paymentMethodModel);
                    isBackWebView = true;
                }
                break;
            default:
                break;
        }
        // Runs after every message, so the loading view is hidden even when the fetch failed.
        mHolder.mLoadingView.setVisibility(View.GONE);
        return false;
    }

    /**
     * Does nothing until a model has been loaded; after that it hands the model and the
     * list-origin flag to the details screen.
     */
    public void startPaymentCondoPaymentDetails() {
        if (paymentMethodModel != null) {
            paymentCenterController.startPaymentCondoPaymentDetailsScreen(paymentMethodModel,
                    startFromListPaymentMethod);
        }
    }

    @Override
    public void onClick(View v) {

    }

    private static class ViewHolder {
        ImageView imgRightTop;
        TextView tvScreenTitle;
        MyWebView webView;
        RelativeLayout mLoadingView;
    }

    /**
     * Loads the signed-in user's avatar, cropped to a circle, into the top-right image when user
     * info and an avatar path exist.
     */
    private void initDataOfAvatarTop() {
        if (AppConfig.getInstance().getUserInfo() != null) {
            String imgAvatarPath = AppConfig.getInstance().getUserInfo().getAvatarUrl();
            if (!TextUtils.isEmpty(imgAvatarPath)) {
                Glide.with(this)
                        .load(ImageUtils.getUserAvatarUrl(imgAvatarPath))
                        .transform(new GlideCircleTransform(this))
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(mHolder.imgRightTop);
            }
        }
    }

    private void loadData(PaymentMethodModel paymentMethodModel) {
        mHolder.mLoadingView.setVisibility(View.VISIBLE);
        // The term text is used as page content, not as an address: it is loaded as UTF-8 HTML
        // with a null base URL.
        String _url = paymentMethodModel.getTermCondition();
        mHolder.webView.loadDataWithBaseURL(null, _url, "text/html", "UTF-8", null);
    }
}
