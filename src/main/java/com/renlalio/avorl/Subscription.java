package com.renlalio.avorl;

/**
 * The link from a subscriber to its source: asks for more items or stops them.
 */
public interface Subscription {
    /**
     * n must be above 0; SubscriptionHelper.validate reports other values and returns false.
     */
    void request(long n);

    void cancel();
}
