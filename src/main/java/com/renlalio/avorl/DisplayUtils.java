package com.renlalio.avorl;

import android.content.Context;
import android.content.res.Resources;

/**
 * Converts dp to pixels, with the system density or a given context's.
 */
public class DisplayUtils {

    public static int dpToPx(int dp) {
        // The 0.5 rounds to the nearest pixel: 3 dp at density 1.5 is 4.5, which becomes 5.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
