package com.renlalio.avorl;

/**
 * Starts the app's own analytics: logs the app start for the log server.
 */
public class AnalyticsInit {
    private static final AnalyticsInit INSTANCE = new AnalyticsInit();

    public static AnalyticsInit get() {
        return INSTANCE;
    }

    /**
     * Each call logs another app_start event.
     */
    public void init() {
        MARSApplication.getInstance().logEvent(new LogEvent("app_start"));
    }
}
