/*
 * Base screen showing HTML in a MyWebView under a custom action bar, leaving subclasses to fetch
 * the content and set the title and bottom button. onCreate inflates the layout, attaches the
 * JavaScript bridge and wires the loading bar, back button, avatar and alternate styling.
 * Subclasses then call showLoading, pass content to onGetHtmlSuccess and call hideLoading. Back
 * presses go to the web view's backToFirst while it can go back, and leave the screen through
 * onWebViewFinishBack only once it cannot. Every helper looks its views up by ID, so each needs
 * setContentView to have run.
 */
package com.talvevan.view.activity

import android.graphics.Color
import android.os.Bundle
import android.support.v4.content.res.ResourcesCompat
import android.support.v7.widget.Toolbar
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import com.talvevan.R
import com.talvevan.utilitiy.CommonUtils
import com.talvevan.utilitiy.WebViewJavaScriptInterface
import com.talvevan.view.customview.CustomTextView
import com.talvevan.view.customview.smarttextview.textview.SmartTextView
import com.talvevan.view.onlineform.MyWebView
import com.talvevan.view.pontiacland.customview.BaseFragmentActivityPontiacLand

abstract class DisplayHtmlActivity : BaseFragmentActivityPontiacLand() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_display_html)
        val myWebView = findViewById<MyWebView>(R.id.display_webview)
        WebViewJavaScriptInterface.attachWebView(myWebView, this)

        val loadingView = findViewById<RelativeLayout>(R.id.displayHtml_loading)
        CommonUtils.createScreenLoadingTopBar(this, loadingView)
        findViewById<RelativeLayout>(R.id.imgBack).setOnClickListener {
            onBackPressed()
        }

        // setRightImage is open, so a subclass override runs here during onCreate, after the
        // layout exists.
        setRightImage()
        customPontiacActionBar()
    }

    private fun customPontiacActionBar() {
        // Only when isPontiacLandApp is true are the bars recoloured, the back icon swapped and
        // the title font changed; otherwise the layout's defaults stay.
        if (CommonUtils.isPontiacLandApp()){
            findViewById<RelativeLayout>(R.id.actionBar_container).setBackgroundColor(Color.parseColor("#EFEDE9"))
            findViewById<Toolbar>(R.id.toolbar).setBackgroundColor(Color.parseColor("#EFEDE9"))
            findViewById<ImageView>(R.id.actionBarBack).setImageResource(R.mipmap.btn_back_pontiac_land)
            findViewById<CustomTextView>(R.id.tvScreenTitle).setTextColor(Color.parseColor("#442E2C"))
            findViewById<CustomTextView>(R.id.tvScreenTitle).typeface = ResourcesCompat.getFont(applicationContext, R.font.gt_sectra_trial_regular)
        }
    }

    protected open fun setRightImage(){
        CommonUtils.loadUserAvatar(findViewById<ImageView>(R.id.imgRightTop), false)
    }

    protected fun setTitle(title: String) {
        // Upper-cased with the default locale, so "Privacy policy" shows as "PRIVACY POLICY".
        findViewById<CustomTextView>(R.id.tvScreenTitle).text = title.toUpperCase()
    }

    protected fun setBottomButtonText(text: String?) {
        // Null or empty text hides the button and clears its listener, so a hidden button cannot
        // fire onBottomButtonClick.
        if (text == null || text.length == 0) {
            findViewById<SmartTextView>(R.id.bottomButton).visibility = View.GONE
            findViewById<SmartTextView>(R.id.bottomButton).setOnClickListener(null)
        } else {
            findViewById<SmartTextView>(R.id.bottomButton).visibility = View.VISIBLE
            findViewById<SmartTextView>(R.id.bottomButton).text = text
            findViewById<SmartTextView>(R.id.bottomButton).setOnClickListener {
                onBottomButtonClick()
            }
        }
    }

    open fun onBottomButtonClick() {}

    protected fun onGetHtmlSuccess(html: String) {
        findViewById<MyWebView>(R.id.display_webview).loadDataWithBaseURL(html)
    }

    /**
     * The container and its inner progress bar are made visible here. hideLoading hides the whole container.
     */
    protected fun showLoading() {
        findViewById<View>(R.id.displayHtml_loading).visibility = View.VISIBLE
        findViewById<View>(R.id.displayHtml_loading).findViewById<View>(R.id.progressBar).visibility = View.VISIBLE
    }

    protected fun hideLoading() {
        findViewById<View>(R.id.displayHtml_loading).visibility = View.GONE
    }

    protected fun backToFirst() {
        findViewById<MyWebView>(R.id.display_webview).backToFirst()
    }

    override fun onBackPressed() {
        // While the web view has history, back calls backToFirst instead of leaving;
        // onWebViewFinishBack is the override point for closing the screen.
        if (findViewById<MyWebView>(R.id.display_webview).canGoBack()) {
            backToFirst()
        } else {
            onWebViewFinishBack()
        }
    }

    open fun onWebViewFinishBack() {
        super.onBackPressed()
    }
}
