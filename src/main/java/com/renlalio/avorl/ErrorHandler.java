package com.renlalio.avorl;

/**
 * Reports errors that no observer can take.
 */
public final class ErrorHandler {

    /**
     * No instances; only the static methods are used.
     */
    private ErrorHandler() {
    }

    public static void onError(Throwable error) {
        Logger.log(error);
    }

    /**
     * Wraps a task so that what it throws is reported here instead of being kept in an executor's
     * Future, where nobody reads it.
     */
    public static Runnable wrap(final Runnable run) {
        return new Runnable() {
            @Override
            public void run() {
                try {
                    run.run();
                } catch (Throwable ex) {
                    onError(ex);
                }
            }
        };
    }
}
