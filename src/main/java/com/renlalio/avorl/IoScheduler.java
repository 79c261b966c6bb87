package com.renlalio.avorl;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Background scheduler for blocking work. Each worker is a {@link SchedulerWorker} with its own
 * thread.
 */
public final class IoScheduler extends Scheduler {

    private static final IoScheduler INSTANCE = new IoScheduler();

    /**
     * Numbers threads io-1, io-2 and so on across all workers.
     */
    private final AtomicInteger count = new AtomicInteger();

    private final ThreadFactory factory = new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "io-" + count.incrementAndGet());
            // Daemon, so a forgotten stream does not keep the process alive.
            thread.setDaemon(true);
            return thread;
        }
    };

    private IoScheduler() {
    }

    public static IoScheduler io() {
        return INSTANCE;
    }

    @Override
    public SchedulerWorker createWorker() {
        // All workers share one factory, so thread names never repeat.
        return new SchedulerWorker(factory);
    }
}
