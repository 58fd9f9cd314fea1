/*
 * The font is applied after the superclass constructor has read the attributes, so a bold
 * android:textStyle is honoured. EllipsizingTextView builds on this class.
 */
package com.talvevan.view.customview;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * Text view drawn in the app's Montserrat font.
 * A bold android:textStyle selects Montserrat-Bold.
 */
public class CustomTextView extends AppCompatTextView {

    public CustomTextView(Context context) {
        super(context);
        CustomFontHelper.applyDefaultFont(this);
    }

    public CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        CustomFontHelper.applyDefaultFont(this);
    }

    public CustomTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        CustomFontHelper.applyDefaultFont(this);
    }
}
