/*
 * Draws a battery outline and an inner bar whose height follows shownLevel, a percentage driven by
 * a ValueAnimator that counts from 0 up to the requested level over 1.5 s. startScan first cancels
 * any running animation, then picks the fill colour and starts a new animator, which stores the
 * value and redraws on every frame. The end listener calls the ScanCallback only if its own
 * animator was not cancelled, so stopScan or a newer startScan keeps the earlier callback from
 * firing.
 */
package com.renlalio.avorl.layout_pro;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.renlalio.avorl.ScanCallback;
import com.renlalio.avorl.ScanResult;

/**
 * A battery whose charge fills from empty up to the scanned level, then reports the scan's end.
 */
public class BatteryStateView extends View {
    private static final long SCAN_DURATION = 1500L;

    private final Paint outlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ValueAnimator animator;
    /**
     * Percent of the inner height currently filled. onDraw reads it, and it keeps its last value
     * after a stop.
     */
    private int shownLevel;

    public BatteryStateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        outlinePaint.setStyle(Paint.Style.STROKE);
        outlinePaint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
        outlinePaint.setColor(Color.WHITE);
    }

    /**
     * Fills up to level (percent), green while charging, red up to 20 % and white above, and
     * calls callback when the fill ends.
     */
    public void startScan(final int level, boolean charging, final ScanCallback callback) {
        stopScan();
        // Charging takes precedence over the level: a charging battery at 10 % is green, not red.
        fillPaint.setColor(charging ? Color.GREEN : level <= 20 ? Color.RED : Color.WHITE);
        animator = ValueAnimator.ofInt(0, level);
        animator.setDuration(SCAN_DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                shownLevel = (Integer) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            // Each animator has its own flag. ValueAnimator calls onAnimationEnd after
            // onAnimationCancel too, so this flag is what tells the two cases apart.
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!cancelled) {
                    callback.onScanComplete(new ScanResult());
                }
            }
        });
        animator.start();
    }

    /**
     * Stops a running scan without reporting its end.
     */
    public void stopScan() {
        if (animator != null) {
            animator.cancel();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float inset = outlinePaint.getStrokeWidth();
        float width = getWidth() - inset;
        float height = getHeight() - inset;
        canvas.drawRect(inset, inset, width, height, outlinePaint);
        // With an 8 px inset and a 208 px tall view, height is 200, so level 50 gives top = 200 -
        // 192 * 0.5 = 104, and the bar then runs down to 192.
        float top = height - (height - inset) * shownLevel / 100f;
        canvas.drawRect(inset * 2, top, width - inset, height - inset, fillPaint);
    }
}
