// Stand-in for Fabric (not served by any registry here): crash reporting is an outside service,
// so with(...) only writes a line per kit to the Android log; nothing is sent.
package io.fabric.sdk.android;

import android.content.Context;
import android.util.Log;

public class Fabric {

    private static Fabric singleton;

    private Fabric() {
    }

    public static synchronized Fabric with(Context context, Kit... kits) {
        if (singleton == null) {
            singleton = new Fabric();
            for (Kit kit : kits) {
                Log.i("Fabric", "Kit " + kit.getClass().getSimpleName() + " started (local stand-in, nothing is reported)");
            }
        }
        return singleton;
    }
}
