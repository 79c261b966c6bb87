package com.renlalio.avorl;

/**
 * Argument and state checks.
 */
final class Checks {

    private Checks() {
    }

    /**
     * @throws IllegalArgumentException if {@code expression} is false.
     */
    static void checkArgument(boolean expression) {
        if (!expression) {
            // No message is given; the stack trace shows the failing caller.
            throw new IllegalArgumentException();
        }
    }

    /**
     * @throws IllegalStateException if {@code expression} is false.
     */
    static void checkState(boolean expression) {
        if (!expression) {
            throw new IllegalStateException();
        }
    }
}
