/*
 * The span helpers find the first occurrence of textSpan at or after startIndex, wrap the text in
 * a SpannableString and mark that range with a colour, bold or click span. An empty or missing
 * textSpan returns the receiver unchanged. The colour-resource overload resolves the colour and
 * then reuses the colour-int version. The validators check hex colour strings and e-mail
 * addresses, returning false for null or empty input.
 */
package com.talvevan.extensions

import android.content.Context
import android.graphics.Typeface
import android.os.Build
import android.support.annotation.ColorInt
import android.support.annotation.ColorRes
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.util.Patterns
import android.view.View

import java.util.regex.Pattern

fun String.spanTextColor(textSpan: String, @ColorInt textColor: Int, startIndex: Int = 0): CharSequence {
    if (textSpan.isEmpty()) return this
    val startSpan = this.indexOf(textSpan, startIndex)
    if (startSpan < 0) return this
    // The end is exclusive: in "Hello world" with textSpan "world", start is 6 and end is 11.
    val endSpan = startSpan + textSpan.length

    val spannableString = SpannableString(this)
    spannableString
            .setSpan(ForegroundColorSpan(textColor), startSpan, endSpan, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    return spannableString
}

fun CharSequence.spanTextBold(textSpan :String, startIndex: Int = 0): CharSequence {
    if (textSpan.isEmpty()) return this
    val startSpan = this.indexOf(textSpan, startIndex)
    if (startSpan < 0) return this
    val endSpan = startSpan + textSpan.length

    // When the receiver is already Spanned, SpannableString copies its spans, so calls can be
    // chained, for example bold and then colour on the same text.
    val spannableString = SpannableString(this)
    spannableString
            .setSpan(StyleSpan(Typeface.BOLD), startSpan, endSpan, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

    return spannableString
}

fun CharSequence.spanTextColor(textSpan: String, @ColorRes colorRes: Int, context: Context, startIndex: Int = 0): CharSequence {
    // API 23 added a theme parameter; passing null resolves the colour without a theme.
    val mColorInt = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        context.resources.getColor(colorRes, null)
    } else {
        @Suppress("DEPRECATION")
        context.resources.getColor(colorRes)
    }

    return spanTextColor(textSpan, mColorInt, startIndex)
}

fun CharSequence.spanTextColor(textSpan: String, @ColorInt textColor: Int, startIndex: Int = 0): CharSequence {
    if (textSpan.isEmpty()) return this
    val startSpan = this.indexOf(textSpan, startIndex)
    if (startSpan < 0) return this
    val endSpan = startSpan + textSpan.length

    val spannableString = SpannableString(this)
    spannableString
            .setSpan(ForegroundColorSpan(textColor), startSpan, endSpan, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    return spannableString
}

fun CharSequence.spanTextClick(textSpan: String, startIndex: Int = 0, onClick: (view: View) -> Unit): CharSequence {
    if (textSpan.isEmpty()) return this
    val startSpan = this.indexOf(textSpan, startIndex)
    if (startSpan < 0) return this
    val endSpan = startSpan + textSpan.length

    val spannableString = SpannableString(this)
    spannableString
            .setSpan(object : ClickableSpan() {
                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    // Keeps the link colour set by the superclass but removes the underline.
                    ds.isUnderlineText = false
                }

                // Clicks only reach this handler when the TextView has a movement method such as
                // LinkMovementMethod.
                override fun onClick(textView: View) {
                    onClick.invoke(textView)
                }
            }, startSpan, endSpan, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

    return spannableString
}


fun String?.isValidColor(): Boolean {
    if (this.isNullOrEmpty()) return false
    // The whole string must be # followed by 3, 6 or 8 hex digits: "#FFF" and "#80FF0000" match,
    // while "#FFFF" and "FFF" do not.
    val pattern = Pattern.compile("#([0-9a-fA-F]{3}|[0-9a-fA-F]{6}|[0-9a-fA-F]{8})")
    return pattern.matcher(this!!).matches()
}

fun String?.validEmail(): Boolean {
    if (this.isNullOrEmpty()) return false
    return Patterns.EMAIL_ADDRESS.matcher(this).matches()
}

@JvmName("isValidColorOf")
fun isValidColor(color: String?): Boolean = color.isValidColor()
