/*
 * Parcelable contract listing actions a web view action button can trigger, from popups and videos
 * to phone calls.
 */
package com.talvevan.view.customview.webview

import android.os.Parcelable

@Deprecated("long time not use")
interface IActionButtonWebView : Parcelable {
    fun openWhatApp()
    fun openPopup()
    fun openVideo()
    fun openWebLink()
    fun thirdPartyAffiliate()
    fun callPhone()
}
