package com.renlalio.avorl;

/**
 * A decoder: input buffers are dequeued, filled and queued; decoded output buffers are dequeued.
 */
public interface Decoder {

    /**
     * Returns an empty input buffer to fill, or null if none is free.
     */
    Object dequeueInput() throws Exception;

    /**
     * Queues a filled input buffer, the one dequeueInput returned.
     */
    void queueInput(Object buffer) throws Exception;

    /**
     * Returns the next decoded output buffer, or null if none is ready.
     */
    Object dequeueOutput() throws Exception;

    /**
     * Drops all queued input and output buffers.
     */
    void flush();

    /**
     * Releases the decoder.
     */
    void release();
}
