/*
 * Robolectric tests for small library pieces: a sparse flag/value table, a bounded fling scroller
 * timed by the main looper clock, key pair string encoding and equality, an item store that keeps
 * nothing, a value supplier, and an output stream that reports upload progress. Each test builds
 * its object directly and checks what it returns. The two progress tests share the instance field
 * log. The anonymous RequestProgress and ProgressCallback both append to it, so the order of its
 * entries records the order in which the stream called them.
 */
package com.renlalio.avorl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.facebook.GraphRequest;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * FlagSet, FlingScroller, KeyPairHolder, ItemStore.EMPTY, ValueSupplier and ProgressOutputStream
 * (threshold 8192 bytes, 10000 bytes to write).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LibPartsTest {

    /**
     * Formats one index as "flags:value " so that several entries can be joined and compared in a
     * single assertEquals.
     */
    private static String entry(FlagSet set, int index) {
        return set.getFlags(index) + ":" + set.getValue(index) + " ";
    }

    /**
     * Joins getSecondValue with the three optional getters, passing 11, 12 and 13 as defaults, so
     * an absent entry shows up as its default number.
     */
    private static String getters(FlagSet set) {
        return set.getSecondValue() + " " + set.getFourthOrDefault(11) + " " + set.getFifthOrDefault(12)
                + " " + set.getSeventhOrDefault(13);
    }

    @Test
    public void flagSetKeepsBothFlagsCopiesPresentEntriesAndDefaults() {
        // setEntry returns the set, which allows the chained calls here; flags 0b11 is 3 and 0b10
        // is 2.
        FlagSet set = new FlagSet().setEntry(3, 0b11, 7).setEntry(4, 0b10, 9).setEntry(10, 0b11, 5);
        // Writing index 3 again replaces both its flags and its value, so it reads 1:8 and not
        // 3:7; the expected size stays 2.
        set.setEntry(3, 0b01, 8);
        assertEquals("1:8 2:9 2", entry(set, 3) + entry(set, 4) + set.size());
        // After copying a set that holds indices 4 and 5, index 4 takes the incoming 1:41, index 5
        // is added with flags 0, index 3 keeps 1:8, and the size becomes 3.
        set.copyFrom(new FlagSet().setEntry(4, 0b01, 41).setEntry(5, 0, 50));
        assertEquals("1:8 1:41 0:50 3", entry(set, 3) + entry(set, 4) + entry(set, 5) + set.size());

        // On an empty set getSecondValue gives -1 and every other getter gives the default the
        // caller passed.
        assertEquals("-1 11 12 13", getters(new FlagSet()));
        // With indices 1, 4, 5 and 7 set, each getter returns its stored value; index 1 holds 0,
        // which tells it apart from the -1 of the empty case.
        assertEquals("0 4 5 7", getters(new FlagSet().setEntry(1, 0, 0).setEntry(4, 0, 4)
                .setEntry(5, 0, 5).setEntry(7, 0, 7)));
    }

    /**
     * Moves the main looper clock forward by ms and runs any tasks that fall due, so time-based
     * code such as the scroller sees that much elapsed time.
     */
    private static void advance(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void flingStaysWithinBoundsAndStopsOnForceFinished() {
        FlingScroller scroller = new FlingScroller(RuntimeEnvironment.getApplication());
        // Flings horizontally from 0 at velocity 5000 within an x range of 0..300, with y held at
        // 0.
        scroller.fling(0, 0, 5000, 0, 0, 300, 0, 0, 0, 0);
        // At most 200 frames of 16 ms (3.2 s) keep the loop finite if the fling never reports that
        // it is done.
        for (int i = 0; i < 200 && scroller.computeScrollOffset(); i++) {
            assertTrue(scroller.getCurrX() <= 300);
            advance(16);
        }
        assertTrue(scroller.isFinished());
        // Once finished, the scroller rests exactly on the 300 bound rather than short of it or
        // past it.
        assertEquals(300, scroller.getCurrX());

        scroller.fling(0, 0, 5000, 0, 0, 300, 0, 0, 0, 0);
        // 30 ms into a fresh fling the position must lie strictly between the bounds, giving a
        // mid-flight value to freeze.
        advance(30);
        scroller.computeScrollOffset();
        int stoppedAt = scroller.getCurrX();
        assertTrue(stoppedAt > 0 && stoppedAt < 300);
        // forceFinished stops the fling where it is: a further second of clock time neither moves
        // x nor makes computeScrollOffset report more motion.
        scroller.forceFinished(true);
        advance(1000);
        assertFalse(scroller.computeScrollOffset());
        assertEquals(stoppedAt, scroller.getCurrX());
    }

    @Test
    public void keyStringsAreUrlSafeUnpaddedAndEqualityCoversTimestamp() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("EC");
        // A 256-bit EC pair gives real encoded key bytes to compare.
        generator.initialize(256);
        KeyPair keys = generator.generateKeyPair();
        KeyPairHolder holder = new KeyPairHolder(keys, 5L);
        // Both key strings must equal the URL-safe Base64 form of the encoded key bytes without =
        // padding.
        Base64.Encoder url = Base64.getUrlEncoder().withoutPadding();
        assertEquals(url.encodeToString(keys.getPublic().getEncoded()), holder.getPublicKeyString());
        assertEquals(url.encodeToString(keys.getPrivate().getEncoded()), holder.getPrivateKeyString());

        KeyPairHolder same = new KeyPairHolder(keys, 5L);
        // The same keys with the same timestamp give objects that are equal and have equal hash
        // codes.
        assertTrue(holder.equals(same) && holder.hashCode() == same.hashCode());
        // Changing only the timestamp, or only the key pair, breaks equality.
        assertNotEquals(holder, new KeyPairHolder(keys, 6L));
        assertNotEquals(holder, new KeyPairHolder(generator.generateKeyPair(), 5L));
    }

    @Test
    public void emptyStoreAndValueSupplier() {
        // Empty anonymous implementations are enough, since EMPTY only receives them.
        ItemKey key = new ItemKey() {
        };
        // EMPTY accepts a save without error but keeps nothing: the following load for the same
        // key is empty.
        ItemStore.EMPTY.saveItems(key, Collections.<Item>singletonList(new Item() {
        }));
        assertTrue(ItemStore.EMPTY.loadItems(key).isEmpty());

        Object value = new Object();
        // get returns the very same instance whether the value comes wrapped in a Component or
        // passed directly; the argument to get is null in both cases.
        assertSame(value, new ValueSupplier(new Component<>(value)).get(null));
        assertSame(value, new ValueSupplier(value).get(null));
    }


    /**
     * JUnit creates a new test instance for each test method, so each test starts with an empty
     * log.
     */
    private final List<String> log = new ArrayList<>();

    /**
     * Logs "name+bytes" for each addProgress and "name report" for each report, so the log shows
     * which request was credited and when.
     */
    private RequestProgress progress(final String name) {
        return new RequestProgress() {
            public void addProgress(long bytes) {
                log.add(name + "+" + bytes);
            }

            public void report() {
                log.add(name + " report");
            }
        };
    }

    private ProgressOutputStream stream(final Handler handler, GraphRequest first, GraphRequest second) {
        // A LinkedHashMap keeps insertion order, which the expected "first report, second report"
        // ordering relies on.
        Map<GraphRequest, RequestProgress> map = new LinkedHashMap<>();
        map.put(first, progress("first"));
        map.put(second, progress("second"));
        ProgressTracker tracker = new ProgressTracker() {
            public List<Callback> getCallbacks() {
                // Only the ProgressCallback logs; the plain Callback is in the list to show that
                // other callbacks are skipped without error.
                return Arrays.asList(new Callback() {
                }, new ProgressCallback() {
                    public void onProgress(ProgressTracker tracker, long current, long max) {
                        log.add(current + "/" + max);
                    }
                });
            }

            public Handler getHandler() {
                return handler;
            }
        };
        // The total of 10000 bytes is the max reported in every progress entry.
        return new ProgressOutputStream(new ByteArrayOutputStream(), tracker, map, 10000);
    }

    @Test
    public void progressPerThresholdAndAtTotalCreditsRequests() throws IOException {
        GraphRequest first = new GraphRequest();
        GraphRequest second = new GraphRequest();
        // With a null handler the progress callback runs at once, so its entries interleave with
        // the per-request entries in call order.
        ProgressOutputStream out = stream(null, first, second);
        out.setRequest(first);
        // Cumulative bytes are 5000, below the 8192 threshold, so only first is credited.
        out.write(new byte[5000]);
        out.setRequest(second);
        // Only the 3000 bytes in the given range count, bringing the total to 8000, which is still
        // below the threshold.
        out.write(new byte[4000], 0, 3000);
        // A single-byte write is credited as 1 (total 8001).
        out.write(1);
        // This brings the total to 9000, past 8192, so "9000/10000" is logged after second+999.
        out.write(new byte[999]);
        out.setRequest(null);
        // With no current request no one is credited, but reaching the total of 10000 still fires
        // "10000/10000".
        out.write(new byte[1000]);
        // Closing reports each request in map order.
        out.close();
        assertEquals("[first+5000, second+3000, second+1, second+999, 9000/10000, 10000/10000, "
                + "first report, second report]", log.toString());
    }

    @Test
    public void progressPostedToTheCallbackHandler() throws IOException {
        // With a main looper handler, progress is posted rather than called, so nothing is logged
        // until the looper idles.
        ProgressOutputStream out = stream(new Handler(Looper.getMainLooper()), null, null);
        // 9000 passes the threshold and the next write reaches the total, so two progress posts
        // are queued.
        out.write(new byte[9000]);
        out.write(new byte[1000]);
        assertEquals(0, log.size());
        shadowOf(Looper.getMainLooper()).idle();
        // Both entries read 10000: the count reported is the one current when each posted task
        // runs, not when it was posted.
        assertEquals("[10000/10000, 10000/10000]", log.toString());
    }
}
