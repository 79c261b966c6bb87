package com.renlalio.avorl;

import android.util.Log;

/**
 * The app's log: errors and debug lines go to logcat.
 */
public class Logger {
    private static final String TAG = "MARS";

    public static void log(Throwable e) {
        // Errors go under the "MARS" tag with their stack trace. Info and debug lines use the
        // caller's tag.
        Log.e(TAG, e.toString(), e);
    }

    public static void log(String tag, String message) {
        Log.i(tag, message);
    }

    public static void d(String tag, String message) {
        Log.d(tag, message);
    }
}
