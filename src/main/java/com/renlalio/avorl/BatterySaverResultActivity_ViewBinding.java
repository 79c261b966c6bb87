/*
 * Connects BatterySaverResultActivity's annotated fields to its layout views and routes five
 * clickable views to its onViewClicked. Each required lookup throws if its view is missing or has
 * another type. Every click view gets its own debouncing listener that passes the clicked view, so
 * onViewClicked can switch on its ID. unbind nulls the fields and detaches all five listeners, and
 * it throws if called again.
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

public class BatterySaverResultActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which is how unbind rejects a second call.
   */
  private BatterySaverResultActivity target;

  /**
   * These five views are kept only so unbind can remove their listeners; none of them is assigned
   * to an activity field.
   */
  private View videoClickView;

  private View audioClickView;

  private View pictureClickView;

  private View coolerClickView;

  private View smartCleanClickView;

  @UiThread
  public BatterySaverResultActivity_ViewBinding(final BatterySaverResultActivity target,
      View source) {
    this.target = target;

    View view;
    // Each lookup throws IllegalStateException when the ID is missing, with the quoted field name
    // in the message.
    target.tilteBar = Utils.findRequiredViewAsType(source, R.id.n1, "field 'tilteBar'", TitleBarView.class);
    target.llResultFiles = Utils.findRequiredViewAsType(source, R.id.gp, "field 'llResultFiles'", LinearLayout.class);
    target.llBatterySaverTop = Utils.findRequiredViewAsType(source, R.id.g6, "field 'llBatterySaverTop'", LinearLayout.class);
    target.ivCooler = Utils.findRequiredViewAsType(source, R.id.fe, "field 'ivCooler'", ImageView.class);
    // This ID comes from the design support library's R rather than the app's R.
    target.mScrollView = Utils.findRequiredViewAsType(source, android.support.design.R.id.scrollView, "field 'mScrollView'", NestedScrollView.class);
    target.tvVideoSize = Utils.findRequiredViewAsType(source, R.id.op, "field 'tvVideoSize'", TextView.class);
    target.tvAudioSize = Utils.findRequiredViewAsType(source, R.id.nn, "field 'tvAudioSize'", TextView.class);
    target.tvPictureSize = Utils.findRequiredViewAsType(source, R.id.o_, "field 'tvPictureSize'", TextView.class);
    target.lottieAnimationView = Utils.findRequiredViewAsType(source, R.id.gw, "field 'lottieAnimationView'", LottieAnimationView.class);
    target.advertContainer = Utils.findRequiredViewAsType(source, R.id.at, "field 'advertContainer'", LinearLayout.class);
    target.llSmartClean = Utils.findRequiredViewAsType(source, R.id.gt, "field 'llSmartClean'", LinearLayout.class);
    // The description text is used only in the error message when R.id.oo is missing.
    view = Utils.findRequiredView(source, R.id.oo, "method 'onViewClicked'");
    videoClickView = view;
    // Passing v lets onViewClicked tell the five views apart by ID. The debouncing drops further
    // clicks until the main thread re-enables them.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.nm, "method 'onViewClicked'");
    audioClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.o9, "method 'onViewClicked'");
    pictureClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.nt, "method 'onViewClicked'");
    coolerClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.oi, "method 'onViewClicked'");
    smartCleanClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BatterySaverResultActivity target = this.target;
    // A second unbind throws instead of nulling the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tilteBar = null;
    target.llResultFiles = null;
    target.llBatterySaverTop = null;
    target.ivCooler = null;
    target.mScrollView = null;
    target.tvVideoSize = null;
    target.tvAudioSize = null;
    target.tvPictureSize = null;
    target.lottieAnimationView = null;
    target.advertContainer = null;
    target.llSmartClean = null;

    // Each listener is detached so the views no longer refer to the activity through this binding.
    videoClickView.setOnClickListener(null);
    videoClickView = null;
    audioClickView.setOnClickListener(null);
    audioClickView = null;
    pictureClickView.setOnClickListener(null);
    pictureClickView = null;
    coolerClickView.setOnClickListener(null);
    coolerClickView = null;
    smartCleanClickView.setOnClickListener(null);
    smartCleanClickView = null;
  }
}
