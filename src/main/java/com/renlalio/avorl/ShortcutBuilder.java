/*
 * Requests the pinned home-screen shortcut for the splash activity and marks it added in the user
 * info.
 */
package com.renlalio.avorl;

import com.SR;

/**
 * Creates the app's main home-screen shortcut and records it.
 */
public class ShortcutBuilder {
    private final MARSApplication app;

    public ShortcutBuilder(MARSApplication app) {
        this.app = app;
    }

    public void build() {
        ShortcutCreator.create(app, R.string.app_name, ShortCutActivity.class, R.mipmap.a,
                "com.renlalio.avorl.ui.splash.activity.Splash", "MAIN_SHORTCUT_ID", SR.class);
        // Set as soon as the request returns, without waiting for the launcher to report the pin.
        app.getUserInfo().setShortcutAdded(true);
    }
}
