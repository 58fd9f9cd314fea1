/*
 * In-app browser screen that loads a URL, a PDF or raw HTML passed in intent extras. onCreate
 * reads the extras and, only if the URL value is non-empty, sets up the toolbar, the loading bar
 * and the web view and then loads the content. The loading bar follows the page start and finish
 * callbacks from MyWebView. When a page asks for a file, onShowFileChooser first asks for storage
 * and camera permissions on API 23 and later. Otherwise it opens a chooser that offers a camera
 * capture into a temporary file alongside a generic content picker. onActivityResult hands the
 * chosen or captured URI back to the callback stored from that request.
 */
package com.talvevan.view.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvevan.R;
import com.talvevan.utilitiy.CommonUtils;
import com.talvevan.view.customview.CustomTextView;
import com.talvevan.view.onlineform.MyWebView;
import com.fenrotor.activities.BaseFragmentActivity;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Suppressed because initView turns JavaScript on for the web view.
 */
@SuppressLint("SetJavaScriptEnabled")
public class WebViewActivity extends BaseFragmentActivity {
    private static final String TAG = "WebViewActivity";
    private String mUrl;
    /**
     * Single-URI upload callback, read only in the pre-API-21 branch of onActivityResult.
     */
    private ValueCallback<Uri> mUM;
    /**
     * Pending callback from onShowFileChooser. It is answered and cleared in onActivityResult, and
     * answered with null if a new request replaces it.
     */
    private ValueCallback<Uri[]> mUMA;
    /**
     * Request code for the chooser result. It has the same value as the permission request code,
     * but the two come back through different callbacks.
     */
    private final static int FCR = 1;
    /**
     * "file:" URI string of the latest camera output file. It is used when the camera returns no
     * result intent.
     */
    private String mCM;
    private String title;
    private boolean isLoadDataUrl = false;
    private boolean isPDF = false;
    private boolean hide_line_below_navigationbar = false;
    private View viewShadown;
    private RelativeLayout progDailog;
    private MyWebView webView;
    /**
     * Cleared when a permission request is made and set again when onRequestPermissionsResult
     * reports a grant.
     */
    boolean isAllowUploadPhoto = true;
    public static final int REQUEST_ID_MULTIPLE_PERMISSIONS = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);

        if (getIntent() != null && getIntent().getExtras() != null) {
            // Every extra has a default, so a missing key gives an empty URL or title, or false
            // for the flags.
            mUrl = getIntent().getExtras().getString("WEBVIEW", "");
            title = getIntent().getExtras().getString("WEBVIEW_TITLE", "");
            isLoadDataUrl = getIntent().getExtras().getBoolean("WEBVIEW_LOAD_FROM_DATA", false);
            isPDF = getIntent().getExtras().getBoolean("IS_PDF", false);
            hide_line_below_navigationbar = getIntent().getExtras().getBoolean("WEBVIEW__LINE_BELOW_NAVIGATIONBAR", false) ;
            viewShadown = findViewById(R.id.viewShadown);
            if (hide_line_below_navigationbar) {
                viewShadown.setVisibility(View.GONE);
            }
        }

        // With no URL the views and the web view are never set up; webView stays null, and
        // onBackPressed handles that case.
        if (!TextUtils.isEmpty(mUrl)) {
            initView(mUrl);
            loadData(mUrl);
        }
    }

    public void initView(String url) {
        Toolbar toolbar = (Toolbar) findViewById(com.pontiacland.R.id.toolbar);
        setSupportActionBar(toolbar);
        // The built-in title is hidden; the custom tvScreenTitle view shows the title instead.
        getSupportActionBar().setDisplayShowTitleEnabled(false);


        findViewById(com.pontiacland.R.id.imgBack).setOnClickListener(view -> onBackPressed());

        setTitleActionBar(toolbar, url);

        progDailog = (RelativeLayout) findViewById(com.pontiacland.R.id.loadingBar);
        CommonUtils.createScreenLoadingTopBar(this, progDailog);

        // The bar is shown before the first load; onLoadingFinish hides it.
        showHideGifBar(true);

        webView = (MyWebView) findViewById(R.id.webview);

        webView.setLayerType(WebView.LAYER_TYPE_SOFTWARE, null);
        webView.setWebViewLoadingListener(new MyWebView.WebViewLoadingListener() {
            @Override
            public void onPageStarted(@Nullable WebView view, @Nullable String url, @Nullable Bitmap favicon) {
                showHideGifBar(true);
            }


            @Override
            public void onLoadingFinish(@Nullable WebView view) {
                showHideGifBar(false);
                // The page's own title is used only when no WEBVIEW_TITLE extra filled the title
                // view.
                if (TextUtils.isEmpty(((TextView) findViewById(com.pontiacland.R.id.tvScreenTitle)).getText()) && view != null) {
                    ((CustomTextView) findViewById(com.pontiacland.R.id.tvScreenTitle)).setText(view.getTitle());
                }


            }

            @Override
            public void onShouldOverrideUrlLoading(boolean isDenied, @NotNull String deniedUrl) {

            }
        });
        webView.setWebChromeClient(new WebChromeClient() {

            //file upload callback (Android 5.0 (API level 21) -- current) (public method)
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
                // If either permission is missing, both are requested and uploads are blocked. The
                // method then returns false, so this file request is not served and the page must
                // ask again after a grant.
                if (Build.VERSION.SDK_INT >= 23 && (ContextCompat.checkSelfPermission(WebViewActivity.this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                        || ContextCompat.checkSelfPermission(WebViewActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED)) {
                    ActivityCompat.requestPermissions(WebViewActivity.this, new String[]
                            {
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                    Manifest.permission.CAMERA
                            }, REQUEST_ID_MULTIPLE_PERMISSIONS);
                    isAllowUploadPhoto = false;
                }

                if (isAllowUploadPhoto) {
                    if (mUMA != null) {
                        // WebView expects every file callback to be answered, so an older pending
                        // one gets null before it is replaced.
                        mUMA.onReceiveValue(null);
                    }
                    mUMA = filePathCallback;
                    Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // The camera option is built only when some app can handle image capture. If
                    // the temp file cannot be created, the camera intent is dropped and only the
                    // content picker remains.
                    if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
                        File photoFile = null;
                        try {
                            photoFile = createImageFile();
                            takePictureIntent.putExtra("PhotoPath", mCM);
                        } catch (IOException ex) {
                            Log.e(TAG, "Image file creation failed", ex);
                        }
                        if (photoFile != null) {
                            // The "file:" prefix makes Uri.parse in onActivityResult produce a
                            // file URI for the captured image.
                            mCM = "file:" + photoFile.getAbsolutePath();
                            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
                        } else {
                            takePictureIntent = null;
                        }
                    }
                    // Offers any MIME type, limited to content that can be opened as a stream.
                    Intent contentSelectionIntent = new Intent(Intent.ACTION_GET_CONTENT);
                    contentSelectionIntent.addCategory(Intent.CATEGORY_OPENABLE);
                    contentSelectionIntent.setType("*/*");
                    Intent[] intentArray;
                    if (takePictureIntent != null) {
                        intentArray = new Intent[]{takePictureIntent};
                    } else {
                        intentArray = new Intent[0];
                    }
                    // The content picker is the chooser's main intent, and the camera intent is
                    // offered as an extra initial option. An empty array means there is no camera
                    // entry.
                    Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
                    chooserIntent.putExtra(Intent.EXTRA_INTENT, contentSelectionIntent);
                    chooserIntent.putExtra(Intent.EXTRA_TITLE, "Image Chooser");
                    chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentArray);
                    startActivityForResult(chooserIntent, FCR);
                    // Returning true tells the WebView that this activity will answer
                    // filePathCallback.
                    return true;
                }
                return false;

            }
        });

        // The cache is cleared on every setup, so each visit loads fresh content. Overview mode
        // with a wide viewport fits the page to the screen width, and pinch zoom works without
        // on-screen zoom buttons.
        webView.clearCache(true);
        webView.getSettings().setJavaScriptEnabled(true);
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

    /**
     * Shows the title from the extra when one was given; otherwise the title is filled later from
     * the page in onLoadingFinish.
     */
    private void setTitleActionBar(Toolbar toolbar, String url) {
        if (!TextUtils.isEmpty(title)) {
            ((CustomTextView) findViewById(com.pontiacland.R.id.tvScreenTitle)).setText(title);
        }

    }

    public void loadData(String url) {
        if (isLoadDataUrl) {
            webView.loadDataWithBaseURL(null, url, "text/html", "UTF-8", null);
        } else {
            if(isPDF) {
                webView.loadUrl("http://drive.google.com/viewerng/viewer?embedded=true&url=" + Uri.encode(url));
            } else {
                String newUrl = url;
                if (!url.startsWith("www") && !url.startsWith("http")) {
                    newUrl = "http://" + url;
                }
                webView.loadUrl(newUrl);
            }
        }
    }


    @Override
    public void onBackPressed() {
        // The activity closes when there is no webView or webView.backToFirst() returns true.
        if (webView == null || webView.backToFirst()) {
            super.onBackPressed();
        }
    }

    /**
     * Does nothing before initView has found the loading bar.
     */
    public void showHideGifBar(boolean showGif) {
        if (progDailog != null) {
            if (showGif) {
                progDailog.setVisibility(View.VISIBLE);
            } else {
                progDailog.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    //Create an image file
    private File createImageFile() throws IOException {
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "img_" + timeStamp + "_";
        File storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        File imageFile = File.createTempFile(imageFileName, ".jpg", storageDir);
        return imageFile;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (Build.VERSION.SDK_INT >= 21) {
            Uri[] results = null;
            //Check if response is positive
            if (resultCode == RESULT_OK) {
                if (requestCode == FCR) {
                    if (null == mUMA) {
                        // No pending callback means nothing to answer.
                        return;
                    }
                    if (intent == null) {
                        //Capture Photo if no image available
                        if (mCM != null) {
                            results = new Uri[]{Uri.parse(mCM)};
                        }
                    } else {
                        // A picked item arrives as the intent's data string; a null string also
                        // answers the callback with null.
                        String dataString = intent.getDataString();
                        if (dataString != null) {
                            results = new Uri[]{Uri.parse(dataString)};
                        }
                    }
                }
            }
            if (mUMA != null) mUMA.onReceiveValue(results);
            mUMA = null;
        } else {
            if (requestCode == FCR) {
                if (null == mUM) return;
                // On older versions a cancelled or empty result is passed back as a null URI.
                Uri result = intent == null || resultCode != RESULT_OK ? null : intent.getData();
                mUM.onReceiveValue(result);
                mUM = null;
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first entry is checked, which is WRITE_EXTERNAL_STORAGE in the request order.
        // Example: storage granted and camera denied still sets the flag to true.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            isAllowUploadPhoto = true;
            showHideGifBar(false);
        }
    }
}
