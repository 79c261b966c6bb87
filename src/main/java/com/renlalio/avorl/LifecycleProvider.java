package com.renlalio.avorl;

/**
 * Something with a lifecycle (a screen) whose streams end with it. The returned streams emit
 * nothing and complete when the event comes; {@link Single#takeUntil} stops on that completion.
 */
public interface LifecycleProvider<E> {
    /**
     * Completes when the given event occurs.
     */
    <T> Single<T> bindUntilEvent(E event);

    /**
     * Completes when the provider's lifecycle ends.
     */
    <T> Single<T> bindToLifecycle();
}
