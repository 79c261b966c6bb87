package com.renlalio.avorl;

import java.util.concurrent.ExecutorService;

/**
 * A task run once, straight on the worker's executor. The worker names that executor; a single
 * run needs nothing more from it.
 */
public class ScheduledDirectTask extends ScheduledRunnable {

    public ScheduledDirectTask(Runnable run, ExecutorService executor) {
        // Disposing before the executor starts it keeps the runnable from running.
        super(run);
    }
}
