/*
 * Sets the status bar colour of an activity's window.
 */
package com.renlalio.avorl;

import android.app.Activity;
import android.view.WindowManager;

/**
 * Tints the status bar (API 21 and up).
 */
public class StatusBarUtil {

    public static void setColor(Activity activity, int color) {
        // Without this flag the window does not draw the status bar background, so the colour
        // would not show.
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        activity.getWindow().setStatusBarColor(color);
    }
}
