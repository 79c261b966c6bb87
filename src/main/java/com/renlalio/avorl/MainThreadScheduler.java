/*
 * Hands out one shared scheduler whose workers run tasks on the main thread. Each worker posts
 * through its own Handler on the main Looper, so it can cancel one task or everything it posted
 * without touching other workers.
 */
package com.renlalio.avorl;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.TimeUnit;

/**
 * Runs tasks on the main thread by posting them to the main Looper.
 */
public final class MainThreadScheduler extends Scheduler {

    private static final MainThreadScheduler INSTANCE = new MainThreadScheduler();

    private MainThreadScheduler() {
    }

    public static MainThreadScheduler mainThread() {
        return INSTANCE;
    }

    @Override
    public Worker createWorker() {
        // A fresh Handler per worker is what lets MainWorker.dispose clear this worker's queue
        // alone.
        return new MainWorker(new Handler(Looper.getMainLooper()));
    }

    /**
     * Posts through its own Handler, so disposing removes only this worker's tasks.
     */
    static final class MainWorker extends Worker {
        private final Handler handler;
        /**
         * volatile so a dispose on one thread is seen by scheduleDelayed on another.
         */
        private volatile boolean disposed;

        MainWorker(Handler handler) {
            this.handler = handler;
        }

        @Override
        public Disposable schedule(Runnable runnable) {
            return scheduleDelayed(runnable, 0L, TimeUnit.MILLISECONDS);
        }

        @Override
        public Disposable scheduleDelayed(final Runnable runnable, long delay, TimeUnit unit) {
            // After dispose, tasks are not posted and the shared empty disposable comes back
            // instead.
            if (disposed) {
                return EmptyDisposable.INSTANCE;
            }
            // The delay is converted to milliseconds, e.g. 2 SECONDS becomes 2000; a delay of 0
            // runs the task after whatever is already queued.
            handler.postDelayed(runnable, unit.toMillis(delay));
            return new Disposable() {
                @Override
                public void dispose() {
                    // Removes only this runnable's pending posts on this handler; if it has
                    // already run, nothing happens.
                    handler.removeCallbacks(runnable);
                }
            };
        }

        @Override
        public void dispose() {
            disposed = true;
            // A null token removes every pending callback and message of this handler.
            handler.removeCallbacksAndMessages(null);
        }
    }
}
