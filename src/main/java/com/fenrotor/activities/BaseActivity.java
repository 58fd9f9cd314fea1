package com.fenrotor.activities;

import android.support.v7.app.AppCompatActivity;

/**
 * Base of the app's activities. It records whether the activity's window is attached, so code
 * that shows dialogs or loads images into it can check that the screen is still there.
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * Set while the activity's window is attached. Subclasses read it directly or through
     * isAttachedWindow().
     */
    protected boolean isAttachedWindow = false;

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        isAttachedWindow = true;
    }

    @Override
    public void onDetachedFromWindow() {
        isAttachedWindow = false;
        super.onDetachedFromWindow();
    }

    /**
     * True from onAttachedToWindow until the window is detached, and never once the activity is
     * destroyed.
     */
    public boolean isAttachedWindow() {
        return isAttachedWindow && !isDestroyed();
    }
}
