/*
 * Keeps a stored "applicationDestroy" flag in step with this started service: starting it sets the
 * flag to false, and destroying it sets it to true. When the app's task is removed from recents,
 * the service stops itself, and that in turn leads to onDestroy and the flag being set.
 */
package com.talvevan.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.util.Log;

import com.talvevan.utilitiy.TalveVanPreference;

public class OnClearFromRecentService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d("ClearFromRecentService", "Service Started");
        TalveVanPreference.updateSharedPreferrence(getApplicationContext(), "applicationDestroy", false);

        // START_STICKY asks the system to recreate the service if it is killed, which runs
        // onStartCommand again and resets the flag to false.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        TalveVanPreference.updateSharedPreferrence(getApplicationContext(), "applicationDestroy", true);
        super.onDestroy();
        Log.d("ClearFromRecentService", "Service Destroyed");
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        Log.e("ClearFromRecentService", "END");
        this.stopSelf();
    }
}
