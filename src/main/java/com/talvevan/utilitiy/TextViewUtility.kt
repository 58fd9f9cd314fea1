/*
 * Turns plain or HTML text into clickable spans on a TextView in three ways.
 * setLinkClickEventOfTextView parses HTML, linkifies it and swaps every URLSpan for a LinkSpan
 * that passes the URL to a caller's HandleLinkClickInsideTextView2. highlightEmail and
 * clickableEmail instead split the view's current text on spaces and rebuild it word by word
 * through span extension functions. All three replace the TextView's text, and the two link-making
 * ones also set LinkMovementMethod so that taps reach the spans.
 */
package com.talvevan.utilitiy

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.text.Html
import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.text.style.URLSpan
import android.text.util.Linkify
import android.view.View
import android.webkit.URLUtil
import android.widget.TextView
import android.widget.Toast
import com.talvevan.R
import com.talvevan.extensions.spanTextBold
import com.talvevan.extensions.spanTextClick
import com.talvevan.extensions.spanTextColor

class TextViewUtility {

    companion object {
        fun setLinkClickEventOfTextView(
            textView: TextView, text: String,
            handleLinkClick: HandleLinkClickInsideTextView2
        ) {
            // Html.fromHtml collapses raw newlines like any other whitespace, so "a\nb" becomes
            // "a<br/>b" to keep the line break.
            val s = text.replace("\n".toRegex(), "<br/>")
            // The overload that takes a flag exists only from API 24, so older devices use the
            // one-argument form.
            val builder = SpannableString(
                if (Build.VERSION.SDK_INT >= 24) Html.fromHtml(
                    s,
                    Html.FROM_HTML_MODE_LEGACY
                ) else Html.fromHtml(s)
            )
            // Adds URLSpans for plain-text web addresses, emails and phone numbers alongside any
            // anchors that came from the HTML, so the loop below swaps both kinds.
            Linkify.addLinks(builder, Linkify.ALL)
            val urls = builder.getSpans(0, builder.length, URLSpan::class.java)
            for (url in urls) {
                val start = builder.getSpanStart(url)
                val end = builder.getSpanEnd(url)
                builder.setSpan(
                    LinkSpan(url.url, handleLinkClick),
                    start,
                    end,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                // Removing the original span leaves LinkSpan as the only clickable span on that
                // range, so the default URLSpan handler does not also open the link.
                builder.removeSpan(url)
            }
            textView.text = builder
            textView.movementMethod = LinkMovementMethod.getInstance()
        }

        class LinkSpan(url: String, var handleLinkClick: HandleLinkClickInsideTextView2) :
            URLSpan(url) {
            override fun onClick(view: View) {
                url?.let { handleLinkClick.onLinkClicked(it) }
            }
        }

        interface HandleLinkClickInsideTextView2 {
            fun onLinkClicked(linkClicked: String)
        }

        fun highlightEmail(view: TextView) {
            if (!view.text.contains("@")) return
            var temp: CharSequence = view.text
            view.text.split(" ")
                .filter { it.contains("@") && CommonUtils.isValidEmail(it) }
                .forEach {
                    temp = temp.spanTextColor(
                        it,
                        R.color.primaryColorV3,
                        view.context ?: throw NullPointerException()
                    ).spanTextBold(it)
                }
            view.text = temp
        }

        fun clickableEmail(view: TextView, context: Context) {
            // This is set before the "@" check, so text with no email still gets
            // LinkMovementMethod, and a URL is made clickable only when some "@" appears in the
            // text.
            view.movementMethod = LinkMovementMethod.getInstance()
            if (!view.text.contains("@")) return
            var temp: CharSequence = view.text
            view.text.split(" ")
                .filter { (it.contains("@") && CommonUtils.isValidEmail(it)) || URLUtil.isValidUrl(it) }
                .forEach { email ->
                    temp = temp.spanTextClick(email) {
                        // A matched URL is opened as a link; a matched email is passed as the mailto address.
                        try {
                            if (URLUtil.isValidUrl(email)) {
                                context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(email)))
                                return@spanTextClick
                            }
                            val emailIntent =
                                Intent(
                                    Intent.ACTION_SENDTO,
                                    Uri.fromParts("mailto", email, null)
                                )
                            context.startActivity(
                                Intent.createChooser(
                                    emailIntent,
                                    "Send email..."
                                )
                            )
                        } catch (ex: ActivityNotFoundException) {
                            Toast.makeText(context, "There are no email clients installed.", Toast.LENGTH_SHORT).show()
                        }
                    }
                }
            view.text = temp
        }
    }
}
