package com.renlalio.avorl;

import android.os.Build;
import android.util.DisplayMetrics;

/**
 * Device facts the build constants don't give directly.
 */
public class DeviceUtils {

    /**
     * The device's second ABI, if it has one.
     */
    public static String getSecondaryAbi() {
        // Read from the platform constant, with nothing checked or changed.
        return Build.CPU_ABI2;
    }

    public static int getDpi(DisplayMetrics metrics) {
        // Equals density times 160, so a density of 3.0 gives 480.
        return metrics.densityDpi;
    }
}
