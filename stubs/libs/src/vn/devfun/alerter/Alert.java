// Stand-in for Alerter (not served by any registry here): the banner view. It shows a title and
// a text on a coloured background across the top of the activity, hides itself after its
// duration, on a sideways swipe when swipe-to-dismiss is on, and runs its click listener on tap.
package vn.devfun.alerter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Builds the banner in code from plain views and adds or removes it at once, without the library's
 * layout resources or its slide-in and slide-out animations.
 */
public class Alert extends FrameLayout {

    final TextView title;
    final TextView text;
    long duration = 3000L;
    boolean swipeToDismiss;
    private final Runnable autoHide = this::hide;

    public Alert(Context context) {
        super(context);
        float dp = context.getResources().getDisplayMetrics().density;
        LinearLayout body = new LinearLayout(context);
        body.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) (16 * dp);
        body.setPadding(pad, pad + statusBarHeight(context), pad, pad);
        title = new TextView(context);
        title.setTypeface(Typeface.DEFAULT_BOLD);
        title.setTextSize(16);
        title.setVisibility(GONE);
        text = new TextView(context);
        text.setTextSize(14);
        text.setVisibility(GONE);
        title.setTextColor(Color.WHITE);
        text.setTextColor(Color.WHITE);
        setBackgroundColor(Color.DKGRAY);
        body.addView(title);
        body.addView(text);
        addView(body, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        setClickable(true);
        final GestureDetector swipe = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (swipeToDismiss && Math.abs(velocityX) > Math.abs(velocityY)) {
                    hide();
                    return true;
                }
                return false;
            }
        });
        setOnTouchListener((v, event) -> swipe.onTouchEvent(event));
    }

    private static int statusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    void setTitleText(CharSequence value) {
        title.setText(value);
        title.setVisibility(TextUtils.isEmpty(value) ? GONE : VISIBLE);
    }

    void setBodyText(CharSequence value) {
        text.setText(value);
        text.setVisibility(TextUtils.isEmpty(value) ? GONE : VISIBLE);
    }

    void startTimer() {
        // Clearing any pending hide first means a repeated start runs the full duration again
        // instead of hiding at the earlier deadline.
        removeCallbacks(autoHide);
        postDelayed(autoHide, duration);
    }

    /** Alerts can always be hidden here (the library's setDismissable(false) is not offered). */
    public boolean isDismissable() {
        return true;
    }

    public void hide() {
        removeFromParent();
    }

    public void removeFromParent() {
        removeCallbacks(autoHide);
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }

    static FrameLayout.LayoutParams topParams() {
        return new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP);
    }
}
