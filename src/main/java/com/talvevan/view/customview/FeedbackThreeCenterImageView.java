package com.talvevan.view.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;

/**
 * {@link FeedbackThreeImageView} whose thumbnails are centred in the row when there are fewer than
 * three.
 */
public class FeedbackThreeCenterImageView extends FeedbackThreeImageView {

    public FeedbackThreeCenterImageView(Context context) {
        super(context);
    }

    public FeedbackThreeCenterImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FeedbackThreeCenterImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getRowGravity() {
        return Gravity.CENTER;
    }
}
