package com.talvevan.utilitiy;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Pattern;

/**
 * Accepts a decimal number with at most the given count of digits after the point, e.g. with 2
 * "12.50" is kept and a third decimal digit is refused.
 */
public class DecimalDigitsInputFilter implements InputFilter {

    private final Pattern mPattern;

    public DecimalDigitsInputFilter(int digitsAfterZero) {
        mPattern = Pattern.compile("[0-9]*((\\.[0-9]{0," + digitsAfterZero + "})?)");
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String result = dest.subSequence(0, dstart).toString()
                + source.subSequence(start, end)
                + dest.subSequence(dend, dest.length());
        // Returning null keeps the edit; an empty string drops the typed characters.
        return mPattern.matcher(result).matches() ? null : "";
    }
}
