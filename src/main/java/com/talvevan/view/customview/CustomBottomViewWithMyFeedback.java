package com.talvevan.view.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * Container of the bottom tab bar driven by {@link BottomViewWithMyFeedback}. It keeps that
 * controller and calls its onDestroy when the bar leaves the window, so the controller's Firebase
 * listener does not outlive the screen.
 */
public class CustomBottomViewWithMyFeedback extends RelativeLayout {

    private BottomViewWithMyFeedback mParentView;

    public CustomBottomViewWithMyFeedback(Context context) {
        super(context);
    }

    public CustomBottomViewWithMyFeedback(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomBottomViewWithMyFeedback(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setParentView(BottomViewWithMyFeedback parentView) {
        mParentView = parentView;
    }

    @Override
    protected void onDetachedFromWindow() {
        if (mParentView != null) {
            mParentView.onDestroy();
            mParentView = null;
        }
        super.onDetachedFromWindow();
    }
}
