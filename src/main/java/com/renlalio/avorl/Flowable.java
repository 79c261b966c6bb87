package com.renlalio.avorl;

/**
 * An operator on an upstream source of T that is itself a source of U.
 */
public abstract class Flowable<T, U> implements Source<U> {

    /**
     * The upstream this operator subscribes to.
     */
    protected final Source<T> source;

    protected Flowable(Source<T> source) {
        this.source = source;
    }

    @Override
    public final void subscribe(Subscriber<? super U> subscriber) {
        // Final, so every subscription goes through subscribeActual.
        subscribeActual(subscriber);
    }

    protected abstract void subscribeActual(Subscriber<? super U> subscriber);
}
