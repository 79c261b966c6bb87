/*
 * Runs SplashActivity under Robolectric and checks when it starts MainActivity: when its animation
 * ends, at a timeout while an ad is shown, or at the next resume after a skip message. create
 * builds the activity with choreographer frames paused and sets adShown before start. playToEnd
 * then makes it visible and advances real and looper time together until animationEnded turns
 * true.
 */
package com.renlalio.avorl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;

import com.marsclean.android.team.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static void assertMainStarted(SplashActivity splash) {
        Intent next = shadowOf(splash).getNextStartedActivity();
        // getNextStartedActivity gives null if nothing was started, so this line fails then too.
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    /**
     * Creates the splash; it becomes visible, and so plays, only when asked. Frames wait for the
     * clock, as Lottie times them by the real one.
     */
    private static ActivityController<SplashActivity> create(boolean adShown) {
        ShadowChoreographer.setPaused(true);
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).create();
        // Set between create and start, so the flag is in place for every lifecycle step that
        // follows.
        controller.get().adShown = adShown;
        return controller.start().postCreate(null).resume();
    }

    private static void playToEnd(ActivityController<SplashActivity> controller) throws InterruptedException {
        controller.visible();
        // At most 100 rounds of 30 ms, so the looper advances no more than 3000 ms. The real sleep
        // lets the wall-clock frames progress, and idle runs them.
        for (int i = 0; i < 100 && !controller.get().animationEnded; i++) {
            Thread.sleep(30);
            idle(30);
        }
    }

    @Test
    public void opensMainWhenTheAnimationEnds() throws Exception {
        ActivityController<SplashActivity> controller = create(false);
        assertNull(shadowOf(controller.get()).getNextStartedActivity());

        playToEnd(controller);
        assertMainStarted(controller.get());
    }

    @Test
    public void opensMainAtTheTimeoutWhileAnAdIsShown() throws Exception {
        long created = SystemClock.uptimeMillis();
        ActivityController<SplashActivity> controller = create(true);
        playToEnd(controller);
        // Idles up to 9900 ms after creation, e.g. 8400 ms if playing took 1500. playToEnd's 3000
        // ms cap keeps this positive.
        idle(9900 - (SystemClock.uptimeMillis() - created));
        assertNull(shadowOf(controller.get()).getNextStartedActivity());

        // These 200 ms pass the 10,000 ms mark, so the test expects the timeout between 9900 and
        // 10,100 ms after creation.
        idle(200);
        assertMainStarted(controller.get());
    }

    @Test
    public void skipMessageGoesOnAtTheNextResume() throws Exception {
        ActivityController<SplashActivity> controller = create(true);
        playToEnd(controller);
        MARSApplication.getInstance().sendMessage(R.id.hs);
        idle(10);
        assertNull(shadowOf(controller.get()).getNextStartedActivity());

        // Only the resume after the message starts MainActivity, not the idle right after it.
        controller.pause().resume();
        assertMainStarted(controller.get());
    }
}
