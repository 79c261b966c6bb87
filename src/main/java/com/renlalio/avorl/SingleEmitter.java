package com.renlalio.avorl;

/**
 * Hands the values of a {@link Single#create} action to its observer.
 */
public interface SingleEmitter<T> {
    /**
     * Values emitted after completion or dispose are dropped.
     */
    void onNext(T t);

    /**
     * Delivers the result, like onNext.
     */
    void onSuccess(T t);

    void onComplete();
}
