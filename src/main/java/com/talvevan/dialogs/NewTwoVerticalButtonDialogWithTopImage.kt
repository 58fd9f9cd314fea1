/*
 * Shows a bottom sheet with an image, title, message and two stacked buttons, filled from an
 * arguments Bundle that the companion show functions build. onViewCreated copies that Bundle into
 * the views, wires both buttons, then reworks the message text. A button tap looks up the listener
 * at click time from the parent fragment, or else the host activity, reports the dialogId and
 * which button was pressed, and dismisses. The message pass first colors valid email addresses,
 * then makes email addresses and URLs tappable, opening a browser or a mail chooser.
 */
package com.talvevan.dialogs

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.v4.app.FragmentManager
import android.text.method.LinkMovementMethod
import android.view.View
import android.webkit.URLUtil
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import com.talvevan.R
import com.talvevan.extensions.spanTextClick
import com.talvevan.extensions.spanTextColor
import com.talvevan.utilitiy.CommonUtils
import com.talvevan.view.customview.smarttextview.textview.SmartTextView

class NewTwoVerticalButtonDialogWithTopImage : BaseBottomSheetDialog() {

    override fun getResLayoutId() = R.layout.dialog_new_two_vertical_button_with_top_image
    override fun getStartPadding(context: Context) =
        context.resources?.getDimensionPixelOffset(R.dimen.margin_default_large_2_5x)
            ?: 0

    override fun getEndPadding(context: Context) =
        context.resources?.getDimensionPixelOffset(R.dimen.margin_default_large_2_5x)
            ?: 0

    override fun getTopPadding(context: Context) =
        context.resources?.getDimensionPixelOffset(R.dimen.margin_default_large_3x)
            ?: 0

    override fun getBottomPadding(context: Context) =
        context.resources?.getDimensionPixelOffset(R.dimen._57dp) ?: 0

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // With no arguments the views keep their layout defaults; the keys read here must match
        // the ones written in show.
        arguments?.run {
            requireView().findViewById<ImageView>(R.id.newTwoVertialDialog_image).setImageResource(
                getInt("imgResId")
            )
            requireView().findViewById<TextView>(R.id.newTwoVertialDialog_title).text =
                getCharSequence("title")

            requireView().findViewById<SmartTextView>(R.id.newTwoVertialDialog_topButton).text =
                getCharSequence("topButtonLabel")
            // When the one-label show overload was used, no bottom label key exists, so this text
            // is set from null.
            requireView().findViewById<TextView>(R.id.newTwoVertialDialog_bottomButton).text =
                getCharSequence("bottomButtonLabel")
            requireView().findViewById<TextView>(R.id.newTwoVertialDialog_message).text =
                getCharSequence("msg")
        }
        requireView().findViewById<SmartTextView>(R.id.newTwoVertialDialog_topButton)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    // The listener is looked up on each tap, not cached, so it follows whichever
                    // parent fragment or activity hosts the dialog at that moment; a host that
                    // does not implement the interface is skipped, but the dialog still dismisses.
                    val l = (parentFragment ?: activity) as? OnDialogTwoVerticalButtonClick
                    l?.onTwoVerticalButtonClick(arguments?.getInt("dialogId") ?: 0, true)
                    dismiss()
                }
            })
        requireView().findViewById<TextView>(R.id.newTwoVertialDialog_bottomButton)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    val l = (parentFragment ?: activity) as? OnDialogTwoVerticalButtonClick
                    l?.onTwoVerticalButtonClick(arguments?.getInt("dialogId") ?: 0, false)
                    dismiss()
                }
            })


        // Order matters: clickableEmail reads the text that highlightEmail has just written, so
        // the tappable spans are added on top of the colored one.
        highlightEmail()
        clickableEmail()
    }

    private fun highlightEmail() {
        val view = requireView().findViewById<TextView>(R.id.newTwoVertialDialog_message)
        if (view.text.contains("@").not()) return
        var spanText = view.text
        spanText.split(" ").filter { it.contains("@") && CommonUtils.isValidEmail(it) }.forEach {
            spanText = spanText.spanTextColor(it, R.color.primaryColorV3, view.context!!)
        }
        view.text = spanText
    }

    private fun clickableEmail() {
        val view = requireView().findViewById<TextView>(R.id.newTwoVertialDialog_message)
        // The movement method is set before the early return, so link handling is on even when
        // nothing is made clickable.
        view.movementMethod = LinkMovementMethod.getInstance()
        // Because this check needs an @ somewhere in the message, URLs become clickable only in
        // messages that also contain one.
        if (view.text.contains("@").not()) return
        var spanText = view.text
        // && binds tighter than ||, so a word qualifies either as a valid email or, on its own, as
        // a valid URL.
        spanText.split(" ").filter { it.contains("@") && CommonUtils.isValidEmail(it) || URLUtil.isValidUrl(it) }.forEach { email ->
            spanText = spanText.spanTextClick(email) {
                try {
                    // URLs open with ACTION_VIEW and return early; any other word is treated as an
                    // address and sent through a mailto SENDTO chooser.
                    if (URLUtil.isValidUrl(email)) {
                        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(email)))
                        return@spanTextClick
                    }
                    val emailIntent = Intent(
                        Intent.ACTION_SENDTO, Uri.fromParts(
                            "mailto", email, null
                        )
                    )
                    startActivity(Intent.createChooser(emailIntent, "Send email..."))
                } catch (e: ActivityNotFoundException) {
                    Toast.makeText(view.context, "There are no email clients installed.", Toast.LENGTH_SHORT).show()
                }
            }
        }

        view.text = spanText
    }

    interface OnDialogTwoVerticalButtonClick {
        fun onTwoVerticalButtonClick(dialogId: Int, isTopButtonClicked: Boolean)
    }

    companion object {

        /**
         * Builds the arguments Bundle and shows a new dialog with no tag; dialogId comes back in
         * the click callback, so one host can tell several dialogs apart.
         */
        fun show(
            imgResId: Int,
            title: String,
            msg: CharSequence,
            topButtonLabel: String,
            bottomButtonLabel: String,
            fm: FragmentManager,
            dialogId: Int = 0
        ) {
            NewTwoVerticalButtonDialogWithTopImage().apply {
                val bundle = Bundle()
                bundle.putCharSequence("title", title)
                bundle.putCharSequence("msg", msg)
                bundle.putString("topButtonLabel", topButtonLabel)
                bundle.putString("bottomButtonLabel", bottomButtonLabel)
                bundle.putInt("imgResId", imgResId)
                bundle.putInt("dialogId", dialogId)
                this.arguments = bundle
            }.show(fm, null)
        }

        /**
         * Single-label variant: only the top button label is stored, and the bottom label key is
         * left unset.
         */
        fun show(
            imgResId: Int,
            title: String,
            msg: String,
            buttonLabel: String,
            fm: FragmentManager,
            dialogId: Int = 0
        ) {
            NewTwoVerticalButtonDialogWithTopImage().apply {
                val bundle = Bundle()
                bundle.putCharSequence("title", title)
                bundle.putCharSequence("msg", msg)
                bundle.putString("topButtonLabel", buttonLabel)
                bundle.putInt("imgResId", imgResId)
                bundle.putInt("dialogId", dialogId)
                this.arguments = bundle
            }.show(fm, null)
        }
    }
}
