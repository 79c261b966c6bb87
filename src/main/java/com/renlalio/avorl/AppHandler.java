package com.renlalio.avorl;

import android.os.Handler;
import android.os.Looper;

/**
 * Main-thread handler through which the application delivers its messages to a screen.
 */
public class AppHandler extends Handler {

    public AppHandler() {
        // It always uses the main looper, so messages run on the UI thread whatever thread creates
        // the handler.
        super(Looper.getMainLooper());
    }
}
