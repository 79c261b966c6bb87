package com.renlalio.avorl;

import android.widget.Toast;

/**
 * Shows short toasts with the application context.
 */
public class ToastUtil {

    public static void show(String text) {
        // The application context keeps the toast from holding an activity.
        Toast.makeText(MARSApplication.getInstance(), text, Toast.LENGTH_SHORT).show();
    }
}
