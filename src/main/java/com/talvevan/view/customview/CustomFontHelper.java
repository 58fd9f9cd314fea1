package com.talvevan.view.customview;

import android.graphics.Typeface;
import android.widget.TextView;

import com.talvevan.utilitiy.FontUtils;

/**
 * Applies the app's Montserrat fonts (assets/fonts) to the custom text views: Montserrat-Bold for
 * a bold android:textStyle, Montserrat-Regular otherwise.
 */
public final class CustomFontHelper {

    public static final String FONT_REGULAR = "fonts/Montserrat-Regular.ttf";
    public static final String FONT_BOLD = "fonts/Montserrat-Bold.ttf";

    private CustomFontHelper() {
    }

    /**
     * Call after the view's own constructor has read its attributes, so the typeface style from
     * android:textStyle is known.
     */
    public static void applyDefaultFont(TextView textView) {
        if (textView.isInEditMode()) {
            return;
        }
        Typeface current = textView.getTypeface();
        boolean bold = current != null && current.isBold();
        applyFont(textView, bold ? FONT_BOLD : FONT_REGULAR);
    }

    /**
     * Sets the font at the given asset path. A font that cannot be loaded leaves the current
     * typeface in place.
     */
    public static void applyFont(TextView textView, String fontPath) {
        try {
            FontUtils.getInstance().applyFont(textView, fontPath);
        } catch (RuntimeException e) {
            // Font asset missing or unreadable: keep the system typeface.
        }
    }
}
