package com.talvevan.view.pontiacland.customview;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.fenrotor.activities.BaseFragmentActivity;

/**
 * Base of the Pontiac Land screens (login, registration, forgot password, web pages). On top of
 * BaseFragmentActivity it gives every such screen the Pontiac Land status bar: the light beige
 * of the Pontiac action bar with dark status icons.
 */
public abstract class BaseFragmentActivityPontiacLand extends BaseFragmentActivity {

    /**
     * The beige used by the Pontiac Land action bars.
     */
    protected static final String PONTIAC_LAND_BAR_COLOR = "#EFEDE9";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        applyPontiacLandStatusBar();
    }

    /**
     * setStatusBarColor needs API 21 and the translucent flag cleared. Dark icons need API 23;
     * below it the colour alone is applied.
     */
    protected void applyPontiacLandStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor(PONTIAC_LAND_BAR_COLOR));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                View decor = window.getDecorView();
                decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
        }
    }
}
