// Stand-in for RxPermissions (not served by any registry here): a small replacement that checks
// permissions with ContextCompat.checkSelfPermission, asks for the missing ones through the
// framework (a headless RxPermissionsFragment's requestPermissions) and emits the answer as an
// RxJava 2 Observable. Must be used on the main thread, like the library.
package com.tbruyelle.rxpermissions2;

import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;

public class RxPermissions {

    private static final String TAG = "RxPermissions";

    private final FragmentActivity activity;

    public RxPermissions(FragmentActivity activity) {
        this.activity = activity;
    }

    private boolean isGranted(String permission) {
        return ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * One Permission for all the given permissions: granted only if every one is, and
     * shouldShowRequestPermissionRationale if any denied one may still be asked again.
     */
    public Observable<Permission> requestEachCombined(final String... permissions) {
        return Observable.create(emitter -> {
            final String name = TextUtils.join(", ", permissions);
            List<String> missing = new ArrayList<>();
            for (String p : permissions) {
                if (!isGranted(p)) missing.add(p);
            }
            if (missing.isEmpty()) {
                emitter.onNext(new Permission(name, true, false));
                emitter.onComplete();
                return;
            }
            fragment().request(missing.toArray(new String[0]), (asked, results) -> {
                boolean granted = results.length == asked.length;
                boolean rationale = false;
                for (int i = 0; i < asked.length; i++) {
                    if (i >= results.length || results[i] != PackageManager.PERMISSION_GRANTED) {
                        granted = false;
                        rationale |= ActivityCompat.shouldShowRequestPermissionRationale(activity, asked[i]);
                    }
                }
                if (!emitter.isDisposed()) {
                    emitter.onNext(new Permission(name, granted, rationale));
                    emitter.onComplete();
                }
            });
        });
    }

    private RxPermissionsFragment fragment() {
        FragmentManager fm = activity.getSupportFragmentManager();
        RxPermissionsFragment fragment = (RxPermissionsFragment) fm.findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = new RxPermissionsFragment();
            fm.beginTransaction().add(fragment, TAG).commitNow();
        }
        return fragment;
    }
}
