/*
 * Shows the cleaner's home screen: CleanupPresenter reports memory and storage figures through the
 * CleanupView callbacks, and this activity shows them as text and animated round indicators. It
 * also saves the memory ratio and the app-list flag in preferences. Clicks and card touches open
 * feature screens. For memory, CPU, battery and junk files, a stored flag picks either the working
 * path, which first starts the presenter's interval timer, or a result view. A side drawer holds
 * secondary links and scales the content as it slides. Leaving through back needs a second press
 * within 2000 ms.
 */
package com.renlalio.avorl;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.renlalio.avorl.layout_pro.RoundIndicatorView;
import com.marsclean.android.team.R;

import java.util.List;

public class MainActivity extends PresenterBaseActivity implements DrawerLayout.DrawerListener, View.OnTouchListener, CleanupView {

    @BindView(R.id.ko)
    DrawerLayout mDrawerLayout;
    @BindView(R.id.kd)
    FrameLayout mNavigationView;
    @BindView(R.id.gf)
    TextView mStoreSize;
    @BindView(R.id.fz)
    RoundIndicatorView mStoreView;
    @BindView(R.id.ga)
    ImageView ivSwipe;
    @BindView(R.id.gb)
    ImageView ivSmartClean;
    @BindView(R.id.gc)
    ImageView ivRed;
    @BindView(R.id.gu)
    LinearLayout llStorage;
    @BindView(R.id.gj)
    TextView mMemorySize;
    @BindView(R.id.gg)
    RoundIndicatorView mMemoryView;
    @BindView(R.id.gh)
    LinearLayout llMemory;
    @BindView(R.id.kc)
    RelativeLayout rlAboutUs;
    /**
     * Time of the last back press that showed the exit toast. Starting at 0 means the first press
     * always shows it.
     */
    private long lastBackPressTime = 0;
    /**
     * Last value reported by the presenter; passed to the memory, CPU and battery screens.
     */
    private boolean hasAppInfoList;
    /**
     * Percentage computed in updateMemory, 0 until the first update. It is forwarded to
     * MemoryBoostActivity.
     */
    private int memoryRatio;

    @Override
    protected CleanupPresenter createPresenter() {
        return new CleanupPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ad;
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    protected void initTitleAndList() {
        // On tablets, both indicators are forced to a height of 161 dp.
        if (ScreenHelper.isTablet()) {
            ViewGroup.LayoutParams storeParams = mStoreView.getLayoutParams();
            storeParams.height = DisplayUtils.dpToPx(161);
            mStoreView.setLayoutParams(storeParams);
            ViewGroup.LayoutParams memoryParams = mMemoryView.getLayoutParams();
            memoryParams.height = DisplayUtils.dpToPx(161);
            mMemoryView.setLayoutParams(memoryParams);
        }
        // The red dot stays visible until openTrigger has stored this flag once.
        boolean isFirstClick = PrefsHelper.getInstance().getBoolean("isFirstClickTrigger", false);
        if (isFirstClick) {
            ivRed.setVisibility(View.INVISIBLE);
        }
        // The two cards are driven by onTouch, which plays their press animation and launches the
        // feature.
        mDrawerLayout.addDrawerListener(this);
        llMemory.setOnTouchListener(this);
        llStorage.setOnTouchListener(this);
        ((CleanupPresenter) presenter).checkHasItems();
    }

    @Override
    protected void onStart() {
        // Memory and battery bindings and a full refresh are requested on every start, so figures
        // update when the user returns to this screen.
        super.onStart();
        ((CleanupPresenter) presenter).bindMemoryUsage();
        ((CleanupPresenter) presenter).bindBatteryUsage();
        ((CleanupPresenter) presenter).refreshAll();
    }

    /**
     * Of the DrawerListener callbacks, only onDrawerSlide does any work.
     */
    @Override
    public void onDrawerClosed(@NonNull View view) {

    }

    @Override
    public void onDrawerOpened(@NonNull View view) {

    }

    @Override
    public void onDrawerStateChanged(int i) {

    }

    @OnClick(value = {R.id.ba, R.id.ge, R.id.gb, R.id.gi, R.id.g5, R.id.g4, R.id.n5, R.id.or, R.id.j9, R.id.j7, R.id.j8, R.id.kk, R.id.kg, R.id.kc})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.n5:
                openTrigger();
                break;
            case R.id.ba:
                mDrawerLayout.openDrawer(mNavigationView);
                break;
            case R.id.kg:
                // startActivity throws when no app can handle the mail intent, so the error is
                // logged instead of crashing the screen.
                Intent data = new Intent(Intent.ACTION_SENDTO);
                data.setData(Uri.parse("mailto:support@team.example"));
                data.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.d5));
                try {
                    startActivity(data);
                } catch (Exception e) {
                    Logger.log(e);
                }
                break;
            case R.id.kk:
                FeedbackHelper.get().show(this);
                break;
            case R.id.ge:
                openJunkFilesClean();
                break;
            case R.id.gb:
                openCpuCooler();
                break;
            case R.id.gi:
                openMemoryBooster();
                break;
            case R.id.g5:
                openBatterySaver();
                break;
            case R.id.g4:
                openAdvancedCleaning();
                break;
            case R.id.j9:
                openVideoManager();
                break;
            case R.id.j8:
                openPictureManager();
                break;
            case R.id.j7:
                openAudioManager();
                break;
            case R.id.or:
                openAppManager();
                break;
            case R.id.kc:
                openAboutUs();
                break;
        }
    }

    private void openBatterySaver() {
        // While the flag is false, the presenter's timer is started and the full saver opens. Each
        // feature passes its own number: 2 memory, 3 CPU, 4 battery, 5 junk files.
        boolean isIntercal = PrefsHelper.getInstance().getBoolean("batterySaverIntercal", false);
        if (!isIntercal) {
            ((CleanupPresenter) presenter).startIntervalTimer(4);
            Intent intent = new Intent(this, BatterySaverActivity.class);
            intent.putExtra("isAppInfoList", hasAppInfoList);
            startNext(intent);
        } else {
            Intent intent = new Intent(this, BatterySaverResultActivity.class);
            startNext(intent);
        }
    }

    private void openAppManager() {
        Intent data = new Intent(this, AppManagerActivity.class);
        startNext(data);
    }

    private void openAboutUs() {
        Intent data = new Intent(this, AboutUsActivity.class);
        startNext(data);
    }

    private void openVideoManager() {
        Intent data = new Intent(this, VideoManagerActivity.class);
        startNext(data);
    }

    private void openAudioManager() {
        Intent data = new Intent(this, AudioManagerActivity.class);
        startNext(data);
    }

    private void openPictureManager() {
        Intent data = new Intent(this, PictureManagerActivity.class);
        startNext(data);
    }

    private void openCpuCooler() {
        boolean isIntercal = PrefsHelper.getInstance().getBoolean("cpuCoolerIntercal", false);
        // Same pattern as openBatterySaver, using the cpuCoolerIntercal flag.
        if (!isIntercal) {
            ((CleanupPresenter) presenter).startIntervalTimer(3);
            Intent intent = new Intent(this, CpuCoolerActivity.class);
            intent.putExtra("isAppInfoList", hasAppInfoList);
            startNext(intent);
        } else {
            Intent intent = new Intent(this, CpuCoolerResultActivity.class);
            startNext(intent);
        }
    }

    private void openMemoryBooster() {
        // updateMemory reads the same flag key to lower the displayed ratio.
        boolean isIntercal = PrefsHelper.getInstance().getBoolean("memoryBoosterInterval", false);
        if (!isIntercal) {
            ((CleanupPresenter) presenter).startIntervalTimer(2);
            Intent intent = new Intent(this, MemoryBoostActivity.class);
            intent.putExtra("isAppInfoList", hasAppInfoList);
            intent.putExtra("memoryRatio", memoryRatio);
            startNext(intent);
        } else {
            Intent intent = new Intent(this, MemoryBoosterResultActivity.class);
            startNext(intent);
        }
    }

    private void openTrigger() {
        // Hides the red dot and saves the flag that initTitleAndList reads the next time the
        // screen is created.
        ivRed.setVisibility(View.INVISIBLE);
        PrefsHelper.getInstance().putBoolean("isFirstClickTrigger", true);
        Intent intent = new Intent(this, TriggerActivity.class);
        startNext(intent);
    }

    private void openJunkFilesClean() {
        boolean junkFilesIntercal = PrefsHelper.getInstance().getBoolean("junkFilesIntercal", false);
        // Both branches open the same activity. The flag is passed on as the junkFilesResult extra
        // rather than used to choose a different screen.
        if (!junkFilesIntercal) {
            ((CleanupPresenter) presenter).startIntervalTimer(5);
            Intent data = new Intent(this, JunkFilesCleanActivity.class);
            startNext(data);
        } else {
            Intent data = new Intent(this, JunkFilesCleanActivity.class);
            data.putExtra("junkFilesResult", true);
            startNext(data);
        }
    }

    private void openAdvancedCleaning() {
        Intent data = new Intent(this, AdvancedCleaningActivity.class);
        startNext(data);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onRelease() {
        super.onRelease();
    }

    @Override
    public void updateMemory(double used, double total) {
        // For example, used 2.5 and total 4.0 give "2.5GB /4.0GB" and a ratio of (int)62.5 = 62. A
        // total of 0 yields Infinity or NaN, which the int cast turns into Integer.MAX_VALUE or 0.
        String memorySize = used + "GB /" + total + "GB";
        memoryRatio = (int) ((used / total) * 100);
        mMemorySize.setText(memorySize);
        // While the memory booster flag is set, the indicator shows two points less, so 62 is
        // drawn as 60. The saved SPmemoryRatio keeps the unadjusted value.
        if (PrefsHelper.getInstance().getBoolean("memoryBoosterInterval", false)) {
            mMemoryView.setCurrentNumAnim(memoryRatio - 2);
        } else {
            mMemoryView.setCurrentNumAnim(memoryRatio);
        }
        PrefsHelper.getInstance().putInt("SPmemoryRatio", memoryRatio);
    }

    @Override
    public void updateStorage(double used, double total) {
        String storeSize = used + "GB /" + total + "GB";
        mStoreSize.setText(storeSize);
        // Same percentage formula as updateMemory, but the result is neither stored nor adjusted.
        mStoreView.setCurrentNumAnim((int) ((used / total) * 100));
    }

    @Override
    public void setHasAppInfoList(boolean hasAppInfoList) {
        this.hasAppInfoList = hasAppInfoList;
        // Kept in the field and also saved under SPisAppInfoList.
        PrefsHelper.getInstance().putBoolean("SPisAppInfoList", hasAppInfoList);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // ACTION_DOWN plays animation k and every other action (move, up, cancel) plays l. Only
        // ACTION_UP launches the feature. Returning true consumes every event, so the cards'
        // normal click handling never runs.
        switch (v.getId()) {
            case R.id.gh:
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    llMemory.startAnimation(AnimationUtils.loadAnimation(this, R.anim.k));
                } else {
                    llMemory.startAnimation(AnimationUtils.loadAnimation(this, R.anim.l));
                }
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    openMemoryBooster();
                }
                break;
            case R.id.gu:
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    llStorage.startAnimation(AnimationUtils.loadAnimation(this, R.anim.k));
                } else {
                    llStorage.startAnimation(AnimationUtils.loadAnimation(this, R.anim.l));
                }
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    openJunkFilesClean();
                }
                break;
        }
        return true;
    }

    @Override
    public void onDrawerSlide(@NonNull View view, float v) {
        // As the offset v goes from 0 to 1, scale goes from 1 to 0. The drawer grows from 0.7 to 1
        // and its alpha rises from 0.6 to 1, while the content shrinks from 1 to 0.8 and shifts
        // right by the drawer width times v. At v = 0.5, the drawer is at 0.85 and the content at
        // 0.9.
        View mContent = mDrawerLayout.getChildAt(0);
        float scale = 1 - v;
        float rightScale = 0.8f + scale * 0.2f;
        float left_Scale = 1 - 0.3f * scale;
        view.setScaleX(left_Scale);
        view.setScaleY(left_Scale);
        view.setAlpha(0.6f + 0.4f * (1 - scale));
        view.setBackgroundColor(getResources().getColor(R.color.bh));
        mContent.setTranslationX(view.getMeasuredWidth() * (1 - scale));
        mContent.invalidate();
        mContent.setScaleX(rightScale);
        mContent.setScaleY(rightScale);
    }

    @Override
    public void onBackPressed() {
        // An open drawer is closed first. Otherwise, presses at 10000 and 11500 differ by 1500,
        // which is at most 2000, so the second one exits. Presses further apart show the toast
        // again and reset the timer.
        if (mDrawerLayout.isDrawerOpen(Gravity.START)) {
            mDrawerLayout.closeDrawer(Gravity.START);
        } else {
            long currentTime = System.currentTimeMillis();
            if (currentTime - lastBackPressTime > 2000) {
                ToastUtil.show(getString(R.string.an));
                lastBackPressTime = currentTime;
            } else {
                super.onBackPressed();
            }
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List result) {
        super.onPermissionsDenied(requestCode, result);
    }
}
