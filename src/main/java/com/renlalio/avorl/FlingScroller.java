/*
 * Adapts the platform OverScroller to the BaseScroller interface by forwarding each call unchanged
 * to the one scroller built from the context. Motion starts with fling; repeated
 * computeScrollOffset calls then advance the position read through getCurrX and getCurrY, until
 * the motion ends or isFinished reports true.
 */
package com.renlalio.avorl;

import android.annotation.TargetApi;
import android.content.Context;
import android.widget.OverScroller;

/**
 * Scroller implementation backed by an {@link OverScroller}.
 */
@TargetApi(9)
public class FlingScroller extends BaseScroller {

  private boolean pendingStart = false;

  /**
   * Holds all fling state; its current position only moves when computeScrollOffset is called.
   */
  protected final OverScroller scroller;

  public FlingScroller(Context context) {
    scroller = new OverScroller(context);
  }

  @Override
  public boolean computeScrollOffset() {
    if (pendingStart) {
      scroller.computeScrollOffset();
      pendingStart = false;
    }
    // Returns true while the motion is still running, updating the values that getCurrX and
    // getCurrY report.
    return scroller.computeScrollOffset();
  }

  @Override
  public void fling(int startX, int startY, int velocityX, int velocityY,
                    int minX, int maxX, int minY, int maxY, int overX, int overY) {
    // overX and overY set how far past the min and max bounds the fling may travel before it
    // springs back.
    scroller.fling(startX, startY, velocityX, velocityY, minX, maxX, minY, maxY, overX, overY);
  }

  @Override
  public void forceFinished(boolean finished) {
    // Passing true stops the motion and leaves the current position where it is.
    scroller.forceFinished(finished);
  }

  @Override
  public boolean isFinished() {
    return scroller.isFinished();
  }

  @Override
  public int getCurrX() {
    return scroller.getCurrX();
  }

  @Override
  public int getCurrY() {
    return scroller.getCurrY();
  }
}
