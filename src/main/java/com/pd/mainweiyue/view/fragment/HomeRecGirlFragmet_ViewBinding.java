/*
 * Binds the fragment's multipleStatusView field from a view tree, and clears it again on unbind.
 */
package com.pd.mainweiyue.view.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pd.mainweiyue.R;
import com.pd.mainweiyue.view.widget.MultipleStatusView;

public class HomeRecGirlFragmet_ViewBinding implements Unbinder {
  private HomeRecGirlFragmet target;

  @UiThread
  public HomeRecGirlFragmet_ViewBinding(HomeRecGirlFragmet target, View source) {
    this.target = target;

    // Fills the field the fragment's showType and retry listener depend on.
    target.multipleStatusView = Utils.findRequiredViewAsType(source, R.id.multipleStatusView, "field 'multipleStatusView'", MultipleStatusView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeRecGirlFragmet target = this.target;
    // Unbinding works once; the target is nulled, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.multipleStatusView = null;
  }
}
