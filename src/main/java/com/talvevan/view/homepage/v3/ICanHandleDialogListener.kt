package com.talvevan.view.homepage.v3

/**
 * Implemented by a host activity that must refresh itself when one of its dialogs (call buttons,
 * settings menu) is dismissed.
 */
interface ICanHandleDialogListener {
    fun onDialogDismiss()
}
