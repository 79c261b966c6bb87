/*
 * Each new instance finishes the previously recorded instance of the same concrete class and takes
 * its place in a static map of weak references keyed by class name. On destroy, an instance
 * removes the entry only if the entry still points to itself. scheduleDismiss also flushes the
 * logger module.
 */
package com.renlalio.avorl;

import android.os.Bundle;

import java.lang.ref.WeakReference;
import java.util.WeakHashMap;

public abstract class HandlerBaseActivity extends AppActivity<MARSApplication> {
    private static WeakHashMap<String, WeakReference<HandlerBaseActivity>> activeActivities = new WeakHashMap<>();
    private final String className = this.getClass().getName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        HandlerBaseActivity active = findActive(className);
        if (null != active) {
            active.finish();
        }
        synchronized (activeActivities) {
            activeActivities.put(className, new WeakReference<HandlerBaseActivity>(this));
        }
    }

    /**
     * Flushes the logger module after the base dismiss step; a missing or differently typed module
     * is only logged.
     */
    @Override
    protected void scheduleDismiss() {
        super.scheduleDismiss();
        try {
            LoggerModule module = (LoggerModule) ApplicationBase.getInstance().getModule("logger_module");
            module.flush();
            Logger.d("====", "submitLogs");
        } catch (Exception e) {
            Logger.log(e);
        }
    }

    private HandlerBaseActivity findActive(String className) {
        WeakReference<HandlerBaseActivity> ref = activeActivities.get(className);
        return null != ref ? ref.get() : null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The identity check stops an older instance, destroyed after a newer one registered, from
        // removing the newer instance's entry.
        if (this == findActive(className)) {
            synchronized (activeActivities) {
                activeActivities.remove(className);
            }
        }
    }
}
