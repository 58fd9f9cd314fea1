/*
 * A bottom-sheet dialog that shows an image, a title, a message and two side-by-side buttons. The
 * companion show functions pack the caller's values into the fragment arguments. onViewCreated
 * copies them into the layout's views. Each button reports its dialogId and side to a parent
 * fragment or activity that implements OnButtonClick, then dismisses. After that, the message is
 * scanned for addresses: valid e-mails are coloured first, then e-mails and URLs get click spans
 * on top of that coloured text.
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
import android.widget.Toast
import com.talvevan.R
import com.talvevan.extensions.spanTextClick
import com.talvevan.extensions.spanTextColor
import com.talvevan.utilitiy.CommonUtils
import com.talvevan.view.customview.smarttextview.textview.StateTextView

/**
 * String leftBtnLabel - Option for left button press
 * String rightBtnLabel - Option for right button press
 * Integer dialogId - Use this to identify the dialog
 *
 * To receive callbacks from button presses in parent fragment / activity, implement
 * NewTwoHorizontalButtonDialogWithTopImage.OnButtonClick
 *
 */
class NewTwoHorizontalButtonDialogWithTopImage: BaseBottomSheetDialog() {

    interface OnButtonClick {
        fun onTwoHorizontalButtonClick(dialogId: Int, isLeftButton: Boolean)
    }

    companion object {
        /**
         * This overload takes a CharSequence message, so spans the caller already built survive
         * the Bundle. A plain String argument resolves to the more specific String overload below.
         */
        fun show(imgResId: Int,
                 title: String,
                 msg: CharSequence,
                 leftBtnLabel: String,
                 rightBtnLabel: String,
                 fm: FragmentManager,
                 dialogId: Int = 0) {

            with(NewTwoHorizontalButtonDialogWithTopImage()) {
                arguments = Bundle().apply {
                    putCharSequence("title", title)
                    putCharSequence("msg", msg)
                    putString("leftBtnLabel", leftBtnLabel)
                    putString("rightBtnLabel", rightBtnLabel)
                    putInt("imgResId", imgResId)
                    putInt("dialogId", dialogId)
                }
                // Inside with, the implicit receiver is the new dialog, so this calls its own
                // show(FragmentManager, String?) without a tag, not the companion function.
                show(fm, null)
            }
        }

        fun show(imgResId: Int,
                 title: String,
                 msg: String,
                 leftBtnLabel: String,
                 rightBtnLabel: String,
                 fm: FragmentManager,
                 dialogId: Int = 0) {

            NewTwoHorizontalButtonDialogWithTopImage().apply {
                arguments = Bundle().apply {
                    putCharSequence("title", title)
                    putCharSequence("msg", msg)
                    putString("leftBtnLabel", leftBtnLabel)
                    putString("rightBtnLabel", rightBtnLabel)
                    putInt("imgResId", imgResId)
                    putInt("dialogId", dialogId)
                }
                show(fm, null)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // With no arguments, the views keep their layout defaults. Inside run, getView() still
        // resolves to the fragment, because Bundle has no such member.
        arguments?.run {
            val imageView = getView()!!.findViewById<ImageView>(R.id.newTwoBtnDialogError_image)
            imageView.setImageResource(this.getInt("imgResId"))
            val titleTextView = getView()!!.findViewById<android.widget.TextView>(R.id.newTwoBtnDialogError_title)
            titleTextView.text = this.getCharSequence("title")
            val rightBtn = getView()!!.findViewById<StateTextView>(R.id.newTwoBtnDialogError_rightBtn)
            // The labels were stored with putString and are read back as CharSequence, which works
            // because String is a CharSequence.
            rightBtn.text =  this.getCharSequence("rightBtnLabel")
            val leftBtn = getView()!!.findViewById<StateTextView>(R.id.newTwoBtnDialogError_leftBtn)
            leftBtn.text =  this.getCharSequence("leftBtnLabel")
            val msgTextView = getView()!!.findViewById<android.widget.TextView>(R.id.newTwoBtnDialogError_message)
            msgTextView.text = this.getCharSequence("msg")
        }


        getView()!!.findViewById<StateTextView>(R.id.newTwoBtnDialogError_rightBtn).setOnClickListener {
            // The parent fragment is checked first. A dialog shown from a child fragment manager
            // therefore reports to that fragment, never to the activity. A host without
            // OnButtonClick gets no callback, but the dialog still dismisses.
            val clickedFrag = parentFragment ?: activity // Get parent fragment or activity
            if (clickedFrag is OnButtonClick) {
                // dialogId is read at click time and falls back to 0 when arguments are null, the
                // same as the show default.
                clickedFrag.onTwoHorizontalButtonClick(arguments?.getInt("dialogId") ?: 0, false) // false -> not left button
            }
            dismiss()
        }

        getView()!!.findViewById<StateTextView>(R.id.newTwoBtnDialogError_leftBtn).setOnClickListener {
            val clickedFrag = parentFragment ?: activity // Get parent fragment or activity
            if (clickedFrag is OnButtonClick) {
                clickedFrag.onTwoHorizontalButtonClick(arguments?.getInt("dialogId") ?: 0, true) // true -> is left button
            }
            dismiss()
        }


        // Order matters: clickableEmail reads the text that highlightEmail already coloured and
        // adds click spans to it, so both span sets end up together.
        highlightEmail()
        clickableEmail()
    }

    private fun highlightEmail() {
        val resultTextView = view!!.findViewById<android.widget.TextView>(R.id.newTwoBtnDialogError_message)

        // Skips all scanning when no token could be an address.
        if (!resultTextView.text.contains("@")) return

        val emailFilteredList = resultTextView.text.split(" ").filter { it.contains("@") && CommonUtils.isValidEmail(it) }

        var result: CharSequence = resultTextView.text

        // map is used only for its side effect. Each pass wraps the previous result, so the colour
        // spans accumulate.
        emailFilteredList.map { email ->
            result = result.spanTextColor(textSpan = email, colorRes = R.color.primaryColorV3, context = resultTextView.context!!)
        }

        resultTextView.text = result
    }


    private fun clickableEmail() {
        val resultTextView = view!!.findViewById<android.widget.TextView>(R.id.newTwoBtnDialogError_message)
        // A LinkMovementMethod is required for click spans to receive taps. It is set before the
        // early return, so it applies even when no spans follow.
        resultTextView.movementMethod = LinkMovementMethod.getInstance();

        // A message with no "@" returns here, before any URL token is checked.
        if (!resultTextView.text.contains("@")) return

        // Tokens that are valid URLs are kept as well.
        val emailFilteredList = resultTextView.text.split(" ").filter { (it.contains("@") && CommonUtils.isValidEmail(it)) || URLUtil.isValidUrl(it) }

        var result: CharSequence = resultTextView.text

        emailFilteredList.map { email ->
            result = result.spanTextClick(email, onClick = {
                try {
                    // The URL test runs first, so a token that is a valid URL opens in a viewer
                    // rather than a mail app.
                    if (URLUtil.isValidUrl(email)) {
                        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(email)))
                    } else {
                        // ACTION_SENDTO with a mailto URI narrows the targets to e-mail apps, and
                        // the chooser lets the user pick one.
                        val mailIntent = Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", email, null))
                        startActivity(Intent.createChooser(mailIntent, "Send email..."))
                    }
                } catch (ex: ActivityNotFoundException) {
                    Toast.makeText(resultTextView.context, "There are no email clients installed.", Toast.LENGTH_SHORT).show()
                }

            })
        }


        resultTextView.text = result
    }

    /**
     * The padding overrides give the base bottom sheet its insets in pixels, read from dimension
     * resources for the current context.
     */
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

    /**
     * This layout must contain every newTwoBtnDialogError_ view id looked up above. Otherwise
     * findViewById returns null and the non-null views fail.
     */
    override fun getResLayoutId(): Int {
        return R.layout.dialog_new_two_button_dialog_error_with_top_image
    }

}
