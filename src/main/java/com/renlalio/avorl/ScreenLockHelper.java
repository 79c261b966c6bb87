package com.renlalio.avorl;

import android.app.Activity;
import android.view.WindowManager;

/**
 * Shows an activity's window over the lock screen, or stops doing so.
 */
public class ScreenLockHelper {

    /**
     * Only this activity's window changes; the flag stays until it is cleared here.
     */
    public static void setShowOnLock(Activity activity, boolean showOnLock) {
        if (showOnLock) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        }
    }
}
