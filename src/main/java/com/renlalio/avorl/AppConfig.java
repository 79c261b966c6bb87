package com.renlalio.avorl;

/**
 * The app's own settings.
 */
public class AppConfig {

    /**
     * This app's package name, which the app manager leaves out of its list.
     */
    public static String getPackageName() {
        // The name is read from the running application instance.
        return MARSApplication.getInstance().getPackageName();
    }
}
