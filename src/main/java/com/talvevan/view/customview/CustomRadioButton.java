package com.talvevan.view.customview;

import android.content.Context;
import android.support.v7.widget.AppCompatRadioButton;
import android.util.AttributeSet;

/**
 * Radio button whose label is drawn in the app's Montserrat font.
 * A bold android:textStyle selects Montserrat-Bold.
 */
public class CustomRadioButton extends AppCompatRadioButton {

    public CustomRadioButton(Context context) {
        super(context);
        CustomFontHelper.applyDefaultFont(this);
    }

    public CustomRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        CustomFontHelper.applyDefaultFont(this);
    }

    public CustomRadioButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        CustomFontHelper.applyDefaultFont(this);
    }
}
