/*
 * Keeps only the newest upstream item. It requests everything from upstream and stores each item
 * over the previous one, then hands the stored item downstream only as far as downstream demand
 * allows. A single drain loop, guarded by the AtomicInteger count this subscriber extends, does
 * all delivery, so items and terminal signals reach downstream from one thread at a time.
 */
package com.renlalio.avorl;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;

public final class LatestFlowable<T> extends Flowable<T, T> {
    public LatestFlowable(Source<T> source) {
        super(source);
    }

    @Override
    protected void subscribeActual(Subscriber<? super T> subscriber) {
        source.subscribe(new LatestSubscriber<>(subscriber));
    }

    static final class LatestSubscriber<T>
            extends AtomicInteger
            implements Subscription, FlowableSubscriber<T> {

        private static final long serialVersionUID = 163080509307634843L;

        final Subscriber<? super T> downstream;

        Subscription upstream;

        final AtomicLong requested;

        /**
         * Holds at most one undelivered item. onNext replaces it, so with no demand the items 1,
         * 2, 3 leave only 3, which a request(1) then delivers.
         */
        final AtomicReference<T> latest;

        volatile boolean done;
        /**
         * Written before the volatile done flag, so a drain that reads done as true also sees the
         * error.
         */
        Throwable error;

        volatile boolean cancelled;

        LatestSubscriber(Subscriber<? super T> downstream) {
            this.downstream = downstream;
            this.requested = new AtomicLong();
            this.latest = new AtomicReference<>();
        }

        @Override
        public void onSubscribe(Subscription s) {
            if (SubscriptionHelper.validate(this.upstream, s)) {
                this.upstream = s;
                downstream.onSubscribe(this);
                s.request(Long.MAX_VALUE);
            }
        }

        @Override
        public void onNext(T t) {
            latest.lazySet(t);
            drain();
        }

        @Override
        public void onError(Throwable t) {
            error = t;
            done = true;
            drain();
        }

        @Override
        public void onComplete() {
            done = true;
            drain();
        }

        @Override
        public void request(long n) {
            if (SubscriptionHelper.validate(n)) {
                BackpressureHelper.add(requested, n);
                drain();
            }
        }

        @Override
        public void cancel() {
            if (!cancelled) {
                cancelled = true;
                this.upstream.cancel();
                // If no drain is running, the pending item is cleared here and the count is left
                // raised, so any later drain call returns at once. Otherwise the running drain
                // sees cancelled and clears the item itself.
                if (getAndIncrement() == 0) {
                    latest.lazySet(null);
                }
            }
        }

        void drain() {
            // Only the caller that raises the count from 0 runs the loop; other callers just add
            // to it, and missed sends the loop round again for their signals before it exits.
            if (getAndIncrement() != 0) {
                return;
            }

            int missed = 1;
            final Subscriber<? super T> a = downstream;
            final AtomicLong r = requested;
            final AtomicReference<T> q = latest;

            for (; ; ) {

                long e = 0;

                while (e != r.get()) {
                    // done is read before the item is taken, so when it is true, any item set
                    // before completion is seen now and delivered before onComplete.
                    boolean d = done;

                    T v = q.getAndSet(null);
                    boolean empty = v == null;

                    if (checkTerminated(d, empty, a, q)) {
                        return;
                    }

                    if (empty) {
                        break;
                    }

                    a.onNext(v);

                    e++;
                }

                // Even when demand is used up, completion or an error is still sent if nothing is
                // pending.
                if (e == r.get() && checkTerminated(done, q.get() == null, a, q)) {
                    return;
                }

                if (e != 0) {
                    BackpressureHelper.produced(r, e);
                }

                missed = addAndGet(-missed);
                if (missed == 0) {
                    break;
                }
            }
        }

        boolean checkTerminated(boolean d, boolean empty, Subscriber<?> a, AtomicReference<T> q) {
            if (cancelled) {
                q.lazySet(null);
                return true;
            }

            // An error ends the stream at once and drops a pending item, while completion waits
            // until the pending item has been delivered.
            if (d) {
                Throwable e = error;
                if (e != null) {
                    q.lazySet(null);
                    a.onError(e);
                    return true;
                } else
                if (empty) {
                    a.onComplete();
                    return true;
                }
            }
            return false;
        }
    }
}
