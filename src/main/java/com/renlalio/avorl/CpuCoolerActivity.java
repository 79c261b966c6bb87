/*
 * Runs the CPU-cool-down scan screen. A Lottie scan animation plays first, and its end handler
 * starts the presenter and reveals the list area. The presenter then delivers either app entries
 * through onAppsLoaded or file entries through onFilesLoaded, depending on its isAppInfoList mode,
 * and the list fills with every entry selected. showCheckState shows or hides the cool-down button
 * as the selection changes. Tapping that button opens the result screen with the mode flag and
 * closes this one. Both list paths share the recycler view, the progress wheel and the button.
 */
package com.renlalio.avorl;

import android.animation.Animator;
import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.airbnb.lottie.LottieAnimationView;
import com.donkingliang.groupedadapter.widget.StickyHeaderLayout;
import com.renlalio.avorl.layout_pro.ProgressWheel;
import com.renlalio.avorl.layout_pro.TitleBarView;
import com.marsclean.android.team.R;

import java.util.ArrayList;
import java.util.List;

public class CpuCoolerActivity extends PresenterBaseActivity implements Animator.AnimatorListener, View.OnClickListener, CpuCoolerView {
    @BindView(R.id.n1)
    TitleBarView tilteBar;
    @BindView(R.id.nv)
    TextView tvCoolerRotia;
    @BindView(R.id.h1)
    RecyclerView mRecycView;
    @BindView(R.id.ce)
    TextView coolerDown;
    @BindView(R.id.gw)
    LottieAnimationView lottieAnimationView;
    @BindView(R.id.cg)
    TextView cpucoolScanNotification;
    @BindView(R.id.ga)
    LinearLayout llCoolerTop;
    @BindView(R.id.m7)
    StickyHeaderLayout stickyHeaderLayout;
    @BindView(R.id.js)
    ProgressWheel pbJunk;

    /**
     * Both are loaded once in initTitleAndList and reused for every show and hide of the cool-down
     * button.
     */
    private Animation showAnimation;
    private Animation hideAnimation;

    /**
     * Only one list and adapter pair is created, chosen by the presenter's isAppInfoList, and the
     * other pair stays null. onAppsLoaded is therefore usable only in app mode, and onFilesLoaded
     * only in file mode.
     */
    private List<AppItem> appList;
    private AppListAdapter appAdapter;

    private ArrayList<AppInfo2> fileList;
    private AppListAdapter2 fileAdapter;

    /**
     * Other code in this class casts presenter to CpuCoolerPresenter, so an override of
     * createPresenter must still return that type.
     */
    @Override
    protected CpuCoolerPresenter createPresenter() {
        return new CpuCoolerPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.a9;
    }

    @Override
    protected void initTitleAndList() {
        // The title bar routes its back-image clicks to onClick below, where they are matched by
        // view ID.
        tilteBar.setmTitleDrawer(getResources().getString(R.string.cg), R.drawable.fz);
        tilteBar.setmBackImageOnClickListener(this);
        tilteBar.setup();

        showAnimation = AnimationUtils.loadAnimation(this, R.anim.a3);
        hideAnimation = AnimationUtils.loadAnimation(this, R.anim.a4);

        // Nothing is loaded until this animation finishes, because onAnimationEnd is what calls
        // the presenter's start.
        lottieAnimationView.setAnimation("cs/data.json");
        lottieAnimationView.setImageAssetsFolder("cs/images/");
        lottieAnimationView.addAnimatorListener(this);
        lottieAnimationView.playAnimation();

        mRecycView.setLayoutManager(new LinearLayoutManager(this));

        if (((CpuCoolerPresenter) presenter).isAppInfoList()) {
            appList = new ArrayList<>();
            appAdapter = new AppListAdapter(this, appList, getResources().getString(R.string.ci));
            mRecycView.setAdapter(appAdapter);
        }
        else {
            fileList = new ArrayList<AppInfo2>();
            fileAdapter = new AppListAdapter2(this, fileList, getResources().getString(R.string.ci));
            mRecycView.setAdapter(fileAdapter);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ba) {
            if (lottieAnimationView.isAnimating())
                lottieAnimationView.cancelAnimation();
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (lottieAnimationView.isAnimating())
            lottieAnimationView.cancelAnimation();
    }

    @Override
    public void onAppsLoaded(List<AppItem> appItems) {
        pbJunk.setVisibility(View.GONE);

        // The list instance the adapter already holds is cleared and refilled rather than
        // replaced, so the adapter keeps seeing the current data.
        appList.clear();
        appList.addAll(appItems);
        // Every entry starts selected, so showing the button below matches an all-checked state.
        appAdapter.setSelectAll(true);

        playListAnimation();
        coolerDown.setVisibility(View.VISIBLE);
        coolerDown.startAnimation(showAnimation);
    }

    @Override
    public void onFilesLoaded(ArrayList<AppInfo2> fileList) {
        pbJunk.setVisibility(View.GONE);

        // The instance field is addressed with "this." because the parameter has the same name.
        // Clearing the parameter instead would empty the incoming data.
        this.fileList.clear();
        this.fileList.addAll(fileList);
        fileAdapter.setSelectAll(true);

        playListAnimation();
        coolerDown.setVisibility(View.VISIBLE);
        coolerDown.startAnimation(showAnimation);
    }

    private void playListAnimation() {
        // Setting the controller alone animates nothing; scheduleLayoutAnimation makes the next
        // layout pass run it on the freshly filled rows.
        LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(CpuCoolerActivity.this, R.anim.z);
        mRecycView.setLayoutAnimation(controller);
        mRecycView.scheduleLayoutAnimation();
    }

    @Override
    public void showCheckState(SelectionState checkState) {
        // The cool-down button is shown while anything is checked and hidden once nothing is
        if ((checkState.isAllChecked() && coolerDown.getVisibility() == View.GONE) ||
                (checkState.isPartChecked() && coolerDown.getVisibility() == View.GONE)) {
            // The visibility tests stop a fade from replaying when the state changes but the
            // button is already right. For example, going from all checked to part checked leaves
            // a visible button untouched.
            coolerDown.setVisibility(View.VISIBLE);
            coolerDown.startAnimation(showAnimation);
        }
        else if (!checkState.isAllChecked() && !checkState.isPartChecked() && coolerDown.getVisibility() == View.VISIBLE) {
            coolerDown.startAnimation(hideAnimation);
            coolerDown.setVisibility(View.GONE);
        }
    }

    @Override
    public void showTemperature(double temperature) {
        // String concatenation uses Double's default text form, so a temperature of 45 displays as
        // "45.0".
        tvCoolerRotia.setText(temperature + "");
    }

    @OnClick(R.id.ce)
    public void onViewClicked() {
        // A hidden button means showCheckState saw nothing checked, so the tap does nothing.
        if (coolerDown.getVisibility() == View.GONE)
            return;
        Intent intent = new Intent(this, CpuCoolerResultActivity.class);
        // The selected memory size is sent only in app mode, but the mode flag is always sent.
        if (((CpuCoolerPresenter) presenter).isAppInfoList())
            intent.putExtra("selectMemorySize", appAdapter.getSelectMemorySize());

        intent.putExtra("isAppInfoList", ((CpuCoolerPresenter) presenter).isAppInfoList());
        startNext(intent);
        // Finishing after startNext means leaving the result screen does not bring this scan back.
        finish();
    }

    @Override
    public void onAnimationStart(Animator animation) {

    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // unbind sets the bound fields to null, so this check skips the work if the animation ends
        // after bindings were cleared.
        if (cpucoolScanNotification != null) {
            // The progress wheel covers the loading that start begins, and onAppsLoaded or
            // onFilesLoaded hides it again.
            pbJunk.setVisibility(View.VISIBLE);
            ((CpuCoolerPresenter) presenter).start();
            cpucoolScanNotification.setVisibility(View.GONE);
            lottieAnimationView.setVisibility(View.GONE);
            llCoolerTop.setVisibility(View.VISIBLE);
            llCoolerTop.startAnimation(AnimationUtils.loadAnimation(this, R.anim.a3));
            stickyHeaderLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }

    @Override
    public Activity getActivity() {
        return this;
    }
}
