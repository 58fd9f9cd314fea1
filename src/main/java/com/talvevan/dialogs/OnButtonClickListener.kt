package com.talvevan.dialogs

/**
 * Called when a dialog button is tapped, after the dialog has been asked to dismiss.
 */
interface OnButtonClickListener {
    fun onButtonClick()
}
