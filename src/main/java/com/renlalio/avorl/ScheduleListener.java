package com.renlalio.avorl;

/**
 * Told about tasks before they are queued.
 */
public interface ScheduleListener {
    /**
     * Returns false to keep the task from being queued.
     */
    boolean allow(ScheduledCallable task);

    /**
     * The executor refused the task, e.g. because it was shut down.
     */
    void onRejected(ScheduledCallable task);
}
