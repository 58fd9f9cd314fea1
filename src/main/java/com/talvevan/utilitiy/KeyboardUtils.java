package com.talvevan.utilitiy;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;

/**
 * Soft keyboard helpers. Visibility is detected from the activity's visible window frame: when it
 * is shorter than the root view by more than 15% of its height, the keyboard is taken to be open.
 * Listeners are notified only when that state changes.
 */
public class KeyboardUtils implements ViewTreeObserver.OnGlobalLayoutListener {

    /**
     * Ratio of the root height that the visible frame must lose for the keyboard to count as open.
     */
    private static final float KEYBOARD_MIN_HEIGHT_RATIO = 0.15f;

    private final View mRootView;
    private final SoftKeyboardToggleListener mCallback;
    private Boolean mPrevValue = null;

    public interface SoftKeyboardToggleListener {
        void onToggleSoftKeyboard(boolean isVisible);
    }

    private KeyboardUtils(Activity activity, SoftKeyboardToggleListener listener) {
        mCallback = listener;
        mRootView = activity.getWindow().getDecorView().getRootView();
        mRootView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    @Override
    public void onGlobalLayout() {
        Rect r = new Rect();
        mRootView.getWindowVisibleDisplayFrame(r);
        int rootHeight = mRootView.getHeight();
        if (rootHeight <= 0) {
            return;
        }
        int hiddenHeight = rootHeight - r.height();
        boolean isVisible = hiddenHeight > rootHeight * KEYBOARD_MIN_HEIGHT_RATIO;

        if ((mPrevValue == null || isVisible != mPrevValue)) {
            mPrevValue = isVisible;
            mCallback.onToggleSoftKeyboard(isVisible);
        }
    }

    /**
     * Starts watching the keyboard of the activity. A null activity or listener is ignored. The
     * listener stays attached to the activity's view tree for as long as the window lives.
     */
    public static void addKeyboardToggleListener(Activity activity, SoftKeyboardToggleListener listener) {
        if (activity == null || listener == null) {
            return;
        }
        new KeyboardUtils(activity, listener);
    }

    /**
     * Hides the soft keyboard shown for the given view's window. A null view does nothing.
     */
    public static void forceCloseKeyboard(View activeView) {
        if (activeView == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) activeView.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(activeView.getWindowToken(), 0);
        }
    }
}
