/*
 * Connects a CpuCoolerResultActivity to its layout. The constructor fills eleven view fields by ID
 * and sends taps on four views to the single onViewClicked(View) method, which tells them apart by
 * ID. Each clickable view is also kept in its own field so unbind can detach exactly those
 * listeners. unbind then nulls every field, and calling it twice throws.
 */
package com.renlalio.avorl;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.renlalio.avorl.layout_pro.TitleBarView;
import com.marsclean.android.team.R;

public class CpuCoolerResultActivity_ViewBinding implements Unbinder {
  private CpuCoolerResultActivity target;

  /**
   * These four fields hold the clickable views only so their listeners can be removed in unbind.
   */
  private View videoEntryView;

  private View audioEntryView;

  private View pictureEntryView;

  private View smartCleanView;

  @UiThread
  public CpuCoolerResultActivity_ViewBinding(CpuCoolerResultActivity target, View source) {
    this.target = target;

    // One local variable is reused for each clickable view before the view is stored in its own
    // field.
    View view;
    target.lottieAnimationView = Utils.findRequiredViewAsType(source, R.id.gw, "field 'lottieAnimationView'", LottieAnimationView.class);
    target.tilteBar = Utils.findRequiredViewAsType(source, R.id.n1, "field 'tilteBar'", TitleBarView.class);
    target.llResultFiles = Utils.findRequiredViewAsType(source, R.id.gp, "field 'llResultFiles'", LinearLayout.class);
    target.llCpuCoolerTop = Utils.findRequiredViewAsType(source, R.id.gc, "field 'llCpuCoolerTop'", LinearLayout.class);
    target.ivCooler = Utils.findRequiredViewAsType(source, R.id.fe, "field 'ivCooler'", ImageView.class);
    // This ID comes from the design support library's R class instead of the app's R class, so the
    // layout must use that library's scrollView ID.
    target.mScrollView = Utils.findRequiredViewAsType(source, android.support.design.R.id.scrollView, "field 'mScrollView'", NestedScrollView.class);
    target.tvVideoSize = Utils.findRequiredViewAsType(source, R.id.op, "field 'tvVideoSize'", TextView.class);
    target.tvAudioSize = Utils.findRequiredViewAsType(source, R.id.nn, "field 'tvAudioSize'", TextView.class);
    target.tvPictureSize = Utils.findRequiredViewAsType(source, R.id.o_, "field 'tvPictureSize'", TextView.class);
    target.advertContainer = Utils.findRequiredViewAsType(source, R.id.at, "field 'advertContainer'", LinearLayout.class);
    target.llSmartClean = Utils.findRequiredViewAsType(source, R.id.gt, "field 'llSmartClean'", LinearLayout.class);
    // This view has no field in the activity, so it is fetched only to attach the listener.
    view = Utils.findRequiredView(source, R.id.oo, "method 'onViewClicked'");
    videoEntryView = view;
    // The listener passes the clicked view through, because onViewClicked switches on its ID.
    // Debouncing drops taps that arrive in rapid succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.nm, "method 'onViewClicked'");
    audioEntryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.o9, "method 'onViewClicked'");
    pictureEntryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.oi, "method 'onViewClicked'");
    smartCleanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CpuCoolerResultActivity target = this.target;
    // The first call clears target, so a second call fails here instead of nulling fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lottieAnimationView = null;
    target.tilteBar = null;
    target.llResultFiles = null;
    target.llCpuCoolerTop = null;
    target.ivCooler = null;
    target.mScrollView = null;
    target.tvVideoSize = null;
    target.tvAudioSize = null;
    target.tvPictureSize = null;
    target.advertContainer = null;
    target.llSmartClean = null;

    // Removing the listeners stops later taps from reaching an activity whose fields are now null.
    videoEntryView.setOnClickListener(null);
    videoEntryView = null;
    audioEntryView.setOnClickListener(null);
    audioEntryView = null;
    pictureEntryView.setOnClickListener(null);
    pictureEntryView = null;
    smartCleanView.setOnClickListener(null);
    smartCleanView = null;
  }
}
