/*
 * Tests SmartChargingActivity, the screen a power-connected broadcast opens. setUp fixes memory at
 * 4 GB with 1 GB available and storage at 8 GB with 2 GB free. The screen reads those figures on
 * an io thread and posts results to the main looper, so settle keeps idling until they arrive. The
 * tests cover lock-screen display by launch flag, and a five-second refresh that stops once
 * paused. They also cover the wallpaper-or-dark background, a slide that finishes the screen, and
 * the exit menu that clears the notified flag. Finally they check keyguard dismissal on leaving
 * while the lock is secure, and the ad and close messages.
 */
package com.renlalio.avorl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.marsclean.android.team.R;
import com.renlalio.avorl.layout_pro.SlideBackLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowWallpaperManager;

import java.time.Duration;
import java.util.Calendar;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class ChargingScreenTest {
    /**
     * Bytes in a gibibyte, the unit the memory figures use.
     */
    private static final long GB = 1024L * 1024 * 1024;
    private MARSApplication app;

    @Before
    public void setUp() {
        app = (MARSApplication) RuntimeEnvironment.getApplication();
        // With 1 GB of 4 available, the memory figure reads 75%.
        setMemory(4 * GB, GB);
        // 8 GB of storage, 2 GB of it free
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 2097152, 524288, 524288);
    }

    private void setMemory(long total, long available) {
        // The shadow returns this MemoryInfo to anything that asks ActivityManager for memory, so
        // changing it changes the screen's next reading.
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        info.totalMem = total;
        info.availMem = available;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(info);
    }

    /** Runs the main looper until the io thread's results have arrived. */
    private static void settle() {
        // Fifty rounds with a 10 ms real sleep each give the background thread about half a
        // second. An interrupt ends the wait early.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            SystemClock.sleep(0);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                return;
            }
        }
        // A last idle delivers anything posted during the final sleep.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(SmartChargingActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Goes the same way a real plug-in would. It then builds the activity from the intent that was
     * started, so its extras, including the launch flag, reach the screen.
     */
    private ActivityController<SmartChargingActivity> plugIn() {
        app.sendBroadcast(new Intent(Intent.ACTION_POWER_CONNECTED));
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(SmartChargingActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(SmartChargingActivity.class, started).setup();
    }

    /**
     * True when the window carries FLAG_SHOW_WHEN_LOCKED.
     */
    private static boolean showsOnLock(SmartChargingActivity activity) {
        return (activity.getWindow().getAttributes().flags
                & WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED) != 0;
    }

    @Test
    public void powerConnectedOpensTheScreenWithTheDeviceFigures() {
        SmartChargingActivity activity = plugIn().get();
        settle();
        assertTrue(showsOnLock(activity));

        Calendar now = Calendar.getInstance();
        // The clock shows the current time as 24-hour HH:mm.
        assertEquals(String.format(Locale.ENGLISH, "%02d:%02d",
                now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE)), text(activity, R.id.lq));
        assertTrue(text(activity, R.id.lm).contains(", "));
        // 75% is the memory in use (3 of 4 GB), while 25% is the free storage (2 of 8 GB).
        assertEquals("75%", text(activity, R.id.h9));
        assertEquals("25%", text(activity, R.id.m_));
        assertNotNull(activity.findViewById(R.id.be));
    }

    @Test
    public void aLaunchFlagOtherThanZeroKeepsTheScreenOffTheLockScreen() {
        Intent intent = new Intent(app, SmartChargingActivity.class).putExtra("smart_charging_launch_flag", 1);
        // Any launch flag other than 0 leaves the lock-screen flag off.
        assertFalse(showsOnLock(Robolectric.buildActivity(SmartChargingActivity.class, intent).setup().get()));
    }

    @Test
    public void theNotifiedFlagOffOpensNothing() {
        app.getUserInfo().setNotified(false);
        app.sendBroadcast(new Intent(Intent.ACTION_POWER_CONNECTED));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void figuresRefreshEveryFiveSecondsOnlyWhileResumed() {
        ActivityController<SmartChargingActivity> controller = plugIn();
        SmartChargingActivity activity = controller.get();
        settle();
        // Half the memory is now available, so the next refresh should read 50%.
        setMemory(4 * GB, 2 * GB);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000));
        settle();
        assertEquals("50%", text(activity, R.id.h9));

        // After pause, available memory rises to 3 GB, which would read 25%. The screen still
        // reads 50% after 10 s, so refreshing stops while paused.
        controller.pause();
        setMemory(4 * GB, 3 * GB);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10000));
        settle();
        assertEquals("50%", text(activity, R.id.h9));
    }

    /** Robolectric's wallpaper shadow gives no drawable back; this one gives the one set. */
    @Implements(WallpaperManager.class)
    public static class WallpaperShadow extends ShadowWallpaperManager {
        /**
         * Static so each test can set it before building the activity that reads it.
         */
        static Drawable wallpaper;

        @Implementation
        protected Drawable getDrawable() {
            return wallpaper;
        }
    }

    @Test
    @Config(shadows = WallpaperShadow.class)
    public void backgroundIsTheBlurredWallpaperOrADarkFill() {
        WallpaperShadow.wallpaper = null;
        SmartChargingActivity plain = Robolectric.buildActivity(SmartChargingActivity.class).setup().get();
        // No wallpaper gives a translucent black fill of alpha 200.
        assertEquals(Color.argb(200, 0, 0, 0), ((ColorDrawable) plain.findViewById(R.id.kq).getBackground()).getColor());

        WallpaperShadow.wallpaper = new ColorDrawable(Color.BLUE);
        SmartChargingActivity failed = Robolectric.buildActivity(SmartChargingActivity.class).setup().get();
        // A wallpaper that is not a bitmap falls back to the same fill.
        assertEquals(Color.argb(200, 0, 0, 0), ((ColorDrawable) failed.findViewById(R.id.kq).getBackground()).getColor());

        Bitmap wallpaper = Bitmap.createBitmap(80, 40, Bitmap.Config.ARGB_8888);
        wallpaper.eraseColor(Color.BLUE);
        WallpaperShadow.wallpaper = new BitmapDrawable(app.getResources(), wallpaper);
        SmartChargingActivity blurred = Robolectric.buildActivity(SmartChargingActivity.class).setup().get();
        Bitmap shown = ((BitmapDrawable) blurred.findViewById(R.id.kq).getBackground()).getBitmap();
        // An 80-pixel-wide bitmap comes back 20 wide, a quarter of its width. A single-colour
        // bitmap stays blue after blurring, so the sampled pixel shows the wallpaper itself was
        // used.
        assertEquals(20, shown.getWidth());
        assertEquals(Color.BLUE, shown.getPixel(10, 5));
    }

    @Test
    public void slidingFarEnoughFinishesTheScreen() {
        SmartChargingActivity activity = plugIn().get();
        SlideBackLayout slide = activity.findViewById(R.id.ll);
        // The layout gets an explicit 300 by 600 size because no layout pass has run, so the drag
        // distance is measured against known bounds.
        slide.layout(0, 0, 300, 600);
        long t = SystemClock.uptimeMillis();
        slide.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 100, 0));
        // A 50-pixel drag does not finish the screen. The 190-pixel one below does, so the
        // threshold lies between the two.
        slide.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 60, 100, 0));
        assertFalse(activity.isFinishing());

        slide.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 100, 0));
        slide.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 200, 100, 0));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void exitMenuAsksAndItsNegativeButtonTurnsTheScreenOff() {
        SmartChargingActivity activity = plugIn().get();
        // n8 opens a popup menu, and its ha item opens the confirm dialog.
        activity.findViewById(R.id.n8).performClick();
        View exit = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.ha);
        exit.performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        // The positive button keeps both the screen and the notified flag.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.isFinishing());
        assertTrue(app.getUserInfo().isNotified());

        activity.findViewById(R.id.n8).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.ha).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(app.getUserInfo().isNotified());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void leavingWithASecureLockStartsTheKeyguardDismissal() {
        ActivityController<SmartChargingActivity> controller = plugIn();
        // With a keyguard that is not secure, leaving starts nothing. plugIn already took the
        // charging screen's own start off the queue.
        controller.pause().stop().destroy();
        assertNull(shadowOf(app).getNextStartedActivity());

        shadowOf((KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE)).setIsKeyguardSecure(true);
        plugIn().pause().stop().destroy();
        // With a secure keyguard, leaving starts DismissKeyguardActivity.
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(DismissKeyguardActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void adMessageLeavesTheContainerEmptyAndCloseMessageFinishes() {
        SmartChargingActivity activity = plugIn().get();
        app.sendMessage(R.id.hm);
        shadowOf(Looper.getMainLooper()).idle();
        // No ad is available in the test, so the ad message leaves the container with no children.
        assertEquals(0, ((FrameLayout) activity.findViewById(R.id.bs)).getChildCount());

        app.sendMessage(R.id.hl);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }
}
