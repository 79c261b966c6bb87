package com.renlalio.avorl;

import static com.renlalio.avorl.Checks.checkArgument;
import static com.renlalio.avorl.Checks.checkState;

import java.util.LinkedList;

/**
 * A partial implementation of an asynchronous {@link Decoder} that decodes queued input buffers
 * on a dedicated thread.
 *
 * @param <I> The input buffer type.
 * @param <O> The output buffer type.
 * @param <E> The exception type returned by {@link #decode}.
 */
public abstract class AsyncDecoder<I extends InputBuffer, O extends BaseSampleSource, E extends Exception>
        implements Decoder {

    // @formatter:off

    private final Object lock = new Object();

    private final LinkedList<I> queuedInputs;
    private final LinkedList<O> queuedOutputs;
    /**
     * The available arrays are stacks: entries [0, count) are free, popped with --count and pushed
     * with count++.
     */
    private final I[] availableInputs;
    private final O[] availableOutputs;

    private int availableInputCount;
    private int availableOutputCount;

    /**
     * A non-null exception if an error occurred in the decoding thread.
     */
    private E pendingError;
    /**
     * Indicates whether release has been requested.
     */
    private boolean released;
    /**
     * Indicates whether a flush occurred since the decoding thread last took an input buffer.
     * This flag is set by {@link #flush()}, and cleared in the decoding thread.
     */
    private boolean flushing;
    /**
     * Number of decode-only output buffers skipped since the last queued output buffer.
     * The count is added to the next output buffer queued by the decoder.
     */
    private int skippedCount;
    /**
     * The input buffer currently dequeued by the client, or {@code null}.
     */
    private I currentInput;
    /**
     * The thread from which decoding actually occurs.
     */
    private final Thread decodingThread;

    // @formatter:on
    protected AsyncDecoder(I[] inputBuffers, O[] outputBuffers) {
        queuedInputs = new LinkedList<I>();
        queuedOutputs = new LinkedList<O>();

        availableInputs = inputBuffers;
        availableInputCount = inputBuffers.length;
        for (int i = 0; i < availableInputCount; i++) {
            availableInputs[i] = createInputBuffer();
        }

        availableOutputs = outputBuffers;
        availableOutputCount = outputBuffers.length;
        for (int i = 0; i < availableOutputCount; i++) {
            availableOutputs[i] = createOutputBuffer();
        }

        // createInputBuffer and createOutputBuffer run from this constructor, before any subclass
        // fields are initialised. The thread then waits until an input is queued and an output is
        // free.
        decodingThread = new Thread() {
            @Override
            public void run() {
                decodeLoop();
            }
        };
        decodingThread.start();
    }

    /**
     * Creates an input buffer.
     */
    protected abstract I createInputBuffer();

    /**
     * Creates an output buffer.
     */
    protected abstract O createOutputBuffer();

    /**
     * Decodes the {@code inputBuffer} and stores the result in {@code outputBuffer}.
     *
     * @param inputBuffer        The input buffer to decode.
     * @param outputBuffer       The output buffer to populate.
     * @param reset      Whether the decoder must be reset before performing the decode.
     * @return Null if the decode was successful. If an error occurred, an exception.
     */
    protected abstract E decode(I inputBuffer, O outputBuffer, boolean reset);

    /**
     * Sets flags on all available input buffers.
     *
     * @param flags The flags to set.
     */
    protected final void setInputFlags(int flags) {
        // Valid only while every input buffer is in the pool, none dequeued or queued; otherwise
        // checkState fails.
        checkState(availableInputCount == availableInputs.length);
        for (I availableInput : availableInputs) {
            availableInput.setFlags(flags);
        }
    }

    @Override
    public Object dequeueInput() throws Exception {
        return dequeueInputBuffer();
    }

    /**
     * Dequeues the next input buffer to be filled. Returns null if no input
     * buffers are available. Only one input buffer may be dequeued at a time.
     *
     * @throws E        if a decoding error has occurred.
     * @return The input buffer, which must be queued using {@link #queueInputBuffer(InputBuffer)},
     * or null if a buffer isn't available.
     */
    public final I dequeueInputBuffer() throws E {
        synchronized (lock) {
            maybeThrowError();

            // Only one input may be out at a time. A second dequeue before queueing it fails.
            checkState(currentInput == null);
            currentInput = availableInputCount == 0 ? null : availableInputs[--availableInputCount];
            return currentInput;
        }
    }

    @Override
    public void queueInput(Object buffer) throws Exception {
        queueInputBuffer((I) buffer);
    }

    /**
     * Queues an input buffer for decoding.
     *
     * @param inputBuffer An input buffer.
     * @throws E        if a decoding error has occurred.
     */
    public final void queueInputBuffer(I inputBuffer) throws E {
        synchronized (lock) {
            maybeThrowError();

            // The buffer must be the exact one returned by dequeueInputBuffer.
            checkArgument(inputBuffer == currentInput);
            queuedInputs.addLast(inputBuffer);
            maybeNotifyDecodeLoop();
            currentInput = null;
        }
    }

    @Override
    public Object dequeueOutput() throws Exception {
        return dequeueOutputBuffer();
    }

    /**
     * Dequeues the next output buffer, returning {@code null} if no outputs are available.
     *
     * @throws E        if a decoding error has occurred.
     * @return An output buffer, which must be released using
     * {@link #releaseOutputBuffer(BaseSampleSource)}, or null if a buffer isn't available.
     */
    public final O dequeueOutputBuffer() throws E {
        synchronized (lock) {
            maybeThrowError();

            // Outputs are handed out in the order they were decoded.
            return queuedOutputs.isEmpty() ? null : queuedOutputs.removeFirst();
        }
    }

    /**
     * Returns an output buffer to the pool of available output buffers.
     *
     * @param outputBuffer The output buffer being released.
     */
    protected void releaseOutputBuffer(O outputBuffer) {
        synchronized (lock) {
            // Freeing an output can unblock the decode thread when inputs were waiting for one.
            recycleOutputBuffer(outputBuffer);
            maybeNotifyDecodeLoop();
        }
    }

    /**
     * Discards the dequeued and all queued input buffers and all queued output buffers.
     */
    @Override
    public final void flush() {
        synchronized (lock) {
            flushing = true;
            skippedCount = 0;

            if (currentInput != null) {
                recycleInputBuffer(currentInput);
                currentInput = null;
            }

            // An input being decoded right now is not in queuedInputs. The decode thread recycles
            // it when done.
            while (!queuedInputs.isEmpty()) {
                recycleInputBuffer(queuedInputs.removeFirst());
            }

            while (!queuedOutputs.isEmpty()) {
                recycleOutputBuffer(queuedOutputs.removeFirst());
            }
        }
    }

    /**
     * Stops the decoding thread and waits for it to finish.
     */
    @Override
    public void release() {
        synchronized (lock) {
            // The decode thread wakes, sees released and returns false. join must stay outside the
            // lock, or the thread could never reacquire it to exit.
            released = true;
            lock.notify();
        }

        try {
            decodingThread.join();
        } catch (InterruptedException e) {
            // Not expected.
            Thread.currentThread().interrupt();
        }
    }

    /**
     * May throw a pending error.
     */
    private void maybeThrowError() throws E {
        // Once set, the error is thrown by every dequeue and queue call. The decode thread has
        // already stopped, and flush does not clear the error.
        if (pendingError != null) {
            throw pendingError;
        }
    }

    /**
     * Notifies {@link #decodeLoop} if there's work to do.
     */
    private void maybeNotifyDecodeLoop() {
        if (canDecode()) {
            lock.notify();
        }
    }

    /**
     * The {@link Runnable} at the core of the decoding thread.
     * Decodes buffers until the decoder is released or an error occurs.
     */
    private void decodeLoop() {
        try {
            while (decodeOneBuffer()) {
                // Do nothing.
            }
        } catch (InterruptedException e) {
            // Not expected.
            throw new IllegalStateException(e);
        }
    }

    /**
     * Performs a single decode cycle, blocking until an input buffer has been decoded.
     * <p>
     * On return, the decoded input buffer will be available again,
     * and the output buffer will be in {@link #queuedOutputs} unless it was skipped.
     * <p>
     * If {@link #decode(InputBuffer, BaseSampleSource, boolean)} returns a non-null
     * exception, it is stored in {@link #pendingError} and {@code false} is returned.
     * <p>
     * If the decoder has been {@link #released} this returns {@code false}.
     *
     * @return If this decoder can continue to decode.
     */
    private boolean decodeOneBuffer() throws InterruptedException {
        final I inputBuffer;
        final O outputBuffer;
        final boolean resetDecoder;
        final E decodeError;
        // Synchronized block to wait until decoding has something to do.
        synchronized (lock) {
            // The loop rechecks its condition, so spurious wakeups and notifies for other reasons
            // send it back to waiting.
            while (!released && !canDecode()) {
                lock.wait();
            }
            if (released) {
                return false;
            }
            // Buffers are taken under the lock, but decode runs outside it so client calls are not
            // blocked meanwhile.
            inputBuffer = queuedInputs.removeFirst();
            outputBuffer = availableOutputs[--availableOutputCount];
            // Snapshot and clear the flag, so only the first decode after a flush gets reset set
            // to true.
            resetDecoder = flushing;
            this.flushing = false;
        }
        // End-of-stream inputs are never passed to decode, so they cannot produce an error.
        if (inputBuffer.isEndOfStream()) {
            outputBuffer.setFlags(BaseSampleSource.FLAG_END_OF_STREAM);
            decodeError = null;
        } else {
            if (inputBuffer.isDecodeOnly()) {
                outputBuffer.setFlags(BaseSampleSource.FLAG_DECODE_ONLY);
            }
            decodeError = decode(inputBuffer, outputBuffer, resetDecoder);
        }
        // Synchronized block to check for exceptions.
        synchronized (lock) {
            // On error, neither buffer is returned to its pool and the loop ends.
            if (decodeError != null) {
                this.pendingError = decodeError;
                return false;
            }
            // If the flag is set again here, flush ran during this decode. The result is stale and
            // is dropped, and the next decode also resets.
            if (this.flushing) {
                recycleOutputBuffer(outputBuffer);
            } else if (outputBuffer.isDecodeOnly()) {
                skippedCount++;
                recycleOutputBuffer(outputBuffer);
            } else {
                // For example, two skipped outputs followed by a normal one give skippedSamples 2.
                outputBuffer.skippedSamples = skippedCount;
                skippedCount = 0;
                queuedOutputs.addLast(outputBuffer);
            }
            recycleInputBuffer(inputBuffer);
            return true;
        }
    }

    /**
     * Whether the decode loop can perform a decode.
     * <p>
     * Must be called within a synchronized block.
     *
     * @return Whether the decoder can perform a decode.
     */
    private boolean canDecode() {
        return !queuedInputs.isEmpty() && availableOutputCount > 0;
    }

    /**
     * Callers hold the lock. The buffer is cleared before going back onto the free stack.
     */
    private void recycleInputBuffer(I buffer) {
        buffer.clear();
        availableInputs[availableInputCount++] = buffer;
    }

    private void recycleOutputBuffer(O buffer) {
        buffer.clear();
        availableOutputs[availableOutputCount++] = buffer;
    }
}
