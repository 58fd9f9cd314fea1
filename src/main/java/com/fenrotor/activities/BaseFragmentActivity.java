package com.fenrotor.activities;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

/**
 * Base of the fragment-hosting screens. Besides the window state of BaseActivity it carries the
 * maintenance overlay: a view laid over the whole content while the service is under maintenance.
 */
public class BaseFragmentActivity extends BaseActivity {

    private View maintenanceView;

    /**
     * Lays view over the current content, full size, and lets it take every touch so the screen
     * underneath cannot be used. A previous overlay is replaced.
     */
    public void showMaintanceMode(View view) {
        if (view == null || isFinishing() || isDestroyed()) {
            return;
        }
        hideMaintanceMode();

        ViewGroup content = findViewById(android.R.id.content);
        if (content == null) {
            return;
        }
        // A view inflated elsewhere may still belong to another parent.
        ViewParent parent = view.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(view);
        }
        view.setClickable(true);
        view.setFocusable(true);
        content.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        view.bringToFront();
        maintenanceView = view;
    }

    /**
     * Removes the overlay added by showMaintanceMode, if any.
     */
    public void hideMaintanceMode() {
        if (maintenanceView != null) {
            ViewParent parent = maintenanceView.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(maintenanceView);
            }
            maintenanceView = null;
        }
    }

    /**
     * True while the maintenance overlay is shown on this screen.
     */
    public boolean isMaintaning() {
        return maintenanceView != null;
    }
}
