/*
 * Loads a 3D Secure redirect URL from the intent extras into a WebView and waits for it to
 * navigate to a non-web URL carrying paymentTransactionId and success parameters. Web URLs stay
 * inside the WebView. The return URL is handed on as an ACTION_VIEW intent with two flags from the
 * launching intent, and then the activity finishes. A failure result first shows an error dialog
 * and forwards the URL only when OK is pressed. showHideGifBar ties the loading bar to
 * isBackPress, so back navigation is blocked whenever the bar is visible.
 */
package com.talvevan.view.payment.condo.payment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcel;
import android.view.View;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvevan.R;
import com.talvevan.constant.Constants;
import com.talvevan.utilitiy.CommonUtils;
import com.talvevan.utilitiy.DialogUtils;
import com.talvevan.view.fragment.CustomDialogFragment;
import com.fenrotor.activities.BaseFragmentActivity;

public class WebView3DSecureInAppActivity extends BaseFragmentActivity {
    private TextView tvScreenTitle;
    WebView webView3DSecure;
    /**
     * Gates onBackPressed: true lets back navigation through. showHideGifBar sets it false while
     * the loading bar is visible and true once it is hidden, and startActivityIntent sets it false
     * before finishing.
     */
    private boolean isBackPress =true;
    /**
     * Set true for web URLs loaded inside the WebView and by mRunner; onPageFinished hides the
     * loading bar only while it is true.
     */
    private boolean isFailure = false;
    private RelativeLayout progDailog;

    private boolean isBackToListPaymentMethod = false;
    private boolean isFromNotificationCenter = false;
    /**
     * Runs mRunner one second after the failure dialog appears; mRunner marks the flow as failed
     * and hides the bar that shouldOverrideUrlLoading had just shown.
     */
    private Handler mDismiss = new Handler();
    private Runnable mRunner =() ->{
        isFailure = true;
        showHideGifBar(false);
    };



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view_3d_secure_in_app);

        tvScreenTitle = (TextView) findViewById(com.pontiacland.R.id.tvScreenTitle);
        tvScreenTitle.setText(getText(R.string.title_activity_3dsecure));
        progDailog = (RelativeLayout) findViewById(com.pontiacland.R.id.loadingBar);
        CommonUtils.createScreenLoadingTopBar(this,  progDailog);
        // The bar starts out visible, so back stays blocked until progress reaches 100 or a later
        // callback hides the bar.
        showHideGifBar(true);
        webView3DSecure = (WebView) findViewById(R.id.webView3DSecure);

        webView3DSecure.clearCache(true);
        webView3DSecure.getSettings().setJavaScriptEnabled(true);
        webView3DSecure.getSettings().setSupportZoom(true);
        webView3DSecure.getSettings().setDomStorageEnabled(true);
        webView3DSecure.getSettings().setAllowContentAccess(true);
        webView3DSecure.getSettings().setAppCacheEnabled(true);
        webView3DSecure.getSettings().setDatabaseEnabled(true);
        webView3DSecure.getSettings().setBuiltInZoomControls(true);
        webView3DSecure.getSettings().setDisplayZoomControls(false);
        // API 19 and above render the WebView on a hardware layer; older versions fall back to a
        // software layer.
        if (Build.VERSION.SDK_INT >= 19) {
            webView3DSecure.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        } else {
            webView3DSecure.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        // Without extras no URL is loaded and no clients are attached; only the back button below
        // is wired.
        if (getIntent() != null && getIntent().getExtras() != null) {
            isBackToListPaymentMethod = getIntent().getExtras().getBoolean("startFromListPaymentMethod", false);
            isFromNotificationCenter = getIntent().getExtras().getBoolean("is_from_notification_center", false);
            // Both flags are kept so startActivityIntent can pass them on with the return URL; a
            // missing URL key yields an empty string.
            String urlStr = getIntent().getExtras().getString("requires_redirect_url", "");

            webView3DSecure.loadUrl(urlStr);
            webView3DSecure.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onProgressChanged(WebView view, int progress) {
                    // Fires on every progress update. The bar is shown while loading and hidden
                    // once progress reaches 100.
                    showHideGifBar(progress < 100);
                }
            });

            webView3DSecure.setWebViewClient(new WebViewClient() {

                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    System.out.println("onPageStarted: " + url);
                }

                @Override
                public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
                    return super.onRenderProcessGone(view, detail);
                }


                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // Each intercepted navigation shows the bar and clears isFailure before the
                    // URL is classified.
                    showHideGifBar(true);
                    isFailure = false;
                    // Returning false lets the WebView load web URLs itself, and isFailure makes
                    // onPageFinished hide the bar afterwards.
                    if (url.startsWith("http:") || url.startsWith("https:")) {
                        isFailure = true;
                        return false;
                    }

                    // App-scheme return URL from the 3D Secure flow
                    if (url.contains("paymentTransactionId") && url.contains("success")) {
                        // A missing or non-numeric "success" parameter is treated as 0. The
                        // substring check above does not guarantee it is either.
                        int successInt;
                        try {
                            successInt = Integer.valueOf(Uri.parse(url).getQueryParameter("success"));
                        } catch (NumberFormatException e) {
                            successInt = Constants.WebView3DSecure.FAILURE;
                        }
                        // On failure the URL is forwarded only if OK is pressed in the dialog;
                        // cancelling leaves the user on this screen.
                        if (successInt == Constants.WebView3DSecure.FAILURE){
                            String messengeError = getString(R.string.web_view_3d_secure_in_app_messenger_error);
                            DialogUtils.showCustomAlertOk(WebView3DSecureInAppActivity.this, "", messengeError, false, new CustomDialogFragment.ConfirmOrCancelDialogListener() {
                                @Override
                                public void onOkButtonPressed() {
                                    startActivityIntent(view, url);
                                }

                                @Override
                                public void onCancelButtonPressed() {
                                }

                                @Override
                                public int describeContents() {
                                    return 0;
                                }

                                @Override
                                public void writeToParcel(Parcel dest, int flags) {

                                }
                            });
                            // Removing any pending callback first keeps at most one mRunner queued
                            // when several failure URLs arrive within a second.
                            mDismiss.removeCallbacks(mRunner);
                            mDismiss.postDelayed(mRunner, 1000);

                        } else {

                            // On success the URL is forwarded at once, and the bar stays visible
                            // until this activity finishes.
                            showHideGifBar(true);
                            startActivityIntent(view, url);
                        }
                    } else {
                        // Any other non-web URL is consumed without loading anything, so the bar
                        // is hidden here because no page load would hide it.
                        showHideGifBar(false);
                    }
                    // Returning true stops the WebView from loading the app-scheme URL itself.
                    return true;
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);

                    // Pages opened by loadUrl do not pass through shouldOverrideUrlLoading, so for
                    // them isFailure stays false and the progress callback hides the bar instead.
                    if (isFailure){
                        showHideGifBar(false);
                    }
                }
            });
        }
        findViewById(com.pontiacland.R.id.imgBack).setOnClickListener(view -> onBackPressed());
    }


    /**
     * Hands the return URL to whichever activity resolves it through ACTION_VIEW, copies the two
     * launch flags under the same keys, and finishes this screen. isBackPress is cleared first, so
     * a back press during the handoff is ignored.
     */
    private void startActivityIntent(WebView view, String url) {
        isBackPress=  false;

        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("startFromListPaymentMethod", isBackToListPaymentMethod);
        intent.putExtra("is_from_notification_center", isFromNotificationCenter);
        view.getContext().startActivity(intent);
        finish();
    }



    @Override
    public void onBackPressed() {
        // Back is ignored while the loading bar shows or after the return URL has been forwarded.
        if (isBackPress) {
            super.onBackPressed();
        }
    }

    /**
     * Does nothing, and leaves isBackPress unchanged, when the loading bar view was not found.
     */
    public void showHideGifBar(boolean isShow) {
        if (progDailog != null) {
            if (isShow) {
                progDailog.setVisibility(View.VISIBLE);
                isBackPress= false;
            } else {
                progDailog.setVisibility(View.GONE);
                isBackPress= true;
            }
        }
    }
}
