/*
 * Wraps each android.util.Log level behind one static switch, so callers log through these methods
 * and nothing is written while the switch is off. When the switch is on, each wrapper returns
 * whatever the matching Log call returns; otherwise it returns 0.
 */
package com.talvevan.utilitiy.logging;

import android.util.Log;

public final class DebugLog {

    /**
     * Every wrapper reads this on each call; while it holds its initial false, each method returns
     * 0 and writes no log line.
     */
    private static boolean mLoggingEnabled = false;

    /**
     * Private so the class is used only through its static methods.
     */
    private DebugLog() {

    }

    public static int v(String tag, String msg) {
        return mLoggingEnabled ? Log.v(tag, msg) : 0;
    }

    public static int v(String tag, String msg, Throwable throwable) {
        return mLoggingEnabled ? Log.v(tag, msg, throwable) : 0;
    }

    public static int d(String tag, String msg) {
        return mLoggingEnabled ? Log.d(tag, msg) : 0;
    }

    public static int d(String tag, String msg, Throwable throwable) {
        return mLoggingEnabled ? Log.d(tag, msg, throwable) : 0;
    }

    public static int i(String tag, String msg) {
        return mLoggingEnabled ? Log.i(tag, msg) : 0;
    }

    public static int i(String tag, String msg, Throwable throwable) {
        return mLoggingEnabled ? Log.i(tag, msg, throwable) : 0;
    }

    public static int w(String tag, String msg) {
        return mLoggingEnabled ? Log.w(tag, msg) : 0;
    }

    public static int w(String tag, String msg, Throwable throwable) {
        return mLoggingEnabled ? Log.w(tag, msg, throwable) : 0;
    }

    public static int w(String tag, Throwable throwable) {
        return mLoggingEnabled ? Log.w(tag, throwable) : 0;
    }

    public static int e(String tag, String msg) {
        return mLoggingEnabled ? Log.e(tag, msg) : 0;
    }

    public static int e(String tag, String msg, Throwable throwable) {
        return mLoggingEnabled ? Log.e(tag, msg, throwable) : 0;
    }

}
