/*
 * Exercises MARSApplication as Robolectric starts it: registered modules, the started keep-alive
 * service and stats parameters built from the locale. The tests also cover timed message dispatch
 * and cancellation, and the screens and events that charger and package-removal broadcasts
 * trigger. Device info depends on the phone-state permission, and logged events travel to a local
 * LogServer. Every test works on the application instance Robolectric created, and it moves time
 * forward by idling the main looper's fake clock.
 */
package com.renlalio.avorl;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Message;
import android.telephony.TelephonyManager;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import example.log.LogServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    /**
     * The application under test, cast because the tests call its own accessors.
     */
    private final MARSApplication app = (MARSApplication) RuntimeEnvironment.getApplication();

    /**
     * Moves the main looper's fake clock ahead by ms, running every message that comes due within
     * that span.
     */
    private void idle(long ms) {
        shadowOf(app.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void startRegistersModulesAndStartsService() {
        assertSame(app, MARSApplication.getInstance());
        // The ad module is registered under "ad_module" yet disabled, and the direct getter
        // returns a module that agrees.
        assertFalse(app.getModuleMap().get("ad_module").isEnabled());
        assertFalse(app.getAdModule().isEnabled());
        assertNotNull(app.getLoggerModule());
        assertNotNull(ChargeMonitor.getInstance());
        // Startup must have started KeepLiveService, the next queued service start.
        assertEquals(KeepLiveService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertEquals("your_app_id", app.getStatsParams().getDeepLinkKey());
        // The default Robolectric locale, en-US, gives this value.
        assertEquals("en-US", app.getStatsParams().getLocale());
    }

    @Test
    @Config(qualifiers = "fr-rCA")
    public void localeIsLanguageDashCountry() {
        // The fr-rCA qualifier makes the locale fr-CA, language and country joined by a dash.
        assertEquals("fr-CA", app.getStatsParams().getLocale());
    }

    @Test
    public void messagesArriveInDueOrderAndCancelledNever() {
        final List<Integer> seen = new ArrayList<>();
        app.register(new AppHandler() {
            @Override
            public void handleMessage(Message msg) {
                seen.add(msg.what);
            }
        });
        // The due times are i3 at 500 ms, i4 at 300 ms and i5 at once. j4 is due at 100 ms but is
        // cancelled straight away.
        app.sendDelayed(R.id.i3, 500);
        app.schedule(R.id.i4, 300);
        app.sendMessage(R.id.i5);
        app.schedule(R.id.j4, 100);
        app.cancel(R.id.j4);
        idle(200);
        // After 200 ms only i5 has arrived, and a count of 2 here would mean the cancelled j4
        // still fired.
        assertEquals(1, seen.size());
        idle(1000);
        // At 1200 ms everything pending has fired, in due order: i5 at 0 ms, i4 at 300 ms, i3 at
        // 500 ms.
        assertEquals(java.util.Arrays.asList(R.id.i5, R.id.i4, R.id.i3), seen);
        // the app consumes R.id.hj (opens the auto clean screen): no screen gets it
        app.sendMessage(R.id.hj);
        idle(10);
        assertEquals(3, seen.size());
        assertEquals(AutoCleanActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void chargerOpensChargingScreenUnlessTurnedOff() {
        app.sendBroadcast(new Intent(Intent.ACTION_POWER_CONNECTED));
        idle(10);
        // getNextStartedActivity takes the start off the queue, so the later null check sees only
        // what the second broadcast started.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(SmartChargingActivity.class.getName(), started.getComponent().getClassName());
        // A launch flag of 0 is what a charger-triggered start passes.
        assertEquals(0, started.getIntExtra("smart_charging_launch_flag", -1));
        // Turning the notified flag off must stop the next charger broadcast from opening the
        // screen.
        app.getUserInfo().setNotified(false);
        app.sendBroadcast(new Intent(Intent.ACTION_POWER_CONNECTED));
        idle(10);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void packageRemovedOpensMonitorAndPostsEvent() {
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.gone")));
        idle(10);
        PackageEvent event = app.getEventBus().getPackageEvent();
        assertEquals(Intent.ACTION_PACKAGE_REMOVED, event.getAction());
        // The package name from the URI's scheme-specific part becomes the event title.
        assertEquals("com.example.gone", event.getTitle());
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(SmartMonitorActivity.class.getName(), started.getComponent().getClassName());
        // The monitor is told that an app uninstall opened it.
        assertEquals(AdPlacement.APP_UNINSTALL.getKey(), started.getStringExtra("entrance_type"));
    }

    @Test
    public void deviceIdOnlyWithPhoneStatePermission() throws Exception {
        TelephonyManager telephony = app.getSystemService(TelephonyManager.class);
        shadowOf(telephony).setDeviceId("dev-1");
        shadowOf(telephony).setSimOperatorName("Mobile One");
        // Device info is gathered in initConfig, so it runs again after each permission change for
        // the new state to show.
        shadowOf(app).denyPermissions(Manifest.permission.READ_PHONE_STATE);
        app.initConfig();
        assertFalse(app.getDeviceInfo().toJson().has("device_id"));
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        app.initConfig();
        assertEquals("dev-1", app.getDeviceInfo().toJson().getString("device_id"));
        assertEquals("dev-1", app.getUserInfo().getDeviceId());
        // The space in the operator name comes out as '+', as URL form encoding writes it.
        assertEquals("Mobile+One", app.getDeviceInfo().toJson().getString("sim_operator"));
    }

    @Test
    public void loggedEventReachesLogServerOtherObjectIgnored() throws Exception {
        LogServer server = new LogServer();
        // Requests from the app go through the local server acting as an HTTP proxy, so the test
        // can read the body that was sent.
        server.useAsProxy();
        try {
            app.sendMessage(R.id.hw, 0, new LogEvent("clean_done"));
            // A payload that is not a LogEvent must be dropped rather than logged.
            app.sendMessage(R.id.hw, 0, "not an event");
            idle(10);
            // Flushing forces the pending events out now, instead of waiting for any batching.
            app.getLoggerModule().flush();
            JSONObject body = new JSONObject(server.takeBody(10000));
            assertEquals("YOUR_APP_ID", body.getString("app_id"));
            String events = body.getJSONArray("events").toString();
            assertTrue(events.contains("clean_done"));
            assertFalse(events.contains("not an event"));
            assertEquals(2, body.getJSONArray("events").length()); // with app_start
        } finally {
            // Clearing the proxy properties keeps later tests from sending requests to the stopped
            // server.
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
            server.stop();
        }
    }
}
