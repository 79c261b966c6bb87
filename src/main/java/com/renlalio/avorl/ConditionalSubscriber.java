package com.renlalio.avorl;

/**
 * A subscriber that says per item whether it consumed it.
 */
public interface ConditionalSubscriber<T> extends FlowableSubscriber<T> {
    /**
     * Returns false if the item was dropped, so upstream need not count it as emitted.
     */
    boolean tryOnNext(T t);
}
