package com.renlalio.avorl;

/**
 * A subscriber of a {@link Flowable}.
 */
public interface FlowableSubscriber<T> extends Subscriber<T> {
}
