/*
 * Tests stream operators and schedulers. Manual is a source the test drives by calling its
 * subscriber directly, and it records demand and cancellation. Collector records what an operator
 * emits on the same thread. Recorder tolerates delivery from other threads and notes whether any
 * callback ran off the main looper. The map and latest operators are tested synchronously.
 * SchedulerWorker is tested on real threads with latches. The interval, timer and create tests
 * subscribe on the io scheduler, observe on the main thread, and pump the main looper until the
 * results arrive.
 */
package com.renlalio.avorl;

import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Streams, operators and schedulers. */
@RunWith(RobolectricTestRunner.class)
public class RxTest {

    /** A source the test drives by hand. */
    static class Manual<T> implements Source<T>, Subscription {
        /**
         * These hold the subscriber the operator attached, the total demand it requested, and
         * whether it cancelled.
         */
        Subscriber<? super T> s;
        long requested;
        boolean cancelled;

        public void subscribe(Subscriber<? super T> s) {
            this.s = s;
            // Passing itself as the subscription routes the operator's request and cancel calls
            // back into these fields.
            s.onSubscribe(this);
        }

        public void request(long n) {
            requested += n;
        }

        public void cancel() {
            cancelled = true;
        }
    }

    static class Collector<T> implements Subscriber<T> {
        final List<T> values = new ArrayList<>();
        Throwable error;
        boolean done;
        Subscription sub;

        public void onSubscribe(Subscription s) {
            sub = s;
        }

        public void onNext(T t) {
            values.add(t);
        }

        public void onError(Throwable t) {
            error = t;
        }

        public void onComplete() {
            done = true;
        }
    }

    /** Records what arrives and whether all of it arrived on the main thread. */
    static class Recorder<T> implements Observer<T> {
        /**
         * A thread-safe list and volatile fields, because callbacks can run on worker threads
         * while the test thread polls them.
         */
        final List<T> values = new CopyOnWriteArrayList<>();
        volatile Throwable error;
        volatile boolean done;
        volatile boolean offMain;

        public void onSubscribe(Disposable d) {
        }

        public void onNext(T t) {
            // Set once any callback runs on a thread other than the main looper, and never
            // cleared.
            offMain |= Looper.myLooper() != Looper.getMainLooper();
            values.add(t);
        }

        public void onError(Throwable e) {
            offMain |= Looper.myLooper() != Looper.getMainLooper();
            error = e;
        }

        public void onComplete() {
            offMain |= Looper.myLooper() != Looper.getMainLooper();
            done = true;
        }
    }

    /**
     * Polls for up to 5 s, running main looper tasks so that observeOn deliveries happen, then
     * asserts the condition.
     */
    private static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(5);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    @Test
    public void mapMapsEveryItem() {
        Manual<Integer> src = new Manual<>();
        Collector<String> out = new Collector<>();
        new MapOperator<Integer, String>(src, x -> "#" + x).subscribe(out);
        src.s.onNext(1);
        src.s.onNext(2);
        src.s.onComplete();
        assertEquals(Arrays.asList("#1", "#2"), out.values);
        assertTrue(out.done);
    }

    @Test
    public void mapNullOrThrowEndsStreamWithError() {
        // One mapper returns null for 2 and the other throws a checked IOException for 2; each
        // must end the stream at that item.
        List<Mapper<Integer, String>> mappers = Arrays.asList(
                x -> x == 2 ? null : "#" + x,
                x -> {
                    if (x == 2) {
                        throw new IOException("bad item");
                    }
                    return "#" + x;
                });
        for (Mapper<Integer, String> mapper : mappers) {
            Manual<Integer> src = new Manual<>();
            Collector<String> out = new Collector<>();
            new MapOperator<>(src, mapper).subscribe(out);
            src.s.onNext(1);
            src.s.onNext(2);
            src.s.onNext(3);
            src.s.onComplete();
            // Only "#1" gets through: the failure cancels upstream, sends the error, and the later
            // onNext(3) and onComplete are ignored.
            assertEquals(Arrays.asList("#1"), out.values);
            assertTrue(out.error instanceof NullPointerException || out.error instanceof IOException);
            assertFalse(out.done);
            assertTrue(src.cancelled);
        }
    }

    @Test
    public void conditionalMapCountsFailedItemAsConsumed() {
        // Accepts each value but answers false, meaning not consumed.
        class Picky extends Collector<String> implements ConditionalSubscriber<String> {
            public boolean tryOnNext(String s) {
                values.add(s);
                return false;
            }
        }
        Manual<Integer> src = new Manual<>();
        Picky out = new Picky();
        new MapOperator<Integer, String>(src, x -> {
            if (x == 2) {
                throw new IllegalStateException();
            }
            return "#" + x;
        }).subscribe(out);
        // The cast shows that a conditional downstream makes the map present a
        // ConditionalSubscriber upstream.
        ConditionalSubscriber<Integer> up = (ConditionalSubscriber<Integer>) src.s;
        // Item 1 passes on the downstream's false; item 2 fails in the mapper and returns true,
        // counted as consumed, while the error goes downstream; item 3 arrives after the error and
        // is rejected.
        assertFalse(up.tryOnNext(1));
        assertTrue(up.tryOnNext(2));
        assertFalse(up.tryOnNext(3));
        assertEquals(Arrays.asList("#1"), out.values);
        assertTrue(out.error instanceof IllegalStateException);
    }

    @Test
    public void latestHandsOnlyNewestValueToSlowRequester() {
        Manual<Integer> src = new Manual<>();
        Collector<Integer> out = new Collector<>();
        new LatestFlowable<>(src).subscribe(out);
        // The operator asks upstream for unbounded demand and keeps only the newest value itself.
        assertEquals(Long.MAX_VALUE, src.requested);
        src.s.onNext(1);
        src.s.onNext(2);
        src.s.onNext(3);
        // Without downstream demand nothing is delivered; 1 and 2 are replaced by 3.
        assertTrue(out.values.isEmpty());
        // A request of 1 hands over the held 3 at once; 4 and 5 then arrive with no demand, and 5
        // replaces 4.
        out.sub.request(1);
        src.s.onNext(4);
        src.s.onNext(5);
        assertEquals(Arrays.asList(3), out.values);
        out.sub.request(1);
        assertEquals(Arrays.asList(3, 5), out.values);
        // Completion waits for the pending value.
        src.s.onNext(6);
        src.s.onComplete();
        // The completion is held back behind the pending 6 until a request lets 6 out.
        assertFalse(out.done);
        out.sub.request(1);
        assertEquals(Arrays.asList(3, 5, 6), out.values);
        assertTrue(out.done);
    }

    @Test
    public void latestEndsWithNothingRequested() {
        Manual<Integer> src = new Manual<>();
        Collector<Integer> out = new Collector<>();
        new LatestFlowable<>(src).subscribe(out);
        // With no pending value, completion goes through without any request.
        src.s.onComplete();
        assertTrue(out.done);

        src = new Manual<>();
        out = new Collector<>();
        new LatestFlowable<>(src).subscribe(out);
        IOException error = new IOException();
        src.s.onNext(1);
        // An error is delivered at once and the pending 1 is dropped.
        src.s.onError(error);
        assertSame(error, out.error);
        assertTrue(out.values.isEmpty());
    }

    @Test
    public void workerRunsTasksNowLaterAndPeriodically() throws Exception {
        // Tasks run on threads from the default factory; latches wait on them for up to 5 s.
        SchedulerWorker worker = new SchedulerWorker(Executors.defaultThreadFactory());
        CountDownLatch now = new CountDownLatch(1);
        CountDownLatch later = new CountDownLatch(1);
        CountDownLatch periodic = new CountDownLatch(3);
        long[] laterAt = new long[1];
        long start = System.nanoTime();
        worker.schedule(now::countDown);
        worker.scheduleDelayed(() -> {
            laterAt[0] = System.nanoTime();
            later.countDown();
        }, 50, MILLISECONDS);
        // Starts at once and repeats every 10 ms; the latch needs three runs.
        worker.schedulePeriodicActual(periodic::countDown, 0, 10, MILLISECONDS);
        assertTrue(now.await(5, SECONDS));
        assertTrue(later.await(5, SECONDS));
        // The delayed task ran no earlier than 50 ms after the start.
        assertTrue(laterAt[0] - start >= MILLISECONDS.toNanos(50));
        assertTrue(periodic.await(5, SECONDS));
        worker.dispose();
    }

    @Test
    public void disposeCancelsQueuedTasks() throws Exception {
        SchedulerWorker worker = new SchedulerWorker(Executors.defaultThreadFactory());
        AtomicBoolean ran = new AtomicBoolean();
        CountDownLatch after = new CountDownLatch(1);
        // Disposing the returned handle before its 20 ms delay stops the task, while the worker
        // still runs the 60 ms task.
        worker.scheduleDelayed(() -> ran.set(true), 20, MILLISECONDS).dispose();
        worker.scheduleDelayed(after::countDown, 60, MILLISECONDS);
        assertTrue(after.await(5, SECONDS));
        assertFalse(ran.get());

        worker.scheduleDelayed(() -> ran.set(true), 50, MILLISECONDS);
        // Disposing the worker cancels its pending 50 ms task; after that, scheduling returns
        // EmptyDisposable.INSTANCE and nothing runs, which the 150 ms sleep checks.
        worker.dispose();
        assertSame(EmptyDisposable.INSTANCE, worker.schedule(() -> ran.set(true)));
        assertSame(EmptyDisposable.INSTANCE, worker.scheduleDelayed(() -> ran.set(true), 1, MILLISECONDS));
        Thread.sleep(150);
        assertFalse(ran.get());
    }

    @Test
    public void vetoedTaskIsNotQueued() throws Exception {
        SchedulerWorker worker = new SchedulerWorker(Executors.defaultThreadFactory());
        AtomicBoolean ran = new AtomicBoolean();
        CountDownLatch after = new CountDownLatch(1);
        // A listener whose allow returns false keeps the task from being queued; the task
        // scheduled next runs to show the worker is still working.
        worker.scheduleWithListener(() -> ran.set(true), 0, MILLISECONDS, new ScheduleListener() {
            public boolean allow(ScheduledCallable task) {
                return false;
            }

            public void onRejected(ScheduledCallable task) {
            }
        });
        worker.schedule(after::countDown);
        assertTrue(after.await(5, SECONDS));
        assertFalse(ran.get());
        worker.dispose();
    }

    @Test
    public void intervalTicksOnMainUntilPresenterDestroy() throws Exception {
        // A live main screen supplies a presenter whose lifecycle can end the stream.
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        BasePresenter<?> presenter = screen.get().presenter;
        Recorder<Long> out = new Recorder<>();
        // Ticks start at once, 10 ms apart, on the io scheduler; they are delivered on the main
        // thread and stop at the presenter's DESTROY event.
        Single.interval(0, 10, MILLISECONDS)
                .subscribeOn(IoScheduler.io())
                .observeOn(MainThreadScheduler.mainThread())
                .takeUntil(presenter.lifecycle().<LifecycleEvent>bindUntilEvent(LifecycleEvent.DESTROY))
                .subscribe(out);
        // Ticks reach the recorder only when the main looper runs, which idleUntil does.
        idleUntil(() -> out.values.size() >= 3);
        assertEquals(Arrays.asList(0L, 1L, 2L), out.values.subList(0, 3));
        // Destroying the screen emits DESTROY, which completes the stream.
        screen.destroy();
        assertTrue(out.done);
        int count = out.values.size();
        // 60 ms more and a looper pass bring no new ticks.
        Thread.sleep(60);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(count, out.values.size());
        assertFalse(out.offMain);
    }

    @Test
    public void timerDeliversOneTickOnMainThenCompletes() throws Exception {
        Recorder<Long> out = new Recorder<>();
        // A 20 ms timer emits the single value 0 and then completes.
        Single.timer(20, MILLISECONDS)
                .subscribeOn(IoScheduler.io())
                .observeOn(MainThreadScheduler.mainThread())
                .subscribe(out);
        idleUntil(() -> out.done);
        assertEquals(Arrays.asList(0L), out.values);
        assertFalse(out.offMain);
    }

    @Test
    public void disposeFromOnSubscribeStopsTicks() throws Exception {
        Recorder<Long> out = new Recorder<Long>() {
            @Override
            public void onSubscribe(Disposable d) {
                // Disposes at subscription time, before any tick can be delivered.
                d.dispose();
            }
        };
        Single.interval(0, 5, MILLISECONDS)
                .subscribeOn(IoScheduler.io())
                .observeOn(MainThreadScheduler.mainThread())
                .subscribe(out);
        // 60 ms would allow about a dozen ticks at 5 ms, yet none may arrive.
        Thread.sleep(60);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(out.values.isEmpty());
    }

    @Test
    public void createRunsOnIoAndDeliversOnMainOrFails() throws Exception {
        Recorder<String> out = new Recorder<>();
        Single.create((SubscribeAction<String>) e -> {
            // The emitted thread name starting with "io-" shows the action ran on the io
            // scheduler's thread.
            e.onNext(Thread.currentThread().getName());
            e.onComplete();
        }).subscribeOn(IoScheduler.io()).observeOn(MainThreadScheduler.mainThread()).subscribe(out);
        idleUntil(() -> out.done);
        assertTrue(out.values.get(0).startsWith("io-"));
        assertFalse(out.offMain);

        Recorder<String> failed = new Recorder<>();
        IOException error = new IOException();
        Single.create((SubscribeAction<String>) e -> {
            // An exception thrown by the action reaches the observer as onError, as the same
            // instance.
            throw error;
        }).subscribeOn(IoScheduler.io()).observeOn(MainThreadScheduler.mainThread()).subscribe(failed);
        idleUntil(() -> failed.error != null);
        assertSame(error, failed.error);
    }
}
