/*
 * Tracks the screen in front by registering each activity with the application as it resumes and
 * clearing the registration as it pauses. getTopActivity reads that registration back.
 */
package com.renlalio.avorl;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

/**
 * Keeps the app's registered context on the screen in front, so getTopActivity knows it.
 */
public class ActivityStack {

    public static void init(final ApplicationBase app) {
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityResumed(Activity activity) {
                app.register(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
                // The cast picks the Context overload of register for the null. Between one screen
                // pausing and the next resuming, no screen is registered.
                app.register((Context) null);
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    /**
     * The screen in front, or null.
     */
    public static Activity getTopActivity() {
        Context context = ApplicationBase.getInstance().getContext();
        // Null when nothing is registered or the registered context is not an activity, since
        // instanceof is false for null.
        return context instanceof Activity ? (Activity) context : null;
    }
}
