/*
 * Connects a CpuCoolerActivity to its layout. The constructor looks up each annotated view by ID
 * and stores it in the matching field, and it wires the cool-down button to the activity's
 * onViewClicked. unbind reverses this by nulling the fields and detaching the listener, and it may
 * be called only once.
 */
package com.renlalio.avorl;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.donkingliang.groupedadapter.widget.StickyHeaderLayout;
import com.renlalio.avorl.layout_pro.ProgressWheel;
import com.renlalio.avorl.layout_pro.TitleBarView;
import com.marsclean.android.team.R;

public class CpuCoolerActivity_ViewBinding implements Unbinder {
  private CpuCoolerActivity target;

  /**
   * Kept only so unbind can remove the click listener from the same view it was set on.
   */
  private View coolerDownView;

  @UiThread
  public CpuCoolerActivity_ViewBinding(CpuCoolerActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with an exception naming the field if the ID is missing from
    // the layout or the view has the wrong type.
    target.tilteBar = Utils.findRequiredViewAsType(source, R.id.n1, "field 'tilteBar'", TitleBarView.class);
    target.tvCoolerRotia = Utils.findRequiredViewAsType(source, R.id.nv, "field 'tvCoolerRotia'", TextView.class);
    target.mRecycView = Utils.findRequiredViewAsType(source, R.id.h1, "field 'mRecycView'", RecyclerView.class);
    // The button is fetched untyped first so the same view can both be cast into the field and
    // receive the listener.
    View view = Utils.findRequiredView(source, R.id.ce, "field 'coolerDown' and method 'onViewClicked'");
    target.coolerDown = Utils.castView(view, R.id.ce, "field 'coolerDown'", TextView.class);
    coolerDownView = view;
    // The debouncing listener drops taps that arrive in quick succession, so one burst of taps
    // cannot start the result screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked();
      }
    });
    target.lottieAnimationView = Utils.findRequiredViewAsType(source, R.id.gw, "field 'lottieAnimationView'", LottieAnimationView.class);
    target.cpucoolScanNotification = Utils.findRequiredViewAsType(source, R.id.cg, "field 'cpucoolScanNotification'", TextView.class);
    target.llCoolerTop = Utils.findRequiredViewAsType(source, R.id.ga, "field 'llCoolerTop'", LinearLayout.class);
    target.stickyHeaderLayout = Utils.findRequiredViewAsType(source, R.id.m7, "field 'stickyHeaderLayout'", StickyHeaderLayout.class);
    target.pbJunk = Utils.findRequiredViewAsType(source, R.id.js, "field 'pbJunk'", ProgressWheel.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CpuCoolerActivity target = this.target;
    // A second call fails here because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tilteBar = null;
    target.tvCoolerRotia = null;
    target.mRecycView = null;
    target.coolerDown = null;
    target.lottieAnimationView = null;
    target.cpucoolScanNotification = null;
    target.llCoolerTop = null;
    target.stickyHeaderLayout = null;
    target.pbJunk = null;

    coolerDownView.setOnClickListener(null);
    coolerDownView = null;
  }
}
