package com.renlalio.avorl;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import example.log.LogServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowStatFs;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Starts the app in Robolectric (not part of the test suite): the launcher activity is created
 * from the manifest, the clock runs for 15 s and every screen reached is printed with the texts it
 * shows. The simulated device has 4 GB of memory (1.5 GB free), 64 GB of storage (48 GB free) and
 * the storage permission granted.
 * Run: mvn -q test -Dtest=AppLauncher -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    private static final long GB = 1024L * 1024 * 1024;

    @Test
    public void launch() throws Exception {
        new LogServer().useAsProxy();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        memory.totalMem = 4 * GB;
        // GB is a long, so 4 * GB and 3 * GB / 2 (1.5 GB) do not overflow int arithmetic.
        memory.availMem = 3 * GB / 2;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
        // With 4096-byte blocks this is 16,777,216 blocks, which fits in an int.
        int blocks = (int) (64 * GB / ShadowStatFs.BLOCK_SIZE);
        // Free and available blocks are both three quarters of the total, which is 48 of 64 GB.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), blocks, blocks / 4 * 3, blocks / 4 * 3);

        // Frames wait for the clock, which runs with the real one: Lottie times its frames by it.
        ShadowChoreographer.setPaused(true);
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        int elapsed = 0;
        while (intent != null) {
            // setup() runs create, start and resume on the activity class named by the intent.
            Activity activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
            run(1);
            // The pre-increment counts the second just run.
            System.out.println("[" + ++elapsed + " s] " + activity.getClass().getSimpleName() + ": " + texts(activity.getWindow().getDecorView()));
            // Cleared so that the inner loop waits for the next activity to be started.
            intent = null;
            // The launch ends at 15 s, or earlier if no further activity is started.
            while (intent == null && elapsed < 15) {
                run(1);
                elapsed++;
                intent = shadowOf(app).getNextStartedActivity();
            }
        }
    }

    /** Runs the main looper for the given seconds, in step with the real clock. */
    private static void run(int seconds) throws InterruptedException {
        // Ten 100 ms steps per second. The sleep keeps the looper's clock in step with the real
        // one, which Lottie uses to time its frames.
        for (int i = 0; i < seconds * 10; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // Hidden views are skipped, and with them all their children.
        if (view.getVisibility() != View.VISIBLE) {
            return texts;
        }
        // A TextView's text is used when present; otherwise, including for an empty TextView, the
        // content description is used.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        } else if (view.getContentDescription() != null) {
            texts.add(view.getContentDescription().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }
}
