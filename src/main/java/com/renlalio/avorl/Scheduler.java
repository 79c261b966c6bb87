package com.renlalio.avorl;

import java.util.concurrent.TimeUnit;

/**
 * Decides on which thread stream work runs. Each user takes its own {@link Worker}.
 */
public abstract class Scheduler {

    /**
     * Each caller takes a new worker and disposes it when done, which drops its queued tasks.
     */
    public abstract Worker createWorker();

    /**
     * Runs tasks for one user. Disposing it drops what is still queued.
     */
    public abstract static class Worker implements Disposable {

        public abstract Disposable schedule(Runnable runnable);

        public abstract Disposable scheduleDelayed(Runnable runnable, long delay, TimeUnit unit);
    }
}
