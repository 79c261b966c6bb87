/*
 * Exercises junk scanning and cleaning against Robolectric's storage and package manager. setUp
 * writes an APK under Download, a .LOG file and a plain text file, and a test may install apps
 * whose cache the scanner reports as APK size divided by 15 (3000 bytes gives 200). Screens are
 * reached through MainActivity's entries. await() alternates real sleeps with main looper time,
 * because scanning runs off the test thread and posts back. The UI tests check group sizes,
 * selection totals, deleted files and the stored-result mode keyed by junkFilesIntercal; the
 * CacheCleaner tests record its callbacks in the shared lists.
 */
package com.renlalio.avorl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.marsclean.android.team.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class JunkCleanTest {
    /**
     * Copy-on-write lists, because CacheCleaner's callbacks may add to them from another thread
     * while the test thread reads them.
     */
    private final List<ScanState> items = new CopyOnWriteArrayList<>();
    private final List<ArrayList<ScanState>> summaries = new CopyOnWriteArrayList<>();
    private final List<String> timeouts = new CopyOnWriteArrayList<>();
    /**
     * Records items, summaries and timeouts; start and cancel are not checked.
     */
    private final CleanupCallback callback = new CleanupCallback() {
        @Override public void onStart() { }
        @Override public void onCancelled() { }
        @Override public void onItem(ScanState item) { items.add(item); }
        @Override public void onFinished(ArrayList<ScanState> result) { summaries.add(result); }
        @Override public void onTimeout() { timeouts.add("timeout"); }
    };
    private File apk;
    private File log;
    private File note;

    /** Sets a static field: singletons made for an earlier test's application would stay. */
    private static void reset(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    @Before
    public void setUp() throws Exception {
        // AppInfoManager keeps a static instance; clearing it makes init bind to this test's
        // application.
        reset(AppInfoManager.class, "instance", null);
        AppInfoManager.init(RuntimeEnvironment.getApplication());
        // Butterknife's debouncer turns this static flag off on a click and back on from a posted
        // task. Forcing it on lets this test's first click through.
        reset(butterknife.internal.DebouncingOnClickListener.class, "enabled", true);
        // The scanner reads and deletes files on external storage, so both permissions are
        // granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File storage = Environment.getExternalStorageDirectory();
        // The 2048-byte APK and 1024-byte log count as junk and are deleted by a clean; the
        // 500-byte note.txt does not and must survive.
        apk = file(new File(storage, "Download"), "old.apk", 2048);
        log = file(storage, "app.LOG", 1024);
        note = file(storage, "note.txt", 500);
    }

    /**
     * Creates the directory if needed and writes size zero bytes, overwriting any existing file.
     */
    private static File file(File dir, String name, int size) throws Exception {
        dir.mkdirs();
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[size]);
        }
        return file;
    }

    /** Installs a user app whose APK has the given size; its label is its package name. */
    private static void install(String name, int apkSize) throws Exception {
        PackageInfo info = new PackageInfo();
        info.packageName = name;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = name;
        // The APK is a real file of apkSize bytes in the cache dir, named after the package, so
        // the scan can measure it.
        info.applicationInfo.publicSourceDir = file(RuntimeEnvironment.getApplication().getCacheDir(), name, apkSize).getPath();
        info.applicationInfo.sourceDir = info.applicationInfo.publicSourceDir;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    private static void await(Callable<Boolean> done) throws Exception {
        // Up to 500 rounds of a 10 ms sleep plus 10 ms of looper time, about 5 s of real time. The
        // final check fails the test if the condition never held.
        for (int i = 0; i < 500 && !done.call(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        assertTrue(done.call());
    }

    /** Clicks the main screen's entry and starts the screen it opens. */
    private static <T extends Activity> T openFromMain(int entry, Class<T> screen) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The click only queues an intent; the screen is built from that intent so it gets the
        // same extras.
        main.findViewById(entry).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static String clickOpens(Activity activity, int id) {
        // Runs pending main-thread work first, including Butterknife re-enabling clicks after the
        // previous one, so successive clicks are not dropped.
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(id).performClick();
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    private static String text(TextView view) {
        return view.getText().toString();
    }

    @Test
    public void scanShowsGroupsSelectedAndUncheckingUpdatesSize() throws Exception {
        install("com.example.app", 3000);
        JunkFilesCleanActivity a = openFromMain(R.id.ge, JunkFilesCleanActivity.class);
        await(() -> a.llSelected.getVisibility() == View.VISIBLE);

        JunkGroupAdapter adapter = (JunkGroupAdapter) a.mListView.getExpandableListAdapter();
        // Selected total: 2048 (APK) + 1024 (log) + 3000 / 15 (app cache, 200) = 3272 bytes.
        long total = 2048 + 1024 + 3000 / 15;
        // Groups in order: app cache, APK, an empty group, logs. Every group starts selected,
        // giving three selected items.
        assertEquals(4, adapter.getGroupCount());
        assertEquals(FileSizeFormatter.format(3000 / 15), ((JunkGroup) adapter.getGroup(0)).getSizeText());
        assertEquals(FileSizeFormatter.format(2048), ((JunkGroup) adapter.getGroup(1)).getSizeText());
        assertEquals(0, adapter.getChildrenCount(2));
        assertEquals(FileSizeFormatter.format(1024), ((JunkGroup) adapter.getGroup(3)).getSizeText());
        assertEquals(FileSizeFormatter.format(total), text(a.mScanFilesSize));
        assertEquals(FileSizeFormatter.format(total), text(a.tvSelectedSize));
        for (int i = 0; i < 4; i++) {
            assertTrue(((JunkGroup) adapter.getGroup(i)).isSelected());
        }
        assertEquals(3, adapter.getSelectedItems().size());
        assertEquals(View.VISIBLE, a.tvOptimize.getVisibility());

        // Unchecking the APK group leaves 3272 - 2048 = 1224 bytes. Unchecking the log item leaves
        // 200, and the optimize button stays while anything is selected.
        adapter.getGroupView(1, false, null, a.mListView).findViewById(R.id.junk_check).performClick();
        assertEquals(FileSizeFormatter.format(total - 2048), text(a.tvSelectedSize));
        adapter.getChildView(3, 0, true, null, a.mListView).findViewById(R.id.junk_check).performClick();
        assertEquals(View.VISIBLE, a.tvOptimize.getVisibility());
        // With the cache group unchecked as well, nothing is selected, the total reads 0 and the
        // optimize button hides.
        adapter.getGroupView(0, false, null, a.mListView).findViewById(R.id.junk_check).performClick();
        assertEquals(FileSizeFormatter.format(0), text(a.tvSelectedSize));
        assertEquals(View.GONE, a.tvOptimize.getVisibility());

        // a group's check follows its items: the log group's only item is unchecked, the APK's rechecked
        assertFalse(((CheckBox) adapter.getGroupView(3, false, null, a.mListView).findViewById(R.id.junk_check)).isChecked());
        adapter.getChildView(1, 0, true, null, a.mListView).findViewById(R.id.junk_check).performClick();
        assertTrue(((CheckBox) adapter.getGroupView(1, false, null, a.mListView).findViewById(R.id.junk_check)).isChecked());
        assertEquals(FileSizeFormatter.format(2048), text(a.tvSelectedSize));
    }

    @Test
    public void cleanDeletesSelectedFilesAndShowsResult() throws Exception {
        install("com.example.app", 3000);
        JunkFilesCleanActivity a = openFromMain(R.id.ge, JunkFilesCleanActivity.class);
        await(() -> a.tvOptimize.getVisibility() == View.VISIBLE);
        String selected = text(a.tvSelectedSize);

        // Deletion happens within the click, since the files are checked right after it; the
        // result views appear later.
        a.tvOptimize.performClick();
        assertFalse(apk.exists());
        assertFalse(log.exists());
        assertTrue(note.exists());
        // This flag makes the next opening show the stored result without scanning, which the next
        // test relies on.
        assertTrue(PrefsHelper.getInstance().getBoolean("junkFilesIntercal", false));

        await(() -> a.llResultFiles.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, a.rlContent.getVisibility());
        assertEquals(View.VISIBLE, a.llSmartClean.getVisibility());
        // The result repeats the size that was selected before cleaning.
        assertEquals("Cleaned " + selected, text(a.tvCleaned));
    }

    @Test
    public void storedResultOpensWithoutScanAndEntriesOpenTheTools() throws Exception {
        PrefsHelper.getInstance().putBoolean("junkFilesIntercal", true);
        JunkFilesCleanActivity a = openFromMain(R.id.ge, JunkFilesCleanActivity.class);
        await(() -> a.llResultFiles.getVisibility() == View.VISIBLE);
        // No adapter was set, showing the scan never ran, and the APK is untouched.
        assertNull(a.mListView.getExpandableListAdapter());
        assertEquals(View.GONE, a.tvCleaned.getVisibility());
        assertTrue(apk.exists());

        // Each entry opens one tool screen; by the time all four have been clicked the junk screen
        // is finishing.
        assertEquals(VideoManagerActivity.class.getName(), clickOpens(a, R.id.oo));
        assertEquals(AudioManagerActivity.class.getName(), clickOpens(a, R.id.nm));
        assertEquals(PictureManagerActivity.class.getName(), clickOpens(a, R.id.o9));
        assertEquals(MemoryBoostActivity.class.getName(), clickOpens(a, R.id.nr));
        assertTrue(a.isFinishing());

        // With memoryBoosterInterval set, the memory entry opens the booster's result screen
        // instead of the boost itself.
        PrefsHelper.getInstance().putBoolean("memoryBoosterInterval", true);
        JunkFilesCleanActivity b = openFromMain(R.id.ge, JunkFilesCleanActivity.class);
        assertEquals(MemoryBoosterResultActivity.class.getName(), clickOpens(b, R.id.nr));
    }

    @Test
    public void cacheCleanerReportsFirstAppsThenOneSummaryOfNonEmptyOnes() throws Exception {
        // Fifteen apps, app10 to app24, with APKs of 0 to 2100 bytes in 150-byte steps, i.e.
        // caches of 0, 10, ..., 140 bytes.
        for (int i = 10; i < 25; i++) {
            // app10 has an empty APK, so a cache of 0
            install("com.example.app" + i, (i - 10) * 150);
        }
        new CacheCleaner(callback).execute();
        await(() -> !summaries.isEmpty());
        // Waits and drains the looper once more so any late item or second summary would be
        // counted.
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();

        int n = items.size();
        // Items arrive one per app in install order, at most 12 of them.
        assertTrue(n >= 1 && n <= 12);
        long total = 0;
        for (int i = 0; i < n; i++) {
            assertEquals("com.example.app" + (10 + i), items.get(i).getTitle());
            assertEquals(i * 10, items.get(i).getSize());
            total += i * 10;
        }
        assertEquals(1, summaries.size());
        ScanState sum = summaries.get(0).get(0);
        // The summary totals the reported sizes. app10, with a cache of 0, is the only reported
        // item left out of its list, which holds the other n-1 items in order.
        assertEquals(total, sum.getSize());
        assertEquals(n - 1, sum.getItems().size());
        assertEquals(items.subList(1, n), sum.getItems());
        assertTrue(timeouts.isEmpty());
    }

    @Test
    public void timeoutReportsOnlyWhileStillScanning() throws Exception {
        install("com.example.app", 3000);
        // The field holds the timer's observer; calling its onNext by hand delivers the tick at
        // once.
        Field timer = CacheCleaner.class.getDeclaredField("timeoutSubscription");
        timer.setAccessible(true);

        CacheCleaner done = new CacheCleaner(callback);
        done.execute();
        await(() -> !summaries.isEmpty());
        ((Observer<Long>) timer.get(done)).onNext(0L);
        // Once the summary has arrived, a tick reports nothing.
        assertTrue(timeouts.isEmpty());

        CacheCleaner stuck = new CacheCleaner(callback);
        stuck.execute();
        // the two-minute tick, before the app list has reached the main thread
        ((Observer<Long>) timer.get(stuck)).onNext(0L);
        // Before the app list arrives, the same tick reports exactly one timeout.
        assertEquals(1, timeouts.size());
        // lets the stuck scan end here, so it reads no later test's app list
        stuck.get();
        // Drains the main-thread posts left by the stuck scan so none of them run during a later
        // test.
        for (int i = 0; i < 30; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void advancedCleaningListsEachCacheAndTheTotal() throws Exception {
        install("com.example.app", 3000);
        AdvancedCleaningActivity a = openFromMain(R.id.g4, AdvancedCleaningActivity.class);
        TextView total = a.findViewById(R.id.advanced_total);
        // The total line formats the single app's cache, 3000 / 15 = 200 bytes.
        String expected = a.getString(R.string.advanced_total, FileSizeFormatter.format(3000 / 15));
        await(() -> text(total).equals(expected));
        ListView list = a.findViewById(R.id.advanced_list);
        assertEquals(1, list.getAdapter().getCount());
        // Each row is the app label and its cache size joined by two spaces.
        assertEquals("com.example.app  " + FileSizeFormatter.format(200), list.getAdapter().getItem(0));
    }
}
