/*
 * Host activity contract the web view fragment calls to show and hide its loading bar.
 */
package com.talvevan.view.customview.webview.model

import android.os.Parcelable

interface IProcessLoadingBarWebView : Parcelable {
    fun showLoadingBar()
    fun hideLoadingBar()
}
