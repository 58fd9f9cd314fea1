package com.talvevan.utilitiy

import android.arch.lifecycle.Lifecycle
import android.arch.lifecycle.LifecycleObserver
import android.arch.lifecycle.OnLifecycleEvent
import android.os.Parcel
import android.support.v4.app.FragmentActivity
import android.webkit.JavascriptInterface
import android.webkit.WebView
import com.google.gson.Gson

/**
 * This class provides functions that javascript can call in native android
 */
class WebViewJavaScriptInterface private constructor(activity: FragmentActivity?) {
    companion object {
        fun attachWebView(webView: WebView, activity: FragmentActivity?) {
            webView.addJavascriptInterface(
                WebViewJavaScriptInterface(activity), "UsefulContactBanner"
            )
        }
    }

    private var mActivity: FragmentActivity? = activity

    private inner class InternalLifecycle : LifecycleObserver {
        @OnLifecycleEvent(Lifecycle.Event.ON_START)
        fun onStart() {

        }

        @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
        fun onStop() {

        }

        @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        fun onDestroy() {
            // Releasing the activity here stops the WebView-held interface from keeping it alive;
            // later calls do nothing because each use is null-safe.
            mActivity = null
        }
    }

    init {
        // A null activity registers no observer, and every call becomes a no-op.
        mActivity?.lifecycle?.addObserver(InternalLifecycle())
    }

    //region variables
    // check open image scope
    private var isImageShowing: Boolean = false
    //endregion

    // region javascript interface methods
    @JavascriptInterface
    fun openImage(imageJson: String?) {
        // This is JSON, e.g. {"images":["a.jpg","b.jpg"],"index":1} opens b.jpg
        // first.
        if (!imageJson.isNullOrEmpty()) {
            try {
                // Malformed JSON is dropped silently.
                val imageModel = Gson().fromJson(imageJson, ImageModel::class.java)
                showImages(imageModel)
            } catch (ex: Exception) {
                // nothing need to do
            }
        }
    }
    //endregion

    /**
     * This function do show images, and then the images are not gonna be showing when any image are showing on screen
     * @param imageModel holds the image urls and the index of the image to show first
     */
    private fun showImages(imageModel: ImageModel) {
        // The flag stops a second viewer opening while one is showing; only onCloseSlide clears
        // it.
        if (!isImageShowing) {
            isImageShowing = true
            // JavaScript calls arrive on a WebView background thread, so UI work is posted here.
            mActivity?.runOnUiThread {
                ShowImageUtils.showImagesNotStrokeCirclePageIndicator(
                    mActivity, imageModel.images, imageModel.index,
                    object : ShowImageUtils.StateSidleImagesListener {
                        override fun onOpenSlide() {
                            isImageShowing = true
                        }

                        override fun onCloseSlide() {
                            isImageShowing = false
                        }

                        override fun describeContents(): Int {
                            return 0
                        }

                        override fun onPageSelected(position: Int) {
                        }

                        override fun writeToParcel(dest: Parcel, flags: Int) {
                        }

                    }
                )
            }
        }
    }

    //region class to cast json value as entity
    data class ImageModel(val images: Array<String>, val index: Int) {
        /**
         * Generated data class equality compares array references, so contents are compared
         * instead.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false

            other as ImageModel

            if (!images.contentEquals(other.images)) return false
            return index == other.index
        }

        override fun hashCode(): Int {
            // Combines the array content hash with index, matching equals.
            return images.contentHashCode() * 31 + index
        }
    }
    //endregion
}
