package com.renlalio.avorl;

/**
 * Upload progress settings.
 */
final class ProgressConfig {

    /** Bytes written between two progress reports. */
    private static final long NOTIFY_THRESHOLD = 8192;

    private ProgressConfig() {
    }

    /**
     * At 8192 bytes, a 100000-byte upload crosses the threshold 12 times.
     */
    static long getNotifyThreshold() {
        return NOTIFY_THRESHOLD;
    }
}
