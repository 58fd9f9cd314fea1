/*
 * Shows one property news article in a WebView, with a like toggle and an optional action button
 * styled from the article's model. The article comes either as a JSON "NewsItem" extra, rendered
 * at once, or as an id, in which case the controller fetches it and replies through handleMessage
 * on a Handler bound to this activity. Likes take the same route: onClick sends the request, and
 * only the success reply flips the heart, updates mItem and posts PROPERTY_NEWS_DETAIL_UPDATE with
 * the list position so the list screen can mirror the change.
 */
package com.talvevan.view.properties;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.talvevan.R;
import com.talvevan.controller.impls.PropertyNewsController;
import com.talvevan.controller.inf.IPropertyNewsController;
import com.talvevan.entities.models.PropertyNewsModel;
import com.talvevan.events.EventCode;
import com.talvevan.events.EventDispatcher;
import com.talvevan.utilitiy.CommonUtils;
import com.talvevan.utilitiy.DateUtils;
import com.talvevan.utilitiy.WebViewJavaScriptInterface;
import com.talvevan.view.customview.smarttextview.textview.SmartTextView;
import com.talvevan.view.onlineform.MyWebView;
import com.talvevan.view.usefulcontact.wysiwygpage.HandleActionButton;
import com.fenrotor.activities.BaseFragmentActivity;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PropertyNewsDetailActivity extends BaseFragmentActivity implements
        Handler.Callback, View.OnClickListener {

    private static final String EXTRA_NEWS_ID = "itemId";

    private PropertyNewsModel mItem;
    private IPropertyNewsController mController;

    private RelativeLayout mLoadingView;
    private MyWebView mWebView;

    private ImageView mLikeNews;
    private SmartTextView mActionButton;

    private Context mContext;

    /**
     * Row index in the caller's list, sent back with the like event; it stays -1 when the intent
     * has no "ItemPosition", as with start(), and the list ignores -1.
     */
    private int mItemPosition = -1;

    /**
     * Only the id goes into the intent, so onCreate finds no "NewsItem" extra and loads the
     * article from the API.
     */
    public static void start(String id, Context context) {
        Intent intent = new Intent(context, PropertyNewsDetailActivity.class);
        intent.putExtra(EXTRA_NEWS_ID, id);

        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_property_news_detail);
        mContext = this;
        mLoadingView = (RelativeLayout) findViewById(com.pontiacland.R.id.loadingBar);
        mActionButton = (SmartTextView) findViewById(R.id.propertyNews_actionButton);

        // custom loading bar UI
        CommonUtils.createScreenLoadingTopBar(this, mLoadingView);

        mLikeNews = findViewById(R.id.property_iv_favorite);

        // init controller
        mController = new PropertyNewsController(this);
        // Controller replies reach handleMessage through this Handler, so it is registered before
        // the detail request below.
        mController.addHandler(new Handler(this));

        mWebView = (MyWebView) findViewById(R.id.propertyNews_webView);

        String jsonObject = getIntent().getStringExtra("NewsItem");
        mItemPosition = getIntent().getIntExtra("ItemPosition", -1);
        // check data and get news model
        if (!TextUtils.isEmpty(jsonObject)) {
            mItem = new Gson().fromJson(jsonObject, PropertyNewsModel.class);
            // render data
            loadData(mItem);
        } else {
            // Stays up until a reply reaches handleMessage, which hides it before rendering.
            mLoadingView.setVisibility(View.VISIBLE);
            String itemId = getIntent().getStringExtra(EXTRA_NEWS_ID);
            // get from API
            mController.handleMessage(IPropertyNewsController.GET_NEWS_DETAIL, itemId);
        }

        // bind onclick listener
        mLikeNews.setOnClickListener(this);
        findViewById(R.id.property_fl_back).setOnClickListener(this);
        mActionButton.setOnClickListener(this);

        mWebView.setWebChromeClient(new WebChromeClient());
        // After loadData shows the loading view, only onLoadingFinish hides it again; the other
        // two callbacks do nothing.
        mWebView.setWebViewLoadingListener(new MyWebView.WebViewLoadingListener() {
            @Override
            public void onShouldOverrideUrlLoading(boolean isRedirect, @NotNull String url) {
            }

            @Override
            public void onLoadingFinish(@Nullable WebView view) {
                mLoadingView.setVisibility(View.GONE);
            }

            @Override
            public void onPageStarted(@Nullable WebView view, @Nullable String url, @Nullable Bitmap favicon) {

            }
        });
        WebViewJavaScriptInterface.Companion.attachWebView(mWebView, this);
    }

    @Override
    public void onBackPressed() {
        // Back from a linked page returns straight to the article: the loop rewinds the whole
        // history rather than one step, after overview mode and the wide viewport are turned off.
        // Only with no history does back leave the activity.
        if (mWebView.canGoBack()) {
            mWebView.getSettings().setLoadWithOverviewMode(false);
            mWebView.getSettings().setUseWideViewPort(false);
            while (mWebView.canGoBack()) {
                mWebView.goBack();
            }
        } else {
            super.onBackPressed();
        }
    }

    private void loadData(PropertyNewsModel item) {
        mLoadingView.setVisibility(View.VISIBLE);
        mLikeNews.setSelected(mItem.isLike());

        // Fills three HTML comment placeholders in the body: the title becomes an h3 with class
        // "title", the author line reads "by author, source", and the date line joins the post
        // date in "dd MMMM yyyy" form with a relative time. A body without a placeholder gets no
        // such line.
        String content = item.getContent().replace("<!--TITLE-->",
                String.format("<h3 class=\"title\">%s</h3>", item.getTitle()))
                .replace("<!--AUTHOR-->", String.format("<p class=\"author\">by %s, %s</p>", item.getAuthor(), item.getSource()))
                .replace("<!--DATETIME-->", String.format("<p class=\"datetime\">%s</p>",
                        String.format("%s, %s", DateUtils.convertDateStringByFormat(item.getDatePost(), "dd MMMM yyyy"),
                                DateUtils.getTimeAgo(item.getDatePost()))));

        mWebView.loadDataWithBaseURL(null, content, "text/html", "UTF-8", null);

        if (item.isActionDisplay()) {
            mActionButton.setVisibility(View.VISIBLE);
            // Hides the button while the page scrolls down (y grows) and shows it when scrolling
            // back up; an unchanged y leaves it as it is.
            mWebView.setOnScrollChangedListener((x, y, oldX, oldY) -> {
                if (y > oldY) {
                    mActionButton.setVisibility(View.GONE);
                } else if (y < oldY) {
                    mActionButton.setVisibility(View.VISIBLE);
                }
            });
        } else {
            mActionButton.setVisibility(View.GONE);
        }

        buildActionButtonUI(item);
    }

    /**
     * A size of zero or less keeps the layout's text size, and an empty color keeps the layout's
     * color; a non-empty color must be a string Color.parseColor accepts, such as "#FF0000", or it
     * throws IllegalArgumentException.
     */
    private void buildActionButtonUI(PropertyNewsModel item) {
        mActionButton.setText(item.getActionName());
        if (item.getActionTextSize() > 0) {
            mActionButton.setTextSize(item.getActionTextSize());
        }

        if (!TextUtils.isEmpty(item.getActionTextColor())) {
            mActionButton.setTextColor(Color.parseColor(item.getActionTextColor()));
        }

        if (!TextUtils.isEmpty(item.getActionBackgroundColor())) {
            mActionButton.setBackgroundColor(Color.parseColor(item.getActionBackgroundColor()));
        }
    }

    @Override
    public boolean handleMessage(Message message) {
        // Any reply ends the loading state, including ones no case below handles.
        mLoadingView.setVisibility(View.GONE);

        switch (message.what) {
            case IPropertyNewsController.GET_NEWS_DETAIL_SUCCESS:
                // get news detail
                mItem = (PropertyNewsModel) message.obj;
                loadData(mItem);
                break;
            // The request asked for the opposite of the heart's state, so success means flipping
            // it: unselected becomes selected, and that same value goes into mItem and the event.
            case IPropertyNewsController.LIKE_NEWS_SUCCESS:
                // handle like/dislike news
                boolean isLike = !mLikeNews.isSelected();
                mLikeNews.setSelected(isLike);
                mItem.setLike(isLike);

                // notify result
                EventDispatcher.getInstance().post(EventCode.PROPERTY_NEWS_DETAIL_UPDATE, mItemPosition, isLike);
                break;
        }

        // Returning false lets the plain Handler's own handleMessage run too, which does nothing.
        return false;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.property_fl_back:
                onBackPressed();
                break;
            case R.id.property_iv_favorite:
                // execute to like/dislike news
                if (mItem == null) {
                    break;
                }
                mLoadingView.setVisibility(View.VISIBLE);

                JsonObject params = new JsonObject();
                // Asks for the inverse of what the heart shows; the heart itself changes only when
                // LIKE_NEWS_SUCCESS comes back.
                params.addProperty("isLike", !mLikeNews.isSelected());
                params.addProperty("newsId", mItem.getId());
                mController.handleMessage(IPropertyNewsController.LIKE_NEWS, params);
                break;
            case R.id.propertyNews_actionButton:
                HandleActionButton handleActionButton = new HandleActionButton(this);
                handleActionButton.handleAction(mItem.getId(), mItem.getActionModel(), "module_news");
                break;
        }
    }

    @Override
    protected void onDestroy() {
        if (mWebView != null) {
            // The scroll listener refers to mActionButton, so it is dropped before teardown.
            mWebView.setOnScrollChangedListener(null);
        }
        super.onDestroy();
    }
}
