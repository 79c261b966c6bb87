package com.renlalio.avorl;

import android.view.View;

import butterknife.internal.Utils;

/** The view bindings' name for butterknife.internal.Utils. */
final class ButterKnifeUtils {
  private ButterKnifeUtils() {
  }

  static View findRequiredView(View source, int id, String who) {
    return Utils.findRequiredView(source, id, who);
  }

  static <T> T findRequiredViewAsType(View source, int id, String who, Class<T> cls) {
    return Utils.findRequiredViewAsType(source, id, who, cls);
  }

  static <T> T castView(View view, int id, String who, Class<T> cls) {
    return Utils.castView(view, id, who, cls);
  }
}
