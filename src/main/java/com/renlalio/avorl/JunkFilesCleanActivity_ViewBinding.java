/*
 * ButterKnife binding for JunkFilesCleanActivity: the constructor looks up every annotated view in
 * the source layout and assigns it to the activity's fields. It also wires six clickable views to
 * onViewClicked through debouncing listeners and keeps a reference to each one. unbind reverses
 * this by nulling the activity's fields and detaching those listeners. It may run only once.
 */
package com.renlalio.avorl;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.renlalio.avorl.layout_pro.TitleBarView;
import com.marsclean.android.team.R;

public class JunkFilesCleanActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which also serves as the marker that the bindings were already cleared.
   */
  private JunkFilesCleanActivity target;

  /**
   * These six fields hold the clickable views so that unbind can detach their listeners after the
   * activity's own references are gone.
   */
  private View viewAudio;

  private View viewOptimize;

  private View viewPicture;

  private View viewVideo;

  private View viewSmartClean;

  private View viewMemoryBoost;

  @UiThread
  public JunkFilesCleanActivity_ViewBinding(final JunkFilesCleanActivity target, View source) {
    this.target = target;

    View view;
    // Each findRequired call throws, naming the field, when the id is missing from the layout or
    // the view has the wrong type, so a layout change that drops a view fails here at bind time.
    target.tilteBar = Utils.findRequiredViewAsType(source, R.id.n1, "field 'tilteBar'", TitleBarView.class);
    target.mScanFilesSize = Utils.findRequiredViewAsType(source, R.id.kv, "field 'mScanFilesSize'", TextView.class);
    target.mListView = Utils.findRequiredViewAsType(source, R.id.du, "field 'mListView'", ExpandableListView.class);
    // R.id.o7 is both a field and a click target, so it is looked up once and then cast, rather
    // than fetched twice.
    view = Utils.findRequiredView(source, R.id.o7, "field 'tvOptimize' and method 'onViewClicked'");
    target.tvOptimize = Utils.castView(view, R.id.o7, "field 'tvOptimize'", TextView.class);
    viewOptimize = view;
    // The debouncing listener drops rapid repeat taps, so a double tap on optimize starts cleaning
    // only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvScan = Utils.findRequiredViewAsType(source, R.id.oe, "field 'tvScan'", TextView.class);
    target.tvSelectedSize = Utils.findRequiredViewAsType(source, R.id.og, "field 'tvSelectedSize'", TextView.class);
    target.llSelected = Utils.findRequiredViewAsType(source, R.id.gs, "field 'llSelected'", LinearLayout.class);
    target.lottieAnimationView = Utils.findRequiredViewAsType(source, R.id.gw, "field 'lottieAnimationView'", LottieAnimationView.class);
    target.rlContent = Utils.findRequiredViewAsType(source, R.id.kf, "field 'rlContent'", RelativeLayout.class);
    target.llJunkCleanTop = Utils.findRequiredViewAsType(source, R.id.gf, "field 'llJunkCleanTop'", LinearLayout.class);
    target.llResultFiles = Utils.findRequiredViewAsType(source, R.id.gp, "field 'llResultFiles'", LinearLayout.class);
    target.tvCleaned = Utils.findRequiredViewAsType(source, R.id.ns, "field 'tvCleaned'", TextView.class);
    target.llScaning = Utils.findRequiredViewAsType(source, R.id.gq, "field 'llScaning'", LinearLayout.class);
    target.tvVideoSize = Utils.findRequiredViewAsType(source, R.id.op, "field 'tvVideoSize'", TextView.class);
    target.tvAudioSize = Utils.findRequiredViewAsType(source, R.id.nn, "field 'tvAudioSize'", TextView.class);
    target.tvPictureSize = Utils.findRequiredViewAsType(source, R.id.o_, "field 'tvPictureSize'", TextView.class);
    target.llSelectSize = Utils.findRequiredViewAsType(source, R.id.gr, "field 'llSelectSize'", LinearLayout.class);
    target.advertContainer = Utils.findRequiredViewAsType(source, R.id.at, "field 'advertContainer'", LinearLayout.class);
    target.llSmartClean = Utils.findRequiredViewAsType(source, R.id.gt, "field 'llSmartClean'", LinearLayout.class);
    // The remaining click targets have no matching field; only the listener reference kept here
    // holds on to them.
    view = Utils.findRequiredView(source, R.id.oo, "method 'onViewClicked'");
    viewVideo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.nm, "method 'onViewClicked'");
    viewAudio = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.o9, "method 'onViewClicked'");
    viewPicture = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.oi, "method 'onViewClicked'");
    viewSmartClean = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.nr, "method 'onViewClicked'");
    viewMemoryBoost = view;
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
    JunkFilesCleanActivity target = this.target;
    // A second unbind fails immediately rather than passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling these fields is what the activity's null checks, such as llSelected and
    // llJunkCleanTop, rely on to skip work once the views are unbound.
    target.tilteBar = null;
    target.mScanFilesSize = null;
    target.mListView = null;
    target.tvOptimize = null;
    target.tvScan = null;
    target.tvSelectedSize = null;
    target.llSelected = null;
    target.lottieAnimationView = null;
    target.rlContent = null;
    target.llJunkCleanTop = null;
    target.llResultFiles = null;
    target.tvCleaned = null;
    target.llScaning = null;
    target.tvVideoSize = null;
    target.tvAudioSize = null;
    target.tvPictureSize = null;
    target.llSelectSize = null;
    target.advertContainer = null;
    target.llSmartClean = null;

    // Detaching the listeners stops late clicks from reaching onViewClicked after the fields have
    // been cleared.
    viewOptimize.setOnClickListener(null);
    viewOptimize = null;
    viewVideo.setOnClickListener(null);
    viewVideo = null;
    viewAudio.setOnClickListener(null);
    viewAudio = null;
    viewPicture.setOnClickListener(null);
    viewPicture = null;
    viewSmartClean.setOnClickListener(null);
    viewSmartClean = null;
    viewMemoryBoost.setOnClickListener(null);
    viewMemoryBoost = null;
  }
}
