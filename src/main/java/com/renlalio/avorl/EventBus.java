package com.renlalio.avorl;

import java.util.ArrayList;
import java.util.List;

/**
 * Delivers posted events to the streams opened with ofType. It also keeps the last package
 * event for the install screen.
 */
public class EventBus {
    private static final EventBus DEFAULT = new EventBus();
    private final List<Listener<?>> listeners = new ArrayList<>();
    private PackageEvent packageEvent;

    public static EventBus getDefault() {
        return DEFAULT;
    }

    public void post(Object event) {
        if (event instanceof PackageEvent) {
            // Stored before delivery, so a listener can read it from getPackageEvent. Only the
            // latest event is kept.
            packageEvent = (PackageEvent) event;
        }
        List<Listener<?>> copy;
        // A snapshot taken under the lock lets listeners subscribe or dispose during delivery
        // without a ConcurrentModificationException.
        synchronized (listeners) {
            copy = new ArrayList<>(listeners);
        }
        for (Listener<?> listener : copy) {
            // Runs on the posting thread, outside the lock.
            listener.deliver(event);
        }
    }

    /**
     * A stream of the posted events of the given type, from now on. Its listener is removed when
     * the stream ends or is disposed.
     */
    public <T> Single<T> ofType(final Class<T> type) {
        // Events posted before subscribe are never delivered to this stream.
        return Single.create(new SubscribeAction<T>() {
            @Override
            public void subscribe(SingleEmitter<T> emitter) {
                final Listener<T> listener = new Listener<>(type, emitter);
                synchronized (listeners) {
                    listeners.add(listener);
                }
                ((Single.Link<T>) emitter).add(new Disposable() {
                    @Override
                    public void dispose() {
                        synchronized (listeners) {
                            listeners.remove(listener);
                        }
                    }
                });
            }
        });
    }

    public PackageEvent getPackageEvent() {
        return packageEvent;
    }

    private static class Listener<T> {
        private final Class<T> type;
        private final SingleEmitter<T> emitter;

        Listener(Class<T> type, SingleEmitter<T> emitter) {
            this.type = type;
            this.emitter = emitter;
        }

        void deliver(Object event) {
            // isInstance also matches subclasses, and a null event never matches.
            if (type.isInstance(event)) {
                emitter.onNext(type.cast(event));
            }
        }
    }
}
