/*
 * Tests the CPU cooler, battery saver and memory booster, each opened from MainActivity, together
 * with their app lists and result screens. MemoryShadow gives every process 2048 KB, and setUp
 * installs one user app running in two processes plus a system process. setUp also sends a sticky
 * battery broadcast and clears the prefs flags that mark each feature done. Main sets
 * SPisAppInfoList once it knows the running apps, which clickMain waits for. Each flow finishes by
 * checking that its flag is set and that main's entry then opens the result screen directly.
 */
package com.renlalio.avorl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.BatteryManager;
import android.os.Debug;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.marsclean.android.team.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;

import java.time.Duration;
import java.util.Arrays;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = CoolerTest.MemoryShadow.class)
public class CoolerTest {

    /** Robolectric gives no process memory; every process here uses 2048 KB. */
    @Implements(ActivityManager.class)
    public static class MemoryShadow extends ShadowActivityManager {
        @Implementation
        protected Debug.MemoryInfo[] getProcessMemoryInfo(int[] pids) {
            Debug.MemoryInfo info = new Debug.MemoryInfo();
            info.dalvikPss = 2048;
            return new Debug.MemoryInfo[]{info};
        }
    }

    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // 425 tenths of a degree shows as 42.5, and level 15 of scale 100 is 15%.
        battery(425, 15);
        // Every feature starts out not done. SPisAppInfoList starts false so clickMain can wait
        // for main to set it.
        for (String flag : new String[]{"cpuCoolerIntercal", "batterySaverIntercal", "memoryBoosterInterval", "SPisAppInfoList"}) {
            PrefsHelper.getInstance().put(flag, false);
        }
        // A user app running in two processes, plus a system process that is no package.
        PackageInfo game = new PackageInfo();
        game.packageName = "com.example.game";
        game.applicationInfo = new ApplicationInfo();
        game.applicationInfo.packageName = game.packageName;
        // The app has no label, so its rows show the package name.
        shadowOf(app.getPackageManager()).installPackage(game);
        ActivityManager manager = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        // Two processes belong to the game, and system_server matches no installed package.
        shadowOf(manager).setProcesses(Arrays.asList(
                new ActivityManager.RunningAppProcessInfo("com.example.game:remote", 77, null),
                new ActivityManager.RunningAppProcessInfo("com.example.game", 78, null),
                new ActivityManager.RunningAppProcessInfo("system_server", 1, null)));
    }

    private void battery(int temperature, int level) {
        // Sent sticky, so a screen that registers for battery changes afterwards still gets these
        // values.
        Intent intent = new Intent(Intent.ACTION_BATTERY_CHANGED);
        intent.putExtra(BatteryManager.EXTRA_TEMPERATURE, temperature);
        intent.putExtra(BatteryManager.EXTRA_LEVEL, level);
        intent.putExtra(BatteryManager.EXTRA_SCALE, 100);
        app.sendStickyBroadcast(intent);
    }

    /**
     * Up to 400 rounds, each sleeping 5 ms of real time and advancing the main looper 50 ms. The
     * final assert fails if the condition never held.
     */
    private static void await(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 400 && !done.call(); i++) {
            Thread.sleep(5);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertTrue(done.call());
    }

    /** Clicks the main screen's entry once it knows its app list, and returns what it starts. */
    private static Intent clickMain(int entry) throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        await(() -> PrefsHelper.getInstance().getBoolean("SPisAppInfoList", false));
        return clickOpens(main, entry);
    }

    /**
     * Idles before the click so pending work has run, then returns the start the click queued,
     * taking it off the queue.
     */
    private static Intent clickOpens(Activity activity, int id) {
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(id).performClick();
        // Lets butterknife's click debounce (one flag for all views) reset before the next test.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Checks that the intent targets screen, then builds the screen from that intent so its extras
     * arrive.
     */
    private static <T extends Activity> T start(Class<T> screen, Intent intent) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static View row(RecyclerView list, int position) {
        // Idles first so the list has laid out and bound its rows.
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(TextView view) {
        return view.getText().toString();
    }

    @Test
    public void cpuCoolerListsRunningAppsCheckedAndItsResultOpensTheManagers() throws Exception {
        CpuCoolerActivity a = start(CpuCoolerActivity.class, clickMain(R.id.gb));
        await(() -> a.coolerDown.getVisibility() == View.VISIBLE);
        // The battery temperature of 425 set in setUp.
        assertEquals("42.5", text(a.tvCoolerRotia));
        assertEquals(View.GONE, a.lottieAnimationView.getVisibility());
        // header, the game once with both processes' memory (the system process left out), footer
        assertEquals(3, a.mRecycView.getAdapter().getItemCount());
        // The game's row is checked, and its size is both processes' 2048 KB added up, in bytes.
        assertTrue(row(a.mRecycView, 1).findViewById(R.id.fo).isSelected());
        assertEquals(FileSizeFormatter.format(4096 * 1024), text(row(a.mRecycView, 1).findViewById(R.id.fj)));

        // A header click unchecks every row, so the cool-down button disappears. Checking the
        // game's box brings the button back.
        row(a.mRecycView, 0).performClick();
        await(() -> a.coolerDown.getVisibility() == View.GONE);
        row(a.mRecycView, 1).findViewById(R.id.kn).performClick();
        await(() -> a.coolerDown.getVisibility() == View.VISIBLE);

        Intent next = clickOpens(a, R.id.ce);
        // The result gets the selected total in bytes.
        assertEquals(4096 * 1024L, next.getLongExtra("selectMemorySize", 0));
        // The trailing space is kept, which shows the pref is displayed as stored.
        PrefsHelper.getInstance().put("videoSize", "3 MB ");
        CpuCoolerResultActivity r = start(CpuCoolerResultActivity.class, next);
        await(() -> r.llCpuCoolerTop.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, r.llResultFiles.getVisibility());
        assertEquals(View.VISIBLE, r.llSmartClean.getVisibility());
        assertEquals("3 MB ", text(r.tvVideoSize));
        // The result's three entries open the video, audio and picture managers.
        assertEquals(VideoManagerActivity.class.getName(), clickOpens(r, R.id.oo).getComponent().getClassName());
        assertEquals(AudioManagerActivity.class.getName(), clickOpens(r, R.id.nm).getComponent().getClassName());
        assertEquals(PictureManagerActivity.class.getName(), clickOpens(r, R.id.o9).getComponent().getClassName());

        // Finished: the main screen now opens the result directly.
        assertTrue(PrefsHelper.getInstance().getBoolean("cpuCoolerIntercal", false));
        // start asserts that main's entry now targets the result screen.
        start(CpuCoolerResultActivity.class, clickMain(R.id.gb));
    }

    @Test
    public void withNoOtherAppRunningTheCoolerListsTheInstalledApps() throws Exception {
        // Android 8 and later report only this app's own process.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Arrays.asList(
                new ActivityManager.RunningAppProcessInfo(app.getPackageName(), 5, null)));
        // Set true first, so the wait below sees main clear it when only this app's process is
        // running.
        PrefsHelper.getInstance().put("SPisAppInfoList", true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        await(() -> !PrefsHelper.getInstance().getBoolean("SPisAppInfoList", true));
        CpuCoolerActivity a = start(CpuCoolerActivity.class, clickOpens(main, R.id.gb));
        await(() -> a.coolerDown.getVisibility() == View.VISIBLE);
        // The cooler falls back to installed apps, so the game appears without running.
        assertEquals("com.example.game", text(row(a.mRecycView, 1).findViewById(R.id.o5)));
    }

    @Test
    public void batterySaverShowsLowMessageUpTo20ThenOptimizeOpensResultWithSelectedSize() throws Exception {
        // Level 20 is the highest level that still shows the low-battery message.
        battery(300, 20);
        BatterySaverActivity a = start(BatterySaverActivity.class, clickMain(R.id.g5));
        assertEquals("20", text(a.tvBatteryRotia));
        await(() -> a.tvOptimize.getVisibility() == View.VISIBLE);
        assertEquals(app.getString(R.string.eg), text(a.tvBattery));
        // The header row starts selected.
        assertTrue(row(a.mRecycView, 0).findViewById(R.id.fa).isSelected());

        Intent next = clickOpens(a, R.id.o7);
        // The result is told the list held running apps, along with the selected size.
        assertTrue(next.getBooleanExtra("isAppInfoList", false));
        assertEquals(4096 * 1024L, next.getLongExtra("selectMemorySize", 0));
        BatterySaverResultActivity r = start(BatterySaverResultActivity.class, next);
        await(() -> r.llBatterySaverTop.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, r.llSmartClean.getVisibility());
        assertTrue(PrefsHelper.getInstance().getBoolean("batterySaverIntercal", false));
        start(BatterySaverResultActivity.class, clickMain(R.id.g5));
    }

    @Test
    public void batterySaverAbove20ListsInstalledAppsWithoutRunningOnes() throws Exception {
        // At 21 the other message shows, and the intent asks for installed apps directly.
        battery(300, 21);
        Intent intent = new Intent(app, BatterySaverActivity.class).putExtra("isAppInfoList", false);
        BatterySaverActivity a = Robolectric.buildActivity(BatterySaverActivity.class, intent).setup().get();
        await(() -> a.tvOptimize.getVisibility() == View.VISIBLE);
        assertEquals(app.getString(R.string.eh), text(a.tvBatteryMessage));
        assertEquals("com.example.game", text(row(a.mRecycView, 1).findViewById(R.id.o5)));
        Intent next = clickOpens(a, R.id.o7);
        // An installed-app list sends no memory size.
        assertFalse(next.hasExtra("selectMemorySize"));
    }

    @Test
    public void memoryBoosterShowsRatioAndBoostOpensItsResult() throws Exception {
        Intent intent = clickMain(R.id.gi);
        MemoryBoostActivity a = start(MemoryBoostActivity.class, intent);
        // Main computes the ratio and passes it in the intent, and the screen shows it followed by
        // %.
        assertEquals(intent.getIntExtra("memoryRatio", -1) + "%", text(a.findViewById(R.id.memory_ratio)));
        View boost = a.findViewById(R.id.memory_boost);
        await(() -> boost.getVisibility() == View.VISIBLE);
        RecyclerView list = a.findViewById(R.id.memory_list);
        assertEquals("com.example.game", text(row(list, 1).findViewById(R.id.o5)));

        // The first header click unchecks every row, hiding the boost button. The second checks
        // them all again.
        row(list, 0).performClick();
        await(() -> boost.getVisibility() == View.GONE);

        row(list, 0).performClick();
        await(() -> boost.getVisibility() == View.VISIBLE);
        // Boosting opens the result and marks the booster done, so main opens the result directly
        // afterwards.
        start(MemoryBoosterResultActivity.class, clickOpens(a, R.id.memory_boost));
        assertTrue(PrefsHelper.getInstance().getBoolean("memoryBoosterInterval", false));
        start(MemoryBoosterResultActivity.class, clickMain(R.id.gi));
    }
}
