/*
 * Worker that runs tasks on one ScheduledExecutorService built from the thread factory, and is
 * also the Disposable that ends it. Each path wraps the task with ErrorHandler.wrap, hands it to
 * the executor, stores the resulting Future in the task and returns it; one-shot tasks are
 * submitted at once when their delay is zero or less and scheduled otherwise. A rejected
 * submission goes to ErrorHandler.onError. The volatile disposed flag is set by dispose or
 * shutdown and makes scheduleDelayed return EmptyDisposable.INSTANCE.
 */
package com.renlalio.avorl;

import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

public class SchedulerWorker extends Scheduler.Worker implements Disposable {

    private final ScheduledExecutorService executor;

    /**
     * Written by dispose or shutdown and read by scheduleDelayed on any thread; volatile makes the
     * write visible without locking.
     */
    volatile boolean disposed;

    public SchedulerWorker(final ThreadFactory factory) {
        this.executor = SchedulerUtils.createExecutor(factory);
    }

    @Override
    public Disposable schedule(Runnable runnable) {
        // Goes through scheduleDelayed, so a disposed worker also yields EmptyDisposable.INSTANCE;
        // the null unit is never read, because a zero delay takes the submit branch.
        return scheduleDelayed(runnable, 0L, null);
    }

    @Override
    public Disposable scheduleDelayed(Runnable runnable, long delay, TimeUnit unit) {
        if (disposed) {
            return EmptyDisposable.INSTANCE;
        }
        return scheduleWithListener(runnable, delay, unit, null);
    }

    public Disposable scheduleActual(final Runnable run, long delayTime, TimeUnit unit) {
        ScheduledRunnable runnable = new ScheduledRunnable(ErrorHandler.wrap(run));

        try {
            Future<?> f;
            // A delay of zero or less uses submit, which needs no unit.
            if (delayTime <= 0L) {
                f = executor.submit(runnable);
            } else {
                f = executor.schedule(runnable, delayTime, unit);
            }
            // The future is attached after submission, so the returned task holds the Future of
            // its own run.
            runnable.setFuture(f);

            return runnable;
        } catch (RejectedExecutionException ex) {
            ErrorHandler.onError(ex);
            return EmptyDisposable.INSTANCE;
        }
    }

    public Disposable schedulePeriodicActual(Runnable run, long initialDelay, long period, TimeUnit unit) {

        Runnable decoratedRun = ErrorHandler.wrap(run);

        // scheduleAtFixedRate rejects a period of zero or less with IllegalArgumentException, so
        // such a period runs the task once as a ScheduledDirectTask; for example, period 0 with
        // initialDelay 5 runs it once after 5 units.
        if (period <= 0L) {
            ScheduledDirectTask direct = new ScheduledDirectTask(decoratedRun, executor);

            Future<?> f;
            try {
                if (initialDelay <= 0L) {
                    f = executor.submit(direct);
                } else {
                    f = executor.schedule(direct, initialDelay, unit);
                }
                direct.setFuture(f);
            } catch (RejectedExecutionException ex) {
                ErrorHandler.onError(ex);
                return EmptyDisposable.INSTANCE;
            }

            return direct;
        }

        PeriodicTask periodic = new PeriodicTask(decoratedRun);

        try {
            // With a positive period, the first run comes after initialDelay and later runs every
            // period, measured from each start.
            Future<?> f = executor.scheduleAtFixedRate(periodic, initialDelay, period, unit);
            periodic.setFuture(f);
        } catch (RejectedExecutionException ex) {
            ErrorHandler.onError(ex);
            return EmptyDisposable.INSTANCE;
        }

        return periodic;
    }

    public ScheduledCallable scheduleWithListener(Runnable r, long delay, TimeUnit unit, ScheduleListener listener) {
        Runnable decoratedRun = ErrorHandler.wrap(r);

        ScheduledCallable callable = new ScheduledCallable(decoratedRun, listener);

        // A listener that refuses the task gets it back unsubmitted, with no future set.
        if (listener != null && !listener.allow(callable)) {
            return callable;
        }

        try {
            Future<?> f;
            if (delay <= 0L) {
                f = executor.submit((Callable) callable);
            } else {
                f = executor.schedule((Callable) callable, delay, unit);
            }
            callable.setFuture(f);
        } catch (RejectedExecutionException ex) {
            // The listener hears of the rejection before the error handler does; the callable is
            // still returned, without a future.
            if (listener != null) {
                listener.onRejected(callable);
            }
            ErrorHandler.onError(ex);
        }

        return callable;
    }

    @Override
    public void dispose() {
        if (!disposed) {
            disposed = true;
            // shutdownNow interrupts running tasks and drops queued ones.
            executor.shutdownNow();
        }
    }

    public void shutdown() {
        if (!disposed) {
            disposed = true;
            // shutdown lets tasks already queued run but accepts no new ones.
            executor.shutdown();
        }
    }
}
