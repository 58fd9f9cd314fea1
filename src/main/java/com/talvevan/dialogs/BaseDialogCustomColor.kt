/*
 * Base for full-screen dialog fragments that wrap a subclass layout in a coloured, padded
 * LinearLayout. onCreateView first passes the arguments to canGetArguments, then inflates
 * dialog_view_custom_dialog, colours and pads it through the open getters, and appends the layout
 * named by getResLayoutId. onCreateDialog stretches the window to full size, makes its background
 * transparent and paints the status bar in the same background colour. setDimBackgroundColor later
 * recolours the container and the status bar together.
 */
package com.talvevan.dialogs

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.support.annotation.ColorInt
import android.support.annotation.LayoutRes
import android.support.v4.app.DialogFragment
import android.support.v4.content.ContextCompat
import android.support.v7.app.AppCompatDialogFragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.LinearLayout

import com.talvevan.R

abstract class BaseDialogCustomColor : AppCompatDialogFragment() {

    /** The view that onCreateView returned; fails before it exists or after it is gone. */
    fun requireView(): View = view ?: throw IllegalStateException("Fragment $this has no view")

    /**
     * Called before any layout getter, so a subclass can set fields here and read them in
     * getResLayoutId and the padding getters.
     */
    abstract fun canGetArguments(arguments: Bundle?)

    @LayoutRes
    abstract fun getResLayoutId(): Int

    open fun getBackgroundColor(context: Context) =
            ContextCompat.getColor(context, R.color.color_dialog_background)

    /**
     * Padding start of the dialog content.
     */
    open fun getStartPadding(context: Context) =
            context.resources.getDimensionPixelOffset(R.dimen.margin_default_large_2x)

    /**
     * Padding end of the dialog content.
     */
    open fun getEndPadding(context: Context) =
            context.resources.getDimensionPixelOffset(R.dimen.margin_default_large_2x)

    /**
     * Padding top of the dialog content, default is 0.
     */
    open fun getTopPadding(context: Context) = 0

    /**
     * Padding bottom of the dialog content, default is 0.
     */
    open fun getBottomPadding(context: Context) = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.Theme_AppCompat_Light_NoActionBar)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        // Runs on every view creation, so the arguments are read again whenever the view is
        // rebuilt.
        canGetArguments(arguments)

        val v = inflater.inflate(R.layout.dialog_view_custom_dialog, container, false)

        (v as? LinearLayout)?.apply {
            setBackgroundColor(getBackgroundColor(context))
        }

        (v as? LinearLayout)?.apply {
            val left = getStartPadding(context)
            val top = getTopPadding(context)
            val right = getEndPadding(context)
            val bottom = getBottomPadding(context)
            setPadding(left, top, right, bottom)
        }

        val layoutId = getResLayoutId()
        (v as? LinearLayout)?.addView(LayoutInflater.from(context).inflate(layoutId, null))

        return v
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.apply {
            setCanceledOnTouchOutside(false)
            // The window fills the screen and is transparent, so only the container's own colour
            // shows. Taps outside the content do not cancel.
            window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            window?.setBackgroundDrawableResource(android.R.color.transparent)
            // setStatusBarColor has an effect only while this flag is set, so the flag is added
            // first.
            window?.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window?.setStatusBarColor(getBackgroundColor(context))
        }

        return dialog
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    /**
     * Reads 0 until the container has been measured, and view!! throws when the fragment has no
     * view.
     */
    protected val rootHeight: Int
            get() = view!!.findViewById<LinearLayout>(R.id.customDialog_container).measuredHeight

    /**
     * Set color for background.
     */
    fun setDimBackgroundColor(@ColorInt color: Int) {
        (view as? LinearLayout)?.setBackgroundColor(color)
        // The status bar is recoloured even when the root is not a LinearLayout or the view is
        // gone, provided the dialog has a window.
        dialog?.window?.setStatusBarColor(color)
    }
}
