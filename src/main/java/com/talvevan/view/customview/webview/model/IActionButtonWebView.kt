/*
 * Parcelable contract for four behaviours a web view action button offers.
 */
package com.talvevan.view.customview.webview.model

import android.os.Parcelable

interface IActionButtonWebView : Parcelable {
    fun openWhatApp()
    fun openPopup()
    fun openVideo()
    fun openWebLink()
}
