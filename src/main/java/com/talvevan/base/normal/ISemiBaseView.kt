/*
 * Loading-indicator contract; message and cancelable default to null and false.
 */
package com.talvevan.base.normal

interface ISemiBaseView {
    fun showLoadingView(message: String? = null, cancelable: Boolean = false)
    fun hideLoadingView()
}
