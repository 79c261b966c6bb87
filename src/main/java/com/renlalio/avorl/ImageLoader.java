package com.renlalio.avorl;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

/**
 * Loads app icons from the package manager.
 */
public class ImageLoader {
    private static PackageManager packageManager;

    public static void init(Context context) {
        // Must run before loadIcon, which uses this field.
        packageManager = context.getPackageManager();
    }

    /**
     * The icon of the installed package, or null.
     */
    public static Drawable loadIcon(String packageName) {
        try {
            // An unknown package gives null instead of an exception.
            return packageManager.getApplicationIcon(packageName);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
