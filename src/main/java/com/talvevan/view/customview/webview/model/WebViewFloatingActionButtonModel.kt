/*
 * Plain holder for an action button's title, type and colour strings, without parcelling.
 */
package com.talvevan.view.customview.webview.model

class WebViewFloatingActionButtonModel(
    var title: String = "",
    var type: Int = -1,
    var titleTextColor: String = "",
    var backgroundColor: String = "",
)
