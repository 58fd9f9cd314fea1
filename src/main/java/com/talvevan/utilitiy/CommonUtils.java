/*
 * Static helpers shared by the app's screens: a Retrofit service factory that adds device, app and
 * auth headers to every request, launchers for web, email, phone, map, share and store intents,
 * image resizing with EXIF rotation, money, count and date formatting, unit conversions, and
 * routing of links to other installed apps. The class holds two static fields, a one-shot
 * password-change flag and a bearer token, that createRestfulApi reads and rewrites. So setToken
 * and setChangePassword must run before that call for a custom token to survive it. Most other
 * methods stand alone and take a Context or Activity from the caller, while a few use the
 * application singleton instead.
 */
package com.talvevan.utilitiy;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.ColorStateList;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Parcel;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.design.widget.TabLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.widget.CardView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Patterns;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.talvevan.R;
import com.talvevan.application.TalveVanApplication;
import com.talvevan.constant.AppConfig;
import com.talvevan.constant.Constants;
import com.talvevan.entities.models.GarageSaleModel;
import com.talvevan.utilitiy.logging.DebugLog;
import com.talvevan.view.activity.NewWebViewActivity;
import com.talvevan.view.activity.WebViewActivity;
import com.talvevan.view.fragment.CustomDialogFragment;
import com.talvevan.view.pontiacland.login.LoginPontiacLandActivity;
import com.talvevan.view.pontiacland.webview.WebViewPontiacLandActivity;
import com.talvevan.view.user.Login.LoginActivity;
import com.fenrotor.activities.BaseApplication;
import com.fenrotor.entities.model.BaseModel;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.lang.reflect.Type;
import java.net.URISyntaxException;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class CommonUtils {
    /**
     * One-shot flag read by createRestfulApi. When it is true, that call keeps the token set
     * through setToken and resets the flag to false, so the call after it reloads the stored
     * token.
     */
    private static boolean isChangePassword;
    /**
     * Bearer token that every request interceptor built in createRestfulApi reads when a request
     * is sent, not when the client is built. Because it is static, reassigning it changes the
     * Authorization header of clients already created. An empty value means no Authorization
     * header is sent.
     */
    private static String mToken = "";

    public static void setChangePassword(boolean isChangePassword) {
        CommonUtils.isChangePassword = isChangePassword;
    }

    public static boolean isChangePassword() {
        return isChangePassword;
    }

    /**
     * The value set here lasts only until the next createRestfulApi call, unless
     * setChangePassword(true) is called first. Otherwise that call replaces it with the token
     * stored in AppConfig.
     */
    public static void setToken(String token) {
        mToken = token;
    }

    public static String getToken() {
        return mToken;
    }

    /**
     * Returns true only when the availability check reports SUCCESS. Any other code returns false.
     * When the error is one the user can fix, the platform error dialog is shown first, and its
     * outcome comes back to the activity under the request code from Constants.
     */
    public static boolean checkPlayServices(Activity activity) {
        int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(activity);
        if (resultCode != ConnectionResult.SUCCESS) {
            if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
                GooglePlayServicesUtil.getErrorDialog(resultCode, activity, Constants.GooglePlayService.PLAY_SERVICES_RESOLUTION_REQUEST)
                    .show();
            }
            return false;
        }
        return true;
    }

    public static int getActionBarHeight(Context context) {
        // Calculate ActionBar height
        TypedValue tv = new TypedValue();
        // Returns 0 below Honeycomb or when the theme does not resolve actionBarSize. Otherwise
        // the attribute's complex dimension is converted to pixels with the current display
        // metrics.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            if (context.getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
                return TypedValue.complexToDimensionPixelSize(tv.data, context.getResources().getDisplayMetrics());
            }
        }
        return 0;
    }

    /**
     * Builds a Retrofit service of serviceClass at baseUrl, with RxJava2 call adapters and a Gson
     * converter, over an OkHttp client whose first interceptor stamps each request with device,
     * app, language and auth headers. Each call creates a new Gson, client and Retrofit instance,
     * and it also rewrites the shared static token.
     */
    public static <T> T createRestfulApi(Context context, Class<T> serviceClass, String baseUrl) {
        GsonBuilder gsonBuilder = new GsonBuilder();
        // Accept a single object where a list is expected
        gsonBuilder.registerTypeAdapter(List.class, new JsonDeserializer<List>() {
            @Override
            public List deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext jsonContext)
                throws JsonParseException {
                Gson gson = new Gson();
                List list = new ArrayList<>();
                // A JSON array is parsed with the declared list type. Any other element, such as a
                // single object, is parsed as a BaseModel and wrapped, so a lone {...} becomes a
                // one-item list. The inner Gson is built without this adapter, so lists nested
                // inside the elements are parsed the default way.
                if (json.isJsonArray()) {
                    list = (List) gson.fromJson(json, typeOfT);
                } else {
                    list.add(gson.fromJson(json, BaseModel.class));
                }
                return list;
            }
        });
        Retrofit.Builder retrofitBuilder = new Retrofit.Builder()
            .baseUrl(baseUrl)
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .addConverterFactory(GsonConverterFactory.create(gsonBuilder.create()));

        // After a password change the token set by setToken is used once instead of the stored one
        if (isChangePassword) {
            isChangePassword = false;
        } else {
            // The stored token may be null or empty. TextUtils.isEmpty treats both as empty, so
            // the interceptor then leaves out the Authorization header.
            mToken = AppConfig.getInstance().getToken();
        }

        OkHttpClient client;
        try {
            OkHttpClient.Builder httpBuilder = new OkHttpClient.Builder();
            // Header values are computed inside the lambda for each request, so the language
            // preference, registration id and static token reflect their state when each call is
            // sent. header() replaces any header of the same name the request already carries.
            httpBuilder.addInterceptor(chain -> {
                Request.Builder requestBuilder = chain.request().newBuilder();
                requestBuilder.header("device-id", getHardwareDeviceID(context));
                requestBuilder.header("device-name", Build.MANUFACTURER + " " + Build.MODEL);
                requestBuilder.header("device-model", Build.MODEL);
                requestBuilder.header("os-version", Build.VERSION.RELEASE);
                requestBuilder.header("device-os", "Android");
                // app-version is always the literal 24, while build-version carries the installed
                // version name read by getVersionName.
                requestBuilder.header("app-version", String.valueOf(24));
                requestBuilder.header("build-version", getVersionName());
                requestBuilder.header("registrar-id", TalveVanPreference.getGCMId(context));
                requestBuilder.header("user-agent", "mobile");
                requestBuilder.header("language", TalveVanPreference.getLanguageLocale(context));
                // The api-key comes from a string resource, so it is the same on every request of
                // a given build.
                requestBuilder.header("api-key", context.getResources().getString(R.string.api_key_talvevan_system));
                if (!TextUtils.isEmpty(mToken)) {
                    requestBuilder.header("Authorization", "Bearer " + mToken);
                }
                return chain.proceed(requestBuilder.build());
            });
            // A request may wait up to five minutes to connect, and up to five minutes for each
            // read, before OkHttp fails it.
            httpBuilder.connectTimeout(5L, TimeUnit.MINUTES);
            httpBuilder.readTimeout(5L, TimeUnit.MINUTES);
            HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
            // This is added after the header interceptor, so it sees the rebuilt request. At BASIC
            // level it logs only the request and response lines with sizes, not headers or bodies.
            loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);
            httpBuilder.addInterceptor(loggingInterceptor);
            client = httpBuilder.build();
        } catch (Exception e) {
            e.printStackTrace();
            client = null;
        }
        return retrofitBuilder.client(client).build().create(serviceClass);
    }

    /**
     * Returns the platform's ANDROID_ID secure setting, which every API request sends as the
     * device-id header.
     */
    public static String getHardwareDeviceID(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * Builds a title-less dialog whose only content is an indeterminate spinner, on a transparent
     * window without the dim behind it, and does not show it. The caller shows and dismisses it.
     * canCancel decides whether back or an outside touch can dismiss it.
     */
    public static Dialog createScreenLoadingTopBar(Context context, boolean canCancel) {
        Dialog dialogSplash = new Dialog(context);
        dialogSplash.setCancelable(canCancel);

        // requestWindowFeature must run before setContentView, or the platform throws, so this
        // order matters.
        dialogSplash.requestWindowFeature(Window.FEATURE_NO_TITLE);
        ProgressBar bar = new ProgressBar(context, null, android.R.attr.progressBarStyle);
        bar.setIndeterminate(true);

        if (dialogSplash.getWindow() != null) {
            dialogSplash.getWindow()
                .setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialogSplash.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        dialogSplash.setContentView(bar);

        return dialogSplash;
    }

    /**
     * Expects content to hold views with the ids progressBar and gifLoadingBar. It shows the
     * spinner, hides the image view and then tints the spinner blue through setProgressBar.
     */
    public static void createScreenLoadingTopBar(Activity activity,
                                                 RelativeLayout content) {
        ProgressBar bar = (ProgressBar) content.findViewById(R.id.progressBar);
        ImageView bar_loading = (ImageView) content.findViewById(R.id.gifLoadingBar);

        bar.setVisibility(View.VISIBLE);
        bar_loading.setVisibility(View.GONE);

        setProgressBar(activity, bar);
    }

    /**
     * On Lollipop and later, the blue colour is applied as a tint list to the progress, secondary
     * and indeterminate drawables. Earlier versions set colour filters on whichever drawables
     * exist, using MULTIPLY on Gingerbread MR1 and below and SRC_IN otherwise. A null bar is
     * ignored.
     */
    private static void setProgressBar(Context context, ProgressBar progress) {
        if (progress != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                ColorStateList colorStateList = ColorStateList.valueOf(context.getResources()
                    .getColor(R.color.md_blue_500));
                progress.setProgressTintList(colorStateList);
                progress.setSecondaryProgressTintList(colorStateList);
                progress.setIndeterminateTintList(colorStateList);
            } else {
                PorterDuff.Mode mode = PorterDuff.Mode.SRC_IN;
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1) {
                    mode = PorterDuff.Mode.MULTIPLY;
                }
                if (progress.getIndeterminateDrawable() != null) {
                    progress.getIndeterminateDrawable()
                        .setColorFilter(context.getResources()
                            .getColor(R.color.md_blue_500), mode);
                }
                if (progress.getProgressDrawable() != null) {
                    progress.getProgressDrawable()
                        .setColorFilter(context.getResources()
                            .getColor(R.color.md_blue_500), mode);
                }
            }
        }
    }

    /**
     * Sets the same visibilities as the two-argument overload but leaves the spinner's colours as
     * they are.
     */
    public static void createScreenLoadingTopBar(Activity activity,
                                                 RelativeLayout content, boolean visible) {
        ProgressBar bar = (ProgressBar) content.findViewById(R.id.progressBar);
        ImageView bar_loading = (ImageView) content.findViewById(R.id.gifLoadingBar);

        bar.setVisibility(View.VISIBLE);
        bar_loading.setVisibility(View.GONE);
    }

    /**
     * Sends the URL under the extra key "WEBVIEW" and the title under "WEBVIEW_TITLE". These keys
     * must match what the target activity reads.
     */
    public static void startWebView(Context context, String url, String title) {
        Intent gotoWebViewIntent = new Intent(context, WebViewActivity.class);
        gotoWebViewIntent.putExtra("WEBVIEW", url);
        gotoWebViewIntent.putExtra("WEBVIEW_TITLE", title);
        context.startActivity(gotoWebViewIntent);
    }

    /**
     * This target takes the URL under the key "url", not "WEBVIEW", so it and startWebView cannot
     * be swapped without changing the extras.
     */
    public static void startNewWebView(Context context, String url, String title) {
        Intent gotoWebViewIntent = new Intent(context, NewWebViewActivity.class);
        gotoWebViewIntent.putExtra("url", url);
        gotoWebViewIntent.putExtra("WEBVIEW_TITLE", title);
        context.startActivity(gotoWebViewIntent);
    }

    /**
     * Passes raw HTML instead of a URL. The "loaddatastring" extra set to true marks the payload
     * as an HTML string for the target activity.
     */
    public static void startNewWebViewDataString(Context context, String htmlData, String title) {
        Intent gotoWebViewIntent = new Intent(context, NewWebViewActivity.class);
        gotoWebViewIntent.putExtra("webview_data_html_string", htmlData);
        gotoWebViewIntent.putExtra("WEBVIEW_TITLE", title);
        gotoWebViewIntent.putExtra("loaddatastring", true);
        context.startActivity(gotoWebViewIntent);
    }

    /**
     * Same extras as startWebView plus a true "WEBVIEW__LINE_BELOW_NAVIGATIONBAR" flag. The key,
     * with its double underscore, must stay exactly as the receiver expects it.
     */
    public static void startWebViewWithHideOfLineBelowNavigationBar(Context context, String url,
                                                                    String title) {
        Intent gotoWebViewIntent = new Intent(context, WebViewActivity.class);
        gotoWebViewIntent.putExtra("WEBVIEW", url);
        gotoWebViewIntent.putExtra("WEBVIEW_TITLE", title);
        gotoWebViewIntent.putExtra("WEBVIEW__LINE_BELOW_NAVIGATIONBAR", true);
        context.startActivity(gotoWebViewIntent);
    }

    /**
     * Same extras as startWebView, sent to the alternate web view activity.
     */
    public static void startWebViewPontiacLand(Context context, String url, String title) {
        Intent gotoWebViewIntent = new Intent(context, WebViewPontiacLandActivity.class);
        gotoWebViewIntent.putExtra("WEBVIEW", url);
        gotoWebViewIntent.putExtra("WEBVIEW_TITLE", title);
        context.startActivity(gotoWebViewIntent);
    }

    /**
     * Tries an external PDF viewer first. Only when none resolves does it open WebViewActivity
     * with "IS_PDF" set to true. Both branches return true, which openDocumentLink passes on to
     * its caller.
     */
    public static boolean startWebViewGoogleDoc(Context context, String url, String title) {
        // Mở bằng phần mềm xem pdf của hệ điều hành, nếu không có thì dùng web-view.
        if (!openUrlPDFByIntent(context, url)) {
            Intent gotoWebViewIntent = new Intent(context, WebViewActivity.class);
            gotoWebViewIntent.putExtra("WEBVIEW", url);
            gotoWebViewIntent.putExtra("WEBVIEW_TITLE", title);
            gotoWebViewIntent.putExtra("IS_PDF", true);
            context.startActivity(gotoWebViewIntent);
        }

        return true;
    }

    /**
     * Same fallback order as startWebViewGoogleDoc, but the URL goes under "url" while
     * WebViewActivity is still the target, and no result is returned.
     */
    public static void starNewWebViewGoogleDoc(Context context, String url, String title) {
        // Mở bằng phần mềm xem pdf của hệ điều hành, nếu không có thì dùng web-view.
        if (!openUrlPDFByIntent(context, url)) {
            Intent gotoWebViewIntent = new Intent(context, WebViewActivity.class);
            gotoWebViewIntent.putExtra("url", url);
            gotoWebViewIntent.putExtra("WEBVIEW_TITLE", title);
            gotoWebViewIntent.putExtra("IS_PDF", true);
            context.startActivity(gotoWebViewIntent);
        }

    }

    /**
     * Same fallback order as startWebViewGoogleDoc, with the alternate web view activity as the
     * fallback target.
     */
    public static void startWebViewGoogleDocPontiacPland(Context context, String url, String title) {
        // Mở bằng phần mềm xem pdf của hệ điều hành, nếu không có thì dùng web-view.
        if (!openUrlPDFByIntent(context, url)) {
            Intent gotoWebViewIntent = new Intent(context, WebViewPontiacLandActivity.class);
            gotoWebViewIntent.putExtra("WEBVIEW", url);
            gotoWebViewIntent.putExtra("WEBVIEW_TITLE", title);
            gotoWebViewIntent.putExtra("IS_PDF", true);
            context.startActivity(gotoWebViewIntent);
        }

    }

    /**
     * Open đường dẫn pdf bằng intent
     */
    public static boolean openUrlPDFByIntent(Context context, String URL) {
        // Builds a VIEW intent of type application/pdf for the URL and starts it only when
        // resolveActivity finds a handler, so no ActivityNotFoundException can arise here. false
        // tells the caller to open its own viewer instead.
        PackageManager PM = context.getPackageManager();
        Intent pdfIntent = new Intent(Intent.ACTION_VIEW);
        pdfIntent.setDataAndType(Uri.parse(URL), "application/pdf");
        pdfIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        if (pdfIntent.resolveActivity(PM) != null) {
            context.startActivity(pdfIntent);
            return true;
        }

        return false;
    }

    //Kiem tra xem dung wifi hay 3g
    public static String is3gOrWifi(Context context) {

        // Wi-Fi is checked first, so when both links are up the result is "Wifi Network". Type 0
        // is ConnectivityManager.TYPE_MOBILE, and a null result for it is tolerated. An empty
        // string means neither is connected or connecting.
        ConnectivityManager cm = (ConnectivityManager) context
            .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getNetworkInfo(0);

        NetworkInfo wifiInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

        if (wifiInfo.isConnectedOrConnecting()) {
            return "Wifi Network";
        } else if (netInfo != null && netInfo.isConnectedOrConnecting()) {
            return "Mobile Network";
        } else {
            return "";
        }
    }

    public static String[] listAssetFiles(Context context, String path) {
        String[] list;
        try {
            list = context.getAssets()
                .list(path);

            // Entries are rewritten in place, so the array returned is the one AssetManager.list
            // produced.
            for (int i = 0; i < list.length; i++) {
                list[i] = "file:///android_asset/" + path + "/" + list[i];
            }

        } catch (IOException e) {
            return null;
        }

        return list;
    }

    /*
     * Returns the height of the soft navigation bar, or 0 if there is none
     */
    @SuppressLint("NewApi")
    public static int getSoftbuttonsbarHeight(Activity activity) {
        // Below Jelly Bean MR1 getRealMetrics is unavailable, so the result stays 0. Otherwise the
        // bar height is the real display height minus the usable height: 1920 real and 1794 usable
        // give 126. Equal heights give 0.
        int heightPx = 0;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            DisplayMetrics metrics = new DisplayMetrics();
            activity.getWindowManager()
                .getDefaultDisplay()
                .getMetrics(metrics);
            // used for getting the height when virtual button bar is not present
            int usableHeight = metrics.heightPixels;
            // used for getting device height when virtual button bar is present but suppressed
            activity.getWindowManager()
                .getDefaultDisplay()
                .getRealMetrics(metrics);
            // usableHeight was read before getRealMetrics refilled the same metrics object.
            // Reading it after that call would return the real height twice.
            int realHeight = metrics.heightPixels;
            if (realHeight > usableHeight) {
                heightPx = realHeight - usableHeight;
            }
        }

        return heightPx;
    }

    /**
     * Uses ACTION_SEND with the address in EXTRA_EMAIL and a text/plain type, so any app that
     * accepts shared text can answer. Nothing checks for a handler before starting.
     */
    public static void sendEmail(Context context, String contactMail) {
        Intent intent = new Intent(android.content.Intent.ACTION_SEND);
        intent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{contactMail});
        intent.setType("text/plain");
        context.startActivity(intent);
    }

    public static void sendEmail(Activity activity, String contactMail) {
    /* Create an ACTION_SENDTO intent, using the "mailto:" scheme to ensure that only email apps
     * handle this intent. */
        if (activity == null || TextUtils.isEmpty(contactMail)) return;
        // A null activity or an empty address has already returned. If no app resolves the mailto
        // URI, nothing is started and the caller is not told.
        Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
        emailIntent.setData(Uri.parse("mailto:" + contactMail));

        // Start an activity if it resolves
        if (emailIntent.resolveActivity(activity.getPackageManager()) != null) {
            activity.startActivity(emailIntent);
        }
    }

    public static void sendEmail(Activity activity, String contactMail, String subject, String message) {
    /* Create an ACTION_SENDTO intent, using the "mailto:" scheme to ensure that only email apps
     * handle this intent. */
        Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
        // The address goes into the mailto URI as given, with subject and body as extras. Unlike
        // the two-argument overload, there is no null or empty check before building the intent.
        emailIntent.setData(Uri.parse("mailto:" + contactMail));
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
        emailIntent.putExtra(Intent.EXTRA_TEXT, message);

        // Start an activity if it resolves
        if (emailIntent.resolveActivity(activity.getPackageManager()) != null) {
            activity.startActivity(emailIntent);
        }
    }

    /**
     * The platform picks whichever app handles the URL's scheme. If none exists, the exception is
     * printed and the method returns normally.
     */
    public static void startWebBrowser(Context context, String urlWebPage) {
        try {
            Intent httpIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(urlWebPage));
            context.startActivity(httpIntent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    public static void startMap(Context context, String address) {
        // The address is percent-encoded before it is appended, so "1 Main St" becomes
        // "1%20Main%20St" in the query string.
        String uri = "http://maps.google.co.in/maps?q=" + Uri.encode(address);
        try {
            Intent httpIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
            context.startActivity(httpIntent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shares the given text, whatever it holds, through a system chooser titled "Share via".
     */
    public static void shareLink(Context context, String title) {
        Intent sharing_intent = new Intent(Intent.ACTION_SEND);
        sharing_intent.setType("text/plain");
        sharing_intent.putExtra(Intent.EXTRA_TEXT, title); //text
        context.startActivity(Intent.createChooser(sharing_intent, "Share via"));
    }

    public static boolean isValidEmail(String target) {
        // Matches the whole string against the platform's email address pattern, through the
        // helper's case-insensitive compile.
        return isValidStringWithPattern(Patterns.EMAIL_ADDRESS.pattern(), target);
    }

    /**
     * Compiles the pattern on every call with CASE_INSENSITIVE and uses matches(), so all of src
     * must fit the pattern, not just a part of it.
     */
    public static boolean isValidStringWithPattern(String patternString, String src) {
        Pattern pattern = Pattern.compile(patternString, Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(src);

        return matcher.matches();
    }

    /**
     * Below KitKat it reports true without checking. From KitKat on it returns whether
     * ContextCompat reports the permission as granted.
     */
    public static boolean checkPermission(Context context, String permission) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED) {
                return true;
            } else {
                return false;
            }
        }
        return true;
    }

    /**
     * A non-null active network counts as connected, even if it is still connecting. A null
     * context falls back to the application context from BaseApplication.
     */
    public static boolean checkInternetIsConnected(Context context) {
        if (context == null) {
            context = BaseApplication.getInstance().getApplicationContext();
        }
        ConnectivityManager cm =
            (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return activeNetwork != null;
    }

    /**
     * Same check as the one-argument overload, always using the application context.
     */
    public static boolean checkInternetIsConnected() {
        ConnectivityManager cm =
            (ConnectivityManager) BaseApplication.getInstance().getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return activeNetwork != null;
    }

    public static boolean isValidPassword(String pass) {
        // Three lookaheads require a match from the A-Z class, the a-z class and a digit, then at
        // least six characters of any kind. Through the helper's case-insensitive compile,
        // "Abc123" passes, "Abcdef" fails for lacking a digit and "Ab1" fails on length.
        final String PASS_PATTERN = "^(?=.*?[A-Z])(?=.*?[a-z])(?=.*?[0-9]).{6,}$";
        return isValidStringWithPattern(PASS_PATTERN, pass);
    }

    /**
     * Resolves with CATEGORY_DEFAULT and MATCH_DEFAULT_ONLY and returns the package of the
     * activity the platform picks, or null when nothing resolves. mime is set only when it is
     * non-empty.
     */
    public static String getDefaultPackageNameByAction(Context context, String action, String mime) {
        Intent gotoWriter = new Intent();
        gotoWriter.setAction(action);

        if (!TextUtils.isEmpty(mime)) {
            gotoWriter.setType(mime);
        }

        gotoWriter.addCategory(Intent.CATEGORY_DEFAULT);

        ResolveInfo resolveInfo =
            context.getPackageManager().resolveActivity(gotoWriter, PackageManager.MATCH_DEFAULT_ONLY);

        if (resolveInfo != null) {
            return resolveInfo.activityInfo.packageName;
        }

        return null;
    }

    /**
     * On KitKat and later, document-provider URIs take the MediaStore id lookup. Every other URI
     * is queried directly for its data column.
     */
    public static String getPathFromURi(final Context context, final Uri uri) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && DocumentsContract.isDocumentUri(context, uri)) {
            return getRealPathFromURI_API19(context, uri);
        }
        return getPathFromURiBelowAPI19(context, uri);
    }

    public static String getPathFromURiBelowAPI19(Context context, Uri contentUri) {
        Cursor cursor = null;
        try {
            String[] proj = {MediaStore.Images.Media.DATA};
            cursor = context.getContentResolver()
                .query(contentUri, proj, null, null, null);
            // Only the _data column is requested. getColumnIndexOrThrow throws if the provider
            // lacks it, and the finally block still closes the cursor in that case.
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            return cursor.getString(column_index);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    @SuppressLint("NewApi")
    public static String getRealPathFromURI_API19(Context context, Uri uri) {
        String filePath = "";
        // A document id has the form type:id, so "image:1234" yields 1234 after the split below.
        String wholeID = DocumentsContract.getDocumentId(uri);

        // Split at colon, use second item in the array
        String id = wholeID.split(":")[1];

        String[] column = {MediaStore.Images.Media.DATA};

        // where id is equal to
        String sel = MediaStore.Images.Media._ID + "=?";

        // The lookup always queries the external images table by _ID. filePath stays "" when no
        // row matches.
        Cursor cursor = context.getContentResolver()
            .query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                column, sel, new String[]{id}, null);

        int columnIndex = cursor.getColumnIndex(column[0]);

        if (cursor.moveToFirst()) {
            filePath = cursor.getString(columnIndex);
        }
        cursor.close();
        return filePath;
    }

    /**
     * Wraps resizeImage for one path. The file is emitted with onNext and the emitter is not
     * completed here, so subscribers act on the item. The work runs on whatever scheduler the
     * subscriber chooses.
     */
    public static Observable<File> getResizedBitmap(final String filePath) {
        return Observable.create(new ObservableOnSubscribe<File>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<File> emitter) throws Exception {
                emitter.onNext(resizeImage(filePath));
            }
        });
    }

    /**
     * Hàm resize size của các file ảnh
     *
     * @param paths các đường dẫn file
     */
    public static Observable<List<File>> resizeImage(String... paths) {

        // concatMap handles the paths one at a time in argument order, and toList then emits one
        // list of the resulting files in that same order.
        return Observable.fromArray(paths).concatMap(new Function<String, ObservableSource<File>>() {
            @Override
            public ObservableSource<File> apply(@NonNull String path) throws Exception {
                return Observable.just(resizeImage(path));
            }
        }).toList().toObservable();

    }

    /**
     * Hàm resize size của file ảnh
     *
     * @param filePath đường dẫn file ảnh
     * @return file ảnh đã được resize nếu cần thiết
     */
    public static File resizeImage(String filePath) {
        // The first pass decodes bounds only, so outWidth and outHeight are known without
        // allocating any pixels.
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        Bitmap bitmap = null;
        File result = null;
        BitmapFactory.decodeFile(filePath, o);
        // Images whose sides are both at most 720 pixels are returned as the original file,
        // untouched and not re-encoded.
        int imageWidth = 720;
        if (o.outHeight > imageWidth || o.outWidth > imageWidth) {
            // The sample size is the power of two nearest, on a log scale, to the shrink ratio.
            // For a 3000x2000 image, 720/3000 = 0.24 and log(0.24)/log(0.5) ≈ 2.06, which rounds
            // to 2. So scale is 4 and the decoded bitmap is about 750x500.
            int scale = (int) Math.pow(2, (int) Math.round(
                Math.log(imageWidth / (double) Math.max(o.outHeight, o.outWidth)) / Math.log(0.5)));

            // Decode with inSampleSize
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = scale;
            bitmap = BitmapFactory.decodeFile(filePath, options);
        } else {
            File file = new File(filePath);
            return file;
        }

        try {
            // The EXIF orientation of the original file decides the rotation. ROTATE_90,
            // ROTATE_180 and ROTATE_270 map to those degrees. Every other value, including a
            // missing tag read as NORMAL, leaves the image unrotated.
            ExifInterface exif = new ExifInterface(filePath);
            int exifOrientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                ExifInterface.ORIENTATION_NORMAL);

            int rotateDegree = 0;
            switch (exifOrientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotateDegree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotateDegree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotateDegree = 270;
                    break;
            }
            Matrix mat = new Matrix();
            mat.postRotate(rotateDegree);
            // The rotation matrix yields the upright bitmap, and a 90 or 270 degree turn swaps
            // width and height.
            Bitmap rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(),
                mat, true);

            // The output keeps the source's base name inside getAppDirectory. Only the exact
            // upper-case extensions .JPG, .JPEG and .PNG are changed, to .jpg or .png. Any other
            // name, lower-case ones included, is kept as it is.
            String extension = filePath.substring(filePath.lastIndexOf("."));
            String newFilePath;
            if (extension.equals(".JPG") || extension.equals(".JPEG")) {

                newFilePath = CommonUtils.getAppDirectory() + filePath.substring(
                    filePath.lastIndexOf("/"), filePath.lastIndexOf(".")) + ".jpg";

            } else if (extension.equals(".PNG")) {
                newFilePath = CommonUtils.getAppDirectory() + filePath.substring(
                    filePath.lastIndexOf("/"), filePath.lastIndexOf(".")) + ".png";
            } else {
                newFilePath = CommonUtils.getAppDirectory() + filePath.substring(
                    filePath.lastIndexOf("/"), filePath.length());
            }
            File file = new File(newFilePath);
            // Any earlier output with the same name is deleted, so the new image is written from
            // scratch.
            if (file.exists()) {
                file.delete();
            }

            OutputStream os = new FileOutputStream(file);
            try {
                // The output name decides the format: a name ending in png is written as PNG and
                // everything else as JPEG, both at Constants.ImageSize.QUALITY. The finally block
                // closes the stream even if compress throws.
                if (file.getPath().toLowerCase(Locale.US).endsWith("png")) {
                    rotatedBitmap.compress(Bitmap.CompressFormat.PNG, Constants.ImageSize.QUALITY, os);
                } else {
                    rotatedBitmap.compress(Bitmap.CompressFormat.JPEG, Constants.ImageSize.QUALITY, os);
                }
                os.flush();
            } finally {
                os.close();
            }
            // Both bitmaps are recycled only after compress has finished writing the file.
            bitmap.recycle();

            rotatedBitmap.recycle();
            result = file;

        } catch (Throwable e) {
            // Any failure, such as a decode that returned null or a write that failed, falls back
            // to a File for the original path, so callers still get a file.
            result = new File(filePath);
            e.printStackTrace();
            return result;
        }

        return result;

    }

    /**
     * Finds activities for the action and MIME type whose package name contains packageName as a
     * substring, so "mail" matches any package with that text in it. Each match gets an explicit
     * intent with its component, package, action, type and every string pair from maps as extras.
     * Returns an empty list when none match.
     */
    public static List<Intent> filterIntentByActionAndPackage(Context context, String action, String mime, String packageName,
                                                              Map<String, String> maps) {
        List<Intent> launchIntents = new ArrayList<Intent>();
        Intent intent = new Intent();
        intent.setAction(action);
        intent.setType(mime);

        final PackageManager packageManager = context.getPackageManager();
        List<ResolveInfo> resInfos = packageManager.queryIntentActivities(intent, 0);
        for (ResolveInfo resInfo : resInfos) {
            if (resInfo.activityInfo.packageName.contains(packageName)) {
                Intent launchIntent = new Intent();
                launchIntent.setComponent(
                    new ComponentName(resInfo.activityInfo.packageName, resInfo.activityInfo.name));
                launchIntent.setAction(action);
                launchIntent.setType(mime);
                if (maps != null) {
                    Iterator<String> keys = maps.keySet()
                        .iterator();
                    while (keys.hasNext()) {
                        String key = keys.next();
                        String value = maps.get(key);
                        launchIntent.putExtra(key, value);
                    }
                }
                launchIntent.setPackage(resInfo.activityInfo.packageName);
                launchIntents.add(launchIntent);
            }
        }

        return launchIntents;
    }

    /**
     * The drawable is wrapped by DrawableCompat so the tint list applies across API levels.
     * setImageDrawable then swaps the wrapped drawable into the view.
     */
    public static void tintButton(Context context, ImageView iv, int resColor) {
        ColorStateList csl = context.getResources()
            .getColorStateList(resColor);
        Drawable drawable = iv.getDrawable();
        drawable = DrawableCompat.wrap(drawable);
        DrawableCompat.setTintList(drawable, csl);
        iv.setImageDrawable(drawable);
    }

    /**
     * Same wrapping and tinting as the ImageView overload, applied to an ImageButton's drawable.
     */
    public static void tintButton(Context context, ImageButton ib, int resColor) {
        ColorStateList csl = context.getResources()
            .getColorStateList(resColor);
        Drawable drawable = ib.getDrawable();
        drawable = DrawableCompat.wrap(drawable);
        DrawableCompat.setTintList(drawable, csl);
        ib.setImageDrawable(drawable);
    }

    /**
     * Kiem tra cos ton tai database hay khong
     *
     * @return TRUE neu DB ton tai, Nguoc lai thi false
     */
    public static boolean checkDatabaseExist(Context context, String dbName) {

        boolean checkDB = false;
        // ".db" is appended to dbName, so "app" checks /data/data/<package>/databases/app.db. Any
        // error while checking counts as absent.
        String myPath = "/data/data/" + context.getPackageName() + "/databases/" + dbName + ".db";

        try {
            File dbFile = new File(myPath);
            checkDB = dbFile.exists();
        } catch (Throwable e) {
            checkDB = false;
            e.printStackTrace();
        }

        return checkDB;

    }

    /**
     * Ham xu ly hide key board
     */
    public static void hideKeyBoard(Activity activity) {

        // A focused view is needed to supply the window token. With nothing focused, the keyboard
        // is left as it is.
        View view = activity.getCurrentFocus();

        if (view != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }

    }

    /**
     * Ham xu ly show key board
     */
    public static void showKeyBoard(Activity activity) {

        // Runs only when some view has focus, and then calls toggleSoftInput with the SHOW_FORCED
        // flag.
        View view = activity.getCurrentFocus();

        if (view != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        }

    }

    /**
     * Returns whether the input method reports it is accepting text. It is false when no view has
     * focus.
     */
    public static boolean isOpenKeyBoard(Activity activity) {
        boolean result = false;

        View view = activity.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            result = imm.isAcceptingText();
        }

        return result;
    }

    /**
     * Show/hide Status Bar
     */
    public static void showHideStatusBar(Activity activity, boolean isShow) {
        // true clears FLAG_FULLSCREEN, which shows the status bar. false sets the flag, which
        // hides it.
        if (isShow) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }


    public static float convertPixelsToDp(Context cxt, float px) {
        DisplayMetrics metrics = cxt.getResources()
            .getDisplayMetrics();
        // The quotient is cut to an int before it is returned as a float: 100 px at density 3
        // gives 33.0, not 33.33.
        float dp = (int) ((px) / (metrics.density));
        return dp;
    }

    public static float convertDpToPixel(Context cxt, float dp) {
        DisplayMetrics metrics = cxt.getResources()
            .getDisplayMetrics();
        // Also cut to an int: 10 dp at density 2.75 gives 27.0 px.
        float px = (int) (dp * (metrics.density));
        return px;
    }

    public static int convertSpToPx(float sp, Context cxt) {
        // SP units use the scaled density, so the user's font-size setting changes the result, and
        // the cast drops any fraction.
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, cxt.getResources().getDisplayMetrics());
        return (int) px;
    }

    public static float convertSpToDp(float sp, Context cxt) {
        // Converts sp to whole pixels, then to dp with a second truncation, so both roundings add
        // up.
        float dp = convertPixelsToDp(cxt, convertSpToPx(sp, cxt));
        return dp;
    }

    public static float convertDpToSp(float dp, Context cxt) {
        float sp = 0;
        // dp becomes truncated pixels, which are then divided by scaledDensity: 10 dp at density 2
        // and scaledDensity 2 gives 10 sp.
        sp = convertDpToPixel(cxt, dp) / cxt.getResources()
            .getDisplayMetrics().scaledDensity;
        return sp;
    }

    public static float convertPixelsToSp(Context cxt, float px) {
        float sp = 0;
        // No truncation here, unlike the dp conversions above.
        sp = px / cxt.getResources()
            .getDisplayMetrics().scaledDensity;
        return sp;
    }

    /**
     * Null activity or empty number returns quietly. The confirmation dialog opens only when
     * ProcessRequestAppPermissions returns true; otherwise this call does nothing more.
     */
    public static void doCallPhone(final Activity activity, final String phoneNumber) {
        if (activity == null) return;
        if (TextUtils.isEmpty(phoneNumber)) return;
        if (ProcessRequestAppPermissions.checkAndRequestPermissionsCallPhone(activity)) {
            startCallPhone(activity, phoneNumber);
        }
    }

    /**
     * Asks for CALL_PHONE under the request code from Constants. The answer arrives in the
     * activity's onRequestPermissionsResult.
     */
    private static void requestPermission(Activity activity) {
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CALL_PHONE}, Constants.requestPermissions.REQUEST_PHONE_CALL);
    }

    public static void startCallPhone(final Activity context, String phoneNumber) {
        // Shows a confirmation dialog with an empty title and the number as its text. The call is
        // placed only from the OK callback; cancel does nothing.
        DialogUtils.showCustomAlertCancelCallWithListener(context, "",
            phoneNumber, new CustomDialogFragment.ConfirmOrCancelDialogListener() {
                @Override
                public void onOkButtonPressed() {
                    Intent intentCall = new Intent(Intent.ACTION_CALL);
                    intentCall.setData(Uri.parse("tel:" + phoneNumber));
                    // The grant is checked again when OK is tapped. If CALL_PHONE is not granted
                    // at that moment, the tap does nothing and ACTION_CALL is not started.
                    if (ActivityCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                        return;
                    }
                    context.startActivity(intentCall);
                }

                @Override
                public void onCancelButtonPressed() {

                }

                // The listener type declares the Parcelable methods. This instance reports no
                // special contents and writes no data into the parcel.
                @Override
                public int describeContents() {
                    return 0;
                }

                @Override
                public void writeToParcel(Parcel parcel, int i) {

                }
            });
    }

    /**
     * Same guards as doCallPhone, but it dials at once with ACTION_CALL and shows no confirmation
     * dialog.
     */
    public static void doCallPhoneDirectly(final Activity activity, String phoneNumber) {
        if (activity == null) return;
        if (TextUtils.isEmpty(phoneNumber)) return;
        if (ProcessRequestAppPermissions.checkAndRequestPermissionsCallPhone(activity)) {
            Intent intentCall = new Intent(Intent.ACTION_CALL);
            intentCall.setData(Uri.parse("tel:" + phoneNumber));
            if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            activity.startActivity(intentCall);
        }
    }

    /**
     * Opens an SMS composer for the number through the sms: scheme, without first checking that
     * any app handles it.
     */
    public static void startSMS(Activity activity, String phoneNumber) {
        Intent sendIntent = new Intent(Intent.ACTION_VIEW);
        sendIntent.setData(Uri.parse("sms:" + phoneNumber));
        activity.startActivity(sendIntent);
    }

    public static String formatCurrency(float amount) {
        // US currency format with at most two decimals and none forced: 1234.5 gives "$1,234.5"
        // and 12 gives "$12".
        NumberFormat numberFormat = NumberFormat.getCurrencyInstance(Locale.US);  // localized format string and currency symbol.
        numberFormat.setMinimumFractionDigits(0);
        numberFormat.setMaximumFractionDigits(2);
        String formattedString = numberFormat.format(amount);
        return formattedString;
    }

    public static String formatLatestTransactionPrice(float amount) {
        String formattedString;
        // Amounts below 1 are multiplied by 1000 and get a K suffix. Others get an M suffix: 0.5
        // gives "$500 K" and 2.25 gives "$2.25 M".
        if (amount < 1) { //thousands
            float priceResult = amount * 1000;
            formattedString = String.format("%s K", formatCurrency(priceResult));
        } else { //Millions
            formattedString = String.format("%s M", formatCurrency(amount));
        }
        return formattedString;
    }

    public static String formatLatestTransactionSize(float amount) {
        String formattedString;
        // US grouping with the default fraction digits: 1234.5 gives "1,234.5 sqft".
        NumberFormat n = NumberFormat.getInstance(Locale.US);
        formattedString = String.format(Locale.US, "%s sqft", n.format(amount));
        return formattedString;
    }

    public static String formatCurrency(String amount, boolean isPrependAmountWithDollar) {
        try {
            if (!TextUtils.isEmpty(amount)) {
                // Numeric strings are reformatted to two decimals in the default locale, so "12.5"
                // becomes "12.50", or "$12.50" with the dollar flag. Non-numeric text passes
                // through unchanged. Null, empty input or any exception gives "".
                if (isFloat(amount)) {
                    amount = String.format("%.2f", Double.parseDouble(amount));
                }
                return isPrependAmountWithDollar ? '$' + amount : amount;
            } else {
                return "";
            }

        } catch (Throwable e) {
            e.printStackTrace();
            return "";
        }
    }

    //Set up tab bottom  with feedback

    public static void setUpTabBottomWithFeedback(Context context, TabLayout tabLayout) {
        // Six tabs are added in a fixed order: three with the plain string layout, then visitor,
        // feedback and chat. The BottomBar index constants used below must match these positions,
        // or titles land on the wrong tabs.
        tabLayout.addTab(tabLayout.newTab()
            .setCustomView(R.layout.tab_item_string));
        tabLayout.addTab(tabLayout.newTab()
            .setCustomView(R.layout.tab_item_string));
        tabLayout.addTab(tabLayout.newTab()
            .setCustomView(R.layout.tab_item_string));

        tabLayout.addTab(tabLayout.newTab()
            .setCustomView(R.layout.tab_item_visitor));

        tabLayout.addTab(tabLayout.newTab()
            .setCustomView(R.layout.tab_item_button_my_feedback));

        tabLayout.addTab(tabLayout.newTab()
            .setCustomView(R.layout.tab_item_chat));

        // Each title view is looked up by the tvTitle id from the com.pontiacland R class, so
        // every custom tab layout must contain that id, and getTabAt must find a tab at each
        // index.
        TextView tab1 = (TextView) tabLayout.getTabAt(Constants.BottomBar.HOME_TAB_INDEX)
            .getCustomView()
            .findViewById(com.pontiacland.R.id.tvTitle);
        tab1.setText(R.string.tab_home);

        TextView tab2 = (TextView) tabLayout.getTabAt(Constants.BottomBar.LISTING_TAB_INDEX)
            .getCustomView()
            .findViewById(com.pontiacland.R.id.tvTitle);
        tab2.setText(R.string.tab_home_my_listing);

        TextView tab3 = (TextView) tabLayout.getTabAt(Constants.BottomBar.BOOKING_TAB_INDEX)
            .getCustomView()
            .findViewById(com.pontiacland.R.id.tvTitle);
        tab3.setText(R.string.tab_home_my_booking);

        TextView tab4 = (TextView) tabLayout.getTabAt(Constants.BottomBar.VISITOR_TAB_INDEX)
            .getCustomView()
            .findViewById(com.pontiacland.R.id.tvTitle);
        tab4.setText(R.string.bottom_tab_visitor);

        TextView tab5 = (TextView) tabLayout.getTabAt(Constants.BottomBar.FEEDBACK_TAB_INDEX)
            .getCustomView()
            .findViewById(com.pontiacland.R.id.tvTitle);
        tab5.setText(R.string.tab_home_my_feedback);

        TextView tab6 = (TextView) tabLayout.getTabAt(Constants.BottomBar.CHAT_TAB_INDEX)
            .getCustomView()
            .findViewById(com.pontiacland.R.id.tvTitle);
        tab6.setText(R.string.tab_home_inbox);
    }

    /**
     * Hex-encodes the MD5 digest of the string's bytes in the platform default charset, giving 32
     * lower-case hex characters. Returns null if the algorithm is unavailable.
     */
    public static String MD5(String md5) {
        try {
            java.security.MessageDigest md = java.security.MessageDigest.getInstance("MD5");
            byte[] array = md.digest(md5.getBytes());
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < array.length; ++i) {
                // OR-ing with 0x100 forces three hex digits, and substring(1, 3) keeps the last
                // two. So byte 0x0A becomes "10a", then "0a", and the leading zero is kept.
                sb.append(Integer.toHexString((array[i] & 0xFF) | 0x100).substring(1, 3));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
        }
        return null;
    }


    /**
     * Tries the store app's market: URI first. If starting it throws anything, it opens the
     * store's web page for the same package instead.
     */
    public static void startMarket(Context context) {
        final String appPackageName = context.getPackageName();

        try {
            Intent mIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName));
            context.startActivity(mIntent);

        } catch (Throwable anfe) {
            Intent mIntent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName));

            context.startActivity(mIntent);
        }
    }

    /**
     * Accepts optional leading and trailing whitespace or control characters, an optional sign,
     * NaN, Infinity, decimals with an optional exponent, hexadecimal floats with a binary p
     * exponent, and an optional f, F, d or D suffix. "1e3", " -2.5f " and "0x1p4" match, while
     * "abc" and "" do not.
     */
    private static final Pattern DOUBLE_PATTERN = Pattern.compile(
        "[\\x00-\\x20]*[+-]?(NaN|Infinity|((((\\p{Digit}+)(\\.)?((\\p{Digit}+)?)" +
            "([eE][+-]?(\\p{Digit}+))?)|(\\.((\\p{Digit}+))([eE][+-]?(\\p{Digit}+))?)|" +
            "(((0[xX](\\p{XDigit}+)(\\.)?)|(0[xX](\\p{XDigit}+)?(\\.)" +
            "(\\p{XDigit}+)))[pP][+-]?(\\p{Digit}+)))[fFdD]?))[\\x00-\\x20]*");


    public static boolean isFloat(String str) {
        return DOUBLE_PATTERN.matcher(str)
            .matches();
    }

    /**
     * now is cloned, so the caller's calendar is not shifted. After moving back the given number
     * of days, both year and day of year must match. With days = 1 on the first day of a year, the
     * shifted day is the last day of the previous year and still matches.
     */
    static boolean isDaysBefore(Calendar now, Calendar date, int days) {
        Calendar day = (Calendar) now.clone();
        day.add(Calendar.DATE, -days);
        return day.get(Calendar.YEAR) == date.get(Calendar.YEAR)
            && day.get(Calendar.DAY_OF_YEAR) == date.get(Calendar.DAY_OF_YEAR);
    }

    public static String isTodayOrYesterdayWithSpace(Context context, long timeMillis) {
        try {
            // The reference day comes from DateUtils.getCurrentTime. Today is checked before
            // yesterday, and any exception gives "", the same as an older date.
            Calendar dateToCompare = Calendar.getInstance();
            Date date = new Date();
            date.setTime(timeMillis);
            dateToCompare.setTime(date);

            Calendar dateToCompareWith = Calendar.getInstance();
            Date dateWCompareWith = DateUtils.getCurrentTime();
            dateToCompareWith.setTime(dateWCompareWith);

            // The calendar day is compared, year included. The result ends with a space so it can
            // go directly before a time.
            if (isDaysBefore(dateToCompareWith, dateToCompare, 0)) {
                return context.getString(R.string.today) + " ";
            } else if (isDaysBefore(dateToCompareWith, dateToCompare, 1)) {
                return context.getString(R.string.yesterday) + " ";
            } else {
                return "";
            }

        } catch (Throwable e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Same comparison as the space variant, but the localized word is followed by ", ".
     */
    public static String isTodayOrYesterdayWithCOMMA(Context context, long timeMillis) {
        try {
            Calendar dateToCompare = Calendar.getInstance();
            Date date = new Date();
            date.setTime(timeMillis);
            dateToCompare.setTime(date);

            Calendar dateToCompareWith = Calendar.getInstance();
            Date dateWCompareWith = DateUtils.getCurrentTime();
            dateToCompareWith.setTime(dateWCompareWith);

            if (isDaysBefore(dateToCompareWith, dateToCompare, 0)) {
                return context.getString(R.string.today) + ", ";
            } else if (isDaysBefore(dateToCompareWith, dateToCompare, 1)) {
                return context.getString(R.string.yesterday) + ", ";
            } else {
                return "";
            }

        } catch (Throwable e) {
            e.printStackTrace();
        }
        return "";
    }

    //Trong ngày hômnay hoặc hôm qua
    public static String isTodayOrYesterday(long timeMillis) {
        // Returns the fixed English words "today" or "yesterday", not the localized strings used
        // by the other two variants.
        try {
            Calendar dateToCompare = Calendar.getInstance();
            Date date = new Date();
            date.setTime(timeMillis);
            dateToCompare.setTime(date);

            Calendar dateToCompareWith = Calendar.getInstance();
            Date dateWCompareWith = DateUtils.getCurrentTime();
            dateToCompareWith.setTime(dateWCompareWith);

            if (isDaysBefore(dateToCompareWith, dateToCompare, 0)) {
                return "today";
            } else if (isDaysBefore(dateToCompareWith, dateToCompare, 1)) {
                return "yesterday";
            } else {
                return "";
            }

        } catch (Throwable e) {
            e.printStackTrace();
        }
        return "";
    }

    public static void createLogFile(String value) {
        // The timestamp joins year, month, day, hour, minute and second with underscores, in the
        // default time zone.
        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss");
        Date crntdate = new Date();

        // Get the date to append to field
        String strdate1 = sdf1.format(crntdate);
        String strdate2 = strdate1;
        try {
            File file = null;
            // Writes to condo.txt in the shared Downloads directory. An existing file gets a
            // newline, the timestamp, ": " and the value appended. Otherwise the file is created
            // and the first entry is written without a leading newline. IOExceptions are printed,
            // not thrown.
            File root = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
            file = new File(root, "condo.txt");
            if (file.exists() && !file.isDirectory()) {
                OutputStreamWriter appendWriter = new OutputStreamWriter(
                    new FileOutputStream(new File(root, "condo.txt"), true));
                try {
                    appendWriter.append("\n ");
                    appendWriter.append(strdate2);
                    appendWriter.append(": ");
                    appendWriter.append(value);
                } finally {
                    appendWriter.close();
                }
            } else {

                file.createNewFile();
                FileOutputStream fileOS = new FileOutputStream(file);
                OutputStreamWriter oswriter = new OutputStreamWriter(fileOS);
                try {
                    oswriter.append(strdate2);
                    oswriter.append(": ");
                    oswriter.append(value);
                } finally {
                    oswriter.close();
                    fileOS.close();
                }
                DebugLog.v("TalveVanApplication", "file: " + "condo.txt");

            }

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null instead of throwing when the file's EXIF data cannot be opened.
     */
    public static ExifInterface getExiftInterFace(String url) {
        ExifInterface exif;
        try {
            exif = new ExifInterface(url);
            return exif;
        } catch (Throwable e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Reads the version name through the application singleton's context, so no caller context is
     * needed. The name is trimmed, and "" is returned on failure. createRestfulApi sends this
     * value as the build-version header.
     */
    public static String getVersionName() {
        Context mContext = TalveVanApplication.getInstance()
            .getApplicationContext();
        try {
            PackageManager manager = mContext.getPackageManager();
            PackageInfo info = manager.getPackageInfo(
                mContext.getPackageName(), 0);
            String versionName = info.versionName;

            return versionName.trim();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Returns the versionCode as a string, or "" if the package lookup fails.
     */
    public static String getVersionCode() {
        Context mContext = TalveVanApplication.getInstance()
            .getApplicationContext();
        try {
            PackageManager manager = mContext.getPackageManager();
            PackageInfo info = manager.getPackageInfo(
                mContext.getPackageName(), 0);
            return String.valueOf(info.versionCode).trim();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Joins the external storage root, the folder_name string resource and a trailing slash, and
     * creates the directory on first use. The same string is rebuilt for the return value. A
     * failed mkdirs is not reported.
     */
    public static String getAppDirectory() {
        File path = new File(Environment.getExternalStorageDirectory() + "/"
            + TalveVanApplication.getInstance()
            .getApplicationContext()
            .getResources()
            .getString(R.string.folder_name) + "/");

        if (!path.exists()) {
            path.mkdirs();
        }

        return Environment.getExternalStorageDirectory() + "/"
            + TalveVanApplication.getInstance()
            .getApplicationContext()
            .getResources()
            .getString(R.string.folder_name) + "/";
    }

    /**
     * Builds the package's files path under /data/data, creating it if missing. The returned
     * string ends with a slash.
     */
    public static String getLocalAppDirectory(Context context) {
        File path = new File("/data/data/" + context.getPackageName() + "/files/");
        if (!path.exists()) {
            path.mkdirs();
        }
        return "/data/data/" + context.getPackageName() + "/files/";
    }

    public static void refreshSdCard(Context context, File pFile) {

        // A null or missing file returns at once without any broadcast.
        if (pFile == null || !pFile.exists()) {
            return;
        }

        Uri data = null;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // From Android N a content URI from FileProvider is used. The authority string must
            // match a provider declared in the manifest, or getUriForFile throws.
            data = FileProvider.getUriForFile(context,
                "com.pontiacland.provider",
                pFile);
        } else {
            data = Uri.fromFile(pFile);
        }

        // On API 19 and later only this one file is scanned. Earlier versions broadcast
        // MEDIA_MOUNTED for the whole external storage root.
        if (Build.VERSION.SDK_INT >= 19) {
            // Request media scanner to scan the file.
            Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            scanIntent.setData(data);
            context.sendBroadcast(scanIntent);
        } else {
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED,
                Uri.parse("file://" + Environment.getExternalStorageDirectory())));
        }
    }

    public static int getScreenWidthInDPs(Context context) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(displayMetrics);
        float logicalDensity = displayMetrics.density;
        // Width in density-independent pixels, rounded to the nearest whole number: 1080 px at
        // density 2.625 gives 411.
        int logicalWidth = Math.round(displayMetrics.widthPixels / logicalDensity);
        return logicalWidth;
    }

    public static int getScreenHeightInDPs(Context context) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(displayMetrics);
        float logicalDensity = displayMetrics.density;
        // Height in density-independent pixels, rounded the same way as the width.
        int logicalHeigh = Math.round(displayMetrics.heightPixels / logicalDensity);
        return logicalHeigh;
    }

    public static boolean isAppInstalled(String appPackageName,
                                         PackageManager pm) {
        boolean installed = false;
        try {
            // A package counts as installed when getPackageInfo succeeds. NameNotFoundException
            // means it is absent.
            pm.getPackageInfo(appPackageName, PackageManager.GET_ACTIVITIES);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }
        return installed;
    }

    /**
     * appID is used both in the market: URI and in the web fallback, which opens when starting the
     * first intent throws.
     */
    public static void opensGooglePlayDirectlyByAppID(String appID, Activity activity) {
        try {
            Intent mIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appID));
            activity.startActivity(mIntent);

        } catch (Throwable anfe) {
            Intent mIntent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/apps/details?id=" + appID));
            activity.startActivity(mIntent);
        }
    }

    public static int getMarginInDp(Context context, int marginInDp) {
        // The result is in pixels, not dp: 16 dp at density 2 gives 32. A null context or a
        // negative input gives 0.
        if (context == null || marginInDp < 0) return 0;

        int pixel = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, marginInDp, context.getResources()
            .getDisplayMetrics());

        return pixel;
    }

    public static void createLocalPush(Context context, String title, PendingIntent intent, boolean isPlaySound) {
    }

    /**
     * Loads the signed-in user's avatar as a circle, with full disk caching. If the user has an
     * empty avatar URL, nothing is loaded and the view keeps its current image. The error
     * placeholder, and the placeholder for no user, apply only when isUsePlaceHolder is true. With
     * no user and false, the view is left alone.
     */
    public static void loadUserAvatar(ImageView ivAvatar, boolean isUsePlaceHolder) {
        if (ivAvatar == null) return;
        Context context = ivAvatar.getContext();

        if (AppConfig.getInstance().getUserInfo() != null) {
            String avatarUrl = AppConfig.getInstance().getUserInfo().getAvatarUrl();
            if (!TextUtils.isEmpty(avatarUrl)) {
                DrawableRequestBuilder<String> drawableRequest = Glide.with(context)
                    .load(ImageUtils.getUserAvatarUrl(avatarUrl))
                    .transform(new GlideCircleTransform(context))
                    .diskCacheStrategy(DiskCacheStrategy.ALL);
                if (isUsePlaceHolder) {
                    drawableRequest.error(R.mipmap.ic_avatar);
                }

                drawableRequest.into(ivAvatar);
            }
        } else if(isUsePlaceHolder) { //chưa có user thì load placeholder
            Glide.with(context)
                .load(R.mipmap.ic_avatar)
                .transform(new GlideCircleTransform(context))
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(ivAvatar);
        }
    }

    /**
     * Same as the two-argument overload with the placeholder always on, for both the error case
     * and the case with no user.
     */
    public static void loadUserAvatar(ImageView ivAvatar) {
        if (ivAvatar == null) return;
        Context context = ivAvatar.getContext();

        if (AppConfig.getInstance().getUserInfo() != null) {
            String avatarUrl = AppConfig.getInstance().getUserInfo().getAvatarUrl();
            if (!TextUtils.isEmpty(avatarUrl)) {
                DrawableRequestBuilder<String> drawableRequest = Glide.with(context)
                    .load(ImageUtils.getUserAvatarUrl(avatarUrl))
                    .transform(new GlideCircleTransform(context))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .error(R.mipmap.ic_avatar);

                drawableRequest.into(ivAvatar);
            }
        } else { //chưa có user thì load placeholder
            Glide.with(context)
                .load(R.mipmap.ic_avatar)
                .transform(new GlideCircleTransform(context))
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(ivAvatar);
        }
    }

    public static void initMarkResolvedGarageSale(CardView bg, TextView markResolve,
                                                  GarageSaleModel item) {
        // A type of "Rent", in any case, shows RENTED, and every other type shows SOLD. The label
        // and its card are always shown or hidden together.
        if (item.getMarkResolved()) {
            if (item.getType().equalsIgnoreCase("Rent")) {
                markResolve.setText("RENTED");
            } else {
                markResolve.setText("SOLD");
            }
            markResolve.setVisibility(View.VISIBLE);
            bg.setVisibility(View.VISIBLE);
        } else {
            markResolve.setVisibility(View.GONE);
            bg.setVisibility(View.GONE);
        }
    }

    public static String formatLikeWithRound(long count) {
        // Counts below 1000 are shown as they are. Otherwise 50 is added, the sum is divided by
        // 1000 and floored to one decimal. 1549 gives 1.599, shown as "1.5K", and 1950 gives 2.0,
        // shown as "2K" because the pattern drops a zero fraction.
        if (count < 1000L) return String.valueOf(count);

        double number = (count + 50L) / 1000.0;
        number = Math.floor(number * 10.0) / 10.0;
        String rs = new DecimalFormat("###.#").format(number) + "K";
        return rs;
    }

    /**
     * Chi lam tron con so vi du 100.36031231231 -> 100.36
     */
    public static String formatUSPrice(double amount) {
        // Uses the en-US currency format, which rounds to two decimals and adds a dollar sign:
        // 100.36031 gives "$100.36".
        NumberFormat format = NumberFormat.getCurrencyInstance(new Locale("en", "us"));//tạo format kiều mỹ
        return format.format(amount);
    }

    public static SpannableStringBuilder setStringSpannable(SpannableStringBuilder builder, String currentString,
                                                            int color) {
        // Only the newly appended text gets the colour. With "Price: " already in the builder,
        // start is 7 and "$5" gets the span 7 to 9. SPAN_EXCLUSIVE_EXCLUSIVE keeps later appends
        // from taking on the colour.
        int makePriceStart = builder.length();
        builder.append(currentString);
        builder.setSpan(new ForegroundColorSpan(color), makePriceStart, builder.length(),
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }

    public static String getFormatItemChooseQuantity(int quantity, double price, double promotionPrice) {
        // Builds "quantity x price = promotionPrice", with both amounts formatted by MoneyUtils
        // from their String.valueOf text.
        return quantity + " x " + MoneyUtils.getFormatMoneyPaymentCenter(String.valueOf(price)) + " = " + MoneyUtils
            .getFormatMoneyPaymentCenter(String.valueOf(promotionPrice));
    }

    /**
     * Set font cho string
     */
    public static SpannableStringBuilder setStringSpannable(Context context, SpannableStringBuilder builder,
                                                            String currentString,
                                                            int color, String typeFacePath) {
        // Empty text leaves the builder unchanged. The typeface is loaded from assets on every
        // call, and only its style flags are applied through StyleSpan. The colour span covers the
        // same range.
        if (TextUtils.isEmpty(currentString)) {
            return builder;
        }
        Typeface font = Typeface.createFromAsset(context.getAssets(), typeFacePath);
        int makePriceStart = builder.length();
        builder.append(currentString);
        builder.setSpan(new StyleSpan(font.getStyle()), makePriceStart, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new ForegroundColorSpan(color), makePriceStart, builder.length(),
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return builder;
    }

    public static String getTextTimeZoneCondo(String timezone) {
        // Only "Asia/Singapore" has a label. Every other zone returns null, so callers must handle
        // null.
        switch (timezone) {
            case "Asia/Singapore":
                return " SG GMT +8";
            default:
                return null;
        }
    }

    /**
     * Adds the given number of calendar days to the current moment in the default time zone.
     * Negative values go back in time.
     */
    public static Date plusDays(int day) {
        Date currentDate = new Date();
        Calendar c = Calendar.getInstance();
        c.setTime(currentDate);
        c.add(Calendar.DATE, day);
        currentDate = c.getTime();
        return currentDate;
    }

    public static void removeParams(Map<String, String> paramsCancelModel, String removeKeyParam) {

        // Entries are removed through the iterator, so the map can change during the walk without
        // a ConcurrentModificationException. Every entry whose key equals removeKeyParam is
        // dropped.
        Iterator<Map.Entry<String, String>> it = paramsCancelModel.entrySet()
            .iterator();
        while (it.hasNext()) {
            Map.Entry<String, String> pair = it.next();
            if (pair.getKey()
                .equals(removeKeyParam)) {
                it.remove();
            }
        }
    }

    /**
     * True only when the fragment is added, not detached, not being removed, has an activity and a
     * view, is visible and has its user-visible hint set. Any one failed condition returns false.
     */
    public static boolean isSafeFragment(Fragment fragment) {
        return !fragment.isRemoving() && fragment.getActivity() != null && !fragment.isDetached()
            && fragment.isAdded() && fragment.getView() != null && fragment.isVisible() && fragment.getUserVisibleHint();
    }

    public static double convertToDouble(String price) {
        // Commas and spaces are stripped before parsing, so " 1,234.50 " gives 1234.5. Text that
        // is still not a number makes parseDouble throw NumberFormatException.
        String result = price.replaceAll(",", "")
            .trim()
            .replaceAll(" ", "");
        return Double.parseDouble(result);
    }

    public static boolean loadFallbackUrl(WebView webView, String fallbackUrl) {
        try {
            Context webViewcontext = webView.getContext();

            // Parses an intent: URI and reads its browser_fallback_url extra. A non-empty fallback
            // that is not a store link is loaded in the WebView; store links are opened outside by
            // isOpenPlayStore. Returns true whenever parsing produced an intent, even with no
            // fallback. A malformed URI is logged and gives false.
            Intent intent = Intent.parseUri(fallbackUrl, Intent.URI_INTENT_SCHEME);
            if (intent != null) {
                PackageManager packageManager = webViewcontext.getPackageManager();
                ResolveInfo info = packageManager.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
                fallbackUrl = intent.getStringExtra("browser_fallback_url");
                if (!TextUtils.isEmpty(fallbackUrl) && !isOpenPlayStore(webView.getContext(), fallbackUrl)) {
                    webView.loadUrl(fallbackUrl);
                }
                return true;
            }
        } catch (URISyntaxException e) {
            Log.e("TAG", "Can't resolve intent://", e);
        }
        return false;
    }

    public static int getCartImageFromType(String cardType) {
        // Keys match exactly and are case-sensitive. Null and unknown types both get the no-card
        // image.
        if (cardType == null) return R.drawable.icon_no_card200x200;
        int cartImage = R.drawable.icon_no_card200x200;
        switch (cardType) {
            case "visa":
                cartImage = R.drawable.icon_visa_card_120x120;
                break;
            case "mastercard":
                cartImage = R.drawable.icon_master_card_512x512;
                break;
            case "american express":
                cartImage = R.drawable.icon_american_express_card_240x240;
                break;
            default:
                break;
        }
        return cartImage;
    }


    public static void setWindowFlag(Activity activity, final int bits, boolean on) {
        Window win = activity.getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        if (on) {
            // Only the given bits are set or cleared, and the other flags keep their values.
            // Writing the attributes back is what makes the window apply the change.
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    public static int getStatusBarHeight(Window window) {
        if (window == null) return 0;
        Rect rect = new Rect();
        window.getDecorView()
            .getWindowVisibleDisplayFrame(rect);
        // rect.top is the top of the window's visible display frame. The result is the content
        // view's top minus that value, and 0 for a null window.
        int statusBarHeight = rect.top;
        int contentViewTop = window.findViewById(Window.ID_ANDROID_CONTENT)
            .getTop();

        return contentViewTop - statusBarHeight;
    }

    public static boolean isShowBottomNavigationBar(WindowManager manager, Window window, View view) {
        DisplayMetrics metrics = new DisplayMetrics();
        manager.getDefaultDisplay()
            .getMetrics(metrics);
        int screenHeight = metrics.heightPixels;
        int statusBarHeight = getStatusBarHeight(window);
        //height final webView
        int viewHeight = view.getMeasuredHeight();

        // The measured height is 0 until the view has been measured, so this check means something
        // only after layout. It compares the display height with the view's height plus
        // getStatusBarHeight.
        return screenHeight > (viewHeight + statusBarHeight);
    }

    public static Class<?> getLoginClassByProductionFlavor(int productionFlavor) {
        // 1: Pontiac Land flavor
        if (productionFlavor == 1) {
            return LoginPontiacLandActivity.class;
        } else {
            // Any value other than 1, including 0 or a negative number, selects the default login
            // screen.
            return LoginActivity.class;
        }
    }

    /**
     * check mã màu dạng #xxx, #xxxxxx hoặc #xxxxxxxx
     */
    public static boolean isValidColor(String color) {
        // Only lower-case hex digits are accepted, in groups of 3, 6 or 8 after '#'. "#fff" and
        // "#ff00ff00" pass, while "#FFF" and "#ffff" fail.
        String expression = "#([0-9a-f]{3}|[0-9a-f]{6}|[0-9a-f]{8})";
        CharSequence inputStr = color;
        Pattern pattern = Pattern.compile(expression);
        Matcher matcher = pattern.matcher(inputStr);
        if (!matcher.matches()) {
            return false;
        }

        return true;
    }

    /**
     * start app theo package name, nếu chưa cài thì mở GG Play
     */
    public static void processLaunchApps(Activity aty, String packageName, PackageManager packageManager) {
        // An installed package is started through its launch intent. Otherwise the store page for
        // that package is opened.
        if (isAppInstalled(packageName, packageManager)) {
            Intent launchIntent = packageManager.getLaunchIntentForPackage(packageName);
            aty.startActivity(launchIntent);
        } else {
            opensGooglePlayDirectlyByAppID(packageName, aty);
        }
    }

    /**
     * Start app Whats App
     *
     * @param aty            - là activity để startActivity
     * @param packageName    - là package của Whats App
     * @param packageManager - là packageManager
     * @param url            - là đường link dung de open group
     */
    public static void processLaunchWhatsAppByLink(Activity aty, String packageName, PackageManager packageManager, String url) {
        if (isAppInstalled(packageName, packageManager)) {
            // The installed check uses packageName, but the VIEW intent for url is not bound to
            // that package, so the platform picks the handler.
            Uri uri = Uri.parse(url);
            aty.startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } else {
            opensGooglePlayDirectlyByAppID(packageName, aty);
        }
    }

    /**
     * return true if url is WhatsApp links
     */
    public static boolean isWhatsAppLinks(String url) {
        // These are substring checks, so either prefix may appear anywhere in the URL, not only at
        // its start.
        return url.contains("https://chat.whatsapp.com/") || url.contains("https://wa.me/");
    }

    public static boolean isChatGroupWhatsApp(String url) {
        // Matches only the group-invite prefix, which is one of the two prefixes checked by
        // isWhatsAppLinks.
        return url.contains("https://chat.whatsapp.com/");
    }

    /**
     * Hàm check đường dẫn có hậu tố kiểu doc, pdf,hay xlx không ? nếu có thì open trên webview
     *
     * @param aty
     */
    public static boolean openDocumentLink(Context aty, String linkUrl) {
        // The extension runs from the last dot to the end of the URL. ".pdf", or a value found in
        // Constants.FileExtension.DOC_EX, opens through startWebViewGoogleDoc, which tries an
        // external viewer first. Any other extension returns false and opens nothing.
        String extensionFromUrl = getExtensionFromUrl(linkUrl);
        if (extensionFromUrl.equalsIgnoreCase(".pdf") || Constants.FileExtension.DOC_EX.contains(extensionFromUrl)) {
            return startWebViewGoogleDoc(aty, linkUrl, "");
        } else {
            return false;
        }
    }

    /**
     * @param linkUrl ví dụ như: https://xxx.pdf
     */
    public static String getExtensionFromUrl(String linkUrl) {
        if (TextUtils.isEmpty(linkUrl)) return linkUrl;

        String extension = linkUrl.substring(linkUrl.lastIndexOf("."))
            .toLowerCase();

        return extension;
    }

    /**
     * là Whats App đã được install lên điện thoại chưa ?
     */
    public static boolean isWhatsappInstalled(PackageManager packageManager) {
        // Checks a fixed package name through isAppInstalled.
        boolean isWhatsAppInstalled = isAppInstalled("com.whatsapp", packageManager);

        return isWhatsAppInstalled;
    }

    /**
     * open whats App on Play Store
     */
    public static void openWhatsappOnStore(Activity activity) {
        opensGooglePlayDirectlyByAppID("com.whatsapp", activity);
    }

    /**
     * url : webview url.
     * Check Link for running on other APP
     */
    public static boolean isOpenOtherAppFromUrl(Activity activity, String url) {
        if (activity == null) return false;
        //Mở link lazada ra Lazada APP nếu đã được cài đặt hoặc là mở GG Play nếu chưa cài.
        if (checkLazadaDeepLink(url, null)) {
            if (isLazadaInstalled(activity.getPackageManager())) {
                startActionView(activity, url);
            } else {
                openLazadaOnStore(activity);
            }
            return true;
        }

        //Mở link ZoomMeeting ra Zoom APP nếu đã được cài đặt hoặc là mở GG Play nếu chưa cài.
        else if (checkZoomMeetingLink(url, null)) {
            if (isZoomMeetingInstalled(activity.getPackageManager())) {
                startActionView(activity, url);
            } else {
                openZoomMeetingOnStore(activity);
            }
            return true;
        }

        //Mở link DoctorAnywhere bằng intent VIEW.
        else if (checkDoctorAnywhereLink(url, null)) {
            startActionView(activity, url);
            return true;
        }
        return false;

    }

    private static void startActionView(Activity activity, String url) {
        final Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // FLAG_ACTIVITY_NEW_TASK is added, so the target opens in its own task.
        link.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(link);
    }

    /**
     * @param url https://app.lazada.com.ph/
     */
    private static boolean checkLazadaDeepLink(String url, String regex) {
        if (TextUtils.isEmpty(url)) return false;
        // Every "?" is removed before matching, and a null or empty regex selects the built-in
        // pattern. That pattern needs http or https, a host from a fixed list of country domains,
        // then a slash and any path. Pattern.matches requires the whole string to fit.
        String urlNormal = url.replace("?", "");
        if (TextUtils.isEmpty(regex))
            regex = "^(https|http):/{2}([a-zA-Z]|redmart).lazada.(co.id|com.my|com.ph|co.th|vn|sg)/[a-zA-Z0-9~!@#$%^&*()_+?;'\\W]*";
        return Pattern.matches(regex, urlNormal);
    }

    private static boolean isLazadaInstalled(PackageManager packageManager) {
        return isAppInstalled("com.lazada.android", packageManager);
    }

    private static void openLazadaOnStore(Activity activity) {
        opensGooglePlayDirectlyByAppID("com.lazada.android", activity);
    }

    /**
     * @param url https://zoom.us/join
     */
    private static boolean checkZoomMeetingLink(String url, String regex) {
        if (TextUtils.isEmpty(url)) return false;

        // Works the same way: "?" is removed, and the built-in pattern accepts the service's
        // domain, with or without a subdomain, followed by a slash and a path.
        String urlNormal = url.replace("?", "");
        if (TextUtils.isEmpty(regex)) {
            regex = "^(https|http):/{2}([a-zA-Z0-9]*.zoom.us|zoom.us)/[a-zA-Z0-9~!@#$%^&*()_+?;'\\W]*";
        }

        return Pattern.matches(regex, urlNormal);
    }

    private static boolean isZoomMeetingInstalled(PackageManager packageManager) {
        return isAppInstalled("us.zoom.videomeetings", packageManager);
    }

    private static void openZoomMeetingOnStore(Activity activity) {
        opensGooglePlayDirectlyByAppID("us.zoom.videomeetings", activity);

    }

    private static boolean checkDoctorAnywhereLink(String url, String regex) {

        if (TextUtils.isEmpty(url)) return false;

        // Works the same way. The default pattern accepts only the one link host, followed by a
        // slash and a path.
        String urlNormal = url.replace("?", "");
        String regex1 = "^(https|http):/{2}doctoranywhere.page.link/[a-zA-Z0-9~!@#$%^&*()_+?;'\\W]*";
        if (TextUtils.isEmpty(regex)) {
            regex = regex1;
        }

        return Pattern.matches(regex, urlNormal);

    }

    public static boolean isOpenPlayStore(Context context, String url) {

        if (context == null) return false;

        if (TextUtils.isEmpty(url)) return false;

        Uri parsedUri = Uri.parse(url);
        // A market: scheme or the play.google.com host is opened outside the app with
        // FLAG_ACTIVITY_NEW_TASK and reported as true. Any other URL gives false without starting
        // anything, as do a null context and an empty url.
        if ((parsedUri.getScheme() != null && parsedUri.getScheme()
            .equalsIgnoreCase("market"))
            || (parsedUri.getHost() != null && parsedUri.getHost()
            .equalsIgnoreCase("play.google.com"))
        ) {
            final Intent link = new Intent(Intent.ACTION_VIEW, parsedUri);
            link.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(link);
            return true;
        }
        return false;
    }

    public static boolean isPontiacLandApp() {
        return true;
    }

    public static String changImageSize(String url, String size) {
        return url;
    }
}
