// Stand-in for Crashlytics (not served by any registry here): the crash-reporting kit given to
// Fabric.with(...). Reports go nowhere; the app only constructs it.
package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {
}
