/*
 * Stateless URL tests for form and Drive PDF links; the PDF test reads the last five characters,
 * so shorter URLs throw.
 */
package com.talvevan.view.customview.webview

class WebViewHelper {
    companion object {
        fun isLinkViewTypeForm(url: String) = url.contains("requestform.typeform.com")

        fun isLinkViewDriveGooglePDF(url: String): Boolean {
            val exstention = url.substring(url.length - 5, url.length)
            return url.contains("https://drive.google.com") && exstention.contains(".pdf")
        }
    }
}
