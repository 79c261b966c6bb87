/*
 * Draws a gauge centred in the view: a 270-degree ring running clockwise from 135 degrees (lower
 * left) to 45 degrees (lower right), a round-capped arc over it in proportion to currentNum, and
 * the number in the middle. setCurrentNumAnim is the only way to change the value. It animates
 * from the value on screen to the target, storing and redrawing on every frame.
 */
package com.renlalio.avorl.layout_pro;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A round gauge: a faint 270-degree ring, an arc over it for the current percentage, and the
 * percentage in the middle.
 */
public class RoundIndicatorView extends View {

    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int currentNum;

    public RoundIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(8 * density);
        ringPaint.setColor(0x55FFFFFF);
        // Copies the ring's stroke style and width so the arc lies exactly over the ring, and only
        // the cap and colour differ.
        arcPaint.set(ringPaint);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        arcPaint.setColor(Color.WHITE);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(24 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * Animates the gauge from its current value to num percent over one second.
     */
    public void setCurrentNumAnim(int num) {
        // Starts from currentNum, so a later call continues from the value shown rather than from
        // zero.
        ValueAnimator animator = ValueAnimator.ofInt(currentNum, num);
        animator.setDuration(1000);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                currentNum = (int) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float half = ringPaint.getStrokeWidth() / 2;
        float size = Math.min(getWidth(), getHeight());
        // Centres the square along the longer side: in a 300 x 200 view, size is 200 and left is
        // 50.
        float left = (getWidth() - size) / 2;
        float top = (getHeight() - size) / 2;
        oval.set(left + half, top + half, left + size - half, top + size - half);
        canvas.drawArc(oval, 135, 270, false, ringPaint);
        // At 50 % the sweep is 135 degrees, which ends straight at the top (270 degrees).
        canvas.drawArc(oval, 135, 270 * currentNum / 100f, false, arcPaint);
        float baseline = oval.centerY() - (textPaint.descent() + textPaint.ascent()) / 2;
        canvas.drawText(currentNum + "%", oval.centerX(), baseline, textPaint);
    }
}
