/*
 * Shows the battery saver result. initTitleAndList preloads two ad placements, asks the presenter
 * to load data, and plays a Lottie animation from the "bt/" assets while the back icon is
 * disabled. When the animation ends, the top section, file summary and smart clean card appear,
 * and any interstitial already received is shown. handleMessage handles ad messages: R.id.ho adds
 * the completed-page ad view and R.id.hu stores the interstitial. The video, audio and picture
 * tiles open their managers and keep this screen open, while the cooler tile opens a cooler screen
 * and closes this one.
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

public class BatterySaverResultActivity extends PresenterBaseActivity implements Animator.AnimatorListener, ResultView {

    /**
     * This scroll view ID comes from the design support library's R, not the app's R.
     */
    @BindView(android.support.design.R.id.scrollView)
    NestedScrollView mScrollView;
    @BindView(R.id.g6)
    LinearLayout llBatterySaverTop;
    @BindView(R.id.n1)
    TitleBarView tilteBar;
    @BindView(R.id.op)
    TextView tvVideoSize;
    @BindView(R.id.nn)
    TextView tvAudioSize;
    @BindView(R.id.o_)
    TextView tvPictureSize;
    @BindView(R.id.gw)
    LottieAnimationView lottieAnimationView;
    @BindView(R.id.gp)
    LinearLayout llResultFiles;
    @BindView(R.id.fe)
    ImageView ivCooler;
    @BindView(R.id.at)
    LinearLayout advertContainer;
    @BindView(R.id.gt)
    LinearLayout llSmartClean;
    /**
     * Stays null until an R.id.hu message arrives. If that message comes after the animation ends,
     * onAnimationEnd never shows it.
     */
    private InterstitialAd interstitialAd;

    @Override
    protected BatterySaverResultPresenter createPresenter() {
        return new BatterySaverResultPresenter(this);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.a8;
    }

    @Override
    protected void initTitleAndList() {
        tilteBar.setmTitleDrawer(getResources().getString(R.string.ap), R.drawable.fz);
        tilteBar.setmBackImageOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BatterySaverResultActivity.this.finish();
            }
        });
        tilteBar.setup();
        // Requires getAdModule to be non-null. Preloading before the animation starts gives both
        // placements its running time to become ready.
        app.getAdModule().getAdManager().preload(AdPlacement.HOME_POWER_INTERSTITIAL);
        app.getAdModule().getAdManager().preload(AdPlacement.HOME_POWER_COMPLETED);
        ((BatterySaverResultPresenter) presenter).loadData();
        lottieAnimationView.setAnimation("bt/data.json");
        lottieAnimationView.setImageAssetsFolder("bt/images/");
        // Added before playAnimation so that the start and end callbacks below are received.
        lottieAnimationView.addAnimatorListener(this);
        lottieAnimationView.playAnimation();
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed closes the screen first, and showBackInterstitial runs afterwards.
        super.onBackPressed();
        showBackInterstitial();
    }

    @Override
    protected void onResume() {
        // Sizes are reread from PrefsHelper on every resume. The video, audio and picture screens
        // open without finishing this one, so coming back from them refreshes the values.
        super.onResume();
        //加载视频文件大小
        tvVideoSize.setText(PrefsHelper.getInstance().getString("videoSize"));
        //更新图片大小
        tvPictureSize.setText(PrefsHelper.getInstance().getString("imageFolders"));
        //更新音频大小
        tvAudioSize.setText(PrefsHelper.getInstance().getString("audioSize"));
    }

    @Override
    public void handleMessage(Message message) {
        if (message.what == R.id.ho) {
            // Each R.id.ho message appends another view, since the container is not cleared first.
            // A null ad view adds nothing.
            View ad = app.getAdModule().getAdManager().getAdView(AdPlacement.HOME_POWER_COMPLETED);
            if (ad != null) {
                advertContainer.addView(ad);
            }
        } else if (message.what == R.id.hu) {
            // The cast throws ClassCastException if the placement returns anything other than an
            // InterstitialAd.
            interstitialAd = (InterstitialAd) app.getAdModule().getAdManager().get(AdPlacement.HOME_POWER_INTERSTITIAL);
        }
    }

    @OnClick({R.id.oo, R.id.nm, R.id.o9, R.id.nt, R.id.oi})
    public void onViewClicked(View view) {
        // R.id.oo, nm and o9 open the video, audio and picture managers, nt opens the cooler, and
        // oi fades out the smart clean card.
        switch (view.getId()) {
            case R.id.oo:
                openVideoManager();
                break;
            case R.id.nm:
                openAudioManager();
                break;
            case R.id.o9:
                openPictureManager();
                break;
            case R.id.nt:
                openCpuCooler();
                break;
            case R.id.oi:
                Animation smartCleanHideAnimation = AnimationUtils.loadAnimation(this, R.anim.a4);
                smartCleanHideAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // GONE is set only when the fade ends, so the card stays visible while it
                        // fades.
                        llSmartClean.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                llSmartClean.startAnimation(smartCleanHideAnimation);
                break;
        }
    }

    private void openCpuCooler() {
        // When the "cpuCoolerIntercal" flag is unset (default false), the presenter step becomes 3
        // and CpuCoolerActivity opens with the saved "SPisAppInfoList" flag. When it is set,
        // CpuCoolerResultActivity opens instead, and both paths finish this screen.
        boolean isFromResult = PrefsHelper.getInstance().getBoolean("cpuCoolerIntercal", false);
        if (!isFromResult) {
            ((BatterySaverResultPresenter) presenter).setStep(3);
            Intent intent = new Intent(this, CpuCoolerActivity.class);
            intent.putExtra("isAppInfoList", PrefsHelper.getInstance().getBoolean("SPisAppInfoList", false));
            startNext(intent);
            finish();
        } else {
            startNext(new Intent(this, CpuCoolerResultActivity.class));
            finish();
        }
    }

    private void openVideoManager() {
        // Unlike openCpuCooler, this method and the two below do not call finish.
        startNext(new Intent(this, VideoManagerActivity.class));
    }

    private void openAudioManager() {
        startNext(new Intent(this, AudioManagerActivity.class));
    }

    private void openPictureManager() {
        startNext(new Intent(this, PictureManagerActivity.class));
    }

    @Override
    public void onAnimationStart(Animator animator) {
        // The back icon cannot be tapped while the animation plays; onAnimationEnd turns it back
        // on.
        tilteBar.setmBackImageClickable(false);
    }


    @Override
    public void onAnimationEnd(Animator animator) {
        // The null check skips the reveal when unbind has already cleared the fields.
        if (llBatterySaverTop != null) {
            tilteBar.setmBackImageClickable(true);
            llBatterySaverTop.setVisibility(View.VISIBLE);
            llResultFiles.setVisibility(View.VISIBLE);
            // The two sections use different animations, a3 for the top section and a5 for the
            // file list.
            llBatterySaverTop.startAnimation(AnimationUtils.loadAnimation(BatterySaverResultActivity.this, R.anim.a3));
            llResultFiles.startAnimation(AnimationUtils.loadAnimation(BatterySaverResultActivity.this, R.anim.a5));
            llSmartClean.setVisibility(View.VISIBLE);
            // The interstitial is shown only if R.id.hu arrived before this point.
            // showBackInterstitial is called afterwards in either case.
            if (interstitialAd != null) {
                interstitialAd.show();
            }
            showBackInterstitial();
        }
    }

    @Override
    public void onAnimationCancel(Animator animator) {

    }

    @Override
    public void onAnimationRepeat(Animator animator) {

    }

    @Override
    public Activity getActivity() {
        // Supplies this activity to callers that need the Activity.
        return BatterySaverResultActivity.this;
    }
}
