package com.renlalio.avorl;

/**
 * Base of an operator step: it subscribes upstream with T and is the subscription handed to a
 * downstream of U. Requests and cancel go straight upstream.
 *
 * <p>A downstream may instead pull values with {@link #poll} after {@link #requestFusion}
 * (fusion). sourceMode is 0 until fusion is agreed; then onNext only says a value is ready.
 */
public abstract class SubscriberBase<T, U> implements FlowableSubscriber<T>, Subscription {

    protected final Subscriber<? super U> downstream;

    protected Subscription upstream;

    /**
     * The upstream step when it can be pulled from; null otherwise.
     */
    protected SubscriberBase<?, T> queue;

    protected int sourceMode;

    protected boolean done;

    protected SubscriberBase(Subscriber<? super U> downstream) {
        this.downstream = downstream;
    }

    @Override
    @SuppressWarnings("unchecked")
    public final void onSubscribe(Subscription s) {
        // A second onSubscribe is cancelled and reported, and the first subscription stays.
        if (SubscriptionHelper.validate(upstream, s)) {
            upstream = s;
            // Only a SubscriberBase upstream can be polled, so fusion passes through only then.
            if (s instanceof SubscriberBase) {
                queue = (SubscriberBase<?, T>) s;
            }
            // Last, so upstream and queue are set before downstream may request or ask for fusion.
            downstream.onSubscribe(this);
        }
    }

    @Override
    public void onError(Throwable t) {
        // A second terminal signal has nowhere to go.
        if (done) {
            ErrorHandler.onError(t);
            return;
        }
        done = true;
        downstream.onError(t);
    }

    @Override
    public void onComplete() {
        // A repeated completion is ignored without a report.
        if (done) {
            return;
        }
        done = true;
        downstream.onComplete();
    }

    /**
     * Stops upstream and ends the stream with the error.
     */
    protected final void fail(Throwable t) {
        // Cancel first, so upstream stops sending before downstream gets the error.
        upstream.cancel();
        // Goes through onError, so if the stream is already done, t is only reported.
        onError(t);
    }

    /**
     * Passes a fusion request on to the upstream step and takes on the mode it agrees to.
     */
    protected final int transitiveFusion(int mode) {
        if (queue != null) {
            int m = queue.requestFusion(mode);
            // 0 leaves sourceMode as it was; a mode is taken only when upstream agrees to it.
            if (m != 0) {
                sourceMode = m;
            }
            return m;
        }
        return 0;
    }

    /**
     * Returns the fusion mode agreed to, 0 for none.
     */
    public abstract int requestFusion(int mode);

    /**
     * Returns the next value in fused mode, null when there is none yet.
     */
    public abstract U poll() throws Exception;

    @Override
    public void request(long n) {
        // Passed on unchanged; this step keeps no buffer of its own.
        upstream.request(n);
    }

    @Override
    public void cancel() {
        upstream.cancel();
    }
}
