package com.renlalio.avorl;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;

public final class SchedulerUtils {

    private SchedulerUtils() {
    }

    /**
     * One thread, so a worker runs its tasks one after another.
     */
    public static ScheduledExecutorService createExecutor(ThreadFactory factory) {
        // Core size 1, so tasks on this executor never overlap.
        return Executors.newScheduledThreadPool(1, factory);
    }
}
