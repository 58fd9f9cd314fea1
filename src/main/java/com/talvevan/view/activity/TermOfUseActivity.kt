package com.talvevan.view.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.webkit.URLUtil
import android.webkit.WebView
import com.talvevan.R
import com.talvevan.utilitiy.CommonUtils
import com.talvevan.utilitiy.DialogUtils
import com.talvevan.view.onlineform.MyWebView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/**
 * Shows the terms of use: the HTML of `GET variables/terms-of-service`, or a web page when it is
 * started with a web address. Subclasses may add a bottom button and change the title after
 * super.onCreate.
 */
open class TermOfUseActivity : DisplayHtmlActivity() {

    private var mDisposable: Disposable? = null

    companion object {
        private const val EXTRA_URL = "url"

        fun start(context: Context?) {
            start(context, null)
        }

        /**
         * A web address (http or https) is opened as a page. Any other text is taken as the screen
         * title, and the terms are loaded from the server.
         */
        fun start(context: Context?, url: String?) {
            if (context == null) return
            val intent = Intent(context, TermOfUseActivity::class.java)
            intent.putExtra(EXTRA_URL, url)
            context.startActivity(intent)
            (context as? Activity)?.overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setBottomButtonText(null)
        val extra = intent.getStringExtra(EXTRA_URL)
        if (extra != null && URLUtil.isNetworkUrl(extra)) {
            setTitle(getString(R.string.term_of_service))
            loadPage(extra)
        } else {
            setTitle(if (extra.isNullOrBlank()) getString(R.string.term_of_service) else extra)
            loadTermOfService()
        }
    }

    override fun onDestroy() {
        mDisposable?.dispose()
        super.onDestroy()
    }

    private fun loadPage(url: String) {
        showLoading()
        val webView = findViewById<MyWebView>(R.id.display_webview)
        webView.setWebViewLoadingListener(object : MyWebView.WebViewLoadingListener {
            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {}

            override fun onLoadingFinish(view: WebView?) {
                hideLoading()
            }
        })
        webView.loadUrl(url)
    }

    private fun loadTermOfService() {
        if (!CommonUtils.checkInternetIsConnected(this)) {
            hideLoading()
            // Posted so the dialog is shown once the window is attached (this runs in onCreate).
            window.decorView.post {
                DialogUtils.showCustomAlertOk(this, "", getString(R.string.network_not_available))
            }
            return
        }
        showLoading()
        val api = CommonUtils.createRestfulApi(this, ITermOfServiceAPI.Restful::class.java,
                getString(R.string.release_rest_domain_name))
        mDisposable = api.getTermOfService()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ result ->
                    hideLoading()
                    val html: String? = result.value
                    onGetHtmlSuccess(html ?: "")
                }, { error ->
                    error.printStackTrace()
                    hideLoading()
                    DialogUtils.showCustomAlertOk(this, getString(R.string.dialog_title_oops), getString(R.string.dialog_error))
                })
    }
}
