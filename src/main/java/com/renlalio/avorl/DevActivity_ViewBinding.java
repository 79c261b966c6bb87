package com.renlalio.avorl;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.marsclean.android.team.R;

/**
 * Connects a DevActivity to its text field and list by view ID. unbind nulls both fields, and a
 * second call throws because the first one clears target.
 */
public class DevActivity_ViewBinding implements Unbinder {
  private DevActivity target;

  @UiThread
  public DevActivity_ViewBinding(DevActivity target, View source) {
    this.target = target;

    // A view that is missing or of the wrong type makes this throw with the field name in the
    // message.
    target.editText = Utils.findRequiredViewAsType(source, R.id.d4, "field 'editText'", EditText.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.e5, "field 'listView'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DevActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editText = null;
    target.listView = null;
  }
}
