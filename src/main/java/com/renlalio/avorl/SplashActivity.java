/*
 * Plays a Lottie splash animation while a splash ad is checked, then opens MainActivity. The
 * boolean fields record animation end, ad load, ad availability, a pending skip and whether the ad
 * was requested. onAnimationEnd and the handler messages consult these flags, so whichever event
 * comes last decides when to leave. A 10-second timeout message scheduled in onCreate leaves
 * regardless, unless the ad-loaded message cancels it.
 */
package com.renlalio.avorl;

import android.animation.Animator;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import butterknife.BindView;

import com.airbnb.lottie.LottieAnimationView;
import com.marsclean.android.team.R;

public class SplashActivity extends PresenterBaseActivity implements Animator.AnimatorListener {

    @BindView(R.id.lv)
    LottieAnimationView lottieAnimationView;

    /**
     * Set by onAnimationEnd; lets ad messages that arrive later leave right away instead of
     * waiting.
     */
    boolean animationEnded = false;
    boolean adLoaded = false;
    boolean adShown = false;
    /**
     * Set by a skip message and acted on in onResume, so a skip received while the screen was in
     * the background is honored on return.
     */
    boolean skipPending = false;
    /**
     * Guards requestSplashAd so the availability check runs only once, even when the request
     * message also arrives.
     */
    boolean adRequested = false;

    @Override
    protected ActivityPresenter createPresenter() {
        return new ActivityPresenter(this);
    }

    @Override
    protected void initTitleAndList() {
        lottieAnimationView.setAnimation("sp/data.json");
        lottieAnimationView.setImageAssetsFolder("sp/images/");
        lottieAnimationView.addAnimatorListener(this);
        lottieAnimationView.playAnimation();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.am;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        scheduleTimeout();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (skipPending) {
            goToMain();
        }
    }

    private void scheduleTimeout() {
        if (app.getAdModule() != null && app.getAdModule().isEnabled()) {
            requestSplashAd();
        }
        // The timeout is scheduled whether or not ads are enabled, so the splash leaves after 10
        // seconds unless the ad-loaded message cancels it.
        app.schedule(R.id.j4, 10000L);
    }

    private void requestSplashAd() {
        if (adRequested) {
            return;
        }
        adRequested = true;
        try {
            if (app.getAdModule().getAdManager().isAdAvailable(AdPlacement.SPLASH)) {
                // adShown records only whether an ad was available. A thrown exception leaves it
                // false, so onAnimationEnd goes straight to MainActivity.
                adShown = true;
            } else {
                adShown = false;
            }
        } catch (Exception e) {
        }
    }



    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        if (msg.what == R.id.i0) {
            requestSplashAd();
            msg.arg1 = R.id.ig;
        } else if (msg.what == R.id.hu) {
            adLoaded = true;
            // Cancelling the timeout hands the exit to the animation-end path or to the ad-state
            // check below.
            app.cancel(R.id.j4);
            if (animationEnded) {
                AdState state = app.getAdModule().getAdManager().getAdState(AdPlacement.SPLASH);
                if (!state.isReady()) {
                    goToMain();
                } else {
                    hideAnimationDelayed();
                }
            }
            msg.what = R.id.ig;
        } else if (msg.what == R.id.hs) {
            skipPending = true;
            msg.what = R.id.ig;
        } else if (msg.what == R.id.ht) {
            adShown = false;
            if (animationEnded) {
                app.cancel(R.id.j4);
                goToMain();
            }
            msg.what = R.id.ig;
        } else if (msg.what == R.id.j4) {
            // timeout reached
            goToMain();
            msg.what = R.id.ig;
        }
    }

    private void goToMain() {
        // The animation is hidden 500 ms later on a handler, while MainActivity is started and
        // this activity finished right away.
        hideAnimationDelayed();
        Intent intent = new Intent(this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startNext(intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onAnimationStart(Animator animation) {

    }

    @Override
    public void onAnimationEnd(Animator animation) {
        animationEnded = true;
        // If the ad has loaded but is not ready, the screen leaves now; if it is ready, the
        // animation is only hidden and the next message decides. If nothing has loaded and no ad
        // was available, it leaves; otherwise it waits for the load, failure or timeout message.
        if (adLoaded) {
            AdState state = app.getAdModule().getAdManager().getAdState(AdPlacement.SPLASH);
            if (!state.isReady()) {
                goToMain();
            } else {
                //hide lottie
                hideAnimationDelayed();
            }
        } else if (!adShown) {
            goToMain();
        }
    }

    private void hideAnimationDelayed() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (lottieAnimationView != null) {
                    lottieAnimationView.setVisibility(View.GONE);
                    if (lottieAnimationView.isAnimating()) {
                        lottieAnimationView.cancelAnimation();
                    }
                }
            }
        }, 500L);
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}
