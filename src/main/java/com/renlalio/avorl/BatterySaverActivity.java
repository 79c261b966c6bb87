/*
 * Drives the battery saver scan for BatterySaverPresenter. initTitleAndList prepares the title
 * bar, the shared show and hide animations, and the list. showScanResult then runs the
 * BatteryStateView scan for the given level and fades in a message when the scan completes. 600 ms
 * after that fade ends, onAnimationEnd swaps the battery view for the progress wheel and list area
 * and asks the presenter for the result. showJunkList and showAppList load a list and show the
 * optimize button, which updateOptimizeButton keeps in step with the selection and whose tap opens
 * BatterySaverResultActivity.
 */
package com.renlalio.avorl;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.donkingliang.groupedadapter.widget.StickyHeaderLayout;
import com.renlalio.avorl.layout_pro.BatteryStateView;
import com.renlalio.avorl.layout_pro.ProgressWheel;
import com.renlalio.avorl.layout_pro.TitleBarView;
import com.marsclean.android.team.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Battery saver scan screen. The presenter's isAppMode decides which pair is used: AppItem with
 * AppListAdapter, or AppInfo2 with AppListAdapter2. Only the matching list and adapter are
 * created, and the other pair stays null.
 */
public class BatterySaverActivity extends PresenterBaseActivity implements Animation.AnimationListener, ActivityProvider {

    @BindView(R.id.m7)
    StickyHeaderLayout stickyHeaderLayout;
    @BindView(R.id.js)
    ProgressWheel pbJunk;
    /**
     * showAnim and hideAnim are loaded once and reused for each show or hide of tvOptimize.
     * messageAnim is loaded fresh on each scan completion.
     */
    private Animation showAnim;
    private Animation messageAnim;
    private Animation hideAnim;
    @BindView(R.id.h1)
    RecyclerView mRecycView;
    @BindView(R.id.o7)
    TextView tvOptimize;
    @BindView(R.id.bd)
    BatteryStateView batteryStateScan;
    @BindView(R.id.n1)
    TitleBarView tilteBar;
    @BindView(R.id.np)
    TextView tvBatteryMessage;
    @BindView(R.id.e3)
    FrameLayout flBatteryView;
    @BindView(R.id.nq)
    TextView tvBatteryRotia;
    @BindView(R.id.no)
    TextView tvBattery;
    @BindView(R.id.g7)
    LinearLayout llBatteryTop;
    private ArrayList<AppItem> items;//应用程序缓存子项集合
    private AppListAdapter adapter;
    private ArrayList<AppInfo2> appItems;
    private AppListAdapter2 appAdapter;


    @Override
    protected BatterySaverPresenter createPresenter() {
        // The presenter field has a wider type, so later uses cast it back to
        // BatterySaverPresenter.
        return new BatterySaverPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.a7;
    }

    @Override
    protected void initTitleAndList() {
        tilteBar.setmTitleDrawer(getResources().getString(R.string.ap), R.drawable.fz);
        tilteBar.setmBackImageOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BatterySaverActivity.this.finish();
            }
        });
        tilteBar.setup();
        showAnim = AnimationUtils.loadAnimation(BatterySaverActivity.this, R.anim.a3);
        hideAnim = AnimationUtils.loadAnimation(BatterySaverActivity.this, R.anim.a4);
        mRecycView.setLayoutManager(new LinearLayoutManager(this));
        // This sets a precondition for the rest of the class. In app mode only showJunkList may be
        // called, and otherwise only showAppList, because the other list and adapter are null.
        if (((BatterySaverPresenter) presenter).isAppMode()) {
            items = new ArrayList<>();
            adapter = new AppListAdapter(this, items, getResources().getString(R.string.ao));
            mRecycView.setAdapter(adapter);
        } else {
            appItems = new ArrayList<>();
            appAdapter = new AppListAdapter2(this, appItems, getResources().getString(R.string.ao));
            mRecycView.setAdapter(appAdapter);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops the scan once the screen is no longer visible. The null check covers a field that
        // unbind has cleared.
        if (batteryStateScan != null) {
            batteryStateScan.stopScan();
        }
    }

    @Override
    public void showScanResult(final int level) {
        // The callback runs when the scan finishes, while the level text below is set at once,
        // before that.
        batteryStateScan.startScan(level, false, new ScanCallback() {//level:电量
            @Override
            public void onScanComplete(ScanResult result) {
                super.onScanComplete(result);
                // A level of 20 picks R.string.eg and 21 picks R.string.eh. Both message views get
                // the same text.
                if (level < 21) {
                    tvBatteryMessage.setText(getResources().getString(R.string.eg));
                    tvBattery.setText(getResources().getString(R.string.eg));
                } else {
                    tvBatteryMessage.setText(getResources().getString(R.string.eh));
                    tvBattery.setText(getResources().getString(R.string.eh));
                }
                messageAnim = AnimationUtils.loadAnimation(BatterySaverActivity.this, R.anim.a3);
                // The activity is the listener, and its onAnimationEnd acts only when the ended
                // animation is this messageAnim instance.
                messageAnim.setAnimationListener(BatterySaverActivity.this);
                tvBatteryMessage.startAnimation(messageAnim);
            }
        });
        // Appending "" turns the int into text, so 57 shows as "57".
        tvBatteryRotia.setText(level + "");
    }

    private void runLayoutAnimation() {
        // The controller is set and then scheduled, so the list rows animate on the next layout
        // pass.
        final LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(this, R.anim.z);
        mRecycView.setLayoutAnimation(controller);
        mRecycView.scheduleLayoutAnimation();
    }

    @Override
    public void showJunkList(List<AppItem> apps) {
        // The wheel is hidden and the list contents are replaced rather than appended. Every row
        // is then selected, and the optimize button is shown with showAnim even when the list is
        // empty.
        pbJunk.setVisibility(View.GONE);
        items.clear();
        items.addAll(apps);
        adapter.setSelectAll(true);
        runLayoutAnimation();
        tvOptimize.setVisibility(View.VISIBLE);
        tvOptimize.startAnimation(showAnim);
    }

    @Override
    public void showAppList(ArrayList<AppInfo2> packages) {
        // Same steps as showJunkList, applied to the AppInfo2 list and its adapter.
        pbJunk.setVisibility(View.GONE);
        appItems.clear();
        appItems.addAll(packages);
        appAdapter.setSelectAll(true);
        runLayoutAnimation();
        tvOptimize.setVisibility(View.VISIBLE);
        tvOptimize.startAnimation(showAnim);
    }

    @Override
    public void updateOptimizeButton(SelectionState checkState) {
        // Shows the button when all or part of the list is checked and the button is hidden, and
        // hides it when nothing is checked and it is visible. The visibility tests make a repeat
        // call with an unchanged state do nothing, so the animation is not restarted.
        if ((checkState.isAllChecked() && tvOptimize.getVisibility() == View.GONE)
                || (checkState.isPartChecked() && tvOptimize.getVisibility() == View.GONE)) {
            tvOptimize.setVisibility(View.VISIBLE);
            tvOptimize.startAnimation(showAnim);
        } else if ((!checkState.isAllChecked() && !checkState.isPartChecked()) && tvOptimize.getVisibility() == View.VISIBLE) {
            tvOptimize.startAnimation(hideAnim);
            tvOptimize.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.o7)
    public void onViewClicked() {
        // Taps are ignored once the button is hidden.
        if (tvOptimize.getVisibility() == View.GONE) {
            return;
        }
        Intent intent = new Intent(this, BatterySaverResultActivity.class);
        if (((BatterySaverPresenter) presenter).isAppMode()) {
            // selectMemorySize is sent only in app mode, because adapter is null in the other
            // mode.
            intent.putExtra("selectMemorySize", adapter.getSelectMemorySize());
        }
        intent.putExtra("isAppInfoList", ((BatterySaverPresenter) presenter).isAppMode());
        startNext(intent);
        // finish follows startNext, so going back from the result screen does not return here.
        finish();
    }


    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Every Animation that ends with this activity as its listener lands here. After a 600 ms
        // delay, only messageAnim switches the layout.
        ThreadUtils.runDelayed(new Runnable() {
            @Override
            public void run() {
                // unbind sets tvBatteryMessage to null, so a delayed run after the bindings are
                // cleared does nothing.
                if (tvBatteryMessage != null) {
                    if (animation == messageAnim) {
                        pbJunk.setVisibility(View.VISIBLE);
                        tvBatteryMessage.setVisibility(View.GONE);
                        flBatteryView.setVisibility(View.GONE);
                        llBatteryTop.setVisibility(View.VISIBLE);
                        stickyHeaderLayout.setVisibility(View.VISIBLE);
                        ((BatterySaverPresenter) presenter).showResult();
                    }
                }
            }
        }, 600L);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public Activity getActivity() {
        // Supplies this activity to callers of ActivityProvider.
        return BatterySaverActivity.this;
    }
}
