package com.renlalio.avorl;

/**
 * The input a {@link Getter} gets a value for.
 */
interface Input {
}
