/*
 * Shows a wobbling icon for up to 8 seconds, then swaps it for a result image with a dismiss
 * button. initTitleAndList hides the status bar, schedules the 8-second message, starts the
 * rotation and preloads the trigger ad. A handler message can show the result earlier or close the
 * screen.
 */
package com.renlalio.avorl;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import com.marsclean.android.team.R;

import java.util.List;

public class TriggerActivity extends PresenterBaseActivity {

    private ImageView dismissButton;
    private ImageView spinnerView;
    private AnimatorSet rotationAnimator;

    @Override
    protected int getLayoutId() {
        return R.layout.an;
    }

    @Override
    protected BasePresenter createPresenter() {
        return new ActivityPresenter(this);
    }

    @Override
    protected void initTitleAndList() {
        WindowHelper.hideStatusBar(this);

        dismissButton = (ImageView) findViewById(R.id.h0);
        spinnerView = (ImageView) findViewById(R.id.gz);

        // Fallback: if no earlier result message arrives, this one shows the result after 8000 ms.
        app.schedule(R.id.i5, 8000L);

        startRotation();
        app.getAdViewManager().preload(AdPlacement.TRIGGER);
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        if (msg.what == R.id.i4) {
            closeTrigger();
        } else if (msg.what == R.id.i3) {
            showResult();
        } else if (msg.what == R.id.i5) {
            showResult();
        }
    }

    private void closeTrigger() {
        spinnerView.clearAnimation();
        // rotationAnimator is created in startRotation, called from initTitleAndList, so both
        // handler paths rely on that having run first.
        rotationAnimator.cancel();
        finish();
    }

    private void showResult() {
        spinnerView.clearAnimation();
        rotationAnimator.cancel();
        spinnerView.setBackgroundResource(R.drawable.g4);
        dismissButton.setVisibility(View.VISIBLE);

        // Once the result is shown, tapping either the result image or the dismiss button finishes
        // the activity.
        spinnerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        dismissButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void startRotation() {
        spinnerView.setVisibility(View.VISIBLE);

        rotationAnimator = new AnimatorSet();
        // The keyframes swing the rotation 10, 6, then 3 degrees each way and settle at 0, a
        // damped wobble spread over one cycle.
        rotationAnimator.playTogether(
                ObjectAnimator.ofFloat(spinnerView, "rotation",
                        0, 10, -10, 6, -6, 3, -3, 0));
        List<Animator> child = rotationAnimator.getChildAnimations();
        // AnimatorSet has no repeat count of its own, so infinite restart is set on each child
        // animator to loop the wobble until it is cancelled.
        for (Animator animator : child) {
            if (animator instanceof ValueAnimator) {
                ((ValueAnimator) animator).setRepeatCount(ValueAnimator.INFINITE);
                ((ValueAnimator) animator).setRepeatMode(ValueAnimator.RESTART);
            }
        }
        // A duration set on the set applies to its child, so each wobble cycle lasts 1200 ms.
        rotationAnimator.setDuration(1200);
        rotationAnimator.start();
    }

}
