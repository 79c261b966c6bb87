/*
 * Connects BatterySaverActivity's annotated fields to the views in its layout. The constructor
 * finds each view by ID in source, assigns it to the matching target field, and wires the optimize
 * view's clicks to onViewClicked. unbind reverses this once by nulling the fields and the click
 * listener, and a second call throws.
 */
package com.renlalio.avorl;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.donkingliang.groupedadapter.widget.StickyHeaderLayout;
import com.renlalio.avorl.layout_pro.BatteryStateView;
import com.renlalio.avorl.layout_pro.ProgressWheel;
import com.renlalio.avorl.layout_pro.TitleBarView;
import com.marsclean.android.team.R;

public class BatterySaverActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind, and unbind relies on that null to detect a repeat call.
   */
  private BatterySaverActivity target;

  /**
   * Kept only so that unbind can detach its click listener.
   */
  private View optimizeClickView;

  @UiThread
  public BatterySaverActivity_ViewBinding(final BatterySaverActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws IllegalStateException when the ID is missing or the view has
    // another type. The quoted text names the field in that message.
    target.batteryStateScan = Utils.findRequiredViewAsType(source, R.id.bd, "field 'batteryStateScan'", BatteryStateView.class);
    target.tilteBar = Utils.findRequiredViewAsType(source, R.id.n1, "field 'tilteBar'", TitleBarView.class);
    target.tvBatteryMessage = Utils.findRequiredViewAsType(source, R.id.np, "field 'tvBatteryMessage'", TextView.class);
    target.flBatteryView = Utils.findRequiredViewAsType(source, R.id.e3, "field 'flBatteryView'", FrameLayout.class);
    target.tvBatteryRotia = Utils.findRequiredViewAsType(source, R.id.nq, "field 'tvBatteryRotia'", TextView.class);
    target.tvBattery = Utils.findRequiredViewAsType(source, R.id.no, "field 'tvBattery'", TextView.class);
    target.llBatteryTop = Utils.findRequiredViewAsType(source, R.id.g7, "field 'llBatteryTop'", LinearLayout.class);
    target.mRecycView = Utils.findRequiredViewAsType(source, R.id.h1, "field 'mRecycView'", RecyclerView.class);
    target.stickyHeaderLayout = Utils.findRequiredViewAsType(source, R.id.m7, "field 'stickyHeaderLayout'", StickyHeaderLayout.class);
    // One lookup serves both the field and the click handler, and the view is also kept for
    // unbind.
    view = Utils.findRequiredView(source, R.id.o7, "field 'tvOptimize' and method 'onViewClicked'");
    target.tvOptimize = Utils.castView(view, R.id.o7, "field 'tvOptimize'", TextView.class);
    optimizeClickView = view;
    // The debouncing listener drops further clicks until the main thread re-enables clicks, so a
    // quick double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
    target.pbJunk = Utils.findRequiredViewAsType(source, R.id.js, "field 'pbJunk'", ProgressWheel.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BatterySaverActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.batteryStateScan = null;
    target.tilteBar = null;
    target.tvBatteryMessage = null;
    target.flBatteryView = null;
    target.tvBatteryRotia = null;
    target.tvBattery = null;
    target.llBatteryTop = null;
    target.mRecycView = null;
    target.stickyHeaderLayout = null;
    target.tvOptimize = null;
    target.pbJunk = null;

    // Detaching the listener removes the view's reference to the activity through this binding.
    optimizeClickView.setOnClickListener(null);
    optimizeClickView = null;
  }
}
