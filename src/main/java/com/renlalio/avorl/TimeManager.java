package com.renlalio.avorl;

/**
 * The app's run time: how long ago it first ran. The first-run time is kept in preferences, so
 * setting the run time moves that start.
 */
public class TimeManager {
    private static final String KEY_FIRST_RUN = "first_run_time";

    public static long getRunTime() {
        long now = System.currentTimeMillis();
        long firstRun = PrefsHelper.getInstance().getLong(KEY_FIRST_RUN);
        // 0 means unset, so the first call stores now and returns 0.
        if (firstRun == 0) {
            firstRun = now;
            PrefsHelper.getInstance().putLong(KEY_FIRST_RUN, firstRun);
        }
        return now - firstRun;
    }

    public static void setRunTime(long runTime) {
        // Example: runTime 5000 stores now minus 5000, so getRunTime then returns about 5000.
        PrefsHelper.getInstance().putLong(KEY_FIRST_RUN, System.currentTimeMillis() - runTime);
    }
}
