package com.renlalio.avorl;

/**
 * Facts about this app.
 */
public class AppUtils {

    /**
     * The package name as the running application instance reports it.
     */
    public static String getPackageName() {
        return MARSApplication.getInstance().getPackageName();
    }
}
