/*
 * As in the other custom text views, the font is applied after the superclass constructor has read
 * the attributes, so a bold android:textStyle from the layout is seen. The one extra piece of
 * state is a flag set from outside.
 */
package com.talvevan.view.customview;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;

/**
 * Edit text drawn in the app's Montserrat font.
 * A bold android:textStyle selects Montserrat-Bold.
 */
public class CustomEditText extends AppCompatEditText {

    /**
     * Set only through setEnableTextSizeWatcher; it stays false until a caller changes it.
     */
    private boolean isEnableTextSizeWatcher = false;

    public CustomEditText(Context context) {
        super(context);
        CustomFontHelper.applyDefaultFont(this);
    }

    public CustomEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        CustomFontHelper.applyDefaultFont(this);
    }

    public CustomEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        CustomFontHelper.applyDefaultFont(this);
    }

    public void setEnableTextSizeWatcher(boolean isEnableTextSizeWatcher) {
        this.isEnableTextSizeWatcher = isEnableTextSizeWatcher;
    }
}
