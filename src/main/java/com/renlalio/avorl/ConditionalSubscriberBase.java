package com.renlalio.avorl;

/**
 * {@link SubscriberBase} for a downstream that can tell per item whether it consumed it.
 */
public abstract class ConditionalSubscriberBase<T, U> extends SubscriberBase<T, U>
        implements ConditionalSubscriber<T> {

    /**
     * The same subscriber as the inherited field, typed for tryOnNext.
     */
    protected final ConditionalSubscriber<? super U> downstream;

    protected ConditionalSubscriberBase(ConditionalSubscriber<? super U> downstream) {
        super(downstream);
        // Both fields hold the same object; this one lets tryOnNext be called without a cast.
        this.downstream = downstream;
    }
}
