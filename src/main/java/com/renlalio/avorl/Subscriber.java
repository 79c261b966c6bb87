package com.renlalio.avorl;

/**
 * Receives a source's items as it requests them, then at most one of onError and onComplete.
 */
public interface Subscriber<T> {
    void onSubscribe(Subscription s);

    /**
     * Never called after onError or onComplete.
     */
    void onNext(T t);

    void onError(Throwable t);

    void onComplete();
}
