package com.talvevan.view.customview

import android.content.Context
import android.telephony.PhoneNumberUtils
import android.text.Editable
import android.text.Selection
import android.text.TextWatcher
import io.michaelrocks.libphonenumber.android.AsYouTypeFormatter
import io.michaelrocks.libphonenumber.android.PhoneNumberUtil
import java.util.Locale

/**
 * Formats a phone number as it is typed, in the style of the given country (ISO code such as
 * "SG"), using libphonenumber's as-you-type formatter. With no country the device locale's
 * country is used, so currentCountry is never null.
 *
 * Formatting stops when the user types or deletes a separator by hand (so their own layout is
 * kept), and starts again once the field is emptied.
 */
class PhoneNumberFormattingTextWatcher(countryCode: String? = null, context: Context) : TextWatcher {

    private val mPhoneNumberUtil: PhoneNumberUtil = PhoneNumberUtil.createInstance(context.applicationContext ?: context)

    var currentCountry: String = resolveCountry(countryCode)
        private set

    private var mFormatter: AsYouTypeFormatter = mPhoneNumberUtil.getAsYouTypeFormatter(currentCountry)

    /** True while this watcher replaces the text itself, so its own edit is not formatted again. */
    private var mSelfChange = false

    private var mStopFormatting = false

    /**
     * Switches the formatting style to another country and resumes formatting. The text already in
     * the field is reformatted on the next edit.
     */
    fun changeCountry(countryCode: String?) {
        currentCountry = resolveCountry(countryCode)
        mFormatter = mPhoneNumberUtil.getAsYouTypeFormatter(currentCountry)
        mStopFormatting = false
    }

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
        if (mSelfChange || mStopFormatting) return
        // The user is deleting a separator: keep their layout from now on
        if (count > 0 && hasSeparator(s, start, count)) stopFormatting()
    }

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        if (mSelfChange || mStopFormatting) return
        // The user typed a separator: keep their layout from now on
        if (count > 0 && hasSeparator(s, start, count)) stopFormatting()
    }

    @Synchronized
    override fun afterTextChanged(s: Editable) {
        if (mStopFormatting) {
            // An emptied field starts formatting again
            mStopFormatting = s.isNotEmpty()
            return
        }
        if (mSelfChange) return

        val formatted = reformat(s, Selection.getSelectionEnd(s))
        if (formatted != null) {
            val rememberedPos = mFormatter.rememberedPosition
            mSelfChange = true
            s.replace(0, s.length, formatted, 0, formatted.length)
            // Put the cursor back where the typed digit now is, unless the text was changed by
            // another watcher in between.
            if (formatted == s.toString()) {
                Selection.setSelection(s, rememberedPos.coerceIn(0, s.length))
            }
            mSelfChange = false
        }
    }

    /**
     * Feeds every dialable character of s to the formatter and returns the formatted text, or null
     * when s holds none. The digit just before the cursor is remembered so the cursor can follow
     * it.
     */
    private fun reformat(s: CharSequence, cursor: Int): String? {
        val curIndex = cursor - 1
        var formatted: String? = null
        mFormatter.clear()
        var lastNonSeparator: Char? = null
        var hasCursor = false
        for (i in 0 until s.length) {
            val c = s[i]
            if (PhoneNumberUtils.isNonSeparator(c)) {
                if (lastNonSeparator != null) {
                    formatted = formattedNumber(lastNonSeparator, hasCursor)
                    hasCursor = false
                }
                lastNonSeparator = c
            }
            if (i == curIndex) hasCursor = true
        }
        if (lastNonSeparator != null) {
            formatted = formattedNumber(lastNonSeparator, hasCursor)
        }
        return formatted
    }

    private fun formattedNumber(c: Char, hasCursor: Boolean): String =
            if (hasCursor) mFormatter.inputDigitAndRememberPosition(c) else mFormatter.inputDigit(c)

    private fun stopFormatting() {
        mStopFormatting = true
        mFormatter.clear()
    }

    private fun hasSeparator(s: CharSequence, start: Int, count: Int): Boolean {
        for (i in start until minOf(start + count, s.length)) {
            if (!PhoneNumberUtils.isNonSeparator(s[i])) return true
        }
        return false
    }

    private fun resolveCountry(countryCode: String?): String =
            (if (countryCode.isNullOrBlank()) Locale.getDefault().country else countryCode)
                    .toUpperCase(Locale.US)
}
