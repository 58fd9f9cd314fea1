/*
 * Shows a bottom-sheet error dialog with a top image, title, message and one button. show packs
 * the inputs into the fragment arguments, which the framework keeps across recreation.
 * onViewCreated reads them back into the views. The button reports dialogId to a host implementing
 * OnDialogOkButtonClick, then dismisses. Email addresses in the message are highlighted and made
 * clickable.
 */
package com.talvevan.dialogs

import android.content.Context
import android.os.Bundle
import android.support.v4.app.FragmentManager
import android.view.View
import com.talvevan.R
import com.talvevan.utilitiy.TextViewUtility
import kotlinx.android.synthetic.main.dialog_new_dialog_error_with_top_image.view.*

class NewDialogErrorWithTopImage : BaseBottomSheetDialog() {

    // Implemented by the parent fragment or the activity. dialogId lets one host tell apart
    // several dialogs it has shown.
    interface OnDialogOkButtonClick {
        fun onOkButtonClick(dialogId: Int)
    }

    override fun getResLayoutId(): Int = R.layout.dialog_new_dialog_error_with_top_image

    companion object {
        /**
         * This overload keeps spans in a styled CharSequence message. The String overload below
         * stores the same keys, so both produce the same dialog.
         */
        fun show(imgResId: Int, title: String, msg: CharSequence, buttonLabel: String, fm: FragmentManager, dialogId: Int = 0) {
            val dialog = NewDialogErrorWithTopImage()
            val bundle = Bundle()
            bundle.putCharSequence("title", title)
            bundle.putCharSequence("msg", msg)
            bundle.putString("buttonLabel", buttonLabel)
            bundle.putInt("imgResId", imgResId)
            bundle.putInt("dialogId", dialogId)
            dialog.arguments = bundle
            dialog.show(fm, null)
        }

        fun show(imgResId: Int, title: String, msg: String, buttonLabel: String, fm: FragmentManager, dialogId: Int = 0) {
            val dialog = NewDialogErrorWithTopImage()
            val bundle = Bundle()
            bundle.putCharSequence("title", title)
            bundle.putCharSequence("msg", msg)
            bundle.putString("buttonLabel", buttonLabel)
            bundle.putInt("imgResId", imgResId)
            bundle.putInt("dialogId", dialogId)
            dialog.arguments = bundle
            dialog.show(fm, null)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // With no arguments the views keep whatever the layout defines.
        arguments?.let { bundle ->
            view.newDialogError_image.setImageResource(bundle.getInt("imgResId"))
            view.newDialogError_title.text = bundle.getCharSequence("title")
            view.newDialogError_ok.text = bundle.getCharSequence("buttonLabel")
            view.newDialogError_message.text = bundle.getCharSequence("msg")
        }
        view.newDialogError_ok.setOnClickListener {
            // the parent fragment takes precedence over the activity as listener
            val listener = (parentFragment ?: activity) as? OnDialogOkButtonClick
            // Missing arguments report 0, the same value as the default dialogId in show.
            listener?.onOkButtonClick(arguments?.getInt("dialogId")
                    ?: 0)
            dismiss()
        }

        // Runs after the message text is set above, so the email handling works on the final
        // message.
        TextViewUtility.highlightEmail(view.newDialogError_message)
        // A detached fragment has a null activity. Then onViewCreated returns early, skipping only
        // this clickable-email step.
        TextViewUtility.clickableEmail(view.newDialogError_message, activity ?: return)
    }

    // Left and right padding share the 2.5x margin, while top and bottom each use their own
    // dimension.
    override fun getStartPadding(context: Context): Int {
        return context.resources.getDimensionPixelOffset(R.dimen.margin_default_large_2_5x)
    }

    override fun getEndPadding(context: Context): Int {
        return context.resources.getDimensionPixelOffset(R.dimen.margin_default_large_2_5x)
    }

    override fun getTopPadding(context: Context): Int {
        return context.resources.getDimensionPixelOffset(R.dimen.margin_default_large_3x)
    }

    override fun getBottomPadding(context: Context): Int {
        return context.resources.getDimensionPixelOffset(R.dimen._57dp)
    }

}
