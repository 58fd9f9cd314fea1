// Host stand-in (a Robolectric shadow, registered in src/test/resources/robolectric.properties) for
// Fresco's native library loader (SoLoader), which can't run here.
package hoststubs;

import android.content.Context;

import com.facebook.soloader.SoLoader;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Host stand-in (Robolectric shadow) for the one call that can't run on a JVM: Fresco's
 * SoLoader.init looks up the Android native library folders of an installed APK. Here it
 * finds none, so it does nothing; Fresco.initialize runs as written around it.
 */
@Implements(SoLoader.class)
public class ShadowSoLoader {

    @Implementation
    public static void init(Context context, int flags) {
    }
}
