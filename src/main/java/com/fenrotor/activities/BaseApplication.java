/*
 * Holds process-wide app state in one BaseApplication: the current activity, foreground and
 * user-background flags, and a list of open activities in the order they were added. Most
 * accessors read and write the fields of the static baseInstance rather than this, so getInstance
 * must have set baseInstance before they are called. The destroy methods all go through
 * actionDestroyActivity, which walks the list from newest to oldest, finishing and removing
 * activities until its stop rule fires.
 */
package com.fenrotor.activities;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import java.util.LinkedList;
import java.util.List;

public class BaseApplication extends Application implements IBaseApplication {
    protected static BaseApplication baseInstance;
    private boolean isAppForeground = false;
    private Activity currentActivity;
    private boolean hasSaveActivity = false;
    private boolean isUserBackground = false;
    private List<Activity> activities;

    public BaseApplication() {
        activities = new LinkedList<>();
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // TRIM_MEMORY_UI_HIDDEN signals that the app's UI is no longer visible, so the singleton
        // records that the user left the app; nothing in this class clears the flag again.
        if (level == TRIM_MEMORY_UI_HIDDEN) {
            getInstance().setUserBackground(true);
        }
    }

    /**
     * Synchronized so that concurrent first calls share a single lazily created instance.
     */
    public static synchronized BaseApplication getInstance() {
        if (baseInstance == null) {
            baseInstance = new BaseApplication();
        }
        return baseInstance;
    }

    public Context getAppContext() {
        return BaseApplication.baseInstance.getApplicationContext();
    }

    public Activity getCurrentActivity() {
        return BaseApplication.baseInstance.currentActivity;
    }

    public void setCurrentActivity(Activity currentActivity) {
        BaseApplication.baseInstance.currentActivity = currentActivity;
    }

    public final List<Activity> getActivities() {
        return BaseApplication.baseInstance.activities;
    }

    public final boolean isHasSaveActivity() {
        return BaseApplication.baseInstance.hasSaveActivity;
    }

    public final void setHasSaveActivity(boolean hasSaveActivity) {
        BaseApplication.baseInstance.hasSaveActivity = hasSaveActivity;
    }

    public final boolean isUserBackground() {
        return BaseApplication.baseInstance.isUserBackground;
    }

    public final void setUserBackground(boolean userBackground) {
        BaseApplication.baseInstance.isUserBackground = userBackground;
    }

    public boolean isAppForeground() {
        return isAppForeground;
    }

    public void setAppForeground(boolean appForeground) {
        isAppForeground = appForeground;
    }

    /**
     * add Activity
     */
    public final void addActivities(Activity mActivity) {
        // Recreates the list if it was cleared, so adding never fails on a null list; the same
        // activity can be added twice.
        if (activities == null) {
            activities = new LinkedList<Activity>();
        }
        activities.add(mActivity);
    }

    /**
     * remove Activity
     */
    public final void removeActivities(Activity mActivity) {
        // A null activity or an empty list is ignored; List.remove(Object) drops only the first
        // matching entry.
        if (mActivity != null && activities != null && activities.size() > 0) {
            activities.remove(mActivity);
        }
    }

    public final void destroyAllActivity() {
        actionDestroyActivity(null, null, true, false);
    }

    /**
     * A null cls does nothing. For a stack [Main, List, Detail] with cls Main, Detail and then
     * List are finished, and the pass stops at Main, leaving it and anything older. restart has no
     * effect here because the isAll branch never reads it.
     */
    public final void destroyAllActivityExcludeClass(Class<?> cls, final boolean restart) {
        if (cls != null) {
            actionDestroyActivity(null, cls, true, restart);
        }
    }

    // destroy the listed classes, newest first, stopping at an activity of class cls
    public final void destroyActivityByListClass(Class<?> cls, final boolean restart,
                                                 Class<?>... clazz) {
        if (clazz != null && clazz.length > 0) {
            // Each listed class gets its own pass over the list; with restart false a pass
            // finishes only the newest activity of that class, and with restart true it finishes
            // every one above the stop class.
            for (Class<?> clz : clazz) {
                actionDestroyActivity(clz, cls, false, restart);
            }
        }
    }

    private void actionDestroyActivity(Class<?> cls, Class<?> clazz, boolean isAll, boolean restart) {
        try {
            if (activities != null && activities.size() > 0) {
                // Walking by index from the end means remove(i) only shifts entries that were
                // already visited.
                for (int i = activities.size() - 1; i >= 0; i--) {
                    Activity mActivity = activities.get(i);
                    // Reaching the stop class ends the pass before that activity is finished, so
                    // it and everything older survive.
                    if (clazz != null && mActivity.getClass().equals(clazz)) {
                        // không cần xử lý tiếp
                        return;
                    }
                    if (isAll) {
                        //xóa tất cả view
                        mActivity.finish();
                        activities.remove(i);
                    } else if (cls != null) {
                        if (mActivity.getClass().equals(cls)) {
                            mActivity.finish();
                            activities.remove(i);
                            if (!restart)
                                return;
                        }
                    } else {
                        // With isAll false and no target class the pass ends at once without
                        // finishing anything.
                        return;
                    }
                }
            }
        } catch (Exception e) {
        }
    }
}
