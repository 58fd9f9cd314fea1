/*
 * Shows a condo's detail screen: on creation it sets up the web view and back icon, then asks the
 * presenter for the condo whose id is stored in AppConfig. On success the model is kept, its
 * images feed a looping slide carousel that opens a full-screen viewer when tapped, and its
 * contentWYS HTML is loaded into the web view. The web view listener switches the loading view on
 * and off and records, in shouldOverrideUrlLoadingStatus, that a link in the content was followed.
 * Back then reloads the stored HTML, and the screen closes only once that flag is clear. Failures
 * are passed to showError.
 */
package com.talvevan.view.homepage.v3.condoinfo

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.os.Bundle
import android.os.Handler
import android.os.Parcel
import android.support.v7.widget.AppCompatImageView
import android.view.View
import android.webkit.WebView
import com.talvevan.R
import com.talvevan.base.AppBaseActivity
import com.talvevan.base.customStatusBar
import com.talvevan.constant.AppConfig
import com.talvevan.entities.models.CondoModel
import com.talvevan.utilitiy.CommonUtils
import com.talvevan.utilitiy.ShowImageUtils
import com.talvevan.utilitiy.WebViewJavaScriptInterface
import com.talvevan.view.customview.circleslideimage.CircleSlideImageView
import com.talvevan.view.customview.circleslideimage.IndicatorView
import com.talvevan.view.onlineform.MyWebView

class CondoInfoActivity : AppBaseActivity<CondoInfoContract.Presenter>(), CondoInfoContract.View {

    override var mPresenter: CondoInfoContract.Presenter = CondoInfoPresenter(this)
    private lateinit var mContext: Context

    /**
     * Holds a default model until the request succeeds, so a back press before then reloads the
     * default model's contentWYS.
     */
    private var mCondoModel: CondoModel = CondoModel()
    /**
     * Set by the web view's override callback when a followed link is not opened as a document;
     * onBackPressed reads it and clears it.
     */
    private var shouldOverrideUrlLoadingStatus = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        customStatusBar()
        setContentView(R.layout.activity_condo_info)

        mContext = this
        initViews()
        initListener()

        doCallAPIGetCondoInfoDetail()
    }

    private fun initViews(){
        initWebView()
    }

    private fun loadDataSlideImages(mData: CondoModel) {
        val slideImages = findViewById<CircleSlideImageView>(R.id.myCondo_slideImage)
        val indicator = findViewById<IndicatorView>(R.id.myCondo_indicator)

        setSlideImagesListener(mData, slideImages, indicator, mContext)
    }

    private fun setSlideImagesListener(
        it: CondoModel,
        slideImages: CircleSlideImageView,
        indicator: IndicatorView,
        context: Context

    ) {
        // realPosition is the tapped image's index in the list and longPosition is the tapped
        // item's raw position in the looping carousel; both are captured on click and read by
        // onPageSelected.
        var realPosition = 0
        var longPosition = 0

        // With no images, the carousel gets no data, click listener or indicator.
        if (it.images.size > 0) {
            val listener = object : ShowImageUtils.StateSidleImagesListener {
                override fun onOpenSlide() {
                    slideImages.stopSlide()
                }

                override fun onCloseSlide() {
                    slideImages.resumeSlide()
                }

                // Maps the page index of the full-screen viewer back onto the looping slide position
                override fun onPageSelected(position: Int) {
                    var pos = position
                    // Example: with 3 images, tapping raw position 10 gives realPosition 1 and
                    // longPosition 10; paging the viewer to 2 moves the carousel to 11, and paging
                    // to 0 moves it to 9, so it stays near the raw position instead of jumping
                    // back to the list start.
                    if (pos > realPosition) {
                        pos = longPosition + (pos - realPosition)
                    } else if (pos < realPosition) {
                        pos = longPosition - (realPosition - pos)
                    } else {
                        pos = longPosition
                    }
                    slideImages.setCurrentItem(pos)
                }

                // The listener type is also Parcelable; these members write nothing into the
                // parcel.
                override fun describeContents(): Int {
                    return 0
                }

                override fun writeToParcel(dest: Parcel, flags: Int) {
                }
            }

            slideImages.setData(it.images, true)
            slideImages.setOnItemClickListener(object : CircleSlideImageView.OnItemClickListener {
                override fun onItemClick(element: Int) {
                    // In looping mode the raw position can exceed the list size, so the modulo
                    // turns it into the index the viewer opens at.
                    realPosition = element % it.images.size
                    longPosition = element

                    ShowImageUtils.showImagesNotStrokeCirclePageIndicator(
                        context,
                        it.images.toTypedArray(),
                        realPosition,
                        listener
                    )
                    // Auto-sliding stops while the viewer is open, and onCloseSlide resumes it.
                    listener.onOpenSlide()
                }
            })
            indicator.attachRecyclerView(slideImages.recyclerView)
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun initWebView() {
        WebViewJavaScriptInterface.attachWebView(findViewById(R.id.webView), this)

        findViewById<MyWebView>(R.id.webView).apply {
            settings.javaScriptEnabled = true
            openPdfOutSide = true
            titleScreenOutSide = "condo info"
            setWebViewLoadingListener(object : MyWebView.WebViewLoadingListener {
                override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                    showLoadingView()
                }

                override fun onLoadingFinish(view: WebView?) {
                    hideLoadingView()
                    // Handler() binds to the looper of the thread that creates it, so creating it
                    // inside runOnUiThread makes the 300 ms reveal run on the main thread.
                    runOnUiThread {
                        Handler().postDelayed(
                            {
                                findViewById<MyWebView>(R.id.webView).visibility =
                                    View.VISIBLE
                            }, 300
                        )
                    }
                }

                override fun onShouldOverrideUrlLoading(
                    shouldOverrideUrlLoading: Boolean,
                    url: String
                ) {
                    // Links that CommonUtils opens as documents leave the flag unchanged; any
                    // other link stores the override result that onBackPressed later checks.
                    if (!CommonUtils.openDocumentLink(mContext, url))
                        shouldOverrideUrlLoadingStatus = shouldOverrideUrlLoading
                }
            })
        }
    }

    private fun initDataWebView(dataHTML: String) {
        findViewById<MyWebView>(R.id.webView).clearFormData()

        // Loads the HTML string with an empty base URL and no history URL; the loading view shown
        // afterwards stays until onLoadingFinish hides it.
        findViewById<MyWebView>(R.id.webView).loadDataWithBaseURL(
            "",
            dataHTML,
            "text/html",
            "UTF-8",
            null
        )

        showLoadingView()
    }

    private fun initListener() {
        findViewById<AppCompatImageView>(R.id.iconBack).setOnClickListener {
            onBackPressed()
        }
    }

    override fun onBackPressed() {
        // After a followed link, the first back press restores the condo HTML and clears the flag,
        // and a second press closes the screen.
        if (shouldOverrideUrlLoadingStatus) {
            shouldOverrideUrlLoadingStatus = false
            val dataHTML = mCondoModel.contentWYS
            initDataWebView(dataHTML)
        } else super.onBackPressed()
    }


    private fun doCallAPIGetCondoInfoDetail() {
        val condoId = AppConfig.getInstance().condoId
        // With an empty condoId, no request is made.
        if (condoId.isNotEmpty()) {
            mPresenter.getCondoInfoDetail(condoId)
            hideLoadingView()
        }
    }

    override fun getCondoInfoDetailSuccess(data: CondoModel) {
        hideLoadingView()
        // The model is stored before anything is loaded, so later back presses reload the same
        // contentWYS.
        mCondoModel = data

        loadDataSlideImages(mCondoModel)

        val dataHTML = mCondoModel.contentWYS

        initDataWebView(dataHTML)
    }

    override fun getCondoInfoDetailFailed(code: Int, msg: String) {
        hideLoadingView()
        showError(code, msg)
    }

}
