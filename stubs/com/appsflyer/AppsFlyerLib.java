// A stand-in for the AppsFlyer SDK (ad attribution service), which can't be had here.
// It talks to no server, so the conversion listener is never called.
package com.appsflyer;

import android.app.Application;
import android.content.Context;

public class AppsFlyerLib {
    private static final AppsFlyerLib INSTANCE = new AppsFlyerLib();

    public static AppsFlyerLib getInstance() {
        return INSTANCE;
    }

    public void init(String devKey, AppsFlyerConversionListener listener, Context context) {
    }

    /** Starts tracking the app. */
    public void startTracking(Application application) {
    }
}
