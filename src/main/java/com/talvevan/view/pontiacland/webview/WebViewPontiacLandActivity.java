/*
 * Shows one web page, an HTML string or a PDF in a WebView, with a toolbar title and a loading
 * bar. onCreate reads the URL, title and two mode flags from the intent extras, then configures
 * the WebView and loads the content. It does this only when the URL extra is non-empty. The inner
 * MyBrowser client hides the loading bar once a page finishes, a link is followed or an error
 * happens. When no title was passed in, it fills the toolbar title from the page's own title.
 * loadData picks the load mode from the two flags, with the raw-HTML flag checked first.
 */
package com.talvevan.view.pontiacland.webview;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvevan.R;
import com.talvevan.utilitiy.CommonUtils;
import com.talvevan.view.pontiacland.customview.BaseFragmentActivityPontiacLand;

@SuppressLint("SetJavaScriptEnabled")
public class WebViewPontiacLandActivity extends BaseFragmentActivityPontiacLand {
    private WebView webView;
    private String mUrl;
    private TextView tvScreenTitle;
    private RelativeLayout progDailog;
    private String title;
    /**
     * When true, the WEBVIEW extra holds HTML markup rather than an address.
     */
    private boolean isLoadDataUrl = false;
    /**
     * When true and the HTML flag is false, the address is opened inside an embedding document
     * viewer.
     */
    private boolean isPDF = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view_pontiac_land);
        // Missing extras leave the defaults in place: empty strings and false flags.
        if (getIntent() != null && getIntent().getExtras() != null) {
            mUrl = getIntent().getExtras().getString("WEBVIEW", "");
            title = getIntent().getExtras().getString("WEBVIEW_TITLE", "");
            isLoadDataUrl = getIntent().getExtras().getBoolean("WEBVIEW_LOAD_FROM_DATA", false);
            isPDF = getIntent().getExtras().getBoolean("IS_PDF", false);
        }
        // With an empty URL neither the views nor the WebView are set up, so the screen shows only
        // the bare layout.
        if (!TextUtils.isEmpty(mUrl)) {
            initView(mUrl);
            loadData(mUrl);
        }
    }

    public void initView(String url) {
        Toolbar toolbar = (Toolbar) findViewById(com.pontiacland.R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        findViewById(com.pontiacland.R.id.imgBack).setOnClickListener(view -> onBackPressed());
        // Only the title extra is shown here. If it is empty, the title view stays blank until
        // onPageFinished copies in the page's title.
        setTitleActionBar(toolbar, url);

        tvScreenTitle = (TextView) findViewById(com.pontiacland.R.id.tvScreenTitle);
        progDailog = (RelativeLayout) findViewById(com.pontiacland.R.id.loadingBar);
        CommonUtils.createScreenLoadingTopBar(this, progDailog);
        showHideGifBar(true);
        webView = (WebView) findViewById(R.id.webview);

        // These two file-URL access setters exist only from API 16 on, so older devices skip them.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
            webView.getSettings().setAllowFileAccessFromFileURLs(true);
            webView.getSettings().setAllowUniversalAccessFromFileURLs(true);
        }

        // Hardware layers are used from API 19 on; older devices draw the WebView in software.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        } else {
            webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        webView.setWebViewClient(new MyBrowser());
        // Passing true also deletes the disk cache files, so each launch fetches the content
        // fresh.
        webView.clearCache(true);

        webView.getSettings().setJavaScriptEnabled(true); // enable javascript

        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setAllowContentAccess(true);
        webView.getSettings().setAppCacheEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(false);
    }

    private void setTitleActionBar(Toolbar toolbar, String url) {
        if (!TextUtils.isEmpty(title)) {
            ((TextView) findViewById(com.pontiacland.R.id.tvScreenTitle)).setText(title);
        }

    }

    private class MyBrowser extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // http and https links are loaded in this same WebView. Any other scheme returns true,
            // which tells the WebView not to load it.
            if (url.startsWith("http:") || url.startsWith("https:")) {
                showHideGifBar(false);
                view.loadUrl(url);
                return false;
            }
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            showHideGifBar(false);
            super.onPageFinished(view, url);
            // The toolbar title is replaced only if it is still empty, so an explicit
            // WEBVIEW_TITLE extra always takes priority over the page title.
            if(TextUtils.isEmpty(((TextView)findViewById(com.pontiacland.R.id.tvScreenTitle)).getText())) {
                ((TextView)findViewById(com.pontiacland.R.id.tvScreenTitle)).setText(view.getTitle());
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            showHideGifBar(false);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Cancelling the handler stops the load on any certificate error; the loading bar is
            // hidden so it does not spin forever.
            handler.cancel();
            showHideGifBar(false);
        }

    }


    public void loadData(String url) {
        // The HTML string is loaded with a null base URL and null history URL, so relative links
        // in it have no origin to resolve against.
        if (isLoadDataUrl) {
            webView.loadDataWithBaseURL(null, url, "text/html", "UTF-8", null);
        } else {
            if (isPDF) {
                // Uri.encode escapes the whole address so it can be passed as a single query
                // parameter of the viewer page.
                webView.loadUrl("http://drive.google.com/viewerng/viewer?embedded=true&url=" + Uri.encode(url));
            } else {
                if(!url.startsWith("www") && !url.startsWith("http")){
                    url = "http://" + url;
                }
                webView.loadUrl(url);
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            // The toolbar's home (up) item closes this screen.
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    public void showHideGifBar(boolean isShow) {
        // progDailog stays null when onCreate skipped initView, so every call is then a no-op.
        if (progDailog != null) {
            if (isShow) {
                progDailog.setVisibility(View.VISIBLE);
            } else {
                progDailog.setVisibility(View.GONE);
            }
        }
    }


}
