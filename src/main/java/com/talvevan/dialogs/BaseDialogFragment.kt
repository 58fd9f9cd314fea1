package com.talvevan.dialogs

import android.app.Dialog
import android.os.Bundle
import android.support.annotation.LayoutRes
import android.support.v4.app.DialogFragment
import android.support.v7.app.AppCompatDialogFragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.talvevan.R

/**
 * Full-screen, frameless dialog on a transparent window. The subclass layout fills the screen and
 * draws its own dim background and content box.
 */
abstract class BaseDialogFragment : AppCompatDialogFragment() {

    /**
     * Reads the subclass's arguments; called before the layout is inflated.
     */
    abstract fun canGetArguments(arguments: Bundle?)

    @LayoutRes
    abstract fun getResLayoutId(): Int

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.Theme_AppCompat_Light_NoActionBar)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        canGetArguments(arguments)
        return inflater.inflate(getResLayoutId(), container, false)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.window?.apply {
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            // Only the layout's own background shows.
            setBackgroundDrawableResource(android.R.color.transparent)
        }
        return dialog
    }

    override fun onStart() {
        super.onStart()
        // The window size set in onCreateDialog is reset when the dialog is shown, so it is
        // applied again here.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }
}
