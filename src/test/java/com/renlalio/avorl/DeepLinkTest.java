/*
 * Checks how the application handles a link, whether it arrives as an R.id.iz message or as
 * install attribution. The first link in a round is kept and gives the tracking id plus a
 * lowercased source and campaign. The ad module is activated, and the link is offered to an
 * ACTION_VIEW activity, with retries 20 s apart while nothing can open it. Each test advances the
 * Robolectric main looper with idle(). It then reads the outcome from ConfigManager, the stats
 * params, the ad module and the activities the application started.
 */
package com.renlalio.avorl;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.appsflyer.AppsFlyerConversionListener;

import java.lang.reflect.Constructor;
import java.time.Duration;
import java.util.Collections;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DeepLinkTest {
    /**
     * The source and campaign values are mixed case, so the assertions show they are stored
     * lowercased.
     */
    private static final String LINK = "http://shop.example/p?YOUR_APP_ID=42&utm_source=FB&utm_campaign=Spring";
    private final MARSApplication app = (MARSApplication) RuntimeEnvironment.getApplication();

    /**
     * Advances the main looper clock by ms and runs every message that falls due, so the delayed
     * retries are reached without real waiting.
     */
    private void idle(long ms) {
        shadowOf(app.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Lets an app handle http links from now on. */
    private void addBrowser() {
        ComponentName browser = new ComponentName("com.example.browser", "com.example.browser.Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(browser);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("http");
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(browser, filter);
    }

    /**
     * Pops started activities until one is an ACTION_VIEW. Any other intents ahead of it are
     * discarded, and null means no view intent was started.
     */
    private Intent nextViewIntent() {
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
            if (Intent.ACTION_VIEW.equals(intent.getAction())) {
                return intent;
            }
        }
        return null;
    }

    @Test
    public void firstLinkIsParsedActivatesAndOpensAfterRetry() {
        app.sendMessage(R.id.iz, 0, LINK);
        // A second link in the same round must not replace the first: the assertions below still
        // see LINK.
        app.sendMessage(R.id.iz, 0, "http://other.example/?your_app_id=7");
        idle(10);
        assertEquals(LINK, app.getUserInfo().getLink());
        assertEquals("42", ConfigManager.getInstance().getTrackingId());
        assertEquals("fb", app.getStatsParams().getSource());
        assertEquals("spring", app.getAdModule().getUserInfo().getCampaign());
        assertTrue(app.getAdModule().isActivated());
        // nothing opens it yet: retried 20 s later
        assertNull(nextViewIntent());
        addBrowser();
        // 19 s plus the 10 ms above stays short of the 20 s retry, so nothing opens yet. One more
        // second crosses it, the browser added meanwhile receives the link, and the stored link is
        // then cleared to an empty string.
        idle(19000);
        assertNull(nextViewIntent());
        idle(1000);
        assertEquals(LINK, nextViewIntent().getDataString());
        assertEquals("", app.getUserInfo().getLink());
    }

    @Test
    public void freshInstallTakesTheTrackingIdFromItsAttributionCampaign() throws Exception {
        // the conversion listener that the app hands to AppsFlyer
        for (int i = 1; ; i++) {
            // Walks the anonymous classes MARSApplication$1, $2 and on until one implements the
            // listener. The loop has no other bound, so if none does, Class.forName throws and the
            // test fails.
            Class<?> type = Class.forName(MARSApplication.class.getName() + "$" + i);
            if (AppsFlyerConversionListener.class.isAssignableFrom(type)) {
                // An anonymous inner class's constructor takes the enclosing instance, hence
                // newInstance(app).
                Constructor<?> create = type.getDeclaredConstructors()[0];
                create.setAccessible(true);
                ((AppsFlyerConversionListener) create.newInstance(app)).onInstallConversionDataLoaded(Collections.singletonMap("campaign", "xYOUR_APP_ID_42_spring"));
                break;
            }
        }
        idle(10);
        // The campaign xYOUR_APP_ID_42_spring yields tracking id 42, and an attribution install
        // records its source as af.
        assertEquals("42", ConfigManager.getInstance().getTrackingId());
        assertEquals("af", app.getStatsParams().getSource());
        assertTrue(app.getAdModule().isActivated());
    }

    @Test
    public void atMostThreeRetries() {
        app.sendMessage(R.id.iz, 0, LINK);
        // Idling 61 s lets the retries, 20 s apart, run out while no browser exists. Adding one
        // afterwards and idling 100 s more starts no further attempt.
        idle(61000);
        addBrowser();
        idle(100000);
        assertNull(nextViewIntent());
    }

    @Test
    public void linkWithoutKeyOnlyActivates() {
        // A string with no tracking key still activates the ad module. It leaves the tracking id
        // empty and sets no source, so the utm_source value here is not taken.
        app.sendMessage(R.id.iz, 0, "utm_source=fb");
        idle(10);
        assertTrue(app.getAdModule().isActivated());
        assertEquals("", ConfigManager.getInstance().getTrackingId());
        assertNull(app.getStatsParams().getSource());
    }

    @Test
    public void emptyLinkIsIgnored() {
        // An empty link changes nothing: the module stays inactive and no link is stored.
        app.sendMessage(R.id.iz, 0, "");
        idle(10);
        assertFalse(app.getAdModule().isActivated());
        assertEquals("", app.getUserInfo().getLink());
    }
}
