/*
 * Wires MainActivity's views to its fields and to its click handler when constructed, and undoes
 * this in unbind. The constructor looks up each view in source and either stores it on the target
 * activity or keeps it in a private field. Every click target gets a DebouncingOnClickListener
 * that calls target.onViewClicked with the clicked view. unbind may run once, after which the
 * activity holds no views and no click target holds a listener pointing back at it.
 */
package com.renlalio.avorl;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renlalio.avorl.layout_pro.RoundIndicatorView;
import com.marsclean.android.team.R;

/**
 * Binds MainActivity's views and routes its fourteen click targets to onViewClicked(View), which
 * switches on the view id. R.id.gb and R.id.kc are both fields and click targets.
 */
public class MainActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind; a null target marks the binding as already
   * cleared.
   */
  private MainActivity target;
  /**
   * The click views are kept only so unbind can remove their listeners, each of which holds the
   * activity.
   */
  private View menuClickView;
  private View junkFilesClickView;
  private View smartCleanClickView;
  private View memoryBoosterClickView;
  private View batterySaverClickView;
  private View advancedCleaningClickView;
  private View triggerClickView;
  private View appManagerClickView;
  private View videoClickView;
  private View audioClickView;
  private View pictureClickView;
  private View feedbackClickView;
  private View mailClickView;
  private View aboutUsClickView;

  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws an IllegalStateException, naming the field from the given
    // text, when the id is missing from source or the view has another type. Binding stops at the
    // first failure.
    target.mDrawerLayout = Utils.findRequiredViewAsType(source, R.id.ko, "field 'mDrawerLayout'", DrawerLayout.class);
    target.mNavigationView = Utils.findRequiredViewAsType(source, R.id.kd, "field 'mNavigationView'", FrameLayout.class);
    target.mStoreSize = Utils.findRequiredViewAsType(source, R.id.gf, "field 'mStoreSize'", TextView.class);
    target.mStoreView = Utils.findRequiredViewAsType(source, R.id.fz, "field 'mStoreView'", RoundIndicatorView.class);
    target.ivSwipe = Utils.findRequiredViewAsType(source, R.id.ga, "field 'ivSwipe'", ImageView.class);
    target.ivRed = Utils.findRequiredViewAsType(source, R.id.gc, "field 'ivRed'", ImageView.class);
    target.llStorage = Utils.findRequiredViewAsType(source, R.id.gu, "field 'llStorage'", LinearLayout.class);
    target.mMemorySize = Utils.findRequiredViewAsType(source, R.id.gj, "field 'mMemorySize'", TextView.class);
    target.mMemoryView = Utils.findRequiredViewAsType(source, R.id.gg, "field 'mMemoryView'", RoundIndicatorView.class);
    target.llMemory = Utils.findRequiredViewAsType(source, R.id.gh, "field 'llMemory'", LinearLayout.class);
    // The view local is reused for each click target, and each one is saved to its own field
    // before its listener is attached.
    view = Utils.findRequiredView(source, R.id.ba, "method 'onViewClicked'");
    menuClickView = view;
    // The debouncing listener ignores a click that arrives before the main thread has re-enabled
    // clicks after the previous one, so a fast double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ge, "method 'onViewClicked'");
    junkFilesClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The view is found once and serves as both field and click target: castView checks that it is
    // an ImageView before it is stored as ivSmartClean.
    view = Utils.findRequiredView(source, R.id.gb, "field 'ivSmartClean' and method 'onViewClicked'");
    target.ivSmartClean = Utils.castView(view, R.id.gb, "field 'ivSmartClean'", ImageView.class);
    smartCleanClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.gi, "method 'onViewClicked'");
    memoryBoosterClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Click targets other than R.id.gb and R.id.kc are only checked for presence, not type, since
    // the listener works on any View.
    view = Utils.findRequiredView(source, R.id.g5, "method 'onViewClicked'");
    batterySaverClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.g4, "method 'onViewClicked'");
    advancedCleaningClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.n5, "method 'onViewClicked'");
    triggerClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.or, "method 'onViewClicked'");
    appManagerClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.j9, "method 'onViewClicked'");
    videoClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.j7, "method 'onViewClicked'");
    audioClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.j8, "method 'onViewClicked'");
    pictureClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.kk, "method 'onViewClicked'");
    feedbackClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.kg, "method 'onViewClicked'");
    mailClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // As with R.id.gb, R.id.kc is both a click target and the field rlAboutUs, here cast to
    // RelativeLayout.
    view = Utils.findRequiredView(source, R.id.kc, "field 'rlAboutUs' and method 'onViewClicked'");
    target.rlAboutUs = Utils.castView(view, R.id.kc, "field 'rlAboutUs'", RelativeLayout.class);
    aboutUsClickView = view;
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
    // The target is read into a local and the field is nulled first, so a second unbind throws
    // instead of clearing twice.
    MainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field set in the constructor is nulled, including the two that are also click targets,
    // so the activity keeps no views after unbinding.
    target.mDrawerLayout = null;
    target.mNavigationView = null;
    target.mStoreSize = null;
    target.mStoreView = null;
    target.ivSwipe = null;
    target.ivSmartClean = null;
    target.ivRed = null;
    target.llStorage = null;
    target.mMemorySize = null;
    target.mMemoryView = null;
    target.llMemory = null;
    target.rlAboutUs = null;

    // Removing each listener drops that view's reference to the activity. The click fields are
    // then nulled so this binding holds no views either.
    menuClickView.setOnClickListener(null);
    menuClickView = null;
    junkFilesClickView.setOnClickListener(null);
    junkFilesClickView = null;
    smartCleanClickView.setOnClickListener(null);
    smartCleanClickView = null;
    memoryBoosterClickView.setOnClickListener(null);
    memoryBoosterClickView = null;
    batterySaverClickView.setOnClickListener(null);
    batterySaverClickView = null;
    advancedCleaningClickView.setOnClickListener(null);
    advancedCleaningClickView = null;
    triggerClickView.setOnClickListener(null);
    triggerClickView = null;
    appManagerClickView.setOnClickListener(null);
    appManagerClickView = null;
    videoClickView.setOnClickListener(null);
    videoClickView = null;
    audioClickView.setOnClickListener(null);
    audioClickView = null;
    pictureClickView.setOnClickListener(null);
    pictureClickView = null;
    feedbackClickView.setOnClickListener(null);
    feedbackClickView = null;
    mailClickView.setOnClickListener(null);
    mailClickView = null;
    // This is the last of the click views. Any click target added to the constructor needs a
    // matching pair of lines here, or its listener keeps calling the unbound activity.
    aboutUsClickView.setOnClickListener(null);
    aboutUsClickView = null;
  }
}
