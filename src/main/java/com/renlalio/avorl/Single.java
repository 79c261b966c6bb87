/*
 * Builds push streams from subscribe actions, timers and operators that wrap one another. Each
 * operator's subscribeActual makes a Link for its observer, gives that Link to the observer
 * through onSubscribe, and then subscribes the wrapped source with the Link as its observer, so
 * signals pass outward through one Link per step. Each Link gathers the disposables of its
 * upstream step and of any worker it uses. Disposing the outermost Link, or reaching onError or
 * onComplete, disposes them down the chain. Threads change only where interval, timer, subscribeOn
 * or observeOn hand work to a worker.
 */
package com.renlalio.avorl;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * A stream of values ending with onComplete or onError. Operators wrap it; subscribe starts it.
 */
public abstract class Single<T> {

    protected abstract void subscribeActual(Observer<? super T> observer);

    public final void subscribe(Observer<? super T> observer) {
        subscribeActual(observer);
    }

    /**
     * Takes only the values. Errors, also those the consumer throws, go to {@link ErrorHandler}.
     */
    public final void subscribe(final Consumer<? super T> consumer) {
        // The Disposable passed to onSubscribe is ignored, so a stream subscribed this way cannot
        // be cancelled from outside and runs until it ends.
        subscribe(new Observer<T>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(T t) {
                try {
                    // Catching here keeps a throwing consumer from reaching the emitter, so later
                    // values are still delivered.
                    consumer.accept(t);
                } catch (Throwable ex) {
                    ErrorHandler.onError(ex);
                }
            }

            @Override
            public void onError(Throwable e) {
                ErrorHandler.onError(e);
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * Runs the action for each observer; what the action throws becomes onError.
     */
    public static <T> Single<T> create(final SubscribeAction<T> action) {
        return new Single<T>() {
            @Override
            protected void subscribeActual(Observer<? super T> observer) {
                // The Link is both the emitter the action writes to and the Disposable the
                // observer holds. After the first onError or onComplete it drops every further
                // signal.
                Link<T> emitter = new Link<T>(observer);
                observer.onSubscribe(emitter);
                try {
                    action.subscribe(emitter);
                } catch (Throwable ex) {
                    // Reaches the observer only if the action has not already ended the stream;
                    // otherwise the Link is disposed and the error is dropped.
                    emitter.onError(ex);
                }
            }
        };
    }

    /**
     * Emits 0, 1, 2, ... on an io thread: the first after initialDelay, then one each period.
     */
    public static Single<Long> interval(final long initialDelay, final long period, final TimeUnit unit) {
        return new Single<Long>() {
            @Override
            protected void subscribeActual(Observer<? super Long> observer) {
                final Link<Long> parent = new Link<Long>(observer);
                observer.onSubscribe(parent);
                SchedulerWorker worker = IoScheduler.io().createWorker();
                // Disposing the stream disposes the worker and stops the periodic runs; interval
                // never completes by itself.
                parent.add(worker);
                worker.schedulePeriodicActual(new Runnable() {
                    long count;

                    @Override
                    public void run() {
                        // The post-increment emits the current count before advancing it, so the
                        // first run sends 0, the second 1, and so on.
                        parent.onNext(count++);
                    }
                }, initialDelay, period, unit);
            }
        };
    }

    /**
     * Emits 0 on an io thread after the delay, then completes.
     */
    public static Single<Long> timer(final long delay, final TimeUnit unit) {
        return new Single<Long>() {
            @Override
            protected void subscribeActual(Observer<? super Long> observer) {
                final Link<Long> parent = new Link<Long>(observer);
                observer.onSubscribe(parent);
                SchedulerWorker worker = IoScheduler.io().createWorker();
                parent.add(worker);
                worker.scheduleDelayed(new Runnable() {
                    @Override
                    public void run() {
                        parent.onNext(0L);
                        // onComplete disposes the Link and, with it, the worker that ran this
                        // task.
                        parent.onComplete();
                    }
                }, delay, unit);
            }
        };
    }

    /**
     * Subscribes to this stream on the scheduler, so the work of create runs there.
     */
    public final Single<T> subscribeOn(final Scheduler scheduler) {
        final Single<T> source = this;
        return new Single<T>() {
            @Override
            protected void subscribeActual(Observer<? super T> observer) {
                final Link<T> parent = new Link<T>(observer);
                // Called before the subscription is scheduled, so the observer can dispose the
                // stream before the worker runs the task.
                observer.onSubscribe(parent);
                final Scheduler.Worker worker = scheduler.createWorker();
                // Holding the worker lets a dispose drop a subscribe that has not run yet.
                parent.add(worker);
                worker.schedule(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            source.subscribe(parent);
                        } finally {
                            // The worker only subscribes; later values come from the source.
                            worker.dispose();
                        }
                    }
                });
            }
        };
    }

    /**
     * Delivers values and the end of the stream through the scheduler, in order.
     */
    public final Single<T> observeOn(final Scheduler scheduler) {
        final Single<T> source = this;
        return new Single<T>() {
            @Override
            protected void subscribeActual(Observer<? super T> observer) {
                final Scheduler.Worker worker = scheduler.createWorker();
                // Each signal is only queued on the worker. The deliver methods check disposed
                // when the task runs, so signals still queued after a dispose are dropped.
                Link<T> parent = new Link<T>(observer) {
                    @Override
                    public void onNext(final T t) {
                        worker.schedule(new Runnable() {
                            @Override
                            public void run() {
                                deliverNext(t);
                            }
                        });
                    }

                    @Override
                    public void onError(final Throwable e) {
                        worker.schedule(new Runnable() {
                            @Override
                            public void run() {
                                deliverError(e);
                            }
                        });
                    }

                    @Override
                    public void onComplete() {
                        worker.schedule(new Runnable() {
                            @Override
                            public void run() {
                                deliverComplete();
                            }
                        });
                    }
                };
                // Added before onSubscribe, so a dispose from the observer always reaches the
                // worker.
                parent.add(worker);
                observer.onSubscribe(parent);
                // The source's own Disposable reaches the Link through onSubscribe, so disposing
                // downstream also stops the source.
                source.subscribe(parent);
            }
        };
    }

    /**
     * Completes, and stops this stream, as soon as other emits or completes.
     */
    public final <U> Single<T> takeUntil(final Single<U> other) {
        final Single<T> source = this;
        return new Single<T>() {
            @Override
            protected void subscribeActual(Observer<? super T> observer) {
                final Link<T> parent = new Link<T>(observer);
                observer.onSubscribe(parent);
                // other is subscribed first. If it emits at once, parent completes and is disposed
                // before source starts, and the Disposable that source then passes to onSubscribe
                // is disposed immediately.
                other.subscribe(new Observer<U>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        parent.add(d);
                    }

                    @Override
                    public void onNext(U u) {
                        // The value of other is ignored. Completing parent disposes both other's
                        // and source's subscriptions.
                        parent.onComplete();
                    }

                    @Override
                    public void onError(Throwable e) {
                        parent.onError(e);
                    }

                    @Override
                    public void onComplete() {
                        parent.onComplete();
                    }
                });
                source.subscribe(parent);
            }
        };
    }

    /**
     * One step of a stream: passes signals on to its observer until disposed or ended, and then
     * disposes what it holds (the upstream step, workers).
     */
    static class Link<T> implements Observer<T>, SingleEmitter<T>, Disposable {
        private final Observer<? super T> downstream;
        private final List<Disposable> resources = new ArrayList<>();
        private volatile boolean disposed;

        Link(Observer<? super T> downstream) {
            this.downstream = downstream;
        }

        /**
         * Holds d until this step is disposed; once disposed, d is disposed at once.
         */
        void add(Disposable d) {
            // The check and the add share the lock with dispose, so a resource is either added
            // before the list is emptied or disposed here, never left behind.
            synchronized (resources) {
                if (!disposed) {
                    resources.add(d);
                    return;
                }
            }
            // Disposed outside the lock so its dispose code never runs while resources is held.
            d.dispose();
        }

        @Override
        public void onSubscribe(Disposable d) {
            add(d);
        }

        @Override
        public void onNext(T t) {
            deliverNext(t);
        }

        @Override
        public void onSuccess(T t) {
            // Routed through onNext so that a subclass overriding onNext, as observeOn does, also
            // handles onSuccess.
            onNext(t);
        }

        @Override
        public void onError(Throwable e) {
            deliverError(e);
        }

        @Override
        public void onComplete() {
            deliverComplete();
        }

        final void deliverNext(T t) {
            if (!disposed) {
                downstream.onNext(t);
            }
        }

        final void deliverError(Throwable e) {
            if (!disposed) {
                // The observer gets the terminal signal before the upstream resources are
                // released; the dispose then makes every later signal a no-op, so at most one
                // terminal signal goes out.
                downstream.onError(e);
                dispose();
            }
        }

        final void deliverComplete() {
            if (!disposed) {
                downstream.onComplete();
                dispose();
            }
        }

        @Override
        public void dispose() {
            List<Disposable> held;
            // Setting disposed under the lock makes a second dispose return early and makes a
            // concurrent add dispose its resource itself.
            synchronized (resources) {
                if (disposed) {
                    return;
                }
                disposed = true;
                held = new ArrayList<>(resources);
                resources.clear();
            }
            // The copy is disposed outside the lock, so a resource whose dispose calls back into
            // add or dispose on this Link cannot block.
            for (Disposable d : held) {
                d.dispose();
            }
        }
    }
}
