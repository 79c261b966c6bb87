/*
 * Posts runnables to the main looper after a delay in milliseconds.
 */
package com.renlalio.avorl;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs work on the main thread later.
 */
public class ThreadUtils {
    private static Handler mainHandler;

    /**
     * Must run before runDelayed, which uses mainHandler without checking it.
     */
    public static void init() {
        mainHandler = new Handler(Looper.getMainLooper());
    }

    public static void runDelayed(Runnable runnable, long delay) {
        mainHandler.postDelayed(runnable, delay);
    }
}
