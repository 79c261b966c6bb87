/*
 * Checks when the app pins its shortcut: send posts a message, runs the main looper for 10 ms and
 * counts pinned shortcuts. config writes the ad_configs preference that sets the function_shortcut
 * switch.
 */
package com.renlalio.avorl;

import android.content.pm.ShortcutManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShortcutTest {
    private final MARSApplication app = (MARSApplication) RuntimeEnvironment.getApplication();

    private int send(int what) {
        app.sendMessage(what);
        shadowOf(app.getMainLooper()).idleFor(Duration.ofMillis(10));
        return app.getSystemService(ShortcutManager.class).getPinnedShortcuts().size();
    }

    private void config(int onOff) {
        PrefsHelper.getInstance().put("ad_configs",
                "[{\"key\":\"function_shortcut\",\"switch\":" + onOff + "}]");
    }

    @Test
    public void shortcutOnlyAfterTwoHoursWhenConfigAllows() {
        config(1);
        // 7,200,000 ms is two hours, so one minute short of it a switched-on config still pins
        // nothing.
        TimeManager.setRunTime(7200000 - 60000);
        assertEquals(0, send(R.id.id));
        config(0);
        TimeManager.setRunTime(7200000);
        // At exactly two hours, a switch of 0 still keeps the count at 0.
        assertEquals(0, send(R.id.id));
        config(1);
        assertEquals(1, send(R.id.id));
        assertTrue(app.getUserInfo().isShortcutAdded());
        assertEquals("MAIN_SHORTCUT_ID",
                app.getSystemService(ShortcutManager.class).getPinnedShortcuts().get(0).getId());
    }

    @Test
    public void builderMessageCreatesShortcut() {
        assertEquals(1, send(R.id.j5));
        assertTrue(app.getUserInfo().isShortcutAdded());
    }
}
