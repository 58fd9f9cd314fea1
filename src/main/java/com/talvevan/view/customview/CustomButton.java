/*
 * Each constructor lets the superclass read the XML attributes first and then applies the font, so
 * the bold check sees any android:textStyle from the layout or a style.
 */
package com.talvevan.view.customview;

import android.content.Context;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;

/**
 * Button drawn in the app's Montserrat font.
 * A bold android:textStyle selects Montserrat-Bold.
 */
public class CustomButton extends AppCompatButton {

    public CustomButton(Context context) {
        super(context);
        CustomFontHelper.applyDefaultFont(this);
    }

    public CustomButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        CustomFontHelper.applyDefaultFont(this);
    }

    public CustomButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        CustomFontHelper.applyDefaultFont(this);
    }
}
