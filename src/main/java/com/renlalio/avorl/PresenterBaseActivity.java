/*
 * Base for presenter-driven screens. onCreate inflates the layout, creates and attaches the
 * presenter, binds views, and registers a message handler and the activity with ApplicationBase.
 * It then initialises the presenter, handles the status bar and storage permission, and lets the
 * subclass set up its title and list. Storage permission goes through PermissionHelper and
 * PermissionChain, and a granted chain reports to ButtonEventReporter. On back navigation a screen
 * can show a back-home interstitial or create a home-screen shortcut, depending on the
 * process-wide shortcutHandled flag. onDestroy unregisters the handler, then releases the
 * presenter and the view bindings.
 */
package com.renlalio.avorl;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.SR;
import com.blankj.utilcode.util.PermissionUtils;
import com.marsclean.android.team.R;
import com.renlalio.avorl.layout_pro.TitleBarView;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;
import java.util.List;

public abstract class PresenterBaseActivity<P extends BasePresenter, V extends BaseView> extends ActivityBase implements PermissionHelper.Callback {
    /**
     * Static, so once addShortcut has run on any screen, canShowInterstitial returns true on every
     * screen for the rest of the process.
     */
    private static boolean shortcutHandled;
    protected P presenter;
    private ActivityHandler handler;
    private Unbinder unbinder;
    protected MARSApplication app;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        app = MARSApplication.getInstance();
        presenter = createPresenter();
        presenter.attachView((V) this);
        unbinder = ButterKnife.bind(this);
        handler = new ActivityHandler(this);
        ApplicationBase.getInstance().register(handler);
        ApplicationBase.getInstance().register(this);
        // init runs only after the view is attached and the views are bound, and initTitleAndList
        // runs after the permission step.
        presenter.init();
        checkPermissions();
        initTitleAndList();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered again on resume because onPause registers null in its place.
        ApplicationBase.getInstance().register(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            LoggerModule module = (LoggerModule) ApplicationBase.getInstance().getModule("logger_module");
            module.flush();
        } catch (Exception e) {
            MobclickAgent.reportError(this, e);
            Logger.log(e);
        }
        ApplicationBase.getInstance().register((Context) null);
    }

    private void checkPermissions() {
        // Above KitKat (API 19) the status bar is tinted.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            StatusBarUtil.setColor(this, getResources().getColor(R.color.bh));
        }
        // Only MainActivity asks. Without read-storage permission it requests read and write
        // through PermissionHelper with request code 0, and the answer returns via
        // onRequestPermissionsResult. If read is granted but PermissionChain still reports storage
        // missing, a PermissionTask chain runs instead.
        if (!PermissionUtils.isGranted(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE})
                && this instanceof MainActivity) {
            PermissionHelper.requestPermissions(this,
                    null,
                    0,
                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE});
        } else if ((this instanceof MainActivity)
                && !PermissionChain.isStorageGranted(app)) {
            this.startTask(new PermissionTask());
        }
    }

    protected abstract int getLayoutId();

    protected abstract void initTitleAndList();

    protected abstract P createPresenter();

    /**
     * Titles the screen's title bar (R.id.n1), whose back image closes the screen.
     */
    protected void setupTitleBar(String title) {
        TitleBarView titleBar = (TitleBarView) findViewById(R.id.n1);
        titleBar.setmTitleDrawer(title, R.drawable.fz);
        titleBar.setmBackImageOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleBar.setup();
    }

    /**
     * Reached through PermissionHelper after the system dialog; a DeniedTask chain starts only
     * while storage is still not granted.
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        if (!PermissionChain.isStorageGranted(app)) {
            this.startTask(new DeniedTask());
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    protected void startTask(@Nullable Task<Void> task) {
        // A null task is replaced by NoopTask, so the chain is always started with a task.
        if (null == task) {
            task = new NoopTask();
        }
        PermissionChain.with(this)
                .request()
                .task(task)
                .onGranted(new com.renlalio.avorl.Callback<Void>() {
                    @Override
                    public void onResult(Void result) {
                        afterPermissionGranted();
                    }
                }).onDenied(new com.renlalio.avorl.Callback<Void>() {
            @Override
            public void onResult(Void result) {
                onRelease();
            }
        }).start();
    }

    /**
     * Reports through ButtonEventReporter with the ad module, and also reports true when shortcuts
     * are disabled in the ad module.
     */
    protected void afterPermissionGranted() {
        ButtonEventReporter.getInstance().report(app, app.getAdModule());
        if (!app.getAdModule().isShortcutEnabled()) {
            ButtonEventReporter.getInstance().report(true);
        }
    }

    public void startNext(Intent intent) {
        startActivity(intent);
        animateForward();
    }

    /**
     * Every finish through this override, including the title bar's back image, plays the back
     * transition.
     */
    @Override
    public void finish() {
        super.finish();
        animateBack();
    }

    protected final void animateForward() {
        super.overridePendingTransition(R.anim.w, R.anim.x);
    }

    /**
     * Uses the same animation pair as animateForward.
     */
    protected final void animateBack() {
        super.overridePendingTransition(R.anim.w, R.anim.x);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            ApplicationBase.getInstance().unregister(handler);
        }
        presenter.destroy();
        presenter.detach();
        unbinder.unbind();
    }

    protected void onRelease() {

    }

    protected void showBackInterstitial() {
        if (canShowInterstitial()) {
            Sdk sdk = app.getAdModule().getSdk();
            sdk.show(AdPlacement.BACK_HOME_INTERSTITIAL);
        }
    }

    /**
     * When an interstitial is allowed, only an already loaded ad is shown, and a missing one is
     * skipped. Otherwise a shortcut is offered, which sets shortcutHandled so the next call takes
     * the ad path. On API 26 and up with no shortcut, the first call adds a shortcut and the
     * second shows the ad.
     */
    protected void tryShowBackInterstitial() {
        if (canShowInterstitial()) {
            InterstitialAd ad = (InterstitialAd) app.getAdModule().getSdk().get(AdPlacement.BACK_HOME_INTERSTITIAL);
            if (null != ad) {
                ad.show();
            }
        } else {
            addShortcut();
        }
    }

    /**
     * True below API 26 (after recording an event), once addShortcut has run, or when the user
     * already has the shortcut.
     */
    private boolean canShowInterstitial() {
        if (shortcutHandled) {
            return true;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            app.recordEvent(R.id.id);
            return true;
        }
        if (app.getUserInfo().isShortcutAdded()) {
            return true;
        } else {
            return false;
        }
    }

    protected void addShortcut() {
        try {
            // Set before any check, so the flag holds even when no shortcut is created or creation
            // throws.
            shortcutHandled = true;
            if (!app.getUserInfo().isShortcutAdded()) {
                AdConfig info = ConfigManager.getInstance().getAdConfig(AdPlacement.FUNCTION_SHORTCUT.getKey());
                if (null != info) {
                    boolean allowed = app.getAdModule()
                            .getAdManager()
                            .forPlacement(AdPlacement.FUNCTION_SHORTCUT)
                            .canShow(info);
                    // Created only when no shortcut is recorded, a FUNCTION_SHORTCUT config exists
                    // and the ad manager allows it. ConfigManager is marked before create and the
                    // user info after it, so a create that throws leaves only the first one set.
                    if (allowed) {
                        ConfigManager.getInstance().setShortcutCreated(true);
                        ShortcutCreator.create(this, R.string.app_name,
                                ShortCutActivity.class,
                                R.mipmap.a,
                                "com.renlalio.avorl.ui.splash.activity.Splash",
                                "MAIN_SHORTCUT_ID",
                                SR.class);

                        app.getUserInfo().setShortcutAdded(true);
                    }
                }
            }
        } catch (Exception e) {
            Logger.log(e);
        }
    }

    /**
     * Hook for messages from ActivityHandler; it does nothing unless overridden.
     */
    public void handleMessage(Message msg) {

    }

    static class ActivityHandler extends AppHandler {
        /**
         * Weak, so the handler registered with ApplicationBase does not keep the activity alive;
         * messages are dropped once the activity is gone or finishing.
         */
        private final WeakReference<PresenterBaseActivity> activityRef;

        public ActivityHandler(PresenterBaseActivity activity) {
            activityRef = new WeakReference<PresenterBaseActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            PresenterBaseActivity activity = activityRef.get();
            if (null == activity || activity.isFinishing()) {
                return;
            }
            activity.handleMessage(msg);
        }
    }
}
