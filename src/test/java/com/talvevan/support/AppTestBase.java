package com.talvevan.support;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.provider.Settings;
import android.support.v7.widget.ListPopupWindow;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.andexert.library.RippleView;
import com.google.firebase.FirebaseApp;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.FirebaseDatabase;
import com.google.gson.Gson;
import com.talvevan.constant.AppConfig;
import com.talvevan.events.EventDispatcher;
import com.talvevan.entities.models.TokenModel;
import com.talvevan.entities.models.UserModel;
import com.talvevan.view.customview.smarttextview.spinner.SemiSpinner;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Paths;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * Base of the app's tests: the REST server stand-in runs on the port that the app's settings
 * name, seeded from the sample seed; the in-process Firebase stand-ins are cleared after each
 * test. Helpers drive the main looper the way a user's waits would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected static final int PORT = 18080;
    protected StubServer server;

    @Before
    public void startServer() throws Exception {
        // the app's settings name one port: test runs on this machine take turns on it
        long end = System.currentTimeMillis() + 600_000;
        while (server == null) {
            try {
                server = StubServer.start(PORT, Paths.get("stubs/server/seed.json"));
            } catch (java.net.BindException busy) {
                if (System.currentTimeMillis() > end) {
                    throw busy;
                }
                Thread.sleep(200);
            }
        }
        deviceSettings();
    }

    /** What a device has and Robolectric's doesn't: its ANDROID_ID (sent as device-id). */
    public static void deviceSettings() {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "robolectric0001");
    }

    @After
    public void stopServer() throws InterruptedException {
        // let calls that the last screen still has in flight finish against this test's server;
        // what the app throws meanwhile fails the test, after the resets below
        try {
            for (int i = 0; i < 5; i++) {
                idle(100);
                Thread.sleep(50);
            }
        } finally {
            resetProcess();
        }
    }

    /** Stops the server and clears what the app's process keeps between tests. */
    private void resetProcess() {
        if (server != null) {
            server.stop();
        }
        FirebaseDatabase.resetForTests();
        FirebaseAuth.resetForTests();
        // the Application (and its FirebaseApp.initializeApp) is made anew for each test; so is
        // the app's in-memory session (AppConfig), as it would be in a new process
        FirebaseApp.clearInstancesForTest();
        try {
            java.lang.reflect.Field instance = AppConfig.class.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
            java.lang.reflect.Field events = EventDispatcher.class.getDeclaredField("sInstance");
            events.setAccessible(true);
            events.set(null, null);
            // and the statics that would still hold the last test's files: the app's preferences
            // (TalveVanPreference keeps the SharedPreferences it opened first) and FileProvider's
            // roots (each test has its own storage directories)
            java.lang.reflect.Field preferences = com.talvevan.utilitiy.TalveVanPreference.class.getDeclaredField("mPref");
            preferences.setAccessible(true);
            preferences.set(null, null);
            java.lang.reflect.Field roots = android.support.v4.content.FileProvider.class.getDeclaredField("sCache");
            roots.setAccessible(true);
            ((java.util.Map<?, ?>) roots.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Stores a signed-in session for the user, as the app does after its login call. */
    protected void signIn(String userId) {
        String token = server.issueToken(userId);
        try {
            java.net.HttpURLConnection me = (java.net.HttpURLConnection)
                    new java.net.URL("http://127.0.0.1:" + PORT + "/api/me").openConnection();
            me.setRequestProperty("Authorization", "Bearer " + token);
            try (java.io.Reader body = new java.io.InputStreamReader(me.getInputStream(), "UTF-8")) {
                TokenModel model = new TokenModel();
                model.setToken(token);
                model.setUserId(userId);
                model.setUser(new Gson().fromJson(body, UserModel.class));
                AppConfig.getInstance().setCredentials(model, true);
            }
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    protected static <T extends Activity> T launch(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    protected static <T extends Activity> T launch(Class<T> cls) {
        return launch(cls, new Intent(RuntimeEnvironment.getApplication(), cls));
    }

    /** A camera app on the device, for ACTION_IMAGE_CAPTURE. */
    protected static void installCamera(android.app.Application app) {
        android.content.ComponentName camera = new android.content.ComponentName("com.example.camera", "com.example.camera.Capture");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(camera);
        android.content.IntentFilter capture = new android.content.IntentFilter(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
        capture.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(camera, capture);
    }

    /** Lets the main looper run for the given time (its posted waits fire). */
    protected static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Scrolls a list down to its end, as a finger would. */
    protected static void scrollToEnd(RecyclerView list) {
        while (list.canScrollVertically(1)) {
            list.scrollBy(0, list.getHeight());
            idle(10);
        }
    }

    /** Runs the main looper, in real time too (for server calls), until the condition holds. */
    protected static void waitUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            idle(100);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The next screen that the app starts, waiting for it. */
    protected static Intent nextStartedActivity() {
        Intent[] next = new Intent[1];
        waitUntil("a started activity", () ->
                (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Starts the screen that an Intent names, as the system would. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T follow(Intent intent) throws ClassNotFoundException {
        return launch((Class<T>) Class.forName(intent.getComponent().getClassName()), intent);
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
        idle(10);
    }

    protected static void click(Activity activity, int id) {
        click(activity.findViewById(id));
    }

    /**
     * A user's tap. Only a view on screen can be tapped, and a disabled one does nothing. A
     * RippleView reports its click only once its ripple has been drawn to the end, so it gets a
     * touch and the screen's frames; any other view a plain click.
     */
    protected static void click(View view) {
        if (!view.isShown() || view.getWidth() == 0 || view.getHeight() == 0) {
            throw new AssertionError("a user can't tap " + view + ": it is not on screen");
        }
        if (!view.isEnabled()) {
            idle(10);
            return;
        }
        if (view instanceof RippleView) {
            long t = SystemClock.uptimeMillis();
            float x = view.getWidth() / 2f;
            float y = view.getHeight() / 2f;
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, x, y, 0));
            // one canvas for all frames: the ripple saves it on its first frame, restores on its last
            Canvas screen = new Canvas(Bitmap.createBitmap(Math.max(1, view.getWidth()),
                    Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888));
            for (int i = 0; i < 80; i++) {
                view.draw(screen);
                idle(16);
            }
        } else {
            view.performClick();
        }
        idle(10);
    }

    /** A user's choice in a drop-down field: a tap on it, then on the item in its list. */
    protected static void pick(SemiSpinner field, String item) {
        ListPopupWindow[] popup = new ListPopupWindow[1];
        waitUntil("the choices", () -> {
            click(field);
            try {
                java.lang.reflect.Field f = SemiSpinner.class.getDeclaredField("mPopup");
                f.setAccessible(true);
                popup[0] = (ListPopupWindow) f.get(field);
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
            return popup[0] != null && popup[0].isShowing();
        });
        for (int i = 0; i < popup[0].getListView().getAdapter().getCount(); i++) {
            if (item.equals(popup[0].getListView().getAdapter().getItem(i))) {
                popup[0].performItemClick(i);
                idle(10);
                return;
            }
        }
        throw new AssertionError("no " + item + " to choose");
    }

    /** The texts shown by the latest dialog (a DialogFragment's or an AlertDialog), one a line. */
    protected static String latestDialogText() {
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        return dialog == null || !dialog.isShowing() ? "" : textsOf(dialog.getWindow().getDecorView());
    }

    private static String textsOf(View view) {
        StringBuilder out = new StringBuilder();
        if (view.getVisibility() != View.VISIBLE) return "";
        if (view instanceof TextView) out.append(((TextView) view).getText()).append('\n');
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) out.append(textsOf(group.getChildAt(i)));
        }
        return out.toString();
    }

    /** The visible texts under a view, one a line. */
    protected static String texts(View view) {
        if (view.getVisibility() != View.VISIBLE) return "";
        StringBuilder out = new StringBuilder();
        if (view instanceof TextView) out.append(((TextView) view).getText()).append('\n');
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) out.append(texts(group.getChildAt(i)));
        }
        return out.toString();
    }

    /** The view under a root whose text is the given one. */
    protected static View withText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return root;
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = withText(group.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Taps the item (or its nearest clickable parent) that shows the text. */
    protected static void tapText(View root, String text) {
        View v = withText(root, text);
        if (v == null) throw new AssertionError("no \"" + text + "\" in\n" + texts(root));
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        click(v);
    }
}
