/*
 * Shows a web page or a given HTML string in a MyWebView with a header title and a loading bar.
 * onCreate reads the extras first, because initView puts mTitle into the header, then wires the
 * loading listener and starts the load. The listener shows the bar when a page starts, hides it
 * when loading ends and fills an empty header from the page title. Back steps through web history
 * before leaving, and onDestroy stops and destroys the WebView.
 */
package com.talvevan.view.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.URLUtil;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvevan.R;
import com.talvevan.utilitiy.CommonUtils;
import com.talvevan.utilitiy.WebViewJavaScriptInterface;
import com.talvevan.view.onlineform.MyWebView;
import com.fenrotor.activities.BaseFragmentActivity;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * In-app browser for banner and vendor links. It shows the page at "url", or, when "loaddatastring"
 * is true, the HTML passed in "webview_data_html_string". "WEBVIEW_TITLE" fills the header; without
 * it the page's own title is shown once loaded.
 */
public class NewWebViewActivity extends BaseFragmentActivity {

    /**
     * Set in initView; every later method expects it to be there.
     */
    private ViewHolder holder;
    private String mTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_web_view);

        // Empty defaults mean missing extras fall through to the branch that only hides the bar.
        String url = "";
        String dataHtml = "";
        boolean isLoadDataString = false;
        if (getIntent() != null && getIntent().getExtras() != null) {
            Bundle extras = getIntent().getExtras();
            url = extras.getString("url", "");
            dataHtml = extras.getString("webview_data_html_string", "");
            mTitle = extras.getString("WEBVIEW_TITLE", "");
            isLoadDataString = extras.getBoolean("loaddatastring", false);
        }

        // initView must run after mTitle is read, and initListener needs holder.webView; both run
        // before loading so the first page events reach the listener.
        initView();
        initListener();

        if (isLoadDataString) {
            holder.webView.loadDataWithBaseURL(dataHtml);
            // The bar is hidden right after the HTML is handed over; in the url branch it is left
            // to the listener callbacks.
            showHideLoadingBar(false);
        } else if (!TextUtils.isEmpty(url)) {
            holder.webView.loadUrl(normaliseUrl(url));
        } else {
            showHideLoadingBar(false);
        }
    }

    @Override
    public void onBackPressed() {
        // Web history is unwound one page at a time before the screen closes.
        if (holder != null && holder.webView != null && holder.webView.canGoBack()) {
            holder.webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        if (holder != null && holder.webView != null) {
            // Loading is stopped before the WebView is destroyed.
            holder.webView.stopLoading();
            holder.webView.destroy();
        }
        super.onDestroy();
    }

    private void initView() {
        holder = new ViewHolder();
        holder.tvScreenTitle = findViewById(R.id.tvScreenTitle);
        // mTitle stays null without extras, which setText shows as empty; the null is guarded
        // separately for MyWebView below.
        holder.tvScreenTitle.setText(mTitle);
        holder.loadingBar = findViewById(R.id.loadingBar);
        CommonUtils.createScreenLoadingTopBar(this, holder.loadingBar);
        holder.webView = findViewById(R.id.webview);
        holder.webView.getSettings().setSupportZoom(true);
        holder.webView.getSettings().setBuiltInZoomControls(true);
        holder.webView.getSettings().setDisplayZoomControls(false);
        holder.webView.setOpenPdfOutSide(true);
        holder.webView.setTitleScreenOutSide(mTitle == null ? "" : mTitle);
        WebViewJavaScriptInterface.Companion.attachWebView(holder.webView, this);
    }

    private void initListener() {
        findViewById(R.id.imgBack).setOnClickListener(v -> onBackPressed());
        holder.webView.setWebViewLoadingListener(new MyWebView.WebViewLoadingListener() {
            @Override
            public void onPageStarted(@Nullable WebView view, @Nullable String url, @Nullable Bitmap favicon) {
                showHideLoadingBar(true);
            }

            @Override
            public void onShouldOverrideUrlLoading(boolean shouldOverrideUrlLoading, @NotNull String url) {
            }

            @Override
            public void onLoadingFinish(@Nullable WebView view) {
                showHideLoadingBar(false);
                // The page title is used only when no title was passed in.
                if (TextUtils.isEmpty(mTitle) && view != null && !TextUtils.isEmpty(view.getTitle())) {
                    holder.tvScreenTitle.setText(view.getTitle());
                }
            }
        });
    }

    /**
     * Links stored without a scheme ("www.example.com") are opened over http.
     */
    private String normaliseUrl(String url) {
        String trimmed = url.trim();
        if (URLUtil.isNetworkUrl(trimmed) || trimmed.contains("://")) {
            return trimmed;
        }
        return "http://" + trimmed;
    }

    private void showHideLoadingBar(boolean isShow) {
        // Checked for null before use.
        if (holder.loadingBar != null) {
            holder.loadingBar.setVisibility(isShow ? View.VISIBLE : View.GONE);
        }
    }

    private static class ViewHolder {
        TextView tvScreenTitle;
        RelativeLayout loadingBar;
        MyWebView webView;
    }
}
