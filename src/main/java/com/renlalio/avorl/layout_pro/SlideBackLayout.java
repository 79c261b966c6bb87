/*
 * Moves the whole layout right while the finger drags on a separate touch view registered with
 * setTouchView, and decides on release whether the drag counts as a slide away. Raw screen
 * coordinates are used because the layout itself moves under the finger, which would shift
 * coordinates measured relative to a view.
 */
package com.renlalio.avorl.layout_pro;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A layout that follows a horizontal drag on its touch view. Released past a third of its width
 * it reports onSlidingFinish; otherwise it springs back.
 */
public class SlideBackLayout extends FrameLayout implements View.OnTouchListener {

    public interface OnSlidingFinishListener {
        void onSlidingFinish();
    }

    private OnSlidingFinishListener listener;
    private float downX;

    public SlideBackLayout(Context context) {
        this(context, null);
    }

    public SlideBackLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTouchView(View touchView) {
        touchView.setOnTouchListener(this);
    }

    public void setOnSlidingFinishListener(OnSlidingFinishListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getRawX();
                return true;
            case MotionEvent.ACTION_MOVE:
                // Clamped at 0, so dragging left never moves the layout to the left of its place.
                setTranslationX(Math.max(0, event.getRawX() - downX));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                float moved = event.getRawX() - downX;
                // On a 900 px wide layout, a release after more than 300 px finishes, while a
                // cancel always springs back. On finishing, the layout stays where it was dropped.
                if (event.getActionMasked() == MotionEvent.ACTION_UP && moved > getWidth() / 3f) {
                    if (listener != null) {
                        listener.onSlidingFinish();
                    }
                } else {
                    animate().translationX(0).setDuration(200).start();
                }
                return true;
            default:
                return false;
        }
    }
}
