/*
 * Tests behaviour shared through the base activities. Presenter activities bind views and attach
 * their presenter on setup, and clear both on destroy. Registered activities receive dispatched
 * actions until destroyed, and a second handler activity finishes the first. The tests also check
 * that the permission helper fits its host and shows its rationale dialog only when the system
 * asks for one. A back-home interstitial is offered only once the shortcut step has run, and the
 * helper screen loads a named page. PresenterBaseActivity keeps a static shortcutHandled flag,
 * which setUp resets by reflection so no test starts with another test's value.
 */
package com.renlalio.avorl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.webkit.WebView;

import com.marsclean.android.team.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {
    private static final String CAMERA = Manifest.permission.CAMERA;
    private MARSApplication app;

    @Before
    public void setUp() throws Exception {
        app = MARSApplication.getInstance();
        shortcutHandled(false);
    }

    /**
     * Reads the private static flag by reflection, first writing value when it is non-null.
     * Passing null only reads.
     */
    private static boolean shortcutHandled(Boolean value) throws Exception {
        Field field = PresenterBaseActivity.class.getDeclaredField("shortcutHandled");
        field.setAccessible(true);
        if (value != null) {
            field.set(null, value);
        }
        return field.getBoolean(null);
    }

    @Test
    public void presenterActivityBindsAttachesRegistersAndUnregisters() {
        ActivityController<DevActivity> controller = Robolectric.buildActivity(DevActivity.class).setup();
        DevActivity dev = controller.get();
        // Setup must have bound the view field and attached the activity to its presenter.
        assertNotNull(dev.editText);
        assertSame(dev, dev.presenter.view);
        controller.pause().stop().destroy();
        // Destroying must release both, so no reference to the dead activity is kept.
        assertNull(dev.editText);
        assertNull(dev.presenter.view);

        // R.id.i4 closes a registered TriggerActivity; a destroyed one no longer gets it
        TriggerActivity gone = Robolectric.buildActivity(TriggerActivity.class).setup().pause().stop().destroy().get();
        TriggerActivity live = Robolectric.buildActivity(TriggerActivity.class).setup().get();
        app.dispatchAction(R.id.i4);
        assertTrue(live.isFinishing());
        assertFalse(gone.isFinishing());
    }

    @Test
    public void secondHandlerActivityFinishesFirstAndDismissKeyguardFinishesAfterDelay() {
        DismissKeyguardActivity first = Robolectric.buildActivity(DismissKeyguardActivity.class).setup().get();
        // Creating a second DismissKeyguardActivity finishes the first one, so only one of them
        // stays alive.
        DismissKeyguardActivity second = Robolectric.buildActivity(DismissKeyguardActivity.class).setup().get();
        assertTrue(first.isFinishing());
        assertFalse(second.isFinishing());
        // The second instance finishes itself after a delay between 400 and 550 ms of main-looper
        // time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertFalse(second.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
        assertTrue(second.isFinishing());
    }

    @Test
    public void permissionHelpersFitHostAndRationaleShowsOnlyWhenNeeded() {
        // The factory picks a helper by host type: an AppCompat activity, a support fragment or a
        // framework fragment.
        assertTrue(PermissionHelper.createForActivity(Robolectric.setupActivity(DevActivity.class)) instanceof AppCompatHelper);
        assertTrue(PermissionHelper.createForAppFragment(new Fragment()) instanceof AppFragmentHelper);
        assertTrue(PermissionHelper.createForFragment(new android.app.Fragment()) instanceof FrameworkFragmentHelper);
        Activity activity = Robolectric.setupActivity(Activity.class);
        PermissionHelper<? extends Activity> helper = PermissionHelper.createForActivity(activity);
        // Compared by exact class, so a subclass of ActivityHelper for a plain Activity would fail
        // here.
        assertEquals(ActivityHelper.class, helper.getClass());

        // With no rationale asked for, no dialog appears and the permission is requested at once
        // with request code 7.
        helper.requestWithRationale("why", "ok", "no", 0, 7, CAMERA);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(7, shadowOf(activity).getLastRequestedPermission().requestCode);

        activity = Robolectric.setupActivity(Activity.class);
        // Once the system says a rationale should show, a dialog with the message comes first, and
        // the request waits.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(CAMERA, true);
        PermissionHelper.createForActivity(activity).requestWithRationale("why", "ok", "no", 0, 8, CAMERA);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("why", shadowOf(dialog).getMessage().toString());
        assertNull(shadowOf(activity).getLastRequestedPermission());
        // Only the positive button goes on to request the permission, with code 8.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(8, shadowOf(activity).getLastRequestedPermission().requestCode);
    }

    @Test
    public void backInterstitialOffersShortcutUntilOneWasAdded() throws Exception {
        // A config that names the back-home interstitial but no function_shortcut entry.
        PrefsHelper.getInstance().put("ad_configs", "[{\"key\":\"back_home_interstitial\"}]");
        DevActivity dev = Robolectric.setupActivity(DevActivity.class);
        InterstitialAd ad = (InterstitialAd) AdPlacement.BACK_HOME_INTERSTITIAL.getAction();
        // Marks the ad as loaded, so whether it shows depends only on the activity's checks.
        ad.getState().setReady(true);

        // no shortcut yet: showBack does nothing, tryShow offers the shortcut (no config: none made)
        dev.showBackInterstitial();
        assertFalse(ad.getState().isShown());
        dev.tryShowBackInterstitial();
        assertFalse(ad.getState().isShown());
        // The offer marks the shortcut step handled even though the config lets no shortcut be
        // made.
        assertTrue(shortcutHandled(null));
        assertFalse(app.getUserInfo().isShortcutAdded());
        // once offered, the ad is shown
        dev.tryShowBackInterstitial();
        assertTrue(ad.getState().isShown());

        // a switched-on config lets addShortcut make it; after that the ad shows in a new process
        PrefsHelper.getInstance().put("ad_configs", "[{\"key\":\"back_home_interstitial\"},{\"key\":\"function_shortcut\",\"switch\":1}]");
        // Both the flag and the shown state are reset, so this attempt starts like the first one
        // did.
        shortcutHandled(false);
        ad.getState().setShown(false);
        dev.tryShowBackInterstitial();
        assertTrue(app.getUserInfo().isShortcutAdded());
        // Resetting the static flag stands for a fresh process, and now that the shortcut exists
        // the ad shows directly.
        shortcutHandled(false);
        dev.showBackInterstitial();
        assertTrue(ad.getState().isShown());
        // Closes the ad and clears the config this test set.
        ad.close();
        PrefsHelper.getInstance().put("ad_configs", "");
    }

    @Test
    public void helperActivityLoadsNamedPage() {
        // The extra carries a full URL, and the WebView loads it unchanged.
        Intent intent = new Intent(app, HelperActivity.class)
                .putExtra("clause_html_name", "file:///android_asset/privacy.html");
        HelperActivity helper = Robolectric.buildActivity(HelperActivity.class, intent).setup().get();
        WebView page = helper.findViewById(R.id.oz);
        assertEquals("file:///android_asset/privacy.html", shadowOf(page).getLastLoadedUrl());
    }
}
