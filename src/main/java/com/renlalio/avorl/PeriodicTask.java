package com.renlalio.avorl;

/**
 * A task run at a fixed rate until disposed.
 */
public class PeriodicTask extends ScheduledRunnable {

    /**
     * Adds nothing to ScheduledRunnable; the rate comes from whoever schedules it.
     */
    public PeriodicTask(Runnable run) {
        super(run);
    }
}
