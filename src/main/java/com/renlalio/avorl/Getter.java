package com.renlalio.avorl;

/**
 * Gets a value for an input.
 */
interface Getter {
    /**
     * Callers get an Object and must cast it themselves.
     */
    Object get(Input input);
}
