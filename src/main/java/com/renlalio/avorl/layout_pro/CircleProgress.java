/*
 * Draws a progress ring sized to the smaller side of the view and anchored at the top left, in
 * three layers: a faint full-circle track, a green arc for the stored percentage, and the
 * percentage text centred in the square. setProgress clamps and stores the value, and setTextColor
 * changes the text paint. Both only invalidate the view, and onDraw recomputes the geometry every
 * time.
 */
package com.renlalio.avorl.layout_pro;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring that fills clockwise from the top by a percentage, with the percentage in its centre.
 */
public class CircleProgress extends View {

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int progress;

    public CircleProgress(Context context) {
        this(context, null);
    }

    public CircleProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(6 * density);
        trackPaint.setColor(Color.argb(0x40, 0xff, 0xff, 0xff));
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(6 * density);
        progressPaint.setColor(Color.rgb(0x43, 0xa0, 0x47));
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(24 * density);
        textPaint.setColor(Color.WHITE);
    }

    /**
     * Values outside 0..100 are clamped.
     */
    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    public void setTextColor(int color) {
        textPaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Half the stroke width keeps the stroke inside the view, since a stroke is centred on the
        // oval's edge.
        float inset = trackPaint.getStrokeWidth() / 2;
        float size = Math.min(getWidth(), getHeight());
        oval.set(inset, inset, size - inset, size - inset);
        canvas.drawArc(oval, 0, 360, false, trackPaint);
        // Starts at -90 degrees (12 o'clock) and sweeps clockwise, so 25 % gives a 90-degree sweep
        // ending at 3 o'clock.
        canvas.drawArc(oval, -90, progress * 360 / 100f, false, progressPaint);
        // Ascent is negative, so this moves the baseline down by half the text height and centres
        // the text vertically.
        float baseline = size / 2 - (textPaint.descent() + textPaint.ascent()) / 2;
        canvas.drawText(progress + "%", size / 2, baseline, textPaint);
    }
}
