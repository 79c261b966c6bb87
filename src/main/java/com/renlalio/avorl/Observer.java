package com.renlalio.avorl;

/**
 * Receives a stream's values, then at most one of onError and onComplete.
 */
public interface Observer<T> {
    /**
     * The Disposable received here lets the observer cancel the stream.
     */
    void onSubscribe(Disposable d);

    void onNext(T t);

    void onError(Throwable e);

    void onComplete();
}
