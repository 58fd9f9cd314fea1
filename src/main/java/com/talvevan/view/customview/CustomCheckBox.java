package com.talvevan.view.customview;

import android.content.Context;
import android.support.v7.widget.AppCompatCheckBox;
import android.util.AttributeSet;

/**
 * Check box whose label is drawn in the app's Montserrat font.
 * A bold android:textStyle selects Montserrat-Bold.
 */
public class CustomCheckBox extends AppCompatCheckBox {

    public CustomCheckBox(Context context) {
        super(context);
        CustomFontHelper.applyDefaultFont(this);
    }

    public CustomCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        CustomFontHelper.applyDefaultFont(this);
    }

    public CustomCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        CustomFontHelper.applyDefaultFont(this);
    }
}
