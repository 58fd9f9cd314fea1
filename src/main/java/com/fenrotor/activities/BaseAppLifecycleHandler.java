package com.fenrotor.activities;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Keeps BaseApplication's activity list and current activity in step with the activity
 * lifecycle, and tracks whether any activity of the app is started (foreground).
 */
public class BaseAppLifecycleHandler implements Application.ActivityLifecycleCallbacks {

    /**
     * Number of activities between onStart and onStop.
     */
    private int startedCount = 0;

    private BaseApplication app() {
        return BaseApplication.getInstance();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // Only tracked when the application asked for it. The newest activity goes last, which
        // the destroy helpers of BaseApplication rely on.
        if (app().isHasSaveActivity() && !app().getActivities().contains(activity)) {
            app().addActivities(activity);
        }
        app().setCurrentActivity(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        startedCount++;
        if (startedCount == 1) {
            app().setAppForeground(true);
            // Coming back from the background clears the flag that onTrimMemory set.
            app().setUserBackground(false);
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        app().setCurrentActivity(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (startedCount > 0) {
            startedCount--;
        }
        if (startedCount == 0) {
            app().setAppForeground(false);
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        app().removeActivities(activity);
        // When the current activity goes away, the newest remaining one becomes current.
        if (app().getCurrentActivity() == activity) {
            int size = app().getActivities().size();
            app().setCurrentActivity(size > 0 ? app().getActivities().get(size - 1) : null);
        }
    }
}
