/*
 * Runs the ad layer under Robolectric against the real application object and checks what it posts
 * or starts. listen registers a handler on the app that copies every message, because the looper
 * recycles the original after dispatch. idle advances the main looper's clock so that delayed
 * posts are delivered in order. The first test checks that no placement reports a ready ad, and
 * the others check the message ids and payloads the scenes send and the intent that
 * NativeVideoAction launches.
 */
package com.renlalio.avorl;

import android.content.Intent;
import android.os.Message;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AdLayerTest {
    private final MARSApplication app = (MARSApplication) RuntimeEnvironment.getApplication();
    private final List<Message> seen = new ArrayList<>();

    private void listen() {
        app.register(new AppHandler() {
            @Override
            public void handleMessage(Message msg) {
                seen.add(Message.obtain(msg));
            }
        });
    }

    private void idle(long ms) {
        shadowOf(app.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void noPlacementIsEverReady() {
        AdManager manager = app.getAdModule().getAdManager();
        // Loops over every placement, so a newly added one is checked as well.
        for (AdPlacement placement : AdPlacement.values()) {
            manager.preload(placement);
            assertFalse(manager.isAdAvailable(placement));
            assertNull(manager.getAdView(placement));
            assertNull(manager.get(placement));
            assertFalse(app.getAdViewManager().isReady(placement));
        }
        assertFalse(manager.getAdState(AdPlacement.SPLASH).isReady());
        try {
            // With the flag true, checkReady on a placement with no ad must throw
            // IllegalStateException, and returning normally fails the test.
            app.getAdViewManager().checkReady(AdPlacement.SPLASH, true);
            fail();
        } catch (IllegalStateException expected) {
        }
    }

    @Test
    public void autoCleanScenePostsCloseAtOnceAndLoadedAfterOneSecond() {
        listen();
        AutoCleanAdScene scene = new AutoCleanAdScene(app, AdPlacement.AUTO_CLEAN);
        scene.onSceneClosed(new Scene(new SceneResult(0)));
        scene.onSceneLoaded(new Scene(new SceneResult(0)));
        idle(10);
        // After 10 ms only the close message has arrived, because the loaded one waits for the
        // full second.
        assertEquals(1, seen.size());
        assertEquals(R.id.msg_ad_auto_clean_scene_close, seen.get(0).what);
        idle(1000);
        assertEquals(R.id.msg_ad_auto_clean_scene_loaded, seen.get(1).what);
    }

    @Test
    public void landingScenePostsResultAndConfig() {
        // Seeds the stored ad configs with one enabled entry so that the scene can attach the
        // matching config to its message.
        PrefsHelper.getInstance().put("ad_configs", "[{\"key\":\"splash\",\"switch\":1}]");
        listen();
        new LandingSceneView(app, AdPlacement.SPLASH).loaded(new Scene(new SceneResult(3)));
        idle(10);
        assertEquals(R.id.msg_ad_landing_scene_loaded, seen.get(0).what);
        // arg2 carries the value given to SceneResult, which is 3 here.
        assertEquals(3, seen.get(0).arg2);
        assertEquals("splash", ((AdConfig) seen.get(0).obj).getKey());
    }

    @Test
    public void nativeVideoActionHandsConfigOn() {
        PrefsHelper.getInstance().put("ad_configs", "[{\"key\":\"app_outer_ad\",\"switch\":1}]");
        new NativeVideoAction(app, AdPlacement.APP_OUTER_AD).onExecute();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(NativeVAct.class.getName(), started.getComponent().getClassName());
        assertEquals("app_outer_ad", started.getStringExtra("entrance_type"));
    }
}
