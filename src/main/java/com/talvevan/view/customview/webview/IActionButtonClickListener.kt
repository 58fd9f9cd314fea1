/*
 * Callback a host activity implements to receive taps on the web view's floating action button.
 */
package com.talvevan.view.customview.webview

interface IActionButtonClickListener {
    fun onActionButtonClick()
}
