/*
 * Shows a charging screen, optionally over the lock screen, with the clock, date, two percentage
 * readouts, a progress ring, an ad slot and a blurred wallpaper background. onCreate sets the
 * window mode and builds the views. doOnResume starts the hint animation and a ticker whose
 * refresh message redraws the readouts and reschedules itself every 5 seconds; doOnPause stops
 * both. Other handler messages place or release the charging ad or close the screen. Sliding the
 * layout away, the popup menu's exit dialog or a close message finishes the activity, and
 * onDestroy then launches the keyguard dismissal screen when the device lock is secure.
 */
package com.renlalio.avorl;

import android.annotation.SuppressLint;
import android.app.KeyguardManager;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.renlalio.avorl.layout_pro.CircleProgress;
import com.renlalio.avorl.layout_pro.SlideBackLayout;
import com.renlalio.avorl.layout_pro.SlideUnlockHintView;
import com.marsclean.android.team.R;

import java.util.Calendar;
import java.util.Locale;

public class SmartChargingActivity extends HandlerBaseActivity implements View.OnClickListener, SlideBackLayout.OnSlidingFinishListener {

    private ViewGroup rootLayout;
    private SlideBackLayout slideBackLayout;
    private SlideUnlockHintView unlockHintView;
    private FrameLayout adContainer;

    private TextView timeText;
    private TextView dateText;
    private ViewGroup panelLayout;
    private ViewGroup containerLayout;
    private ViewGroup infoLayout;
    private TextView usagePercent;
    private TextView chargePercent;
    private CircleProgress batteryProgress;
    private TextView chargeLabel;
    private TextView usageLabel;

    private ImageView moreButton;
    private PopupWindow popupMenu;

    /**
     * Obtained once in onCreate; refreshData subscribes to its battery info and battery state on
     * every refresh.
     */
    private ChargeMonitor batteryMonitor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.aj);
        setupWindowMode();
        setupStatusBar();

        batteryMonitor = ChargeMonitor.getInstance();

        // initViews must run before setupBackground, because the background is applied to
        // rootLayout and initViews is where it is looked up.
        initViews();
        setupBackground();
    }

    private void setupWindowMode() {
        // A missing extra defaults to 0, so the screen shows over the lock screen unless the
        // launcher passes a non-zero flag.
        boolean showOnLock = getIntent().getIntExtra("smart_charging_launch_flag", 0) == 0;
        ScreenLockHelper.setShowOnLock(this, showOnLock);
    }

    private void setupStatusBar() {
        WindowHelper.setStatusBarAlpha(this, 0x1e);
    }

    private void initViews() {
        rootLayout = (ViewGroup) findViewById(R.id.kq);

        slideBackLayout = (SlideBackLayout) findViewById(R.id.ll);
        unlockHintView = (SlideUnlockHintView) findViewById(R.id.li);

        // Uses the layout itself as the touch target, so a slide anywhere on it can reach
        // onSlidingFinish.
        slideBackLayout.setTouchView(slideBackLayout);
        slideBackLayout.setOnSlidingFinishListener(this);

        adContainer = (FrameLayout) findViewById(R.id.bs);

        timeText = (TextView) findViewById(R.id.lq);
        timeText.setTypeface(FontManager.getInstance(application).getTitleTypeface());
        dateText = (TextView) findViewById(R.id.lm);
        dateText.setTypeface(FontManager.getInstance(application).getBodyTypeface());

        panelLayout = (ViewGroup) findViewById(R.id.h7);
        containerLayout = (ViewGroup) findViewById(R.id.m8);
        infoLayout = (ViewGroup) findViewById(R.id.bc);

        usagePercent = (TextView) findViewById(R.id.h9);
        chargePercent = (TextView) findViewById(R.id.m_);
        batteryProgress = (CircleProgress) findViewById(R.id.be);

        moreButton = (ImageView) findViewById(R.id.n8);
        moreButton.setOnClickListener(this);

        chargeLabel = (TextView) findViewById(R.id.m9);
        usageLabel = (TextView) findViewById(R.id.h8);
    }

    private void setupBackground() {
        WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
        Drawable wallpaperDrawable = null;
        // Reading the wallpaper can fail; the exception is logged and the drawable stays null,
        // which selects the plain fallback below.
        try {
            wallpaperDrawable = wallpaperManager.getDrawable();
        } catch (Exception e) {
            Logger.log(e);
        }

        try {
            if (wallpaperDrawable != null) {
                // A wallpaper that is not a BitmapDrawable throws ClassCastException here, and any
                // failure while blurring, errors included, lands in the Throwable handler. Every
                // failure path therefore ends with the same translucent black background as the
                // null case.
                Bitmap wallpaperBitmap = ((BitmapDrawable) wallpaperDrawable).getBitmap();
                Bitmap blurredBitmap = WallpaperBlurHelper.blur(this, wallpaperBitmap);

                BitmapDrawable blurredDrawable = new BitmapDrawable(getResources(), blurredBitmap);
                rootLayout.setBackground(blurredDrawable);
            } else {
                rootLayout.setBackgroundColor(Color.argb(200, 0, 0, 0));
            }
        } catch (Throwable t) {
            rootLayout.setBackgroundColor(Color.argb(200, 0, 0, 0));
        }
    }

    @Override
    public void handleMessage(Message msg) {
        // The isFinishing check keeps a screen that is already closing from being finished twice.
        if (msg.what == R.id.i7) {
            if (!isFinishing()) {
                finish();
            }
        } else if (msg.what == R.id.i_) {
            // Redraws the readouts, then posts the same message again 5000 ms later, which keeps
            // the loop running until the ticker is stopped in doOnPause.
            refreshData();
            sendDelayed(R.id.i_, 5000L);
        } else if (msg.what == R.id.hm) {
            View adView = application.getAdModule().getAdManager().getAdView(AdPlacement.CHARGING);
            // The ad slot is replaced only when the manager returns a view; a null result leaves
            // any earlier ad in place.
            if (adView != null) {
                adContainer.removeAllViews();
                adContainer.addView(adView);
            }
        } else if (msg.what == R.id.hl) {
            // Finishes first, then releases the charging placement held by the ad view manager.
            finish();
            application.getAdViewManager().release(AdPlacement.CHARGING);
        }
    }

    @Override
    protected void doOnResume() {
        Logger.log("====","doOnResume");
        super.doOnResume();
        unlockHintView.startHint();
        startTicker(R.id.i_);

        // Preloads the charging ad on every resume so it can be ready when the ad message arrives.
        application.getAdViewManager().preload(AdPlacement.CHARGING);
    }

    @Override
    protected void doOnPause() {
        Logger.log("====","doOnPause");
        super.doOnPause();

        unlockHintView.stopHint();
        stopTicker(R.id.i_);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Releases the hint view before the keyguard screen is launched, since this activity is
        // going away.
        unlockHintView.release();
        launchKeyguardDismiss();
    }

    @Override
    public void onSlidingFinish() {
        if (!isFinishing()) {
            finish();
        }
    }

    private void launchKeyguardDismiss() {
        // Defaults to true, so the dismiss screen is still launched if the keyguard query throws.
        boolean isLocked = true;
        try {
            KeyguardManager keyguardManager = (KeyguardManager) getSystemService(KEYGUARD_SERVICE);
            isLocked = keyguardManager.isKeyguardSecure();
        } catch (Exception e) {
            Logger.log(e);
        }
        if (isLocked) {
            Intent intent = new Intent(this, DismissKeyguardActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }


    @SuppressLint("CheckResult")
    private void refreshData() {
        // The clock and date are set directly, while the two percentages are filled in later by
        // the subscription consumers. The returned subscriptions are not kept, which the
        // CheckResult suppression allows.
        timeText.setText(formatTime());
        dateText.setText(formatDate());

        batteryMonitor.getBatteryInfo().subscribe(new Consumer<BatteryInfo>() {
            @Override
            public void accept(BatteryInfo info) throws Exception {
                // Any exception inside this try is swallowed, leaving the previous charge text and
                // colors on screen.
                try {
                    // Example: a total of 64 GB with 16 GB used gives 48 available, and 48 * 100 /
                    // 64 shows 75%. A zero total, non-positive available, or available >= total
                    // shows 0%.
                    double total = info.getTotal();
                    double available = total - info.getUsed();
                    int charge = 0;
                    if (total > 0 && total > available && available > 0) {
                        charge = (int) (available * 100 / total);
                    }
                    chargePercent.setText(charge + "%");

                    chargePercent.setTextColor(Color.WHITE);
                    chargeLabel.setTextColor(Color.WHITE);
                } catch (Exception e) {

                }
            }
        });

        batteryMonitor.getBatteryState().subscribe(new Consumer<BatteryState>() {
            @Override
            public void accept(BatteryState state) throws Exception {
                try {
                    double total = state.getTotal();
                    double available = state.getAvailable();
                    // Usage is the used share of the total: a total of 4000 with 1000 available
                    // gives (4000 - 1000) * 100 / 4000 = 75%. The same guard shows 0% when the
                    // total is not positive, available is not positive, or available is at least
                    // the total, and an exception leaves the old text.
                    int usage = 0;
                    if (total > 0 && total > available && available > 0) {
                        usage = (int) ((total - available) * 100 / total);
                    }
                    usagePercent.setText(usage + "%");

                    usagePercent.setTextColor(Color.WHITE);
                    usageLabel.setTextColor(Color.WHITE);
                } catch (Exception e) {

                }
            }
        });

        // The ring's value comes from the network config, not from the battery readouts above.
        int progress = application.getNetConfig().getChargeProgress();
        batteryProgress.setProgress(progress);
        batteryProgress.setTextColor(Color.WHITE);
    }

    /**
     * Formats the weekday and the date separately with the platform's locale-aware DateUtils, then
     * joins them as "weekday, date".
     */
    private String formatDate() {
        long time = System.currentTimeMillis();
        String datePart = DateUtils.formatDateTime(application, time,
                DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_MONTH);
        String weekDay = DateUtils.formatDateTime(application, time, DateUtils.FORMAT_SHOW_WEEKDAY);

        return weekDay + ", " + datePart;
    }

    /**
     * The fixed English locale keeps ASCII digits. Hours are 24-hour and both fields are
     * zero-padded, so 9:05 in the morning renders as "09:05" and 21:05 as "21:05".
     */
    private String formatTime() {
        Calendar calendar = Calendar.getInstance();
        return String.format(Locale.ENGLISH, "%02d:%02d",
                calendar.get(Calendar.HOUR_OF_DAY),
                calendar.get(Calendar.MINUTE));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.n8) {
            showPopupMenu(moreButton);
        } else if (v.getId() == R.id.ha) {
            showExitDialog();
            popupMenu.dismiss();
        }
    }

    private void showPopupMenu(View anchor) {
        LayoutInflater inflater = LayoutInflater.from(this);
        // A fresh menu is inflated on every call, so each click creates a new PopupWindow and the
        // field holds only the latest one.
        View menuView = inflater.inflate(R.layout.dx, null);
        menuView.findViewById(R.id.ha).setOnClickListener(this);

        popupMenu = new PopupWindow(menuView,
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupMenu.setFocusable(true);
        popupMenu.setOutsideTouchable(true);
        // An empty background drawable, together with outside-touchable, lets taps outside the
        // popup dismiss it.
        popupMenu.setBackgroundDrawable(new BitmapDrawable(getResources()));
        // The popup is shifted 40 dp left and 4 dp down from the anchor's bottom-left corner.
        popupMenu.showAsDropDown(anchor,
                -DisplayUtils.dpToPx(application, 40.0F), DisplayUtils.dpToPx(application, 4.0F));
    }

    private void showExitDialog() {
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle(R.string.b0)
                .setMessage(R.string.az)
                .setPositiveButton(R.string.b1, new DialogInterface.OnClickListener() {
                    // The positive button only closes the dialog through its default dismissal and
                    // leaves the charging screen open.
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .setNegativeButton(R.string.b2, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The negative button clears the user's notified flag, then closes the
                        // screen.
                        application.getUserInfo().setNotified(false);
                        finish();
                    }
                }).create();
        dialog.show();
        // The buttons are recolored after show() because getButton returns null until the dialog
        // has been shown.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.rgb(0x0, 0x80, 0x0));
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.GRAY);
    }

}
