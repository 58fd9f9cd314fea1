/*
 * Extends WebView with JavaScript and DOM storage turned on, and with a fixed WebViewClient that
 * decides where each navigation goes: blocked, handed to another app or screen, or loaded here.
 * Callers set a WebViewLoadingListener to hear page starts, routing decisions and finishes. They
 * may also set openPdfOutSide with titleScreenOutSide, so that PDF-view or form links open in a
 * separate web screen. Every constructor calls init, which applies the settings and the client.
 * Scroll changes are passed on to an optional listener.
 */
package com.talvevan.view.onlineform

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.net.http.SslError
import android.util.AttributeSet
import android.webkit.SslErrorHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient

import com.talvevan.utilitiy.CommonUtils
import com.talvevan.view.customview.webview.WebViewHelper

class MyWebView : WebView {

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs,
        defStyle) {
        init()
    }

    /**
     * Receives start, routing and finish callbacks; while null, the client tells nobody.
     */
    internal var mListener: WebViewLoadingListener? = null
    private var mOnScrollChangedListener: OnScrollChangedListener? = null
    /**
     * When true, links that match the helper's PDF-view or form checks open in a separate screen
     * titled with titleScreenOutSide.
     */
    internal var openPdfOutSide = false
    internal var titleScreenOutSide: String = ""

    private fun init() {
        settings?.javaScriptEnabled = true
        settings?.domStorageEnabled = true
        settings?.useWideViewPort = true
        settings?.loadWithOverviewMode = true
        settings?.loadsImagesAutomatically = true
        webViewClient = mWebViewClient
    }

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)
        mOnScrollChangedListener?.onScroll(l, t, oldl, oldt)
    }

    /**
     * Loads an HTML string as UTF-8, with no base URL and no history URL.
     */
    fun loadDataWithBaseURL(content: String?) {
        super.loadDataWithBaseURL(null, content, "text/html", "UTF-8", null);
    }

    private val mWebViewClient: WebViewClient = object : WebViewClient() {
        override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
            url?.apply {
                if (url.isEmpty()) {
                    return true
                }
                if (CommonUtils.isOpenPlayStore(view?.context, url)) {
                    return true
                }
                // By precedence this reads as openPdfOutSide and (PDF-view link or form link).
                if (openPdfOutSide && WebViewHelper.isLinkViewDriveGooglePDF(url) || (openPdfOutSide && WebViewHelper.isLinkViewTypeForm(url))) {
                    mListener?.onShouldOverrideUrlLoading(false, url)
                    CommonUtils.startWebViewWithHideOfLineBelowNavigationBar(
                        context,
                        url,
                        titleScreenOutSide
                    )
                    return true
                } else {
                    mListener?.onShouldOverrideUrlLoading(true, url)
                }

                val activity = context
                if (url.startsWith("http:") || url.startsWith("https:")) {
                    if (CommonUtils.isOpenOtherAppFromUrl(activity as? Activity, url)) {
                        return true
                    } else if (!CommonUtils.openDocumentLink(context, url)) {
                        view?.loadUrl(url)
                    }
                    // Reached when no other app took the link, whether the document opener or
                    // loadUrl handled it.
                    return false
                }
                if (url.startsWith("intent://")) {
                    return CommonUtils.loadFallbackUrl(view, url)
                }
            }

            return true
        }

        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            super.onPageStarted(view, url, favicon)
            mListener?.onPageStarted(view, url, favicon)
            // For example, an https page keeps the wide viewport, while a null URL or any other
            // prefix turns it off for that page.
            val isWideViewPort = (url?.startsWith("http:") == true) || (url?.startsWith("https:") == true) || (url?.startsWith(
                "intent://") == true)
            view?.settings?.useWideViewPort = isWideViewPort
        }

        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)
            mListener?.onLoadingFinish(view)
        }

        override fun onReceivedError(
            view: WebView?,
            request: WebResourceRequest?,
            error: WebResourceError?
        ) {
            super.onReceivedError(view, request, error)
            // Load errors also report a finish, so a listener waiting on onLoadingFinish hears one
            // even when a load fails.
            mListener?.onLoadingFinish(view)
        }

        override fun onReceivedHttpError(
            view: WebView?,
            request: WebResourceRequest?,
            errorResponse: WebResourceResponse?
        ) {
            super.onReceivedHttpError(view, request, errorResponse)
            mListener?.onLoadingFinish(view)
        }

        override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?,
            error: SslError?) {
            // The default handling cancels the load; the listener is then told that loading
            // finished.
            super.onReceivedSslError(view, handler, error)
            mListener?.onLoadingFinish(view)
        }


    }

    interface OnScrollChangedListener {
        fun onScroll(l: Int, t: Int, oldl: Int, oldt: Int)
    }

    interface WebViewLoadingListener {
        /**
         * The empty default bodies let an implementer override only the callbacks it needs.
         */
        fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        }

        fun onShouldOverrideUrlLoading(shouldOverrideUrlLoading: Boolean = false, url: String) {
        }

        fun onLoadingFinish(view: WebView?) {
        }
    }

    fun setWebViewLoadingListener(listener: WebViewLoadingListener) {
        this.mListener = listener
    }

    fun setOpenPdfOutSide(status: Boolean) {
        openPdfOutSide = status
    }

    fun setTitleScreenOutSide(titleScreen: String) {
        titleScreenOutSide = titleScreen
    }

    /**
     * Steps back while history remains. It returns true only when there was nothing to go back to;
     * for example, two entries behind the current page give false.
     */
    fun backToFirst(): Boolean {
        var result = true
        while (canGoBack()) {
            result = false
            goBack()
        }
        return result
    }

    fun setOnScrollChangedListener(listener: OnScrollChangedListener?) {
        mOnScrollChangedListener = listener
    }
}
