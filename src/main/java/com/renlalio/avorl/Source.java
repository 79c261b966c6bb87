package com.renlalio.avorl;

/**
 * Something a {@link Subscriber} can subscribe to.
 */
public interface Source<T> {
    /**
     * Items come only as the subscriber requests them through its Subscription.
     */
    void subscribe(Subscriber<? super T> subscriber);
}
