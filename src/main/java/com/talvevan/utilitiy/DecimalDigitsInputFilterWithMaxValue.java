package com.talvevan.utilitiy;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Pattern;

/**
 * Accepts a decimal number with at most digitsBeforeZero digits before the point, digitsAfterZero
 * after it, and a value not above maxValue. With (5, 2, 99999.99), "99999.99" is kept and
 * "100000" or "1.234" is refused.
 */
public class DecimalDigitsInputFilterWithMaxValue implements InputFilter {

    private final Pattern mPattern;
    private final double mMaxValue;

    public DecimalDigitsInputFilterWithMaxValue(int digitsBeforeZero, int digitsAfterZero, double maxValue) {
        mPattern = Pattern.compile(
                "[0-9]{0," + digitsBeforeZero + "}((\\.[0-9]{0," + digitsAfterZero + "})?)");
        mMaxValue = maxValue;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String result = dest.subSequence(0, dstart).toString()
                + source.subSequence(start, end)
                + dest.subSequence(dend, dest.length());
        if (!mPattern.matcher(result).matches()) {
            return "";
        }
        // "" and "." carry no value yet and are kept so the user can go on typing.
        if (result.isEmpty() || result.equals(".")) {
            return null;
        }
        try {
            return Double.parseDouble(result) <= mMaxValue ? null : "";
        } catch (NumberFormatException e) {
            return "";
        }
    }
}
