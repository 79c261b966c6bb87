/*
 * Drives screens that the application opens in response to its own messages. sendMessage posts a
 * what code and optional payload, idle(0) runs it, and the queued intent is checked and built into
 * a live activity with Robolectric. The tests then read views by id to check auto-clean results,
 * the installed-app monitor's size bands, the trigger screen's timed result and the developer
 * screen's rows. Those rows change application state such as channel, test mode, run time and
 * stored show times. The developer test clears the preferences it wrote.
 */
package com.renlalio.avorl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.format.Formatter;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.marsclean.android.team.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HandlerScreensTest {
    /**
     * The process-wide application instance; the messages sent through it and the handlers
     * registered with it are what these tests observe.
     */
    private final MARSApplication app = MARSApplication.getInstance();

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Sends what to the app and builds the screen it starts. */
    private <T extends android.app.Activity> T started(Class<T> type, int what, Object obj) {
        app.sendMessage(what, 0, obj);
        // Runs only messages already due, so the activity started by this message is queued but
        // later delayed work does not run.
        idle(0);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // setup() takes the activity through create, start and resume, so its views exist and are
        // filled before they are read.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void autoCleanShowsSizeSwapsToResultAndBackSendsHi() throws Exception {
        AutoCleanActivity clean = started(AutoCleanActivity.class, R.id.hj, null);
        View size = clean.findViewById(R.id.b8);
        // Both outcomes are accepted. A shown size must read like 12.5MB, with a nonzero leading
        // digit, one or two decimals and a trailing space, and pairs with string al; otherwise b7
        // shows string am.
        if (size.getVisibility() == View.VISIBLE) {
            assertTrue(text(clean, R.id.b8).matches("[1-9]\\d*\\.\\d{1,2}MB "));
            assertEquals(app.getString(R.string.al), text(clean, R.id.b7));
        } else {
            assertEquals(app.getString(R.string.am), text(clean, R.id.b7));
        }
        // Lottie loads its composition off the main thread (at once once cached), then plays for 1 s
        for (int i = 0; i < 300 && clean.findViewById(R.id.g_).getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(10);
            idle(20);
        }
        assertEquals(View.VISIBLE, clean.findViewById(R.id.g_).getVisibility());
        assertEquals(View.GONE, clean.findViewById(R.id.g9).getVisibility());

        final List<Integer> seen = new ArrayList<>();
        // Registered only now, so it records just the messages caused by the back click, which
        // must include R.id.hi and finish the screen.
        app.register(new AppHandler() {
            @Override
            public void handleMessage(Message msg) {
                seen.add(msg.what);
            }
        });
        clean.findViewById(R.id.bx).performClick();
        assertTrue(clean.isFinishing());
        assertTrue(seen.contains(R.id.hi));
    }

    private SmartMonitorActivity install(long size) {
        // Reports an added package with a green drawable, label Demo and the given size, then
        // opens the monitor for the install placement, which shows that package.
        app.sendMessage(R.id.i1, 0, new PackageEvent("android.intent.action.PACKAGE_ADDED",
                new ColorDrawable(0xff00ff00), "Demo", size));
        return started(SmartMonitorActivity.class, R.id.hh, AdPlacement.APP_INSTALL.getKey());
    }

    @Test
    public void smartMonitorShowsInstalledAppBySizeBandAndUninstallLayout() {
        long mb = 1024 * 1024;
        // 20 MB falls in the band that shows string fp, the formatted size in b1 and color ed.
        SmartMonitorActivity big = install(20 * mb);
        assertEquals("Demo", text(big, R.id.f1));
        assertTrue(((ImageView) big.findViewById(R.id.f2)).getDrawable() instanceof ColorDrawable);
        assertEquals(app.getString(R.string.fp), text(big, R.id.b0));
        assertEquals(app.getString(R.string.fq, Formatter.formatFileSize(big, 20 * mb)), text(big, R.id.b1));
        assertEquals(app.getResources().getColor(R.color.ed), ((TextView) big.findViewById(R.id.b2)).getCurrentTextColor());

        // A size of 0 shows the same title as the 20 MB case but hides the size line.
        SmartMonitorActivity unknown = install(0);
        assertEquals(app.getString(R.string.fp), text(unknown, R.id.b0));
        assertEquals(View.GONE, unknown.findViewById(R.id.b1).getVisibility());
        // Exactly 8 MB gives string fu while one byte less gives fs, so 8 MB is the lower edge of
        // the fu band.
        assertEquals(app.getString(R.string.fu), text(install(8 * mb), R.id.b0));
        assertEquals(app.getString(R.string.fs), text(install(8 * mb - 1), R.id.b0));

        // The uninstall placement shows the uninstall title in f1, and bx closes it like the
        // install layout.
        SmartMonitorActivity removed = started(SmartMonitorActivity.class, R.id.hh, AdPlacement.APP_UNINSTALL.getKey());
        assertEquals(app.getString(R.string.base_uninstall_title), text(removed, R.id.f1));
        removed.findViewById(R.id.bx).performClick();
        assertTrue(removed.isFinishing());
    }

    @Test
    public void triggerShakesThenShowsResultOnMessageOrAfterEightSeconds() {
        TriggerActivity onMessage = Robolectric.buildActivity(TriggerActivity.class).setup().get();
        View result = onMessage.findViewById(R.id.h0);
        // the layout hides the image until the shake starts
        assertEquals(View.VISIBLE, onMessage.findViewById(R.id.gz).getVisibility());
        assertEquals(View.GONE, result.getVisibility());
        // The i3 action shows the result at once, without waiting for the timer.
        app.dispatchAction(R.id.i3);
        assertEquals(View.VISIBLE, result.getVisibility());
        onMessage.findViewById(R.id.gz).performClick();
        assertTrue(onMessage.isFinishing());

        // Robolectric plays the (capped) shake to its end while the screen becomes visible
        long created = SystemClock.uptimeMillis();
        TriggerActivity onTime = Robolectric.buildActivity(TriggerActivity.class).setup().get();
        // The offset is measured from a time taken before setup, because setup itself advances the
        // clock while the shake plays. Idling to created + 7900 lands 100 ms before the 8 s mark
        // however long setup took, and the next 200 ms cross it.
        idle(created + 7900 - SystemClock.uptimeMillis());
        assertEquals(View.GONE, onTime.findViewById(R.id.h0).getVisibility());
        idle(200);
        assertEquals(View.VISIBLE, onTime.findViewById(R.id.h0).getVisibility());
        onTime.findViewById(R.id.h0).performClick();
        assertTrue(onTime.isFinishing());
    }

    @Test
    public void devListsActionsAndPlacementsAndItsRowsAct() {
        // Two placements: auto_clean with some fields set, and one with only a key, whose missing
        // fields must not break the list.
        PrefsHelper.getInstance().put("ad_configs",
                "[{\"key\":\"auto_clean\",\"switch\":1,\"ads\":[\"u1\"]},{\"key\":\"unknown\"}]");
        DevActivity dev = Robolectric.buildActivity(DevActivity.class).setup().get();
        ListView list = dev.listView;
        // Three action rows, indices 0 to 2, then the auto_clean row; the entry keyed unknown adds
        // no row. Fields absent from the JSON print as 0.
        assertEquals(4, list.getAdapter().getCount());
        assertEquals("auto_clean proTime:0 limit:0 switch:1 interval:0 frozen:0 action: ads:u1 ",
                list.getAdapter().getItem(3));

        // Row 0 with an empty field changes neither test mode nor channel. With text it stores the
        // text as the channel and switches test mode on, and a further click switches it off
        // again.
        list.performItemClick(null, 0, 0);
        assertFalse(app.getAdModule().isTestMode());
        assertNull(ConfigManager.getInstance().getChannel());
        dev.editText.setText("ch1");
        list.performItemClick(null, 0, 0);
        assertEquals("ch1", ConfigManager.getInstance().getChannel());
        assertTrue(app.getAdModule().isTestMode());
        list.performItemClick(null, 0, 0);
        assertFalse(app.getAdModule().isTestMode());

        long runTime = TimeManager.getRunTime();
        list.performItemClick(null, 1, 1);
        // Row 1 moves the stored run time forward by 12 h. The check allows under 1 s for the
        // clock to pass between reads, and the old value is put back afterwards.
        long moved = TimeManager.getRunTime() - runTime - 12 * 3600 * 1000L;
        assertTrue(moved >= 0 && moved < 1000);
        TimeManager.setRunTime(runTime);

        PrefsHelper.getInstance().putLong("auto_clean_show_time", 7200000L);
        // Row 2 turns a stored auto_clean show time of 7 200 000 ms into 3 600 000 ms.
        list.performItemClick(null, 2, 2);
        assertEquals(3600000L, PrefsHelper.getInstance().getLong("auto_clean_show_time"));
        // Clears the values this test stored so later tests start without them.
        PrefsHelper.getInstance().put("ad_configs", "");
        PrefsHelper.getInstance().put("channel", "");
    }
}
