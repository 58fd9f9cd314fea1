package com.talvevan.view.customview.smarttextview.textview;

import android.content.Context;
import android.util.AttributeSet;

import com.talvevan.view.customview.CustomEditText;

/**
 * Edit text of the V3 screens, drawn in the app's Montserrat font.
 */
public class SmartEditText extends CustomEditText {

    public SmartEditText(Context context) {
        super(context);
    }

    public SmartEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SmartEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
