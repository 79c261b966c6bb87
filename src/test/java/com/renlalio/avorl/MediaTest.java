/*
 * Tests media playback pieces with Robolectric. AsyncDecoder is run through a small subclass that
 * logs every decode on the decoder's own thread; the tests queue input buffers and poll for
 * outputs. Each test's decoder is released afterwards. The other tests check how
 * OffsetSubtitleSource shifts cue times and queries, how WebvttCue.Builder derives its anchor and
 * its unset line/size flag, how SegmentInfo looks up sources, and what DefaultPlayerConfig returns
 * for bitrate codes.
 */
package com.renlalio.avorl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;
import android.text.Layout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** AsyncDecoder, OffsetSubtitleSource, WebvttCue, SegmentInfo and DefaultPlayerConfig. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MediaTest {

    /**
     * The int value stands for each input's payload; decode logs it, and a negative value makes
     * decode fail.
     */
    static class In extends InputBuffer {
        int value;
    }

    static class Out extends BaseSampleSource {
    }

    /** Logs each decode as value/reset; a negative value fails. Has one output buffer. */
    static class TestDecoder extends AsyncDecoder<In, Out, Exception> {
        /**
         * Holds one "value/reset" entry per decode call, in the order the calls happened.
         */
        final List<String> decoded = new ArrayList<>();
        /**
         * Volatile, because it is written on the decode thread and read on the test thread.
         */
        volatile Thread thread;

        TestDecoder(int inputs) {
            // One output buffer means a second output cannot be produced until the test releases
            // the first.
            super(new In[inputs], new Out[1]);
        }

        @Override
        protected In createInputBuffer() {
            return new In();
        }

        @Override
        protected Out createOutputBuffer() {
            return new Out();
        }

        @Override
        protected Exception decode(In in, Out out, boolean reset) {
            thread = Thread.currentThread();
            decoded.add(in.value + "/" + reset);
            // Returning an exception makes it the decoder's pending error; null means the decode
            // succeeded.
            return in.value < 0 ? new Exception("bad") : null;
        }
    }

    private TestDecoder decoder;

    @After
    public void tearDown() {
        if (decoder != null) {
            decoder.release();
        }
    }

    /**
     * Takes a free input buffer, fills in its value and flags, and queues it for decoding.
     */
    private void queue(int value, int flags) throws Exception {
        In in = decoder.dequeueInputBuffer();
        in.value = value;
        in.setFlags(flags);
        decoder.queueInputBuffer(in);
    }

    /** Waits for the next output, or returns the pending error. */
    private Object next() throws Exception {
        // Polls up to 2500 times, 2 ms apart (about 5 s); a null result means no output is ready
        // yet.
        for (int i = 0; i < 2500; i++) {
            try {
                Out out = decoder.dequeueOutputBuffer();
                if (out != null) {
                    return out;
                }
            } catch (Exception e) {
                // The exception is returned rather than thrown, so a test can assert on the exact
                // instance.
                return e;
            }
            Thread.sleep(2);
        }
        throw new AssertionError("no output");
    }

    @Test
    public void decodesInOrderSkipsDecodeOnlyAndEndsStream() throws Exception {
        decoder = new TestDecoder(5);
        // Flag Integer.MIN_VALUE marks an input as decode-only: it is decoded, but its output is
        // not returned and is counted as skipped instead.
        queue(1, Integer.MIN_VALUE);
        queue(2, Integer.MIN_VALUE);
        queue(3, 0);
        // Flag 4 ends the stream; the buffer is not passed to decode, which is why the log holds
        // three entries at the end.
        queue(0, 4);
        // After four buffers are queued and the fifth is held without being queued, another
        // dequeue throws IllegalStateException.
        decoder.dequeueInputBuffer();
        try {
            decoder.dequeueInputBuffer();
            fail();
        } catch (IllegalStateException expected) {
        }
        Out out = (Out) next();
        // The one returned output carries the 2 skipped decode-only samples ahead of it.
        assertEquals(2, out.skippedSamples);
        assertFalse(out.isEndOfStream());
        assertEquals("[1/false, 2/false, 3/false]", decoder.decoded.toString());
        // Releasing the single output frees room for the end-of-stream output.
        decoder.releaseOutputBuffer(out);
        Out end = (Out) next();
        assertTrue(end.isEndOfStream());
        assertEquals(0, end.skippedSamples);
        assertEquals(3, decoder.decoded.size());
    }

    @Test
    public void flushDropsQueuedWorkAndResetsNextDecode() throws Exception {
        decoder = new TestDecoder(2);
        queue(1, 0);
        Out first = (Out) next();
        queue(2, 0); // waits: the only output is still held
        // Flushing drops the queued input 2, and the next decode receives reset true.
        decoder.flush();
        decoder.releaseOutputBuffer(first);
        queue(3, 0);
        next();
        assertEquals("[1/false, 3/true]", decoder.decoded.toString());
        decoder.release();
        // release ends the decode thread.
        assertFalse(decoder.thread.isAlive());
    }

    @Test
    public void errorIsThrownByEveryLaterCall() throws Exception {
        decoder = new TestDecoder(2);
        queue(-1, 0);
        // The error from the input -1 surfaces on dequeueOutputBuffer.
        Exception error = (Exception) next();
        assertEquals("bad", error.getMessage());
        // flush does not clear the error: any later call rethrows the same instance.
        decoder.flush();
        try {
            decoder.dequeueInputBuffer();
            fail();
        } catch (Exception e) {
            assertSame(error, e);
        }
    }

    /**
     * Records the last time the wrapped source was asked about, so tests can see how the offset
     * shifts queries.
     */
    private long asked;

    @Test
    public void offsetShiftsCueTimesAndQueries() {
        // Three cues, all at 0.5 s; each query records its time in asked.
        SubtitleSource source = new SubtitleSource() {
            public int getCueCount() {
                return 3;
            }

            public long getCueTimeUs(int index) {
                return 500_000L;
            }

            public int getCueIndex(long positionUs) {
                asked = positionUs;
                return 1;
            }

            public List<Cue> getCues(long timeUs) {
                asked = timeUs;
                return Collections.<Cue>singletonList(new WebvttCue("a"));
            }
        };
        OffsetSubtitleSource subtitle = new OffsetSubtitleSource() {
            public void prepare() {
            }
        };
        // With a third argument of 2 s, cue times move later by 2 s (0.5 s becomes 2.5 s) and
        // query times move earlier by 2 s: 3.0 s asks at 1.0 s and 2.1 s asks at 0.1 s.
        subtitle.configure(10_000_000L, source, 2_000_000L);
        assertEquals(3, subtitle.getCueCount());
        assertEquals(2_500_000L, subtitle.getCueTimeUs(0));
        assertEquals("a", subtitle.getCues(3_000_000L).get(0).text);
        assertEquals(1_000_000L, asked);
        assertEquals(1, subtitle.getCueIndex(2_100_000L));
        assertEquals(100_000L, asked);

        // When the third argument is Long.MAX_VALUE, the first argument becomes the offset: 0.5 s
        // + 7 s = 7.5 s.
        subtitle.configure(7_000_000L, source, Long.MAX_VALUE);
        assertEquals(7_500_000L, subtitle.getCueTimeUs(0));
    }

    /**
     * Builds the cue, reads its anchor, then resets the builder so each assertion starts from a
     * blank builder.
     */
    private static int anchor(WebvttCue.Builder builder) {
        int anchor = builder.build().positionAnchor;
        builder.reset();
        return anchor;
    }

    @Test
    public void builderDerivesAnchorOnlyForPositionWithoutAnchor() {
        WebvttCue.Builder b = new WebvttCue.Builder();
        // A position with center alignment gives anchor 1, and with opposite alignment gives 2; an
        // explicit anchor of 0 wins, and an alignment or position missing its partner leaves the
        // anchor at Integer.MIN_VALUE.
        assertEquals(1, anchor(b.setTextAlignment(Layout.Alignment.ALIGN_CENTER).setPosition(0.5f)));
        assertEquals(2, anchor(b.setTextAlignment(Layout.Alignment.ALIGN_OPPOSITE).setPosition(0f)));
        assertEquals(0, anchor(b.setTextAlignment(Layout.Alignment.ALIGN_CENTER).setPosition(0.5f)
                .setPositionAnchor(0)));
        assertEquals(Integer.MIN_VALUE, anchor(b.setTextAlignment(Layout.Alignment.ALIGN_CENTER)));
        assertEquals(Integer.MIN_VALUE, anchor(b.setPosition(0.2f)));

        // The flag is true only while neither line nor size is set; setting either one clears it.
        assertTrue(b.build().hasUnsetLineAndSize());
        assertFalse(b.setLine(0f).build().hasUnsetLineAndSize());
        b.reset();
        assertFalse(b.setSize(0f).build().hasUnsetLineAndSize());
    }

    @Test
    public void segmentSourcesAndBitrateCode() {
        // With no sources array, getSource returns null.
        assertNull(new SegmentInfo(0, 0, 0, 0, 0, null, 0, null, 2, null, null).getSource(1));
        SegmentSource source = new SegmentSource() {
        };
        // With an array, getSource returns the element at the given index.
        assertSame(source, new SegmentInfo(0, 0, 0, 0, 0, null, 0,
                new SegmentSource[] {null, source}, 2, null, null).getSource(1));

        // Pins the codes returned for inputs 8 and 9, 156 and 155.
        assertEquals(156, new DefaultPlayerConfig().getBitrateCode(8));
        assertEquals(155, new DefaultPlayerConfig().getBitrateCode(9));
    }
}
