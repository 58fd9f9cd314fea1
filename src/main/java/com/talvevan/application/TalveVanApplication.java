/*
 * Sets up the application process: crash reporting, activity lifecycle tracking, Firebase, a
 * maintenance-mode listener, the Fresco image pipeline and a crash handler that restarts the app.
 * The maintenance path runs from a Firebase Realtime Database listener on the "maintenance" node,
 * through a delayed show or an immediate hide, to the current BaseFragmentActivity. The
 * isMaintening flag, shared by those steps, keeps a shown view from being shown twice or hidden
 * twice. Crashes go through getStackTrace and createLogFile before a restart alarm is set and the
 * process exits.
 */
package com.talvevan.application;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.multidex.MultiDex;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.decoder.SimpleProgressiveJpegConfig;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.iid.FirebaseInstanceId;
import com.talvevan.R;
import com.talvevan.utilitiy.TalveVanPreference;
import com.talvevan.utilitiy.logging.DebugLog;
import com.talvevan.view.activity.SplashActivity;
import com.talvevan.view.homepage.v3.HomeV3Activity;
import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.Logger;
import com.fenrotor.activities.BaseAppLifecycleHandler;
import com.fenrotor.activities.BaseApplication;
import com.fenrotor.activities.BaseFragmentActivity;

import io.fabric.sdk.android.Fabric;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

public class TalveVanApplication extends BaseApplication implements Application.ActivityLifecycleCallbacks {

    private Tracker mTracker;
    /**
     * True from the moment the maintenance view is handed to an activity until hideMaintenanceMode
     * removes it.
     */
    private boolean isMaintening = false;
    // Carries the splash screen retry of showMaintenanceMode, so it can be cancelled.
    private final Handler mMaintenanceRetryHandler = new Handler();



    @Override
    public void onCreate() {
        super.onCreate();
        Fabric.with(this, new Crashlytics());
        baseInstance = this;

        setHasSaveActivity(true);
        registerActivityLifecycleCallbacks(new BaseAppLifecycleHandler());
        registerActivityLifecycleCallbacks(this);

        // Firebase is set up before the maintenance subscription because that subscription uses
        // the same database instance, whose persistence setting must be applied before any other
        // use of it.
        initFirebase();

        subcribeMaintenanceMode();

        ImagePipelineConfig config = ImagePipelineConfig.newBuilder(this)
                .setProgressiveJpegConfig(new SimpleProgressiveJpegConfig())
                .setResizeAndRotateEnabledForNetwork(true)
                .setDownsampleEnabled(true)
                .build();
        Fresco.initialize(this, config);


        myInitUncaughtExceptionHandler();

        Logger.addLogAdapter(new AndroidLogAdapter());
    }
    public void subcribeMaintenanceMode() {
        DatabaseReference myRef = FirebaseDatabase.getInstance().getReference().child("maintenance");
        final Handler mHandler = new Handler();

        myRef.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                // getValue returns null when the node is absent and a map when it holds children;
                // a missing or non-Boolean isMaintenance is ignored.
                HashMap<String,Object> map = (HashMap)snapshot.getValue();
                if (map == null) return;
                Object isMaintenanceValue = map.get("isMaintenance");
                if (isMaintenanceValue instanceof Boolean) {
                    Boolean isMaintenance = (Boolean)isMaintenanceValue;
                    if (isMaintenance) {
                        if (isMaintening) return;
                        // Dropping any pending show first means a burst of updates leaves only one
                        // show, fired 1500 ms after the last of them.
                        mHandler.removeCallbacksAndMessages(null);
                        mHandler.postDelayed(() -> {
                            // The message is read when the delay ends; if it is missing or not a
                            // String nothing is shown and isMaintening stays false, so a later
                            // true update tries again.
                            Object message = map.get("message");
                            if (message instanceof String) {
                                showMaintenanceMode(message.toString());
                            }
                        }, 1500);

                    } else {
                        if (isMaintening) hideMaintenanceMode();
                        // Cancelling both handlers stops a delayed show or a splash retry from
                        // bringing the view back after maintenance has ended.
                        mHandler.removeCallbacksAndMessages(null);
                        mMaintenanceRetryHandler.removeCallbacksAndMessages(null);
                    }
                }
            }

            @Override
            public void onCancelled(DatabaseError e) {
            }
        });
    }
    private void showMaintenanceMode(String message) {
        Handler mHandler = mMaintenanceRetryHandler;
        Activity activity = getCurrentActivity();
        // Only a BaseFragmentActivity can host the view; for any other activity, or none, the call
        // ends with no retry.
        if (activity != null && activity instanceof BaseFragmentActivity) {
            mHandler.removeCallbacksAndMessages(null);
            // While the splash screen is current the call reschedules itself every 500 ms, so the
            // view lands on the first activity after it; clearing the handler first keeps just one
            // retry queued.
            if (activity instanceof SplashActivity) {
                mHandler.postDelayed(()-> showMaintenanceMode(message), 500);
            } else {
                // Set before the view is shown so further true updates return early instead of
                // inflating a second view.
                isMaintening = true;
                LayoutInflater mInflater = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE));
                View view = mInflater.inflate(R.layout.activity_maintenance, null);
                TextView label = (TextView) view.findViewById(R.id.maintenance_msg);
                // The message is rendered as HTML.
                label.setText(Html.fromHtml(message));
                ((BaseFragmentActivity) activity).showMaintanceMode(view);
            }
        }
    }

    private void hideMaintenanceMode() {
        Activity activity = getCurrentActivity();
        // If the current activity cannot host the view, the flag stays true and the view stays
        // until a later false update finds a suitable activity.
        if (activity != null && activity instanceof BaseFragmentActivity && isMaintening) {
            isMaintening = false;
            ((BaseFragmentActivity) activity).hideMaintanceMode();
        }
    }

    private void initFirebase() {
        FirebaseOptions firebaseOptions = FirebaseOptions.fromResource(this);
        FirebaseApp.initializeApp(this,firebaseOptions);
        // The token from FirebaseInstanceId can be null if it has not been generated yet; it is
        // saved under the GCM_ID key.
        TalveVanPreference.updateSharedPreferrence(this, "GCM_ID", FirebaseInstanceId.getInstance().getToken());

        FirebaseDatabase.getInstance().setPersistenceEnabled(true);
        DatabaseReference myRef = FirebaseDatabase.getInstance().getReference().child("switches");
        myRef.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {

            }

            @Override
            public void onCancelled(DatabaseError e) {
            }
        });
    }

    private void myInitUncaughtExceptionHandler(){
        // Replaces the handler for every thread: the trace is saved to the log file,
        // HomeV3Activity is scheduled to start in a new cleared task 100 ms later, and the process
        // exits with status 2 so the alarm launches a fresh one.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> {
            String stackTrace = getStackTrace(e);
            createLogFile(stackTrace);
            Intent mStartActivity = new Intent(TalveVanApplication.this, HomeV3Activity.class);
            mStartActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK
                    | Intent.FLAG_ACTIVITY_NEW_TASK);
            PendingIntent mPendingIntent = PendingIntent.getActivity(getInstance().getBaseContext(), 0, mStartActivity,
                    PendingIntent.FLAG_ONE_SHOT);
            AlarmManager mgr = (AlarmManager) getInstance().getBaseContext().getSystemService(Context.ALARM_SERVICE);
            // RTC uses wall-clock time and does not wake a sleeping device, so the restart may
            // wait until the device wakes.
            mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 100, mPendingIntent);
            Activity currentActivity = getCurrentActivity();
            if (currentActivity != null) currentActivity.finish();
            System.exit(2);
        });
    }
    private String getStackTrace(Throwable e) {

        final StringWriter result = new StringWriter();
        final PrintWriter printWriter = new PrintWriter(result);
        e.printStackTrace(printWriter);
        return result.toString();
    }
    /**
     * Writes to talvevan.txt in public Downloads. Each entry has the form "yyyy_MM_dd_HH_mm_ss:
     * trace". Entries after the first are preceded by a newline and a space.
     */
    public void createLogFile(String data) {
        OutputStreamWriter myOutWriter=null;
        FileOutputStream outStream=null;
        File file;
        SimpleDateFormat s = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss");
        Date date = new Date();
        try {
            File path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
            file = new File(path, "talvevan.txt");
            // A new file gets an entry with no leading separator; an existing file is opened in
            // append mode and the entry is prefixed with a newline and a space.
            if (!file.exists() || file.isDirectory()) {
                file.createNewFile();
                outStream = new FileOutputStream(file);
                myOutWriter = new OutputStreamWriter(outStream);
                myOutWriter.append(s.format(date));
                myOutWriter.append(": ");
                myOutWriter.append(data);
                myOutWriter.close();
                outStream.close();
                DebugLog.v("TalveVanApplication","file: " + "talvevan.txt");
            } else {
                myOutWriter = new OutputStreamWriter(new FileOutputStream(new File(path,
                                "talvevan.txt"), true));
                myOutWriter.append("\n ").append(s.format(date)).append(": ").append(data);
                myOutWriter.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Closing again has no effect on streams the branches already closed, and it releases
            // them when a write threw before its own close.
            try {
                if (myOutWriter != null) myOutWriter.close();
                if (outStream != null) outStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void attachBaseContext(Context context) {
        super.attachBaseContext(context);
        // MultiDex must be installed here, before onCreate runs, so classes in secondary dex files
        // can be loaded.
        MultiDex.install(this);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }
}
