package com.talvevan.launch;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * "Start the app": runs {@link LaunchScreen} under Robolectric and exits
 * (mvn -q test-compile exec:exec@launch). Robolectric leaves a non-daemon main thread behind,
 * hence the System.exit.
 */
public final class Launch {
    public static void main(String[] args) {
        if (System.getProperty("robolectric.usePreinstrumentedJars") == null) {
            System.setProperty("robolectric.usePreinstrumentedJars", "false");
        }
        Result result = new JUnitCore().run(LaunchScreen.class);
        for (Failure f : result.getFailures()) {
            System.err.println(f.getTrace());
        }
        System.out.println(result.wasSuccessful() ? "launch OK" : "launch FAILED");
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
