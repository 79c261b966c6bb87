package com.renlalio.avorl;

import java.util.concurrent.atomic.AtomicLong;

/**
 * Keeps the count of requested items. Long.MAX_VALUE means unbounded and never goes down.
 */
public final class BackpressureHelper {

    private BackpressureHelper() {
    }

    /**
     * Adds n, capped at Long.MAX_VALUE, and returns the count before.
     */
    public static long add(AtomicLong requested, long n) {
        for (; ; ) {
            long r = requested.get();
            // Unbounded stays unbounded; adding to it would overflow.
            if (r == Long.MAX_VALUE) {
                return Long.MAX_VALUE;
            }
            long u = r + n;
            // A sum past Long.MAX_VALUE wraps negative and is capped to unbounded, e.g. MAX_VALUE
            // - 1 plus 5.
            if (u < 0L) {
                u = Long.MAX_VALUE;
            }
            // Another thread changed the count in between; read again and retry.
            if (requested.compareAndSet(r, u)) {
                return r;
            }
        }
    }

    /**
     * Takes off n emitted items and returns the count left.
     */
    public static long produced(AtomicLong requested, long n) {
        for (; ; ) {
            long r = requested.get();
            if (r == Long.MAX_VALUE) {
                return Long.MAX_VALUE;
            }
            long u = r - n;
            // Retry on contention, as in add.
            if (requested.compareAndSet(r, u)) {
                return u;
            }
        }
    }
}
