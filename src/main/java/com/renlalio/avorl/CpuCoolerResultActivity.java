/*
 * Shows the outcome of a CPU cool-down. While a Lottie animation plays, the back image is disabled
 * and the result panels are hidden. When it ends, the panels appear and a fetched interstitial is
 * shown if one exists. Ad work runs through handleMessage: one message adds the completion banner,
 * and another stores the interstitial. The media-size labels are refreshed from preferences on
 * every resume, and tapping an entry opens the video, audio or picture manager. The smart-clean
 * hint fades out when tapped.
 */
package com.renlalio.avorl;

import android.animation.Animator;
import android.app.Activity;
import android.content.Intent;
import android.os.Message;
import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.airbnb.lottie.LottieAnimationView;
import com.renlalio.avorl.layout_pro.TitleBarView;
import com.marsclean.android.team.R;

public class CpuCoolerResultActivity extends PresenterBaseActivity implements Animator.AnimatorListener, View.OnClickListener, ResultView {

    @BindView(R.id.gw)
    LottieAnimationView lottieAnimationView;
    @BindView(R.id.n1)
    TitleBarView tilteBar;
    @BindView(R.id.gp)
    LinearLayout llResultFiles;
    @BindView(R.id.gc)
    LinearLayout llCpuCoolerTop;
    @BindView(R.id.fe)
    ImageView ivCooler;
    @BindView(R.id.scrollView)
    NestedScrollView mScrollView;
    @BindView(R.id.op)
    TextView tvVideoSize;
    @BindView(R.id.nn)
    TextView tvAudioSize;
    @BindView(R.id.o_)
    TextView tvPictureSize;
    @BindView(R.id.at)
    LinearLayout advertContainer;
    @BindView(R.id.gt)
    LinearLayout llSmartClean;
    /**
     * Stays null until the interstitial-ready message reaches handleMessage. If the animation ends
     * before that, no interstitial is shown there.
     */
    private InterstitialAd interstitialAd;

    @Override
    protected CpuCoolerResultPresenter createPresenter() {
        return new CpuCoolerResultPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.a_;
    }

    @Override
    protected void initTitleAndList() {
        tilteBar.setmTitleDrawer(getResources().getString(R.string.cg), R.drawable.fz);
        tilteBar.setmBackImageOnClickListener(this);
        tilteBar.setup();

        // Both ad placements are preloaded before the animation starts, so their results can
        // arrive through handleMessage while it plays.
        app.getAdModule().getAdManager().preload(AdPlacement.HOME_CPU_INTERSTITIAL);
        app.getAdModule().getAdManager().preload(AdPlacement.HOME_CPU_COMPLETED);

        lottieAnimationView.setAnimation("cl/data.json");
        lottieAnimationView.setImageAssetsFolder("cl/images/");
        lottieAnimationView.addAnimatorListener(this);
        lottieAnimationView.playAnimation();

        ((CpuCoolerResultPresenter) presenter).start();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // These labels are reread on every resume, so returning from a manager screen shows the
        // sizes currently stored in preferences.
        tvVideoSize.setText(PrefsHelper.getInstance().getString("videoSize"));
        tvPictureSize.setText(PrefsHelper.getInstance().getString("imageFolders"));
        tvAudioSize.setText(PrefsHelper.getInstance().getString("audioSize"));
    }

    @Override
    public void onAnimationStart(Animator animation) {
        // The back image stays unclickable for the length of the animation, and onAnimationEnd
        // turns it back on.
        tilteBar.setmBackImageClickable(false);
        llCpuCoolerTop.setVisibility(View.GONE);
        llResultFiles.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // This check skips the work once unbind has nulled the bound fields, for example if the
        // animation ends after the screen is torn down.
        if (llCpuCoolerTop != null) {
            tilteBar.setmBackImageClickable(true);
            llCpuCoolerTop.setVisibility(View.VISIBLE);
            lottieAnimationView.setVisibility(View.GONE);
            llCpuCoolerTop.startAnimation(AnimationUtils.loadAnimation(this, R.anim.a3));
            llResultFiles.setVisibility(View.VISIBLE);
            llResultFiles.startAnimation(AnimationUtils.loadAnimation(this, R.anim.a5));

            llSmartClean.setVisibility(View.VISIBLE);

            if (interstitialAd != null) {
                interstitialAd.show();
            }

            showBackInterstitial();
        }
    }

    @Override
    public void handleMessage(Message msg) {
        // The two message IDs select the two ad results. One adds the completion banner view to
        // the container if one is available, and the other fetches the interstitial that
        // onAnimationEnd will show.
        if (msg.what == R.id.ho) {
            View adView = app.getAdModule().getAdManager().getAdView(AdPlacement.HOME_CPU_COMPLETED);
            if (adView != null) {
                advertContainer.addView(adView);
            }
        } else if (msg.what == R.id.hu) {
            interstitialAd = (InterstitialAd) app.getAdModule().getAdManager().get(AdPlacement.HOME_CPU_INTERSTITIAL);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        if (lottieAnimationView.isAnimating())
            lottieAnimationView.cancelAnimation();
        // finish runs after super.onBackPressed, and tryShowBackInterstitial runs after both.
        finish();

        tryShowBackInterstitial();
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
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }

    @OnClick({R.id.oo, R.id.nm, R.id.o9, R.id.oi})
    public void onViewClicked(View v) {
        // Each of the four bound views is told apart by its ID.
        switch (v.getId()) {
            case R.id.oo:
                openVideoManager();
                break;
            case R.id.nm:
                openAudioManager();
                break;
            case R.id.o9:
                openPictureManager();
                break;
            case R.id.oi:
                // Fade the smart-clean hint out, then hide it
                Animation animation = AnimationUtils.loadAnimation(this, R.anim.a4);
                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        llSmartClean.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                llSmartClean.startAnimation(animation);
                break;
        }
    }

    private void openVideoManager() {
        startNext(new Intent(this, VideoManagerActivity.class));
    }

    private void openAudioManager() {
        startNext(new Intent(this, AudioManagerActivity.class));
    }

    private void openPictureManager() {
        startNext(new Intent(this, PictureManagerActivity.class));
    }

    @Override
    public Activity getActivity() {
        return this;
    }
}
