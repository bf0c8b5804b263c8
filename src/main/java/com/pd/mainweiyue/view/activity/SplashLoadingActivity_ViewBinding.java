/*
 * Binds the splash screen's ad container field from the layout and clears it again on unbind,
 * which may run only once.
 */
package com.pd.mainweiyue.view.activity;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pd.mainweiyue.R;

public class SplashLoadingActivity_ViewBinding implements Unbinder {
  private SplashLoadingActivity target;

  @UiThread
  public SplashLoadingActivity_ViewBinding(SplashLoadingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SplashLoadingActivity_ViewBinding(SplashLoadingActivity target, View source) {
    this.target = target;

    // Throws if fl_ad_parent is missing or is not a FrameLayout, so onCreate never goes on with a
    // null ad parent.
    target.mAdParent = Utils.findRequiredViewAsType(source, R.id.fl_ad_parent, "field 'mAdParent'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SplashLoadingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAdParent = null;
  }
}
