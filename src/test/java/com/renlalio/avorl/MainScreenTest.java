/*
 * Robolectric tests for MainActivity and the about page. They cover the memory and storage
 * readouts with their gauges, the navigation buttons and their result-screen variants, the drawer,
 * feedback and double-back exit, the storage permission flow, the media summaries written to
 * PrefsHelper, and event bus registration. MediaProvider serves rows from the static arrays images
 * and audio; a test fills them before the screen starts, or before it posts scan events. Every
 * screen made through start is kept in started and destroyed after the test. The helpers drive the
 * main looper: await polls while idling it, idle advances 1.5 s, and settle steps the drawer
 * animation.
 */
package com.renlalio.avorl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.marsclean.android.team.R;

import example.log.LogServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    /**
     * Bytes in a gibibyte, used to build memory and storage sizes; the long literal keeps 64 * GB
     * from overflowing int.
     */
    private static final long GB = 1024L * 1024 * 1024;
    /**
     * These are static because Robolectric creates the provider instance itself; they are empty by
     * default, so queries return no rows until a test sets them.
     */
    private static Object[][] images = {};
    private static Object[][] audio = {};

    /** The media store: image paths, and audio titles, paths and sizes. */
    public static class MediaProvider extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Uses the DATA column when no projection is given. Rows are added in the order of the
            // projection's columns, so each test row must match the columns the queried code asks
            // for.
            MatrixCursor cursor = new MatrixCursor(projection == null ? new String[]{MediaStore.MediaColumns.DATA} : projection);
            // Only the external image and audio URIs return rows; any other URI, video included,
            // gets an empty cursor, which is why videoSize ends up as the formatted size of 0.
            Object[][] rows = uri.equals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI) ? images
                    : uri.equals(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI) ? audio : new Object[0][];
            for (Object[] row : rows) {
                cursor.addRow(row);
            }
            return cursor;
        }

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    /**
     * Polls up to 300 times, sleeping 10 ms and running main looper tasks each time (about 3 s).
     * It returns quietly on timeout and leaves the following assertions to fail.
     */
    static void await(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 300 && !done.call(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Holds every controller that start built, so tearDown can end each one.
     */
    private final List<ActivityController<MainActivity>> started = new ArrayList<>();

    /** Ends the screens, so their presenters stop taking scan events. */
    @After
    public void tearDown() {
        for (ActivityController<MainActivity> controller : started) {
            controller.pause().stop().destroy();
        }
    }

    private MainActivity start() {
        // setup runs the activity through create, start and resume, so the presenter is live when
        // this returns.
        started.add(Robolectric.buildActivity(MainActivity.class).setup());
        return started.get(started.size() - 1).get();
    }

    private static Application grant() {
        Application app = RuntimeEnvironment.getApplication();
        // Granting both storage permissions lets the screen go straight to loading instead of
        // asking.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return app;
    }

    private static void idle() {
        // Advances the main looper 1.5 s so that delayed work triggered by a click can run before
        // the result is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
    }

    /** Runs the drawer's slide to its end. */
    private static void settle(MainActivity main) {
        // 60 frames of 16 ms (about a second), calling computeScroll each frame because no real
        // drawing drives the drawer's scroller under Robolectric.
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            main.mDrawerLayout.computeScroll();
        }
    }

    private static Intent click(MainActivity main, int id) {
        main.findViewById(id).performClick();
        idle();
        // Returns the next intent the screen started, or null if it started none.
        return shadowOf(main).getNextStartedActivity();
    }

    private static void assertOpens(MainActivity main, int id, Class<?> screen) {
        assertEquals(screen.getName(), click(main, id).getComponent().getClassName());
    }

    @Test
    public void showsMemoryAndStorageWithTheirGauges() throws Exception {
        Application app = grant();
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        // 4 GB total and 1 GB free, so a quarter of memory is available.
        memory.totalMem = 4 * GB;
        memory.availMem = GB;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
        // Block count for 64 GB at the shadow's block size; free and available are each a quarter,
        // which is 16 GB.
        int blocks = (int) (64 * GB / ShadowStatFs.BLOCK_SIZE);
        ShadowStatFs.registerStats(Environment.getDataDirectory(), blocks, blocks / 4, blocks / 4);

        MainActivity main = start();
        await(() -> main.mStoreSize.getText().length() > 0 && main.mMemorySize.getText().length() > 0);
        // The extra idle runs any posted work still pending after the texts appear, before the
        // gauge fields are read.
        idle();

        // the presenter shows the free part: 4 - 3 GB of memory, 64 - 48 GB of storage
        assertEquals("1.0GB /4.0GB", main.mMemorySize.getText().toString());
        assertEquals("16.0GB /64.0GB", main.mStoreSize.getText().toString());
        // Both gauges hold 25, the free quarter expressed as a percentage.
        assertEquals(25, (int) ReflectionHelpers.getField(main.mMemoryView, "currentNum"));
        assertEquals(25, (int) ReflectionHelpers.getField(main.mStoreView, "currentNum"));
    }

    @Test
    public void buttonsOpenTheirScreensOrTheResultDuringTheInterval() {
        grant();
        MainActivity main = start();
        assertOpens(main, R.id.ge, JunkFilesCleanActivity.class);
        assertOpens(main, R.id.gb, CpuCoolerActivity.class);
        assertOpens(main, R.id.gi, MemoryBoostActivity.class);
        assertOpens(main, R.id.g5, BatterySaverActivity.class);
        assertOpens(main, R.id.g4, AdvancedCleaningActivity.class);
        assertOpens(main, R.id.j9, VideoManagerActivity.class);
        assertOpens(main, R.id.j8, PictureManagerActivity.class);
        assertOpens(main, R.id.j7, AudioManagerActivity.class);
        assertOpens(main, R.id.or, AppManagerActivity.class);
        assertOpens(main, R.id.kc, AboutUsActivity.class);

        PrefsHelper prefs = PrefsHelper.getInstance();
        // Setting these keys makes the buttons open the result screens; the keys must match those
        // the screen reads, spelled as here.
        for (String flag : new String[]{"memoryBoosterInterval", "cpuCoolerIntercal", "batterySaverIntercal", "junkFilesIntercal"}) {
            prefs.putBoolean(flag, true);
        }
        assertOpens(main, R.id.gb, CpuCoolerResultActivity.class);
        assertOpens(main, R.id.gi, MemoryBoosterResultActivity.class);
        assertOpens(main, R.id.g5, BatterySaverResultActivity.class);
        // The junk files button opens its usual screen with the junkFilesResult extra set to true,
        // rather than a separate result class.
        assertTrue(click(main, R.id.ge).getBooleanExtra("junkFilesResult", false));
    }

    @Test
    public void drawerTriggerFeedbackMailAndBack() {
        grant();
        MainActivity main = start();
        // Clicking this view opens the drawer; settle then lets the slide finish before the state
        // is checked.
        main.findViewById(R.id.ba).performClick();
        settle(main);
        assertTrue(main.mDrawerLayout.isDrawerOpen(Gravity.START));

        assertOpens(main, R.id.n5, TriggerActivity.class);
        // Opening the trigger screen hides the red mark, and a newly started screen shows it
        // hidden too, so the state outlives the screen.
        assertEquals(View.INVISIBLE, main.ivRed.getVisibility());
        MainActivity again = start();
        assertEquals(View.INVISIBLE, again.ivRed.getVisibility());

        // This click shows a dialog; the next click, on a view inside it, starts a mailto SENDTO
        // intent.
        click(main, R.id.kk);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        Intent mail = click(main, R.id.kg);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());

        // The first back press only closes the open drawer.
        main.onBackPressed();
        settle(main);
        assertFalse(main.mDrawerLayout.isDrawerOpen(Gravity.START));
        // With the drawer closed, the next back press shows the R.string.an toast and keeps the
        // screen; only a third press finishes it.
        main.onBackPressed();
        assertEquals(main.getString(R.string.an), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void asksForStorageAndStartsTheDeniedChain() {
        // No permission is granted here, so the screen requests storage, with READ as the first
        // permission.
        MainActivity main = start();
        String[] asked = shadowOf(main).getLastRequestedPermission().requestedPermissions;
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, asked[0]);

        // Denying both permissions shows the base_storage_denied toast.
        main.onRequestPermissionsResult(0, asked, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertEquals(main.getString(R.string.base_storage_denied), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aGrantFromThePermissionTaskRunsAfterPermissionGranted() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Only READ is granted, so the screen still requests WRITE, which is the second entry.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        LogServer server = new LogServer();
        // The LogServer acts as the HTTP proxy and captures what the logger module uploads.
        server.useAsProxy();
        try {
            MainActivity main = start();
            String[] asked = shadowOf(main).getLastRequestedPermission().requestedPermissions;
            assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, asked[1]);
            grant();
            main.onRequestPermissionsResult(0, asked, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
            shadowOf(Looper.getMainLooper()).idle();
            ((MARSApplication) app).getLoggerModule().flush();
            assertTrue(server.takeBody(10000).contains("storage_granted_ads_false"));
        } finally {
            // Clearing the proxy properties stops later tests from sending through a server that
            // is no longer running.
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
            server.stop();
        }
    }

    @Test
    public void storesMediaSummariesOnStartAndOnScanEvents() throws Exception {
        grant();
        // Three images in folders /a and /b give an imageFolders value of "2 "; audio sizes 1000 +
        // 2048 give 3048.
        images = new Object[][]{{"/a/1.jpg"}, {"/a/2.jpg"}, {"/b/3.jpg"}};
        audio = new Object[][]{{"one", 1000L}, {"two", 2048L}};
        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
        PrefsHelper prefs = PrefsHelper.getInstance();
        start();
        await(() -> !prefs.getString("videoSize").isEmpty() && !prefs.getString("audioSize").isEmpty()
                && !prefs.getString("imageFolders").isEmpty());
        assertEquals("2 ", prefs.getString("imageFolders"));
        assertEquals(FileSizeFormatter.format(3048) + " ", prefs.getString("audioSize"));
        assertEquals(FileSizeFormatter.format(0) + " ", prefs.getString("videoSize"));

        // The new images span /a, /b and /c, and no audio is present, so the expected values
        // become "3 " and the formatted 0.
        images = new Object[][]{{"/a/1.jpg"}, {"/b/3.jpg"}, {"/c/4.jpg"}};
        audio = new Object[0][];
        // Posting the scan events makes the screen query again and rewrite the stored summaries.
        EventBus.getDefault().post(new ImageScanEvent());
        EventBus.getDefault().post(new AudioScanEvent());
        await(() -> prefs.getString("imageFolders").equals("3 ") && prefs.getString("audioSize").startsWith("0"));
        assertEquals("3 ", prefs.getString("imageFolders"));
        assertEquals(FileSizeFormatter.format(0) + " ", prefs.getString("audioSize"));
    }

    @Test
    public void aDestroyedScreenLeavesNoListenerOnTheBus() {
        grant();
        // The default bus's listeners list is read by reflection, so its size can be compared
        // before and after.
        List<?> listeners = ReflectionHelpers.getField(EventBus.getDefault(), "listeners");
        int before = listeners.size();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue(listeners.size() > before);
        controller.pause().stop().destroy();
        // Destroying the screen must bring the listener count back to its starting value.
        assertEquals(before, listeners.size());
    }

    @Test
    public void aboutUsShowsItsPage() {
        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        // The page shows R.string.main_version formatted with "1.0".
        assertEquals(about.getString(R.string.main_version, "1.0"), ((TextView) about.findViewById(R.id.about_version)).getText().toString());
    }
}
