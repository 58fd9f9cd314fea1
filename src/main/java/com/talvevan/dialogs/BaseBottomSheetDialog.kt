/*
 * Base for bottom sheets that wrap a subclass layout in a shared padded container and open fully
 * expanded. onCreate picks a frameless style. onCreateDialog sets the window background from
 * getDimResourceColor and hooks the show event to expand the sheet. onCreateView inflates
 * dialog_base_bottom_sheet, tints its background, applies the overridable paddings and appends the
 * layout named by getResLayoutId, reading every getter again each time the view is built.
 */
package com.talvevan.dialogs

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.support.annotation.ColorInt
import android.support.annotation.DrawableRes
import android.support.annotation.LayoutRes
import android.support.design.widget.BottomSheetBehavior
import android.support.design.widget.BottomSheetDialog
import android.support.design.widget.BottomSheetDialogFragment
import android.support.v4.app.DialogFragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.LinearLayout

import com.talvevan.R

/**
 * Base Bottom Sheet Dialog
 */
abstract class BaseBottomSheetDialog : BottomSheetDialogFragment() {

    /** The view that onCreateView returned; fails before it exists or after it is gone. */
    fun requireView(): View = view ?: throw IllegalStateException("Fragment $this has no view")

    // Layout inflated into the bottom sheet's container.
    @LayoutRes
    abstract fun getResLayoutId(): Int

    /**
     * Padding start of the dialog content.
     */
    open fun getStartPadding(context: Context) =
            context.resources.getDimensionPixelOffset(R.dimen.margin_default_large_2_5x)

    /**
     * Padding end of the dialog content.
     */
    open fun getEndPadding(context: Context) =
            context.resources.getDimensionPixelOffset(R.dimen.margin_default_large_2_5x)

    /**
     * Padding top of the dialog content.
     */
    open fun getTopPadding(context: Context) =
            context.resources.getDimensionPixelOffset(R.dimen.margin_default_large_3x)

    /**
     * Padding bottom of the dialog content, default is 0.
     */
    open fun getBottomPadding(context: Context) = 0

    /**
     * Background color of the dialog.
     */
    @ColorInt
    open fun getDialogBackgroundColor() = Color.WHITE

    /**
     * Dim color behind the dialog.
     */
    @DrawableRes
    open fun getDimResourceColor() = R.color.colorDimBottomSheet

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle has to run here, before onCreateDialog builds the dialog, or the style is not
        // applied.
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.Theme_AppCompat_Dialog)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        val window = dialog.window
        // Let the window draw the system bar backgrounds.
        window?.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        // A colour resource counts as a drawable resource, so the value from getDimResourceColor
        // paints the window background.
        window?.setBackgroundDrawableResource(getDimResourceColor())

        if (dialog is BottomSheetDialog) {
            // The sheet frame exists only once the dialog is shown, so expansion waits for the
            // show event. Without this step a tall sheet opens collapsed at its peek height.
            dialog.setOnShowListener {
                val bottomSheetDialog = it as? BottomSheetDialog
                val parentLayout =
                        bottomSheetDialog?.findViewById<FrameLayout>(R.id.design_bottom_sheet)

                // If the support library's design_bottom_sheet frame is not found, the sheet keeps
                // its default state.
                parentLayout?.let {
                    BottomSheetBehavior.from(it).state = BottomSheetBehavior.STATE_EXPANDED
                }
            }
        }

        return dialog
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        val v = inflater.inflate(R.layout.dialog_base_bottom_sheet, container, false)

        // The colour applies only when the container's background is a GradientDrawable. Any other
        // background, or none, is left as it is.
        v.background.apply {
            (this as? GradientDrawable)?.setColor(getDialogBackgroundColor())
        }

        (v as? LinearLayout)?.apply {
            val left = getStartPadding(context)
            val top = getTopPadding(context)
            val right = getEndPadding(context)
            val bottom = getBottomPadding(context)
            // Example: with the defaults the content gets the 2.5x margin at start and end, the 3x
            // margin on top and 0 at the bottom.
            setPadding(left, top, right, bottom)
        }

        // The content is inflated without a parent, so its root layout_* attributes are dropped
        // and LinearLayout defaults apply. A container that is not a LinearLayout gets no content.
        val layoutId = getResLayoutId()
        (v as? LinearLayout)?.addView(LayoutInflater.from(context).inflate(layoutId, null))

        return v
    }
}
