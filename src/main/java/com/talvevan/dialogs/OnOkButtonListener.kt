package com.talvevan.dialogs

/**
 * Callbacks of a two-button dialog: onOkButton for the confirming button, onCancel for the other
 * one. onCancel does nothing unless overridden.
 */
interface OnOkButtonListener {
    fun onOkButton()

    fun onCancel() {}
}
