package com.talvevan.view.customview;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Accepts only text that reads as a whole number between min and max inclusive, e.g. a month
 * field with ("0", "12") takes "1" and "12" and refuses "13".
 */
public class InputFilterMinMax implements InputFilter {

    private final int mMin;
    private final int mMax;

    public InputFilterMinMax(String min, String max) {
        mMin = Integer.parseInt(min);
        mMax = Integer.parseInt(max);
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String result = dest.subSequence(0, dstart).toString()
                + source.subSequence(start, end)
                + dest.subSequence(dend, dest.length());
        // Clearing the field is always allowed.
        if (result.isEmpty()) {
            return null;
        }
        try {
            int value = Integer.parseInt(result);
            if (value >= Math.min(mMin, mMax) && value <= Math.max(mMin, mMax)) {
                return null;
            }
        } catch (NumberFormatException ignored) {
            // Not a number: refused below.
        }
        return "";
    }
}
