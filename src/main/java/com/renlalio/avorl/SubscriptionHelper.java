package com.renlalio.avorl;

public final class SubscriptionHelper {

    private SubscriptionHelper() {
    }

    /**
     * Returns true if current is still unset. Otherwise next is cancelled and the second
     * onSubscribe is reported.
     */
    public static boolean validate(Subscription current, Subscription next) {
        if (current != null) {
            // Cancelled so the second source does not emit into a subscriber already bound to the
            // first.
            next.cancel();
            ErrorHandler.onError(new IllegalStateException("Subscription already set!"));
            return false;
        }
        return true;
    }

    /**
     * A request must be positive; anything else is reported and ignored.
     */
    public static boolean validate(long n) {
        // 0 fails as well as negative values.
        if (n <= 0L) {
            ErrorHandler.onError(new IllegalArgumentException("n > 0 required but it was " + n));
            return false;
        }
        return true;
    }
}
