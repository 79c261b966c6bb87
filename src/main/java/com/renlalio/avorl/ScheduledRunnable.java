package com.renlalio.avorl;

import java.util.concurrent.Future;

/**
 * A task queued on an executor. Disposing it cancels runs that have not started; a run already
 * going is not interrupted.
 */
public class ScheduledRunnable implements Runnable, Disposable {

    private final Runnable run;

    private volatile Future<?> future;

    private volatile boolean disposed;

    public ScheduledRunnable(Runnable run) {
        this.run = run;
    }

    @Override
    public void run() {
        // Checked when the run starts, so a dispose after queuing still skips the work even if the
        // cancel came too late.
        if (!disposed) {
            run.run();
        }
    }

    /**
     * Attached after submission, so a dispose that came first cancels the future here.
     */
    public void setFuture(Future<?> f) {
        future = f;
        // future is written before disposed is read, and dispose does the reverse; with both
        // volatile, at least one side sees the other and cancels.
        if (disposed) {
            f.cancel(false);
        }
    }

    @Override
    public void dispose() {
        disposed = true;
        Future<?> f = future;
        if (f != null) {
            f.cancel(false);
        }
    }
}
