package com.renlalio.avorl;

/**
 * Wraps one value.
 *
 * @param <T> The value type.
 */
public final class Component<T> {

    /**
     * May be null, and unwrap then returns null.
     */
    private final T value;

    /**
     * Package-private, so only this package can wrap values.
     */
    Component(T value) {
        this.value = value;
    }

    /**
     * The wrapped value if {@code object} is a Component, else {@code object} itself.
     */
    static Object unwrap(Object object) {
        return object instanceof Component ? ((Component<?>) object).value : object;
    }
}
