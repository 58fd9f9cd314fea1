/*
 * A process-wide singleton that caches Typefaces loaded from assets, keyed by path, so each font
 * file is loaded once. It can also reset an activity's font scale to 1.0.
 */
package com.talvevan.utilitiy;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.util.DisplayMetrics;
import android.widget.TextView;

import java.util.HashMap;

public class FontUtils {

    private static final FontUtils ourInstance = new FontUtils();

    private HashMap<String, Typeface> mFonts;

    public static FontUtils getInstance() {
        return ourInstance;
    }

    private FontUtils() {
        mFonts = new HashMap<String, Typeface>();
    }


    public void updateConfigurationFontScale(Activity activity) {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        Configuration configuration = activity.getResources().getConfiguration();
        // Overrides the user's font-size setting for this activity's resources, so text sizes
        // ignore system scaling.
        configuration.fontScale = 1.0f; //0.85 small size, 1 normal size, 1,15 big etc
        activity.getResources().updateConfiguration(configuration, metrics);
    }


    /**
     * synchronized guards the shared HashMap; on a miss, the font is loaded through tv's context
     * assets and cached under fontPath.
     */
    public synchronized void applyFont(TextView tv, String fontPath) {
        Typeface typeface = mFonts.get(fontPath);
        if (typeface == null) {
            typeface = Typeface.createFromAsset(tv.getContext().getAssets(), fontPath);
            mFonts.put(fontPath, typeface);

        }
        tv.setTypeface(typeface);
    }

}
