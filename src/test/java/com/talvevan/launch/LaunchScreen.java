/*
 * Boots the app under Robolectric with native graphics and records the screen it ends on. boot
 * finds the manifest's MAIN/LAUNCHER activity and builds it through start. It then calls settle
 * again and again; settle advances the main looper until the app asks for another activity, and
 * boot builds that one, up to five times. The last activity's decor view is printed as an indented
 * tree by dump and drawn into a bitmap that is saved as launch.png. The helpers read the shared
 * application from RuntimeEnvironment, so they only work inside the Robolectric runner.
 */
package com.talvevan.launch;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.List;

import com.talvevan.support.AppTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Not a test (surefire's name patterns skip it): the "app start" that {@link Launch} runs.
 * Boots the launcher activity from the manifest, lets the splash wait run out, follows each
 * screen that the app then starts, prints the last one's view tree and renders it to a PNG.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchScreen {

    @Test
    public void boot() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Applied before any activity is built, so the first screen is created under these
        // settings.
        AppTestBase.deviceSettings();
        // Limiting the intent to the app's own package makes queryIntentActivities return only
        // this manifest's launcher entries. The same intent, with the chosen class set on it, then
        // starts the activity, so it carries MAIN/LAUNCHER like a home-screen start.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName());
        List<ResolveInfo> launchers = app.getPackageManager().queryIntentActivities(main, 0);
        if (launchers.isEmpty()) {
            throw new AssertionError("no MAIN/LAUNCHER activity in the manifest");
        }
        // When the manifest has several launcher entries, only the first one returned is used.
        String name = launchers.get(0).activityInfo.name;
        System.out.println("application: " + app.getClass().getName());
        System.out.println("launcher:    " + name);

        Activity activity = start(name, main.setClassName(app, name));
        // Follows at most five screens. The loop also stops when settle times out with null, or
        // when the intent has no explicit component, since its class name would then be unknown.
        // Example: splash starts login, then nothing is started for ten seconds, so activity ends
        // as login.
        for (int i = 0; i < 5; i++) {
            Intent next = settle();
            if (next == null || next.getComponent() == null) {
                break;
            }
            System.out.println("started:     " + next.getComponent().getClassName());
            activity = start(next.getComponent().getClassName(), next);
        }

        View root = activity.getWindow().getDecorView();
        dump(root, 0);

        // Width and height come from the layout pass that setup() ran. A zero size makes
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The screenshots.dir system property replaces the target/screenshots default. The result
        // of mkdirs is ignored, so a failure to create the directory shows up as the
        // FileOutputStream exception.
        File out = new File(System.getProperty("screenshots.dir", "target/screenshots"), "launch.png");
        out.getParentFile().mkdirs();
        try (OutputStream os = new FileOutputStream(out)) {
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        System.out.println("screenshot:  " + out.getAbsolutePath()
                + " (" + root.getWidth() + "x" + root.getHeight() + ")");
    }

    @SuppressWarnings("unchecked")
    private static Activity start(String name, Intent intent) throws ClassNotFoundException {
        // The cast is unchecked, so a name that is not an Activity fails only inside
        // buildActivity.
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(name);
        // setup() takes the activity through create, start and resume and makes it visible, so its
        // view tree is laid out before boot measures it.
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Runs the main looper through the app's waits (and its server calls); the next screen. */
    private static Intent settle() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        // The ten-second limit is wall-clock time, while each pass moves the paused main looper's
        // clock on by 100 ms. A two-second splash wait therefore ends after about 20 passes. The
        // 10 ms real sleep gives background work such as server replies time to post back to the
        // looper.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // getNextStartedActivity takes the intent out of the recorded list, so the same start
            // is not seen twice.
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(10);
        }
        return null;
    }

    private static void dump(View v, int depth) {
        // INVISIBLE and GONE views are skipped together with their whole subtree.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        StringBuilder line = new StringBuilder();
        for (int i = 0; i < depth; i++) {
            line.append("  ");
        }
        line.append(v.getClass().getSimpleName());
        // Only positive ids are looked up, so View.NO_ID (-1) is skipped. Generated ids have no
        // resource entry and make the lookup throw, so that exception is swallowed.
        if (v.getId() > 0) {
            try {
                line.append(" #").append(v.getResources().getResourceEntryName(v.getId()));
            } catch (RuntimeException ignored) {
                // generated ids
            }
        }
        if (v instanceof TextView) {
            CharSequence text = ((TextView) v).getText();
            CharSequence hint = ((TextView) v).getHint();
            // Shows the text in quotes when there is any, otherwise the hint in brackets. A field
            // with neither gets only its class name.
            if (text.length() > 0) {
                line.append(" \"").append(text).append('"');
            } else if (hint != null && hint.length() > 0) {
                line.append(" [").append(hint).append(']');
            }
        }
        System.out.println(line);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            // Each child is indented two spaces further per level of depth.
            for (int i = 0; i < g.getChildCount(); i++) {
                dump(g.getChildAt(i), depth + 1);
            }
        }
    }
}
