package com.renlalio.avorl;

import com.marsclean.android.team.R;

/**
 * Logs what the user's answer to the storage prompt switched on, as R.id.hw log events.
 */
public class ButtonEventReporter {
    private static final ButtonEventReporter INSTANCE = new ButtonEventReporter();
    private ApplicationBase app;

    public static ButtonEventReporter getInstance() {
        return INSTANCE;
    }

    /**
     * Logs that storage was granted, and whether ads are on.
     */
    public void report(ApplicationBase app, AdModule adModule) {
        // Kept for report(boolean), which needs this method to have run first.
        this.app = app;
        // E.g. storage_granted_ads_true.
        log("storage_granted_ads_" + adModule.isEnabled());
    }

    /**
     * Logs whether the shortcut is off; goes to the app last passed to report.
     */
    public void report(boolean shortcutOff) {
        log("shortcut_off_" + shortcutOff);
    }

    private void log(String name) {
        app.sendMessage(R.id.hw, 0, new LogEvent(name));
    }
}
