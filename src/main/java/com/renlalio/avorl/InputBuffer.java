package com.renlalio.avorl;

/**
 * An input buffer of a {@link Decoder}, with its flags.
 */
public class InputBuffer {

    /** Flag of the last buffer of a stream. */
    private static final int FLAG_END_OF_STREAM = 4;
    /** Flag of a buffer to decode without showing its output. */
    private static final int FLAG_DECODE_ONLY = Integer.MIN_VALUE;

    /**
     * Both flags may be set at once.
     */
    private int flags;

    public void setFlags(int flags) {
        this.flags = flags;
    }

    public boolean isEndOfStream() {
        return (flags & FLAG_END_OF_STREAM) != 0;
    }

    public boolean isDecodeOnly() {
        // MIN_VALUE is the sign bit alone, so this test works like that of any other single bit.
        return (flags & FLAG_DECODE_ONLY) != 0;
    }

    /**
     * Clears the flags before the buffer is used again.
     */
    public void clear() {
        flags = 0;
    }
}
