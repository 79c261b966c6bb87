package com.renlalio.avorl;

/**
 * An output buffer of a {@link Decoder}: its flags, the decode-only outputs skipped before it and
 * the duration of what it holds.
 */
public abstract class BaseSampleSource {

    /** Flag of the last buffer of a stream. */
    static final int FLAG_END_OF_STREAM = 4;
    /** Flag of a buffer decoded only to keep the decoder's state, not to be shown. */
    static final int FLAG_DECODE_ONLY = Integer.MIN_VALUE;

    private int flags;

    /** Decode-only outputs skipped since the previous output. */
    public int skippedSamples;
    /** Duration of the content, in microseconds. */
    protected long durationUs;

    public void setFlags(int flags) {
        this.flags = flags;
    }

    public boolean isEndOfStream() {
        return (flags & FLAG_END_OF_STREAM) != 0;
    }

    public boolean isDecodeOnly() {
        // FLAG_DECODE_ONLY is the sign bit; the mask test works for it as for the other flags.
        return (flags & FLAG_DECODE_ONLY) != 0;
    }

    /**
     * Clears the flags before the buffer is used again.
     */
    public void clear() {
        // Only the flags are reset; skippedSamples and durationUs keep their values.
        flags = 0;
    }

    /**
     * Called when the client is done with the buffer; subclasses hand it back to their decoder.
     */
    public void release() {
        // A reused buffer thus never carries an old end-of-stream or decode-only flag.
        clear();
    }
}
