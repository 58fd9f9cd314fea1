// Stand-in for RxPermissions (not served by any registry here): the headless fragment that asks
// the framework for permissions and receives onRequestPermissionsResult for RxPermissions.
package com.tbruyelle.rxpermissions2;

import android.support.v4.app.Fragment;
import android.util.SparseArray;

/**
 * Gives each request its own low-byte code and callback, unlike the library, which uses one fixed
 * code.
 */
public class RxPermissionsFragment extends Fragment {

    interface ResultCallback {
        void onResult(String[] permissions, int[] grantResults);
    }

    private final SparseArray<ResultCallback> pending = new SparseArray<>();
    private int nextRequestCode = 42;

    public RxPermissionsFragment() {
        setRetainInstance(true);
    }

    void request(String[] permissions, ResultCallback callback) {
        int requestCode = nextRequestCode++ & 0xff;
        pending.put(requestCode, callback);
        requestPermissions(permissions, requestCode);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        ResultCallback callback = pending.get(requestCode);
        if (callback != null) {
            pending.remove(requestCode);
            callback.onResult(permissions, grantResults);
        }
    }
}
