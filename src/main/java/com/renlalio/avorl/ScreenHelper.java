package com.renlalio.avorl;

import android.content.res.Configuration;
import android.content.res.Resources;

/**
 * Screen facts of the device.
 */
public class ScreenHelper {

    /** True on large and extra-large screens. */
    public static boolean isTablet() {
        // screenLayout packs several fields, and the mask keeps only the size, whose values rise
        // from small to xlarge. Resources.getSystem() reads the system configuration, not the
        // app's.
        int size = Resources.getSystem().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }
}
