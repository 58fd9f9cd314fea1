/*
 * Opens the booking quota-exceeded dialog with a localized title, the caller's message, an "ok"
 * left label and a height taken from dimension resources.
 */
package com.talvevan.view.bookfacility.extensions

import android.content.Context
import android.support.v4.app.FragmentManager
import com.talvevan.R

class CustomDialog {
    companion object {
        fun showDialogQuotaExceeded(context: Context, msg: String, fragmentManager: FragmentManager) {
            val title = context.getString(R.string.booking_quota_exceeded_title)
            val message = msg
            val right: String? = null
            // The right label is null and the left label is a literal rather than a string
            // resource.
            val left = "ok"
            val height = context.resources.getDimensionPixelOffset(R.dimen.booking_dialog_height)
            QuotaExeccedDialogFragment.showDialog(fragmentManager, null, title, message, right, left, -1, height, null)
        }
    }
}
