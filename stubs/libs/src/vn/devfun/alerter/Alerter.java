// Stand-in for Alerter (not served by any registry here): builds an Alert banner for an activity
// and shows it on top of the activity's decor view; creating a new one hides the one already shown.
package vn.devfun.alerter;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;

public final class Alerter {

    private final Activity activity;
    private final Alert alert;

    private Alerter(Activity activity) {
        this.activity = activity;
        this.alert = new Alert(activity);
    }

    public static Alerter create(Activity activity) {
        if (activity == null) throw new IllegalArgumentException("Activity must not be null!");
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        for (int i = decor.getChildCount() - 1; i >= 0; i--) {
            if (decor.getChildAt(i) instanceof Alert) ((Alert) decor.getChildAt(i)).removeFromParent();
        }
        return new Alerter(activity);
    }

    public Alerter setDuration(long milliseconds) {
        alert.duration = milliseconds;
        return this;
    }

    public Alerter setTitle(int titleId) {
        alert.setTitleText(activity.getString(titleId));
        return this;
    }

    public Alerter setText(int textId) {
        alert.setBodyText(activity.getString(textId));
        return this;
    }

    public Alerter enableSwipeToDismiss() {
        alert.swipeToDismiss = true;
        return this;
    }

    /** The banner has no icon here, so there is nothing to show or hide. */
    public Alerter showIcon(boolean showIcon) {
        return this;
    }

    public Alerter setBackgroundColorInt(int colorInt) {
        alert.setBackgroundColor(colorInt);
        return this;
    }

    public Alerter setTextColor(int color) {
        alert.text.setTextColor(color);
        return this;
    }

    public Alerter setTitleColor(int color) {
        alert.title.setTextColor(color);
        return this;
    }

    public Alerter setTitleTypeface(Typeface typeface) {
        if (typeface != null) alert.title.setTypeface(typeface);
        return this;
    }

    public Alerter setTextTypeface(Typeface typeface) {
        if (typeface != null) alert.text.setTypeface(typeface);
        return this;
    }

    public Alerter setOnClickListener(View.OnClickListener listener) {
        alert.setOnClickListener(listener);
        return this;
    }

    public Alert show() {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        decor.addView(alert, Alert.topParams());
        alert.startTimer();
        return alert;
    }
}
