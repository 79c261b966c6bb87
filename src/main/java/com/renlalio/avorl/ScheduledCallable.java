package com.renlalio.avorl;

import java.util.concurrent.Callable;

/**
 * A one-shot task submitted as a Callable. Its listener is asked by the worker before it is
 * queued.
 */
public class ScheduledCallable extends ScheduledRunnable implements Callable<Object> {

    public ScheduledCallable(Runnable run, ScheduleListener listener) {
        super(run);
    }

    @Override
    public Object call() {
        // run skips the work once disposed, and the result is always null.
        run();
        return null;
    }
}
