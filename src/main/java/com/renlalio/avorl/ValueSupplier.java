/*
 * Getter that ignores its input and, on each call, returns the held value passed through
 * Component.unwrap.
 */
package com.renlalio.avorl;

final class ValueSupplier implements Getter {

    private final Object value;

    ValueSupplier(Object value) {
        this.value = value;
    }

    @Override
    public final Object get(Input input) {
        return Component.unwrap(value);
    }
}
