package com.talvevan.view.customview.smarttextview.textview;

import android.content.Context;
import android.util.AttributeSet;

import com.talvevan.view.customview.CustomTextView;

/**
 * Text view of the V3 screens, drawn in the app's Montserrat font.
 */
public class SmartTextView extends CustomTextView {

    public SmartTextView(Context context) {
        super(context);
    }

    public SmartTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SmartTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
